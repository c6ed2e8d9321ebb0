// Stand-in for the capture plug-in's listener type (com.baidu.minivideo.plugin.capture.listener);
// the capture plug-in drives the camera and is not served. Told the plug-in's answer to a request.
package com.baidu.minivideo.plugin.capture.listener;

public interface ApsListener {
    void onResponse(String response);
}
