package app.push2;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.List;

/**
 * How RequestSender.requestWithFallback fetches one host's URL. The type tells how the cost of a
 * try is estimated: 1 for a GET (RequestSender.QueryUrlStrategy), 2 for a POST.
 */
public abstract class HttpFetchStrategy {

    private int type;

    public HttpFetchStrategy(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns the text fetched from the url with the params.
     */
    public abstract String fetch(Context context, String url, List<Param> params) throws MalformedURLException;

    /**
     * By default every send is allowed. Subclasses override this to skip a send.
     */
    public boolean shouldSend(Context context, String url, List<Param> params) {
        return true;
    }
}
