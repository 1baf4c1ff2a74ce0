/*
 * Asks the activity's ad manager for a new ad only when no ad is ready.
 */
package com.garrario.fruitarchery1;

class AdCheckTask implements Runnable {
	final GamePlayActivity activity;

	AdCheckTask(GamePlayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!activity.getAdManager().isReady()) {
			activity.getAdManager().requestAd();
		}
	}
}
