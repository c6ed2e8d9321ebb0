/*
 * Binds two views of VideoDetailActivity from its layout: finder.findView looks up float_view,
 * cast to OpFloatView, and detail_topstatusbar, and inject stores both in the target's public
 * fields.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.op.OpFloatView;
import com.lorvidor.elvetor.R;

public class VideoDetailActivity$$Injector implements Injector<VideoDetailActivity> {
    public void inject(com.baidu.haokan.app.feature.video.detail.VideoDetailActivity target, Object source, Finder finder) {
        target.mOpFloatView = (OpFloatView) finder.findView(source, R.id.float_view);
        target.mTopStatusBar = finder.findView(source, R.id.detail_topstatusbar);
    }
}
