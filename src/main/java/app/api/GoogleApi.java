package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.api.internal.ApiConnection;
import com.google.android.gms.common.api.internal.TaskApiCallRunner;
import com.google.android.gms.common.api.internal.zact;

import api.ClientFactory;
import api.internal.ApiKey;
import api.internal.ExceptionConverter;
import api.internal.StatusExceptionConverter;

import common.ClientSettings;
import tasks.Task;
import tasks.TaskCompletionSource;
import util.Preconditions;

/**
 * An instance of an API that an app holds. Its calls go to the app's {@link GoogleApiManager},
 * which runs them on the connection kept for this instance's key and builds the client through
 * this instance.
 */
public class GoogleApi<O extends Api.ApiOptions> implements ClientFactory<O> {
    private final Context context;
    private final Api<O> api;
    private final O options;
    private final Settings settings;
    private final ApiKey<O> apiKey;
    private final GoogleApiManager manager;
    private final int clientId;

    /** How an instance turns a failed Status into the exception its Tasks fail with. */
    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings(new StatusExceptionConverter());

        private final ExceptionConverter exceptionConverter;

        private Settings(ExceptionConverter exceptionConverter) {
            this.exceptionConverter = exceptionConverter;
        }
    }

    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        Preconditions.checkNotNull(context, "Null context is not permitted.");
        this.context = context.getApplicationContext();
        this.api = Preconditions.checkNotNull(api, "Api must not be null.");
        this.options = options;
        this.settings = Preconditions.checkNotNull(settings, "Settings must not be null.");
        this.apiKey = ApiKey.of(api, options, null);
        this.manager = GoogleApiManager.getInstance(this.context);
        this.clientId = manager.nextClientId();
    }

    /** Runs the call once this API's service is connected; the Task holds its outcome. */
    public final <A extends Api.ClientMarker, R> Task<R> doWrite(TaskApiCall<A, R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        manager.enqueue(this, new TaskApiCallRunner<>(1, call, source, settings.exceptionConverter));
        return source.getTask();
    }

    @Override
    public final Api.Client createClient(Looper looper, ApiConnection<O> connection) {
        // Builders declare ApiClient; the clients the engine drives are all Api.Client.
        return (Api.Client) api.getClientBuilder().buildClientLegacy(context, looper, new ClientSettings(), options, connection, connection);
    }

    @Override
    public final ApiKey<O> getApiKey() {
        return apiKey;
    }

    @Override
    public final int getClientId() {
        return clientId;
    }

    @Override
    public final zact createSignInHelper(Context context, Handler handler) {
        return new zact(handler);
    }
}
