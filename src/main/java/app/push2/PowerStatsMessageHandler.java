/*
 * Counts outgoing traffic for power stats. A blob on channel 0 whose command is PING counts as a
 * ping, while every other blob and every packet counts as a sent message. accept always returns
 * true, so no packet is filtered out.
 */
package app.push2;

import android.content.Context;

public class PowerStatsMessageHandler implements BaseConnection.PacketListener, MessageFilter {

    private Context context;

    public PowerStatsMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onPacket(Packet packet) {
        PowerStatsController.onSendMsg(context);
    }

    @Override
    public void onBlob(PushBlob blob) {
        // A null blob falls through to the else branch and still counts as a send.
        if (blob!=null&&blob.getChid()==0&&"PING".equals(blob.getCommand())) {
            PowerStatsController.onPing(context);
        }else {
            PowerStatsController.onSendMsg(context);
        }
    }

    @Override
    public boolean accept(Packet packet) {
        return true;
    }
}
