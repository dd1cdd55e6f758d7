/*
 * A single-line text view whose text scrolls sideways once startScroll is called.
 */
package com.purple.iptv.player.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of text that scrolls sideways, for the ticker.
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        // The marquee runs only while the view is selected or focused, so selecting it starts the
        // scrolling without taking focus.
        setSelected(true);
    }
}
