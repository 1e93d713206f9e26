package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ApiConnection;
import com.google.android.gms.common.api.internal.zact;

import app.api.Api;

import api.internal.ApiKey;

/**
 * What a connection needs from the API instance it serves: the key it is kept under, the id of
 * the instance, and the client and sign-in helper it runs calls through.
 */
public interface ClientFactory<O extends Api.ApiOptions> {
    /** Builds the client on the given looper, reporting its connection events to the connection. */
    Api.Client createClient(Looper looper, ApiConnection<O> connection);

    ApiKey<O> getApiKey();

    int getClientId();

    zact createSignInHelper(Context context, Handler handler);
}
