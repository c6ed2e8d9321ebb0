/*
 * Looks up three views by layout id through the given Finder on source, and casts each into a
 * public field of the FullScreenActivity target so its code can use them.
 */
package com.baidu.haokan.app.feature.video;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class FullScreenActivity$$Injector implements Injector<FullScreenActivity> {
    
    @Override
    public void inject(FullScreenActivity target, Object source, Finder finder) {
        // Each cast throws ClassCastException if the view found under that id is of another type.
        target.mVideoLayout = (ViewGroup) finder.findView(source, R.id.video_layout);
        target.mTvVideoPathInvalid = (RelativeLayout) finder.findView(source, R.id.tv_invalid_tip);
        target.backBtn = (MyImageView) finder.findView(source, R.id.iv_back);
    }
}
