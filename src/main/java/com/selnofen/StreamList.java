/*
 * Parses a JSON response into a list of video streams, one per element of its "data" array, kept
 * in array order. For each stream it copies the scalar fields. It then sorts the entries of "urls"
 * into up to four slots, chosen by the pair of url_proto and provider_id. Each stored URL is
 * tagged with a prefix for its slot plus the stream's bitrate.
 */
package com.selnofen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StreamList implements Serializable {
    public List<VideoStream> streams;

    public StreamList() {
        streams = new ArrayList<VideoStream>();
    }

    /**
     * 解析数据包
     */
    public static StreamList fromJson(JSONObject datas) {
        // datas must be non-null. A missing "data" array leaves streams as an empty, non-null
        // list.
        StreamList streamList = new StreamList();
        JSONArray sources = datas.optJSONArray("data");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                JSONObject streamObj = sources.optJSONObject(i);
                Logger.log("sdk_url_v1_1", "parse");
                VideoStream stream = new VideoStream();
                stream.id = streamObj.optLong("id");
                stream.streamId = streamObj.optInt("stream_id");
                stream.title = streamObj.optString("title");
                stream.bitrate = streamObj.optInt("bitrate");
                stream.quality = streamObj.optInt("quality");
                // sort is only stored; the list is not reordered here.
                stream.sort = streamObj.optInt("sort");
                stream.vipOnly = streamObj.optBoolean("vip_only");
                stream.sharable = streamObj.optBoolean("sharable");
                JSONArray urls = streamObj.optJSONArray("urls");
                if (urls != null) {
                    for (int k = 0; k < urls.length(); k++) {
                        JSONObject urlObj = urls.optJSONObject(k);
                        Logger.log("sdk_url_v1_1", "checkUrl,bitrate:" + stream.bitrate);
                        int url_proto = urlObj.optInt("url_proto");
                        int provider_id = urlObj.optInt("provider_id");
                        VideoStream.StreamUrl streamUrl = new VideoStream.StreamUrl();
                        streamUrl.url = urlObj.optString("url");
                        // Each URL copies its owning stream's bitrate, so the bitrate field and
                        // the number in the tag always match.
                        streamUrl.bitrate = stream.bitrate;
                        // Only url_proto 1 or 3 combined with provider_id 1 or 7 fill a slot;
                        // other pairs are dropped, and a later URL with the same pair replaces the
                        // earlier one. Example: bitrate 800, proto 3 and provider 7 give tag
                        // "real_p2p_800" and isReal true, stored in realP2pUrl.
                        if (url_proto == 1) {
                            if (provider_id == 1) {
                                streamUrl.tag = "m3u8_" + stream.bitrate;
                                stream.m3u8Url = streamUrl;
                            } else if (provider_id == 7) {
                                streamUrl.isReal = true;
                                streamUrl.tag = "real_" + stream.bitrate;
                                stream.realUrl = streamUrl;
                            }
                        } else if (url_proto == 3) {
                            if (provider_id == 1) {
                                streamUrl.tag = "new_p2p_" + stream.bitrate;
                                stream.p2pUrl = streamUrl;
                            } else if (provider_id == 7) {
                                streamUrl.isReal = true;
                                streamUrl.tag = "real_p2p_" + stream.bitrate;
                                stream.realP2pUrl = streamUrl;
                            }
                        }
                    }
                }
                streamList.streams.add(stream);
            }
        }
        return streamList;
    }
}
