/*
 * Wraps an Initializer in a new FacadeInstance, which runs it once, on the first get().
 */
package stdlib;

import functions.Initializer;

final class FacadeFactory {
    static FacadeInstance create(Initializer initializer) {
        return new FacadeInstance<>(initializer);
    }
}
