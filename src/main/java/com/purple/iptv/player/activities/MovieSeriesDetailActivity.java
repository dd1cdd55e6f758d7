package com.purple.iptv.player.activities;

import android.app.Activity;

/**
 * A screen that the dashboards open; its own screen is not part of this program.
 */
public class MovieSeriesDetailActivity extends Activity {
}
