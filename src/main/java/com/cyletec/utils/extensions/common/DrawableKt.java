package com.cyletec.utils.extensions.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.google.maps.android.ui.IconGenerator;

/**
 * Includes methods related to the {@link Drawable} class.
 */
public final class DrawableKt {

    /**
     * Generates a tinted drawable.
     *
     * @param context the context in which to execute the method
     * @param drawableId the drawable resource id
     * @param colorId the colorId of the tint
     * @return returns a drawable object with the tint
     */
    @GeneratedJacocoIgnore
    public static Drawable generateTintDrawable(@NonNull final Context context,
            @DrawableRes int drawableId, @ColorRes int colorId) {
        // Returns null when the resource cannot be loaded. The drawable is mutated before the
        // filter is set, so the tint does not change other drawables loaded from the same
        // resource, which share state until mutated.
        final Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        final Drawable tinted = drawable != null ? drawable.mutate() : null;
        if (tinted != null) {
            // SRC_ATOP paints the color only over pixels the drawable already covers, so its shape
            // and transparency are kept.
            tinted.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, colorId),
                    PorterDuff.Mode.SRC_ATOP));
        }
        return tinted;
    }

    /**
     * Renders the drawable at its intrinsic size. The receiver must report a positive intrinsic
     * width and height, because createBitmap rejects sizes of zero or less. The receiver's bounds
     * are changed as a side effect.
     */
    @GeneratedJacocoIgnore
    public static Bitmap toBitmap(Drawable receiver) {
        final Canvas canvas = new Canvas();
        final Bitmap bitmap = Bitmap.createBitmap(receiver.getIntrinsicWidth(),
                receiver.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // Bounds must be set before draw, or the drawable paints into an empty area and the bitmap
        // stays blank.
        receiver.setBounds(0, 0, receiver.getIntrinsicWidth(), receiver.getIntrinsicHeight());
        receiver.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the same bitmap when the scale is zero or negative, when it is exactly 1, or when
     * the bitmap is empty. Otherwise it returns a new, filtered copy.
     */
    @GeneratedJacocoIgnore
    public static Bitmap scaleBy(Bitmap receiver, float scale) {
        class ScaleCheck {

            final float scale;

            ScaleCheck(float scale) {
                this.scale = scale;
            }

            boolean shouldScale() {
                return scale > 0 && scale != 1f;
            }
        }
        final var shouldScale = new ScaleCheck(scale);
        final int bitmapWidth = receiver.getWidth();
        final int bitmapHeight = receiver.getHeight();

        if (bitmapWidth > 0 && bitmapHeight > 0 && shouldScale.shouldScale()) {
            // The new size is truncated toward zero, e.g. 33 x 20 at 0.5 gives 16 x 10.
            final int newWidth = (int) (bitmapWidth * scale);
            final int newHeight = (int) (bitmapHeight * scale);
            return Bitmap.createScaledBitmap(receiver, newWidth, newHeight, true);
        }
        return receiver;
    }

    /**
     * Get bitmap for resId and scale.
     *
     * @param resId drawable's resource id.
     * @param scale float value of the scale factor.
     * @return Bitmap of the scaled image.
     */
    @GeneratedJacocoIgnore
    public static Bitmap getBitmapFromResId(@DrawableRes int resId, float scale) {
        final Drawable drawable = ResourcesKt.getDrawableCompat(resId);
        final Bitmap bitmap = toBitmap(drawable);
        // A scale of 1 skips scaleBy and returns the rendered bitmap itself.
        return scale != 1 ? scaleBy(bitmap, scale) : bitmap;
    }

    /**
     * BlendModeColorFilter needs API 29 (Q). Older versions use the PorterDuff overload with the
     * same SRC_ATOP mode.
     */
    @GeneratedJacocoIgnore
    public static void setColorFilterCompat(Drawable receiver, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            receiver.setColorFilter(new BlendModeColorFilter(color,
                    BlendMode.SRC_ATOP));
        } else {
            receiver.setColorFilter(color,
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Renders a view to a bitmap with IconGenerator, which measures and lays out the view itself.
     */
    @GeneratedJacocoIgnore
    public static Bitmap toBitmap(View receiver) {
        final IconGenerator iconGenerator = new IconGenerator(receiver.getContext());
        iconGenerator.setContentView(receiver);
        // Removes the generator's default bubble background, so only the view's own pixels are
        // drawn.
        iconGenerator.setBackground((Drawable)null);

        return iconGenerator.makeIcon();
    }
}
