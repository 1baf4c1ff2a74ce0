/*
 * Switches from the splash screen to the gameplay activity, then finishes the splash activity so
 * back does not return to it.
 */
package com.garrario.fruitarchery1;

import android.content.Intent;

class SplashToGameTask implements Runnable {
	final SplashScreenActivity activity;

	SplashToGameTask(SplashScreenActivity activity) {
		this.activity = activity;
	}

	public void run() {

		// start game activity
		Intent gameplay = new Intent(this.activity, GamePlayActivity.class);
		activity.startActivity(gameplay);

		// end this activity
		activity.finish();

		// Called right after startActivity and finish so the fade animations apply to this switch.
		activity.overridePendingTransition(R.layout.fadein, R.layout.fadeout);

	}
}
