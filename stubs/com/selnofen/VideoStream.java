// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import org.json.JSONObject;

/** One stream of a channel, by kind (p2p, real p2p, m3u8, real); a kind without a url is empty. */
public class VideoStream {
    public StreamUrl p2pStream = new StreamUrl();
    public StreamUrl realP2pStream = new StreamUrl();
    public StreamUrl m3u8Stream = new StreamUrl();
    public StreamUrl realStream = new StreamUrl();
    public String sdk;

    public static class StreamUrl {
        public String url;
        public String urlType = "";
        public boolean useP2p;
        /** The stream's level; above 1000 a member-only (vip) stream. */
        public int level;
    }

    /** Reads {"p2p":..,"real_p2p":..,"m3u8":..,"real":..,"sdk":..}. */
    public static VideoStream parse(JSONObject json) {
        VideoStream stream = new VideoStream();
        if (json == null) {
            return stream;
        }
        stream.p2pStream = url(json.optString("p2p", null), "p2p", true);
        stream.realP2pStream = url(json.optString("real_p2p", null), "real_p2p", true);
        stream.m3u8Stream = url(json.optString("m3u8", null), "m3u8", false);
        stream.realStream = url(json.optString("real", null), "real", false);
        stream.sdk = json.optString("sdk");
        int level = json.optInt("level");
        stream.p2pStream.level = level;
        stream.realP2pStream.level = level;
        stream.m3u8Stream.level = level;
        stream.realStream.level = level;
        return stream;
    }

    private static StreamUrl url(String value, String type, boolean p2p) {
        StreamUrl url = new StreamUrl();
        url.url = value;
        url.urlType = type;
        url.useP2p = p2p;
        return url;
    }
}
