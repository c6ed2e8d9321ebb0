/*
 * Fragment that inflates the bottom input layout and hands its AudioCommentView the comment
 * implementation and the audio indicator view set beforehand. setCommentImp and setAudioIndicator
 * must run before initData, because initData reads both fields only once; popReply and
 * dismissReply need initData to have run, since commentView is assigned only there.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.zalretor.comment.view.AudioCommentView;

public class ChatGroupInputFragment extends BaseFragment {

    private AudioCommentView.CommentImp commentImp;
    private AudioCommentView commentView;
    private View view;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_chat_room_bottom;
    }

    @Override
    public void initData() {
        super.initData();
        commentView = rootView.findViewById(R.id.vw_audio_comment);
        commentView.setCommentImp(commentImp);
        commentView.initAudio(view);
    }

    public ChatGroupInputFragment setCommentImp(AudioCommentView.CommentImp commentImp) {
        this.commentImp = commentImp;
        return this;
    }

    public ChatGroupInputFragment setAudioIndicator(View view) {
        this.view = view;
        return this;
    }

    public void popReply(String replyName) {
        commentView.showRecord();
        commentView.popReplay(true, replyName);
    }

    public void dismissReply() {
        // Passing false with a null name closes the reply state that popReply opened.
        commentView.popReplay(false, null);
    }
}
