/*
 * Deprecated set of five region constants with no fields or behavior.
 */
package region;

@Deprecated
public enum Region {
    China, Global, Europe, Russia, India
}
