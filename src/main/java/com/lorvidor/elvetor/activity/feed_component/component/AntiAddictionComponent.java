/*
 * Enforces teen mode. For a logged-in user with the mode on (isAntiAddiction == 1),
 * checkAntiAddiction tests a night window and a continuous-use limit taken from AppConfig2, and
 * shows a locked time dialog that links to the password screen. Otherwise it shows an entrance
 * dialog offering the mode, based on the date saved by the previous check. State is shared through
 * the "ANTI_ADDICTION" preferences (last check date, last relief time) and the UsageTimeManager
 * singleton. updateAntiAddiction closes the time dialog and either records relief or resets usage,
 * and onPageChange re-runs the usage check after its first call.
 */
package com.lorvidor.elvetor.activity.feed_component.component;

import android.os.Message;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.param.log.TeenageEventLog;
import com.lorvidor.elvetor.teenage.AntiAddictionActivity;
import com.lorvidor.elvetor.teenage.AntiAddictionPsdActivity;
import com.lorvidor.elvetor.teenage.TeenageModeCallback;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.UsageTimeManager;
import com.zalretor.android.lib.util.DateUtil;

import java.lang.ref.WeakReference;

/**
 * 青少年模式
 */

public class AntiAddictionComponent implements WeakHandler.WeakHandlerCallback {

    /**
     * Held weakly so the component does not keep the activity alive; every UI step calls get()
     * again because it can turn null.
     */
    WeakReference<FragmentActivity> mActivity;
    /**
     * Minutes; compared as availableTime * 60 * 1000 ms, so 40 means 2,400,000 ms of use.
     */
    private int availableTime;
    /**
     * startTime and endTime are hours, and the window is treated as crossing midnight. For start
     * 22 and end 6, its length is 24 - 22 + 6 = 8 hours.
     */
    private int startTime;
    private int endTime;
    /**
     * Only the value 1 turns on the curfew and usage checks; any other value leads to the entrance
     * dialog.
     */
    private int isAntiAddiction;
    private TeenageModeCallback callback;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Set when the entrance dialog is shown and never cleared here.
     */
    private boolean shown;
    /**
     * Latest time dialog; used to avoid stacking a second one and as the target of the dismiss
     * path.
     */
    private SimpleDialog antiAddictionDialog;
    /**
     * False until the first onPageChange, which is skipped and only flips it.
     */
    private boolean isFirstLoad;
    public static final String SP_ANTI_ADDICTION = "ANTI_ADDICTION";
    private static final String LAST_DATE = "last_date";
    private static final String DIALOG_LIMIT = "dialog_limit";
    private static final String LAST_RELIEVE_DATE = "last_relieve_date";

    /**
     * Limits are read once here, so config changes made later are not seen by this instance.
     */
    public AntiAddictionComponent(FragmentActivity activity) {
        mActivity = new WeakReference<FragmentActivity>(activity);
        availableTime = AppConfig2.getAvailableTime();
        startTime = AppConfig2.getStartTime();
        endTime = AppConfig2.getEndTime();
    }

    public void setCallback(TeenageModeCallback callback) {
        this.callback = callback;
    }

    public void setAntiAddiction(int state) {
        isAntiAddiction = state;
        // Turning the mode on clears usage so the limit counts from zero.
        if (state == 1) {
            UsageTimeManager.getInstance().reset();
        }
    }

    public boolean checkAntiAddiction() {
        boolean show = false;
        if (mActivity.get() != null) {
            if (AccountUtils.isLoggedIn(mActivity.get())) {
                if (isAntiAddiction == 1) {
                    show = checkTime(true);
                } else {
                    show = checkDialog();
                }
            } else {
                show = checkDialog();
            }
        }
        // Written after every check, even when the activity is gone, so the next checkDialog
        // compares against this call's date and the entrance dialog shows at most once per new
        // day.
        ActivityHelper.putString(SP_ANTI_ADDICTION, LAST_DATE, DateUtil.getDateStr(System
                .currentTimeMillis()));
        return show;
    }

    private boolean checkTime(boolean init) {
        // 检查是否在防沉迷时间内
        if (DateUtil.hourMinuteBetween(startTime, endTime)) {
            // Stays 0 when nothing is stored or it fails to parse, which makes the elapsed time
            // huge so the bedtime dialog shows.
            long lastRelieveDate = 0;
            try {
                lastRelieveDate = Long.parseLong(ActivityHelper.getString(SP_ANTI_ADDICTION,
                        LAST_RELIEVE_DATE));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // With start 22 and end 6, the limit is 8 h = 28,800,000 ms. A relief recorded by
            // updateAntiAddiction within that span suppresses the dialog.
            if (System.currentTimeMillis() - lastRelieveDate >
                    (24 - startTime + endTime) * 60 * 60 * 1000) {
                TeenageEventLog.newInstance().setEventType("teen_dialog").setSource(EMConstant
                        .TeenageSource.bedtime).send();
                if (mActivity.get() != null) {
                    // startTime - 12 turns the start hour into 12-hour form, so 22 shows as 10.
                    showTimeDialog(mActivity.get().getString(R.string.anti_addiction_time_quantum_content, startTime - 12,
                            endTime), "bedtime");
                }
                return true;
            }
        } else {
            // On the first check after entering the mode, usage outside the window only resets and
            // never shows a dialog.
            if (init) {
                // 刚进入青少年模式，数据清零
                UsageTimeManager.getInstance().reset();
            } else {
                // 检查单次使用时间是否达到限制时长，达到则弹窗处理
                if (System.currentTimeMillis() - UsageTimeManager.getInstance().getStartTime()
                        + UsageTimeManager.getInstance().getUsedTime() >
                        availableTime * 60 * 1000) {
                    // When UsageTimeManager reports the window period, usage is reset instead of
                    // showing a dialog; either branch returns true.
                    if (!UsageTimeManager.getInstance().isInPeriod(startTime, endTime)) {
                        TeenageEventLog.newInstance().setEventType("teen_dialog").setSource
                                (EMConstant.TeenageSource.timeout).send();
                        if (mActivity.get() != null) {
                            showTimeDialog(mActivity.get().getString(R
                                    .string.anti_addiction_time_duration, availableTime), "timeout");
                        }
                    } else {
                        // 数据清零
                        UsageTimeManager.getInstance().reset();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void showTimeDialog(String content, String from) {
        // A dialog still showing makes this a no-op, so repeated checks don't stack dialogs.
        if (antiAddictionDialog != null && antiAddictionDialog.getDialog() != null
                && antiAddictionDialog.getDialog().isShowing()) {
            return;
        }
        if (mActivity.get() == null) {
            return;
        }
        // The dialog is tagged DIALOG_LIMIT so dismissDialog can find it by tag, and it is set not
        // to cancel on outside touch or back.
        antiAddictionDialog = SimpleDialog.newInstance().setLayoutId(R.layout
                .dialog_anti_addiction_time);
        antiAddictionDialog.setConverter(new ViewConverter() {
            @Override
            protected void convertView(DialogViewHolder title, DialogFragment dialogFragment) {
                if (mActivity.get() == null) {
                    return;
                }
                TextView contentView = title.getView(R.id.tv_content);
                contentView.setText(content);
                title.getView(R.id.tv_anti_addiction_password).setOnClickListener(view -> {
                    // The source ("bedtime" or "timeout") goes to the password screen.
                    AntiAddictionPsdActivity.start(mActivity.get(), from);
                });
            }
        }).setGravity(305).setOutCancel
                (false).setDimAmount(0.3f).setAnimStyle(R.style.AntiAddiction_Dialog).setBackCancel(false)
                .showDialog(mActivity.get().getSupportFragmentManager(), DIALOG_LIMIT);
    }

    /**
     * Returns true when the date test passes but false if the activity is gone, even though the
     * event was already logged. Dismissing the entrance dialog notifies the callback.
     */
    private boolean checkDialog() {
        boolean show = false;
        if (DateUtil.compareTime(ActivityHelper.getString(SP_ANTI_ADDICTION, LAST_DATE)) >= 1) {
            TeenageEventLog.newInstance().setEventType("teen_dialog").setSource(EMConstant
                    .TeenageSource.main).send();
            show = true;
            if (mActivity.get() == null) {
                return false;
            }
            shown = true;
            // Alias that the dismiss listener and the posted task read the callback and activity
            // through.
            AntiAddictionComponent component = this;
            SimpleDialog.newInstance().setLayoutId(R.layout
                    .dialog_anti_addiction_entrance).setConverter(new
                    ViewConverter() {
                @Override
                protected void convertView(DialogViewHolder title, DialogFragment dialogFragment) {
                    title.getView(R.id.tv_anti_addiction_setting).setOnClickListener(view -> {
                        TeenageEventLog.newInstance().setEventType("teen_main").send();
                        dialogFragment.dismissAllowingStateLoss();
                        AntiAddictionActivity.start(mActivity.get(), "main");
                    });
                    title.getView(R.id.tv_anti_addiction_confirm).setOnClickListener(view -> {
                        TeenageEventLog.newInstance().setEventType("teen_main_out").send();
                        dialogFragment.dismissAllowingStateLoss();
                    });
                }
            }).setGravity(305)
                    .setOutCancel(false).setAnimStyle(R.style.AntiAddiction_Dialog).setDimAmount(0.3f)
                    .setDismissListener(() -> {
                if (component.callback != null) {
                    component.callback.onDismiss();
                }
            }).showDialog(mActivity.get().getSupportFragmentManager());
            // Posted so the lifecycle notice runs on a later message, after showDialog has been
            // called.
            handler.post(() -> {
                if (mActivity.get() != null) {
                    LifecycleHelper.notifyLifecycleState(component.mActivity.get()
                            .getSupportFragmentManager(), Lifecycle.Event.ON_RESUME,
                            "dialog_show");
                }
            });
        }
        return show;
    }

    /**
     * Releases the fragment before dismissing it, then sends the same ON_RESUME notice as
     * checkDialog; null is a no-op.
     */
    private void dismiss(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.release();
            dialogFragment.dismissAllowingStateLoss();
            if (mActivity.get() != null) {
                LifecycleHelper.notifyLifecycleState(mActivity.get().getSupportFragmentManager(),
                        Lifecycle.Event.ON_RESUME, "dialog_show");
            }
        }
    }

    /**
     * Inside the window, "now" is saved as the relief time so checkTime skips the bedtime dialog
     * for the window's length. Outside it, usage is reset so the limit starts again.
     */
    public void updateAntiAddiction() {
        dismissDialog();
        if (DateUtil.hourMinuteBetween(startTime, endTime)) {
            ActivityHelper.putString(SP_ANTI_ADDICTION, LAST_RELIEVE_DATE, "" + System.currentTimeMillis());
        } else {
            UsageTimeManager.getInstance().reset();
        }
    }

    public void dismissDialog() {
        // Two paths, chosen by FeatureSwitch. One dismisses the held dialog instance. The other
        // removes whatever fragment has the DIALOG_LIMIT tag, using a state-loss-tolerant commit
        // so it also works after state is saved.
        if (FeatureSwitch.dismissByDialog()) {
            dismiss(antiAddictionDialog);
        } else {
            if (mActivity.get() == null) {
                return;
            }
            Fragment fragment = mActivity.get().getSupportFragmentManager()
                    .findFragmentByTag(DIALOG_LIMIT);
            if (fragment != null) {
                FragmentTransaction transaction = mActivity.get().getSupportFragmentManager()
                        .beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The handler is used only for post, so no messages arrive here.
     */
    @Override
    public void handleWeakMessage(Message msg) {

    }

    /**
     * The first call is skipped; later calls repeat the usage check when the mode is on and ignore
     * its result.
     */
    public void onPageChange() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            return;
        }
        if (isAntiAddiction == 1) {
            checkTime(false);
        }
    }

    public boolean isShown() {
        return shown;
    }

}
