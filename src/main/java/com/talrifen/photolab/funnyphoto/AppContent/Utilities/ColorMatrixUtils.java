package com.talrifen.photolab.funnyphoto.AppContent.Utilities;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/** Builds the editor's adjust filter from its four seek bars; 10 on every bar is no change. */
public class ColorMatrixUtils {

    /**
     * brightness 0..200: adds (b - 10) to each channel; contrast 0..150: scales by c / 10 around
     * mid-grey; saturation 0..512: s / 10 (0 is grey, 1 unchanged); hue 0..200: turns the colours
     * by (h - 10) * 1.8 degrees about the grey axis.
     */
    public static ColorFilter createColorFilter(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix matrix = new ColorMatrix();
        // The order is saturation, then hue, then contrast, then brightness. postConcat applies
        // each added matrix after the ones before it.
        matrix.setSaturation(saturation / 10f);
        // Hue 10 gives 0°, 110 gives 180° and 0 gives -18°.
        matrix.postConcat(hueMatrix((float) Math.toRadians((hue - 10) * 1.8)));
        float scale = contrast / 10f;
        // The shift keeps 128 in place. Contrast 20 gives scale 2 and shift -128, so 128 stays 128
        // and 200 becomes 272, which is clipped to 255.
        matrix.postConcat(scaleAndShift(scale, 128 * (1 - scale)));
        // Brightness 10 adds 0 and 60 adds 50 to each channel.
        matrix.postConcat(scaleAndShift(1, brightness - 10));
        return new ColorMatrixColorFilter(matrix);
    }

    private static ColorMatrix scaleAndShift(float scale, float shift) {
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0});
    }

    /**
     * Hue rotation that keeps greys (luminance weights .213/.715/.072), written as
     * identity + (cos - 1) * (identity - lum) + sin * s, so that angle 0 gives the exact identity.
     */
    private static ColorMatrix hueMatrix(float radians) {
        // c is cos - 1, so it is 0 at angle 0.
        float c = (float) Math.cos(radians) - 1, s = (float) Math.sin(radians);
        float lr = .213f, lg = .715f, lb = .072f;
        return new ColorMatrix(new float[]{
                1 + c * (1 - lr) - s * lr, -c * lg - s * lg, -c * lb + s * (1 - lb), 0, 0,
                -c * lr + s * .143f, 1 + c * (1 - lg) + s * .140f, -c * lb - s * .283f, 0, 0,
                -c * lr - s * (1 - lr), -c * lg + s * lg, 1 + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
