// Stand-in for Google's Places: GEO_DATA_API is an Api the served GoogleApiClient accepts; its
// client connects at once, needing no Play services app.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Places {
    /**
     * Typed with NoOptions here, while the real GEO_DATA_API takes PlacesOptions, so code that
     * passes options to addApi does not build against this stub.
     */
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                               GoogleApiClient.ConnectionCallbacks callbacks,
                                               GoogleApiClient.OnConnectionFailedListener failedListener) {
                    // The context, settings, options and failure listener are ignored, so
                    // connecting never fails. The real client reports a missing or outdated Play
                    // services app through that listener.
                    return new LocalClient(looper, callbacks);
                }
            }, new Api.ClientKey<LocalClient>());

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() { }

    /** The place list is local, so connecting only reports success. */
    static final class LocalClient implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private volatile boolean connected;

        LocalClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        /** Reports on the client's looper, as GoogleApiClient requires. */
        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    callbacks.onConnected(null);
                }
            });
        }

        @Override public void disconnect() { connected = false; }
        @Override public boolean isConnected() { return connected; }
        @Override public boolean isConnecting() { return false; }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public boolean requiresSignIn() { return false; }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOut) { signOut.onSignOutComplete(); }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean providesSignIn() { return false; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
        @Override public String getEndpointPackageName() { return ""; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
    }
}
