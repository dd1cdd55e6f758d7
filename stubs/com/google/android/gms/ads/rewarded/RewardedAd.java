package com.google.android.gms.ads.rewarded;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's rewarded ad: no ad network is reached, so no ad is ever loaded unless
 * code marks it so, and showing one only uses it up.
 */
public class RewardedAd {
    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void show(Activity activity) {
        loaded = false;
    }
}
