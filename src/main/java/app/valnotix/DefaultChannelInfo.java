/*
 * A parameter that is never ready, so buildParams adds it inline rather than on the executor, with
 * key aden and the string true.
 */
package app.valnotix;

public class DefaultChannelInfo extends RequestParams {
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected String getLabel() {
        return "";
    }

    @Override
    protected String getKey() {
        return "aden";
    }

    @Override
    protected String getValue() {
        return String.valueOf(true);
    }
}
