package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tile of the seven, eight, nine and eleven dashboards: its label, placed by the given gravity,
 * under its icon.
 */
public class SevenDashboardTextView extends MastermindDashboardTextView {

    public SevenDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setContent(String label, int gravity, int icon, int iconSize) {
        setText(label);
        setGravity(gravity);
        setIcon(icon, iconSize);
    }
}
