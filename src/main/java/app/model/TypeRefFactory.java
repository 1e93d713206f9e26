/*
 * Builds a TypeRef from a new anonymous TypeMarker instance and TypeMarker.class on each call.
 */
package app.model;

public class TypeRefFactory {

  public static TypeRef<?> createTypeRef() {
    return TypeRef.of(new TypeMarker() {
    }, TypeMarker.class);
  }
}
