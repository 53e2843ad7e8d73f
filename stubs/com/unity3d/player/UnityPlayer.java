// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which can't run here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * The game's view. Messages to Unity are written to the log under the tag "Unity", as the engine
 * would hand them to that GameObject's script.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String parameter) {
        Log.d("Unity", gameObject + "." + methodName + "(" + parameter + ")");
    }
}
