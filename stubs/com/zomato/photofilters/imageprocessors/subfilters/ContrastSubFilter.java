// Working replacement of the AndroidPhotoFilters library (not served by any registry): scales each
// colour channel's distance from mid-grey (128) by a factor.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float factor;

    public ContrastSubFilter(float factor) {
        this.factor = factor;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] px = new int[w * h];
        inputImage.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xff000000) | apply((c >> 16) & 0xff) << 16 | apply((c >> 8) & 0xff) << 8 | apply(c & 0xff);
        }
        inputImage.setPixels(px, 0, w, 0, 0, w, h);
        return inputImage;
    }

    private int apply(int v) {
        int r = Math.round((v - 128) * factor + 128);
        return r < 0 ? 0 : Math.min(r, 255);
    }
}
