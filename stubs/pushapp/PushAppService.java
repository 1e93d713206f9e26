/*
 * Stand-in for the device's push app: the Binder its IPC service returns (IPCInvoke.Stub; a test
 * registers it with Robolectric for the push service intent, or hands it the extras of a started
 * service intent), its command intake and its signing key. It keeps every command it receives,
 * answers a register (2006) with a bind reply (type 10) carrying the request id and a token it
 * issues and keeps per package (a register without an app id and key is refused with status
 * 1003), and an unregister (2007) with an unbind reply (type 11). Replies
 * are broadcast to the app's package with the push result action. It composes messages signed with
 * its key and describes itself as a package whose meta-data declares the public key.
 */
package pushapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.vms.IPCInvoke;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import push.client.PushCommand;
import push.common.PushPackageUtils;

public final class PushAppService extends IPCInvoke.Stub {
    public static final String PACKAGE = "push.service.app";

    /** The params of every command received, in order. */
    public final List<Bundle> received = new CopyOnWriteArrayList<>();

    private final Context context;
    private final KeyPair keys;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public PushAppService(Context context) {
        this.context = context;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This push app as an installed package of the version, declaring its public key. */
    public PackageInfo packageInfo(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(PushPackageUtils.META_SECURITY_KEY,
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        return info;
    }

    @Override
    public void invoke(Bundle params, IBinder callback) {
        receive(params);
    }

    /** Takes one command; a register or unregister gets its reply. */
    public void receive(Bundle params) {
        received.add(params);
        int type = params.getInt(PushCommand.EXTRA_COMMAND, -1);
        String app = params.getString(PushCommand.EXTRA_SOURCE);
        if ((type != 2006 && type != 2007) || app == null) {
            return;
        }
        Intent reply = new Intent(PushPackageUtils.ACTION_RECEIVE).setPackage(app)
                .putExtra(PushCommand.EXTRA_COMMAND, type == 2006 ? 10 : 11)
                .putExtra(PushCommand.EXTRA_SOURCE, PACKAGE)
                .putExtra("req_id", params.getString("req_id"))
                .putExtra("status_msg_code", 0);
        if (type == 2006 && (params.getString("BaseAppCommand.EXTRA_APPID") == null
                || params.getString("BaseAppCommand.EXTRA_APPKEY") == null)) {
            reply.putExtra("status_msg_code", 1003);
        } else if (type == 2006) {
            reply.putExtra("client_token", tokens.computeIfAbsent(app, k -> UUID.randomUUID().toString()));
        } else {
            tokens.remove(app);
        }
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(reply));
    }

    /**
     * A message of the type (3, 4 or 20) for the app: the field holds the value (a String, or a
     * Long for 20's message id), signed as its text; notifyId goes beside it.
     */
    public Intent compose(String app, int type, String field, Object value, long notifyId) {
        Intent intent = new Intent(PushPackageUtils.ACTION_RECEIVE).setPackage(app)
                .putExtra(PushCommand.EXTRA_COMMAND, type)
                .putExtra(PushCommand.EXTRA_SOURCE, PACKAGE)
                .putExtra("notify_id", notifyId)
                .putExtra("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", sign(String.valueOf(value)));
        return value instanceof Long ? intent.putExtra(field, (Long) value) : intent.putExtra(field, (String) value);
    }

    /** The security content of the text: its signature with this push app's key, Base64. */
    public String sign(String text) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keys.getPrivate());
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
