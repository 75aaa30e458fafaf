/*
 * Keeps one context, so callers can ask ApiClient whether a connected network is active without
 * passing it each time.
 */
package app.utils;

import android.content.Context;

import app.network.ApiClient;

/**
 * Network check bound to one context.
 */
public class NetworkUtils {
    public final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        return ApiClient.isNetworkAvailable(context);
    }
}
