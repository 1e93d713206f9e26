/*
 * Bundles one API's name with the builder that creates its client and the key that identifies that
 * client type. The generic parameter C ties the builder's client type to the key's client type,
 * but only in the constructor. After that the fields keep wildcards, so only the options type O
 * stays visible. The nested types form a small hierarchy. ClientMarker is the base bound,
 * ApiClient is the connection contract, and Client adds engine hooks whose defaults forward to
 * ApiClient methods. ClientBuilder turns options and callbacks into a client instance.
 */
package app.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.SignOutCallbacks;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.GmsClientCallbacks;

import java.util.Set;

import api.internal.ConnectionCallbacks;
import api.internal.OnConnectionFailedListener;

import common.ClientSettings;
import util.Preconditions;

public final class Api<O extends Api.ApiOptions> {
    /**
     * Held with a wildcard because the client type C is checked only when the constructor runs.
     */
    private final ClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;
    private final String name;

    /**
     * Options carried to the builder; the nested interfaces let an options object also supply an
     * Account or a signed-in account.
     */
    public interface ApiOptions {
        public interface HasAccount extends ApiOptions {
            Account getAccount();
        }

        public interface HasGoogleSignInAccount extends ApiOptions {
            GoogleSignInAccount getGoogleSignInAccount();
        }
    }

    /**
     * Requiring ClientBuilder<C, O> and ClientKey<C> with the same C keeps a key from being paired
     * with a builder for another client type.
     */
    public <C extends ApiClient> Api(String name, ClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        Preconditions.checkNotNull(clientBuilder, "Cannot construct an Api with a null ClientBuilder");
        Preconditions.checkNotNull(clientKey, "Cannot construct an Api with a null ClientKey");
        // The name is not checked, so a null name is stored and later returned as is by getName.
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public final ClientBuilder<?, O> getClientBuilder() {
        return clientBuilder;
    }

    public final String getName() {
        return name;
    }

    /**
     * Subclasses must override buildClient, since both entry points end there and the base version
     * throws.
     */
    public static abstract class ClientBuilder<T extends ApiClient, O> extends ApiBuilderBase<T, O> {
        /**
         * This forwards unchanged because LegacyConnectionCallbacks extends ConnectionCallbacks
         * and LegacyCallbacks extends OnConnectionFailedListener.
         */
        @Deprecated
        public T buildClientLegacy(Context context, Looper looper, ClientSettings clientSettings, O options, InstanceRegistry.LegacyConnectionCallbacks legacyConnectionCallbacks, InstanceRegistry.LegacyCallbacks legacyCallbacks) {
            return buildClient(context, looper, clientSettings, options, legacyConnectionCallbacks, legacyCallbacks);
        }

        public T buildClient(Context context, Looper looper, ClientSettings clientSettings, O options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
            // Reached whenever a subclass does not override buildClient, including calls that come
            // through buildClientLegacy.
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    public static abstract class ApiBuilderBase<T extends ClientMarker, O> {
    }

    /**
     * Narrows ClientKeyBase so that a key can only name an ApiClient type.
     */
    public static final class ClientKey<C extends ApiClient> extends ClientKeyBase<C> {
    }

    public static class ClientKeyBase<C extends ClientMarker> {
    }

    /**
     * Empty marker that serves as the shared upper bound for ApiBuilderBase and ClientKeyBase.
     */
    public interface ClientMarker {
    }

    public interface ApiClient extends ClientMarker {
        boolean requiresSignIn();

        void setAttributionTag(String attributionTag);

        String getRemoteServiceName();

        boolean isConnected();

        boolean isConnecting();

        /**
         * The given callbacks receive the progress of the connection attempt.
         */
        void connect(com.google.android.gms.common.internal.GmsClientCallbacks.ConnectionProgressReportCallbacks connectionProgressReportCallbacks);

        void disconnect();

        int getMinApkVersion();

        Set<Scope> getScopes();

        void registerConnectionFailedListener(com.google.android.gms.common.internal.GmsClientCallbacks.ConnectionFailedListener listener);

        boolean requiresGooglePlayServices();

        void bindAccountAccessor(IAccountAccessor iAccountAccessor, Set<Scope> set);

        String getServiceDescriptor();

        Feature[] getRequiredFeatures();
    }

    /**
     * The client the connection engine drives: an {@link ApiClient} with the hooks the engine calls,
     * which default to their readable twins.
     */
    public interface Client extends ApiClient {
        /**
         * Has no default, so every Client implementation must supply it.
         */
        boolean requiresAccount();

        /** Whether the client signs the user in before it connects. */
        default boolean signsInBeforeConnect() {
            return requiresSignIn();
        }

        /**
         * By default starting a connection is just connect with the same callbacks.
         */
        default void beginConnect(GmsClientCallbacks.ConnectionProgressReportCallbacks callbacks) {
            connect(callbacks);
        }

        /** Disconnects for the given reason; clients name this setAttributionTag. */
        default void disconnect(String reason) {
            setAttributionTag(reason);
        }

        /** The features the connected service offers; none by default. */
        default Feature[] getAvailableFeatures() {
            // Returns a new empty array on each call, so callers never share it.
            return new Feature[0];
        }

        /** What result trackers are given for a successful connection: the remote service's name. */
        default String getConnectedServiceName() {
            return getRemoteServiceName();
        }

        /** Whether calls in flight stay pending when the connection is suspended. */
        default boolean keepsCallsOnSuspend() {
            return false;
        }

        /** Signs the account out; a client without an account has nothing to do. */
        default void signOut(SignOutCallbacks callback) {
        }
    }
}
