package com.xiaomi.push.service;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channels of the push service: per channel id its client login and bind state.
 */
public class o00000OO_2 {
    /** Bind states of a channel. */
    public enum OooO0OO_2 {
        binding, binded, unbind
    }

    private final Map<String, OooO0O0_2> logins = new ConcurrentHashMap<>();

    /**
     * The client login of one channel: its user, channel id and token, and its bind state,
     * whose changes its listeners hear.
     */
    public static class OooO0O0_2 {
        /** Hears a change of bind state: from, to and the reason code. */
        public interface OooO00o_2 {
            void OooO00o(OooO0OO_2 from, OooO0OO_2 to, int reason);
        }

        /** The user. */
        public final String OooO0O0;
        /** The channel id (a number). */
        public final String OooO0oo;
        public final String token;
        private volatile OooO0OO_2 state = OooO0OO_2.unbind;
        private final List<OooO00o_2> listeners = new CopyOnWriteArrayList<>();

        public OooO0O0_2(String chid, String user, String token) {
            this.OooO0oo = chid;
            this.OooO0O0 = user;
            this.token = token;
        }

        public void OooO(OooO00o_2 listener) {
            listeners.add(listener);
        }

        public void OooOOO(OooO00o_2 listener) {
            listeners.remove(listener);
        }

        public OooO0OO_2 getState() {
            return state;
        }

        /** Moves to a state; the listeners hear it when it differs from the current one. */
        public void setState(OooO0OO_2 to, int reason) {
            OooO0OO_2 from;
            synchronized (this) {
                from = state;
                state = to;
            }
            if (from != to) {
                for (OooO00o_2 listener : listeners) {
                    listener.OooO00o(from, to, reason);
                }
            }
        }
    }

    public void put(OooO0O0_2 login) {
        logins.put(login.OooO0oo, login);
    }

    public OooO0O0_2 get(String chid) {
        return logins.get(chid);
    }

    public Collection<OooO0O0_2> all() {
        return logins.values();
    }
}
