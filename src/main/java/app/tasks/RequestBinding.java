package app.tasks;

/**
 * Routes a ServiceBinder's events to one connection client through the request field.
 */
public class RequestBinding implements ServiceBinder.ConnectionListener {

    public final PushConnectionClient request;

    public RequestBinding(PushConnectionClient request) {
        this.request = request;
    }
}
