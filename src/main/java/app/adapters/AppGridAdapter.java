/*
 * Shows ExternalAppModel entries as grid cells from the item_app_grid layout. Each cell gets the
 * app's icon, looked up by package name through the package manager, the model's stored name, and
 * a check box that mirrors the model's isadded text. The adapter keeps the caller's list by
 * reference and never changes it, so whoever edits that list must notify the adapter. Taps and
 * long presses go to the Listener with the holder and its current adapter position.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.models.ExternalAppModel;

import java.util.List;

/**
 * The add-apps dialog's list of installed apps, each with its icon, its name and whether it is
 * among the saved shortcuts.
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.ViewHolder> {
    private final Context context;
    private final List<ExternalAppModel> apps;
    private final Listener listener;

    public interface Listener {
        void onClick(ViewHolder viewHolder, int position);

        void onLongClick(ViewHolder viewHolder, int position);
    }

    /** The grid itself is set to selectedPosition by its owner. */
    public AppGridAdapter(Context context, List<ExternalAppModel> apps, Listener listener, int selectedPosition) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox added;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            added = itemView.findViewById(R.id.app_added);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false));
        // The position is read at click time rather than captured at creation, because holders are
        // recycled across rows. While the item is being removed or awaits layout, the position can
        // be RecyclerView.NO_POSITION (-1), and the listener receives that value as is.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onLongClick(holder, holder.getAdapterPosition());
            // Returning true consumes the long press, so releasing it does not also fire the click
            // listener.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExternalAppModel app = apps.get(position);
        try {
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPlayer_package_name()));
        } catch (PackageManager.NameNotFoundException e) {
            // Clears the icon when the package is not installed, so a recycled cell does not keep
            // the previous app's icon.
            holder.icon.setImageDrawable(null);
        }
        holder.name.setText(app.getPlayer_name());
        // The box is checked only for "true" in any letter case. Null or any other text leaves it
        // unchecked, which also resets a recycled cell.
        holder.added.setChecked("true".equalsIgnoreCase(app.getIsadded()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
