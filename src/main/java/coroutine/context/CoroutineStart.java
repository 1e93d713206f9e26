package coroutine.context;

/**
 * When a started block runs: DEFAULT at once, LAZY on the first Job.start().
 */
public enum CoroutineStart {
    DEFAULT,
    LAZY
}
