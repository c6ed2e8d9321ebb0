/*
 * Binds the list screen's views. inject looks up each view id through the given Finder against
 * source, casts the result and stores it in the matching public field of target. It must run
 * before any code that reads these fields, such as the RecyclerView setup in onFindView and
 * applySkin, because those fields stay null until then.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class SubscribeMyListActivity$$Injector implements Injector<SubscribeMyListActivity> {
    @Override
    public void inject(SubscribeMyListActivity target, Object source, Finder finder) {
        target.mRoot = (ConstraintLayout) finder.findView(source, R.id.subscribe2_list_root);
        target.mTopbar = (ConstraintLayout) finder.findView(source, R.id.subscribe2_list_topbar);
        target.mBtnFindAuthor = (ImageView) finder.findView(source, R.id.subscribe2_list_find_author);
        target.mBtnBack = (ImageView) finder.findView(source, R.id.subscribe2_list_back);
        target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.subscribe2_listview);
        target.mTitle = (TextView) finder.findView(source, R.id.subscribe2_title_tv);
    }
}
