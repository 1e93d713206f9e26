/*
 * Empty interface with no methods; TypeRefFactory passes an anonymous implementation to
 * TypeRef.of.
 */
package app.model;

public interface TypeMarker {
}
