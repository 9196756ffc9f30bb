/*
 * Shows saved pictures in a grid, one cell per file path, loading each image from disk with Glide
 * as the cell is bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrifen.photolab.funnyphoto.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved pictures, one cell each.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.PictureHolder> {
    private final Context context;
    /**
     * Kept as the caller's list itself, so later changes to it show once the RecyclerView is told
     * to refresh.
     */
    private final ArrayList<String> paths;

    public CreationAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // Each path is read as a local file; Glide loads and scales it off the main thread and
        // then sets it into the recycled cell's ImageView.
        Glide.with(context).load(new File(paths.get(position))).into(holder.picture);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView picture;

        PictureHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_creation);
        }
    }
}
