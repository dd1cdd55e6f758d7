package com.purple.iptv.player.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A dashboard tile: its label under its icon.
 */
public class MastermindDashboardTextView extends TextView {

    public MastermindDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the label at the text size (sp) under the icon, drawn at iconSize pixels square, or at
     * its own size when iconSize is 0.
     */
    public void setContent(String label, int textSize, int icon, int iconSize) {
        setText(label);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        setIcon(icon, iconSize);
    }

    protected void setIcon(int icon, int iconSize) {
        Drawable drawable = getContext().getDrawable(icon);
        drawable.setBounds(0, 0, iconSize > 0 ? iconSize : drawable.getIntrinsicWidth(), iconSize > 0 ? iconSize : drawable.getIntrinsicHeight());
        setCompoundDrawables(null, drawable, null, null);
    }
}
