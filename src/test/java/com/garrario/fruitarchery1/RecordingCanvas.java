/*
 * Test canvas that records each scale, translate, text and bitmap placement as a string, in call
 * order, while still drawing. Tests compare these strings exactly, such as "scale 1.5 1.5" or
 * "bitmap 310.0 445.0".
 */
package com.garrario.fruitarchery1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** An 800x480 canvas that notes the transforms, texts and placed bitmaps drawn on it. */
public class RecordingCanvas extends Canvas {
    public final List<String> calls = new ArrayList<String>();

    public RecordingCanvas() {
        // A real bitmap backs the canvas, so the super calls draw as they would on screen.
        super(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void scale(float sx, float sy) {
        // Float concatenation prints 1.5 and 200.0, so expected strings must spell out the ".0".
        calls.add("scale " + sx + " " + sy);
        super.scale(sx, sy);
    }

    @Override
    public void translate(float dx, float dy) {
        calls.add("translate " + dx + " " + dy);
        super.translate(dx, dy);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        calls.add("text " + text);
        super.drawText(text, x, y, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        // Only this four-argument drawBitmap is recorded; calls through other drawBitmap or
        // drawText overloads leave no entry.
        calls.add("bitmap " + left + " " + top);
        super.drawBitmap(bitmap, left, top, paint);
    }
}
