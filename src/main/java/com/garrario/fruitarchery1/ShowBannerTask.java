/*
 * Makes the activity's shared static banner view visible and starts loading it with a fresh
 * default ad request.
 */
package com.garrario.fruitarchery1;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

class ShowBannerTask implements Runnable {
	final GamePlayActivity activity;

	ShowBannerTask(GamePlayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		GamePlayActivity.banner.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		GamePlayActivity.banner.loadAd(adRequest);
	}
}
