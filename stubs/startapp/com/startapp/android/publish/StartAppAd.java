/*
 * Stand-in for the StartApp ad SDK, which no registry serves: the splash call that MainActivity
 * makes shows no splash and no ad, and sends nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
    }
}
