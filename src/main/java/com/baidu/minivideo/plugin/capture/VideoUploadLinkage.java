package com.baidu.minivideo.plugin.capture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The capture plug-in's upload news for the host: PluginDataListenerImpl parses each message
 * (code 103) into a VideoUploadEvent and sends it sticky on the bus; a registered linkage gets the
 * latest one on the main thread (HaokanEventBusIndex) and keeps it.
 */
public class VideoUploadLinkage {
    public VideoUploadEvent lastEvent;

    public static void send(VideoUploadEvent event) {
        EventBus.getDefault().postSticky(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceive(VideoUploadEvent event) {
        lastEvent = event;
    }

    /** One message of the plug-in, as the JSON it sent. */
    public static class VideoUploadEvent {
        public JSONObject data;

        public void parse(String json) throws JSONException {
            data = new JSONObject(json);
        }
    }
}
