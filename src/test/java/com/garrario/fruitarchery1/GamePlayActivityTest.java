/*
 * Robolectric tests of GamePlayActivity from start to game over. The ad classes used here load at
 * once and close the moment they are shown, so a whole ad-then-new-round chain finishes inside one
 * click. Each test starts the activity and idles the main looper so the posted ad tasks run. It
 * then checks dialogs, stored preferences, started intents, and tracker hits read back from the
 * log.
 */
package com.garrario.fruitarchery1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

    /**
     * Same file and mode as onGameOver uses, so the test sees exactly what the activity wrote.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FruitArchery1PrefsFile", Context.MODE_PRIVATE);
    }

    private static GamePlayActivity start() {
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        // Runs the tasks onGameViewCreated posted; without it the banner and ad assertions would
        // see nothing loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Ends every message with a newline, so a check for "\n" followed by text matches the start of
     * a later hit.
     */
    private static String logged(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling afterwards runs anything the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStartedNewRound(GamePlayActivity activity) {
        // getNextStartedActivity consumes the intent; the round counts as restarted only if it
        // names this activity and this one is finishing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameScreenTracksTheViewShowsTheBannerAndLoadsAds() {
        GamePlayActivity activity = start();
        assertTrue(logged("Tracker").contains("Fruit Archery I Game View"));
        assertEquals(View.VISIBLE, GamePlayActivity.banner.getVisibility());
        assertSame(activity.findViewById(R.id.banner), GamePlayActivity.banner);
        // Both true only because the posted load and check tasks ran during start().
        assertTrue(activity.interstitial.isLoaded());
        assertTrue(activity.getAdManager().isReady());
    }

    @Test
    public void gameOverShowsTheScoreSavesAndGoesOnAfterTheAd() {
        GamePlayActivity activity = start();
        activity.onGameOver(70);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("70"));
        // Starting from no saved count, one game makes both the play count and the saved
        // boredSteps (key mBoredSteps) equal 1.
        assertEquals(1, prefs().getInt("timesPlayed", 0));
        assertEquals(1, prefs().getInt("mBoredSteps", 0));

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Showing clears the loaded flag and closes at once, so the click leads straight to
        // proceedWithoutAd.
        assertFalse(activity.interstitial.isLoaded()); // the loaded ad was shown
        assertStartedNewRound(activity);
    }

    @Test
    public void withoutALoadedAdTheNewRoundStartsAtOnce() {
        GamePlayActivity activity = start();
        // A fresh ad that never loaded, so InterstitialTask has nothing to show and must start the
        // round itself.
        activity.interstitial = new InterstitialAd(activity);
        new InterstitialTask(activity).run();
        assertStartedNewRound(activity);
    }

    @Test
    public void theRatePromptComesOnTheFifthGameAndDecliningOnlyCloses() {
        // Seeded at 3: the first game makes 4 and shows only the score dialog; the second makes 5,
        // and 5 % 5 == 0 adds the prompt as the newest dialog.
        prefs().edit().putInt("timesPlayed", 3).commit();
        GamePlayActivity activity = start();
        activity.onGameOver(10);
        AlertDialog fourth = ShadowAlertDialog.getLatestAlertDialog();
        activity.onGameOver(10);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(fourth, prompt);
        assertEquals("Like what you see?", shadowOf(prompt).getTitle().toString());

        // Back must not dismiss the prompt; only a button closes it.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        click(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        // Declining leaves the count at 5 and starts no activity.
        assertEquals(5, prefs().getInt("timesPlayed", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void acceptingTheRatePromptResetsTheCountAndOpensTheStore() {
        prefs().edit().putInt("timesPlayed", 5).commit();
        GamePlayActivity activity = start();
        // Runs the prompt directly, with no game over; accepting must zero the count and open the
        // store page for this package.
        new RateAppPrompt(activity, prefs().edit()).run();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("timesPlayed", -1));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.garrario.fruitarchery1", store.getDataString());
    }

    @Test
    public void achievementsSavedAreLoadedByTheNextGame() {
        GamePlayActivity first = start();
        AchievementState state = first.achievements;
        // Nothing saved yet, so a first start has no progress.
        assertTrue(state.hasNoProgress());
        state.primeUnlocked = true;
        state.leetUnlocked = true;
        state.rewardUnlocked = true;
        state.boredSteps = 4;
        state.save(first);

        // A second start loads from the same preferences, covering the save and load round trip.
        AchievementState loaded = start().achievements;
        assertFalse(loaded.hasNoProgress());
        assertTrue(loaded.primeUnlocked && loaded.leetUnlocked && loaded.rewardUnlocked);
        // The flags left unset must stay false after loading.
        assertFalse(loaded.humbleUnlocked || loaded.arrogantUnlocked);
        assertEquals(4, loaded.boredSteps);
    }

    @Test
    public void oneTrackerPerTypeEachFromItsOwnConfiguration() {
        FruitArchery1 app = (FruitArchery1) RuntimeEnvironment.getApplication();
        Tracker global = app.getTracker(TrackerType.GLOBAL_TRACKER);
        // getTracker caches one tracker per type: the same type returns the same object, another
        // type a different one.
        assertSame(global, app.getTracker(TrackerType.GLOBAL_TRACKER));
        assertNotSame(global, app.getTracker(TrackerType.APP_TRACKER));

        // Clearing leaves only these three hits in send order, which the startsWith check relies
        // on.
        ShadowLog.clear();
        global.send(new HitBuilders.AppViewBuilder().build());
        app.getTracker(TrackerType.ECOMMERCE_TRACKER).send(new HitBuilders.AppViewBuilder().build());
        app.getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.AppViewBuilder().build());
        String hits = logged("Tracker");
        // Each hit line must begin with its own tracker's id, showing each type was built from its
        // own configuration.
        assertTrue(hits, hits.startsWith("UA-XXXXXXXX-G "));
        assertTrue(hits, hits.contains("\nUA-XXXXXXXX-E "));
        assertTrue(hits, hits.contains("\nUA-XXXXXXXX-X "));
    }
}
