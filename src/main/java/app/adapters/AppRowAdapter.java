/*
 * Fills a horizontal row with ExternalAppModel entries, sizing each cell from the row dimensions
 * given at construction. Each cell shows the installed app's icon and label as the package manager
 * reports them. Click, long press and focus gain go to the Listener with the holder and its
 * current adapter position, which may be RecyclerView.NO_POSITION while the row is changing. The
 * list is held by reference, so changes to it need a notify call on the adapter.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.models.ExternalAppModel;

import java.util.List;

/**
 * The nine dashboard's row of saved apps: each app's icon and name from the package manager.
 */
public class AppRowAdapter extends RecyclerView.Adapter<AppRowAdapter.ViewHolder> {
    private final Context context;
    private final List<ExternalAppModel> apps;
    private final Listener listener;
    private final int height;
    private final int width;

    public interface Listener {
        void onClick(ViewHolder viewHolder, int position);

        void onLongClick(ViewHolder viewHolder, int position);

        void onFocused(ViewHolder viewHolder, int position);
    }

    /** height and width are the row's: each item is as high as the row and a sixth of its width. */
    public AppRowAdapter(Context context, List<ExternalAppModel> apps, Listener listener, int height, int width) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
        this.height = height;
        this.width = width;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_row, parent, false);
        // Each cell is a sixth of the row's width and the row's full height, using integer
        // division. For example, a 1000-pixel row gives 166-pixel cells, so six fit with 4 pixels
        // to spare.
        view.setLayoutParams(new ViewGroup.LayoutParams(width / 6, height));
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> listener.onClick(holder, holder.getAdapterPosition()));
        view.setOnLongClickListener(v -> {
            listener.onLongClick(holder, holder.getAdapterPosition());
            return true;
        });
        // Only focus gain is reported; losing focus calls nothing.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.onFocused(holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PackageManager manager = context.getPackageManager();
        try {
            // The label and icon come from the installed package rather than from the stored name,
            // so they follow what the system currently shows for that app.
            ApplicationInfo info = manager.getApplicationInfo(apps.get(position).getPlayer_package_name(), 0);
            holder.icon.setImageDrawable(manager.getApplicationIcon(info));
            holder.name.setText(manager.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is gone, the icon is cleared so a recycled cell shows no stale
            // icon, and the name saved with the shortcut is used instead.
            holder.icon.setImageDrawable(null);
            holder.name.setText(apps.get(position).getPlayer_name());
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
