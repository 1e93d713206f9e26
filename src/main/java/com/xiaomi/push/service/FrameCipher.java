package com.xiaomi.push.service;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric stream cipher of the push frames (payloads and the connection's session key).
 * AES in counter mode, keyed by the first 16 bytes of the SHA-256 of the key bytes, from a zero
 * counter: applying it twice with the same key gives the input back, and the output is as long
 * as the input.
 */
public class FrameCipher {

    /**
     * Ciphers or deciphers data with key (the same operation both ways).
     */
    public static byte[] cipher(byte[] key, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key of one packet's payload: the password and the packet id, so each packet gets its
     * own key stream.
     */
    public static byte[] packetKey(String password, String packetId) {
        return (password + "/" + packetId).getBytes(StandardCharsets.UTF_8);
    }
}
