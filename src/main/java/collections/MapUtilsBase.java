package collections;

/**
 * Base of MapUtils.
 */
public class MapUtilsBase {
}
