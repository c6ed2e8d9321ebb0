/*
 * Fills the search page's view fields in one pass: each field gets the view with its id, looked up
 * in source through the finder and cast to the field's type.
 */
package com.baidu.haokan.app.feature.search;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.view.search.HistoryQueryView;
import com.baidu.haokan.app.view.search.HotWordsView;
import com.baidu.haokan.app.view.search.SearchBar;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

/**
 * Binds the search page's view fields by id from search_activity, as SearchResultActivity's
 * injector does for its page: onFindView and onBindListener use them without null checks.
 */
public class SearchActivity$$Injector implements Injector<SearchActivity> {

    /**
     * Each cast needs the view under that id to be of the field's type; SearchHotWordView has no
     * import, so it resolves in this package. A view of another type throws ClassCastException
     * here, before onFindView or onBindListener touch any field.
     */
    @Override
    public void inject(SearchActivity target, Object source, Finder finder) {
        target.mSearchbar = (SearchBar) finder.findView(source, R.id.top_search_bar);
        target.mRoot = (ConstraintLayout) finder.findView(source, R.id.root);
        target.mRecommendView = (SearchHotWordView) finder.findView(source, R.id.search_recommend_view);
        target.mHistoryTitleView = (TextView) finder.findView(source, R.id.tv_history_label);
        target.mTrashView = (ImageView) finder.findView(source, R.id.iv_trash);
        target.mHistoryQueryView = (HistoryQueryView) finder.findView(source, R.id.search_history_view);
        target.mHotWordView = (HotWordsView) finder.findView(source, R.id.search_hot_words_view);
        target.mListView = (ListView) finder.findView(source, R.id.search_sug_list);
        target.mSearchResutlContainer = (FrameLayout) finder.findView(source, R.id.search_result_container);
    }
}
