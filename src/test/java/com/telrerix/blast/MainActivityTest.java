/*
 * Checks that creating MainActivity places a UnityPlayer as the content view's first child, built
 * on the activity itself, and records the activity in UnityPlayer.currentActivity.
 */
package com.telrerix.blast;

import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void onCreateSetsUpUnityPlayerView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The cast throws ClassCastException if the first child is anything other than a
        // UnityPlayer.
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, player.getContext());
    }
}
