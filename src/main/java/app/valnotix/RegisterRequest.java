/*
 * Sends a registration request with the app context, register hash, activity, app key and, when
 * non-empty, the app id. On success a policy parsed from the response is stored in the runtime,
 * and its blocking flag goes to the channel config. A failed result becomes an error code, and
 * thrown exceptions reach AbstractRequest's handler.
 */
package app.valnotix;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册上报
 */
public class RegisterRequest extends AbstractRequest {
    public RegisterRequest(AppInitializer services) {
        super(services, null);
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = Collections.synchronizedMap(new HashMap<String, Object>());
        params.put("", getRuntime().getAppContext());
        params.put("regh", getRuntime().getRegisterHash());
        params.put("", getRuntime().getActivity());
        params.put("", getRuntime().getAppKey());

        String appId = AppRuntime.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            params.put("", appId);
        }

        return params;

    }

    @Override
    protected ErrorCode doRequest() {
        Map<String, Object> params = buildParams();
        Result result = getClient().register(params);
        // Success with no parsable policy still returns success and leaves the runtime policy
        // unchanged.
        if (result.isSuccess()) {
            PolicyConfig policy = PolicyConfig.fromResponse(result);
            if (policy != null) {
                AppRuntime.getInstance().setPolicy(policy);
                services.getChannelConfig().setBlocking(policy.isBlocking());
            }
            return ErrorCode.success();
        } else {
            return ErrorCode.fromResult(result);
        }
    }

    /**
     * Throws AbstractMethodError on every call.
     */
    protected String getTaskName() {
        throw new AbstractMethodError();
    }
}
