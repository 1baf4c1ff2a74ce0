/*
 * Drives GameView one update and drawFrame per frame onto a RecordingCanvas, as GameThread would,
 * after starting GamePlayActivity. Private fields are read and written by reflection to stage
 * scenes: fruit timer, arrows left, bonus threshold and injected fruit. Arrow states seen here are
 * 0 before firing, 2 in flight, 3 ended without fruit, 4 stuck with fruit and 5 fading.
 */
package com.garrario.fruitarchery1.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garrario.fruitarchery1.GamePlayActivity;
import com.garrario.fruitarchery1.R;
import com.garrario.fruitarchery1.RecordingCanvas;
import com.garrario.fruitarchery1.entity.Arrow;
import com.garrario.fruitarchery1.entity.Bow;
import com.garrario.fruitarchery1.entity.Fruit;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** GameView driven frame by frame as GameThread drives it. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private GamePlayActivity activity;
    private GameView view;
    private final RecordingCanvas canvas = new RecordingCanvas();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // GameView is the first child of the layout root under the content view.
        view = (GameView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        set("fruitTimer", 1); // no fruit is thrown unless a test asks for one
    }

    /**
     * Field names must match GameView exactly; a rename breaks these tests only when they run.
     */
    private Object get(String name) throws Exception {
        Field field = GameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    private void set(String name, Object value) throws Exception {
        Field field = GameView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(view, value);
    }

    /**
     * Same order as GameThread: update, then draw.
     */
    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            view.update();
            view.drawFrame(canvas);
        }
    }

    private void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Draws at (x, y) and lets go, then runs the frame that launches the arrow. */
    private Arrow shoot(float x, float y) throws Exception {
        Arrow arrow = (Arrow) get("arrow");
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The release only readies the shot; this frame launches it.
        frames(1);
        return arrow;
    }

    /** A fruit at rest where the arrow is now, so the next step hits it. */
    private Fruit fruitOn(Arrow arrow) throws Exception {
        // Placed on the arrow's current position and added straight to the list, skipping the
        // throw timer.
        Fruit fruit = new Fruit(new PointF(arrow.getPosition().x, arrow.getPosition().y), 0, 0, activity);
        ((List) get("fruits")).add(fruit);
        return fruit;
    }

    private void flyOut(Arrow arrow) {
        // Capped at 200 frames so an arrow that never leaves state 2 cannot hang the test.
        for (int i = 0; i < 200 && arrow.state == 2; i++) {
            frames(1);
        }
        frames(1); // the update that readies the next arrow
    }

    private boolean played(int sound) throws Exception {
        // The shadow SoundPool remembers every resource played.
        return shadowOf((SoundPool) get("soundPool")).wasResourcePlayed(sound);
    }

    @Test
    public void surfaceRunsTheGameLoopUntilDestroyed() throws Exception {
        set("fruitTimer", 0);
        // Starts a real GameThread. With the timer at 0 a fruit is thrown almost at once; the test
        // polls up to 200 × 10 ms for it.
        view.surfaceCreated(view.getHolder());
        List fruits = (List) get("fruits");
        for (int i = 0; i < 200 && fruits.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, fruits.size());
        view.surfaceDestroyed(view.getHolder());
        // surfaceDestroyed only returns once the thread has stopped, so isAlive is already false.
        assertFalse(((Thread) get("thread")).isAlive());
    }

    @Test
    public void aimingPullsTheStringAndLettingGoFiresTheArrow() throws Exception {
        Bow bow = (Bow) get("bow");
        touch(MotionEvent.ACTION_DOWN, 50, 350);
        // From the touch, dx is −100 and dy 36. atan2(36, −100) + π ≈ 5.94 rad, about 20 degrees
        // above level, pointing from the touch back through the bow.
        assertEquals(Math.atan2(36, -100) + Math.PI, bow.getAngle(), 1e-5);
        assertTrue(bow.getPullDistance() > 0);
        Arrow arrow = (Arrow) get("arrow");
        // The unfired arrow sits 87 px from the bow's middle along the aim.
        assertEquals(bow.midX + Math.cos(bow.getAngle()) * 87, arrow.getPosition().x, 1e-3);
        assertEquals(bow.midY + Math.sin(bow.getAngle()) * 87, arrow.getPosition().y, 1e-3);

        touch(MotionEvent.ACTION_UP, 50, 350);
        frames(1);
        assertEquals(2, arrow.state);
        assertNotNull(arrow.getBody());
        // Launching takes one arrow from the starting 20.
        assertEquals(19, get("arrowsLeft"));
        assertTrue(played(R.raw.arrow_hit));
        float startX = arrow.getPosition().x;
        frames(5);
        assertTrue(arrow.getPosition().x > startX);
    }

    @Test
    public void touchesRightOfTheBowOrWithoutPullFireNothing() throws Exception {
        Bow bow = (Bow) get("bow");
        Arrow arrow = (Arrow) get("arrow");
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        // A touch right of the bow (x 300 > 150) leaves the angle at 0.
        assertEquals(0, bow.getAngle(), 0);
        touch(MotionEvent.ACTION_UP, 300, 200);
        touch(MotionEvent.ACTION_DOWN, 120, 314); // left of the bow, too close to pull
        assertEquals(0, bow.getPullDistance(), 0);
        touch(MotionEvent.ACTION_UP, 120, 314);
        frames(1);
        // With no pull the release fires nothing: the arrow stays at state 0 and no arrow is
        // spent.
        assertEquals(0, arrow.state);
        assertEquals(20, get("arrowsLeft"));
    }

    @Test
    public void fruitIsThrownOnTheTimerAndRemovedWhenItFallsUnhit() throws Exception {
        set("fruitTimer", 0);
        frames(1);
        List fruits = (List) get("fruits");
        // With the timer at 0, one frame throws exactly one fruit and draws a new interval of 30
        // to 90 frames.
        assertEquals(1, fruits.size());
        int interval = (Integer) get("fruitInterval");
        assertTrue(interval >= 30 && interval <= 90);
        Fruit fruit = (Fruit) fruits.get(0);
        assertEquals(600, fruit.position.x, 1);
        set("fruitInterval", -1);
        frames(10);
        assertTrue(fruit.position.y < 470);
        // Up to 400 frames for the fruit to fall out; leaving sets fallen and removes it from the
        // list.
        for (int i = 0; i < 400 && !fruits.isEmpty(); i++) {
            frames(1);
        }
        assertTrue(fruit.fallen);
        assertTrue(fruits.isEmpty());
    }

    @Test
    public void hitFruitScoresRidesTheArrowAndGivesABonusArrowPastFifty() throws Exception {
        // 45 plus one fruit's value crosses the bonusThreshold of 50, which then moves to 100.
        view.score = 45;
        // From (0, 314), level with the bow and 150 px away, so the shot is level at the capped
        // pull.
        Arrow arrow = shoot(0, 314);
        Fruit fruit = fruitOn(arrow);
        // Two frames let the contact register and be scored.
        frames(2);
        assertTrue(fruit.hit);
        assertEquals(45 + fruit.value, view.score);
        assertEquals(20, get("arrowsLeft")); // 19 after the shot, one back for passing 50
        assertEquals(100, get("bonusThreshold"));
        // A hit fruit moves from fruits onto the arrow's impaled list.
        assertTrue(arrow.impaled.contains(fruit));
        assertFalse(((List) get("fruits")).contains(fruit));
        assertNotNull(get("scorePopup"));
        assertTrue(played(R.raw.target_hit));

        flyOut(arrow);
        assertEquals(4, arrow.state); // one fruit: stuck, no arrows back
        assertEquals(20, get("arrowsLeft"));
        // A stuck arrow stays in arrows to be drawn.
        assertTrue(((List) get("arrows")).contains(arrow));
    }

    @Test
    public void arrowWithTwoFruitSticksGivesThemBackAndFadesAfter900Updates() throws Exception {
        set("arrowsLeft", 1);
        set("bonusThreshold", 1000);
        Arrow arrow = shoot(0, 314);
        fruitOn(arrow);
        fruitOn(arrow);
        frames(2);
        // arrowsLeft goes 1 to 0 at the shot, then up 2 for the two fruit. The 1000 threshold
        // keeps a score bonus from adding to that.
        flyOut(arrow);
        assertEquals(4, arrow.state);
        assertEquals(2, get("arrowsLeft")); // the last arrow's refund keeps the game going
        assertFalse((Boolean) get("gameOver"));
        assertTrue(played(R.raw.bonus_point));

        List arrows = (List) get("arrows");
        // Together with flyOut's last frame, the switch to state 5 lands on the frame after these
        // 898.
        frames(898);
        assertEquals(4, arrow.state);
        frames(1);
        assertEquals(5, arrow.state);
        // Twelve more frames finish the fade and remove the arrow.
        frames(12);
        assertFalse(arrows.contains(arrow));
    }

    @Test
    public void arrowFlightEndsPastTheRightOrBottomEdge() throws Exception {
        // With no fruit, the level shot passes x 800, ends in state 3, loses its body, and a new
        // arrow is readied.
        Arrow empty = shoot(0, 314);
        flyOut(empty);
        assertEquals(3, empty.state); // flew through the tree
        assertTrue(empty.getPosition().x > 800);
        assertNull(empty.getBody());
        assertNotSame(empty, get("arrow"));

        // Only 80 px left of the bow, just beyond the 78 px with no pull, so the weak shot drops
        // out past y 480.
        Arrow weak = shoot(70, 314);
        flyOut(weak);
        assertEquals(3, weak.state);
        assertTrue(weak.getPosition().y > 480);
        // Arrows that end without fruit are dropped from arrows, unlike stuck ones.
        assertFalse(((List) get("arrows")).contains(weak));
    }

    @Test
    public void hudShowsScoreArrowIconAndArrowsLeft() throws Exception {
        view.score = 30;
        set("arrowsLeft", 7);
        frames(1);
        assertTrue(canvas.calls.contains("text Score 30"));
        assertTrue(canvas.calls.contains("bitmap 310.0 445.0"));
        // The arrows-left text is drawn with a leading space, hence two spaces after "text".
        assertTrue(canvas.calls.contains("text  7"));
    }

    @Test
    public void lastArrowEndingStopsTheGameAndReportsTheScore() throws Exception {
        set("arrowsLeft", 1);
        view.score = 70;
        // The last arrow ends with no fruit, which sets gameOver and calls onGameOver with the
        // score.
        flyOut(shoot(0, 314));
        assertTrue((Boolean) get("gameOver"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("70"));
    }

    /** Fits the surface, then checks that a touch aims as one at (50, 350) and how frames sit. */
    private void assertFits(int width, int height, float touchX, float touchY, String translate)
            throws Exception {
        // A reference bow aimed at design point (50, 350); each screen's touch must map back to
        // that aim.
        Bow expected = new Bow(new PointF(150f, 314f), null);
        expected.aimAt(50, 350);
        // Cleared so calls 0 and 1 are this frame's transforms.
        canvas.calls.clear();
        view.surfaceChanged(view.getHolder(), 0, width, height);
        touch(MotionEvent.ACTION_DOWN, touchX, touchY);
        assertEquals(expected.getAngle(), ((Bow) get("bow")).getAngle(), 1e-5);
        frames(1);
        assertEquals("scale 1.5 1.5", canvas.calls.get(0));
        assertEquals(translate, canvas.calls.get(1));
    }

    @Test
    public void surfaceIsLetterboxedAndTouchesMappedBack() throws Exception {
        // On 1800×720, 375/1.5 − 200 = 50 and 525/1.5 = 350.
        assertFits(1800, 720, 375, 525, "translate 200.0 0.0"); // wide: bars left and right
        view = new GameView(activity);
        // On 1200×900, 75/1.5 = 50 and 615/1.5 − 60 = 350.
        assertFits(1200, 900, 75, 615, "translate 0.0 60.0"); // tall: bars above and below
    }
}
