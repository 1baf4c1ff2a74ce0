/*
 * Follows start-up from the package's launcher intent. It builds the splash activity with that
 * intent and checks its root is a ScaledFrameLayout. It then advances the main looper by the
 * splash delay so the queued hand-over runs. Finally it builds GamePlayActivity from the resulting
 * intent and checks it holds a GameView and a visible banner.
 */
package com.garrario.fruitarchery1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garrario.fruitarchery1.layout.ScaledFrameLayout;
import com.garrario.fruitarchery1.view.GameView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher activity shows the splash, then hands over to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenStartsTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent comes from the manifest, so this fails if another activity becomes
        // the launcher.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch)
                .setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the splash layout's root.
        assertTrue(content.getChildAt(0) instanceof ScaledFrameLayout);

        ShadowActivity shadowSplash = shadowOf(splash);
        // The looper clock stands still until advanced; idling for exactly SPLASH_MILLIS makes the
        // delayed task due. Any less would leave no started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreenActivity.SPLASH_MILLIS));
        Intent next = shadowSplash.getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The hand-over must also set the fade-in and fade-out transitions.
        assertEquals(R.layout.fadein, shadowSplash.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.layout.fadeout, shadowSplash.getPendingTransitionExitAnimationResourceId());

        // Reusing the captured intent makes the game start exactly as the splash asked.
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, next).setup().get();
        // Runs the ad tasks posted once GameView is created, which the banner check below depends
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        // GameView sits as the first child of the game layout's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof GameView);
        assertEquals(View.VISIBLE, GamePlayActivity.banner.getVisibility());
    }
}
