/*
 * Draws the score and the remaining-arrow count, with an arrow icon, along the bottom of the
 * canvas. setValues rebuilds both strings, and draw uses only the last strings built, so setValues
 * must run at least once before draw.
 */
package com.garrario.fruitarchery1.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.garrario.fruitarchery1.R;

public class Hud {

    private String scoreText;
    private String arrowsLeftText;

    private Bitmap icon;

    private Paint paint = new Paint();

    private Context context;

    public Hud(Context con) {
        context = con;
        paint.setTypeface(Typeface.DEFAULT);
        paint.setARGB(255, 255, 255, 255);
        paint.setTextSize(26);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
    }

    public void setValues(int score, int arrowsLeft) {
        // For example, a score of 120 gives the localized score label, a space, then 120.
        scoreText = context.getString(R.string.lbl_score) + " " + score;
        arrowsLeftText = " " + arrowsLeft;
    }

    public void draw(Canvas canvas) {

        canvas.drawText(scoreText, 12, 460, paint);
        // The icon's top-left corner sits at (310, 445), between the two texts, whose baselines
        // are at y 460.
        canvas.drawBitmap(icon, 310, 445, paint);
        canvas.drawText(arrowsLeftText, 400, 460, paint);

    }

}
