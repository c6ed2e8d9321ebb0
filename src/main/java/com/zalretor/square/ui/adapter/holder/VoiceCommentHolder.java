/*
 * Shows a voice comment as a VoiceView whose width grows with the clip length. bindComment plays
 * or stops the view from the audio status, shows the current time, and sizes the view. A tap on
 * the view passes the comment to the base holder's onAudioClick.
 */
package com.zalretor.square.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.view.VoiceView;
import com.zalretor.square.R;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.ui.adapter.CommentListAdapter;

public class VoiceCommentHolder
                    extends BaseCommentHolder {

    private VoiceView voiceView;

    @Override
    public void setData(Object t) {
        bindComment((CommentResp.CommentBean) t);
    }

    public VoiceCommentHolder(ViewGroup parent, Context context, CommentListAdapter commentAdapter) {
        super(parent, context, commentAdapter);

        initViews();
    }

    @Override
    public void bindComment(CommentResp.CommentBean bean) {
        super.bindComment(bean);

        if (bean.getAudio() != null) {
            // Audio status 2 means the comment is playing.
            if (bean.getAudio().getAudioStatus() == 2) {
                voiceView.play();
            } else {
                voiceView.stop();
                // When not playing, the shown time is reset to the full duration.
                bean.getAudio().setCurDuration(bean.getAudio().getDuration());
            }

            // While playing, curDuration keeps whatever value was last set on the audio.
            int curTime = bean.getAudio().getCurDuration();
            voiceView.setDuration(curTime);

            // Errors while sizing are caught and printed, leaving the width as it was.
            try {
                setVoiceWidth(bean.getAudio().getDuration(), voiceView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set on every bind so the listener holds the comment currently shown.
        voiceView.setOnClickListener(v -> onAuthorClick(bean, v));

    }

    private void onAuthorClick(CommentResp.CommentBean item, View view) {

        onAudioClick(item);
    }

    private void initViews() {
        voiceView = contentView.findViewById(R.id.voice_view);

    }

    @Override
    protected int getContentLayout() {
        return R.layout.square_comment_voice_item;
    }

    /**
     * Width is 116 dp plus 75 dp per 60 units of length, converted to pixels and truncated; e.g.
     * length 30 gives 116 + 37.5 = 153.5 dp, length 60 gives 191 dp.
     */
    private void setVoiceWidth(long length, View view) {
        // length * 1000 is computed as a long before the float division.
        float i = length * 1000 / 60000f;
        float SINGLE_WIDTH = 75;
        float BASE_WIDTH = 116;
        float voiceWidth = BASE_WIDTH + i * SINGLE_WIDTH;
        voiceWidth = DensityUtils.dip2px(context, voiceWidth);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) voiceWidth;
        view.setLayoutParams(params);
    }
}
