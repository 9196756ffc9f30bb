// Replacement for the two-way grid library (not served by any registry): the adapter-view interface with its click listener.
package com.jess.ui;

import android.view.View;

public interface TwoWayAdapterView {
    interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView parent, View view, int position, long id);
    }
}
