/*
 * Runnable that GamePlayActivity posts to the main looper to load its interstitial with a request
 * built when posting.
 */
package com.garrario.fruitarchery1;

import com.google.android.gms.ads.AdRequest;

class LoadInterstitialTask implements Runnable {
    final GamePlayActivity activity;
    private final AdRequest request;

    LoadInterstitialTask(GamePlayActivity activity, AdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    /**
     * Loads the stored request into the activity's interstitial ad.
     */
    public void run() {
        // Reads activity.interstitial at run time, so onCreate must have assigned it first.
        this.activity.interstitial.loadAd(this.request);
    }
}
