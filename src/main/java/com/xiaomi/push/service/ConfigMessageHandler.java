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
 * (OnlineConfig), any other to the registered listeners.
 */
public class ConfigMessageHandler {
    private static final ConfigMessageHandler instance = new ConfigMessageHandler();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    /** Hears the config messages that are not Stats configs. */
    public abstract static class ConfigListener {
        public abstract void onConfigMessage(PushConfigMessage message);
    }

    public static ConfigMessageHandler getInstance() {
        return instance;
    }

    /**
     * This client's id (its UUID as Base64): sent in the handshake, and mixed into the session key.
     */
    public static String getClientId() {
        return EncodeUtils.encode(UuidHelper.getUuidBytes());
    }

    public void addListener(ConfigListener listener) {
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
            OnlineConfig store = OnlineConfig.getInstance(context);
            for (ConfigItem item : message.configItems) {
                store.put(item.key, item.value);
            }
            store.updated();
        } else {
            for (ConfigListener listener : listeners) {
                listener.onConfigMessage(message);
            }
        }
    }
}
