/*
 * Shows a Lottie animation before the arena starts. initView loads ani_chat_pk_begin_almost.json,
 * with its images taken from the assets "images" folder. updateData plays the animation on every
 * update, and onHidden cancels it. The message and wait hooks do nothing, and getMsgId returns
 * null.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;

public class SingArenaNotStartView extends BaseSingArenaView {
    private LottieAnimationView ivImg;

    public SingArenaNotStartView(Context context) {
        super(context);
    }

    public SingArenaNotStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaNotStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void initView() {
        ivImg = rootView.findViewById(R.id.iv_img);
        ivImg.setImageAssetsFolder("images");
        ivImg.setAnimation("ani_chat_pk_begin_almost.json");

    }

    @Override
    void updateData(SingArenaInfo data) {
        // The animation is played on each update, so repeated data keeps replaying it until
        // onHidden cancels it.
        ivImg.playAnimation();
    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {

    }

    @Override
    void updateWait(SingArenaWaitInfo info) {

    }

    @Override
    void onHidden() {
        ivImg.cancelAnimation();
    }

    @Override
    String getMsgId() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        // Uses the same image layout as SingArenaNoChallengerView; only the animation file and the
        // status code differ.
        return R.layout.viewstub_chat_sing_arena_img;
    }

    @Override
    int provideStatus() {
        // Fixed status code for this view.
        return 0;
    }
}
