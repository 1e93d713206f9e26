/*
 * Serializable holder for a channel string and a data string. Both start empty rather than null.
 */
package app.openinstall.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 该类用于封装渠道编号和渠道的其他数据
 */
public final class AppData implements Serializable {

    public String channel;
    public String data;

    public AppData() {
        this.channel = "";
        this.data = "";
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    /**
     * TextUtils.isEmpty treats null like "", so this is true when both fields are null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getChannel()) && TextUtils.isEmpty(getData());
    }

    public void setChannel(String channel) {
        // Accepts null, which isEmpty treats the same as an empty string.
        this.channel = channel;
    }

    public void setData(String data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "AppData{"
                + "channel='" + channel + '\''
                + ", data='" + data + '\''
                + '}';
    }
}
