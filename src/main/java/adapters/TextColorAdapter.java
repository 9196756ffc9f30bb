/*
 * Shows one swatch per colour int and marks the selected swatch through the base adapter.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrifen.photolab.funnyphoto.R;

/**
 * Colour swatches, one cell per colour.
 */
public class TextColorAdapter extends SelectableAdapter {
    /**
     * ARGB colour ints; the array length gives the swatch count.
     */
    private final int[] colors;

    public TextColorAdapter(Context context, int[] colors) {
        super(context);
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = cell(R.layout.item_color, position, convertView, parent);
        // The inner cell holds the colour, leaving the outer view's background free for the
        // selection mark.
        view.findViewById(R.id.color_cell).setBackgroundColor(colors[position]);
        return view;
    }
}
