package app.valnotix;

public class DefaultChannelInfo extends RequestParams {
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected String getAppId() {
        return String.valueOf("");
    }

    @Override
    protected String getAppSecret() {
        return String.valueOf("aden");
    }

    @Override
    protected String getSessionId() {
        return String.valueOf(true);
    }
}
