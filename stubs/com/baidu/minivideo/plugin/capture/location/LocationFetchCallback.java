// Stand-in for the capture plug-in's location callback (com.baidu.minivideo.plugin.capture.location);
// the capture plug-in drives the camera and is not served. Told where the user is, or why that is
// not known.
package com.baidu.minivideo.plugin.capture.location;

public interface LocationFetchCallback {
    void onSuccess(LocationEntity location);

    void onFail(String errMsg);
}
