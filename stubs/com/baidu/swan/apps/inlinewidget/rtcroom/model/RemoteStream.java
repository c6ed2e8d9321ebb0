// Stand-in for the maker's mini-program runtime (com.baidu.swan.apps.inlinewidget), which is not
// served: the media stream of another member of a real-time call room. Real-time calls are a device service that is not rebuilt here; the callers only pass
// this type along.
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

public class RemoteStream {
}
