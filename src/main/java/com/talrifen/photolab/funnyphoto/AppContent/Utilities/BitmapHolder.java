package com.talrifen.photolab.funnyphoto.AppContent.Utilities;

import android.graphics.Bitmap;

/**
 * Hands pictures and choices from one screen to the next.
 */
public class BitmapHolder {
    /**
     * The photo just picked; the crop screen shows it.
     */
    public static Bitmap bitmap;
    /**
     * The crop for the art-filter screen.
     */
    public static Bitmap placeholder;
    /**
     * The crop for the editor, which shows it again on revert and for effect 0.
     */
    public static Bitmap baseBitmap;
    /**
     * The styled text of the text screen, with its opacity from 0 to 255.
     */
    public static Bitmap textBitmap;
    public static int textOpacity;
    /**
     * The frame picked in the frame list: its drawable and its position.
     */
    public static int frameResource;
    /**
     * This is a 0-based grid position, while the drawable names start at 1: position 4 is frame5.
     */
    public static int selectedFrame;
}
