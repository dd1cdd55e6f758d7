/*
 * Carries one account between screens as a Parcelable: DashBoardActivity reads it back from its
 * intent through CREATOR. The parcel constructor and writeToParcel must keep the same field order.
 * When codelogindata is non-empty, FetchDataActivity takes the movie server from that JSON and not
 * from domain_url, username and password.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One account (playlist connection) of the user.
 */
public class ConnectionInfoModel implements Parcelable {
    private long uid;
    private long parent_profile_id;
    private String friendly_name;
    private String domain_url;
    private String username;
    private String password;
    /**
     * Only the no-argument constructor keeps this "" default. The parcel constructor overwrites it
     * with whatever was written, which can be null.
     */
    private String type = "";
    private String codelogindata;
    private String sub_profile_name;
    private String expire_date;

    public ConnectionInfoModel() {
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them: two longs, then eight
     * strings. Adding, removing or reordering a field on one side without the other shifts every
     * later read.
     */
    protected ConnectionInfoModel(Parcel in) {
        uid = in.readLong();
        parent_profile_id = in.readLong();
        friendly_name = in.readString();
        domain_url = in.readString();
        username = in.readString();
        password = in.readString();
        type = in.readString();
        codelogindata = in.readString();
        sub_profile_name = in.readString();
        expire_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(parent_profile_id);
        dest.writeString(friendly_name);
        dest.writeString(domain_url);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(type);
        dest.writeString(codelogindata);
        dest.writeString(sub_profile_name);
        dest.writeString(expire_date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel when it unparcels an intent extra; newArray serves typed
     * arrays.
     */
    public static final Creator<ConnectionInfoModel> CREATOR = new Creator<ConnectionInfoModel>() {
        @Override
        public ConnectionInfoModel createFromParcel(Parcel in) {
            return new ConnectionInfoModel(in);
        }

        @Override
        public ConnectionInfoModel[] newArray(int size) {
            return new ConnectionInfoModel[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public long getParent_profile_id() {
        return parent_profile_id;
    }

    public String getFriendly_name() {
        return friendly_name;
    }

    /** The provider's server, such as http://host:port. */
    public String getDomain_url() {
        return domain_url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /** The kind of login, such as "portal"; empty when not given. */
    public String getType() {
        return type;
    }

    public String getCodelogindata() {
        return codelogindata;
    }

    public String getSub_profile_name() {
        return sub_profile_name;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
