/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. Both public methods
 * build a new Cipher through createCipher, which pairs the caller's key with the one IV below. As
 * a result, the same key and input always give the same output, and data from encrypt decrypts
 * only under the same key.
 */
package app.push2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
   /**
    * Both modes use this IV, so data can only be decrypted with this same IV.
    */
   private static final byte[] IV = new byte[]{100, 23, 84, 114, 72, 0, 4, 97, 73, 97, 2, 52, 84, 102, 18, 32};

   /**
    * The key must be a length AES accepts (16, 24 or 32 bytes), or init throws
    * InvalidKeyException; a new Cipher per call means no Cipher state is shared between callers.
    */
   private static Cipher createCipher(byte[] key, int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
      SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
      IvParameterSpec ivSpec = new IvParameterSpec(IV);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(mode, keySpec, ivSpec);
      return cipher;
   }

   public static byte[] decrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // Data whose length is not a multiple of 16 throws IllegalBlockSizeException; a wrong key
      // can end in BadPaddingException when the padding is removed.
      return createCipher(key, Cipher.DECRYPT_MODE).doFinal(data);
   }

   public static byte[] encrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      // Output is padded up to the next multiple of 16, and full blocks gain a whole block: 20
      // bytes become 32, and 16 become 32.
      return createCipher(key, Cipher.ENCRYPT_MODE).doFinal(data);
   }
}
