/*
 * Lists fonts as sample-text cells, loading each typeface from the app's assets when its cell is
 * bound and marking the selected one.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrifen.photolab.funnyphoto.R;

/**
 * A sample text in each font; the fonts are asset paths.
 */
public class FontAdapter extends SelectableAdapter {
    /**
     * Each entry must be a path inside the assets folder; the array length sets the cell count.
     */
    private final String[] fontPaths;

    public FontAdapter(Context context, String[] fontPaths) {
        super(context);
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new Typeface is created from the assets on every bind, including for reused cells.
        View view = cell(R.layout.item_font, position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_font_sample)).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        return view;
    }
}
