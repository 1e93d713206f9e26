/*
 * Counts incoming traffic for power statistics: each packet, and each blob that is not a ping
 * reply, is reported to PowerStatsController as a received message, while ping replies are
 * reported as pongs. As a filter it lets every packet through.
 */
package app.push2;

import android.content.Context;

/**
 * 收到消息或 ping 回复时通知功耗统计
 */
public class PushReceiver implements BaseConnection.PacketListener, MessageFilter {

    private Context context = null;

    public PushReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onPacket(Packet packet) {
        PowerStatsController.onReceiveMsg(this.context);
    }

    @Override
    public void onBlob(PushBlob packet) {
        // Only a blob on channel 0 with command PING counts as a pong. A null blob falls through
        // to the else branch and is counted as a received message.
        if (packet != null && (packet.getChid() == 0) && ("PING".equals(packet.getCommand()))) {
            PowerStatsController.onPong(this.context);
        } else {
            PowerStatsController.onReceiveMsg(this.context);
        }
    }

    @Override
    public boolean accept(Packet packet) {
        return true;
    }
}
