/*
 * Binds the activity's search bar, root layout and result container fields by looking each view up
 * by id through the given finder on the given source. Each cast assumes the layout declares that
 * id with a matching view type.
 */
package com.baidu.haokan.app.feature.search;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.view.search.SearchBar;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class SearchResultActivity$$Injector implements Injector<SearchResultActivity> {

    @Override
    public void inject(SearchResultActivity target, Object source, Finder finder) {
         target.mSearchBar=(SearchBar)finder.findView(source, R.id.top_search_bar);
         target.mRoot=(ConstraintLayout)finder.findView(source, R.id.root);
         target.mSearchResultContainer=(FrameLayout)finder.findView(source, R.id.search_result_container);
    }
}
