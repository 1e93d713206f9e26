/*
 * Service job that, when executed, disconnects the connection's push service with the reason code
 * and exception given at construction.
 */
package app.push2;

import com.xiaomi.push.service.XMPushService;

class ShutdownTask extends XMPushService.ServiceJob {
    final int code;
    final Connection connection;
    final Exception ex;

    ShutdownTask(Connection connection, int id, int code, Exception ex) {
        super(id);
        this.connection = connection;
        this.code = code;
        this.ex = ex;
    }

    @Override
    public String getDescription() {
        // A null exception appears as "null" in the description through string concatenation.
        return "shutdown the connection. " + this.code + ", " + this.ex;
    }

    @Override
    public void execute() {
        this.connection.pushService.disconnect(this.code, this.ex);
    }
}
