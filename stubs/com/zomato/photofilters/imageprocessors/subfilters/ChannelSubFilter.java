// Working replacement of the AndroidPhotoFilters library (not served by any registry): base of the
// sub-filters, running a rule for each colour channel over every pixel in plain Java; alpha is kept.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

abstract class ChannelSubFilter implements SubFilter {

    /** The new value of one channel (0 red, 1 green, 2 blue); grey is the pixel's luminance. */
    abstract float apply(int value, int channel, float grey);

    @Override
    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] px = new int[w * h];
        inputImage.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            px[i] = (c & 0xff000000) | clamp(apply(r, 0, grey)) << 16 | clamp(apply(g, 1, grey)) << 8 | clamp(apply(b, 2, grey));
        }
        inputImage.setPixels(px, 0, w, 0, 0, w, h);
        return inputImage;
    }

    private static int clamp(float v) {
        int r = Math.round(v);
        return r < 0 ? 0 : Math.min(r, 255);
    }
}
