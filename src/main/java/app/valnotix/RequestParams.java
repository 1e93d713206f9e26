/*
 * Abstract request descriptor: each get() builds a fresh RequestInfo from the label, key and value
 * that subclasses supply.
 */
package app.valnotix;

import functional.Supplier;

public abstract class RequestParams implements Supplier<RequestInfo> {
    protected abstract String getLabel();

    public abstract boolean isReady();

    protected abstract String getKey();

    public RequestInfo buildInfo() {
        // Java evaluates arguments left to right, so getValue runs before getLabel and getKey.
        String value = getValue();
        return new RequestInfo(getLabel(), getKey(), value);
    }

    protected abstract String getValue();

    @Override
    public RequestInfo get() {
        return buildInfo();
    }
}
