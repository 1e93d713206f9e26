/*
 * Records the first bind-state change out of the binding state for one client login and turns it
 * into one statistics packet. register adds this object as a listener on the login and captures
 * the service's current connection. Each state change may record the transition, then queues a
 * BindStatsJob of type 4 through executeJob, and that job calls reportBindStats. reportBindStats
 * first removes the listener, then builds a packet from the stored state and hands it to
 * DotManager. register must run before any report, because the report reads the connection
 * captured there.
 */
package app.push2;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ChannelManager;

class BindStatsTask implements ChannelManager.ClientLogin.BindStateListener {
    private ConnectionState connectionState;
    private ChannelManager.BindState bindState;
    private int bindCode;
    private ChannelManager.ClientLogin dispatcher;
    /**
     * Set by the first change that starts from binding, so later changes cannot overwrite
     * bindState and bindCode.
     */
    private boolean bound = false;
    private XMPushService service;

    BindStatsTask(XMPushService service, ChannelManager.ClientLogin dispatcher) {
        this.service = service;
        this.bindState = ChannelManager.BindState.binding;
        this.dispatcher = dispatcher;
    }

    private void notifyDispatcher() {
        this.dispatcher.removeBindStateListener(this);
    }

    final void reportBindStats() {
        BindStats stats = null;
        this.notifyDispatcher();
        // No transition out of binding was recorded, so there is nothing to report.
        if (!this.bound) {
            return;
        }
        // A bind code of 11 produces no packet.
        if (this.bindCode == 11) {
            return;
        }
        stats = DotManager.getInstance().newDotPacket();
        switch (this.bindState) {
            // Codes 17 and 21 map directly to timeout results. Any other code falls back to the
            // traffic monitor's last error. A NullPointerException there, for example from a null
            // last error rejected by the mapper, drops the packet.
            case unbind: {
                if (this.bindCode == 17) {
                    stats.resultCode = ErrorCode.BIND_TCP_READ_TIMEOUT.getValue();
                    break;
                }
                if (this.bindCode == 21) {
                    stats.resultCode = ErrorCode.BIND_TIMEOUT.getValue();
                    break;
                }
                try {
                    ExceptionMapper.ErrorInfo info = ExceptionMapper.mapBindError(DotManager.getTrafficMonitor().getLastError());
                    stats.resultCode = info.code.getValue();
                    stats.setDescription(info.description);
                } catch (NullPointerException ignored) {
                    stats = null;
                }
                break;
            }
            case binded: {
                stats.resultCode = ErrorCode.BIND_SUCCESS.getValue();
                break;
            }
            // Other states, such as binding, keep the packet but leave its result code at the
            // default.
            default:
                break;
        }
        if (stats != null) {
            stats.setConnectionPoint(this.connectionState.getConnectionPoint());
            stats.setUser(this.dispatcher.user);
            stats.value = 1;
            try {
                // A non-numeric channel id skips setting the channel instead of failing the
                // report.
                stats.setChannelId((byte) Integer.parseInt(this.dispatcher.chid));
            } catch (NumberFormatException ignored) {
            }
            DotManager.getInstance().addPacket(stats);
        }
    }

    @Override
    public void onBindStateChanged(ChannelManager.BindState from, ChannelManager.BindState to, int bindCode) {
        // Only the first change starting from binding is recorded, but a job is queued for every
        // change.
        if (!this.bound && from == ChannelManager.BindState.binding) {
            this.bindState = to;
            this.bindCode = bindCode;
            this.bound = true;
        }
        this.service.executeJob(new BindStatsJob(this, 4));
    }

    void register() {
        this.dispatcher.addBindStateListener(this);
        this.connectionState = this.service.getConnection();
    }
}
