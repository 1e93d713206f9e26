package functions;

import functional.Supplier;

/**
 * Makes the value of a stdlib.FacadeInstance; the instance calls get once, on first access.
 */
public interface Initializer<T> extends Supplier<T> {
}
