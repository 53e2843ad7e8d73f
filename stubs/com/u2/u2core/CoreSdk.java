// Stand-in for the game's core SDK (CoreSdk), which can't be had here.
package com.u2.u2core;

import android.app.Activity;
import android.util.Log;

public class CoreSdk {
    public static void init(Activity activity) {
        Log.d("CoreSdk", "started for " + activity.getClass().getName());
    }
}
