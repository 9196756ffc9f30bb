/*
 * Shows image thumbnails from a list of FrameItem entries, each as a selectable cell whose picture
 * is the item's thumbnail drawable.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrifen.photolab.funnyphoto.R;

import java.util.ArrayList;

import models.FrameItem;

/**
 * Thumbnails of list entries such as frames.
 */
public class FrameAdapter extends SelectableAdapter {
    /**
     * Grid positions map one to one onto this list.
     */
    private final ArrayList<FrameItem> items;

    public FrameAdapter(Context context, ArrayList<FrameItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell is reused or inflated and its selection background set first; the thumbnail
        // then replaces whatever a reused cell showed.
        View view = cell(R.layout.item_image, position, convertView, parent);
        ((ImageView) view.findViewById(R.id.iv_cell)).setImageResource(items.get(position).getThumbId());
        return view;
    }
}
