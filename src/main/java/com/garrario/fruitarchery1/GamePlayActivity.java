/*
 * Runs one round's screen. onCreate loads saved achievements, sets up the interstitial so that
 * closing it restarts the activity, and inflates the game layout. Once GameView reports itself,
 * the banner, the interstitial load and the ad check are queued on the main thread. At game over,
 * the score dialog's Play again hands over to InterstitialTask, and the finished-game and play
 * counts are persisted. A new round always means a fresh GamePlayActivity with fresh state:
 * proceedWithoutAd starts one and finishes this one.
 */
package com.garrario.fruitarchery1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import adnetwork.AdManager;

/**
 * Hosts GameView and the ads, and runs the end of each round.
 */
public class GamePlayActivity extends Activity {

    /**
     * Static, so each new round's onCreate overwrites it with the banner view from that round's
     * own layout.
     */
    static AdView banner;
    InterstitialAd interstitial;
    AchievementState achievements;
    private final AdManager adManager = new AdManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        achievements = new AchievementState(this);
        // Loads the values a previous round saved, so counters such as boredSteps carry across
        // rounds.
        achievements.load(this);

        interstitial = new InterstitialAd(this);
        // Closing a shown interstitial is the route to the next round; the listener is in place
        // before any load is posted.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                proceedWithoutAd();
            }
        });

        setContentView(R.layout.game);
        // Must follow setContentView, since the view only exists once the layout is inflated.
        banner = findViewById(R.id.banner);
    }

    AdManager getAdManager() {
        return adManager;
    }

    /**
     * Called by GameView while the layout inflates, so the ad tasks wait until it is set.
     */
    public void onGameViewCreated() {
        // The three tasks run in posting order once the current main-thread work returns, by which
        // point interstitial and banner are assigned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowBannerTask(this));
        handler.post(new LoadInterstitialTask(this, new AdRequest.Builder().build()));
        handler.post(new AdCheckTask(this));
    }

    public void onGameOver(int score) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Game over");
        alert.setMessage("Final score: " + score)
                .setPositiveButton("Play again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new InterstitialTask(GamePlayActivity.this).run();
                            }
                        }).setCancelable(false);
        alert.create().show();

        // Counts finished games; the value is written through AchievementState.save.
        achievements.boredSteps++;
        achievements.save(this);

        SharedPreferences sharePref = getSharedPreferences("FruitArchery1PrefsFile", MODE_PRIVATE);
        // A missing key reads as 0, so the first game stores 1; a stored 4 becomes 5.
        int timesPlayed = sharePref.getInt("timesPlayed", 0) + 1;
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putInt("timesPlayed", timesPlayed);
        // commit writes synchronously, so the new count is on disk before the prompt receives the
        // same editor.
        editor.commit();
        // True on the 5th, 10th, 15th game and so on, counted across launches.
        if (timesPlayed % 5 == 0) {
            new RateAppPrompt(this, editor).run();
        }
    }

    void proceedWithoutAd() {
        // The new activity is started before this one finishes, so the round restarts cleanly
        // rather than resetting GameView in place.
        startActivity(new Intent(this, GamePlayActivity.class));
        finish();
    }
}
