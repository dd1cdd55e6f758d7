/*
 * Parcelable pair of a stream id and a category name, read back in the order written.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored live or radio channel.
 */
public class LiveChannelModel implements Parcelable {
    private String stream_id;
    private String category_name;

    /**
     * Both values are stored as given. Null is allowed and round-trips through a parcel as null.
     */
    public LiveChannelModel(String stream_id, String category_name) {
        this.stream_id = stream_id;
        this.category_name = category_name;
    }

    /**
     * Must read stream_id first and category_name second, matching writeToParcel.
     */
    protected LiveChannelModel(Parcel in) {
        stream_id = in.readString();
        category_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stream_id);
        dest.writeString(category_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * LiveChannelWithEpgModel reaches this CREATOR when it calls readParcelable.
     */
    public static final Creator<LiveChannelModel> CREATOR = new Creator<LiveChannelModel>() {
        @Override
        public LiveChannelModel createFromParcel(Parcel in) {
            return new LiveChannelModel(in);
        }

        @Override
        public LiveChannelModel[] newArray(int size) {
            return new LiveChannelModel[size];
        }
    };

    /** The provider's stream id, or the stream's whole URL. */
    public String getStream_id() {
        return stream_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
