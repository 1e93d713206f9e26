/*
 * Checks CryptoSession's packet format. Each segment is a five-digit decimal length followed by
 * its bytes. A plain packet holds the envelope and the body; an encrypted one holds the envelope,
 * the session key under the peer's RSA public key, and the body encoded with PayloadCodec and
 * encrypted under the session key with a salt. The second test plays the peer with a fresh key
 * pair and unpacks the segments by hand.
 */
package app.envelope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import config.KeyConstants;
import crypto.CipherUtil;
import crypto.HashUtil;
import crypto.PayloadCodec;
import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CryptoSessionTest {

    /**
     * Reads one segment: five ASCII digits give the length, then that many bytes follow.
     */
    private static byte[] segment(ByteArrayInputStream in) throws Exception {
        byte[] data = new byte[CryptoSession.parseLength(new String(in.readNBytes(5)))];
        in.read(data, 0, data.length);
        return data;
    }

    @Test
    public void plainPacketIsLengthPrefixedAndParsesBack() {
        CryptoSession session = new CryptoSession(false);
        assertEquals(24, session.sessionKey.length());
        Packet packet = session.buildPacket(new Letter("env", "hello"), false, null);
        // "00003" announces the 3 bytes of "env", and "00005" the 5 bytes of "hello".
        assertEquals("00003env00005hello", new String(packet.getData()));
        // A packet built with the flag set still parses back in a plain session, and its body
        // reads as JSON.
        Letter letter = session.parseLetter(session.buildPacket(new Letter("env", "{\"a\":1}"), true, null), null);
        assertEquals("env", letter.getEnvelope());
        assertEquals(1, letter.getBodyJson().optInt("a"));
    }

    @Test
    public void encryptedPacketRoundTripsAndThePeerRecoversTheBody() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair peer = generator.generateKeyPair();
        // The session reads the peer's public key from this static field when it is built, so the
        // field is set first.
        KeyConstants.KEY = Base64.encodeToString(peer.getPublic().getEncoded(), Base64.NO_WRAP);
        CryptoSession session = new CryptoSession(true);
        Packet packet = session.buildPacket(new Letter("env", "secret body"), true, "salt");

        Letter back = session.parseLetter(packet, "salt");
        assertEquals("env", back.envelope);
        assertEquals("secret body", back.body);

        // The peer: envelope, session key under its private key, body under the session key.
        ByteArrayInputStream in = new ByteArrayInputStream(packet.getData());
        assertEquals("env", new String(segment(in)));
        Cipher rsa = Cipher.getInstance(HashUtil.TRANSFORMATION);
        rsa.init(Cipher.DECRYPT_MODE, peer.getPrivate());
        // The second segment, decrypted with the private key, yields the very session key the
        // sender holds.
        String sessionKey = new String(rsa.doFinal(segment(in)));
        assertEquals(session.sessionKey, sessionKey);
        assertTrue(packet.isEncrypted());
        // The peer reverses both layers: it decrypts with the session key and salt, then decodes.
        assertArrayEquals("secret body".getBytes(),
                PayloadCodec.decode(CipherUtil.decrypt(sessionKey, segment(in), "salt")));

        // Another salt fails authentication: logged, the envelope kept, no body.
        Letter wrongSalt = session.parseLetter(packet, "other");
        assertEquals("env", wrongSalt.envelope);
        assertNull(wrongSalt.body);
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).throwable instanceof IllegalStateException);
        // The static key is cleared so that later tests do not build encrypted sessions.
        KeyConstants.KEY = null;
    }
}
