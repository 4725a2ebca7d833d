/*
 * Fetches an image URL into a per-app disk cache on a three-thread pool and reports back on the
 * main thread. Both fetch and into go through getCachedFile, which returns the cached file or
 * first downloads it to a temporary file and renames that into place. into decodes the file and
 * applies the optional blur off the main thread, then posts only the bitmap assignment to the main
 * thread. A loader holds one url and one transformation, so load must be called before fetch or
 * into.
 */
package com.pridefen.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread through a disk cache: ImageLoader.with(context).load(url),
 * then fetch(callback) to only fill the cache, or into(view) to show the image.
 */
public class ImageLoader {
    /**
     * At most three downloads or decodes run at once; further work waits in the queue.
     */
    private final static ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private BlurTransformation transformation;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        // Keeping the application context stops a loader from holding on to an activity.
        return new ImageLoader(context.getApplicationContext());
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader transform(BlurTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    /**
     * Downloads the image into the disk cache, unless it is there already.
     */
    public void fetch(final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Any download that is needed happens here on the worker thread; only the outcome
                // crosses to the main thread.
                final boolean cached = getCachedFile() != null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onError covers a failed download, a non-200 status or a failed rename.
                        if (cached) {
                            callback.onSuccess();
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the image in the view, from the disk cache, else from the network.
     */
    public void into(final ImageView view) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = getCachedFile();
                Bitmap decoded = file == null ? null : BitmapFactory.decodeFile(file.getPath());
                // If the file is missing or BitmapFactory can't decode it, the view stays
                // unchanged and nothing reports the failure.
                if (decoded == null) {
                    return;
                }
                // The blur runs on the worker thread because it touches every pixel twice.
                final Bitmap bitmap = transformation == null ? decoded : transformation.transform(decoded);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * @return the image's file in the disk cache, downloaded first if needed; null if it can't be had.
     */
    private File getCachedFile() {
        File dir = new File(context.getCacheDir(), "pridefen-images");
        // The file is named by the URL's hash in hex, e.g. a hash of 255 gives the name ff.
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file;
        }
        // Copying into a .part file means a file under the final name appears only after a
        // finished copy.
        File part = new File(dir, file.getName() + ".part");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns null before the .part file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename returns null.
            return part.renameTo(file) ? file : null;
        } catch (IOException e) {
            // The partial file is removed so that the next attempt starts over.
            part.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
