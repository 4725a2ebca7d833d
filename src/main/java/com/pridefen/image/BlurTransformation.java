package com.pridefen.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur, a horizontal then a vertical pass.
 */
public class BlurTransformation {
    private final static int RADIUS_DP = 8;

    private final int radius;

    public BlurTransformation(Context context) {
        // Radius scales with density and is at least 1, e.g. 8 dp at density 2.75 gives 22 px.
        radius = Math.max(1, (int) (RADIUS_DP * context.getResources().getDisplayMetrics().density));
    }

    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        // Holds the horizontal pass, which the vertical pass then reads.
        int[] pass = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Horizontal pass: neighbours 1 apart, rows width apart.
        blur(pixels, pass, width, height, 1, width);
        // Vertical pass: the same blur with the axes swapped, written back into pixels.
        blur(pass, pixels, height, width, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages every pixel with its neighbours within the radius along one axis, channel by
     * channel. step is the distance between neighbours, lineStep between lines.
     */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so border pixels average fewer neighbours.
                // With radius 2, i = 0 averages 3 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[start + k * step];
                    // ">>>" keeps alpha unsigned. ">>" would carry the sign bit of opaque pixels.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division rounds each channel down.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
