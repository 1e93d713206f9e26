/*
 * A package-private class with no members, so it holds no state and runs no code.
 */
package app.openinstall;

class EmptyMarker {
}
