package com.zalretor.square.ui.widget.snap.listener;

import com.zalretor.square.network.entity.TopicVoiceBean;

/**
 * What the topic's voice header asks of its page: load a page of voices, know when the member
 * records (and stops), stop the page's playing, and take a voice the member just sent.
 */
public interface AudioListRefresher {

    void onLoadPage(int page);

    void onRecordStart();

    void onRecordEnd();

    void onStopPlayback();

    void onVoiceSent(TopicVoiceBean topicVoiceBean);
}
