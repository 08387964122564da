/*
 * Maps the active network to a code by checking first that it exists and is connected, then
 * testing its type.
 */
package com.melsarel.solvedge.budapp.main.networkconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection type of the device: 1 = wifi, 2 = mobile data, 0 = offline. Callers treat 1 or 2 as
 * online.
 */
public class DeviceNetworkConnection {

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null network, or one that is not yet connected, falls through to 0.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return 1;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return 2;
        }
        // Also reached for a connected network of any other type, such as ethernet.
        return 0;
    }
}
