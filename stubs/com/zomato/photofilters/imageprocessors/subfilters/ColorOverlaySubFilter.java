// Working replacement of the AndroidPhotoFilters library (not served by any registry): adds
// depth * factor to each colour channel (factors may be negative to take a colour away).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final int addRed, addGreen, addBlue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        addRed = Math.round(depth * red);
        addGreen = Math.round(depth * green);
        addBlue = Math.round(depth * blue);
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] px = new int[w * h];
        inputImage.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xff000000) | clamp(((c >> 16) & 0xff) + addRed) << 16
                    | clamp(((c >> 8) & 0xff) + addGreen) << 8 | clamp((c & 0xff) + addBlue);
        }
        inputImage.setPixels(px, 0, w, 0, 0, w, h);
        return inputImage;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
