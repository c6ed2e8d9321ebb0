/*
 * Assigns each view field of the download-history edit activity by looking up its layout id
 * through the given Finder. Every lookup except the root is cast, so a view of another class under
 * one of these ids fails with ClassCastException.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.BlankView;
import com.lorvidor.elvetor.R;

/**
 * Binds the activity's views from its layout.
 */
public class ApkDownloadHistoryEditActivity$$Injector implements Injector<ApkDownloadHistoryEditActivity> {

    @Override
    public void inject(final ApkDownloadHistoryEditActivity obj, final Object o, final Finder finder){

        obj.mRecyclerView = (RecyclerView) finder.findView(o, R.id.rv_collection);
        obj.mTitleBar = (HkTitleBar) finder.findView(o, R.id.titlebar);
        // mRoot keeps the plain View type, so any widget with this id is accepted.
        obj.mRoot = finder.findView(o, R.id.root);
        obj.mDeleteButton = (TextView) finder.findView(o, R.id.delete_button);
        obj.mBlankView = (BlankView) finder.findView(o, R.id.blank_view);
    }
}
