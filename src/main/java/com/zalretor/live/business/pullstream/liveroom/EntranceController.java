/*
 * Shows the room's activity entrance as a TextView badge, added to the root view on first use and
 * placed at the end, vertically centred. Each update message is stored as current and decides the
 * badge. Text shows the badge with that text and notifies the listener; no text hides it and tells
 * the listener to close. A tap uses whatever message is current at tap time: it notifies the
 * listener and routes the message's jump url through SchemeRouter.
 */
package com.zalretor.live.business.pullstream.liveroom;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalretor.live.network.entity.live_msg.UpdateParams;
import com.zalretor.live.utils.SchemeRouter;

/**
 * The activity entrance of a live room: a small badge at the room's side with the activity's
 * text; a tap opens its page. The server's update messages change or hide it (no text hides it).
 */
public class EntranceController {
    /** The viewer's room hears onEntranceShow/Click, the anchor's onShow/Click. */
    public interface EntranceListener {
        default void onEntranceShow(int position) {
        }

        default void onEntranceClick(int position) {
        }

        default void onShow(int entranceId) {
        }

        default void onClick(int entranceId) {
        }

        default void close() {
        }
    }

    private final Activity activity;
    private final ViewGroup container;
    private TextView badge;
    private EntranceListener listener;
    private long roomId;
    private UpdateParams current;

    public EntranceController(Activity activity, View rootView) {
        this.activity = activity;
        // A root that is not a ViewGroup leaves container null, and then no badge is ever created.
        this.container = rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setListener(EntranceListener listener) {
        this.listener = listener;
    }

    public void update(UpdateParams params) {
        updateEntrance(params);
    }

    public void updateEntrance(UpdateParams params) {
        // Kept for the click handler, which reads the message current at tap time rather than the
        // one that first showed the badge.
        current = params;
        if (params == null || TextUtils.isEmpty(params.getH5Text())) {
            // close() is sent only once a badge exists, so an empty message before any badge was
            // shown notifies nobody.
            if (badge != null) {
                badge.setVisibility(View.GONE);
                if (listener != null) {
                    listener.close();
                }
            }
            return;
        }
        ensureBadge();
        // ensureBadge leaves it null when there is no container or activity.
        if (badge == null) {
            return;
        }
        badge.setText(params.getH5Text());
        badge.setVisibility(View.VISIBLE);
        if (listener != null) {
            // Both callback pairs fire on every shown update, including repeats of the same text.
            // The interface defaults make whichever ones a listener does not override do nothing.
            listener.onEntranceShow(0);
            listener.onShow((int) params.getAct_id());
        }
    }

    private void ensureBadge() {
        if (badge != null || container == null || activity == null) {
            return;
        }
        badge = new TextView(activity);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.parseColor("#CC7E57C2"));
        // 8 dp of padding turned into pixels; at density 3.0 that is 24 px on each side.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        badge.setPadding(pad, pad, pad, pad);
        badge.setOnClickListener(v -> {
            // A tap while no message is held does nothing.
            if (current == null) {
                return;
            }
            if (listener != null) {
                listener.onEntranceClick(0);
                listener.onClick((int) current.getAct_id());
            }
            // The activity page opens only when the message carries a jump url; the listener hears
            // the tap either way.
            if (!TextUtils.isEmpty(current.getJump_url())) {
                SchemeRouter.route(activity, current.getJump_url());
            }
        });
        ViewGroup.LayoutParams lp;
        // The layout params match the container's type. A RelativeLayout gets rules for end and
        // vertical centre, and any other container gets FrameLayout params with the same gravity.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_END);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            lp = rl;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        }
        container.addView(badge, lp);
    }

    public long getRoomId() {
        return roomId;
    }
}
