/*
 * Stand-in for the StartApp ad SDK, which no registry serves: holds the splash settings that
 * MainActivity gives; the stand-in's showSplash shows nothing.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    private Theme theme;
    private int customScreen;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int customScreen) {
        this.customScreen = customScreen;
        return this;
    }
}
