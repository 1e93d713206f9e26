package functions;

/**
 * A one-argument function: the facades use it as a transform, a predicate (a Boolean result) and
 * a next-value function.
 */
public interface Function1<P, R> {
    R invoke(P p);
}
