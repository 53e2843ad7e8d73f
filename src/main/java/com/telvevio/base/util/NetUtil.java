/*
 * Reports the active network's type from the ConnectivityManager service, returning -1 for a null
 * context, a missing service, no active network or one that is not connected.
 */
package com.telvevio.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * The active network's ConnectivityManager.TYPE_*, or -1 when no network is connected.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
