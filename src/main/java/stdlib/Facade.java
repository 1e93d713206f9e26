/*
 * Exposes one static factory that passes an Initializer to FacadeFactory.create and returns the
 * resulting instance.
 */
package stdlib;

import functions.Initializer;

public final class Facade extends BaseFacade {
    public static FacadeInstance create(Initializer initializer) {
        return FacadeFactory.create(initializer);
    }
}
