/*
 * Runs each FileInfo's download on a three-thread pool and posts its events to the main thread
 * through its DownloadCallback. startDownloadFile reports START. It skips the transfer when the
 * file exists and overwriting is off; otherwise it calls download up to retryCount + 1 times and
 * reports SUCCESS or FAILED. download streams to a .part file, updates the FileInfo's percent and
 * reports PROGRESS each time that percent rises, then renames the file into place once it is
 * complete.
 */
package com.pridefen.multidownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pridefen.multidownload.entitis.FileInfo;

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
 * Downloads files off the main thread, several at a time, and reports each one's events on the
 * main thread.
 */
public class MultiDownloadManager {
    private final static ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    /**
     * Event codes that report maps to the four callback methods.
     */
    private final static int START = 0;
    private final static int PROGRESS = 1;
    private final static int SUCCESS = 2;
    private final static int FAILED = 3;

    public static void startDownloadFile(Context context, final FileInfo info) {
        // The target folder is info's path under the app's files folder.
        final File dir = new File(context.getFilesDir(), info.getPath());
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                report(mainHandler, info, START);
                File target = new File(dir, info.getFileName());
                // With overwrite off, an existing file counts as done and no request is made.
                boolean done = !info.isOverwrite() && target.exists();
                // attempt runs from 0 to retryCount, e.g. retryCount 2 allows three tries and a
                // negative count allows none.
                for (int attempt = 0; !done && attempt <= info.getRetryCount(); attempt++) {
                    done = download(mainHandler, info, dir, target);
                }
                report(mainHandler, info, done ? SUCCESS : FAILED);
            }
        });
    }

    /**
     * Downloads into a temporary file that becomes the target only when complete.
     */
    private static boolean download(Handler mainHandler, FileInfo info, File dir, File target) {
        File part = new File(dir, info.getFileName() + ".part");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // The seconds are converted to milliseconds; for HttpURLConnection, 0 means no
            // timeout.
            conn.setConnectTimeout(info.getTimeoutSeconds() * 1000);
            conn.setReadTimeout(info.getTimeoutSeconds() * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length, and the percent then stays 0.
            long length = conn.getContentLength();
            long total = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    total += n;
                    // For example, 512 KB of a 2048 KB file gives 25.
                    int percent = length > 0 ? (int) (total * 100 / length) : 0;
                    // PROGRESS is reported only when the whole percent rises. finished carries
                    // over between retries, so a retry reports nothing until it passes the earlier
                    // best.
                    if (percent > info.getFinished()) {
                        info.setFinished(percent);
                        report(mainHandler, info, PROGRESS);
                    }
                }
            }
            // A failed rename counts as a failed attempt and leads to the next try.
            return part.renameTo(target);
        } catch (IOException e) {
            // The partial file is removed so the next try starts from zero.
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void report(Handler mainHandler, final FileInfo info, final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        info.getCallback().onStart(info);
                        break;
                    case PROGRESS:
                        info.getCallback().onProgress(info);
                        break;
                    case SUCCESS:
                        info.getCallback().onSuccess(info);
                        break;
                    // FAILED, and any other code, goes to onFailed.
                    default:
                        info.getCallback().onFailed(info);
                }
            }
        });
    }
}
