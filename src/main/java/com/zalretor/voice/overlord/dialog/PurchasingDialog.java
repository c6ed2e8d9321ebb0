/*
 * A dialog where the user picks how many call units to buy from an acceptor, showing cost and
 * balance fetched from LineService. Each inc or dec press requests pre-deposit data for times plus
 * or minus one, and times changes only when that reply arrives; a non-null subscription blocks
 * further presses until then. The ok button either opens charging when funds are short, or
 * requests deposit-minute info and on success runs the call listener and dismisses. State is saved
 * to the bundle and reloaded once on the first show after recreation; dismissing clears all
 * requests.
 */
package com.zalretor.voice.overlord.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.charge.url.ChargeUrls;
import com.zalretor.voice.overlord.R;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.model.DepositMinuteInfo;
import com.zalretor.voice.overlord.model.PreDepositInfo;
import com.zalretor.voice.overlord.service.LineService;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PurchasingDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Minimum gap between repeated limit toasts: 3 s, i.e. 3000 ms.
     */
    private static final long MIN_TOAST_INTERVAL_MS = TimeUnit.SECONDS.toMillis(3);

    private TextView timesText;
    private TextView activityText;
    private View activityLabel;
    private TextView okButton;
    private TextView costText;
    private TextView costYuanText;
    private TextView balanceText;

    /**
     * Units chosen, starting at 1; it moves only after a request for the new value succeeds.
     */
    private int times = 1;

    /**
     * Sent unchanged with every LineService request; it stays 2 unless setType or a saved bundle
     * changes it.
     */
    private int type = 2;
    private AcceptorInfo acceptor;
    private PreDepositInfo preDeposit;

    /**
     * Non-null while a pre-deposit request is pending; changeTimes returns early in that case, so
     * only one count change runs at a time.
     */
    private Disposable subscription;

    /**
     * True only after the dialog is rebuilt from saved state, so the first show refreshes the data
     * once.
     */
    private boolean reloadOnShow;

    private View.OnClickListener callListener;
    private View.OnClickListener cancelListener;
    private LineService lineService;

    public static PurchasingDialog newInstance() {
        return new PurchasingDialog();
    }

    private DisposableBag disposables = new DisposableBag();
    /**
     * Time of the last limit toast; a dec press sets it to 0 so the next limit toast shows at
     * once.
     */
    private long lastToastTime;

    public PurchasingDialog() {
        setHeight(-2);
        setOutCancel(true);
    }

    /**
     * The setters return this for chaining; acceptor and type must be set before show, because the
     * loaders and click handlers read them.
     */
    public PurchasingDialog setType(int type) {
        this.type = type;
        return this;
    }

    public PurchasingDialog setPreDeposit(PreDepositInfo preDepositInfo) {
        this.preDeposit = preDepositInfo;
        return this;
    }

    public PurchasingDialog setAcceptor(AcceptorInfo acceptor) {
        this.acceptor = acceptor;
        return this;
    }

    public PurchasingDialog setCallListener(View.OnClickListener listener) {
        this.callListener = listener;
        return this;
    }

    public PurchasingDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * Asks for pre-deposit data at the current times; acceptor must be non-null here. The reply
     * replaces preDeposit and redraws the views.
     */
    public void loadPreDeposit() {
        this.subscription = getLineService().getPreDepositInfo(String.valueOf(acceptor.getUid()), type, times)
                .subscribe(this::onPreDepositLoaded, this::onLoadFailed);
        // Kept in the bag so that dismissing disposes a request still pending.
        this.disposables.add(this.subscription);
    }

    private void onPreDepositLoaded(PreDepositInfo preDepositInfo) throws Exception {
        this.preDeposit = preDepositInfo;
        updateViews(this.preDeposit);
        // Clearing the field lets changeTimes accept presses again.
        subscription = null;
    }

    private void onLoadFailed(Throwable throwable) throws Exception {
        ToastUtil.show("获取充值信息失败");
        subscription = null;
    }

    /**
     * Looks up the service on first use and caches it for later calls.
     */
    public LineService getLineService() {
        if (lineService == null) {
            lineService = (LineService) Router.getService("/voice/overlord");
        }
        return lineService;
    }

    /**
     * Opens the charge dialog route with a URL built for the given gold amount; onClick passes the
     * deficiency.
     */
    private void openCharge(long golds) {
        Postcard intent = ARouter.getInstance().build("/charge/dialog")
                .withString("url", ChargeUrls.buildUrl("hotline", "gold", golds));
        intent.navigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_purchasing;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads back the keys written by onSaveInstanceState; a missing TYPE keeps the current
        // value, while a missing TIMES gives 0.
        if (savedInstanceState != null) {
            times = savedInstanceState.getInt("TIMES");
            type = savedInstanceState.getInt("TYPE", type);
            acceptor = savedInstanceState.getParcelable("ACCEPTOR_INFO");
            preDeposit = savedInstanceState.getParcelable("PRE_DEPOSIT_INFO");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Restored data may be old, so a one-shot show listener reloads it; resetting reloadOnShow
        // stops a second load if the dialog is shown again.
        if (savedInstanceState != null) {
            this.reloadOnShow = true;
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    if (PurchasingDialog.this.reloadOnShow) {
                        PurchasingDialog.this.reloadOnShow = false;
                        PurchasingDialog.this.loadPreDeposit();
                    }
                }
            });
        }

        return dialog;
    }

    @Override
    public void convertView(DialogViewHolder holder, DialogFragment fragment) {
        // Wires the four buttons to onClick and caches the text views that updateViews writes to.
        this.okButton = (TextView) holder.getView(R.id.ok);
        this.okButton.setOnClickListener(this);
        holder.getView(R.id.cancel).setOnClickListener(this);
        holder.getView(R.id.inc).setOnClickListener(this);
        holder.getView(R.id.dec).setOnClickListener(this);
        this.timesText = (TextView) holder.getView(R.id.times);
        this.timesText.setText(String.valueOf(times));
        this.activityText = (TextView) holder.getView(R.id.activity);
        this.activityLabel = holder.getView(R.id.activity_label);
        this.costText = (TextView) holder.getView(R.id.cost);
        this.costYuanText = (TextView) holder.getView(R.id.cost_yuan);
        this.balanceText = (TextView) holder.getView(R.id.balance);

        // preDeposit must be non-null here, either from setPreDeposit or restored, because
        // updateViews reads from it straight away.
        updateViews(preDeposit);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreateView.
        outState.putInt("TIMES", times);
        outState.putInt("TYPE", type);
        outState.putParcelable("ACCEPTOR_INFO", this.acceptor);
        outState.putParcelable("PRE_DEPOSIT_INFO", this.preDeposit);
    }

    /**
     * Sets the button label, minutes, cost and balance from the given data. The views from
     * convertView must exist, and getDepositInfo2 and getUserWallet must be non-null.
     */
    private void updateViews(PreDepositInfo preDeposit) {

        final boolean needCharge = preDeposit.needCharge();

        if (needCharge) {
            this.okButton.setText("去充值");
        } else {
            this.okButton.setText("确认连线");
        }

        PreDepositInfo.DepositInfo2 depositInfo2 = preDeposit.getDepositInfo2();

        // Shows minutes, not units: times 3 with 10 minutes per unit shows 30.
        this.timesText.setText(String.valueOf(times * depositInfo2.getCurDepositMinute()));

        final int needGolds = depositInfo2.getNeedGolds();
        this.costText.setText(needGolds + "金币");

        // The yuan price appears only when a charge is needed and the rate is positive; otherwise
        // the view is made INVISIBLE, so it still takes up its space.
        if (depositInfo2.getExchangeRate() > 0 && preDeposit.needCharge()) {
            this.costYuanText.setVisibility(View.VISIBLE);
            this.costYuanText.setText("（" + depositInfo2.exchangeGolds(needGolds) + "）");
        } else {
            this.costYuanText.setVisibility(View.INVISIBLE);
            this.costYuanText.setText("");
        }

        final String balance = preDeposit.getUserWallet().getUserGold() + "金币";
        // The shortage suffix is added only when a charge is needed.
        this.balanceText.setText(needCharge ? balance + "（余额不足）" : balance);
    }

    @Override
    public void onClick(View v) {

        // The cancel listener gets the view tagged with whether a charge was needed, so it can
        // tell the two cases apart. The dialog closes even when no listener is set.
        if (v.getId() == R.id.cancel) {
            EventLogger.getInstance().log("private_chat_detail_cancel");
            if (this.cancelListener != null) {
                v.setTag(preDeposit != null && preDeposit.needCharge());
                this.cancelListener.onClick(v);
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.ok) {
            // When funds are short, ok opens charging for the missing amount and leaves the dialog
            // open; otherwise it asks for deposit-minute info before calling.
            if (preDeposit != null && preDeposit.needCharge()) {
                EventLogger.getInstance().log("private_chat_detail_recharge");
                openCharge(preDeposit.getDeficiency());
            } else {
                EventLogger.getInstance().log("private_chat_detail_call");
                this.disposables.add(getLineService().getDepositMinuteInfo(String.valueOf(acceptor.getUid()), type, times)
                        .subscribe(depositMinuteInfo -> onCallSuccess(v, depositMinuteInfo), PurchasingDialog::onCallFailed));
            }
        } else if (v.getId() == R.id.inc) {
            EventLogger.getInstance().log("call_number_click", "inc");
            changeTimes(true);
        } else if (v.getId() == R.id.dec) {
            EventLogger.getInstance().log("call_number_click", "dec");
            changeTimes(false);
        }
    }

    /**
     * Runs only after the deposit request succeeds. The returned info is not read here; the call
     * listener gets the clicked view.
     */
    private void onCallSuccess(View v, DepositMinuteInfo depositMinuteInfo) throws Exception {
        if (this.callListener != null) {
            this.callListener.onClick(v);
        }
        dismissAllowingStateLoss();
    }

    /**
     * On failure the dialog stays open so the user can press ok again.
     */
    private static void onCallFailed(Throwable e) throws Exception {
        ToastUtil.show("网络异常，请稍后重试");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposes pending requests so that no callback touches the views after dismissal.
        this.disposables.clear();
    }

    /**
     * Does not change times itself. It requests data for times plus or minus one, and the success
     * callback applies the step: with times 3 and max 5, inc requests 4, and onIncLoaded then sets
     * times to 4. At the max, a toast shows at most once every 3 s.
     */
    private void changeTimes(boolean increase) {
        // A request is already in flight; ignoring the press stops two quick taps from both
        // stepping from the same base count.
        if (this.subscription != null) {
            return;
        }
        if (increase) {
            if (times < getMaxTimes()) {
                subscription = getLineService().getPreDepositInfo(String.valueOf(acceptor.getUid()), type, times + 1)
                        .subscribe(this::onIncLoaded, this::onIncFailed);
                disposables.add(this.subscription);
            } else if (isToastCooldownOver()) {
                ToastUtil.show(getActivity(), "一次最多购买" + getMaxTimes() + "次通话哦~");
                this.lastToastTime = System.currentTimeMillis();
            }
        } else {
            if (times > getMinTimes()) {
                // A step down clears the cooldown, so hitting the max again shows its toast at
                // once.
                this.lastToastTime = 0;
                subscription = getLineService().getPreDepositInfo(String.valueOf(acceptor.getUid()), type, times - 1)
                        .subscribe(this::onDecLoaded, this::onDecFailed);
                disposables.add(this.subscription);
            }
        }
    }

    private void onIncLoaded(PreDepositInfo preDepositInfo) throws Exception {
        this.preDeposit = preDepositInfo;
        // times moves only together with its matching data, so the count and the shown price stay
        // in step.
        times++;
        updateViews(preDeposit);
        subscription = null;
    }

    /**
     * times is left as it was, and clearing subscription lets the user press again.
     */
    private void onIncFailed(Throwable throwable) throws Exception {
        ToastUtil.show("网络异常，请稍后重试");
        this.subscription = null;
    }

    private void onDecLoaded(PreDepositInfo preDepositInfo) throws Exception {
        this.preDeposit = preDepositInfo;
        // As with inc, the count changes only once its data has arrived.
        times--;
        updateViews(preDeposit);
        subscription = null;
    }

    /**
     * times stays unchanged, and the next press is allowed.
     */
    private void onDecFailed(Throwable throwable) throws Exception {
        ToastUtil.show("网络异常，请稍后重试");
        this.subscription = null;
    }

    /**
     * Upper bound from the loaded data, or 10 when none is loaded.
     */
    private int getMaxTimes() {
        if (preDeposit != null && preDeposit.getDepositInfo2() != null) {
            return preDeposit.getDepositInfo2().getMaxDepositNum();
        } else {
            return 10;
        }
    }

    /**
     * Lower bound from the loaded data, or 1 when none is loaded.
     */
    private int getMinTimes() {
        if (preDeposit == null || preDeposit.getDepositInfo2() == null) {
            return 1;
        } else {
            return preDeposit.getDepositInfo2().getMinDepositNum();
        }
    }

    /**
     * abs also covers a clock set back. With lastToastTime 0, the gap is the whole current time,
     * so the toast shows.
     */
    private boolean isToastCooldownOver() {
        return Math.abs(System.currentTimeMillis() - this.lastToastTime) >= MIN_TOAST_INTERVAL_MS;
    }

}
