/*
 * Fills the activity's title bar and list fields by asking the finder for each view by its layout
 * id within the given source.
 */
package com.baidu.haokan.app.feature.creator.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class VideoSubCategorySelectActivity$$Injector implements Injector<VideoSubCategorySelectActivity> {

    @Override
    public void inject(VideoSubCategorySelectActivity target , Object source, Finder finder) {
        target.mTitleBar = (HkTitleBar) finder.findView(source, R.id.title_bar);
        // initData calls methods on both fields without null checks, so they must be bound before
        // it runs.
        target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.video_category_choose_list);
    }
}
