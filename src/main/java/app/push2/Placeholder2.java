/*
 * An empty package-private class with no members and no behavior.
 */
package app.push2;

class Placeholder2 {
}
