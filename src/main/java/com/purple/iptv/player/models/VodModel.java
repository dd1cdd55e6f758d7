/*
 * A movie whose parcel holds, in order, the name, the poster, the stream id and the
 * parental-control flag.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

/**
 * A stored movie.
 */
public class VodModel extends BaseModel {
    private String stream_id;
    private boolean parental_control;

    /**
     * Leaves every field null or false until its setters are called.
     */
    public VodModel() {
    }

    protected VodModel(Parcel in) {
        super(in);
        stream_id = in.readString();
        // Reads back the byte written below: 1 for true, 0 for false, and any other non-zero value
        // also reads as true.
        parental_control = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written first, so that the parcel constructor's super(in) reads
        // them before stream_id.
        super.writeToParcel(dest, flags);
        dest.writeString(stream_id);
        dest.writeByte((byte) (parental_control ? 1 : 0));
    }

    public static final Creator<VodModel> CREATOR = new Creator<VodModel>() {
        @Override
        public VodModel createFromParcel(Parcel in) {
            return new VodModel(in);
        }

        @Override
        public VodModel[] newArray(int size) {
            return new VodModel[size];
        }
    };

    /** The provider's id of the movie, or the stream's whole URL. */
    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setParental_control(boolean parental_control) {
        this.parental_control = parental_control;
    }
}
