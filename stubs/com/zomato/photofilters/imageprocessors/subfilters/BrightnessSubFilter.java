// Working replacement of the AndroidPhotoFilters library (not served by any registry): adds an
// offset to each colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {
    private final int offset;

    public BrightnessSubFilter(int offset) {
        this.offset = offset;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] px = new int[w * h];
        inputImage.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xff000000) | clamp(((c >> 16) & 0xff) + offset) << 16
                    | clamp(((c >> 8) & 0xff) + offset) << 8 | clamp((c & 0xff) + offset);
        }
        inputImage.setPixels(px, 0, w, 0, 0, w, h);
        return inputImage;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
