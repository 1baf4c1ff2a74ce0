/*
 * Holds five achievement unlock flags and a boredSteps counter for the game activity, and stores
 * them as booleans and an int in a private preferences file. The constructor starts every flag at
 * false and the counter at zero. load replaces them from storage, using the same false and 0
 * defaults for missing keys, and save writes them back. hasNoProgress reports whether nothing has
 * been earned yet.
 */
package com.garrario.fruitarchery1;

import android.content.Context;
import android.content.SharedPreferences;

class AchievementState {
    final GamePlayActivity activity;

    AchievementState(GamePlayActivity activity) {
        this.activity = activity;
        primeUnlocked = false;
        humbleUnlocked = false;
        leetUnlocked = false;
        arrogantUnlocked = false;
        rewardUnlocked = false;

        boredSteps = 0;
    }

    boolean primeUnlocked;
    boolean humbleUnlocked;
    boolean leetUnlocked;
    boolean arrogantUnlocked;
    boolean rewardUnlocked;

    int boredSteps;

    /**
     * The keys here must match the ones read in load. commit writes synchronously, so the values
     * are stored when save returns.
     */
    public void save(Context context) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(
                "FruitArchery1PrefsFile", Context.MODE_PRIVATE).edit();
        editor.putBoolean("mPrimeAchievement", primeUnlocked);
        editor.putBoolean("mRewardAchievement", rewardUnlocked);
        editor.putBoolean("mHumbleAchievement", humbleUnlocked);
        editor.putBoolean("mLeetAchievement", leetUnlocked);
        editor.putBoolean("mArrogantAchievement", arrogantUnlocked);
        editor.putInt("mBoredSteps", boredSteps);
        editor.commit();
    }

    /**
     * True only when all five flags are false and boredSteps is 0, as on a first run where load
     * finds no stored keys.
     */
    boolean hasNoProgress() {
        return primeUnlocked == false && rewardUnlocked == false
                && humbleUnlocked == false && leetUnlocked == false
                && arrogantUnlocked == false && this.boredSteps == 0;
    }

    public void load(Context context) {
        SharedPreferences sharePref = this.activity.getSharedPreferences(
                "FruitArchery1PrefsFile", Context.MODE_PRIVATE);
        // load writes into the activity's achievements field, not directly into this object's
        // fields.
        this.activity.achievements.primeUnlocked = sharePref.getBoolean(
                "mPrimeAchievement", false);
        this.activity.achievements.rewardUnlocked = sharePref.getBoolean(
                "mRewardAchievement", false);
        this.activity.achievements.humbleUnlocked = sharePref.getBoolean(
                "mHumbleAchievement", false);
        this.activity.achievements.leetUnlocked = sharePref.getBoolean(
                "mLeetAchievement", false);
        this.activity.achievements.arrogantUnlocked = sharePref.getBoolean(
                "mArrogantAchievement", false);
        this.activity.achievements.boredSteps = sharePref.getInt(
                "mBoredSteps", 0);

    }
}
