package app.tasks;

import android.content.Context;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.entity.PushTokenResult;
import com.hihonor.push.sdk.common.data.ApiException;

import status.PushStatus;

public class TokenRequest extends ApiRequest<PushTokenResult> {

    public TokenRequest(String action, IMessageEntity entity) {
        super(action, entity);
    }

    /**
     * A null error counts as ERROR_UNKNOWN. Only a SUCCESS code with a PushTokenResult succeeds;
     * SUCCESS with another payload becomes ERROR_INTERNAL_ERROR.
     */
    @Override
    public void onResult(ApiException apiEx, Object obj) {
        if (apiEx == null) {
            apiEx = PushStatus.ERROR_UNKNOWN.toApiException();
        }
        if (apiEx.getErrorCode() == PushStatus.SUCCESS.getErrorCode()) {
            if (obj instanceof PushTokenResult) {
                PushTokenResult result = (PushTokenResult) obj;
                String token = result.getPushToken();
                // Saving the token is best effort, and a persistence failure still lets the
                // success callback run.
                try {
                    Context ctx = PushCore.INSTANCE.getContext();
                    PushTokenPersister.INSTANCE.save(ctx, token);
                } catch (Exception ignored) {
                }
                callback.success(result);
                return;
            }
            apiEx = PushStatus.ERROR_INTERNAL_ERROR.toApiException();
        }
        apiEx.getErrorCode();
        callback.failure(apiEx);
    }
}
