/*
 * Runs a persistent under-age viewing mode as a lazily created singleton. It keeps the on/off
 * flag, a hashed password and the minutes watched today in MMKV and SharedPreferences, and syncs
 * the mode with a server through fetchYoungModeInfo and syncPasswordToServer. App lifecycle states
 * start and stop a minute counter on a private HandlerThread. The counter's four chained Runnables
 * open a password activity once the daily limit from YoungModeConfig is reached, or when the
 * 22:00–06:00 window begins. switchMode flips the flag, resets the counter and posts an EventBus
 * event so other screens can react.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.baidu.cloudsdk.common.util.Utils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.AppLifecycleManager;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.youngmode.config.YoungModeConfig;
import com.baidu.haokan.app.feature.youngmode.widget.YoungModeCommonDialog;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.net.AsyncCallback;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class YoungModeManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile YoungModeManager instance;

    /**
     * Bound to the young_mode_thread looper and created once by initHandler, so every timer
     * Runnable runs on that thread rather than the UI thread.
     */
    private Handler mHandler;
    private Runnable dayResetTask;
    private Runnable nightLockTask;
    private Runnable limitCheckTask;
    private Runnable minuteTickTask;

    private boolean mIsYoungMode;
    private YoungModeConfig config;
    private boolean pendingTimeTip;
    private boolean pendingPasswordTip;
    private boolean guideShown;
    private boolean timerRunning;
    /**
     * Minutes counted today, mirrored to young_mode_shown_time on every change so the count
     * survives a restart.
     */
    private int usedMinutes;
    /**
     * Set when a lock page is opened; the timer tasks return early while it holds, so no second
     * page is stacked.
     */
    private boolean forcedLockActive;
    private boolean lockNotified;

    private YoungModeManager() {
        // Reads the persisted flag first, because the loaded minute count and the listener below
        // both depend on it.
        lockNotified = false;
        mIsYoungMode = initYoungMode();
        config = new YoungModeConfig();
        config.parse(getConfigJson());
        forcedLockActive = false;
        timerRunning = false;
        if (mIsYoungMode) {
            // The stored minute count is loaded only in young mode; otherwise it stays 0 until
            // switchMode or resetTimer sets it.
            usedMinutes = loadShownTime();
        }
        // 根据应用状态启停计时
        AppLifecycleManager.getInstance().addStateListener(new AppLifecycleManager.StateListener() {
            @Override
            public void onStateChanged(int state) {
                // States 1, 2, 5 and 8 start the timer in young mode and state 3 always stops it.
                // State 4 stops it only when SmallWindowManager holds no video view, so counting
                // continues while that view exists.
                if (state == 4) {
                    if (isYoungMode() && !isVideoPlayingNow())
                        stopTimer();
                } else if (state == 3) {
                    stopTimer();
                } else if (state == 5) {
                    if (isYoungMode())
                        startTimer();
                } else if (state == 2 ||
                        state == 8 ||
                        state == 1) {
                    if (isYoungMode())
                        startTimer();
                }
            }
        });
    }

    public static YoungModeManager getInstance() {
        if (instance == null) {
            synchronized (YoungModeManager.class) {
                if (instance == null) {
                    instance = new YoungModeManager();
                }
            }
        }
        return instance;
    }

    public YoungModeConfig getConfig() {
        return config;
    }

    public void updateConfig(String configJson) {
        // The raw JSON is persisted before parsing, so getConfigJson returns the same text on the
        // next construction.
        MMKVHelper.getInstance().encode("", "young_mode_config", configJson);
        if (config == null) {
            config = new YoungModeConfig();
        }
        config.parse(configJson);
    }
    public String getConfigJson() {
        // 兼容旧版本
        if (!MMKVHelper.getInstance().hasKey("", "young_mode_config")) {
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences(
                    "", "young_mode_config", null);
        }
        return MMKVHelper.getInstance().decodeString("", "young_mode_config", null);
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public void setGuideShown(boolean shown) {
        guideShown = shown;
    }

    public boolean isYoungMode() {
        return mIsYoungMode;
    }

    public boolean isLockNotified() {
        return lockNotified;
    }

    public void setLockNotified(boolean notified) {
        lockNotified = notified;
    }

    /**
     * Checks run in order: young mode, first install, already shown today, unlimited days, never
     * shown, then inside the day window. For example, with alertLimitDay = 3 the window is
     * 259,200,000 ms, so a guide first shown two days ago shows again, and one first shown four
     * days ago does not.
     */
    public boolean shouldShowGuide(boolean oldUser) {
        // 已经是未成年人模式，不需要展示弹框
        if (isYoungMode()) {
            // Being in young mode is also used as the trigger to start counting here; startTimer
            // does nothing if it is already running.
            startTimer();
            return false;
        }

        boolean newUser = PrivacyManager.isFirstInstall();
        String today = getCurrentDay();
        long now = System.currentTimeMillis();
        long firstShowTime = getGuideFirstShowTime();
        if (newUser) {
            // On a first install the caller's flag alone decides, and the day and window checks
            // below are skipped.
            return oldUser;
        }
        if (TextUtils.equals(today, getSavedGuideDay())) {
            return false;
        }
        // An alertLimitDay of -1 means no day window, so the guide shows once on every new day.
        if (config.alertLimitDay == -1) {
            return true;
        }
        if (firstShowTime == -1) {
            return true;
        }
        if (now - firstShowTime <= config.alertLimitDay * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    public boolean isNewDay() {
        return !TextUtils.equals(getCurrentDay(), getSavedGuideDay());
    }

    /**
     * The date is overwritten on every call, but the first-show time is written only once, so the
     * alertLimitDay window is measured from the first display.
     */
    public void recordGuideShown() {
        String day = getCurrentDay();
        long now = System.currentTimeMillis();
        long first = getGuideFirstShowTime();
        saveGuideDate(day);
        if (first == -1) {
            saveGuideFirstShowTime(now);
        }
    }

    public long getGuideFirstShowTime() {
        return PreferenceUtils2.getLong("young_mode_guide_first_show_time", -1);
    }

    public void saveGuideFirstShowTime(long time) {
        PreferenceUtils2.putLong("young_mode_guide_first_show_time", time);
    }

    public void showGuideActivity(Context context, int alertType) {
        YoungModeGuideActivity.start(context, alertType, "", isYoungMode());
    }

    /**
     * An empty password stores an empty string instead of a hash, which later makes initYoungMode
     * switch the mode off. When logged out, the unlogin status records whether a local-only
     * password now exists.
     */
    public void setPassword(String password) {
        String p = "";
        if (!TextUtils.isEmpty(password)) {
            p = Utils.md5(password);
        }
        MMKVHelper.getInstance().encode("", "young_mode_psw", p);
        PreferenceUtils2.putLong("young_mode_psw_time", System.currentTimeMillis());
        if (LoginController.isLogin()) {
            // When logged in, the hashed value is what goes to the server, never the plain text.
            syncPasswordToServer(p);
        } else {
            if (!TextUtils.isEmpty(password)) {
                setUnloginStatus(true);
            } else {
                setUnloginStatus(false);
            }
        }
    }

    private String getPassword() {
        // 兼容旧版本
        if (!MMKVHelper.getInstance().hasKey("", "young_mode_psw")) {
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences(
                    "", "young_mode_psw", "");
        }
        return MMKVHelper.getInstance().decodeString("", "young_mode_psw", "");
    }

    /**
     * Empty input is rejected before hashing; otherwise the MD5 of the input must equal the stored
     * hash exactly.
     */
    public boolean checkPassword(String requestPassword) {
        boolean emptyReq = TextUtils.isEmpty(requestPassword);
        if (emptyReq) {
            return false;
        }
        return TextUtils.equals(Utils.md5(requestPassword), getPassword());
    }

    public void switchMode(String password) {
        // Entering the mode needs a non-empty argument, but the argument is only tested for
        // emptiness here and is not stored; leaving the mode accepts an empty one.
        if (!isYoungMode() && TextUtils.isEmpty(password)) {
            reportEvent("perf_youngmode_psw_empty", "switch", null);
            return;
        }
        // Checked before the flag flips, so the skin reset happens only when leaving young mode
        // with immersive mode and a skin both active.
        if (mIsYoungMode && IndexImmersiveMode.immersiveEnabledFlag && SkinManager.getInstance().isSkinEnabled()) {
            SkinManager.getInstance().resetSkin(true);
        }
        forcedLockActive = false;
        mIsYoungMode = !mIsYoungMode;
        saveYoungModeFlag(mIsYoungMode);
        // Every switch, in either direction, starts the day's count from zero.
        usedMinutes = 0;
        saveShownTimeValue(0);
        if (mIsYoungMode) {
            startTimer();
            PictureInPictureUtils.clear();
            // 关闭视频小窗口
            if (HkVideoView.isSmallWindowShowing()) {
                SmallWindowManager.removeSmallWindowOnUi();
            }

        } else {
            // Leaving clears the stored hash and, through setPassword, either tells the server or
            // clears the unlogin status.
            setPassword("");
        }
        // 退出沉浸模式
        IndexImmersiveMode.resetImmersiveMode();
        // 发送eventbus，通知模式状态变化
        EventBus.getDefault().post(new TabParamBuilder().setType(15040)
                .setObj(mIsYoungMode));
    }

    /**
     * 当日使用时长超过限制，弹出密码页
     */
    private void showOverTimePassword() {
        // Runs on the handler thread, so removing the small window is posted to the UI thread
        // first. The flag is set before the page opens so pending ticks stop.
        clearOverlays();
        forcedLockActive = true;
        // The last argument tells the password page why it was opened; the night-window variant
        // below passes a different value.
        YoungModePasswordActivity.start(
                (Activity) ActivityStack.getInstance().getTopActivity(),
                0, "", "", "young_mode_over_time");
    }

    /**
     * 夜间禁用时段（22点至次日6点），弹出密码页
     */
    private void showAddictionPassword() {
        clearOverlays();
        forcedLockActive = true;
        YoungModePasswordActivity.start(
                (Activity) ActivityStack.getInstance().getTopActivity(),
                0, "", "", "young_mode_prevent_addication");
    }

    private void clearOverlays() {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SmallWindowManager.removeSmallWindowOnUi();
            }
        });
    }

    private void initHandler() {
        if (mHandler == null) {
            // The thread is started and its looper taken once; later calls see a non-null handler
            // and reuse all four tasks.
            HandlerThread handlerThread = new HandlerThread("young_mode_thread");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
            // Computes the delay to today's 22:00. At 21:00 it is 3,600,000 ms and dayResetTask is
            // posted for then. Between midnight and 06:00, today's 22:00 still lies ahead, so that
            // same delayed branch is taken.
            nightLockTask = new Runnable() {
                @Override
                public void run() {
                    if (!isYoungMode()) {
                        return;
                    }
                    // 计算距离22点的时间
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 22);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    long delay10pmMillis = cal.getTimeInMillis() - currentTime;
                    if (delay10pmMillis > 0) {
                        mHandler.postDelayed(dayResetTask, delay10pmMillis);
                    } else if (delay10pmMillis == 0) {
                        mHandler.post(dayResetTask);
                    } else {
                        // Past 22:00 the lock fires at once, but only if today's notice date is
                        // not yet saved, so it happens once per day.
                        if (isInLimitWindow()) {
                            String today = getCurrentDay();
                            if (!isTimeNoticeShownValue(today)) {
                                saveTimeNoticeValue(today);
                                mHandler.post(dayResetTask);
                            }
                        }
                    }
                }
            };
            // Locks for the night window. Setting usedMinutes to the daily limit means any later
            // limitCheckTask treats the day as used up and locks again.
            dayResetTask = new Runnable() {
                @Override
                public void run() {
                    if (isYoungMode()) {
                        // isInLimitWindow is checked again because this task may run long after it
                        // was posted.
                        if (!isLockActive() && isInLimitWindow()) {
                            stopTimer();
                            usedMinutes = config.dayLimitMinute;
                            saveShownTimeValue(usedMinutes);
                            showAddictionPassword();
                        }
                    }
                }
            };
            // Runs once per startTimer. It locks at once if the restored count already meets the
            // limit; otherwise it starts the per-minute ticks one minute later.
            limitCheckTask = new Runnable() {
                @Override
                public void run() {
                    if (!isYoungMode() || isLockActive()) {
                        return;
                    }
                    if (usedMinutes >= config.dayLimitMinute) {
                        // At the limit, the night page is chosen inside 22:00–06:00 and the
                        // over-time page otherwise, and the day is marked so nightLockTask won't
                        // lock again.
                        if (isInLimitWindow()) {
                            saveTimeNoticeValue(getCurrentDay());
                            showAddictionPassword();
                        } else {
                            showOverTimePassword();
                        }
                        return;
                    }
                    mHandler.postDelayed(minuteTickTask, 60 * 1000L);
                }
            };
            // Adds one minute per run and reposts itself. With a limit of 40 and a count of 39,
            // the next run stores 40 and locks instead of rescheduling.
            minuteTickTask = new Runnable() {
                @Override
                public void run() {
                    if (!isYoungMode() || isLockActive()) {
                        return;
                    }
                    if (usedMinutes + 1 >= config.dayLimitMinute) {
                        usedMinutes++;
                        saveShownTimeValue(usedMinutes);
                        if (isInLimitWindow()) {
                            saveTimeNoticeValue(getCurrentDay());
                            showAddictionPassword();
                        } else {
                            showOverTimePassword();
                        }
                        return;
                    }
                    usedMinutes++;
                    saveShownTimeValue(usedMinutes);
                    mHandler.postDelayed(this, 60 * 1000L);
                }
            };
        }
    }

    /**
     * The timerRunning guard keeps repeated lifecycle callbacks from posting duplicate chains.
     * Clearing the queue first drops tasks left over from an earlier run.
     */
    public void startTimer() {
        if (!isYoungMode()) {
            return;
        }
        if (timerRunning) {
            return;
        }
        timerRunning = true;
        initHandler();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(nightLockTask);
        mHandler.post(limitCheckTask);
    }

    /**
     * Pending tasks are dropped but usedMinutes is kept, so a later startTimer resumes from the
     * stored count.
     */
    public void stopTimer() {
        timerRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Order matters: stopping first removes queued ticks before the count and lock are cleared,
     * and starting again re-checks the night window.
     */
    public void resetTimer() {
        stopTimer();
        usedMinutes = 0;
        forcedLockActive = false;
        saveShownTimeValue(0);
        startTimer();
    }

    public void showLogoutPassword(SettingActivity activity) {
        YoungModePasswordActivity.start(
                activity, 0, "", "", "young_mode_logout");
    }

    /**
     * Outside young mode the lock flag is also cleared here, so a stale lock cannot survive a mode
     * switch.
     */
    public boolean isLockActive() {
        if (!isYoungMode()) {
            forcedLockActive = false;
            return forcedLockActive;
        }
        return forcedLockActive;
    }

    public boolean isUnloginStatus() {
        return PreferenceUtils2.getBoolean("young_mode_unlogin_status", false);
    }

    public void setUnloginStatus(boolean status) {
        PreferenceUtils2.putBoolean("young_mode_unlogin_status", status);
    }

    /**
     * The notice key holds the last yyyy-MM-dd on which the night lock was shown; equality with
     * today means it already fired.
     */
    private boolean isTimeNoticeShownValue(String day) {
        String value = PreferenceUtils2.getString("young_mode_limit_time_notice", "");
        return TextUtils.equals(value, day);
    }

    private void saveTimeNoticeValue(String day) {
        PreferenceUtils2.putString("young_mode_limit_time_notice", day);
    }

    /**
     * 获取未成年人模式标识
     */
    public static boolean readYoungModeFlag() {
        // 兼容旧版本
        if (MMKVHelper.getInstance().hasKey("", "young_mode_in")) {
            MMKVHelper.getInstance().decodeBoolean("", "young_mode_in", false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences(
                "", "young_mode_in", false);
        return MMKVHelper.getInstance().decodeBoolean("", "young_mode_in", false);
    }

    /**
     * A set flag with no stored hash is treated as invalid: the flag is cleared on disk and the
     * event is reported off the calling thread.
     */
    private boolean initYoungMode() {
        boolean flag = readYoungModeFlag();
        if (flag && TextUtils.isEmpty(getPassword())) {
            // 处于未成人模式，但是无密码，则关闭未成人模式
            saveYoungModeFlag(false);
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    reportEvent("perf_youngmode_psw_empty", "init", null);
                }
            });
            return false;
        }
        return flag;
    }

    private void saveYoungModeFlag(boolean flag) {
        MMKVHelper.getInstance().encode("young_mode_in", flag);
    }

    private void saveShownTimeValue(int time) {
        MMKVHelper.getInstance().encode("", "young_mode_shown_time", time);
    }

    /**
     * 获取已看视频时长
     */
    public int loadShownTime() {
        // 兼容旧版本
        if (!MMKVHelper.getInstance().hasKey("", "young_mode_shown_time")) {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences(
                    "", "young_mode_shown_time", 0);
        }
        return MMKVHelper.getInstance().decodeInt("", "young_mode_shown_time");
    }

    /**
     * 保存展示对话框的日期
     */
    public void saveGuideDate(String currentDay) {
        PrefsCache.putString2("sp_youngmode", "young_mode_guide_show_date", currentDay);
    }

    /**
     * 获取对话框已经展示的日期
     */
    public String getSavedGuideDay() {
        // 兼容旧版本
        String old = PreferenceUtils2.getString("young_mode_guide_show_date", "");
        String date = PrefsCache.getString("sp_youngmode", "young_mode_guide_show_date", "");
        if (TextUtils.isEmpty(old)) {
            return date;
        } else if (TextUtils.isEmpty(date) || TextUtils.equals(old, date)) {
            return old;
        } else {
            return date;
        }
    }

    /**
     * Shows the pending dialog at most once per flag set by fetchYoungModeInfo, and clears the
     * unlogin status so the same notice isn't raised again.
     */
    public void dismissFirstTip(Context activity) {
        if (pendingPasswordTip) {
            YoungModeCommonDialog.showYoungModeDialog(activity, 0);
            pendingPasswordTip = false;
            setUnloginStatus(false);
        }
    }

    /**
     * Shows the dialog queued when the server turned the mode on; the flag is cleared so it shows
     * only once.
     */
    public void dismissSecondTip(Context activity) {
        if (pendingTimeTip) {
            YoungModeCommonDialog.showYoungModeDialog(activity, 1);
            pendingTimeTip = false;
        }
    }

    /**
     * Missing config strings are filled from resources and written back into config, so later
     * calls reuse them. The first part gets a trailing space as separator, and each part gets its
     * own text color.
     */
    public SpannableStringBuilder buildCloseTip() {
        if (TextUtils.isEmpty(config.youngModeCloseTip)) {
            config.youngModeCloseTip = Application.get().getResources().getString(R.string.youngmode_close_tip) + " ";
        }
        SpannableString part1 = new SpannableString(config.youngModeCloseTip);
        part1.setSpan(new ForegroundColorSpan(Application.get().getResources().getColor(R.color.color_tx3)),
                0, part1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (TextUtils.isEmpty(config.youngModeCloseSubTip)) {
            config.youngModeCloseSubTip = Application.get().getResources().getString(R.string.youngmode_close_sub_tip);
        }
        SpannableString part2 = new SpannableString(config.youngModeCloseSubTip);
        part2.setSpan(new ForegroundColorSpan(Application.get().getResources().getColor(R.color.color_tx9)),
                0, part2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(part1);
        ssb.append(part2);
        return ssb;
    }

    public String getCurrentDay() {
        // Uses the default time zone; days are compared as these yyyy-MM-dd strings, so a day
        // changes at local midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /**
     * 是否处于夜间时段（22点至次日6点）
     */
    public boolean isInLimitWindow() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Calendar cal6 = Calendar.getInstance();
        cal6.set(Calendar.HOUR_OF_DAY, 6);
        cal6.set(Calendar.MINUTE, 0);
        cal6.set(Calendar.SECOND, 0);
        cal6.set(Calendar.MILLISECOND, 0);
        Calendar cal22 = Calendar.getInstance();
        cal22.set(Calendar.HOUR_OF_DAY, 22);
        cal22.set(Calendar.MINUTE, 0);
        cal22.set(Calendar.SECOND, 0);
        cal22.set(Calendar.MILLISECOND, 0);
        return currentTime <= cal6.getTimeInMillis() || currentTime >= cal22.getTimeInMillis();
    }

    private boolean isVideoPlayingNow() {
        // Treats any video view held by SmallWindowManager as playing, whatever its actual
        // playback state.
        return SmallWindowManager.getHkVideoView() != null;
    }

    /**
     * 获取是否是未成年人模式
     * @param silent 是否隐形状态
     */
    public void fetchYoungModeInfo(final boolean silent) {
        AsyncCallback callback = new AsyncCallback() {
            @Override
            public void onAsyncSuccess(JSONObject json) {
                if (json == null) {
                    reportPasswordFetch("");
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A reply without both fields is logged with an empty source and changes nothing
                // locally.
                if (data == null || !data.has("password") || !data.has("young_status")) {
                    reportPasswordFetch("");
                    return;
                }
                reportPasswordFetch(data.toString());
                String psw = data.optString("password");
                int status = data.optInt("young_status");
                if (1 == status) {
                    MMKVHelper.getInstance().encode("young_mode_psw", psw);
                    PreferenceUtils2.putLong("young_mode_psw_time", System.currentTimeMillis());
                    if (!mIsYoungMode) {
                        if (!silent) {
                            pendingTimeTip = true;
                        }
                        // The server's password is passed only to satisfy switchMode's non-empty
                        // check; it was already stored just above.
                        switchMode(psw);
                        reportEnter("account", psw);
                    } else {
                        // Already in young mode: if a password was set while logged out, the user
                        // is told once that the mode is on.
                        if (isUnloginStatus()) {
                            if (!silent) {
                                pendingPasswordTip = true;
                                // 提示已开启未成年人模式
                                EventBus.getDefault().post(new TabParamBuilder()
                                        .setType(15041));
                            }
                        }
                    }
                } else {
                    // 接口返回的状态不是未成人模式
                    if (mIsYoungMode) {
                        // 当前是未成人模式
                        setUnloginStatus(false);
                        if (silent) {
                            // switchMode accepts an empty argument when leaving, so this turns the
                            // mode off without a password.
                            switchMode("");
                        } else {
                            String requestPassword = getPassword();
                            // Not silent: the local mode is kept and the local hash is pushed back
                            // to the server.
                            syncPasswordToServer(requestPassword);
                            reportEnter("local", requestPassword);
                        }
                    }
                }
            }

            @Override
            public void onAsyncFailed(String message) {
                reportPasswordFetch(message);
            }
        };
        HttpPoolManager.request(ApiConstant.getApiBase("user/v1/youngmodeinfo/get"),
                ApiParams.buildParams("data", ""), callback);
        // Logged right after dispatch with the state before the reply arrives, so it records what
        // the client sent, not the outcome.
        String requestPassword = getPassword();
        HashMap<String, String> map = new HashMap<>();
        map.put("young_status", mIsYoungMode ? "1" : "0");
        map.put("psw", requestPassword != null ? requestPassword : "");
        map.put("is_login", !LoginController.isLogin() ? "0" : "1");
        reportEvent("perf_youngmode_net", "get", map);
    }

    private void syncPasswordToServer(String password) {
        // Status is derived from emptiness alone: an empty hash reports 0 (off) and any other
        // value reports 1.
        int status = TextUtils.isEmpty(password) ? 0 : 1;
        StringBuilder sb = new StringBuilder();
        sb.append("method=post").append("&")
                .append("password=").append(password).append("&").
                append("young_status=").append(status);
        String data = sb.toString();
        // Fire-and-forget: a null callback means failures are neither retried nor reported.
        HttpPoolManager.request(ApiConstant.getApiBase("user/v1/youngmodeinfo/update"),
                (Map) ApiParams.buildParams("data", data), (BaseCallback) null);
        HashMap<String, String> map = new HashMap<>();
        map.put("young_status", String.valueOf(status));
        map.put("psw", password != null ? password : "");
        map.put("is_login", LoginController.isLogin() ? "1" : "0");
        reportEvent("perf_youngmode_net", "update", map);
    }

    /**
     * Builds one flat JSON object with key k, v when non-empty and every map entry. Any JSON
     * exception drops the event silently so reporting never breaks the caller.
     */
    public void reportEvent(String k, String v, HashMap<String, String> map) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("k", k);
            if (!TextUtils.isEmpty(v)) {
                jo.put("v", v);
            }
            if (map != null && !map.isEmpty()) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    String value = map.get(key);
                    jo.put(key, value);
                }
            }
            KpiReporter.reportExpose(jo);
        } catch (Exception ignored) {
        }
    }

    /**
     * The source is the failure message, the reply's data JSON, or empty for a malformed reply.
     */
    private void reportPasswordFetch(String source) {
        String requestPassword = getPassword();
        HashMap<String, String> map = new HashMap<>();
        map.put("young_status", mIsYoungMode ? "1" : "0");
        map.put("psw", requestPassword != null ? requestPassword : "");
        map.put("is_login", !LoginController.isLogin() ? "0" : "1");
        reportEvent("perf_youngmode_get", source, map);
    }


    /**
     * The from value records where entry came from: account for a server-driven switch, local for
     * a re-sync of the local password.
     */
    public void reportEnter(String from, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("psw", password != null ? password : "");
        map.put("is_login", LoginController.isLogin() ? "1" : "0");
        reportEvent("perf_youngmode_enter", from, map);
    }
}
