package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Glide's RequestBuilder (see Glide.java): loads one image source into an ImageView.
 * A later request for the same view replaces an earlier one that has not finished yet.
 */
public class RequestBuilder<TranscodeType> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request of each ImageView or Target; an earlier one that finishes later is dropped. */
    private static final Map<Object, Object> PENDING = new WeakHashMap<>();

    private final Context context;
    private final String source;
    private final boolean asBitmap;
    /** The size the image is decoded to (RequestOptions.override), or 0 for its own size. */
    private int width;
    private int height;
    /** The placeholder and error drawables of the applied options, or null. */
    private RequestOptions options;

    RequestBuilder(Context context, String source) {
        this(context, source, false);
    }

    RequestBuilder(Context context, String source, boolean asBitmap) {
        this.context = context;
        this.source = source;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        return new RequestBuilder<>(context, url, asBitmap);
    }

    /** Takes the decoding size of the options (override); other options are not kept. */
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        RequestBuilder<TranscodeType> builder = new RequestBuilder<>(context, source, asBitmap);
        builder.width = options.getOverrideWidth();
        builder.height = options.getOverrideHeight();
        builder.options = options;
        return builder;
    }

    /** The stand-in keeps no memory cache, so there is nothing to skip. */
    public RequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return this;
    }

    /**
     * Loads the source on a background thread and hands the result (a Bitmap for asBitmap(), else
     * a Drawable) to the target on the main thread, or calls onLoadFailed.
     */
    @SuppressWarnings("unchecked")
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        final Object request = new Object();
        synchronized (PENDING) {
            PENDING.put(target, request);
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = source != null ? decode() : null;
            MAIN.post(() -> {
                synchronized (PENDING) {
                    if (PENDING.get(target) != request) {
                        return;
                    }
                    PENDING.remove(target);
                }
                if (bitmap == null) {
                    target.onLoadFailed(null);
                } else {
                    target.onResourceReady((TranscodeType) (asBitmap ? bitmap
                            : new BitmapDrawable(context.getResources(), bitmap)), null);
                }
            });
        });
        return target;
    }

    public void into(ImageView view) {
        final Object request = new Object();
        synchronized (PENDING) {
            PENDING.put(view, request);
        }
        if (source == null) {
            view.setImageDrawable(options != null ? options.getError(context) : null);
            return;
        }
        if (options != null && options.getPlaceholder(context) != null) {
            view.setImageDrawable(options.getPlaceholder(context));
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = decode();
            MAIN.post(() -> {
                synchronized (PENDING) {
                    if (PENDING.get(view) != request) {
                        return;
                    }
                    PENDING.remove(view);
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (options != null && options.getError(context) != null) {
                    view.setImageDrawable(options.getError(context));
                }
            });
        });
    }

    static void cancel(Target<?> target) {
        synchronized (PENDING) {
            PENDING.remove(target);
        }
    }

    private Bitmap decode() {
        try (InputStream in = open()) {
            Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            return bitmap != null && width > 0 && height > 0
                    ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private InputStream open() throws IOException {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                return null;
            }
            return connection.getInputStream();
        }
        if (scheme == null) {
            return new FileInputStream(source);
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
