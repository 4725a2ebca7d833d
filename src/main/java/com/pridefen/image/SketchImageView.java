package com.pridefen.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.pridefen.ads.utils.YeLog;

/**
 * An ImageView that shows an image given inline as a data URI (data:image/png;base64,...).
 */
public class SketchImageView extends ImageView {
    public SketchImageView(Context context) {
        super(context);
    }

    /**
     * Shows the image of the data URI; a URI whose data can't be read leaves the view empty.
     */
    public void displayImage(String uri) {
        try {
            // Everything after the first comma is the Base64 data. With no comma the whole string
            // is decoded, as -1 + 1 = 0.
            byte[] bytes = Base64.decode(uri.substring(uri.indexOf(',') + 1), Base64.DEFAULT);
            // Bytes that are not an image give a null bitmap, which clears the view.
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } catch (IllegalArgumentException e) {
            YeLog.e("SketchImageView", "unreadable image data: " + e.getMessage());
        }
    }
}
