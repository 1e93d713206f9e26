/*
 * Records one send event through PowerStatsSP.recordSendMsg, using the timestamp and screen flag
 * fixed at construction rather than at run time. Any exception is caught and logged at debug
 * level, so a failure does not propagate out of run.
 */
package app.push2;

import android.content.Context;

import app.log.Logger;

class PowerStatsSendMsgTask implements Runnable {
    final Context context;
    final long timestamp;
    final boolean screenOn;

    PowerStatsSendMsgTask(Context context, long timestamp, boolean screenOn) {
        this.context = context;
        this.timestamp = timestamp;
        this.screenOn = screenOn;
    }

    @Override
    public void run() {
        try {
            PowerStatsSP.recordSendMsg(context, timestamp, screenOn);
        } catch (Exception e) {
            Logger.debug("PowerStatsSP onSendMsg exception: "+e.getMessage());
        }
    }

}
