/*
 * Fits a fixed 800x480 layout to the display, scaling it evenly and centring it along whichever
 * axis has room left over. The constructor reads the display once to set scale and offset.
 * dispatchDraw applies them to the canvas, and dispatchTouchEvent undoes them on touches, so
 * drawing and input agree.
 */
package com.garrario.fruitarchery1.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ScaledFrameLayout extends FrameLayout {
  private float scale = 1.0F;
  private float offsetX = 0.0F;
  private float offsetY = 0.0F;
  
  public ScaledFrameLayout(Context context) {
    this(context, null);
  }
  
  public ScaledFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public ScaledFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    // get display dimensions
    DisplayMetrics metrics = new DisplayMetrics();
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    display.getMetrics(metrics);
    
    // store width and height as width being larger of the two values
    int width;
    int height;
    // The longer side is always taken as width, so the fit assumes landscape whatever the current
    // orientation.
    if(metrics.widthPixels > metrics.heightPixels) {
      width = metrics.widthPixels;
      height = metrics.heightPixels;
    } else {
      width = metrics.heightPixels;
      height = metrics.widthPixels;
    }
    
    // check ratio
    float ratio = width / (float) height;
    // Example: a 1920x1080 display gives a ratio of 1.78, so scale = 1080/480 = 2.25 and offsetX =
    // (853.3 - 800)/2 ≈ 26.7 virtual pixels at each side.
    if(ratio >= (5f/3f)) { // wider
      scale = height / 480f;
      offsetX = ((width / scale) - 800f) / 2f;
    } else if(ratio < (5f/3f)) { // taller
      scale = width / 800f;
      offsetY = ((height / scale) - 480f) / 2f;
    }

  }

  @Override
  public void dispatchDraw(Canvas canvas) {   
    canvas.save();
    canvas.scale(scale, scale);
    // Scaling comes before translating, so the offsets are in virtual units and a point p lands at
    // (p + offset) * scale.
    canvas.translate(offsetX, offsetY);
    super.dispatchDraw(canvas);
    canvas.restore();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // This is the inverse of the draw transform: divide by scale first, then subtract the offset.
    ev.setLocation((ev.getX() / scale) - offsetX, (ev.getY() / scale) - offsetY); // Apply transformation adjustments
    return super.dispatchTouchEvent(ev);
  }
  
}
