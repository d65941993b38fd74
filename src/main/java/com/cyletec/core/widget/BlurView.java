/*
 * Custom view that shows a blurred copy of what the activity's decor view draws beneath it. On
 * attach it registers a pre-draw listener on the decor view. Before each frame the listener calls
 * prepare to build the RenderScript blur and down-sampled bitmaps, draws the decor into the small
 * bitmap offset to this view's position, and blurs it. onDraw then stretches the result over the
 * view and paints the overlay color on top. isRendering and renderingCount keep this view from
 * drawing itself into its own source, and detaching frees bitmaps, allocations and scripts.
 */
package com.cyletec.core.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyletec.core.R;

@SuppressLint("LogNotTimber")
public class BlurView extends View {

  private static final String TAG = "BlurView";
  private static final int DEFAULT_RADIUS_BLUR = 10;
  private static final int DEFAULT_DOWN_SAMPLING_FACTOR = 4;
  private static final int DEFAULT_OVERLAY_BLUR_COLOR = 0x00ffffff;

  /**
   * True when this view is under a different root than the decor view, so the listener must
   * invalidate after every blur.
   */
  private boolean differentRoot;

  private float blurRadius;

  /**
   * Ratio of view size to bitmap size; prepare may raise it so that the script radius stays at
   * most 25.
   */
  private float downSamplingFactor;

  private int overlayColor;

  private RenderScript renderScript;

  private boolean isRendering;

  private View decorView;

  private Bitmap bitmapToBlur;

  private Bitmap blurredBitmap;

  private Canvas blurringCanvas;

  private ScriptIntrinsicBlur blurScript;

  private Allocation blurInput;

  private Allocation blurOutput;

  /**
   * Set by the radius and factor setters so that the next prepare recomputes the script radius.
   */
  private boolean isOptionBlurChanged;

  /**
   * Number of decor captures in progress; draw skips super.draw while it is positive.
   */
  private int renderingCount;

  private final Rect rectSource;

  private final Rect rectDestination;

  private final ViewTreeObserver.OnPreDrawListener preDrawListener =
      new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          final int[] location = new int[2];

          // Saved so that a bitmap reallocated by prepare can be detected and force a redraw.
          final Bitmap oldBmp = blurredBitmap;
          final View decor = decorView;
          if (decor != null && isShown() && prepare()) {
            final boolean redrawBitmap = blurredBitmap != oldBmp;
            decor.getLocationOnScreen(location);
            // x and y become this view's offset inside the decor, its screen position minus the
            // decor's; e.g. a decor at (0,50) and this view at (20,300) give (20,250).
            int x = -location[0];
            int y = -location[1];

            getLocationOnScreen(location);
            x += location[0];
            y += location[1];

            // Clears to the overlay's RGB with zero alpha, so areas the decor leaves transparent
            // hold no stale pixels.
            bitmapToBlur.eraseColor(overlayColor & 0x00ffffff);

            final int rc = blurringCanvas.save();
            isRendering = true;
            renderingCount++;
            try {
              // Scaling before translating puts the translate in decor coordinates. E.g. a 400x200
              // view with factor 4 gets a 100x50 bitmap and a scale of 0.25.
              blurringCanvas.scale(1f * bitmapToBlur.getWidth() / getWidth(),
                  1f * bitmapToBlur.getHeight() / getHeight());
              blurringCanvas.translate(-x, -y);
              if (decor.getBackground() != null) {
                decor.getBackground().draw(blurringCanvas);
              }
              decor.draw(blurringCanvas);
            } catch (RuntimeException e) {
              Log.d(TAG, "Error " + e.getMessage());
            } finally {
              isRendering = false;
              renderingCount--;
              blurringCanvas.restoreToCount(rc);
            }

            blur(bitmapToBlur, blurredBitmap);

            // A new bitmap, or a decor under another root, means nothing else will redraw this
            // view, so onDraw is requested here.
            if (redrawBitmap || differentRoot) {
              invalidate();
            }
          }

          // Returning true lets the pending frame proceed.
          return true;
        }
      };

  public BlurView(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.BlurView);
    blurRadius =
        a.getDimension(R.styleable.BlurView_blur_radius, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            DEFAULT_RADIUS_BLUR,
            context.getResources().getDisplayMetrics()));
    downSamplingFactor =
        a.getFloat(R.styleable.BlurView_down_sample_factor, DEFAULT_DOWN_SAMPLING_FACTOR);
    overlayColor = a.getColor(R.styleable.BlurView_overlay_color, DEFAULT_OVERLAY_BLUR_COLOR);
    a.recycle();

    rectSource = new Rect();
    rectDestination = new Rect();
  }

  private void releaseBitmap() {
    if (blurInput != null) {
      blurInput.destroy();
      blurInput = null;
    }
    if (blurOutput != null) {
      blurOutput.destroy();
      blurOutput = null;
    }
    if (bitmapToBlur != null) {
      bitmapToBlur.recycle();
      bitmapToBlur = null;
    }
    if (blurredBitmap != null) {
      blurredBitmap.recycle();
      blurredBitmap = null;
    }
  }

  private void releaseScript() {
    if (renderScript != null) {
      renderScript.destroy();
      renderScript = null;
    }

    if (blurScript != null) {
      blurScript.destroy();
      blurScript = null;
    }
  }

  /**
   * Copies the source into the input allocation, blurs it into the output and copies the result
   * back; prepare must have returned true so that every allocation and the script exist.
   */
  protected void blur(Bitmap bitmapToBlur, Bitmap blurredBitmap) {
    blurInput.copyFrom(bitmapToBlur);
    blurScript.setInput(blurInput);
    blurScript.forEach(blurOutput);
    blurOutput.copyTo(blurredBitmap);
  }

  @Override
  public void draw(Canvas canvas) {
    // During a capture this view sits inside the decor being drawn, and drawing its old blur there
    // would feed it back into the new source.
    if (isRendering) {
      // Quit here, don't draw views above blur view
      Log.d(TAG, "Quit here, don't draw views above blur view");
    } else if (renderingCount <= 0) {
      super.draw(canvas);
    }
  }

  /**
   * The rects start at (0,0), so the down-sampled bitmap is stretched over the whole view. The
   * overlay is painted on top; with a null bitmap only the overlay is drawn.
   */
  protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
    if (blurredBitmap != null) {
      rectSource.right = blurredBitmap.getWidth();
      rectSource.bottom = blurredBitmap.getHeight();
      rectDestination.right = getWidth();
      rectDestination.bottom = getHeight();
      canvas.drawBitmap(blurredBitmap, rectSource, rectDestination, null);
    }
    canvas.drawColor(overlayColor);
  }

  protected View getActivityDecorView() {
    Context ctx = getContext();
    if (ctx instanceof ContextWrapper) {
      ctx = ((ContextWrapper) ctx).getBaseContext();
    }
    if (ctx instanceof Activity) {
      return ((Activity) ctx).getWindow().getDecorView();
    } else {
      return null;
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    decorView = getActivityDecorView();
    if (decorView != null) {
      decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
      differentRoot = decorView.getRootView() != getRootView();
      if (differentRoot) {
        decorView.postInvalidate();
      }
    } else {
      differentRoot = false;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Removing the listener before release stops a later pre-draw from running on freed bitmaps.
    if (decorView != null) {
      decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
    release();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawBlurredBitmap(canvas, blurredBitmap, overlayColor);
  }

  /**
   * Returns whether the script and both bitmaps are ready for the current size; a zero radius
   * frees everything and turns the blur off.
   */
  protected boolean prepare() {
    if (blurRadius == 0) {
      release();
      return false;
    }

    if (isOptionBlurChanged || renderScript == null) {
      boolean error = false;
      if (renderScript == null) {
        try {
          renderScript = RenderScript.create(getContext());
          blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        } catch (RSRuntimeException e) {
          Log.d(TAG, "error " + e.getMessage());
          releaseScript();
          error = true;
        }
      }
      if (error) {
        return false;
      }
      isOptionBlurChanged = false;

      // The radius is in bitmap pixels and ScriptIntrinsicBlur accepts at most 25, so a larger
      // value raises the factor instead. E.g. a radius of 160 with factor 4 gives 40, so the
      // factor becomes 4*40/25 = 6.4 and the radius 25.
      float radius = blurRadius / downSamplingFactor;
      if (radius > 25) {
        downSamplingFactor = downSamplingFactor * radius / 25;
        radius = 25;
      }
      blurScript.setRadius(radius);
    }

    final int width = getWidth();
    final int height = getHeight();

    // Each side is kept at least 1 pixel because a zero-size bitmap cannot be created; e.g. a view
    // 3 pixels wide with factor 4 would otherwise give 0.
    final int scaledWidth = Math.max(1, (int) (width / downSamplingFactor));
    final int scaledHeight = Math.max(1, (int) (height / downSamplingFactor));

    // Bitmaps and allocations are rebuilt only when they are missing or the scaled size has
    // changed.
    if (blurringCanvas == null || blurredBitmap == null
        || blurredBitmap.getWidth() != scaledWidth
        || blurredBitmap.getHeight() != scaledHeight) {
      releaseBitmap();

      // Stays false unless every bitmap and allocation was created
      boolean ready = false;
      try {
        bitmapToBlur = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmapToBlur == null) {
          return false;
        }

        blurringCanvas = new Canvas(bitmapToBlur);
        blurInput = Allocation.createFromBitmap(renderScript, bitmapToBlur,
            Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        blurOutput = Allocation.createTyped(renderScript, blurInput.getType());

        blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (blurredBitmap == null) {
          return false;
        }
        ready = true;

      } catch (OutOfMemoryError e) {
        Log.d(TAG, "Error " + e.getMessage());
      } finally {
        // After an early return or an OutOfMemoryError, this frees the partial set so that blur
        // never runs with mismatched allocations.
        if (!ready) {
          releaseBitmap();
        }
      }
      if (!ready) {
        return false;
      }
    }
    return true;
  }

  protected void release() {
    releaseBitmap();
    releaseScript();
  }

  /**
   * Only flags the change; prepare applies the new radius on the next pre-draw.
   */
  public void setBlurRadius(float radius) {
    if (blurRadius != radius) {
      blurRadius = radius;
      isOptionBlurChanged = true;
      invalidate();
    }
  }

  /**
   * The bitmaps are freed at once because their size depends on the factor; a factor of zero or
   * less would give no usable size.
   */
  public void setDownsampleFactor(float factor) {
    if (factor <= 0) {
      throw new IllegalArgumentException("Downsample factor must be greater than 0.");
    }

    if (downSamplingFactor != factor) {
      downSamplingFactor = factor;
      isOptionBlurChanged = true;
      releaseBitmap();
      invalidate();
    }
  }

  /**
   * The overlay affects only drawing, so no bitmap or script has to be rebuilt.
   */
  public void setOverlayColor(int color) {
    if (overlayColor != color) {
      overlayColor = color;
      invalidate();
    }
  }
}
