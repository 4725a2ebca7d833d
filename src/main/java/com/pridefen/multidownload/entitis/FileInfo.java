package com.pridefen.multidownload.entitis;

import com.pridefen.multidownload.service.DownloadCallback;

/**
 * One file to download: from url into path/fileName, path being under the app's files folder.
 */
public class FileInfo {
    private final String url;
    private final String fileName;
    private final String path;
    private final int retryCount;
    private final int timeoutSeconds;
    private final boolean overwrite;
    private final DownloadCallback callback;
    /**
     * Written on the download thread and read on the main thread, hence volatile.
     */
    private volatile int finished;

    /**
     * @param retryCount     how many times a failed download is tried again.
     * @param timeoutSeconds connect and read timeout of each try.
     * @param overwrite      whether a file already there is downloaded again; if not, it counts as
     *                       downloaded.
     */
    public FileInfo(String url, String fileName, String path, int retryCount, int timeoutSeconds, boolean overwrite,
                    DownloadCallback callback) {
        this.url = url;
        this.fileName = fileName;
        this.path = path;
        this.retryCount = retryCount;
        this.timeoutSeconds = timeoutSeconds;
        this.overwrite = overwrite;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    /**
     * @return the share of the file downloaded so far, in percent.
     */
    public int getFinished() {
        // Stays 0 when the server gave no length.
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
