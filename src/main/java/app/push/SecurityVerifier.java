package app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import push.common.PushLogger;
import push.common.PushPackageUtils;

/**
 * Checks the security content of a message from the push app: a SHA256withECDSA signature
 * (Base64) of the message text, made with the key whose public half the push app declares.
 */
final class SecurityVerifier {
    private SecurityVerifier() {
    }

    /** False when the push app declares no key, or the signature is missing or does not match. */
    static boolean verify(Context context, String data, String securityContent) {
        String key = PushPackageUtils.getSecurityKey(context);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(securityContent) || data == null) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(publicKey);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(securityContent, Base64.NO_WRAP));
        } catch (Exception e) {
            PushLogger.logException("SecurityVerifier", "verify failed", e);
            return false;
        }
    }
}
