package stdlib;

/**
 * Two values; a map entry for collections.MapUtils, an element of CollectionUtils.zip.
 */
public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
