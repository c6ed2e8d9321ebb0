/*
 * Shows the panel before the arena starts: a scrolling notice with the session announcement and
 * arena info inflated from a view stub. Only updateData acts, and only when the announcement text
 * differs from the current session's text. Wait data and messages are ignored, and the panel
 * reports status 0 with no message id.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.MarqueeTextView;

public class SingArenaNotStartFragment extends BaseSingArenaFragment {

    private TextView mTvArenaList;
    private MarqueeTextView mTvNoticeText;
    private RelativeLayout mRlBottom;
    private ViewStub mStubArea;

    @Override
    void updateWait(SingArenaWaitInfo r) {

    }

    @Override
    int provideStatus() {
        return 0;
    }

    @Override
    void updateMsg(VoiceMsg msg) {

    }

    @Override
    void updateData(SingArenaInfo r) {
        // TextUtils.equals treats two nulls as equal, so the notice is reset only when the
        // announcement text actually differs.
        if(!TextUtils.equals(currentSingArenaInfo.getSession_advance(), r.getSession_advance())) {   // 公告变化,更新
            mTvNoticeText.setText(r.getSession_advance());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_arena_sing_not_start;
    }

    @Override
    void initView() {
        mTvArenaList = (TextView) rootView.findViewById(R.id.tv_arena_list);
        mTvNoticeText = (MarqueeTextView) rootView.findViewById(R.id.tv_notice_text);
        mRlBottom = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
        mStubArea = (ViewStub)rootView.findViewById(R.id.stub_arena_info);
        // A ViewStub replaces itself in its parent when inflated, so a null parent means it was
        // already inflated; calling inflate again would throw IllegalStateException.
        if(mStubArea != null && mStubArea.getParent() != null)  {
            mStubArea.setLayoutResource(R.layout.layout_arena_info_normal);
            mStubArea.inflate();
        }

        // The arena list entry is always hidden in this state.
        mTvArenaList.setVisibility(View.GONE);

        mTvNoticeText.setText(this.currentSingArenaInfo.getSession_advance());
        // A TextView marquee scrolls only while the view is selected or focused, so selecting it
        // here starts the notice scrolling.
        mTvNoticeText.setSelected(true);
    }

    @Override
    void onHidden() {

    }

    @Override
    String getMsgId() {
        return null;
    }
}
