/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package app.push2;

class Placeholder {
  Placeholder() {
  }
}
