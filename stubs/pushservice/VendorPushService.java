/*
 * Stand-in for the vendor's push system service on the device, which the push client binds to
 * reach IPushInvoke. A test registers it with Robolectric as the binder for
 * ServiceUtils.serviceIntent(). It issues each calling package a token derived from the package
 * name and a secret of this service, and keeps it, so repeated requests get the same token; any
 * other action is answered with an error code.
 */
package pushservice;

import android.os.Bundle;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.IPushInvoke;
import com.hihonor.push.framework.aidl.entity.PushTokenResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import status.PushStatus;

public class VendorPushService extends IPushInvoke.Stub {

    private final byte[] secret = new byte[16];
    private final Map<String, String> tokens = new HashMap<>();

    public VendorPushService() {
        new SecureRandom().nextBytes(secret);
    }

    @Override
    public synchronized Bundle call(String packageName, String action, String sessionId,
            IMessageEntity entity) {
        Bundle answer = new Bundle();
        if (!"up_msg_request_push_token".equals(action)) {
            answer.putInt(KEY_STATUS_CODE, PushStatus.ERROR_INTERNAL_ERROR.statusCode);
            answer.putString(KEY_STATUS_MESSAGE, "unsupported action: " + action);
            return answer;
        }
        String token = tokens.computeIfAbsent(packageName, this::deriveToken);
        answer.putInt(KEY_STATUS_CODE, PushStatus.SUCCESS.statusCode);
        answer.putString(KEY_STATUS_MESSAGE, PushStatus.SUCCESS.getMessage());
        answer.putParcelable(KEY_RESULT, new PushTokenResult(token));
        return answer;
    }

    private String deriveToken(String packageName) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(secret);
            return HexFormat.of().formatHex(sha.digest(packageName.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
