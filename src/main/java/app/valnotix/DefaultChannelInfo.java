package app.valnotix;

public class DefaultChannelInfo extends RequestParams {
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected String getAppId() {
        return "";
    }

    @Override
    protected String getAppSecret() {
        return "aden";
    }

    @Override
    protected String getSessionId() {
        return String.valueOf(true);
    }
}
