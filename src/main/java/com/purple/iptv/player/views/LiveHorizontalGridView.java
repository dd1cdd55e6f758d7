/*
 * A horizontal row that can move focus past one end to the other end when looping is on.
 */
package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

/**
 * A leanback row whose focus can wrap around from one end to the other.
 */
public class LiveHorizontalGridView extends HorizontalGridView {
    /**
     * False by default, so the row uses the normal focus search until setLoop(true) is called.
     */
    private boolean loop;

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // -1 when no adapter is set, so the check below skips wrapping.
        int last = getAdapter() == null ? -1 : getAdapter().getItemCount() - 1;
        // Wrapping needs at least two items (last > 0); a single item gets the default search.
        if (loop && last > 0) {
            // With 5 items and position 4 selected, pressing right selects 0. Returning the
            // focused view keeps focus inside this row instead of letting it leave for a
            // neighbouring view.
            if (direction == FOCUS_RIGHT && getSelectedPosition() == last) {
                setSelectedPosition(0);
                return focused;
            }
            if (direction == FOCUS_LEFT && getSelectedPosition() == 0) {
                setSelectedPosition(last);
                return focused;
            }
        }
        return super.focusSearch(focused, direction);
    }
}
