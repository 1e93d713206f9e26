/*
 * Declares a final class with no members and no behaviour of its own.
 */
package app.api;

public final class EmptyCompat {
}
