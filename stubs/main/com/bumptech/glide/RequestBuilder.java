package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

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
    private static final Map<ImageView, Object> PENDING = new WeakHashMap<>();

    private final Context context;
    private final String source;

    RequestBuilder(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public void into(ImageView view) {
        final Object request = new Object();
        synchronized (PENDING) {
            PENDING.put(view, request);
        }
        if (source == null) {
            view.setImageDrawable(null);
            return;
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
                }
            });
        });
    }

    private Bitmap decode() {
        try (InputStream in = open()) {
            return in != null ? BitmapFactory.decodeStream(in) : null;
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
