package com.zalretor.vc.network.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.q;

public interface VcTopicService extends IProvider {
    /**
     * Fetches the videos filed under the given tag, delivered as one array.
     */
    q<VideoData[]> loadTopicVideos(String tag);
}
