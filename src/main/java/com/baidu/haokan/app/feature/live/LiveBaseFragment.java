package com.baidu.haokan.app.feature.live;

import com.baidu.haokan.fragment.BaseFragment;

/**
 * Base of the list pages that play videos inline (the topic lists). scaleFactor keeps the top
 * of the row that was last scrolled to for playback, so the next scroll lands at the same place.
 */
public abstract class LiveBaseFragment extends BaseFragment {
    public static float scaleFactor;
}
