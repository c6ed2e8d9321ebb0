/*
 * Shows one tip at a time inside a container found under an anchor view. Speed, playback and plain
 * text tips share one cached TextView, while the auto-switch tip inflates a layout with countdown
 * text and a close button. showTipWithDuration picks a builder by type and replaces the
 * container's child only when the type changes. It then shows the container and reschedules an
 * auto-hide runnable on the anchor. Built views are reused through one int-keyed map that holds
 * view ids and a layout id side by side, and the bottom-mode and shift setters move the container
 * and the separate next-tip text vertically.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.video.VideoEntity;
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
 * 下一个视频提示控制器，封装各类提示的构建和展示逻辑。
 */
public class NextTipController {

    /**
     * Type of the tip currently attached to the container, 0 before any show; compared with the
     * requested type to decide whether the container's child must be swapped.
     */
    public int tipType = 0;

    public Context mContext;
    /**
     * Held weakly so the controller does not keep the anchor alive; dismiss scheduling and
     * cancelling are skipped once the reference is cleared.
     */
    public WeakReference<View> anchorView;
    public RelativeLayout tipContainer;
    public TextView nextTipText;

    // View 缓存，按 id 复用
    public Map<Integer, View> viewCache = new HashMap<>();

    // 下沉模式
    public boolean bottomMode = false;
    /**
     * Last value passed to setShifted; applyShift works from its argument, not from this field.
     */
    public boolean shifted = false;

    // Video shown by the current auto-switch tip, read by the close button listener
    private VideoEntity autoSwitchItem;

    /**
     * Posted on the anchor with the per-type delay, and removed again by hideTip and by every new
     * show so at most one auto-hide is pending.
     */
    public Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            hideTip();
        }
    };

    /**
     * 创建控制器。
     * @param anchor 根容器 View，用于定位 tipContainer 和自动隐藏
     */
    public NextTipController(View anchor) {
        this.mContext = anchor.getContext();
        this.anchorView = new WeakReference<>(anchor);
        // 从 anchor 找 tipContainer
        init();
    }

    private void init() {
        // The constructor still holds the anchor strongly, so get() cannot be null here; either
        // lookup may return null, which later code guards with null checks.
        View anchor = anchorView.get();
        tipContainer = (RelativeLayout) anchor.findViewById(R.id.video_tip_msg_container);
        nextTipText = (TextView) anchor.findViewById(R.id.video_next_tip_text);
    }

    /**
     * 显示提示。
     * @param type  提示类型
     * @param extra 文字内容
     */
    public void showTip(int type, String extra, VideoEntity item) {
        // With both times zero, an enabled countdown in the auto-switch tip reads (0 - 0) / 1000 +
        // 1 = 1.
        showTipWithDuration(type, extra, item, 0, 0);
    }

    public void showTipWithDuration(int type, String extra, VideoEntity item, long totalTime, long currentTime) {
        // Computed before the switch overwrites tipType, so it compares against the previously
        // shown type.
        boolean needTransition = tipType != type;
        int lastType = tipType;
        // Milliseconds until auto-hide; type 4 raises it to 5000 and type 16 sets 0, which posts
        // no hide at all.
        long dismissDelay = 3000;
        View tipsView;

        switch (type) {
            case 1:
                tipType = 1;
                tipsView = buildSpeedTip(extra);
                break;
            case 2:
                tipType = 2;
                tipsView = buildPlayTip(extra);
                break;
            case 4:
                tipType = 4;
                tipsView = buildTextTip(extra);
                dismissDelay = 5000;
                break;
            case 16:
                tipType = 16;
                tipsView = buildAutoSwitchView(item, totalTime, currentTime);
                // Logs a display only when the tip newly appears: a type change, a hidden
                // container, or a view left invisible by the close button. Countdown refreshes of
                // an already visible tip are not logged again.
                if (tipsView != null && (needTransition || !isShow() || tipsView.getVisibility() != View.VISIBLE)
                        && item != null && item.videoStatisticsEntity != null) {
                    JSONObject ext = new JSONObject();
                    try {
                        ext.put("videotype", item.type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    KPILog.sendDisplayLog("continuous_play", item.videoStatisticsEntity.tab, item.contentTag, ext);
                }
                // 自动连播提示不自动隐藏
                dismissDelay = 0;
                break;
            default:
                // Any unlisted type is stored as 3, so a later call with that same unlisted type
                // still differs from tipType and rebuilds the container.
                tipType = 3;
                tipsView = buildTextTip(extra);
                break;
        }

        // Reached when NextTipConfig turns the auto-switch tip off. tipType is restored, so a later
        // call with the same type still adds the view.
        if (tipsView == null) {
            tipType = lastType;
            return;
        }
        // Needed after the close button has made the auto-switch layout INVISIBLE; it is not
        // re-added when the type is unchanged, so it must be made visible here.
        tipsView.setVisibility(View.VISIBLE);

        // On the same type the cached view is already the container's child and its content was
        // updated in place, so no re-add is needed.
        if (needTransition) {
            if (nextTipText != null) {
                nextTipText.setVisibility(View.GONE);
            }

            if (tipContainer != null) {
                if (tipContainer.getChildCount() > 0) {
                    tipContainer.removeAllViews();
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                tipContainer.addView(tipsView, params);
            }
        }

        if (tipContainer != null) {
            tipContainer.setVisibility(View.VISIBLE);
        }

        if (anchorView != null) {
            View anchor = anchorView.get();
            if (anchor != null) {
                // Clearing first means a new tip restarts the timer, and a no-hide auto-switch tip
                // cancels a hide left pending by an earlier tip.
                anchor.removeCallbacks(mDismissRunnable);
                if (dismissDelay > 0) {
                    anchor.postDelayed(mDismissRunnable, dismissDelay);
                }
            }
        }
    }

    // ===================== 内部构建方法 =====================

    private View buildTextTip(String text) {
        // Speed, playback and text tips all reuse this one TextView, so switching between them
        // removes and re-adds the same instance.
        TextView tv = (TextView) findCachedView(R.id.tip_tv);
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setId(R.id.tip_tv);
            tv.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setBackgroundResource(R.drawable.video_next_tip_bg);
            tv.setPadding(DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10));
            cacheView(R.id.tip_tv, tv);
        }
        // Wraps the text in a fresh builder so any colored span left by a speed or playback tip is
        // dropped.
        tv.setText(new SpannableStringBuilder(text));
        return tv;
    }

    private View buildSpeedTip(String tipExtra) {
        TextView tv = (TextView) findCachedView(R.id.tip_tv);
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setId(R.id.tip_tv);
            tv.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setBackgroundResource(R.drawable.video_next_tip_bg);
            tv.setPadding(DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10));
            cacheView(R.id.tip_tv, tv);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String preffix = "已为您切换至";
        builder.append(preffix);
        Integer color = mContext.getResources().getColor(R.color.color_ff4141);
        builder.append(tipExtra);
        builder.append("速度播放");
        // Colors only the inserted value: the prefix has 6 characters, so an extra of "2.0x" gets
        // span [6, 10). tipExtra must be non-null because its length() is read.
        builder.setSpan(new ForegroundColorSpan(color),
                preffix.length(),
                preffix.length() + tipExtra.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        return tv;
    }

    /**
     * Same construction as buildSpeedTip; only the suffix after the colored value differs.
     */
    private View buildPlayTip(String tipExtra) {
        TextView tv = (TextView) findCachedView(R.id.tip_tv);
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setId(R.id.tip_tv);
            tv.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setBackgroundResource(R.drawable.video_next_tip_bg);
            tv.setPadding(DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 10));
            cacheView(R.id.tip_tv, tv);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String preffix = "已为您切换至";
        builder.append(preffix);
        Integer color = mContext.getResources().getColor(R.color.color_ff4141);
        builder.append(tipExtra);
        builder.append("播放");
        builder.setSpan(new ForegroundColorSpan(color),
                preffix.length(),
                preffix.length() + tipExtra.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        return tv;
    }

    private View buildAutoSwitchView(final VideoEntity item, long totalTime, long currentTime) {
        // Returning null makes showTipWithDuration restore the previous tipType and show nothing.
        if(!ImmersiveGuideSettings.getShowNextTip()) {
            return null;
        }
        // Keyed by the layout resource id, which shares the cache map with view ids.
        View containerView = findCachedView(R.layout.video_play_auto_switch_tip);
        if(containerView == null) {
            containerView = LayoutInflater.from(mContext).inflate(R.layout.video_play_auto_switch_tip, null);
            cacheView(R.layout.video_play_auto_switch_tip, containerView);
        }

        // Stored in a field so the close listener, created only once, reports the item of the
        // latest show rather than the first one.
        autoSwitchItem = item;
        TextView tipView = (TextView) findCachedView(R.id.tv_tip_msg);
        if(tipView == null) {
            tipView = (TextView) containerView.findViewById(R.id.tv_tip_msg);
            cacheView(R.id.tv_tip_msg, tipView);
        }
        // The cached button marks that the listener is already attached, so repeated countdown
        // updates add no new listeners.
        if(findCachedView(R.id.btn_close) == null) {
            View closeButton = containerView.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final VideoEntity item = autoSwitchItem;
                    View containerView = findCachedView(R.layout.video_play_auto_switch_tip);
                    if(containerView != null) {
                        // INVISIBLE hides only the inner layout; tipContainer stays VISIBLE, so
                        // isShow() still reports true until hideTip runs.
                        containerView.setVisibility(View.INVISIBLE);
                    }
                    ListenerRegistry.instance.get().notifyEvent(17,
                            new SelectedItems().setSelected("video_left_tip_message", true));
                    if(item != null && item.videoStatisticsEntity != null) {
                        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
                        AbstractMap.SimpleEntry<String, String> videoType = new AbstractMap.SimpleEntry<>("videotype", item.type);
                        list.add(videoType);
                        KPILog.sendClickLog("continuous_play_cancel", "", item.videoStatisticsEntity.tab, item.contentTag, "", item.vid, "", list);
                    }

                }
            });
            cacheView(R.id.btn_close, closeButton);
        }

        // An empty configured text falls back to the bundled string resource.
        String nextTipText = ImmersiveGuideSettings.getNextTipTxt();
        if(TextUtils.isEmpty(nextTipText)) {
            nextTipText = mContext.getResources().getString(R.string.immersive_feed_next_tip_after_txt);
        }

        String tipMsg = "";
        if(ImmersiveGuideSettings.getShowCountdown()) {
            // Integer division truncates and one is added, so 2500 remaining gives 2 + 1 = 3 and
            // exactly 3000 gives 4; a current time past the total is clamped to 1.
            int tipTime = (int) ((totalTime - currentTime) / 1000) + 1;
            if(tipTime < 1) {
                tipTime = 1;
            }
            tipMsg = mContext.getResources().getString(R.string.immersive_feed_next_tip_before1_txt, tipTime + "");
        } else {
            tipMsg = mContext.getResources().getString(R.string.immersive_feed_next_tip_before2_txt);
        }
        String nextTipMsg = tipMsg + nextTipText;
        tipView.setText(nextTipMsg);
        return containerView;
    }

    // ===================== 缓存管理 =====================

    private View findCachedView(int resId) {
        // An empty or null cache yields null, which each builder treats as "create and cache".
        if (viewCache != null && !viewCache.isEmpty()) {
            return viewCache.get(resId);
        }
        return null;
    }

    private void cacheView(int resId, View view) {
        if (viewCache != null) {
            viewCache.put(resId, view);
        }
    }

    public int getTipType() {
        return tipType;
    }

    /**
     * tipType is kept, so showing the same type again only makes the container visible without
     * re-adding the view.
     */
    public void hideTip() {
        if (anchorView != null) {
            View anchor = anchorView.get();
            if (anchor != null) {
                anchor.removeCallbacks(mDismissRunnable);
            }
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reflects only the outer container, not whether its child was made invisible by the close
     * button.
     */
    public boolean isShow() {
        return tipContainer != null && tipContainer.getVisibility() == View.VISIBLE;
    }

    // ===================== 下沉模式支持 =====================

    /**
     * 设置是否为下沉模式，开启时重置提示文字的偏移。
     */
    public void setBottomMode(boolean bottom) {
        this.bottomMode = bottom;
        // Leaving bottom mode keeps the current translation; only entering it resets both axes.
        if (nextTipText != null && bottom) {
            nextTipText.setTranslationX(0);
            nextTipText.setTranslationY(0);
        }
    }

    /**
     * 设置偏移状态。偏移时上移提示容器，否则回原位。
     */
    public void setShifted(boolean shifted) {
        this.shifted = shifted;
        applyShift(shifted);
    }

    private void applyShift(boolean shifted) {
        if (tipContainer != null) {
            int offsetY = 0;
            if (shifted) {
                // Container offset is -80 dp in bottom mode and -30 dp otherwise, and 0 when not
                // shifted.
                offsetY = DisplayUtils.dip2px(mContext, bottomMode ? -80 : -30);
            }
            tipContainer.setTranslationY(offsetY);
        }
        if (nextTipText != null && nextTipText.getVisibility() == View.VISIBLE) {
            // The next-tip text moves only in bottom mode and while visible; here bottomMode is
            // true, so a shift gives +80 dp, cancelling the container's -80 dp.
            if (bottomMode) {
                int offsetY = 0;
                if (shifted) {
                    offsetY = DisplayUtils.dip2px(mContext, bottomMode ? 80 : 35);
                }
                nextTipText.setTranslationY(offsetY);
            }
        }
    }
}
