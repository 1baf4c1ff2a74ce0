/*
 * Draws a fixed bitmap with bitmap filtering, its top-left corner at the given position.
 */
package com.garrario.fruitarchery1.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class Sprite {

    private Bitmap bitmap;
    private PointF position;

    public Sprite(Bitmap b, PointF coors) {
        bitmap = b;
        position = coors;
    }

    public void draw(Canvas canvas) {
        Paint p = new Paint();
        p.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, position.x, position.y, p);
    }
}
