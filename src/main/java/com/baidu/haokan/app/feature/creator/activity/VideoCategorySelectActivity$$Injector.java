/*
 * Binds the title bar and the category list of a VideoCategorySelectActivity by looking up their
 * layout ids through the given Finder and casting the results into the activity's public view
 * fields.
 */
package com.baidu.haokan.app.feature.creator.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class VideoCategorySelectActivity$$Injector implements Injector<VideoCategorySelectActivity> {

    @Override
    public void inject(VideoCategorySelectActivity target, Object object, Finder finder) {
        target.mTitleBar = (HkTitleBar) finder.findView(object, R.id.title_bar);
        target.mRecyclerView = (RecyclerView) finder.findView(object, R.id.video_category_choose_list);
    }
}
