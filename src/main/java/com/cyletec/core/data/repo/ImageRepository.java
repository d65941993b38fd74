package com.cyletec.core.data.repo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyletec.utils.extensions.common.BitmapKt;
import com.cyletec.utils.utils.OpenForTesting;

import io.reactivex.Single;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Repository for image processing. */
@OpenForTesting
public class ImageRepository {
  private static final int BITMAP_WIDTH = 512;
  private static final int BITMAP_QUALITY = 50;
  private static final String TEMP_FILE_SUFFIX = ".jpg";

  /**
   * Create a profile image from the specified source image file.
   *
   * @param src the source image file to create the profile image from
   * @return the Single fetching the result of this operation
   */
  public Single<File> createProfileImage(final File src) {
    // Runs only when subscribed, and every subscription writes a new temp file.
    final Single<File> result = Single.create(
        emitter -> {
          // A null directory puts the file in the JVM default temp directory.
          final File file =
              FilesKt.createTempFile(/*prefix =*/"tmp", /*suffix =*/TEMP_FILE_SUFFIX,
                  /*directory =*/null);
          final Bitmap originBitmap = BitmapFactory.decodeFile(src.getPath());
          final Bitmap resizedBitmap =
              BitmapKt.resize(originBitmap, /*newWidth =*/BITMAP_WIDTH, /*newHeight =*/BITMAP_WIDTH);
          try {
            try (final FileOutputStream fos = new FileOutputStream(file)) {
              resizedBitmap.compress(Bitmap.CompressFormat.JPEG, /*quality =*/BITMAP_QUALITY, fos);
              fos.flush();
              fos.close();
            }
            emitter.onSuccess(file);
          } catch (IOException e) {
            emitter.onError(e);
          } finally {
            // Both bitmaps are recycled whether or not the write succeeded, so neither can be used
            // after this.
            originBitmap.recycle();
            resizedBitmap.recycle();
          }
        }
    );
    return result;
  }
}
