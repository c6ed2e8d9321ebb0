// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import com.selnofen.events.model.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to a channel's play-url request: the streams (event 1048577 with the list), or 4040
 * when the request failed and 4041 when the answer holds no data.
 */
public class StreamUrlCallback implements Callback {
    public static final int EVENT_URLS = 1048577;
    private final SdkCore core;

    public StreamUrlCallback(SdkCore core) {
        this.core = core;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        core.post(new Event(EVENT_URLS, 4040));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            String body = response.body() == null ? "" : response.body().string();
            JSONArray data = new JSONObject(body).optJSONArray("data");
            if (data == null) {
                core.post(new Event(EVENT_URLS, 4041));
                return;
            }
            List<VideoStream> streams = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                streams.add(VideoStream.parse(data.optJSONObject(i)));
            }
            core.post(new Event(EVENT_URLS, streams));
        } catch (Exception e) {
            core.post(new Event(EVENT_URLS, 4041));
        } finally {
            response.close();
        }
    }
}
