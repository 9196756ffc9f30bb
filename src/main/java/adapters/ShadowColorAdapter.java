/*
 * A separate type with TextColorAdapter's swatch cells and selection, adding nothing.
 */
package adapters;

import android.content.Context;

public class ShadowColorAdapter extends TextColorAdapter {

    public ShadowColorAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
