// Stand-in for the host's client of the video-reversing service (com.baidu.minivideo.third.capture),
// which the capture plug-in asks (code 107) to play a clip backwards. That service is a video
// engine that is not in this tree and is not rebuilt: the request is logged and dropped.
package com.baidu.minivideo.third.capture;

import android.util.Log;

public class RevertVideoClient {
    public void startRevertVideo(String json) {
        Log.w("RevertVideoClient", "no video reversing engine on this host: " + json);
    }
}
