/*
 * Declares an empty public interface with no methods for implementers to provide.
 */
package com.baidu.haokan.app.hkvideoplayer.newplayer;

public interface VideoPlayerCallback {
}
