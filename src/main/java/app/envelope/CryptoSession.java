/*
 * Turns a Letter into a Packet and back. buildPacket can run the body through PayloadCodec.encode.
 * When useEncryption is set, it then encrypts the body with sessionKey and adds a key segment
 * derived from sessionKey. packFields writes the segments with five-digit length prefixes.
 * parseLetter undoes these steps in reverse order, so it must run on a session with the same
 * useEncryption setting and sessionKey as the one that built the packet. It passes its salt string
 * on to CipherUtil as buildPacket does.
 */
package app.envelope;

import config.KeyConstants;

import crypto.PayloadCodec;
import crypto.CipherUtil;
import crypto.HashUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

import util.ErrorLogger;

public final class CryptoSession {
    /**
     * Random 24-character string set once per session; it encrypts the body and, through
     * deriveKey, fills the key segment of each encrypted packet.
     */
    public String sessionKey;
    /**
     * Decides the packet layout (three segments instead of two) and whether parseLetter skips a
     * key segment and decrypts the body.
     */
    public boolean useEncryption;

    public CryptoSession(boolean exchange) {
        this.useEncryption = exchange;
        this.sessionKey = com.alipay.sdk.m.u.RandomStrings.randomAlphanumeric(24);
    }


    /**
     * Returns null for a null letter. saltDynamic is used only when useEncryption is true.
     * encryptEnvelope asks for the body to be encoded, and the returned Packet records whether
     * that encoding really happened.
     */
    public Packet buildPacket(Letter letter, boolean encryptEnvelope, String saltDynamic) {
        if (letter == null) return null;

        // 1.envelope(包头)
        byte[] envelopeData = letter.getEnvelope().getBytes();

        // 2.body(报文)
        byte[] bodyData = letter.getBody().getBytes();
        // 报文是否编码
        boolean messageEncrypted = encryptEnvelope;
        if (messageEncrypted) {
            try {
                bodyData = PayloadCodec.encode(bodyData);
            } catch (Exception e) {
                // If encoding fails, the raw body is sent and the flag is cleared, so parseLetter
                // will not try to decode it.
                messageEncrypted = false;
            }
        }

        // 密钥交换后打包数据时加密报文
        byte[] packetData;
        // The body is encoded first and encrypted second; parseLetter must undo them in the
        // opposite order.
        if (this.useEncryption) {
            // Encrypted layout: envelope, sessionKey wrapped under the peer's KeyConstants.KEY,
            // then ciphertext, each length-prefixed.
            packetData = packFields(envelopeData, deriveKey(sessionKey, KeyConstants.KEY), encryptWithKey(sessionKey, bodyData, saltDynamic));
        } else {
            packetData = packFields(envelopeData, bodyData);
        }
        return new Packet(messageEncrypted, packetData);
    }

    /**
     * Reads a five-digit length, the envelope, another five-digit length, then the body; with
     * encryption the wrapped-key segment between them is skipped, as buildPacket writes it. Failures
     * are logged; whatever was read is kept, and null is returned only if nothing was.
     */
    public Letter parseLetter(Packet packet, String dynamicSalt) {
        String envelope = null;
        String body = null;
        ByteArrayInputStream in = null;

        try {
            in = new ByteArrayInputStream(packet.getData());
            int envelopeLen;
            // Every length prefix is five ASCII digits; for example, "00037" parses to 37, and the
            // next 37 bytes are read.
            byte[] lenBytes = new byte[5];
            in.read(lenBytes);
            envelopeLen = parseLength(new String(lenBytes));
            byte[] envelopeBytes = new byte[envelopeLen];
            in.read(envelopeBytes);
            envelope = new String(envelopeBytes);

            if (this.useEncryption) {
                byte[] keyLenBytes = new byte[5];
                in.read(keyLenBytes);
                // The body can be decrypted without the key segment because this session already
                // holds sessionKey; skipping it keeps the stream lined up with the body's length
                // prefix.
                in.skip(parseLength(new String(keyLenBytes)));
            }

            int bodyLen;
            byte[] bodyLenBytes = new byte[5];
            in.read(bodyLenBytes);
            bodyLen = parseLength(new String(bodyLenBytes));
            // A zero length leaves body null; if no envelope was read either, the method returns
            // null.
            if (bodyLen > 0) {
                byte[] bodyBytes = new byte[bodyLen];
                in.read(bodyBytes);

                // 解密报文
                if (this.useEncryption) {
                    // Decryption comes before decoding because buildPacket encoded first and
                    // encrypted second.
                    bodyBytes = decryptWithKey(sessionKey, bodyBytes, dynamicSalt);
                }

                //判断Body部分是否编码
                if (packet.isEncrypted()) {
                    bodyBytes = PayloadCodec.decode(bodyBytes);
                }

                body = new String(bodyBytes);
            }
        } catch (Exception e) {
            // Any failure stops reading here, such as a null packet or a prefix that is not a
            // number; fields already read are kept.
            ErrorLogger.log(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        boolean empty = envelope == null && body == null;
        return empty ? null : new Letter(envelope, body);
    }

    // Each segment is written as a 5-digit length prefix followed by its bytes.
    public static byte[] packFields(byte[]... segments) {
        // Null or empty input returns null. A null segment throws inside the try, is logged, and
        // also gives null, because byteData is set only after all writes succeed.
        if (segments == null || segments.length == 0) return null;

        byte[] byteData = null;
        ByteArrayOutputStream out = null;
        DataOutputStream dos = null;
        try {
            out = new ByteArrayOutputStream();
            dos = new DataOutputStream(out);
            for (byte[] segment : segments) {
                // Example: segments of 3 and 12 bytes produce "00003", the 3 bytes, "00012" and
                // the 12 bytes, 25 bytes in all.
                dos.write(formatLength(segment.length).getBytes());
                dos.write(segment);
            }
            dos.flush();
            byteData = out.toByteArray();
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            try {
                if (out != null) out.close();
                if (dos != null) dos.close();
            } catch (Exception e) {
            }
        }
        return byteData;
    }

    public static byte[] encryptWithKey(String key, byte[] data, String aad) {
        return CipherUtil.encrypt(key, data, aad);
    }

    public static byte[] decryptWithKey(String key, byte[] cipherText, String aad) {
        return CipherUtil.decrypt(key, cipherText, aad);
    }

    public static byte[] deriveKey(String passphrase, String code) {
        return HashUtil.hash(passphrase, code);
    }

    /**
     * Pads to five digits with Locale.US so the digits stay ASCII whatever the device locale is.
     */
    public static String formatLength(int len) {
        return String.format(Locale.US, "%05d", len);
    }

    public static int parseLength(String lenStr) {
        return Integer.parseInt(lenStr);
    }
}
