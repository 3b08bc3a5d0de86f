/*
 * Stand-in for the StartApp ad SDK, which no registry serves: takes the splash settings that
 * MainActivity gives; the stand-in's showSplash shows nothing, so it keeps none of them.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int customScreen) {
        return this;
    }
}
