/*
 * Wraps one LiveChannelModel and parcels it as a nested Parcelable.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live channel as the channel list and the player show it.
 */
public class LiveChannelWithEpgModel implements Parcelable {
    private final LiveChannelModel liveTVModel;

    public LiveChannelWithEpgModel(LiveChannelModel liveTVModel) {
        this.liveTVModel = liveTVModel;
    }

    protected LiveChannelWithEpgModel(Parcel in) {
        // readParcelable needs a class loader to find LiveChannelModel's CREATOR by the class name
        // stored in the parcel. A null model written earlier reads back as null.
        liveTVModel = in.readParcelable(LiveChannelModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name before the model's own fields, which is what lets readParcelable
        // above rebuild it.
        dest.writeParcelable(liveTVModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveChannelWithEpgModel> CREATOR = new Creator<LiveChannelWithEpgModel>() {
        @Override
        public LiveChannelWithEpgModel createFromParcel(Parcel in) {
            return new LiveChannelWithEpgModel(in);
        }

        @Override
        public LiveChannelWithEpgModel[] newArray(int size) {
            return new LiveChannelWithEpgModel[size];
        }
    };

    public LiveChannelModel getLiveTVModel() {
        return liveTVModel;
    }
}
