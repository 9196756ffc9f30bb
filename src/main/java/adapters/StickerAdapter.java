/*
 * Shows stickers as selectable image cells, setting each cell's picture straight from the drawable
 * id at its position.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrifen.photolab.funnyphoto.R;

import java.util.ArrayList;

/**
 * Sticker pictures, given as drawable ids.
 */
public class StickerAdapter extends SelectableAdapter {
    /**
     * Boxed drawable ids; a null entry would fail on unboxing when its cell binds.
     */
    private final ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        super(context);
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same image cell layout as the frame and theme grids.
        View view = cell(R.layout.item_image, position, convertView, parent);
        ((ImageView) view.findViewById(R.id.iv_cell)).setImageResource(stickerIds.get(position));
        return view;
    }
}
