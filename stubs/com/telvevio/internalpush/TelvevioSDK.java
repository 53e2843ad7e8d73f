// Stand-in for the report SDK and its server (TelvevioSDK), which can't be had here.
package com.telvevio.internalpush;

import android.util.Log;

/**
 * Writes each report row to the log under the tag "TelvevioSDK" instead of sending it.
 */
public class TelvevioSDK {
    public static void reportData(String tableName, String params) {
        Log.d("TelvevioSDK", tableName + " " + params);
    }
}
