/*
 * Bottom pop-up that offers a say-hello prompt in the group chat and closes itself with an exit
 * animation. init inflates its layout into the view itself, makes the whole view clickable and
 * sets an enter animation; GroupBottomViewManager never calls init, so it has to run before the
 * view is queued. A click and onDismiss both go through close, which reports the SPEAK_GUIDE type
 * to the dismiss listener only after the exit animation ends.
 */
package com.lorvidor.elvetor.chatgroup.view.groupbtoomview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.OnBottomPopListener;
import com.lorvidor.elvetor.commonlib.AnimationFactory;

import java.util.Map;

public class SpeakGuideView extends RelativeLayout implements IBottomPopView {
    private OnSayHelloListener sayHelloListener;
    private OnBottomPopListener dismissListener;

    public SpeakGuideView(Context context, OnBottomPopListener listener, OnSayHelloListener sayHelloListener) {
        super(context);
        dismissListener = listener;
        this.sayHelloListener = sayHelloListener;
    }

    @Override
    public void init() {
        // inflate with a root attaches the layout to this view and returns that root, so the click
        // listener covers the whole view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_group_speak_guide, this)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sayHelloListener != null) {
                            sayHelloListener.onSayHello();
                        }
                        close();
                    }
                });
        setAnimation(AnimationFactory.createEnterAnimation(getContext()));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    @Override
    public GroupBottomViewManager.ViewType getType() {
        return GroupBottomViewManager.ViewType.SPEAK_GUIDE;
    }

    @Override
    public void onDismiss() {
        close();
    }

    private void close() {
        startAnimation(AnimationFactory.createExitAnimation(getContext(), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                if (dismissListener != null) {
                    dismissListener.onBottomViewDismiss(getType());
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));
    }

    @Override
    public Map<String, Object> getExtra() {
        return null;
    }

    @Override
    public boolean isOnBackPressDismiss() {
        // Back press does not close this prompt; it closes only through a click or onDismiss.
        return false;
    }

    @Override
    public boolean isView() {
        // Returning true makes GroupBottomViewManager add this object to its root container and
        // remove it on dismissal.
        return true;
    }

    @Override
    public void onPause() {

    }

    public interface OnSayHelloListener {
        void onSayHello();
    }
}
