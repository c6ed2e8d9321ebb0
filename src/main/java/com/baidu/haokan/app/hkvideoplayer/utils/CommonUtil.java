/*
 * Collects static helpers for the video player. The main one is a playback-time callback that
 * tracks per-video progress and, past configured thresholds, writes an income log and posts
 * follow-guide events on the EventBus. The rest read query parameters from the video URL, format
 * stack traces, gate the 4G dialog weekly, check activity liveness, scan CPU info once and cache
 * it, test a daily time window and hit-test a touch. The playback callback keeps its state in
 * static fields shared by all callers (the current vid, a call counter and a once-per-video log
 * flag) and in two flags on each VideoEntity. It therefore expects to be called repeatedly, in
 * order, for one video at a time.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.home.GuideConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.VersionUtils;
import com.lorvidor.elvetor.R;

import java.io.BufferedReader;
import java.io.FileReader;

import org.greenrobot.eventbus.EventBus;

public class CommonUtil {


    /**
     * Vid of the video whose callbacks are being counted; it starts empty, so the first entity
     * with a non-empty vid resets the counters.
     */
    public static String playingVideoVid = "";

    public static final String KEY_4G_DIALOG_SHOW_TIME = "4g_dialog_show_time";

    public static final String ABTEST = "abtest";
    public static final String WATERMARK = "watermark";

    /**
     * A count of days, not milliseconds; is4GdialogShow multiplies it by 86400000 ms per day.
     */
    public static final long ONE_WEEK = 7;


    /**
     * Shortcut for a plain progress tick: no income log, and update passed as false.
     */
    public static void videoPlayTimeCallBack(VideoEntity videoEntity, long playTime) {
        videoPlayTimeCallBack(false, videoEntity, playTime, false);
    }

    /**
     * Callbacks seen for playingVideoVid since the video changed; both guide checks wait until it
     * reaches 3.
     */
    public static int mPlayTimeCallBackCount = 0;

    public static boolean sInComeLogReported = false;

    /**
     * Called with the current play position in ms. The call that switches to a new vid resets the
     * counter to 0, so guides are considered only from the fourth call for that video onward. Each
     * guide sets its flag on the entity before checking eligibility, so each is judged at most
     * once per entity until a position of 1 to 999 ms clears both flags.
     */
    public static void videoPlayTimeCallBack(boolean isInCome, VideoEntity videoEntity, long playTime, boolean update) {
        if (videoEntity == null) {
            return;
        }
        mPlayTimeCallBackCount++;
        // String.equals is false for a null vid, so such a video resets the counter and the log
        // flag on every call.
        if (!playingVideoVid.equals(videoEntity.vid)) {
            playingVideoVid = videoEntity.vid;
            mPlayTimeCallBackCount = 0;
            sInComeLogReported = false;
        }

        // The configured opportunity is multiplied by 1000 to compare with the ms position; the
        // flag limits the income log to one per video.
        if (isInCome && !sInComeLogReported && playTime > Preference.getIncomLogReportOpportunity() * 1000) {
            sInComeLogReported = true;
            KPILog.inComeLog(videoEntity, update);
        }

        // A position of 0 falls through; a position under one second is treated as a restart and
        // re-arms both guides.
        if (playTime != 0 && playTime < 1000) {
            videoEntity.isArriveShowAttentionGuideTime = false;
            videoEntity.isArriveShowAttentionCartoonTime = false;
            return;
        }

        if (AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            return;
        }

        //关注引导
        if (mPlayTimeCallBackCount >= 3 && !videoEntity.isArriveShowAttentionGuideTime && playTime > GuideConfig.getFeedAgPlayTime() * 1000) {
            videoEntity.isArriveShowAttentionGuideTime = true;
            if (GuideConfig.isFeedAgEnabled() && videoEntity.isOriginal == 1 && !videoEntity.isSubcribe && !VideoTypeUtils.isAutoPlayLive(videoEntity)) {
                try {
                    // A non-numeric duration throws here and skips this guide. A duration at or
                    // below the minimum returns from the whole method, so the animation guide
                    // below is not checked on that call.
                    int duration = Integer.parseInt(videoEntity.duration);
                    int durationLimit = GuideConfig.getFeedAgMinTime();
                    if (duration <= durationLimit) {
                        return;
                    }
                    int maxNum = GuideConfig.getFeedAgMaxNum();
                    int currentNum = GuideConfig.getFeedAgCurrentNum();
                    // A maxNum of -1 means no limit and no counting. A positive maxNum caps the
                    // stored count: maxNum 3 with currentNum 2 posts, stores 3, then stops. A
                    // maxNum of 0 or any other negative posts nothing.
                    if (maxNum == -1 || (maxNum > 0 && currentNum < maxNum)) {
                        if (maxNum > 0) {
                            GuideConfig.setFeedAgCurrentNum(currentNum + 1);
                        }
                        EventBus.getDefault().post(new TabParamBuilder().setType(13009));
                    }
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            }
        }

        //关注引导动画
        if (mPlayTimeCallBackCount >= 3 && !videoEntity.isArriveShowAttentionCartoonTime && playTime > GuideConfig.getCartoonPlayTime() * 1000) {
            videoEntity.isArriveShowAttentionCartoonTime = true;
            if (GuideConfig.isCartoonEnabled() && videoEntity.isOriginal == 1 && !videoEntity.isSubcribe && !VideoTypeUtils.isAutoPlayLive(videoEntity)) {
                try {
                    int duration = Integer.parseInt(videoEntity.duration);
                    int durationLimit = GuideConfig.getCartoonMinTime();
                    if (duration <= durationLimit) {
                        return;
                    }

                    // The animation is posted only when a guide type above 0 is configured; the
                    // entity's item position travels with the event.
                    if (GuideConfig.getCartoonGuideType() > 0) {
                        int maxNum = GuideConfig.getCartoonMaxNum();
                        int currentNum = GuideConfig.getCartoonCurrentNum();
                        if (maxNum == -1 || (maxNum > 0 && currentNum < maxNum)) {
                            if (maxNum > 0) {
                                GuideConfig.setCartoonCurrentNum(currentNum + 1);
                            }
                            TabParamBuilder tabParamBuilder = new TabParamBuilder();
                            tabParamBuilder.setType(10029);
                            tabParamBuilder.setObj(videoEntity.itemPosition);
                            EventBus.getDefault().post(tabParamBuilder);
                        }
                    }
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            }
        }
    }

    public static void logInStackTrace(String msg) {
    }

    /**
     * The exception is created here, so its trace starts at this method and shows who called it.
     */
    public static String getHereStackTrace(String msg) {
        RuntimeException e = new RuntimeException("here");
        e.fillInStackTrace();
        return getExceptionStackTrace(msg, e);
    }

    public static String getExceptionStackTrace(String msg, Exception e) {
        return getExceptionStackTrace(msg, e, null);
    }

    /**
     * Produces msg, then " Called: " and the exception's toString, then one tab-indented "at" line
     * per frame, then end. A null exception gives an empty string, and an empty msg or end is left
     * out.
     */
    public static String getExceptionStackTrace(String msg, Exception e, String end) {
        StringBuilder sb = new StringBuilder();
        if (e == null) {
            return sb.toString();
        }

        if (!TextUtils.isEmpty(msg)) {
            sb.append(msg);
        }

        sb.append(" Called: ").append(e.toString()).append("\n");

        StackTraceElement[] elements = e.getStackTrace();
        for (StackTraceElement element : elements) {
            sb.append("\tat ").append(element.toString()).append("\n");
        }

        if (!TextUtils.isEmpty(end)) {
            sb.append(end);
        }

        return sb.toString();
    }

    //返回视频地址中的abtest参数.
    public static String getABTestId(VideoEntity videoEntity) {
        String abtestId = "";
        if (videoEntity != null) {
            String videoSrc = videoEntity.video_src;
            if (!TextUtils.isEmpty(videoSrc)) {
                abtestId = getParamByUrl(videoSrc, ABTEST);
                if (!TextUtils.isEmpty(abtestId)) {
                    return abtestId;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup for the watermark parameter, but falls back to "0" instead of an empty string.
     */
    public static String getWaterMark(VideoEntity videoEntity) {
        if (videoEntity != null) {
            String videoSrc = videoEntity.video_src;
            if (!TextUtils.isEmpty(videoSrc)) {
                String waterMark = getParamByUrl(videoSrc, WATERMARK);
                if (!TextUtils.isEmpty(waterMark)) {
                    return waterMark;
                }
            }
        }
        return "0";
    }

    /**
     * Returns null for empty input. Otherwise Uri.getQueryParameter gives the decoded first value,
     * or null when the parameter is absent, and throws UnsupportedOperationException for
     * non-hierarchical URIs.
     */
    public static String getParamByUrl(String url, String parameter) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(parameter)) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(parameter);
    }

    /**
     * Screen width in pixels less six layout dimensions from resources, giving the room left for
     * the tip text; 0 when no context or resources are available.
     */
    public static float getMaxNoticeViewWidth(Context context) {
        float hotTipsWidth = 0;
        if(context == null){
            return hotTipsWidth;
        }
        Resources res = context.getResources();
        if(res == null){
            return hotTipsWidth;
        }

        float marginLeft = res.getDimension(R.dimen.hot_tips_margin_left);
        float marginRight = res.getDimension(R.dimen.hot_tips_margin_right);
        float mBgMarginRight = res.getDimension(R.dimen.hot_tips_bg_padding_right);
        float mCancelMarginLeft = res.getDimension(R.dimen.hot_tips_cancel_margin_left);
        float mCancelWidth = res.getDimension(R.dimen.hot_tips_cancel_margin_width);
        float mCloseMarginRight = res.getDimension(R.dimen.hot_tips_cancel_margin_right);
        hotTipsWidth  = ScreenManager.get().getScreenWidth() - marginLeft - marginRight - mBgMarginRight - mCancelMarginLeft - mCancelWidth - mCloseMarginRight;
        return hotTipsWidth;
    }

    /**
     * Never null: a missing entity, statistics object or tab value gives an empty string.
     */
    public static String getTab(VideoEntity videoEntity) {
        String tab = "";
        if (videoEntity != null && videoEntity.videoStatisticsEntity != null) {
            tab = videoEntity.videoStatisticsEntity.tab;
            if (TextUtils.isEmpty(tab)) {
                tab = "";
            }
        }
        return tab;
    }

    /**
     * Same rules as getTab, applied to the tag field.
     */
    public static String getTag(VideoEntity videoEntity) {
        String tag = "";
        if (videoEntity != null && videoEntity.videoStatisticsEntity != null) {
            tag = videoEntity.videoStatisticsEntity.tag;
            if (TextUtils.isEmpty(tag)) {
                tag = "";
            }
        }
        return tag;
    }

    /**
     * Stores the current time only when the box is checked, which starts the one-week quiet period
     * read by is4GdialogShow.
     */
    public static void set4GdialogShowTime(CheckBox checkBox) {
        if (checkBox != null && checkBox.isChecked()) {
            PreferenceUtils2.putLong(KEY_4G_DIALOG_SHOW_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Only index 0 can show the dialog. With no stored time, the default 0 makes the elapsed time
     * huge, so it shows. After a checked dismissal it stays hidden until 7 × 86400000 = 604800000
     * ms have passed.
     */
    public static boolean is4GdialogShow(int index) {
        if (index != 0) {
            return false;
        }

        long lastTime = PreferenceUtils2.getLong(KEY_4G_DIALOG_SHOW_TIME, 0);
        if ((System.currentTimeMillis() - lastTime) >= (86400000L * ONE_WEEK)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False for null, and for an activity that is finishing or, where supported, destroyed.
     */
    public static boolean checkActivityIsRun(Activity context) {
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Either finishing or destroyed counts as not running. isDestroyed exists
            // only from API 17 on, hence the version split.
            if (context.isFinishing() || context.isDestroyed()) {
                return false;
            }
        } else {
            if (context.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public static final String QUALCOMM_SDM_845 = "845";
    public static final String QUALCOMM_SDM_855 = "855";
    public static final String QUALCOMM_SM_855 = "sm8150";

    /**
     * Cache for isSupportVpp: the stored result is reused only after one full read of the CPU info
     * has finished.
     */
    public static boolean isParseCpuInfo = false;
    public static boolean isSupportVPP = false;

    /**
     * Scans /proc/cpuinfo line by line, lowercased, for a line holding both "hardware" and one of
     * the three chip constants above. Before KitKat, or when reading fails, it returns false
     * without marking the parse done, so the next call tries again.
     */
    public static boolean isSupportVpp() {
        if(isParseCpuInfo){
            return isSupportVPP;
        }
        isParseCpuInfo = false;
        isSupportVPP = false;
        if (VersionUtils.hasKitKat()) {
            // try-with-resources closes both readers, also when the loop breaks early.
            try (FileReader file = new FileReader("/proc/cpuinfo");
                 BufferedReader buffer = new BufferedReader(file)) {
                String s;
                while ((s = buffer.readLine()) != null) {
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    String temp = s.toLowerCase();

                    if (temp.contains("hardware") && (temp.contains(QUALCOMM_SDM_845) ||
                            temp.contains(QUALCOMM_SDM_855) || temp.contains(QUALCOMM_SM_855))) {
                        isSupportVPP = true;
                        break;
                    }
                }
                isParseCpuInfo = true;
            } catch (Throwable e) {
                //.. ignore.
            }
        }
        return isSupportVPP;
    }

    /**
     * 判断当前时间是否在开始-结束这个时间段内
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        if (beginHour < 0 || beginHour > 24 || endHour < 0 || endHour > 24 || beginMin < 0 || beginMin > 60 || endMin < 0 || endMin > 60) {
            return false;
        }
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // A start not before the end means the span crosses midnight. For 22:00 to 06:00 at 23:00,
        // start moves to yesterday 22:00 and 23:00 is past today's 06:00, so the first test fails.
        // But 23:00 is not before today's 22:00, so the result is true; at 05:00 the first test
        // passes. Equal begin and end thus cover the whole day.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime); // startTime <= now <= endTime
            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            // st <= now <= et
            result = !now.before(startTime) && !now.after(endTime);
        }
        return result;
    }


    /**
     * Builds the view's rectangle from its position in the window and its size, then tests the
     * event's x and y as given, so the event should use the same window coordinates. Rect.contains
     * counts the left and top edges but not the right and bottom. A null view gives false.
     */
    public static boolean isClickInView(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0], top = location[1], right = left + v.getWidth(), bottom = top + v.getHeight();

        float x = event.getX();
        float y = event.getY();

        Rect rect = new Rect(left, top, right, bottom);
        return rect.contains((int) x, (int) y);
    }

}
