/*
 * Text that drifts up one pixel and fades by 0.04 on each update, and flags itself finished after
 * about 25 updates.
 */
package com.garrario.fruitarchery1.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

public class FloatingText {

    private PointF position;
    private String text;
    private Paint paint = new Paint();
    private float alpha = 1f;

    public boolean finished = false;

    public FloatingText(PointF origin, String t) {
        // Keeps the caller's PointF, so update moves that same object.
        position = origin;
        text = t;
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(30);
        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW);
    }

    public void update() {
        position.y -= 1;
        alpha -= 0.04;
        if (alpha <= 0) {
            finished = true;
        }
    }

    public void draw(Canvas canvas) {

        // An alpha of 1 maps to 255, and 0.5 gives a paint alpha of 127.
        paint.setAlpha((int) (alpha * 255f));
        canvas.drawText(text, position.x - 10, position.y, paint);

    }
}
