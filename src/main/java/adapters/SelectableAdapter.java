package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.talrifen.photolab.funnyphoto.R;

/**
 * Base of the pickers' adapters: the cell at the selected position is marked with the selection
 * colour behind its content.
 */
public abstract class SelectableAdapter extends BaseAdapter {
    protected final Context context;
    /**
     * -1 marks no cell, because no position ever equals it.
     */
    private int selectedPosition = -1;

    protected SelectableAdapter(Context context) {
        this.context = context;
    }

    /**
     * This only stores the position. The caller must notify the adapter so that cells already
     * drawn are repainted.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public Object getItem(int position) {
        // The item is its own position, so subclasses keep their data private.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the cell layout unless a cell is handed back for reuse, and marks it.
     */
    protected View cell(int layout, int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        // Reused cells are reset to transparent. Without this, a recycled view would keep an old
        // selection mark.
        view.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.selimg) : Color.TRANSPARENT);
        return view;
    }
}
