package app.push2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a connection: packet listeners hear what it receives, packet interceptors
 * what it sends, and connection listeners its states.
 */
public abstract class BaseConnection {
    /**
     * Hears packets and blobs; a filter given with it decides which packets reach it (blobs
     * always do).
     */
    public interface PacketListener {
        void onPacket(Packet packet);

        void onBlob(PushBlob blob);
    }

    /** Per listener as added, the listener that gets the calls (with its filter applied). */
    protected final Map<PacketListener, PacketListener> receiveListeners = new ConcurrentHashMap<>();
    protected final Map<PacketListener, PacketListener> sendListeners = new ConcurrentHashMap<>();
    protected final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public void addPacketListener(PacketListener listener, MessageFilter filter) {
        receiveListeners.put(listener, filtered(listener, filter));
    }

    public void removePacketListener(PacketListener listener) {
        receiveListeners.remove(listener);
    }

    public void addPacketInterceptor(PacketListener listener, MessageFilter filter) {
        sendListeners.put(listener, filtered(listener, filter));
    }

    public void removePacketInterceptor(PacketListener listener) {
        sendListeners.remove(listener);
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    private static PacketListener filtered(PacketListener listener, MessageFilter filter) {
        if (filter == null) {
            return listener;
        }
        return new PacketListener() {
            @Override
            public void onPacket(Packet packet) {
                if (filter.accept(packet)) {
                    listener.onPacket(packet);
                }
            }

            @Override
            public void onBlob(PushBlob blob) {
                listener.onBlob(blob);
            }
        };
    }
}
