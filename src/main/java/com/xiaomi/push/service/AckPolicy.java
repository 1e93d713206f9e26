package com.xiaomi.push.service;

import app.push2.PushBlob;

/**
 * Which received blobs ask for an ACK_RTT answer: those the server numbered (a sequence above 0),
 * so that it can time the round trip.
 */
public class AckPolicy {
    public static boolean needsAck(PushBlob blob) {
        return blob.getSequence() > 0;
    }
}
