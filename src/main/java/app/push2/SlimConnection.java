/*
 * Runs a connection over the slim blob protocol. onConnected creates the reader and writer on the
 * socket streams, starts a reader thread and opens the output stream. onDisconnected shuts both
 * down, nulls them and clears the cached session key so it is derived again for the next session.
 * Every outgoing blob passes through writePacket, which stamps the write time, records traffic and
 * notifies send listeners. handleBlob processes each received blob: it queues an acknowledgement
 * when one is asked for, reacts to ping and close on channel 0, counts secure messages and passes
 * the blob to receive listeners.
 */
package app.push2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import app.log.Logger;

/**
 * Push Connection for Xiaomi protocol.
 * Use slim channel.
 */
public class SlimConnection extends Connection {
    /**
     * Created in initStreams and nulled in onDisconnected.
     */
    BlobReader reader;
    /**
     * Created in initStreams and nulled in onDisconnected; writePacket and sendPing treat a null
     * writer as not connected.
     */
    private BlobWriter writer;

    /**
     * Cached result of getSessionKey, reset on disconnect.
     */
    private byte[] sessionKey;

    private Thread readerThread;

    public SlimConnection(XMPushService pushService, ConnectionConfiguration connection) {
        super(pushService, connection);
    }


    /**
     * When pingSid is set, the token becomes "1". The device uuid, when available, is sent encoded
     * in an IdMessage payload; otherwise the ping has no payload.
     */
    private PushBlob createPingPacket(boolean pingSid) {
        PushBlob ping = new PingPacket();
        if (pingSid) {
            ping.setToken("1");
        }
        byte[] uuid = UuidHelper.getUuidBytes();
        if (uuid != null) {
            IdMessage p = new IdMessage();
            p.setId(EncodeUtils.encode(uuid));
            ping.setPayload(p.toByteArray(), null);
        }
        return ping;
    }


    private void initStreams() {
        // Any failure is wrapped in ChannelException and thrown unchecked through rethrow, so
        // onConnected stops before openStream. The reader thread starts here, before the writer's
        // stream is opened.
        try {
            reader = new BlobReader(socket.getInputStream(), this);
            writer = new BlobWriter(socket.getOutputStream(), this);

            readerThread = new WorkerThread(this, "Blob Reader (" + connectionCounter + ")");
            readerThread.start();
        } catch (Exception e) {
            // the ChannelException leaves this method without being declared
            throw rethrow(new ChannelException("Error to init reader and writer", e));
        }
    }

    @Override
    public synchronized void sendPacket(com.xiaomi.push.service.ChannelManager.ClientLogin packet) throws ChannelException {
        BlobCommands.sendPacket(packet, getConnectionConfig(), this);
    }


    @Override
    public synchronized void sendCommand(String cmd, String password) throws ChannelException {
        BlobCommands.sendCommand(cmd, password, this);
    }

    @Override
    @Deprecated
    public void sendPacketSync(Packet packet) throws ChannelException {
        // Converts the packet to a blob with a null second argument and writes it like any other
        // blob.
        PushBlob blob = PushBlob.fromMessage(packet, null);
        writePacket(blob);
    }

    @Override
    public void sendPackets(PushBlob[] blobs) throws ChannelException {
        // Stops at the first failing blob; blobs already written stay sent.
        for (PushBlob blob : blobs) {
            writePacket(blob);
        }
    }

    @Override
    public void writePacket(PushBlob blob) throws ChannelException {
        // Reads the field once so the null check and the write use the same writer even if
        // onDisconnected clears the field meanwhile.
        BlobWriter w = this.writer;
        if (w == null) {
            throw new ChannelException("the writer is null.");
        }

        try {
            // Traffic is recorded only for blobs with a non-empty tag. Any exception, including
            // one thrown by a listener after the bytes went out, is wrapped in ChannelException.
            int writtenBytes = w.write(blob);
            lastWriteTime = SystemClock.elapsedRealtime();
            String chid = blob.getTag();
            if (!TextUtils.isEmpty(chid)) {
                TrafficRecorder.recordTraffic(pushService, chid, writtenBytes, false, true, System.currentTimeMillis());
            }
            recordMessage(blob, writtenBytes);
            for (BaseConnection.PacketListener listener : sendListeners.values()) {
                listener.onBlob(blob);
            }
        } catch (Exception e) {
            throw new ChannelException(e);
        }
    }

    @Override
    protected synchronized void onConnected() {
        // The streams must exist before openStream, which uses the writer just created.
        initStreams();
        writer.openStream();
    }


    @Override
    protected synchronized void onDisconnected(int reason, Exception e) {
        // Both sides are shut down and nulled so later writes fail with ChannelException. A writer
        // shutdown error is only logged, so the session key reset and the base-class cleanup still
        // run.
        if (reader != null) {
            reader.shutdown();
            reader = null;
        }
        if (writer != null) {
            try {
                writer.shutdown();
            } catch (Exception ex) {
                Logger.errorLog("SlimConnection shutdown cause exception: " + ex);
            }
            writer = null;
        }
        sessionKey = null;
        super.onDisconnected(reason, e);
    }

    @Override
    protected void sendPing(boolean needToken) throws ChannelException {
        if (writer == null) {
            throw new ChannelException("The BlobWriter is null.");
        }
        // onPingSent runs only after the ping was written; a write failure propagates and skips
        // it.
        PushBlob pingPacket = createPingPacket(needToken);
        Logger.debug("[Slim] SND ping id=" + pingPacket.getPacketId());
        writePacket(pingPacket);
        onPingSent();
    }

    void handleBlob(PushBlob blob) {
        if (blob == null) {
            return;
        }

        // reply with an ACK_RTT blob when the received blob asks for it
        if (com.xiaomi.push.service.AckPolicy.needsAck(blob)) {
            // The ack echoes the blob's channel, sequence and packet id (as token) and carries the
            // stream id as its timestamp. It is queued as a service job rather than written on the
            // reading thread.
            PushBlob ack = new PushBlob();
            ack.setChid(blob.getChid());
            ack.setCommand("SYNC", "ACK_RTT");
            ack.setToken(blob.getPacketId());
            ack.setSequence(blob.getSequence());
            ack.setTimestamp(blob.getStreamId());
            pushService.executeJob(new com.xiaomi.push.service.SendBlobJob(pushService, ack));

        }
        if (blob.isEncrypted()) {
            Logger.debug("[Slim] RCV blob chid=" + blob.getChid()
                    + "; id=" + blob.getPacketId()
                    + "; errCode=" + blob.getFlags()
                    + "; err=" + blob.getMsgId());
        }
        // Channel 0 carries control commands: PING counts as a received ping and CLOSE disconnects
        // with reason 13. These blobs are still counted and passed to listeners below.
        if (blob.getChid() == 0) {
            if ("PING".equals(blob.getCommand())) {
                Logger.debug("[Slim] RCV ping id=" + blob.getPacketId());
                onPingReceived();
            } else if ("CLOSE".equals(blob.getCommand())) {
                disconnect(13, null);
            }
        }
        recordMessage(blob, blob.getLength());
        for (BaseConnection.PacketListener listener : receiveListeners.values()) {
            listener.onBlob(blob);
        }
    }


    /**
     * Counts a message (SECMSG, its kind the sub-command) that was written or read as traffic of
     * the app (PowerStatsHelper), with the blob's bytes.
     */
    private void recordMessage(PushBlob blob, int bytes) {
        if ("SECMSG".equals(blob.getCommand())) {
            try {
                // valueOf throws for a null or unknown sub-command name, and the catch turns that
                // into a debug log.
                PowerStatsHelper.recordMessage(pushService.getPackageName(), pushService, null, MessageType.valueOf(blob.getUserAddress()), bytes);
            } catch (RuntimeException e) {
                Logger.debug("message of unknown kind not counted: " + blob);
            }
        }
    }

    synchronized byte[] getSessionKey() {
        // Derived lazily under the lock. For example, with an 8-character challenge and a
        // 6-character client id, the key text is the challenge's last 4 characters plus the client
        // id's last 3, used with the challenge bytes in FrameCipher.cipher. The key stays null
        // while the challenge is empty.
        if (sessionKey == null && !TextUtils.isEmpty(challenge)) {
            String clientId = com.xiaomi.push.service.ConfigMessageHandler.getClientId();
            String key = challenge.substring(challenge.length() / 2) + clientId.substring(clientId.length() / 2);
            sessionKey = com.xiaomi.push.service.FrameCipher.cipher(challenge.getBytes(), key.getBytes());

        }
        return sessionKey;
    }

    void notifyListeners(Packet packet) {
        // Hands decoded packets to the receive listeners; a null packet is ignored.
        if (packet == null) {
            return;
        }
        for (BaseConnection.PacketListener listener : receiveListeners.values()) {
            listener.onPacket(packet);
        }
    }

    @Override
    public boolean supportsSlim() {
        return true;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the exception object is thrown unchanged. The method never
        // returns; its RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
