package com.xiaomi.push.service;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger;
import app.push2.BasicProtocol;
import app.push2.ConfigItem;
import app.push2.ConfigType;
import app.push2.EncodeUtils;
import app.push2.ProtocolException;
import app.push2.PushConfigMessage;
import app.push2.ThriftDeserializer;
import app.push2.UuidHelper;

/**
 * The push server's config messages: a Stats config goes into the online config
 * (o0O0O00_2), any other to the registered listeners.
 */
public class o000O0Oo_2 {
    private static final o000O0Oo_2 instance = new o000O0Oo_2();
    private final List<OooO00o_2> listeners = new CopyOnWriteArrayList<>();

    /** Hears the config messages that are not Stats configs. */
    public abstract static class OooO00o_2 {
        public abstract void OooO0OO(PushConfigMessage message);
    }

    public static o000O0Oo_2 OooO0O0() {
        return instance;
    }

    /**
     * This client's id (its UUID as Base64): sent in the handshake, and mixed into the session key.
     */
    public static String OooO0OO() {
        return EncodeUtils.encode(UuidHelper.getUuidBytes());
    }

    public void OooOO0(OooO00o_2 listener) {
        listeners.add(listener);
    }

    /** Applies the config message of a blob's payload (a serialized NormalConfig). */
    public void apply(Context context, byte[] payload) {
        PushConfigMessage message = new PushConfigMessage();
        try {
            new ThriftDeserializer(new BasicProtocol.Factory()).deserialize(message, payload);
        } catch (ProtocolException e) {
            Logger.errorLog("bad config message: " + e);
            return;
        }
        if (message.getType() == ConfigType.Stats) {
            o0O0O00_2 store = o0O0O00_2.OooO0Oo(context);
            for (ConfigItem item : message.configItems) {
                store.put(item.key, item.value);
            }
            store.updated();
        } else {
            for (OooO00o_2 listener : listeners) {
                listener.OooO0OO(message);
            }
        }
    }
}
