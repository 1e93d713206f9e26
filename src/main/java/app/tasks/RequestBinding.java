package app.tasks;

/**
 * Routes a ServiceBinder's events to one connection client through the client field.
 */
public class RequestBinding implements ServiceBinder.ConnectionListener {

    public final PushConnectionClient client;

    public RequestBinding(PushConnectionClient client) {
        this.client = client;
    }
}
