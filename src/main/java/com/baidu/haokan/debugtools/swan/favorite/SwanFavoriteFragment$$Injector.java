/*
 * Sets the fragment's mRecyclerView by finding the view with the list's id in the given source
 * through the Finder; inject must run before setData, which uses that field.
 */
package com.baidu.haokan.debugtools.swan.favorite;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class SwanFavoriteFragment$$Injector implements Injector<SwanFavoriteFragment> {
    public SwanFavoriteFragment$$Injector() {
    }

    @Override
    public void inject(SwanFavoriteFragment target, Object source, Finder finder) {
        target.mRecyclerView = (RecyclerView) finder.findView(source , R.id.swan_favorite_recyclerView);
    }
}
