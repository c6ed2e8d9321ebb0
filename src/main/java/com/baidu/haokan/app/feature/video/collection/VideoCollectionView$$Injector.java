/*
 * Binds the collection panel's child views to VideoCollectionView's public fields: inject asks the
 * finder to look up each layout id in source and casts the result to the type of the field it is
 * stored in.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.framework.widget.base.MImageView;
import com.lorvidor.elvetor.R;

public class VideoCollectionView$$Injector implements Injector<VideoCollectionView> {

    @Override
    public void inject(VideoCollectionView target, Object source, Finder finder) {
        // This must run before VideoCollectionView uses any of these fields, because its click
        // listeners, skin code and scroll logic use them directly. A view of another type under
        // one of these ids makes its cast throw ClassCastException.
        target.mRootView = (RelativeLayout) finder.findView(source, R.id.rl_root);
        target.closeImage = (ImageView) finder.findView(source, R.id.collection_close_image);
        target.titleView = (TextView) finder.findView(source, R.id.collection_title);
        target.headerView = (VideoCollectionHeaderView) finder.findView(source, R.id.collection_header);
        target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.collection_recyclerView);
        target.mErrorView = (LinearLayout) finder.findView(source, R.id.collection_error_layout);
        target.errorReloadButton = (Button) finder.findView(source, R.id.collection_errorview_clickreload);
        target.collectButton = (LinearLayout) finder.findView(source, R.id.add_or_close_collection);
        target.collectIcon = (MImageView) finder.findView(source, R.id.add_or_close_collection_iv);
        target.collectText = (TextView) finder.findView(source, R.id.add_or_close_collection_tv);
    }
}
