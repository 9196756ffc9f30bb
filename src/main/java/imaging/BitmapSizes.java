package imaging;

import android.graphics.Bitmap;

public class BitmapSizes {

    /**
     * The bytes the bitmap's pixels take in memory.
     */
    public static int byteSize(Bitmap bitmap) {
        // Rows times bytes per row. For example, 1000 x 1000 in ARGB_8888 gives 4,000,000.
        return bitmap.getByteCount();
    }
}
