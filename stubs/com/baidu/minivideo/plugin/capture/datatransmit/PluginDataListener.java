// Stand-in for the capture plug-in's data channel (com.baidu.minivideo.plugin.capture.datatransmit);
// the capture plug-in drives the camera and is not served. The host side that the plug-in sends
// coded JSON messages to.
package com.baidu.minivideo.plugin.capture.datatransmit;

public interface PluginDataListener {
    void passiveExecute(int code, String json);
}
