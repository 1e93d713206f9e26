/*
 * Fetches the push token off the main thread and reports the outcome on the main thread.
 * getPushToken runs fetchPushToken on a shared background pool. The fetch sends a token request
 * through ApiHub and blocks for its result. If broadcast is set and the token is non-empty, it
 * then binds the app's own messaging service to deliver the token. invokeCallable maps an
 * ApiException to its code and message and any other exception to ERROR_INTERNAL_ERROR; a null
 * callback is skipped.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.framework.aidl.entity.PushTokenResult;
import com.hihonor.push.sdk.common.data.ApiException;

import java.util.concurrent.Callable;

import status.PushStatus;

public class TokenFetcher {

    public final Context context;
    public Guard guard;

    public TokenFetcher(Context context) {
        this.context = context;
        guard = new Guard();
    }

    private String fetchPushToken(boolean broadcast) throws Exception {
        String token;
        try {
            ApiRequest<PushTokenResult> request = new TokenRequest("up_msg_request_push_token", null);
            request.sessionId = ServiceUtils.getSessionId();
            // Blocks the background thread until the request completes; any exception here is
            // rewrapped by ServiceUtils.wrapException.
            token = ((PushTokenResult) ServiceUtils.awaitResult(ApiHub.INSTANCE.send(request))).getPushToken();
        } catch (Exception ex) {
            throw ServiceUtils.wrapException(ex);
        }
        if (broadcast && !TextUtils.isEmpty(token)) {
            Bundle data = new Bundle();
            data.putString("event_type", "down_msg_receive_token");
            data.putString("push_token", token);
            // The token bundle is handed to the connection, together with the application context,
            // before binding.
            MessengerConnection messenger = new MessengerConnection();
            // Hands the token to the app's own messaging service
            Log.i("MessengerSrvConnection", "start bind service.");
            try {
                Intent intent = new Intent();
                // Limiting the intent to this app's package keeps the binding to the app's own
                // service.
                intent.setPackage(context.getPackageName());
                intent.setAction("com.hihonor.push.action.MESSAGING_EVENT");
                Context appContext = messenger.context = context.getApplicationContext();
                messenger.data = data;
                if (appContext.bindService(intent, messenger, Context.BIND_AUTO_CREATE)) {
                    Log.i("MessengerSrvConnection", "bind service succeeded.");
                }
            } catch (Exception ex) {
                // Bind failures are swallowed, so the token is still returned.
                ex.getMessage();
            }
        }
        return token;
    }

    public final void notifyFailure(ResultCallback<?> callback, int errorCode, String errorMsg) {
        ThreadPools.runOnUiThread(() -> {
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    public final <T> void notifySuccess(ResultCallback<T> callback, T result) {
        ThreadPools.runOnUiThread(() -> {
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    public final <T> void executeAsync(Callable<T> task, ResultCallback<T> callback) {
        Runnable runner = () -> invokeCallable(task, callback);
        ThreadPools pools = ThreadPools.instance;
        // Creates one pool under the ThreadPools lock, so concurrent first callers share it
        // instead of each building one.
        if (pools.backgroundExecutor == null) {
            synchronized (pools.lock) {
                if (pools.backgroundExecutor == null) {
                    pools.backgroundExecutor = pools.createBackgroundExecutor();
                }
            }
        }
        pools.backgroundExecutor.execute(runner);
    }

    private <T> void invokeCallable(Callable<T> task, ResultCallback<T> callback) {
        try {
            // A null token from the fetch still goes to onSuccess.
            notifySuccess(callback, task.call());
        } catch (ApiException apiEx) {
            notifyFailure(callback, apiEx.getErrorCode(), apiEx.getMessage());
        } catch (Exception ex) {
            PushStatus status = PushStatus.ERROR_INTERNAL_ERROR;
            notifyFailure(callback, status.getErrorCode(), status.getMessage());
        }
    }

    public void getPushToken(ResultCallback<String> callback, boolean broadcast) {
        executeAsync(() -> fetchPushToken(broadcast), callback);
    }
}
