/*
 * Models the bow. aimAt turns a touch point into an angle and a pull length. updateLimbs rotates
 * three local points (top tip, nock, bottom tip) around origin. draw paints the rotated bitmap and
 * two string lines through those points. getPullDistance gives the scaled pull, and release snaps
 * the nock back.
 */
package com.garrario.fruitarchery1.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

public class Bow {

    public PointF origin;

    public float topX;
    public float topY;
    public float bottomX;
    public float bottomY;
    public float midX;
    public float midY;

    private float angle = 0;
    private float pull;

    private Bitmap image;

    public Bow() {

    }

    public Bow(PointF position, Bitmap bitmap) {
        origin = position;
        image = bitmap;
        angle = 0;
        pull = 0;
        updateLimbs();
    }

    /**
     * Each local point (x, y) is rotated by angle as (x cos − y sin, x sin + y cos). The nock sits
     * at (−24 − pull, 0), so pulling moves it back against the aim.
     */
    private void updateLimbs() {
        topX = (float) (origin.x + Math.cos(angle) * (-24) - Math.sin(angle) * (-56));
        topY = (float) (origin.y + Math.cos(angle) * (-56) + Math.sin(angle) * (-24));
        midX = (float) (origin.x + Math.cos(angle) * (-24 - pull) - Math.sin(angle) * 0);
        midY = (float) (origin.y + Math.cos(angle) * 0 + Math.sin(angle) * (-24 - pull));
        bottomX = (float) (origin.x + Math.cos(angle) * (-24) - Math.sin(angle) * 56);
        bottomY = (float) (origin.y + Math.cos(angle) * 56 + Math.sin(angle) * (-24));
    }

    public float getAngle() {
        return angle;
    }


    public void aimAt(float aimX, float aimY) {

        // find angle of drawstring
        angle = (float) (Math.atan2(aimY - origin.y, aimX - origin.x) + Math.PI);
        if (angle > Math.PI / 12 && angle < Math.PI) {
            angle = (float) (Math.PI / 12);
        } else if (angle < 5 * Math.PI / 3 && angle > Math.PI) {
            angle = (float) (5 * Math.PI / 3);
        }

        // find distance from shoulder to arrow nock
        float d = (float) Math.sqrt(Math.pow(aimX - origin.x, 2) + Math.pow(aimY - origin.y, 2)) - 39;
        if (d > 70) {
            d = 70;
        }
        if (d < 39) {
            d = 39;
        }
        pull = d - 39;

        updateLimbs();
    }

    public void draw(Canvas canvas) {

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);

        Matrix matrix = new Matrix();
        matrix.setTranslate(origin.x - 32, origin.y - 64);
        matrix.postRotate((float) Math.toDegrees(angle), origin.x, origin.y);
        canvas.drawBitmap(image, matrix, p);

        canvas.drawLine(topX, topY, midX, midY, p);
        canvas.drawLine(midX, midY, bottomX, bottomY, p);
    }

    public void release() {

        // Moves the nock back to its unpulled place without recomputing the tips, since they do
        // not depend on pull.
        pull = 0;

        midX = (float) (origin.x + Math.cos(angle) * (-24) - Math.sin(angle) * 0);
        midY = (float) (origin.y + Math.cos(angle) * 0 + Math.sin(angle) * (-24));

    }

    public float getPullDistance() {
        // Ranges from 0 to 55.8; for example, a pull of 22 gives 39.6.
        return pull * 1.8f;
    }
}
