package coroutine.builders;

/**
 * Base of CoroutineBuildersKt.
 */
public class CoroutineBase {
    private static final Object SUSPENDED = new Object() {
        @Override
        public String toString() {
            return "COROUTINE_SUSPENDED";
        }
    };

    /**
     * The marker a block returns when it is not finished: its result comes later through its
     * continuation. Always the same object.
     */
    public static Object getCoroutineSuspended() {
        return SUSPENDED;
    }
}
