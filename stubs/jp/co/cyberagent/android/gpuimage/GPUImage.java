// Stand-in for GPUImage (its OpenGL renderer cannot run under Robolectric): shows the bitmap it is given and hands it back, with no GL filters.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    private Bitmap bitmap;

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void deleteImage() {
        bitmap = null;
    }

    /**
     * Returns the very bitmap it was given, unfiltered, unlike GPUImage, which renders a new
     * filtered copy.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return bitmap;
    }
}
