package com.zalretor.live.widget.comment;

import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.record.view.RecordView;

/**
 * Hears the live room's comment bar: the gift and share buttons, the paid-voice switch, a comment
 * sent, the keyboard shown or hidden, a voice comment started, cancelled (too short or not) or
 * finished (seconds and file), and the viewer's level changing.
 */
public interface CommentListener {
    void onGiftClick();

    void onShareClick();

    void onPaidChanged(boolean isPaid);

    void onCommentSent(Comment comment);

    void onKeyboardChanged(boolean isSoftShow);

    void onRecordStart(RecordView recordView);

    void onRecordCancel(boolean isShort);

    void onRecordFinished(RecordView recordView, float duration, String path);

    void onLevelChanged(int userLevel);
}
