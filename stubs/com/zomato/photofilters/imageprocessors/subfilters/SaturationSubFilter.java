// Working replacement of the AndroidPhotoFilters library (not served by any registry): moves each
// pixel away from (level > 1) or towards (level < 1) its grey value; 0 gives black and white.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubFilter implements SubFilter {
    private final float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] px = new int[w * h];
        inputImage.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            px[i] = (c & 0xff000000) | apply(r, grey) << 16 | apply(g, grey) << 8 | apply(b, grey);
        }
        inputImage.setPixels(px, 0, w, 0, 0, w, h);
        return inputImage;
    }

    private int apply(int v, float grey) {
        int r = Math.round(grey + (v - grey) * level);
        return r < 0 ? 0 : Math.min(r, 255);
    }
}
