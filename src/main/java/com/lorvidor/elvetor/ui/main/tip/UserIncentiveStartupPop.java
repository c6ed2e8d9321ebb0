/*
 * Startup popup step for a logged-in user whose last showing is at least the configured number of
 * days old: it fetches flower statistics, picks the count for that interval and shows a dialog
 * with it. execute checks login and shouldShowToday, loadUserFlowers sends the request, and
 * handleRsp validates the response and stores flowerRsp. showDialog then builds the nested dialog,
 * records the show time and posts the popup type name on EventBus2. Every path that stops early
 * calls finish(). Once shown, the dialog calls finish() on the pop when it is cancelled, when it
 * is dismissed, or when sharing ends.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.network.app.GetUserFlowerRsp;
import com.lorvidor.elvetor.network.app.UserIncentiveReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.popup.BaseStartupPop;
import com.lorvidor.elvetor.uikit.popup.StartupPopManager;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.android.lib.util.StringUtil;

public class UserIncentiveStartupPop extends BaseStartupPop implements DialogInterface.OnDismissListener {

    private static final String logTag = "UserIncentiveStartupPop";
    private GetUserFlowerRsp flowerRsp;

    @Override
    protected void execute() {
        if (!AccountUtils.isLogin(StartupPopManager.getInstance().getCurrentActivity())) {
            log(logTag + " user not login, abort");
            finish();
            return;
        }
        if (shouldShowToday()) {
            loadUserFlowers();
        } else {
            finish();
        }
    }

    /**
     * A configured interval of 0 or less turns the popup off. Otherwise the stored timestamp
     * becomes a date string and DateUtil.compareTime gives the day gap: with an interval of 3, a
     * gap of 2 returns false and a gap of 3 returns true.
     */
    private boolean shouldShowToday() {
        int interval = AppConfig2.getUserIncentiveInterval();
        if (interval <= 0) {
            return false;
        }

        long time = getLastShowTimestamp();
        String timeStr = DateUtil.getDateStr(time);

        int deltaDay = DateUtil.compareTime(timeStr);
        log("checkConfig interval " + interval + ", deltaDay " + deltaDay);
        return deltaDay >= interval;
    }

    private long getLastShowTimestamp() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SETTING", 0);

        // With nothing stored, the fallback is Integer.MAX_VALUE milliseconds, a moment about 25
        // days after the epoch, which lies long before any real show time.
        return sharedPreferences.getLong("user_incentive_last_show_timestamp", Integer.MAX_VALUE);
    }

    private void saveLastShowTime() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("SETTING", 0);
        // Called only from showDialog after the dialog is shown, so failed requests and aborted
        // runs leave the previous time in place.
        sharedPreferences.edit().putLong("user_incentive_last_show_timestamp", System.currentTimeMillis()).apply();
    }

    private void loadUserFlowers() {
        Pip pip = MainApplication.getInstance().getPip();
        UserIncentiveReq req = new UserIncentiveReq(AccountUtils.getUserId((StartupPopManager.getInstance().getCurrentActivity())));
        log("loadUserFlowers user id " + AccountUtils.getUserId((StartupPopManager.getInstance().getCurrentActivity())));

        Gson gson = new Gson();
        // The user id request travels as a Gson-built JSON string passed to getUserFlowers.
        String reqJson = gson.toJson(req);

        pip.request(pip.getApi().getUserFlowers(reqJson), new RspCall<RealRsp<GetUserFlowerRsp>>(GetUserFlowerRsp.class) {
            @Override
            public void onReturn(RealRsp<GetUserFlowerRsp> rsp) {
                handleRsp(rsp);
            }

            @Override
            public void onError(Throwable t) {
                log("network error");
                finish();
            }

            // Rejects a null response, body or flower count, then picks the count for the current
            // interval. flowerRsp must be assigned before showDialog, because bindStartupPop reads
            // its flower count.
            public void handleRsp(RealRsp<GetUserFlowerRsp> rsp) {
                if (rsp == null || rsp.data == null || rsp.data.getFlowerCount() == null) {
                    log("get user flower, invalid rsp");
                    finish();
                    return;
                }
                int interval = AppConfig2.getUserIncentiveInterval();
                int totalFlower = pickFlowerCount(interval, rsp.data.getFlowerCount());
                if (totalFlower <= 0) {
                    log("invalid total flower " + totalFlower);
                    finish();
                    return;
                }
                flowerRsp = rsp.data;
                showDialog(totalFlower);
            }
        });
    }

    /**
     * Maps the interval in days to the matching getFlowerN. default sits above case 1 with no
     * break, so any value outside 1 to 7, such as 10, falls through to getFlower1.
     */
    private int pickFlowerCount(int pickupRange, GetUserFlowerRsp.FlowerCount flowerCount) {
        int totalFlower;
        switch (pickupRange) {
            default:
            case 1:
                totalFlower = flowerCount.getFlower1();
                break;
            case 2:
                totalFlower = flowerCount.getFlower2();
                break;
            case 3:
                totalFlower = flowerCount.getFlower3();
                break;
            case 4:
                totalFlower = flowerCount.getFlower4();
                break;
            case 5:
                totalFlower = flowerCount.getFlower5();
                break;
            case 6:
                totalFlower = flowerCount.getFlower6();
                break;
            case 7:
                totalFlower = flowerCount.getFlower7();
                break;
        }
        return totalFlower;
    }

    private void showDialog(int totalFlower) {
        // new UserIncentiveDialog() here is the nested class, which shadows the package's
        // top-level class of the same name; it gets its layout and 234 by 277 size from the chain
        // below.
        final UserIncentiveDialog dialog = new UserIncentiveDialog();
        dialog.setLayoutId(R.layout.user_incentive_tip).setDialogWidth(234).setDialogHeight(277);
        dialog.setFlowerCount(totalFlower)
                .bindStartupPop(this);

        // Assumes the current activity is a FragmentActivity; the cast throws otherwise.
        dialog.show(((FragmentActivity) StartupPopManager.getInstance().getCurrentActivity()).getSupportFragmentManager());

        saveLastShowTime();

        EventBus2.getInstance().post(popType.getName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Dialog shown by the pop. It keeps the owning pop and finishes it when the dialog is
     * cancelled, when onIncentiveDismissed reports a dismissal, or when sharing finishes. The null
     * checks cover a dialog never bound to a pop.
     */
    public static class UserIncentiveDialog extends BaseUserIncentiveDialog implements View.OnClickListener {

        private UserIncentiveStartupPop startupPop;
        /**
         * Count chosen by pickFlowerCount, saved under flower_count so a recreated dialog shows
         * the same value.
         */
        private int flowerCount2;

        UserIncentiveDialog setFlowerCount(int flowerCount) {
            this.flowerCount2 = flowerCount;
            return this;
        }

        UserIncentiveDialog bindStartupPop(UserIncentiveStartupPop startupPop) {
            this.startupPop = startupPop;
            // Reads startupPop.flowerRsp, so it requires the pop to hold a response already.
            setFlowerData(startupPop.flowerRsp.getFlowerCount());
            return this;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (savedInstanceState != null) {
                flowerCount2 = savedInstanceState.getInt("flower_count", flowerCount2);
            }

            TextView total_flowers = view.findViewById(R.id.total_flowers);
            total_flowers.setText(StringUtil.formatLargeNum(flowerCount2));
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("flower_count", flowerCount2);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (startupPop != null) {
                startupPop.finish();
            }
        }

        @Override
        protected void onIncentiveDismissed() {
            if (startupPop != null) {
                startupPop.finish();
            }
        }

        @Override
        protected void onShareFinished(boolean isInstalled) {
            super.onShareFinished(isInstalled);
            if (startupPop != null) {
                startupPop.finish();
            }
        }

    }

}
