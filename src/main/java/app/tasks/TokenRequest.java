/*
 * Token request whose onResult saves a returned token and completes the callback. A null error
 * counts as ERROR_UNKNOWN. A success code whose payload is not a PushTokenResult becomes
 * ERROR_INTERNAL_ERROR, and every non-success path ends in callback.failure.
 */
package app.tasks;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.entity.PushTokenResult;
import com.hihonor.push.sdk.common.data.ApiException;

import status.PushStatus;

public class TokenRequest extends ApiRequest<PushTokenResult> {

    public TokenRequest(String action, IMessageEntity entity) {
        super(action, entity);
    }

    @Override
    public void onResult(ApiException apiEx, Object payload) {
        if (apiEx == null) {
            apiEx = PushStatus.ERROR_UNKNOWN.toApiException();
        }
        if (apiEx.getErrorCode() == PushStatus.SUCCESS.getErrorCode()) {
            if (payload instanceof PushTokenResult) {
                PushTokenResult result = (PushTokenResult) payload;
                String token = result.getPushToken();
                try {
                    // Saving is best effort: any exception it throws is ignored, so the callback
                    // still succeeds.
                    PushTokenPersister.INSTANCE.save(PushCore.INSTANCE.getContext(), token);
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
