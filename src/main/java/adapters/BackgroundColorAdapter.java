/*
 * Colour swatches with exactly TextColorAdapter's cells and selection; it adds no behaviour.
 */
package adapters;

import android.content.Context;

public class BackgroundColorAdapter extends TextColorAdapter {

    public BackgroundColorAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
