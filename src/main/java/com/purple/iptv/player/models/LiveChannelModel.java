package com.purple.iptv.player.models;

/**
 * A stored live or radio channel.
 */
public class LiveChannelModel {
    private String stream_id;
    private String category_name;

    public LiveChannelModel(String stream_id, String category_name) {
        this.stream_id = stream_id;
        this.category_name = category_name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
