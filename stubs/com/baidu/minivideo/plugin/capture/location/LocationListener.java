// Stand-in for the capture plug-in's location source (com.baidu.minivideo.plugin.capture.location);
// the capture plug-in drives the camera and is not served. The host side that the plug-in asks
// for the user's location.
package com.baidu.minivideo.plugin.capture.location;

public interface LocationListener {
    void fetchLocation(LocationFetchCallback callback);

    LocationEntity getCurrentLocation();
}
