/*
 * Launcher activity that shows the splash layout and, after SPLASH_MILLIS on the main thread, runs
 * SplashToGameTask to move on to the game.
 */
package com.garrario.fruitarchery1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Launcher: shows the splash screen, then hands over to the game.
 */
public class SplashScreenActivity extends Activity {

    /**
     * In milliseconds; StartTest advances the looper by exactly this long.
     */
    static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler(Looper.getMainLooper()).postDelayed(new SplashToGameTask(this), SPLASH_MILLIS);
    }
}
