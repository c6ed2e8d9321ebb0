/*
 * Callbacks for each stage of an audio comment on a video: press, release, cancel, too short,
 * success with the resulting item, failure with a message, and reply click or cancel.
 */
package com.zalretor.android.chocliz.view.audio_record;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface AudioLogListener {

    void onAudioEventDown(VideoData category);

    void onAudioEventUp(VideoData videoData, boolean login);

    void onAudioCancel(VideoData videoData);

    void onAudioShort(VideoData videoData);
    void onAudioSuccess(VideoData videoData, Chocliz chocliz);
    void onAudioFail(VideoData videoData, String msg);

    void onReplyClick(VideoData data);
    void onReplyCancel(VideoData data);
}
