/*
 * Copies the back button, list and error layout found in the source by id into the target's
 * fields; onBindListener dereferences all three, so they must be set before it runs.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class VideoOfflineView$$Injector implements Injector<VideoOfflineView> {
    @Override
    public void inject(VideoOfflineView target, Object source, Finder finder) {
        // No cast is needed because backButton is a plain View.
        target.backButton = finder.findView(source, R.id.video_back_btn_detail_offline);
        target.mListView = (ListView) finder.findView(source, R.id.list_view_offline);
        target.errorLayout = (FrameLayout) finder.findView(source, R.id.video_offline_error_layout);
    }
}
