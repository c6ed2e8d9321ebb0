/*
 * Exposes a video's URL, cover, long duration and title.
 */
package com.baidu.fc.sdk;

public interface VideoAdInfo {
    String videoUrl();
    String videoCover();
    long duration();
    String title();
}
