package com.pridefen.multidownload.service;

import com.pridefen.multidownload.entitis.FileInfo;

/**
 * Events of one download, called on the main thread.
 */
public interface DownloadCallback {
    /**
     * onStart comes first, then any onProgress, then one of onSuccess or onFailed.
     */
    void onStart(FileInfo fileInfo);

    void onProgress(FileInfo fileInfo);

    void onSuccess(FileInfo fileInfo);

    void onFailed(FileInfo fileInfo);
}
