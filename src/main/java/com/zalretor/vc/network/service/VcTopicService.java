/*
 * Declares an ARouter provider contract that streams the video array for a topic tag.
 */
package com.zalretor.vc.network.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;

public interface VcTopicService extends IProvider {
    Observable<VideoData[]> loadTopicVideos(String tag);
}
