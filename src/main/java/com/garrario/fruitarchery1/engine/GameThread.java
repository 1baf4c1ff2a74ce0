/*
 * Drives GameView from its own thread. Each pass locks the surface canvas, lets the view update
 * and then draw, posts the canvas, and sleeps off the rest of the frame budget. The loop ends once
 * another thread calls setRunning(false), which is why the flag is volatile.
 */
package com.garrario.fruitarchery1.engine;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.garrario.fruitarchery1.view.GameView;

/**
 * Game loop: while running, updates the game and draws a frame on the locked canvas, about 40
 * times a second to match the world's 1/40 s step.
 */
public class GameThread extends Thread {

    /**
     * Integer division gives 25 ms.
     */
    private static final long FRAME_MILLIS = 1000 / 40;

    private final SurfaceHolder surfaceHolder;
    private final GameView gameView;
    private volatile boolean running;

    public GameThread(SurfaceHolder surfaceHolder, GameView gameView) {
        this.surfaceHolder = surfaceHolder;
        this.gameView = gameView;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface is not ready; update still runs and
                // drawFrame then receives null.
                canvas = surfaceHolder.lockCanvas();
                gameView.update();
                gameView.drawFrame(canvas);
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // A 10 ms frame sleeps 15 ms. A frame over 25 ms skips the sleep, so slow frames lower
            // the rate instead of being made up.
            long wait = FRAME_MILLIS - (System.currentTimeMillis() - start);
            if (wait > 0) {
                try {
                    // An interrupt only cuts the wait short; the loop then rechecks running.
                    sleep(wait);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
