/*
 * Forwards calls from TopicListPresenter and TopicListModel to the TopicListFragment set by
 * setView. Each call is dropped while no fragment is set, so setView(null) turns them all into
 * no-ops. showTopics also stops load-more once the last page has come.
 */
package com.zalretor.square.mvp.view;

import com.zalretor.square.network.entity.TopicBean;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.ui.TopicListFragment;

import java.util.List;

/**
 * The topic list presenter's view: it hands pages of topics and their errors to the fragment,
 * and the rest of TopicListView on to it.
 */
public class TopicListViewImpl implements TopicListView {

    /**
     * Null until setView is called; every method checks it first.
     */
    private TopicListFragment fragment;

    public void setView(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    public void showTopics(List<TopicBean> topics, boolean refresh, boolean hasMore) {
        if (fragment == null) {
            return;
        }
        fragment.showTopics(topics, refresh);
        // Example: a page with hasMore false is still shown, then load-more is stopped.
        if (!hasMore) {
            fragment.stopLoadMore();
        }
    }

    public void onRefreshError() {
        if (fragment != null) {
            fragment.onRefreshError();
        }
    }

    @Override
    public void onItemChanged(int position) {
        if (fragment != null) {
            fragment.onItemChanged(position);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        if (fragment != null) {
            fragment.onItemRemoved(position);
        }
    }

    @Override
    public void onDataEmpty() {
        if (fragment != null) {
            fragment.onDataEmpty();
        }
    }

    @Override
    public void onVoiceSent(TopicVoiceBean bean) {
        if (fragment != null) {
            fragment.onVoiceSent(bean);
        }
    }

    @Override
    public void onVoiceSendError(Throwable throwable) {
        if (fragment != null) {
            fragment.onVoiceSendError(throwable);
        }
    }

    @Override
    public void showMessage(String message) {
        if (fragment != null) {
            fragment.showMessage(message);
        }
    }
}
