/*
 * Single-method contract that maps one string to another.
 */
package app.valnotix;

public interface StringTransform {
    String transform(String input);
}
