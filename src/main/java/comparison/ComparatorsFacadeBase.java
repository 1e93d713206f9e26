package comparison;

/**
 * Base of ComparatorsKt.
 */
public class ComparatorsFacadeBase {
}
