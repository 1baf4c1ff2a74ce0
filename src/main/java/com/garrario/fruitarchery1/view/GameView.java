/*
 * Runs a fruit archery round on a SurfaceView. A GameThread drives update, which steps the JBox2D
 * world, spawns fruit, launches arrows and scores hits, and drawFrame, which renders into an
 * 800x480 virtual area letterboxed onto the surface. onTouchEvent aims the bow and releases the
 * current arrow for update to launch. Both methods are synchronized because they share the arrow's
 * state. When arrowsLeft reaches zero, gameOver is set, the thread is stopped and a ScoreReporter
 * passes the score to the activity.
 */
package com.garrario.fruitarchery1.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrario.fruitarchery1.FruitArchery1;
import com.garrario.fruitarchery1.GamePlayActivity;
import com.garrario.fruitarchery1.R;
import com.garrario.fruitarchery1.TrackerType;
import com.garrario.fruitarchery1.entity.Arrow;
import com.garrario.fruitarchery1.entity.Bow;
import com.garrario.fruitarchery1.entity.ContactHandler;
import com.garrario.fruitarchery1.entity.FloatingText;
import com.garrario.fruitarchery1.entity.Fruit;
import com.garrario.fruitarchery1.entity.Hud;
import com.garrario.fruitarchery1.entity.Sprite;
import com.garrario.fruitarchery1.entity.Tree;
import com.garrario.fruitarchery1.engine.GameThread;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
  Context context;
  private GameThread thread;
  /**
   * Because this field is static, every instance shares one world, and it is replaced each time
   * init runs createWorld.
   */
  public static World world;
  
  // effects
  private FloatingText scorePopup;
  
  // sounds
  private SoundPool soundPool;
  private int arrowHitSound;
  private int targetHitSound;
  private int bonusSound;
  
  private Sprite background;
  
  // letterboxing
  private float scale = 1.0F;
  private float offsetX = 0.0F;
  private float offsetY = 0.0F;
  
  private Tree tree;
  private Bow bow;
  private Fruit fruit;
  private Arrow arrow;
  
  private List<Fruit> fruits = new ArrayList<>();
  private List<Arrow> arrows = new ArrayList<>();

  /**
   * Counts updates since the last fruit spawn. Both values start at 0, so the first update spawns
   * a fruit at once.
   */
  private int fruitTimer = 0;
  private int fruitInterval = 0;
  int score = 0;
  
  private Hud hud = null;
  private boolean gameOver;
  private int arrowsLeft = 20;
  /**
   * The score must go above this value to earn a bonus arrow, and the value then rises by 50.
   */
  private int bonusThreshold = 50;

  
  public GameView(Context context) {
    super(context);
    init(context);
  }
  
  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
  
  public GameView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
  
  /*
   * Initialize game
   * 
   * @param context
   */
  private void init(Context context) {
    // This callback is what later starts and stops the thread through surfaceCreated and
    // surfaceDestroyed.
    getHolder().addCallback(this);
    
    // The context must be a GamePlayActivity whose application is FruitArchery1, or the casts here
    // and in stopGame throw ClassCastException.
    this.context = context;
    
    // Get an analytics tracker:
    FruitArchery1 application = (FruitArchery1) ((GamePlayActivity) context).getApplication();
    Tracker t = application.getTracker(TrackerType.APP_TRACKER);
    
    // Send a screen view:
    t.setScreenName("Fruit Archery I Game View");
    t.send(new HitBuilders.AppViewBuilder().build());
    
    ((GamePlayActivity) context).onGameViewCreated();
    
    // load sound
    this.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    arrowHitSound = soundPool.load(context, R.raw.arrow_hit, 1);
    targetHitSound = soundPool.load(context, R.raw.target_hit, 1);
    bonusSound = soundPool.load(context, R.raw.bonus_point, 1);
    
    hud = new Hud(context);
    background = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bg), new PointF(0, 0));

    createWorld();
    tree = new Tree();
    bow = new Bow(new PointF(150f, 314f), BitmapFactory.decodeResource(getResources(), R.drawable.bow));
    spawnArrow();

    // This thread is created but not started. surfaceCreated sees that it is not alive and starts
    // a new GameThread in its place.
    thread = new GameThread(getHolder(), this);
    setFocusable(true);
  }
  
  private void spawnArrow() {
    // Each new arrow starts at the bow's anchor point (150, 314), in state 0.
    arrow = new Arrow(new PointF(150f, 314f), BitmapFactory.decodeResource(getResources(), R.drawable.arrow));
    arrow.bow = bow;
    arrow.state = 0; // waiting to be aimed
    arrow.updateAim();
  }

  /*
   * Create world for the JBox2D engine
   */
  private void createWorld() {
    Vec2 gravity = new Vec2(0f, 10f);
    world = new World(gravity, true);
    world.setContactListener(new ContactHandler());
  }
  
  private void stopGame() {
    // runOnUiThread makes onGameOver run on the UI thread, whichever thread calls stopGame.
    this.thread.setRunning(false);
    ((GamePlayActivity) context).runOnUiThread(new ScoreReporter(this));
  }
  
  /**
   * Releases the SoundPool and clears fruits, hud and scorePopup. It is called from drawFrame only
   * once gameOver is set.
   */
  public void release() {
    fruits = null;
    if (soundPool != null) soundPool.release();
    soundPool = null;    
    hud = null;
    
    scorePopup = null;
  }
  
  public void showPopup(int x, int y, int value) {
    scorePopup = new FloatingText(new PointF(x, y), "+" + value);
  }
  
  /*
   * Draw everything on the screen
   * 
   * @param canvas
   */
  public void drawFrame(Canvas canvas) {
    if (canvas != null) {
      // Clipping to 800x480 after the transform keeps anything from being drawn in the letterbox
      // bars.
      canvas.scale(this.scale, this.scale);
      canvas.translate(this.offsetX, this.offsetY);
      canvas.clipRect(new Rect(0, 0, 800, 480));
      
      if (!gameOver) {
        background.draw(canvas);
        bow.draw(canvas);
        arrow.draw(canvas);
        
        for (Arrow temp: arrows)
          temp.draw(canvas);
          
       for (Fruit tempfruit : fruits) {
          tempfruit.draw(canvas);
        }
       
       if(scorePopup != null && !scorePopup.finished) {
         scorePopup.draw(canvas);
       }
       
       hud.draw(canvas);
      } else {
        release();
        stopGame();
      }
    }
  }
  
  /*
   * Update the game class
   */
  public synchronized void update() {
    if (!gameOver) {
      // update physics
      world.step(1 / 40F, 8, 3);
      world.clearForces();
      
      // state 1: released by the player
      if (arrow.state == 1 && arrow.getBody() != null) {
        // atan2 gives the velocity's direction in radians, between -pi and pi, and that value is
        // used directly as the angular velocity.
        float angle = (float) Math.atan2(arrow.getBody().getLinearVelocity().y, arrow.getBody().getLinearVelocity().x);
        arrow.getBody().setAngularVelocity(angle);
      }
      
      // spawn fruits
      if (fruitTimer == fruitInterval) {
        // The launch angle falls between 263 and 275 degrees and the speed between 60 and 120.
        // Fruit starts at (600, 480), on the bottom edge of the virtual area.
        float launchAngle = (float) Math.toRadians(263 + (Math.random() * 12));
        float launchSpeed = (float) ((Math.random() * 60) + 60);
        
        fruit = new Fruit(new PointF(600f, 480), launchSpeed, launchAngle, context);
        fruits.add(fruit);
        
        fruitTimer = 0;
        // The next gap is 30 to 89 updates, because the cast truncates 30 plus a value in [0, 60).
        fruitInterval = (int) (30 + ((Math.random() * 60)));
      }
      fruitTimer++;
      
      // launch arrows
      if (arrow.state == 1) {
        // The launch reads the bow's pull distance and angle before bow.release is called below.
        arrow.launch(arrow.getPosition(), bow.getPullDistance(), bow.getAngle(), BitmapFactory.decodeResource(getResources(), R.drawable.arrow));
        soundPool.play(arrowHitSound, 1, 1, 0, 0, 1.5f);
        arrow.state = 2; // in flight
        
        bow.release();
      }
      
      // spawn new arrow
      if (arrow.state == 3 || arrow.state == 4) {
        if (arrow.state == 4) {
          arrows.add(arrow);
          
          // Example: an arrow holding three fruit adds three arrows, while a single fruit adds
          // none.
          if (arrow.impaled.size() > 1) {
            arrowsLeft += arrow.impaled.size(); // add to arrows left
            soundPool.play(bonusSound, 1, 1, 0, 0, 1.5f);
          }
        }
        // This is checked only when an arrow finishes, so the game ends once the last arrow is
        // resolved, not at its release.
        if (arrowsLeft == 0) {
          gameOver = true;
        }
        
       spawnArrow();
      }
      
      /*
       * age the arrows kept on screen and remove the finished ones
       */
      for (int arrowNo = arrows.size() - 1; arrowNo >= 0; arrowNo--) {
        // The loop walks backwards so that removing the current arrow does not skip the next one.
        Arrow tempArrow = arrows.get(arrowNo);
        
        tempArrow.age++;
        
        // An arrow moves to state 5 at exactly 900 updates. An arrow already in state 6 has its
        // impaled list emptied and is removed.
        if (tempArrow.age == 900) {
          tempArrow.state = 5;
          tempArrow.bounceCount++;
        } else if (tempArrow.state == 6) {
          for (int fruitNo = tempArrow.impaled.size() - 1; fruitNo >= 0; fruitNo--) {
            tempArrow.impaled.remove(fruitNo);
          }
          
          arrows.remove(tempArrow);
        }
      }
      
      
      // remove fruit from the game because it slipped or was shot
      int fruitNo = fruits.size() - 1;
      while (fruitNo >= 0) {
        Fruit tempFruit = fruits.get(fruitNo);
        
        if (tempFruit.hit) {
          soundPool.play(targetHitSound, 1, 1, 0, 0, 1.5f);
          
          // show score popup
          showPopup((int) tempFruit.position.x, (int) tempFruit.position.y, tempFruit.value);
          
          score += tempFruit.value;
          // Example: with a threshold of 50, a score of 45 plus a 10-point fruit gives 55 > 50,
          // which adds one arrow and raises the threshold to 100. A hit never earns more than one
          // bonus, even if the score jumps past several thresholds.
          if(score > this.bonusThreshold) {
            bonusThreshold += 50;
            arrowsLeft++;
            soundPool.play(bonusSound, 1, 1, 0, 0, 1.5f);
          }
          
          // The hit fruit is credited to the current arrow, and that arrow's impaled count decides
          // the multi-fruit bonus when it finishes.
          arrow.impaled.add(tempFruit);
          
          fruits.remove(tempFruit);
        }
        
        if (tempFruit.fallen) {
          fruits.remove(tempFruit);
          tempFruit.destroy();
        }
        
        fruitNo--;
      }
      
      // score popups
      if(scorePopup != null) {
        scorePopup.update();
        if(scorePopup.finished) {
          scorePopup = null;
        }
      }
      
      // update hud
      hud.setValues(score, arrowsLeft);
    } else {
      stopGame();
    }
  }
  
  public synchronized boolean onTouchEvent(MotionEvent event) {
    // Maps the touch into the 800x480 virtual space by undoing drawFrame's scale and offset.
    float x = (event.getX() / this.scale) - this.offsetX; // Scale x
    float y = (event.getY() / this.scale) - this.offsetY; // Scale y
    
    int action = event.getAction();
    
    if (arrow.state == 0) {
        // Aiming only counts while the touch is left of the bow. Releasing fires only if the bow
        // is pulled, and each shot costs one arrow.
        if (x < bow.origin.x && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
          bow.aimAt(x, y);
          
          arrow.updateAim();
          
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
          if (bow.getPullDistance() > 0) {
            arrow.state = 1;
            arrowsLeft--;
          }
        }
      }
    
    // The event is always consumed, so the view keeps receiving the rest of each gesture.
    return true;
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // get ratio
    float ratio = width / (float) height;
    
    // check ratio and adjust offset accordingly
    if(ratio >= (5f/3f)) { // wider
      // This is the same letterbox fit as in drawing. For example, 1280x720 gives scale 1.5 and
      // offsetX ≈ 26.7.
      scale = height / 480f;
      offsetX = ((width / scale) - 800f) / 2f;
    } else if(ratio < (5f/3f)) { // taller
      scale = width / 800f;
      offsetY = ((height / scale) - 480f) / 2f;
    } 
  }
  
  public void surfaceCreated(SurfaceHolder holder) {
    // A Thread cannot be started twice, so a new GameThread is made whenever the old one is not
    // alive.
    if (!this.thread.isAlive()) {
      this.thread = new GameThread(holder, this);
      this.thread.setRunning(true);
      this.thread.start();
    }
  }
  
  public void surfaceDestroyed(SurfaceHolder holder) {
    boolean retry = true;
    this.thread.setRunning(false);
    // join is retried after each interruption, so this callback returns only after the game thread
    // has ended.
    while (retry)
      try {
        this.thread.join();
        retry = false;
      } catch (InterruptedException ignored) {
      }
  }
}
