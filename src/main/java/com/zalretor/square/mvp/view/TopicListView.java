package com.zalretor.square.mvp.view;

import com.zalretor.square.network.entity.TopicVoiceBean;

/**
 * The topic list page as its model sees it: rows that changed or went, an empty list, and how
 * sending a voice to a topic ended.
 */
public interface TopicListView {

    void onItemChanged(int position);

    void onItemRemoved(int position);

    void onDataEmpty();

    void onVoiceSent(TopicVoiceBean bean);

    void onVoiceSendError(Throwable throwable);

    void showMessage(String message);
}
