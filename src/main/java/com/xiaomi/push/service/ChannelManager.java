package com.xiaomi.push.service;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channels of the push service: per channel id its client login and bind state.
 */
public class ChannelManager {
    /** Bind states of a channel. */
    public enum BindState {
        binding, binded, unbind
    }

    private final Map<String, ClientLogin> logins = new ConcurrentHashMap<>();

    /**
     * The client login of one channel: its user, channel id and token, and its bind state,
     * whose changes its listeners hear.
     */
    public static class ClientLogin {
        /** Hears a change of bind state: from, to and the reason code. */
        public interface BindStateListener {
            void onBindStateChanged(BindState from, BindState to, int reason);
        }

        /** The user. */
        public final String user;
        /** The channel id (a number). */
        public final String chid;
        public final String token;
        private volatile BindState state = BindState.unbind;
        private final List<BindStateListener> listeners = new CopyOnWriteArrayList<>();

        public ClientLogin(String chid, String user, String token) {
            this.chid = chid;
            this.user = user;
            this.token = token;
        }

        public void addBindStateListener(BindStateListener listener) {
            listeners.add(listener);
        }

        public void removeBindStateListener(BindStateListener listener) {
            listeners.remove(listener);
        }

        public BindState getState() {
            return state;
        }

        /** Moves to a state; the listeners hear it when it differs from the current one. */
        public void setState(BindState to, int reason) {
            BindState from;
            synchronized (this) {
                from = state;
                state = to;
            }
            if (from != to) {
                for (BindStateListener listener : listeners) {
                    listener.onBindStateChanged(from, to, reason);
                }
            }
        }
    }

    public void put(ClientLogin login) {
        logins.put(login.chid, login);
    }

    public ClientLogin get(String chid) {
        return logins.get(chid);
    }

    public Collection<ClientLogin> all() {
        return logins.values();
    }
}
