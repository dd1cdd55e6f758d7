/*
 * A series parcels its BaseModel fields first, then its parental-control flag.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

/**
 * A series.
 */
public class SeriesModel extends BaseModel {
    private boolean parental_control;

    protected SeriesModel(Parcel in) {
        super(in);
        // The flag travels as one byte: any value other than 0 reads as true.
        parental_control = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so the parcel constructor must call super(in) before reading
        // the flag.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (parental_control ? 1 : 0));
    }

    public static final Creator<SeriesModel> CREATOR = new Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel in) {
            return new SeriesModel(in);
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };

    public boolean isParental_control() {
        return parental_control;
    }
}
