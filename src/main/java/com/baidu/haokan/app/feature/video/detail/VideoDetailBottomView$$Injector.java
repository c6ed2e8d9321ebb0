/*
 * Binds the sheet's three item rows and its confirm view by id from the source. onBindListener
 * attaches click listeners to all four fields, so they must be set before it runs.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class VideoDetailBottomView$$Injector implements Injector<VideoDetailBottomView>{
    @Override
	public void inject(VideoDetailBottomView target, Object source, Finder finder) {

        target.cacheItemView = (VideoDetailBottomItemView)finder.findView(source, R.id.cache_item_view);
        target.laterItemView = (VideoDetailBottomItemView)finder.findView(source, R.id.later_item_view);
        target.reportItemView = (VideoDetailBottomItemView)finder.findView(source, R.id.report_item_view);
        target.confirmView = (VideoDetailBottomConView)finder.findView(source, R.id.confirm_view);

	}
}
