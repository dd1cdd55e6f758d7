package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The teqiq dashboard's tile, the same as the mastermind one.
 */
public class TeqiqDashboardTextView extends MastermindDashboardTextView {

    public TeqiqDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
