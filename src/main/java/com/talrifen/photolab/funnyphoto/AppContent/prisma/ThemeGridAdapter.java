/*
 * Shows art-filter thumbnails as selectable image cells, one per drawable id in the given array.
 */
package com.talrifen.photolab.funnyphoto.AppContent.prisma;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrifen.photolab.funnyphoto.R;

import adapters.SelectableAdapter;

/**
 * The art filters' thumbnails.
 */
public class ThemeGridAdapter extends SelectableAdapter {
    /**
     * Drawable ids; cell i shows entry i.
     */
    private final int[] thumbnails;

    public ThemeGridAdapter(Context context, int[] thumbnails) {
        super(context);
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses or inflates the shared image cell and sets its selection background before the
        // thumbnail.
        View view = cell(R.layout.item_image, position, convertView, parent);
        ((ImageView) view.findViewById(R.id.iv_cell)).setImageResource(thumbnails[position]);
        return view;
    }
}
