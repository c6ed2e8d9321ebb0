/*
 * Shows short tip overlays over a video player inside a container found under an anchor view, and
 * hides them again. showTip picks a builder by tip type, reuses views kept in a map keyed by view
 * or layout id, attaches the view to the container only when the type changes or the view is
 * detached, then posts a dismiss task on the anchor. reset, hideTip and the layout setters share
 * the type, cache, container and offset flags, so they must all run on the thread that owns the
 * views. Closing the next-video tip and calling reset broadcast event 17 with opposite selected
 * flags.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one tip visible at a time, holding the anchor only weakly and the container and views
 * strongly.
 */
public class NextTipController {
    private static final int TIP_TYPE_SWITCH = 1;
    private static final int TIP_TYPE_SWITCH_TO = 2;
    private static final int TIP_TYPE_NORMAL_5 = 4;
    private static final int TIP_TYPE_AUTO_SWITCH_SUGGEST = 6;
    private static final int TIP_TYPE_NEXT = 16;

    /**
     * The type last passed to showTip, or 0 after reset; compared with the next type to decide
     * whether the container is rebuilt.
     */
    public int tipType = 0;
    /**
     * Holds both single views and inflated layouts in one map, keyed by view ids and layout ids.
     * The three text builders share the tip_tv key, so they all return the same TextView.
     */
    public Map<Integer, View> viewCache;
    public Context mContext;
    public WeakReference<View> anchorRef;
    public View.OnClickListener switchClickListener;
    /**
     * Posted on the anchor by showTip and removed by hideTip, so only the latest delay can end a
     * tip.
     */
    public Runnable mDismissRunnable;
    public RelativeLayout tipContainer;
    public TextView nextTipText;
    public boolean bottomOffsetHigh = false;
    /**
     * Last value passed to setControlsVisible, reused by refreshTipLayout.
     */
    public boolean controlsVisible = false;
    /**
     * The entity from the latest next-video tip, read when the close button is clicked so the
     * click log uses the newest video.
     */
    private VideoEntity nextTipVideo;


    public NextTipController(View anchor) {
        viewCache = new HashMap<>();
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                hideTip();
            }
        };
        // The constructor parameter still holds the anchor strongly here, so init can safely use
        // anchorRef.get() right after this.
        mContext = anchor.getContext();
        anchorRef = new WeakReference<>(anchor);
        init();
    }

    private void init() {
        View anchor = anchorRef.get();
        // Either lookup may return null if the anchor lacks that id; later methods check both
        // fields for null.
        tipContainer = anchor.findViewById(R.id.video_tip_msg_container);
        nextTipText = anchor.findViewById(R.id.video_next_tip_text);
    }

    /**
     * Tips auto-hide after 3000 ms by default, 5000 ms for TIP_TYPE_NORMAL_5, 7000 ms for the
     * auto-switch suggestion, and never for TIP_TYPE_NEXT, whose duration is 0. An unknown type is
     * stored as-is and shown as plain text.
     */
    public void showTip(int type, String tipMsg, VideoEntity videoEntity) {
        View tipView;
        boolean update = false;
        if (this.tipType != type) {
            update = true;
        }
        long duration = 3000;
        switch (type) {
            case TIP_TYPE_SWITCH_TO:
                tipType = TIP_TYPE_SWITCH_TO;
                tipView = createSwitchToTip(tipMsg);
                break;
            case TIP_TYPE_NEXT:
                tipType = TIP_TYPE_NEXT;
                tipView = createNextTip(videoEntity);
                // The display log is sent only when no tip is showing yet, so repeated countdown
                // refreshes of a visible next tip log once.
                if (!isShow() && videoEntity != null && videoEntity.videoStatisticsEntity != null) {
                    JSONObject ext = new JSONObject();
                    try {
                        ext.put("videotype", videoEntity.type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    KPILog.sendDisplayLog("continuous_play", videoEntity.videoStatisticsEntity.tab,
                            videoEntity.contentTag, ext);
                }
                duration = 0;
                break;
            case TIP_TYPE_SWITCH:
                tipType = TIP_TYPE_SWITCH;
                tipView = createSwitchTip(tipMsg);
                break;
            case TIP_TYPE_AUTO_SWITCH_SUGGEST:
                tipType = TIP_TYPE_AUTO_SWITCH_SUGGEST;
                duration = 7000;
                tipView = createAutoSwitchSuggestion();
                break;
            case TIP_TYPE_NORMAL_5:
                duration = 5000;
                tipType = TIP_TYPE_NORMAL_5;
                tipView = createPlainTip(tipMsg);
                break;
            default:
                // tipType is set before the null check below, so a create method returning null
                // still changes the stored type.
                tipType = type;
                tipView = createPlainTip(tipMsg);
                break;
        }
        // createNextTip returns null when the setting turns the tip off; the container and dismiss
        // timer are then left as they were.
        if (tipView == null) {
            return;
        }

        // The container is rebuilt when the tip type changes or the view is not attached to it.
        // Otherwise the cached view is already attached and its text was updated in place by the
        // create method above.
        if (update || tipView.getParent() != tipContainer) {
            // Any tip shown through the container hides the separate next tip text view.
            if (nextTipText != null) {
                nextTipText.setVisibility(View.GONE);
            }
            if (tipContainer != null) {
                if (tipContainer.getChildCount() > 0) {
                    tipContainer.removeAllViews();
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                tipContainer.addView(tipView, lp);
                // Re-applies the horizontal translation right after the new child is attached.
                refreshTipLayout();
            }
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.VISIBLE);
        }
        if (anchorRef != null) {
            View anchor = anchorRef.get();
            if (anchor != null) {
                // Removing first keeps a previous, shorter delay from hiding the new tip early;
                // with duration 0 the tip stays until hideTip or reset.
                anchor.removeCallbacks(mDismissRunnable);
                if (duration > 0) {
                    anchor.postDelayed(mDismissRunnable, duration);
                }
            }
        }
    }

    /**
     * Wraps the message in a span builder with no spans, so it replaces any colored text left on
     * the shared TextView.
     */
    private View createPlainTip(String tipMsgStr) {
        TextView v = (TextView) findCachedView(R.id.tip_tv);
        if (v == null) {
            v = new TextView(mContext);
            v.setId(R.id.tip_tv);
            v.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            v.setBackgroundResource(R.drawable.video_next_tip_bg);
            v.setPadding(DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10));
            cacheView(R.id.tip_tv, v);
        }

        SpannableStringBuilder tipMessageBuilder = new SpannableStringBuilder(tipMsgStr);
        v.setText(tipMessageBuilder);
        return v;
    }

    /**
     * Colors only the inserted speed text red. For msg "1.5x", the prefix has 6 characters, so the
     * span covers offsets 6 to 10 and the suffix stays white.
     */
    private View createSwitchTip(String msg) {
        TextView v = (TextView) findCachedView(R.id.tip_tv);
        if (v == null) {
            v = new TextView(mContext);
            v.setId(R.id.tip_tv);
            v.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            v.setBackgroundResource(R.drawable.video_next_tip_bg);
            v.setPadding(DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10));
            cacheView(R.id.tip_tv, v);
        }

        SpannableStringBuilder tipMessageBuilder = new SpannableStringBuilder();
        String firstLine = "已为您切换至";
        String secondLine = "速度播放";
        tipMessageBuilder.append(firstLine);
        int appendPos = tipMessageBuilder.length();
        tipMessageBuilder.append(msg);
        tipMessageBuilder.append(secondLine);
        int color = mContext.getResources().getColor(R.color.color_ff4141);
        tipMessageBuilder.setSpan(new ForegroundColorSpan(color), appendPos, appendPos + msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(tipMessageBuilder);
        return v;
    }

    /**
     * The text and button are looked up again on every call and the click listener is set each
     * time, so a listener assigned to switchClickListener after the first show still takes effect.
     */
    private View createAutoSwitchSuggestion() {
        View contentView = findCachedView(R.layout.video_clarity_auto_switch_sug_tip);
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.video_clarity_auto_switch_sug_tip, null);
            cacheView(R.layout.video_clarity_auto_switch_sug_tip, contentView);
        }
        if (contentView == null)
            return null;
        // The span runs from the end of the first fixed phrase to the end of the inserted word, so
        // only that word is red.
        SpannableStringBuilder tipMessageBuilder = new SpannableStringBuilder("播放卡顿，建议切换至");
        int appendPos = tipMessageBuilder.length();
        tipMessageBuilder.append("自动");
        int appendPos2 = tipMessageBuilder.length();
        tipMessageBuilder.append("模式下播放更流畅");
        int color = mContext.getResources().getColor(R.color.color_ff4141);
        tipMessageBuilder.setSpan(new ForegroundColorSpan(color), appendPos, appendPos2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = contentView.findViewById(R.id.tv_tip_msg);
        textView.setText(tipMessageBuilder);
        Button button = contentView.findViewById(R.id.btn_switch);
        button.setOnClickListener(switchClickListener);
        return contentView;
    }

    private View createSwitchToTip(String msg) {
        String firstLine = "已为您切换至";
        String secondLine = "播放";
        return createColoredTip(firstLine, msg, secondLine);
    }

    /**
     * line2 is the colored part; its span starts where line1 ends and spans exactly line2.length()
     * characters.
     */
    private View createColoredTip(String line1, String line2, String line3) {
        TextView v = (TextView) findCachedView(R.id.tip_tv);
        if (v == null) {
            v = new TextView(mContext);
            v.setId(R.id.tip_tv);
            v.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            v.setBackgroundResource(R.drawable.video_next_tip_bg);
            v.setPadding(DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10));
            cacheView(R.id.tip_tv, v);
        }

        SpannableStringBuilder tipMessageBuilder = new SpannableStringBuilder();

        tipMessageBuilder.append(line1);
        int appendPos = tipMessageBuilder.length();
        tipMessageBuilder.append(line2);
        tipMessageBuilder.append(line3);
        int color = mContext.getResources().getColor(R.color.color_ff4141);
        tipMessageBuilder.setSpan(new ForegroundColorSpan(color), appendPos, appendPos + line2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(tipMessageBuilder);
        return v;
    }

    private View createNextTip(VideoEntity videoEntity) {
        // When the setting is off, nextTipVideo is not updated and nothing is inflated.
        boolean show = ImmersiveGuideSettings.getShowNextTip();
        if (!show) {
            return null;
        }
        nextTipVideo = videoEntity;
        View contentView = findCachedView(R.layout.video_play_auto_switch_tip);
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.video_play_auto_switch_tip, null);
            cacheView(R.layout.video_play_auto_switch_tip, contentView);
        }
        // The message view and close button get their own cache keys so later calls skip
        // findViewById; the button entry also marks its listener as already set.
        TextView tv_tip_msg = (TextView) findCachedView(R.id.tv_tip_msg);
        if (tv_tip_msg == null) {
            tv_tip_msg = (TextView) contentView.findViewById(R.id.tv_tip_msg);
            cacheView(R.id.tv_tip_msg, tv_tip_msg);
        }

        // The listener is attached only once per cache lifetime; after reset clears the map, the
        // next call sets it again on the newly inflated layout.
        if (findCachedView(R.id.btn_close) == null) {
            View closeBtn = contentView.findViewById(R.id.btn_close);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View contentView = findCachedView(R.layout.video_play_auto_switch_tip);
                    if (contentView != null) {
                        // Only the inner layout is made invisible; the container stays VISIBLE, so
                        // isShow still reports true until hideTip runs.
                        contentView.setVisibility(View.INVISIBLE);
                    }
                    ListenerRegistry.instance.get().notifyEvent(17,
                            new SelectedItems().setSelected("video_left_tip_message", true));
                    VideoEntity videoEntity = nextTipVideo;
                    if (videoEntity != null && videoEntity.videoStatisticsEntity != null) {
                        List<AbstractMap.SimpleEntry<String, String>> queryList = new ArrayList<>();
                        queryList.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoEntity.type));
                        KPILog.sendClickLog("continuous_play_cancel", "", videoEntity.videoStatisticsEntity.tab,
                                videoEntity.contentTag, "", videoEntity.vid, "", queryList);
                    }

                }
            });
            cacheView(R.id.btn_close, closeBtn);
        }

        // An empty configured suffix falls back to the string resource.
        String nextTipTxt = ImmersiveGuideSettings.getNextTipTxt();
        if (TextUtils.isEmpty(nextTipTxt)) {
            nextTipTxt = mContext.getResources().getString(R.string.immersive_feed_next_tip_after_txt);
        }
        String nextTipTxtString = null;
        if (ImmersiveGuideSettings.getShowCountdown()) {
            long currentPosition = HkVideoManager.getInstance().getCurrentPosition();
            // Remaining whole seconds plus one. With duration 60000 ms and position 55500 ms, 4500
            // / 1000 = 4, giving 5. Integer division truncates toward zero, so a position past the
            // end gives 1 or less, which is clamped to 1 below.
            int s = (int) ((HkVideoManager.getInstance().getDuration() - currentPosition) / 1000) + 1;
            if (s < 1) {
                s = 1;
            }
            nextTipTxtString = mContext.getResources().getString(R.string.immersive_feed_next_tip_before1_txt, s + "");
        } else {
            nextTipTxtString = mContext.getResources().getString(R.string.immersive_feed_next_tip_before2_txt);
        }

        // The countdown or static prefix comes before the suffix text.
        nextTipTxtString = nextTipTxtString + nextTipTxt;
        tv_tip_msg.setText(nextTipTxtString);

        return contentView;
    }

    /**
     * An empty or null map yields null, which callers treat as a cache miss.
     */
    private View findCachedView(int id) {
        if (viewCache != null && !viewCache.isEmpty())
            return viewCache.get(id);
        return null;
    }

    private void cacheView(int id, View view) {
        if (viewCache != null)
            viewCache.put(id, view);
    }

    public int getTipType() {
        return tipType;
    }

    /**
     * Cancels any pending dismiss before hiding, so an old delay cannot fire later against a newer
     * tip.
     */
    public void hideTip() {
        if (anchorRef != null) {
            View anchor = anchorRef.get();
            if (anchor != null) {
                anchor.removeCallbacks(mDismissRunnable);
            }
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the cache forces every view to be built again on the next show, and tipType 0 makes
     * that show rebuild the container. The event sent here clears the flag set by the close
     * button.
     */
    public void reset() {
        hideTip();
        if (viewCache != null && !viewCache.isEmpty())
            viewCache.clear();
        ListenerRegistry.instance.get().notifyEvent(17,
                new SelectedItems().setSelected("video_left_tip_message", false));
        tipType = 0;
    }

    public boolean isShow() {
        return tipContainer != null && tipContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Changes the bottom margin on the container's existing layout params, 90 dp when high and 40
     * dp otherwise. The next tip text loses its translation only when the offset is high.
     */
    public void setBottomOffsetHigh(boolean offsetHigh) {
        this.bottomOffsetHigh = offsetHigh;
        if (tipContainer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipContainer.getLayoutParams();
            lp.bottomMargin = DisplayUtils.dip2px(mContext, offsetHigh ? 90f : 40f);
        }
        if (nextTipText != null && bottomOffsetHigh) {
            nextTipText.setTranslationX(0);
            nextTipText.setTranslationY(0);
        }
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        animateTipY(visible);
        updateTipX(visible);
    }

    /**
     * With controls hidden the tip moves down, 80 dp when the offset is high and 35 dp otherwise;
     * with controls shown it returns to 0.
     */
    private void animateTipY(boolean visible) {
        if (tipContainer != null) {
            int translationY = visible ? 0 : DisplayUtils.dip2px(mContext, bottomOffsetHigh ? 80f : 35f);
            tipContainer.setTranslationY(translationY);
        }
        if (nextTipText != null && nextTipText.getVisibility() == View.VISIBLE && bottomOffsetHigh) {
            // This branch only runs when bottomOffsetHigh is true, so the shift here is always 80
            // dp when hidden.
            int translationY = visible ? 0 : DisplayUtils.dip2px(mContext, bottomOffsetHigh ? 80f : 35f);
            nextTipText.setTranslationY(translationY);
        }
    }

    /**
     * Reuses the last controls state so it can be called after showTip attaches a new view.
     */
    public void refreshTipLayout() {
        updateTipX(controlsVisible);
    }

    /**
     * Sets the horizontal translation to 0 on the container, and on the next tip text only when
     * that view is visible and the offset is high.
     */
    private void updateTipX(boolean visible) {
        boolean muted = HkVideoManager.getInstance().isPlayerMute();
        boolean offsetHigh = bottomOffsetHigh;
        if (tipContainer != null) {
            tipContainer.setTranslationX(0);
        }
        if (nextTipText != null && nextTipText.getVisibility() == View.VISIBLE && offsetHigh) {
            nextTipText.setTranslationX(0);
        }
    }
}
