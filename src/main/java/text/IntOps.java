package text;

final class IntOps {
    /**
     * As Math.abs: Integer.MIN_VALUE has no positive int and is returned unchanged.
     */
    static int abs(int i) {
        return Math.abs(i);
    }
}
