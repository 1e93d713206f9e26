/*
 * Estimated serialized length, summed by the sized JSON containers.
 */
package app.push2;

public interface Sized {
	int size();
}
