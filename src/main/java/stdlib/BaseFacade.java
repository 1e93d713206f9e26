package stdlib;

/**
 * Base of Facade.
 */
public class BaseFacade {
}
