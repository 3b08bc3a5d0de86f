/*
 * Stand-in for the StartApp ad SDK, which no registry serves: it keeps the one call that
 * MainActivity makes, shows no ads and sends nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
