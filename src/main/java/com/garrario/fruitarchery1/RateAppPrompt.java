/*
 * Shows a rating dialog on the game activity. The positive button resets the timesPlayed count
 * through the caller's preferences editor and opens the store details page for this app's package.
 * The negative button only closes the dialog.
 */
package com.garrario.fruitarchery1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RateAppPrompt implements Runnable {
    final GamePlayActivity activity;
    /**
     * Supplied by the caller, so timesPlayed is written to whichever preferences file this editor
     * belongs to.
     */
    private final SharedPreferences.Editor editor;

    RateAppPrompt(GamePlayActivity activity,
            SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    public void run() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
        alert.setTitle("Like what you see?");
        alert.setIcon(R.drawable.ic_launcher);
        alert.setMessage("Would you like to rate Fruit Archery I ?")
                .setPositiveButton("Of course!",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The count is reset and committed before the store is opened, so
                                // the value is saved even if the app is stopped afterwards.
                                editor.putInt("timesPlayed", 0);
                                editor.commit();
                                RateAppPrompt.this.activity
                                        .startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id="
                                                        + RateAppPrompt.this.activity.getPackageName())));
                            }
                        })
                .setNegativeButton("Maybe later...",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setCancelable(false);
        // setCancelable(false) above stops back presses and outside taps from closing the dialog,
        // so one of the two buttons has to be chosen.
        AlertDialog alertBox = alert.create();

        alertBox.show();
    }
}
