package com.talrifen.photolab.funnyphoto.AppContent.Utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row with one child per adapter item. The row is rebuilt whenever the
 * adapter reports a change, so selection marks drawn by the adapter follow notifyDataSetChanged.
 */
public class AONE_HorizontalListView extends HorizontalScrollView {
    /**
     * The only child of the scroll view; HorizontalScrollView accepts just one.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public AONE_HorizontalListView(Context context) {
        this(context, null);
    }

    public AONE_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Registering the observer makes notifyDataSetChanged rebuild the row.
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Every child is created again with no view to reuse. The cost grows with the item count on
     * every change.
     */
    private void rebuild() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied so each click listener keeps its own position.
            final int position = i;
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(v -> {
                // this view is no AdapterView, so parent is null; the callers ignore it
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }
}
