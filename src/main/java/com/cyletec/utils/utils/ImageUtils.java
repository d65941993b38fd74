/*
 * Rewrites an image file in place so its pixels follow its EXIF orientation. rotateToExif reads
 * the Orientation tag and picks a rotation or a vertical flip. Both cases end in savingRotate,
 * which decodes the file, applies the matrix and overwrites the same path as JPEG at quality 100.
 * I/O failures and out-of-memory errors are logged through Timber rather than thrown.
 */
package com.cyletec.utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public final class ImageUtils {

    public static final ImageUtils INSTANCE = new ImageUtils();

    
    private ImageUtils() {
    }

    private final void rotateAndSave(String filePath, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        savingRotate(filePath, matrix);
    }

    private final void savingRotate(String filePath, Matrix matrix) {
        try {
            Bitmap originalBitmap = BitmapFactory.decodeFile(filePath);
            // A 90 or 270 degree matrix swaps the output size, for example 4000x3000 becomes
            // 3000x4000. filter=false skips bilinear smoothing.
            Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, false);
            // The source is recycled only when sameAs reports a different bitmap, so a result
            // equal to the source is not freed before compress.
            if (!rotatedBitmap.sameAs(originalBitmap)) {
                originalBitmap.recycle();
            }
            // Opening the stream truncates the file at filePath, so the original is replaced;
            // try-with-resources closes it before the bitmap is recycled.
            try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            rotatedBitmap.recycle();
        } catch (IOException e) {
            Timber.e(e, e.getLocalizedMessage());
        } catch (OutOfMemoryError e) {
            Timber.e(e, e.getLocalizedMessage());
        }
    }

    public final void rotateToExif(String filePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // A missing tag defaults to 1 (normal), which gives 0 degrees and leaves the file
            // untouched.
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            // EXIF orientation 3 needs 180 degrees, 4 needs a vertical flip, 6 needs 90, 8 needs 270
            int degrees = orientation == 3 ? 180 : orientation == 6 ? 90 : orientation == 8 ? 270 : 0;
            if (orientation == 4) {
                Matrix matrix = new Matrix();
                // Scaling y by -1 mirrors the image top to bottom without rotating it.
                matrix.postScale(1f, -1f);
                savingRotate(filePath, matrix);
                // Resets the tag value held by exifInterface to 1 to match the transformed pixels.
                exifInterface.setAttribute("Orientation", String.valueOf(1));
            } else if (degrees != 0) {
                rotateAndSave(filePath, degrees);
                exifInterface.setAttribute("Orientation", String.valueOf(1));
            }
        } catch (IOException e) {
            Timber.e(e, "Error when rotate image");
        }
    }
}
