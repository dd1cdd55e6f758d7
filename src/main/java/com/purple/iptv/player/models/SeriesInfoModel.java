/*
 * Holds only the nested Episodes type.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

/**
 * The seasons and episodes of a series.
 */
public class SeriesInfoModel {

    /**
     * Adds no fields, so its parcel holds only BaseModel's name and poster. It has no public
     * constructor; the code shown builds instances only through CREATOR.
     */
    public static class Episodes extends BaseModel {

        protected Episodes(Parcel in) {
            super(in);
        }

        public static final Creator<Episodes> CREATOR = new Creator<Episodes>() {
            @Override
            public Episodes createFromParcel(Parcel in) {
                return new Episodes(in);
            }

            @Override
            public Episodes[] newArray(int size) {
                return new Episodes[size];
            }
        };
    }
}
