/*
 * Receives the result of each video-list request the fragment makes. On success it appends the
 * returned videos to the fragment's shared list, updates the adapter's footer and refreshes the
 * login guide for the current page. On failure it switches the fragment to its error view.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.ArrayList;

public class UgcListFragment$1 implements SubscribeModel.SubscribeCallback<ArrayList<AuthorVideo>> {

    public final UgcListFragment fragment;

    public UgcListFragment$1(UgcListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<AuthorVideo> authorVideos) {
        handleData(authorVideos);
    }

    @Override
    public void onFailed(String code) {
        UgcListFragment.displayErrorView(fragment);
    }

    /**
     * The footer is reset to loading before the new rows are shown, then swapped for the end
     * footer when the model reports no further pages.
     */
    public void handleData(ArrayList<AuthorVideo> videoList) {
        UgcListFragment.getAdapter(fragment).showLoadingFooter();
        UgcListFragment.getDatas(fragment).addAll(videoList);
        UgcListFragment.getAdapter(fragment).notifyDataSetChanged();
        if (!UgcListFragment.getListState(fragment).canLoadMore) {
            UgcListFragment.getAdapter(fragment).showEndFooter();
        }

        // The paginator is assigned only in onFindView, so this guards results that arrive before
        // it exists.
        if (UgcListFragment.getPaginator(fragment) != null) {
            UgcListFragment.getPaginator(fragment).updateGuide(UgcListFragment.getListState(fragment).mPageNumber);
        }
    }

}
