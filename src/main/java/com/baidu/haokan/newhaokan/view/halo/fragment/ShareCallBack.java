package com.baidu.haokan.newhaokan.view.halo.fragment;

import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView;

/**
 * The halo list's listener of a feeling picture's share sheet: a share through a channel, or the
 * picture removed.
 */
public interface ShareCallBack extends FeelingImageShareView.ShareResultListener {
    void share(String shareChannelName, String type);

    void remove();
}
