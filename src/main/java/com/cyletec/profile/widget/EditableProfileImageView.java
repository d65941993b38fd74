/*
 * Adds two optional layers on top of the rounded profile image that the parent draws. When the
 * overlay flag is on, which is the default, a translucent white rounded rectangle covers the image
 * area and the tinted placeholder is drawn centered on top of it. When incognito is on, a fill
 * that SRC_ATOP limits to pixels already drawn follows, and then a border stroke. init sets up the
 * paints from the current flags, so setIncognitoEnabled reruns it before the incognito paints are
 * used.
 */
package com.cyletec.profile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyletec.profile.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class EditableProfileImageView extends ProfileImageView {

    /**
     * Kotlin lazy delegate: the helper builds the rectangle on the first getIncognitoRect call,
     * and every later draw reuses that same rectangle.
     */
    private final Lazy incognitoRect$delegate =
            LazyKt.lazy(new EditableProfileImageView$incognitoRect$2(this));

    /**
     * Overlay alpha on the 0–255 scale. It stays 100 with the one-argument constructor; the
     * attribute constructor replaces it.
     */
    private int alphaOverlay = 100;

    @NonNull
    private Paint overlayPaint = new Paint();

    @NonNull
    private Paint incognitoModePaint = new Paint();

    @NonNull
    private Paint incognitoModeBorderPaint = new Paint();

    private boolean needDrawOverlayView = true;

    private boolean isIncognitoEnabled;

    public EditableProfileImageView(@NonNull Context context) {
        super(context);
        init();
    }

    @SuppressLint("CustomViewStyleable")
    public EditableProfileImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public EditableProfileImageView(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ProfileImageView,
                defStyle, 0);
        // The cast truncates, so the default 0.75 gives 255 × 0.75 = 191.25, stored as 191.
        alphaOverlay =
                (int) (255 * typedArray.getFloat(R.styleable.ProfileImageView_profile_place_holder_alpha, 0.75f));
        typedArray.recycle();
        init();
    }

    private RectF getIncognitoRect() {
        return (RectF) incognitoRect$delegate.getValue();
    }

    /**
     * The constructors call this while isIncognitoEnabled is still false, so only the overlay
     * paint is set there; setIncognitoEnabled calls it again. Turning incognito off leaves the
     * incognito paints and the software layer as they were.
     */
    private void init() {
        overlayPaint.setColor(Color.WHITE);
        overlayPaint.setAlpha(alphaOverlay);
        if (isIncognitoEnabled) {
            final int incognitoBackgroundColor =
                    ContextCompat.getColor(getContext(), R.color.colorIncognitoTextBackground);
            incognitoModePaint.setAntiAlias(true);
            incognitoModePaint.setStyle(Paint.Style.FILL);
            incognitoModePaint.setColor(incognitoBackgroundColor);
            // SRC_ATOP keeps the fill only where this view has already drawn pixels, so
            // transparent areas around the image stay clear.
            incognitoModePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

            incognitoModeBorderPaint.setStyle(Paint.Style.STROKE);
            incognitoModeBorderPaint.setColor(incognitoBackgroundColor);
            incognitoModeBorderPaint.setAntiAlias(true);
            incognitoModeBorderPaint.setStrokeWidth(getBorderWidth());

            // Compositing with an xfermode against the view's own pixels needs an offscreen
            // buffer, and a software layer provides one.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final boolean getNeedDrawOverlayView() {
        return needDrawOverlayView;
    }

    public final boolean isIncognitoEnabled() {
        return isIncognitoEnabled;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // Runs after super.onDraw, so the overlay lies above both the image and any placeholder
        // drawn by the parent.
        if (needDrawOverlayView) {
            canvas.drawRoundRect(getDrawableRect(), getCornerRadius(), getCornerRadius(), overlayPaint);
            final Bitmap placeholderBitmap = getPlaceHolderBitmap();
            if (placeholderBitmap != null) {
                // Centering uses the view size: an 84 px bitmap in a 240 px wide view starts at
                // (240 − 84) / 2 = 78.
                final float left = (getWidth() - placeholderBitmap.getWidth()) / 2f;
                final float top = (getHeight() - placeholderBitmap.getHeight()) / 2f;
                canvas.drawBitmap(placeholderBitmap, left, top, getPlaceHolderBitmapPaint());
            }
        }

        if (isIncognitoEnabled) {
            // Zero radii give a plain rectangle; SRC_ATOP trims what shows of it to pixels already
            // drawn.
            canvas.drawRoundRect(getIncognitoRect(), 0, 0, incognitoModePaint);
            canvas.drawRoundRect(getDrawableRect(), getCornerRadius(), getCornerRadius(),
                    incognitoModeBorderPaint);
        }
    }

    public final void setIncognitoEnabled(boolean isIncognitoEnabled) {
        this.isIncognitoEnabled = isIncognitoEnabled;
        init();
        invalidate();
    }

    /**
     * Only stores the flag and requests no redraw, so the change appears at the next onDraw.
     */
    public final void setNeedDrawOverlayView(boolean needDrawOverlayView) {
        this.needDrawOverlayView = needDrawOverlayView;
    }
}
