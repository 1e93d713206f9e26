package app.valnotix;

import functional.Supplier;

public abstract class RequestParams implements Supplier<RequestInfo> {
    protected abstract String getAppId();

    public abstract boolean isReady();

    protected abstract String getAppSecret();

    public RequestInfo buildInfo() {
        String sessionId = getSessionId();
        return new RequestInfo(getAppId(), getAppSecret(), sessionId);
    }

    protected abstract String getSessionId();

    @Override
    public RequestInfo get() {
        return buildInfo();
    }
}
