// Stand-in for GPUImage (its OpenGL renderer cannot run under Robolectric): shows the bitmap it is given and hands it back, with no GL filters.
package jp.co.cyberagent.android.gpuimage.util;

public enum Rotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int asInt() {
        return degrees;
    }
}
