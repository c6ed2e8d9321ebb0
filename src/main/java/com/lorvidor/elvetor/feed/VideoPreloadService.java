/*
 * Service contract, resolved through ARouter as an IProvider, for preloading a feed video and
 * computing its on-screen width and height.
 */
package com.lorvidor.elvetor.feed;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface VideoPreloadService extends IProvider {

    void preload2(VideoData videoData);

    int calcPreloadWidth(VideoData videoData);

    int calcPreloadHeight(VideoData videoData);

}
