/*
 * Loads network images into ImageViews. DisplayImage records the URL asked for each view and
 * serves a cached bitmap at once. Otherwise it shows the placeholder and downloads on a pool
 * thread. The decoded bitmap is cached and posted to the main thread, and it is applied only if
 * the view still wants that URL.
 */
package com.evvonia.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the placeholder at once, downloads the image off the UI thread, keeps it in a memory cache
 * and then shows it as a BitmapDrawable, scaled down towards the size asked for. A view that was
 * given another URL meanwhile keeps that one.
 */
public class ImageLoader {

    /**
     * Static, so it is shared by every loader. Its limit counts bytes: a 1000×1000 ARGB_8888
     * bitmap uses 4,000,000 bytes, so about two of them fit.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each view to the last URL asked for it. The weak keys let views that are no longer used
     * drop out.
     */
    private final Map<ImageView, String> requested = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, int placeholder, ImageView imageView) {
        // A width and height of 0 make the sampling loop in download() skip, so the image is
        // decoded at full size.
        DisplayImage(url, placeholder, imageView, 0, 0, -1);
    }

    /**
     * width and height are the wanted size in pixels (0 for the full size); the last argument is -1
     * at every caller and is not used.
     */
    public void DisplayImage(final String url, int placeholder, final ImageView imageView, final int width, final int height, int x) {
        // Recorded before the cache check, so a slower download for an earlier URL will not
        // overwrite this one.
        requested.put(imageView, url);
        // The cache key is the URL alone, so a second request at a different size gets the bitmap
        // decoded first.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), cached));
            return;
        }
        imageView.setImageResource(placeholder);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, width, height);
                // On failure, nothing is cached and the placeholder stays.
                if (bitmap == null) return;
                cache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(requested.get(imageView))) {
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url, int width, int height) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try {
                // Any status other than 200 returns null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                byte[] data = readAll(connection.getInputStream());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this call reads only the image size into outWidth
                // and outHeight.
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = 1;
                // Doubles the sample size while both halved sides stay at least the wanted size.
                // Example: a 4000×3000 image with 500×500 wanted goes 2, then 4, then stops
                // because 3000/8 = 375; it decodes at 1000×750.
                while (width > 0 && height > 0
                        && options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                // Returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("ImageLoader", url, e);
            return null;
        }
    }

    /**
     * Reads the stream to its end into memory and then closes it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
