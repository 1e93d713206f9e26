package app.push2;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.List;

public abstract class MessageHandler2 {

    private int type;

    public MessageHandler2(int i) {
        this.type = i;
    }

    public int getType() {
        return this.type;
    }

    public abstract String buildUrl(Context context, String str, List<Param> list) throws MalformedURLException;

    /**
     * By default every send is allowed. Subclasses override this to skip a send.
     */
    public boolean shouldSend(Context context, String str, List<Param> list) {
        return true;
    }
}
