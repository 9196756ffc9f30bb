/*
 * Shows a list of promoted apps, binding each AdItem's title and remote icon into a recycled row
 * and opening its link when the row is tapped. The list can be swapped wholesale through update,
 * which redraws every row.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrifen.photolab.funnyphoto.R;

import java.util.ArrayList;

import model.AdItem;

/**
 * Promoted apps: icon and title; a tap opens the app's link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    private final Context context;
    /**
     * Not final because update replaces it; it must not be null, as getItemCount reads its size.
     */
    private ArrayList<AdItem> apps;

    public AppListAdapter(Context context, ArrayList<AdItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Replaces the reference rather than merging, so the caller's new list becomes the adapter's
     * data and every visible row is rebound.
     */
    public void update(ArrayList<AdItem> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Final so the click listener below captures this row's item; each bind sets a new
        // listener, so a recycled row opens the app it now shows.
        final AdItem app = apps.get(position);
        holder.title.setText(app.getTitle());
        Glide.with(context).load(app.getImageUrl()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            title = itemView.findViewById(R.id.tv_app_title);
        }
    }
}
