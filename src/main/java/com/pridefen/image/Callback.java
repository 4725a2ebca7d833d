package com.pridefen.image;

/**
 * Result of ImageLoader.fetch, called on the main thread.
 */
public interface Callback {
    /**
     * onSuccess means the image is in the disk cache, and onError that it couldn't be had.
     */
    void onSuccess();

    void onError();
}
