/*
 * Binds MenuModel entries to cells of the item_menu layout, each showing the entry's icon drawable
 * and name. A cell's width is fixed when its holder is created: either the inflated layout's own
 * width or, with fillWidth, an equal share of menuLayout's current width. Focus gain and clicks go
 * to the MenuClickListener with the holder's adapter position at that moment.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.models.MenuModel;

import java.util.List;

/**
 * The fourteen dashboard's menu row: each entry's icon and name.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private final Context context;
    private final List<MenuModel> items;
    private final MenuClickListener listener;
    private final boolean fillWidth;
    private final View menuLayout;

    public interface MenuClickListener {
        void onItemFocus(MenuViewHolder holder, int position);

        void onItemClick(MenuViewHolder holder, int position);
    }

    /** With fillWidth the entries share menuLayout's width equally; else each takes its own. */
    public MenuAdapter(Context context, List<MenuModel> items, MenuClickListener listener, boolean fillWidth, View menuLayout) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.fillWidth = fillWidth;
        this.menuLayout = menuLayout;
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            name = itemView.findViewById(R.id.menu_name);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        if (fillWidth) {
            // Gives each entry an integer share of the width at creation time; for example, 1280
            // pixels over 5 entries gives 256 each. menuLayout must already be laid out, since its
            // width is 0 before layout. Holders already created keep their width if the list or
            // the layout changes later. getLayoutParams() is non-null here because the view was
            // inflated against parent.
            view.getLayoutParams().width = menuLayout.getWidth() / items.size();
        }
        MenuViewHolder holder = new MenuViewHolder(view);
        view.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.onItemFocus(holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.icon.setImageDrawable(items.get(position).getMenuicon());
        holder.name.setText(items.get(position).getMenuname());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
