/*
 * Reward popup that plays a Lottie animation and shows flower-count and rank lines built by
 * setReward. It closes after three seconds or when the close view is tapped, and tapping outside
 * does not cancel it. onBindView copies the texts once, so setReward must be called before the
 * view is bound. Dismissing stops the animation and removes any pending auto-dismiss.
 */
package com.zalretor.vc.wdiget;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogHolder;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.zalretor.vc.R;

public class BravoDialog extends SimpleDialog implements WeakHandler.Callback {

    /**
     * Used only to post and remove dismissRunnable. handleWeakMessage has an empty body.
     */
    private WeakHandler handler = new WeakHandler(this);
    private LottieAnimationView animationView;

    private TextView flowerCountText;
    private TextView percentText;

    private String rewardText;
    private String rankText;

    /**
     * Uses dismissAllowingStateLoss so the delayed close can still run after the host has saved
     * its state.
     */
    private Runnable dismissRunnable = () -> dismissAllowingStateLoss();

    public static BravoDialog newInstance() {
        return new BravoDialog();
    }

    public BravoDialog() {
        setLayoutId(R.layout.dialog_bravo);
        setThemeStyle(R.style.dialog_sign_commit);
        setAnimStyle(2131820550);
        setOutsideCancelable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setReward(int flowerCount, String percent) {
        // setReward(5, "80") gives "恭喜获得鲜花5朵" and "超越80%的用户". The percent sign is appended here,
        // so callers pass the number without it.
        this.rewardText = "恭喜获得鲜花" + flowerCount + "朵";
        this.rankText = "超越" + percent + "%的用户";
    }

    @Override
    public void onBindView(DialogHolder dialogHolder, DialogFragment dialogFragment) {
        super.onBindView(dialogHolder, dialogFragment);
        animationView = (LottieAnimationView) dialogHolder.getView(R.id.bravo_lottie_view);
        flowerCountText = (TextView) dialogHolder.getView(R.id.bravo_flower_text);
        percentText = (TextView) dialogHolder.getView(R.id.bravo_rank_text);

        View closeView  = dialogHolder.getView(R.id.bravo_close);
        closeView.setOnClickListener(this::onCloseClick);

        // Removing first keeps a rebind from queueing a second three-second timer.
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable,3000);

        animationView.playAnimation();

        flowerCountText.setText(rewardText);
        percentText.setText(rankText);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the animation and cancels the pending auto-dismiss so it does not run after the
        // dialog has closed.
        animationView.cancelAnimation();
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }
}
