/*
 * Starts crash reporting and the core SDK when the Unity player activity is created, each only
 * after the base activity's own onCreate has finished.
 */
package com.telrerix.blast;

import android.os.Bundle;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.u2.u2core.CoreSdk;

public class MainActivity extends UnityPlayerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        Log.d("OverrideActivity", "onCreate beging!");
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(getApplicationContext());
        // sdk init
        CoreSdk.init(this);
        Log.d("OverrideActivity", "onCreate finish!");
    }
}
