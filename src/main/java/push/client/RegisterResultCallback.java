package push.client;

/**
 * Stores the token that a successful register reply hands on as its first result argument.
 */
final class RegisterResultCallback implements ResultCallback {
    private final PushClientManager manager;
    private final PushClientManager.ClientTask task;

    RegisterResultCallback(PushClientManager manager, PushClientManager.ClientTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onResult(int status) {
        Object[] args = task.getResultArgs();
        if (status == 0 && args != null && args.length > 0 && args[0] instanceof String) {
            manager.setToken((String) args[0]);
        }
    }
}
