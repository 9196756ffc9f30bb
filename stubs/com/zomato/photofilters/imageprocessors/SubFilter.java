// Working replacement of the AndroidPhotoFilters library (not served by any registry): one step of
// a Filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Changes the pixels of the (mutable) bitmap and returns it. */
    Bitmap process(Bitmap inputImage);
}
