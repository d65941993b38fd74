/*
 * Turns images into Base64 text. Any Drawable is first painted onto an ARGB_8888 bitmap, a
 * resource id is decoded through the app context held by Util, and both paths end in
 * bitmapToBase64, which compresses to WEBP at quality 100 and encodes the bytes.
 */
package com.cyletec.utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.cyletec.Util;

import java.io.ByteArrayOutputStream;

public final class Base64Utils {

    public static final Base64Utils INSTANCE = new Base64Utils();

    
    private Base64Utils() {
    }

    private final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap myBitmap;
        // Drawables with no intrinsic size, such as a plain color that reports -1, get a 1x1
        // bitmap, because createBitmap rejects zero or negative sizes.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            myBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            myBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(myBitmap);
        // Bounds match the canvas so the drawable fills the whole bitmap; a color drawable
        // therefore paints its single pixel.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return myBitmap;
    }

    public final String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
        // Base64.DEFAULT breaks the output into lines.
        return android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT);
    }

    public final String drawableToBase64(int resId) {
        Bitmap bitMap = BitmapFactory.decodeResource(Util.INSTANCE.getContext().getResources(), resId);
        return bitmapToBase64(bitMap);
    }

    public final String drawableToBase64(Drawable drawable) {
        return bitmapToBase64(drawableToBitmap(drawable));
    }
}
