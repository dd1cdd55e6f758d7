package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a media list: a movie, a series or an episode, with the name and poster that lists show.
 */
public abstract class BaseModel implements Parcelable {
    private String name;
    private String stream_icon;

    protected BaseModel() {
    }

    protected BaseModel(Parcel in) {
        name = in.readString();
        stream_icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(stream_icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The poster's URL. */
    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }
}
