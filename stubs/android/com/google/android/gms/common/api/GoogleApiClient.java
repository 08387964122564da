// Stand-in for Play Services' GoogleApiClient (Play Services are not served whole here): with
// enableAutoManage the built client "connects" at once and calls onConnected(null) on the main
// Looper, after the activity's onCreate, as a real connection would. No Google account is used.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private final List<Api> apis;
    private final List<Scope> scopes;
    private boolean connected;

    private GoogleApiClient(List<Api> apis, List<Scope> scopes) {
        this.apis = apis;
        this.scopes = scopes;
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /**
         * The activity, client id and failure listener are ignored; Play Services ties the
         * connection to the activity's lifecycle and reports failures, while this client never
         * disconnects or fails.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient(new ArrayList<>(apis), new ArrayList<>(scopes));
            // Without auto-manage it never connects, having no connect() unlike Play Services.
            if (autoManage) {
                final List<ConnectionCallbacks> toCall = new ArrayList<>(callbacks);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        client.connected = true;
                        for (ConnectionCallbacks c : toCall) {
                            c.onConnected(null);
                        }
                    }
                });
            }
            return client;
        }
    }
}
