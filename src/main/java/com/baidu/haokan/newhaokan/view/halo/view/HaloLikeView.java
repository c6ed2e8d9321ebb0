/*
 * Shows a halo's like state as a heart and a count, and toggles it optimistically on click: the
 * entity is changed and redrawn first, then the request goes out, the callback is told, and an
 * event with the halo id, new state and count is posted on the event bus. Every attached view is
 * registered on the bus and copies any event for its own halo id into its entity, so views showing
 * the same halo stay in step. On a failed request the old state and count are written back to the
 * clicked entity, and a second event spreads that rollback.
 */
package com.baidu.haokan.newhaokan.view.halo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The like button of a halo: a heart and the like count. A click toggles the like at once, sends
 * it ("halo/like"), tells the callback, and tells the other like views of the same halo through
 * the event bus so that they show the same state.
 */
public class HaloLikeView extends LinearLayout implements View.OnClickListener {
    /** Event type of a halo like change; obj is the halo id, obj1 the new state, obj2 the count. */
    public static final int EVENT_HALO_LIKE_CHANGED = 0x4a10;

    public interface HaloLikeCallback {
        void onLikeChanged(boolean like);
    }

    private final ImageView iconView;
    private final TextView countView;
    /**
     * The caller's entity object itself: clicks and bus events write isLike and likeCount straight
     * into it.
     */
    private HaloInfoEntity haloInfo;
    private HaloLikeCallback callback;

    public HaloLikeView(Context context) {
        this(context, null);
    }

    public HaloLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        // No halo is set yet, so this draws the unliked heart and an empty count.
        render();
    }

    public void setOnLikeClickListener(HaloLikeCallback callback) {
        this.callback = callback;
    }

    /** Shows the like state and count of a halo; null shows an unliked, empty button. */
    public void setLikeStatus(HaloInfoEntity haloInfo) {
        this.haloInfo = haloInfo;
        render();
    }

    public boolean isLike() {
        return haloInfo != null && haloInfo.isLike;
    }

    private int likeCount() {
        return haloInfo == null || haloInfo.interactInfo == null ? 0 : haloInfo.interactInfo.likeCount;
    }

    private void render() {
        iconView.setImageResource(isLike() ? R.drawable.ic_like_liked : R.drawable.ic_like_unliked);
        int count = likeCount();
        // A count of 0 shows as empty text rather than "0".
        countView.setText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    public void onClick(View v) {
        if (haloInfo == null) {
            return;
        }
        // Captured so that a failure rolls back the entity that was clicked, even if setLikeStatus
        // has since put another halo in this view.
        final HaloInfoEntity info = haloInfo;
        // Read before the change and through likeCount, so a missing interactInfo counts as 0.
        final int oldCount = likeCount();
        final boolean like = !haloInfo.isLike;
        haloInfo.isLike = like;
        if (haloInfo.interactInfo == null) {
            haloInfo.interactInfo = new HaloInfoEntity.InteractInfoEntity();
        }
        // Clamped at zero: liking at 5 gives 6, while unliking at 0 gives max(0, -1) = 0 rather
        // than -1.
        haloInfo.interactInfo.likeCount = Math.max(0, haloInfo.interactInfo.likeCount + (like ? 1 : -1));
        render();
        String params = "method=post&halo_id=" + haloInfo.haloId + "&type=" + (like ? "like" : "unlike");
        HttpPoolManager.get(ApiConstant.getApiBase("halo/like"), ApiParams.buildParams("data", params), new JsonListener() {
            // A successful answer changes nothing; the optimistic state stands.
            @Override
            public void onLoad(JSONObject json) {
            }

            @Override
            public void onFailed(String errMsg) {
                // interactInfo is not null here, because onClick created it before sending the
                // request.
                info.isLike = !like;
                info.interactInfo.likeCount = oldCount;
                // Redraws only if this view still shows the clicked entity; the event below
                // updates every view, this one included, since it is registered too.
                if (info == haloInfo) {
                    render();
                }
                EventBus.getDefault().post(new TabParamBuilder(EVENT_HALO_LIKE_CHANGED, info.haloId)
                        .setObj1(!like).setObj2(oldCount));
            }
        });
        if (callback != null) {
            callback.onLikeChanged(like);
        }
        // Posted after the request is sent; this view receives its own event as well and writes
        // back the values it already holds.
        EventBus.getDefault().post(new TabParamBuilder(EVENT_HALO_LIKE_CHANGED, haloInfo.haloId)
                .setObj1(like).setObj2(haloInfo.interactInfo.likeCount));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if a subscriber registers twice, so a re-attach checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detached views stop receiving like events and are no longer held by the bus.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder event) {
        // Only like events whose obj equals this view's halo id get through; a view with no halo
        // or a null id ignores them all.
        if (event == null || event.type != EVENT_HALO_LIKE_CHANGED || haloInfo == null
                || haloInfo.haloId == null || !haloInfo.haloId.equals(event.obj)) {
            return;
        }
        // A missing or non-Boolean obj1 reads as unliked.
        haloInfo.isLike = Boolean.TRUE.equals(event.obj1);
        // The count is overwritten only when obj2 is an Integer; otherwise the current count
        // stays.
        if (event.obj2 instanceof Integer) {
            if (haloInfo.interactInfo == null) {
                haloInfo.interactInfo = new HaloInfoEntity.InteractInfoEntity();
            }
            haloInfo.interactInfo.likeCount = (Integer) event.obj2;
        }
        render();
    }
}
