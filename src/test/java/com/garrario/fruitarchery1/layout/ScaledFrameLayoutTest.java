/*
 * Checks that ScaledFrameLayout fits its fixed design space into screens of several shapes. The
 * first two recorded calls must be a uniform 1.5 scale and a centring translate. A touch at the
 * given screen point must come out at design point (100, 100).
 */
package com.garrario.fruitarchery1.layout;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.garrario.fruitarchery1.RecordingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaledFrameLayoutTest {

    /** Lays out on a screen of the given size, then checks the draw transform and a touch. */
    private static void assertFits(String qualifiers, String translate, float touchX, float touchY) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        ScaledFrameLayout layout = new ScaledFrameLayout(RuntimeEnvironment.getApplication());
        RecordingCanvas canvas = new RecordingCanvas();
        // Called directly with no children, so only the layout's own transforms are recorded.
        layout.dispatchDraw(canvas);
        assertEquals("scale 1.5 1.5", canvas.calls.get(0));
        assertEquals(translate, canvas.calls.get(1));

        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touchX, touchY, 0);
        layout.dispatchTouchEvent(event);
        // dispatchTouchEvent rewrites the event's own coordinates, so the same object is read
        // back.
        assertEquals(100, event.getX(), 1e-3);
        assertEquals(100, event.getY(), 1e-3);
    }

    @Test
    public void designSpaceIsScaledCentredAndTouchesMappedBack() {
        // On 1800×720, 480 × 1.5 = 720 fits exactly; the 1200 px width leaves 300 px of bars, or
        // 200 design units. Touch 450/1.5 − 200 = 100 and 150/1.5 = 100.
        assertFits("w1800dp-h720dp-land-mdpi", "translate 200.0 0.0", 450, 150);
        // A portrait screen gives the same numbers as its landscape twin, so the longer side is
        // used as width.
        assertFits("w720dp-h1800dp-port-mdpi", "translate 200.0 0.0", 450, 150);
        // On 1200×900, 800 × 1.5 = 1200; height 720 leaves 180 px, or 60 units each side after
        // halving. Touch 240/1.5 − 60 = 100.
        assertFits("w1200dp-h900dp-land-mdpi", "translate 0.0 60.0", 150, 240);
    }
}
