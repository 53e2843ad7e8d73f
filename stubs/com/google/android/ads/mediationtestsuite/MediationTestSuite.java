// Stand-in for the mediation test suite (MediationTestSuite), an ad tool that is not rebuilt here.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.widget.Toast;

public class MediationTestSuite {
    public static void launch(Context context, String appId) {
        Toast.makeText(context, "Mediation test suite: " + appId, Toast.LENGTH_LONG).show();
    }
}
