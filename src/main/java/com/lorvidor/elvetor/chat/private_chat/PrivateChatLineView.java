/*
 * Provides a FrameLayout voice-call entry whose layout is inflated on the first show, with price,
 * discount and activity labels filled from pre-start info. A click either asks the presenter for
 * deposit info, when a deposit is possible, or starts the call directly. A successful pre-deposit
 * opens a single PurchasingDialog, tracked by a field that is cleared on dismiss. Cancelling that
 * dialog with a true Boolean tag opens a confirmation whose confirm button reopens it. The hosting
 * context must be an AppCompatActivity.
 */
package com.lorvidor.elvetor.chat.private_chat;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.voice.overlord.dialog.PurchasingDialog;
import com.zalretor.voice.overlord.model.DepositInfo;
import com.zalretor.voice.overlord.model.MinuteInfo;
import com.zalretor.voice.overlord.model.PreDepositInfo;
import com.zalretor.voice.overlord.model.PreStartInfo;

public class PrivateChatLineView extends FrameLayout {

    private static final String TAG = "PrivateChatLineView";

    private PrivateChatLinePresenter presenter;

    /**
     * Non-null once the layout is inflated, which keeps inflation to a single time.
     */
    private View contentView;

    private TextView priceView;
    private TextView discountView;
    private TextView activityView;

    /**
     * Stays null until the first pre-start success, and clicks are ignored until then.
     */
    private PreStartInfo preStartInfo;
    private PreDepositInfo preDepositInfo;

    /**
     * Non-null while a purchase dialog is showing; onDismissListener resets it.
     */
    private PurchasingDialog purchasingDialog;

    public PrivateChatLineView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateChatLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresenter(PrivateChatLinePresenter presenter) {
        this.presenter = presenter;
    }

    private View createContentView() {
        // With attachToRoot set to true, inflate returns this FrameLayout itself, so the click
        // listener below covers the whole widget.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.private_chat_line, this, true);
        priceView = (TextView) view.findViewById(R.id.price);
        // Adding the strike-through flag with OR keeps the existing paint flags and shows the
        // original price crossed out.
        priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountView = (TextView) view.findViewById(R.id.discount);
        activityView = (TextView) view.findViewById(R.id.activity);

        view.setOnClickListener(v -> {
            if (preStartInfo == null) {
                return;
            }

            // Any value other than 1 goes straight to the call.
            if (preStartInfo.getDepositInfo().getCanDeposit() == 1) {
                // 待充值
                EventLogger.getInstance().track("private_chat_click", "to_pay");
                // The arguments are the acceptor uid, source 2 and param 1; a success here ends in
                // showPurchasingDialog.
                presenter.preDeposit(String.valueOf(presenter.getAcceptorInfo().getUid()), 2, 1);
            } else {
                // 已充值，直接拨打
                EventLogger.getInstance().track("private_chat_click", "already_pay");
                presenter.start();
            }
        });
        return view;
    }

    private View.OnClickListener onConfirmListener = v -> presenter.start();

    private View.OnClickListener onCancelListener = v -> {
        // Only a tag of Boolean true leads to the confirmation; a null, false or non-Boolean tag
        // does nothing here.
        if (v.getTag() instanceof Boolean && (Boolean) v.getTag()) {
            showConfirmDialog();
        }
    };

    /**
     * Clearing the field lets the next showPurchasingDialog build a new dialog.
     */
    private DismissListener onDismissListener = () -> purchasingDialog = null;

    private void showPurchasingDialog() {
        // A repeated pre-deposit success while the dialog is open opens no second dialog, and the
        // open one keeps the info it was built with.
        if (purchasingDialog != null) {
            return;
        }
        EventLogger.getInstance().track("private_chat_detail_show");

        purchasingDialog = (PurchasingDialog) PurchasingDialog.newInstance()
                .setPreDeposit(preDepositInfo)
                .setAcceptor(presenter.getAcceptorInfo())
                .setCallListener(onConfirmListener)
                .setCancelListener(onCancelListener)
                .setDismissListener(onDismissListener)
                .show(getFragmentManager());
    }

    private void showConfirmDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        new DialogListener.Builder()
                .setTitle("语音连线")
                .setMessage("就差一步了，确定要离开吗？")
                .setCancelText("残忍离开")
                .setConfirmText("继续连线")
                .setListener(new DialogListener.DialogClickListener() {
                    @Override
                    public void onCancelClick(View v, DialogFragment dialogFragment) {
                        dialogFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onConfirmClick(View v, DialogFragment dialogFragment) {
                        EventLogger.getInstance().track("private_chat_continue");
                        dialogFragment.dismissAllowingStateLoss();
                        // Reopens the purchase dialog with the stored preDepositInfo; this relies
                        // on the dismiss listener having cleared purchasingDialog, otherwise
                        // showPurchasingDialog returns early.
                        showPurchasingDialog();
                    }
                })
                .show(fragmentManager);
    }

    private FragmentManager getFragmentManager() {
        // The cast throws ClassCastException if the view's context is not an AppCompatActivity.
        return  ((AppCompatActivity) getContext()).getSupportFragmentManager();
    }

    public void onPreStartSuccess(PreStartInfo preStartInfo) {
        // Calling show first inflates the layout, so the label fields are set before they are used
        // below.
        show(preStartInfo);

        this.preStartInfo = preStartInfo;

        MinuteInfo minuteInfo = preStartInfo.getMinuteInfo();
        DepositInfo depositInfo = preStartInfo.getDepositInfo();

        // Remaining seconds take priority and hide the price; otherwise an active offer shows the
        // struck default price beside the current price, and without one only the default price is
        // shown. For example, with no remaining seconds, an active offer and 10 current minutes,
        // the discount text is the exchanged current golds, then "/10" and the minutes label.
        if (minuteInfo.getSecondRemain() > 0) {
            priceView.setVisibility(GONE);
            discountView.setText(minuteInfo.getRemainDesc());
        } else if (depositInfo.getMatchActivity() > 0) {
            priceView.setVisibility(VISIBLE);
            priceView.setText("原价：" + depositInfo.exchangeGolds(depositInfo.getDefaultDepositGolds()));

            discountView.setText(depositInfo.exchangeGolds(depositInfo.getCurDepositGolds())
                    + "/" + depositInfo.getCurDepositMinute() + "分钟");
        } else {
            priceView.setVisibility(GONE);
            discountView.setText(depositInfo.exchangeGolds(depositInfo.getDefaultDepositGolds())
                    + "/" + depositInfo.getDefaultDepositMinute() + "分钟");
        }

        // The activity label depends only on matchActivity, so a user with remaining seconds and
        // an active offer sees the price hidden but the activity label shown.
        if (depositInfo.getMatchActivity() > 0) {
            activityView.setVisibility(VISIBLE);
            activityView.setText(preStartInfo.getUserActivity().getDesc());
        } else {
            activityView.setVisibility(GONE);
        }
    }

    /**
     * On failure the labels and the stored preStartInfo keep their previous values.
     */
    public void onPreStartFailed(Throwable t) {
    }

    public void show(PreStartInfo preStartInfo) {
        // The tracking parameter follows PreStartInfo.hasRemain, not the canDeposit flag used by
        // the click handler.
        String param = PreStartInfo.hasRemain(preStartInfo) ? "already_pay" : "to_pay";
        EventLogger.getInstance().track("private_chat_show", param);

        if (contentView == null) {
            contentView = createContentView();
        }

        setVisibility(VISIBLE);
    }

    public void onPreDepositSuccess(PreDepositInfo preDepositInfo) {
        this.preDepositInfo = preDepositInfo;
        showPurchasingDialog();
    }

    public void onPreDepositFailed(Throwable t) {
        // A CodeThrowable's message is shown as it is, and any other error gets the generic
        // network toast.
        String label = t instanceof CodeThrowable ? t.getMessage() : "网络异常，请稍后重试~";
        ToastUtil.show(label);
    }

    public void onWalletChanged() {
        // A wallet change with no purchase dialog open has no visible effect.
        if (purchasingDialog != null) {
            purchasingDialog.loadPreDeposit();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}
