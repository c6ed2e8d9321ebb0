package com.zalretor.square.mvp.view;

import com.zalretor.square.network.entity.TopicComment;
import com.zalretor.square.network.entity.TopicDetail;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.ui.TopicActivity;
import com.zalretor.square.ui.TopicFragment;

import java.util.List;

/**
 * The topic page's view: the topic's feed (as the square's), its header (title, description,
 * image) on the topic screen, and its voices in the voice headers.
 */
public class TopicDetailView extends SquareView {

    public TopicDetailView(TopicFragment fragment) {
        super(fragment);
    }

    private TopicFragment topicFragment() {
        return (TopicFragment) fragment;
    }

    public void showTopicDetail(TopicDetail detail) {
        if (fragment != null && fragment.getActivity() instanceof TopicActivity) {
            ((TopicActivity) fragment.getActivity()).showTopicDetail(detail);
        }
    }

    public void showVoiceList(List<TopicVoiceBean> voices, TopicComment comment) {
        if (fragment == null) {
            return;
        }
        if (comment != null) {
            topicFragment().updateCommentCount(comment);
        }
        topicFragment().showVoiceList(voices);
    }

    public void showVoiceListError() {
        if (fragment != null) {
            topicFragment().showVoiceList(null);
        }
    }
}
