/*
 * Wraps a Lottie wallet animation in a FrameLayout, playing it on request and cancelling it when
 * the view is detached from the window.
 */
package com.zalretor.vc.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

public class WalletView extends FrameLayout {

    private LottieAnimationView walletAnimView;


    public WalletView(@NonNull Context context) {
        this(context, null);
    }

    public WalletView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_wallet, this);
        initView(root);
    }

    private void initView(View root) {
        walletAnimView = root.findViewById(R.id.lottie_wallet);
    }

    public void playAnimation() {
        walletAnimView.playAnimation();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels playback so the animation does not keep running after the view leaves the
        // window.
        walletAnimView.cancelAnimation();
    }
}
