package tasks;

/** Listener interface for all Task callbacks. */
interface TaskListener<T>
    extends
        SuccessListener<T>,
        FailureListener,
        CancelListener {}
