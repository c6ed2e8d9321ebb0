/*
 * Shows a Lottie animation while the arena has no challenger. initView loads
 * ani_chat_pk_begin.json, with its images taken from the assets "images" folder. updateData plays
 * the animation each time data arrives, and onHidden cancels it. The message and wait hooks do
 * nothing, and getMsgId returns null.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;

public class SingArenaNoChallengerView extends BaseSingArenaView {

    private ViewStub mStubArea;
    private LottieAnimationView ivImg;

    public SingArenaNoChallengerView(Context context) {
        super(context);
    }

    public SingArenaNoChallengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingArenaNoChallengerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void initView() {
        ivImg = rootView.findViewById(R.id.iv_img);
        ivImg.setImageAssetsFolder("images");
        ivImg.setAnimation("ani_chat_pk_begin.json");
    }

    @Override
    void updateData(SingArenaInfo data) {
        // The animation plays again on every data update and is cancelled only in onHidden.
        ivImg.playAnimation();
    }

    @Override
    void updateWait(SingArenaWaitInfo waitInfo) {

    }

    @Override
    void updateMsg(VoiceMsg voiceMsg) {

    }

    @Override
    void onHidden() {
        ivImg.cancelAnimation();
    }

    @Override
    protected int getContentViewId() {
        // Uses the same layout as SingArenaNotStartView; only the animation file differs.
        return R.layout.viewstub_chat_sing_arena_img;
    }

    @Override
    String getMsgId() {
        return null;
    }

    @Override
    int provideStatus() {
        // Fixed status code for this view.
        return 1;
    }
}
