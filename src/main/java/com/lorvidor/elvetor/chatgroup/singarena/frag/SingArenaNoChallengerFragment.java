/*
 * Shows the arena panel when no one is challenging: a looping loading animation and a join button.
 * Both arena data and wait data only refresh the join button. Message updates and hiding do
 * nothing, and the panel reports status 1 with no message id.
 */
package com.lorvidor.elvetor.chatgroup.singarena.frag;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;

public class SingArenaNoChallengerFragment extends BaseSingArenaFragment {

    private LinearLayout mLlClickmeDalei;
    private TextView mClickmeDaleiText;
    private LottieAnimationView mLottieAnimationView;

    @Override
    void initView() {
        mLlClickmeDalei = (LinearLayout) rootView.findViewById(R.id.ll_clickme_dalei);
        mClickmeDaleiText = (TextView) rootView.findViewById(R.id.clickme_dalei_text);
        mLottieAnimationView = (LottieAnimationView) rootView.findViewById(R.id.la_loading);

        // Lottie reads image assets from the "images" assets folder; the animation starts once
        // when the view is set up, and onHidden does not stop it.
        mLottieAnimationView.setImageAssetsFolder("images");
        mLottieAnimationView.playAnimation();

        // Tapping the join row calls the base fragment's joinArena.
        mLlClickmeDalei.setOnClickListener((v) -> joinArena());
    }

    @Override
    void updateData(SingArenaInfo data) {
        updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, data);
    }

    @Override
    void updateWait(SingArenaWaitInfo data) {
        updateJoinButton(mLlClickmeDalei, mClickmeDaleiText, data);
    }

    @Override
    int provideStatus() {
        return 1;
    }

    @Override
    void updateMsg(VoiceMsg msg) {

    }

    @Override
    void onHidden() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_arena_sing_no_challenger;
    }

    @Override
    String getMsgId() {
        return null;
    }

}
