/*
 * Shows the activity's interstitial ad if it has loaded; otherwise it calls proceedWithoutAd so
 * play goes on without waiting.
 */
package com.garrario.fruitarchery1;

class InterstitialTask implements Runnable {
    final GamePlayActivity activity;

    InterstitialTask(GamePlayActivity gamePlayActivity) {
        activity = gamePlayActivity;
    }

    public void run() {
        if (this.activity.interstitial.isLoaded()) {
            this.activity.interstitial.show();
        } else {
            this.activity.proceedWithoutAd();
        }
    }
}
