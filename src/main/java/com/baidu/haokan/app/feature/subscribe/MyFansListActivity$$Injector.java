/*
 * Binds the activity's view fields to views looked up under a root, so these fields are only
 * usable after inject has run; the rows of the list are not bound here.
 */
package com.baidu.haokan.app.feature.subscribe;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;

public class MyFansListActivity$$Injector implements Injector<com.baidu.haokan.app.feature.subscribe.MyFansListActivity> {
    @Override
    public void inject(final com.baidu.haokan.app.feature.subscribe.MyFansListActivity obj, Object root, Finder finder) {
        // Each field is filled by the finder's lookup under root, then cast to the widget type the
        // field declares; a view of a different type would fail the cast at injection time.
        obj.mToptitleBar = (android.widget.FrameLayout)finder.findView(root, com.lorvidor.elvetor.R.id.subscribe2_follow_toptitle);
        // Unlike its neighbours, the title is looked up through com.sdk.R rather than the app's
        // own R class.
        obj.mTitle = (android.widget.TextView)finder.findView(root, com.sdk.R.id.title);
        obj.mRoot = (android.widget.FrameLayout)finder.findView(root, com.lorvidor.elvetor.R.id.subscribe2_list_root);
        obj.mBtnAllAuthor = (android.widget.TextView)finder.findView(root, com.lorvidor.elvetor.R.id.subscribe2_list_all_author);
        obj.mBtnFindAuthor = (android.widget.ImageView)finder.findView(root, com.lorvidor.elvetor.R.id.subscribe2_list_find_author);
        obj.mBtnBack = (android.widget.ImageView)finder.findView(root, com.lorvidor.elvetor.R.id.subscribe2_list_back);
        obj.mListview = (android.widget.ListView)finder.findView(root, com.lorvidor.elvetor.R.id.subscribe2_listview);
    }

}
