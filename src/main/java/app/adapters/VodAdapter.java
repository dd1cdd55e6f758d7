/*
 * Shows BaseModel items as poster cells from the item_vod layout, with the poster loaded by Glide
 * from the item's stream_icon and the item's name below it. Each cell's width is derived from the
 * grid's height when the holder is created. Focus gain, clicks and long presses go to the
 * VodItemListener. Clicks also pass the item at the holder's current position, taken from the list
 * the adapter shares with its caller by reference.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.SeriesModel;

import java.util.List;

/**
 * A row of posters with their names, for movies, series or episodes.
 */
public class VodAdapter extends RecyclerView.Adapter<VodAdapter.ViewHolder> {
    private final Context context;
    private final List<BaseModel> items;
    private final VodItemListener listener;
    private final HorizontalGridView grid;

    public interface VodItemListener {
        void onItemFocused(int position);

        void onItemClick(RecyclerView.ViewHolder holder, BaseModel item, int position);

        void onItemLongClicked(int position);
    }

    /**
     * The series, episodes flag and season name only matter for a series' episode lists, which the
     * dashboards do not show; each poster is as high as the grid.
     */
    public VodAdapter(Context context, List<BaseModel> items, VodItemListener listener, ConnectionInfoModel connectionInfoModel,
                      SeriesModel series, boolean isEpisodesOrSeasons, String seasonName, HorizontalGridView grid) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.grid = grid;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.vod_poster);
            name = itemView.findViewById(R.id.vod_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vod, parent, false);
        // The width is two thirds of the grid's height, giving a 2:3 poster. A 300-pixel-high grid
        // gives 200-pixel-wide cells, and integer arithmetic rounds down, so a height of 250 gives
        // 166. The grid must be laid out first, since its height is 0 before layout.
        view.getLayoutParams().width = grid.getHeight() * 2 / 3;
        ViewHolder holder = new ViewHolder(view);
        // The item is looked up when tapped rather than when bound, so it matches the row the
        // recycled holder currently shows.
        view.setOnClickListener(v -> listener.onItemClick(holder, items.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        view.setOnLongClickListener(v -> {
            listener.onItemLongClicked(holder.getAdapterPosition());
            return true;
        });
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.onItemFocused(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide replaces any earlier request on this ImageView, so a slow load for an item that
        // has scrolled away does not land on the recycled cell.
        Glide.with(context).load(items.get(position).getStream_icon()).into(holder.poster);
        holder.name.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
