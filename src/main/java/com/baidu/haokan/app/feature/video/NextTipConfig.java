/*
 * Keeps one process-wide set of settings for the "play next" tip shown near the end of a video and
 * for the end mask. Construction sets hard-coded defaults, then reads the JSON saved under
 * "detail_video_next_tip_config" and parses it over them. Times are stored in milliseconds, and
 * shouldShowNextTip compares them with a position and a duration. applyNextTipView lays out and
 * fills a TextView from the singleton's tip text. saveConfig only persists a string, so the live
 * instance keeps its current values unless parse is also called.
 */
package com.baidu.haokan.app.feature.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class NextTipConfig {
    public static volatile NextTipConfig instance;
    public int enabled; // 是否开启
    public String noAfterAdText; // 无后贴，底注文案
    public String afterAdText; // 有后贴，贴片文案
    public String nextTipText; // 提示文案，默认"即将播放："
    public int lastTime; // 底注结束时间
    public int durationTime; // 底注持续时间
    public int noToastVideoTime; // 视频时长不超过该值时不展现
    public String maskNextText; // 结束蒙层文案"接下来播放"
    public int maskCountdownTime; // 结束的蒙层终止倒计时时间
    public String maskCountdownText; // 结束的蒙层倒计时文案"后播放"

    /**
     * Defaults must be assigned before parse, because parse overwrites them. readConfig returns ""
     * when nothing is stored, and then parse leaves them alone.
     */
    private NextTipConfig() {
        enabled = 1;
        noAfterAdText = "即将播放下一条";
        afterAdText = "广告后播放下一条";
        nextTipText = "即将播放：";
        lastTime = 5000;
        durationTime = 5000;
        noToastVideoTime = 15000;
        maskNextText = "接下来播放";
        maskCountdownTime = 5000;
        maskCountdownText = "后播放";

        String config = readConfig();
        parse(config);
    }

    public static NextTipConfig getInstance() {
        if (instance == null) {
            synchronized (NextTipConfig.class) {
                if (instance == null) {
                    instance = new NextTipConfig();
                }
            }
        }
        return instance;
    }

    /**
     * With lastTime 8000 and durationTime 5000, the window is positions 3000 to 8000. For a
     * duration of 60000 and curPosition 4000 the result is true, because 60000 is also above the
     * default noToastVideoTime of 15000. curPosition and duration must be in milliseconds like the
     * stored times.
     */
    public boolean shouldShowNextTip(int curPosition, int duration) {
        return isEnabled()
                && curPosition <= getLastTime()
                && curPosition >= getTipStartTime()
                && getTipStartTime() >= 0
                && getLastTime() < duration
                && isOverNoToastTime(duration);
    }

    public String readConfig() {
        return PreferenceUtils2.getString("detail_video_next_tip_config", "");
    }

    /**
     * Writes only to preferences and does not update the fields of the current instance.
     */
    public void saveConfig(String data) {
        PreferenceUtils2.putString("detail_video_next_tip_config", data);
    }

    /**
     * "switch" is read with getInt, so a missing or non-integer value throws before any field
     * changes. Every other key uses optString or optInt, so a missing string becomes "" and a
     * missing time becomes 0, replacing the default.
     */
    public void parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            enabled = json.getInt("switch");
            noAfterAdText = json.optString("no_after_ad_text");
            afterAdText = json.optString("after_ad_text");
            nextTipText = json.optString("next_tip_text");
            // 时间配置以秒下发，转为毫秒
            lastTime = json.optInt("last_time") * 1000;
            durationTime = json.optInt("duration_time") * 1000;
            noToastVideoTime = json.optInt("no_toast_video_time") * 1000;
            maskNextText = json.optString("mask_next_text");
            maskCountdownTime = json.optInt("mask_countdown_time") * 1000;
            maskCountdownText = json.optString("mask_countdown_text");
        } catch (JSONException e) {
        }


    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public int getLastTime() {
        return lastTime;
    }

    /**
     * The start can go negative when durationTime exceeds lastTime. shouldShowNextTip rejects that
     * case through its getTipStartTime() >= 0 check.
     */
    public int getTipStartTime() {
        return lastTime - durationTime;
    }

    /**
     * Strictly greater: a 15000 ms video with the default threshold does not qualify.
     */
    public boolean isOverNoToastTime(int duration) {
        return duration > noToastVideoTime;
    }

    public String getMaskCountdownText() {
        return maskCountdownText;
    }

    public String getMaskNextText() {
        return maskNextText;
    }

    public String getNextTipText() {
        return nextTipText;
    }

    /**
     * The bottom margin is 40dp when there is an ad landing page and 5dp otherwise. The left
     * margin is 58dp only for a flow ad without a landing page, and 12dp otherwise.
     */
    public static void applyNextTipView(Context context, TextView textView, VideoEntity entity, boolean hasAdLandingPage, boolean isBelFlowAd) {
        int bottomMargin = DisplayUtils.dip2pix(context, hasAdLandingPage ? 40 : 5);
        int leftMargin = isBelFlowAd && !hasAdLandingPage ? DisplayUtils.dip2pix(context, 58) : DisplayUtils.dip2pix(context, 12);
        // The margins are computed before this check, but a null entity returns before the view is
        // touched.
        if (entity == null) return;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setPadding(DisplayUtils.dip2pix(context, 10), DisplayUtils.dip2pix(context, 5),
                DisplayUtils.dip2pix(context, 10), DisplayUtils.dip2pix(context, 5));
        textView.setLayoutParams(layoutParams);
        // The text is the configured prefix joined directly to the title, e.g. "即将播放：" followed by
        // the title.
        textView.setText(NextTipConfig.getInstance().getNextTipText() + entity.title);
    }

}
