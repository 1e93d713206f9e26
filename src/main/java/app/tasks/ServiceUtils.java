package app.tasks;

import android.content.Context;
import android.content.Intent;

import com.hihonor.push.sdk.common.data.ApiException;

import java.util.UUID;
import java.util.concurrent.Executor;

import status.PushStatus;

public final class ServiceUtils {

    /** Package and bind action of the vendor's push service. */
    public static final String PUSH_SERVICE_PACKAGE = "com.hihonor.push.service";
    public static final String PUSH_SERVICE_ACTION = "com.hihonor.push.action.BIND_PUSH_SERVICE";

    public static Intent serviceIntent() {
        return new Intent(PUSH_SERVICE_ACTION).setPackage(PUSH_SERVICE_PACKAGE);
    }

    public static String getSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Blocks until the task completes, then returns its result or throws its exception; the
     * waiter is released on the completing thread, so the main looper need not run for it.
     */
    public static Object awaitResult(PushTask task) throws Exception {
        LatchWaiter waiter = new LatchWaiter();
        Executor direct = Runnable::run;
        task.addOnCompleteListener(new OnCompleteDispatcher<>(direct, waiter));
        task.addOnCompleteListener(new ExecutorCompletionListener<>(direct, waiter));
        waiter.latch.await();
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw task.getException();
    }

    /**
     * An ApiException is kept as it is; any other exception becomes ERROR_INTERNAL_ERROR.
     */
    public static ApiException wrapException(Exception e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        return PushStatus.ERROR_INTERNAL_ERROR.toApiException();
    }

    /**
     * SUCCESS when the push service is installed, else ERROR_SERVICE_MISSING.
     */
    public static int getServiceStatusCode(Context context) {
        if (context.getPackageManager().resolveService(serviceIntent(), 0) != null) {
            return PushStatus.SUCCESS.statusCode;
        }
        return PushStatus.ERROR_SERVICE_MISSING.statusCode;
    }
}
