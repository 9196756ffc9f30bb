/*
 * FrameAdapter's thumbnail cells under another type; it adds nothing, so filters are listed just
 * like frames.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import models.FrameItem;

public class FilterAdapter extends FrameAdapter {

    public FilterAdapter(Context context, ArrayList<FrameItem> items) {
        super(context, items);
    }
}
