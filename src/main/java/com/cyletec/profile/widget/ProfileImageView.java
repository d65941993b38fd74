/*
 * Draws a profile picture as a rounded rectangle filled through a BitmapShader, with a stroked
 * border. When there is no image, it draws a tinted, centered placeholder with its own border
 * color instead. The constructor fills the colors, widths, radius and placeholder from XML
 * attributes. setup then turns the drawables into bitmaps, fits a centered square inside the
 * padding and aligns the shader to it. setup does nothing while the view has no size, so
 * onSizeChanged and setImageDrawable run it again; protected getters expose the rect, radius,
 * placeholder and its paint to subclasses that draw on top.
 */
package com.cyletec.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyletec.profile.R;
import com.cyletec.utils.extensions.common.DrawableKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

import timber.log.Timber;

public class ProfileImageView extends AppCompatImageView {

    @NonNull
    public static final Companion Companion = new Companion(null);
    private static final int DEFAULT_BORDER_WIDTH = 1;
    @ColorInt
    private static final int DEFAULT_COLOR = Color.BLACK;

    @NonNull
    private static final String TAG;

    @NonNull
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private static final float DEFAULT_CORNER_RADIUS = 100f;

    private static final float PLACEHOLDER_SCALE = 0.7f;

    /**
     * Bitmap form of the current drawable; when it is null, onDraw takes the placeholder branch.
     */
    @Nullable
    private Bitmap bitmap;

    /**
     * The border square inset by borderWidth − 1; both the image and the border stroke are drawn
     * on this rect.
     */
    @NonNull
    private final RectF drawableRect = new RectF();

    @Nullable
    private Bitmap placeHolderBitmap;

    @NonNull
    private Paint placeHolderBitmapPaint = new Paint();

    private float cornerRadius = DEFAULT_CORNER_RADIUS;

    private int borderWidth = DEFAULT_BORDER_WIDTH;

    @NonNull
    private final Paint borderPaint = new Paint();

    /**
     * Bitmap size, kept so that updateShaderMatrix can compute the scale.
     */
    private int bitmapHeight;
    private int bitmapWidth;

    @Nullable
    private BitmapShader bitmapShader;

    @NonNull
    private final RectF borderRect = new RectF();

    private int borderColor = DEFAULT_COLOR;

    private int placeHolderTint = Color.WHITE;

    private int placeHolderBorderColor = DEFAULT_COLOR;

    @NonNull
    private final Matrix shaderMatrix = new Matrix();

    @NonNull
    private final Paint bitmapPaint = new Paint();

    @Nullable
    private Drawable placeholderDrawable;

    /**
     * Holds no state and has no members besides its constructors.
     */
    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ProfileImageView(Context context) {
        super(context);
        setup();
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ProfileImageView,
                defStyleAttr, 0);
        this.borderWidth = typedArray.getDimensionPixelSize(R.styleable.ProfileImageView_profile_border_width,
                DEFAULT_BORDER_WIDTH);
        this.borderColor = typedArray.getColor(R.styleable.ProfileImageView_profile_border_color,
                DEFAULT_COLOR);
        this.placeHolderBorderColor = typedArray.getColor(R.styleable.ProfileImageView_profile_place_holder_border_color, DEFAULT_COLOR);
        this.placeHolderTint = typedArray.getColor(R.styleable.ProfileImageView_profile_place_holder_tint, Color.WHITE);
        // The placeholder falls back to icon_profile_editphoto when the attribute is absent. The
        // other defaults are a 100 px radius and a 1 px black border.
        this.placeholderDrawable = AppCompatResources.getDrawable(context,
                typedArray.getResourceId(R.styleable.ProfileImageView_profile_place_holder,
                        R.drawable.icon_profile_editphoto));
        this.cornerRadius = typedArray.getDimension(R.styleable.ProfileImageView_profile_corner_radius,
                DEFAULT_CORNER_RADIUS);
        typedArray.recycle();
        setup();
    }

    /**
     * Returns the largest square that fits inside the padding, centered along the longer axis.
     * Example: a 200×120 view with 10 px padding gives 180×100 available, side 100, left 10 + 40 =
     * 50 and top 10, so the rect is (50, 10, 150, 110).
     */
    private final RectF calculateBounds() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int sideLength = RangesKt.coerceAtMost(availableWidth, availableHeight);

        float left = getPaddingLeft() + ((availableWidth - sideLength) / 2f);
        float top = getPaddingTop() + ((availableHeight - sideLength) / 2f);
        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered at its intrinsic
     * size into a new ARGB_8888 bitmap.
     */
    @Nullable
    private final Bitmap getBitmapFromDrawable(@Nullable Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap createdBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    BITMAP_CONFIG);
            Canvas canvas = new Canvas(createdBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            bitmap = createdBitmap;
        } catch (IllegalArgumentException e) {
            Timber.e(e, e.getLocalizedMessage());
        }
        return bitmap;
    }

    private final void setup() {
        // Before the first layout both sizes are 0 and nothing is prepared, so the constructor
        // call usually has no effect and onSizeChanged does the work.
        if (getWidth() != 0 || getHeight() != 0) {
            this.placeHolderBitmap = getBitmapFromDrawable(this.placeholderDrawable);
            Bitmap placeHolderBitmap = this.placeHolderBitmap;
            if (placeHolderBitmap != null) {
                // The placeholder is replaced with the result of scaleBy at factor 0.7 before
                // onDraw centers it.
                this.placeHolderBitmap = DrawableKt.scaleBy(placeHolderBitmap, 0.7f);
            }
            this.bitmap = getBitmapFromDrawable(getDrawable());
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                // CLAMP extends the edge pixels wherever the scaled bitmap falls short of the
                // rect, for example after the translation is rounded.
                this.bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.bitmapHeight = bitmap.getHeight();
                this.bitmapWidth = bitmap.getWidth();
                this.bitmapPaint.setAntiAlias(true);
                this.bitmapPaint.setShader(this.bitmapShader);
            }
            Paint borderPaint = this.borderPaint;
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth((float) this.borderWidth);
            Paint placeHolderBitmapPaint = this.placeHolderBitmapPaint;
            placeHolderBitmapPaint.setAntiAlias(true);
            // SRC_IN with a solid color repaints the placeholder's pixels in placeHolderTint and
            // keeps their alpha.
            placeHolderBitmapPaint.setColorFilter(new PorterDuffColorFilter(this.placeHolderTint, PorterDuff.Mode.SRC_IN));
            this.borderRect.set(calculateBounds());
            this.drawableRect.set(this.borderRect);
            int borderWidth = this.borderWidth;
            // The inset is one pixel less than the border width, so the image edge lies under the
            // stroke: borderWidth 3 shrinks each side by 2, and borderWidth 1 changes nothing.
            if (borderWidth > 0) {
                this.drawableRect.inset(((float) borderWidth) - 1.0f, ((float) borderWidth) - 1.0f);
            }
            updateShaderMatrix();
            invalidate();
        }
    }

    /**
     * Center-crop: the bitmap is scaled to cover drawableRect on both axes, and the overflow is
     * centered. Example: a 400×200 bitmap in a 100×100 rect gives 400·100 > 100·200, so the scale
     * is 0.5 and dx = (100 − 200)·0.5 = −50. The translate then uses (int)(−49.5) = −49 plus
     * rect.left.
     */
    private final void updateShaderMatrix() {
        float scaleX;
        float dx;
        float dy;
        float scaleY;
        this.shaderMatrix.set(null);
        float baseOffset = (float) 0;
        // Aspect ratios are compared by cross-multiplying: the test is true when the bitmap is
        // relatively wider than the rect, so the height sets the scale.
        if (((float) this.bitmapWidth) * this.drawableRect.height() > this.drawableRect.width() * ((float) this.bitmapHeight)) {
            scaleY = this.drawableRect.height() / ((float) this.bitmapHeight);
            dx = ((this.drawableRect.width() - (((float) this.bitmapWidth) * scaleY)) * 0.5f) + baseOffset;
            scaleX = scaleY;
            dy = baseOffset;
        } else {
            scaleX = this.drawableRect.width() / ((float) this.bitmapWidth);
            dx = baseOffset;
            dy = ((this.drawableRect.height() - (((float) this.bitmapHeight) * scaleX)) * 0.5f) + baseOffset;
            scaleY = scaleX;
        }
        this.shaderMatrix.setScale(scaleX, scaleY);
        Matrix matrix = this.shaderMatrix;
        RectF rectF = this.drawableRect;
        matrix.postTranslate(((float) ((int) (dx + 0.5f))) + rectF.left, ((float) ((int) (dy + 0.5f))) + rectF.top);
        BitmapShader bitmapShader = this.bitmapShader;
        // The shader stays null until a bitmap has been converted, so no matrix is applied while
        // there is no image.
        if (bitmapShader != null) {
            bitmapShader.setLocalMatrix(this.shaderMatrix);
        }
    }

    @Nullable
    protected final Bitmap getBitmap() {
        return this.bitmap;
    }

    protected final int getBorderWidth() {
        return this.borderWidth;
    }

    protected final float getCornerRadius() {
        return this.cornerRadius;
    }

    @NonNull
    protected final RectF getDrawableRect() {
        return this.drawableRect;
    }

    @Nullable
    protected final Bitmap getPlaceHolderBitmap() {
        return this.placeHolderBitmap;
    }

    @NonNull
    protected final Paint getPlaceHolderBitmapPaint() {
        return this.placeHolderBitmapPaint;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        // Nothing is drawn until the view has a size. super.onDraw is not called, so the image
        // reaches the screen only through the shader in bitmapPaint.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        Paint borderPaint;
        int newColor;
        Bitmap placeHolderBitmap;
        Paint placeHolderBitmapPaint;

        // The placeholder appears only when there is no image, and it is centered on the canvas
        // size rather than on drawableRect.
        if (this.bitmap == null && (placeHolderBitmap = this.placeHolderBitmap) != null) {
            float left = (((float) canvas.getWidth()) - ((float) placeHolderBitmap.getWidth())) / ((float) 2);
            float top = (((float) canvas.getHeight()) - ((float) placeHolderBitmap.getHeight())) / ((float) 2);
            placeHolderBitmapPaint = this.placeHolderBitmapPaint;
            canvas.drawBitmap(placeHolderBitmap, left, top, placeHolderBitmapPaint);
        }

        if (this.bitmap == null) {
            borderPaint = this.borderPaint;
            newColor = this.placeHolderBorderColor;
        } else {
            newColor = this.borderColor;
            borderPaint = this.borderPaint;

            RectF drawableRect = this.drawableRect;
            float cornerRadius = this.cornerRadius;
            canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, this.bitmapPaint);
        }
        // The color comes from the branch above: placeHolderBorderColor without an image and
        // borderColor with one. A width of zero or less skips the stroke.
        borderPaint.setColor(newColor);
        if (this.borderWidth > 0) {
            RectF drawableRect = this.drawableRect;
            float cornerRadius = this.cornerRadius;
            canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, this.borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    /**
     * These setters only store values; the shader, rects and paints keep their state until setup
     * runs again.
     */
    protected final void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    protected final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    protected final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The new drawable is converted again and the shader rebuilt. While the view has no size,
        // setup skips the work and onSizeChanged picks it up later.
        setup();
    }

    protected final void setPlaceHolderBitmap(@Nullable Bitmap bitmap) {
        this.placeHolderBitmap = bitmap;
    }

    protected final void setPlaceHolderBitmapPaint(@NonNull Paint paint) {
        this.placeHolderBitmapPaint = paint;
    }

    static {
        String simpleName = ProfileImageView.class.getSimpleName();
        TAG = simpleName;
    }
}
