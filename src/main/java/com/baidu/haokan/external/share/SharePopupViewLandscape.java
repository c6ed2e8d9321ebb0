/*
 * Builds the landscape share panel from the share_popup_landscape layout and turns a tap on any of
 * its seven channel rows into one call on the share listener, passing the entity given at
 * construction. The listener and the controller are set through their setters after construction,
 * and either may stay null, in which case its step is skipped. Each click first dispatches the
 * share and then hides the panel through the controller, so the share call runs before the panel
 * closes.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvidor.elvetor.R;

/**
 * The share panel of the full-screen player: one row per channel. A click hands the share entity
 * to the share listener (ShareManager's), then asks the controller to close the panel.
 */
public class SharePopupViewLandscape extends LinearLayout implements View.OnClickListener {

    /** Told when the panel closes; the flag is true for the landscape panel. */
    public interface SharePopupListener {
        void onDismiss(boolean landscape);
    }

    /**
     * Fixed at construction; every channel's call gets this same entity.
     */
    private final ShareEntity shareEntity;
    private ShareManager.ShareActionListener shareClickListener;
    private ShareMorePopupView.PopupController controllerCallBack;

    public SharePopupViewLandscape(Context context, ShareEntity shareEntity) {
        super(context);
        this.shareEntity = shareEntity;
        LayoutInflater.from(context).inflate(R.layout.share_popup_landscape, this);
        // A row missing from the inflated layout is skipped by the null check below, so its id
        // never reaches onClick and the other rows still work.
        int[] ids = {R.id.weixin_container, R.id.timeline_container, R.id.qq_container, R.id.qzone_container,
                R.id.sina_container, R.id.copy_container, R.id.more_container};
        for (int id : ids) {
            View item = findViewById(id);
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    public void setControllerCallBack(ShareMorePopupView.PopupController callBack) {
        this.controllerCallBack = callBack;
    }

    public void setOnShareClickListener(ShareManager.ShareActionListener listener) {
        this.shareClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Read once into a local, so the whole chain below uses a single listener for this click.
        ShareManager.ShareActionListener listener = shareClickListener;
        if (listener != null) {
            int id = v.getId();
            // An id outside the seven rows calls nothing on the listener but still hides the panel
            // below.
            if (id == R.id.weixin_container) {
                listener.onWeixinShare(shareEntity);
            } else if (id == R.id.timeline_container) {
                listener.onWeixinTimelineShare(shareEntity);
            } else if (id == R.id.qq_container) {
                listener.onQQShare(shareEntity);
            } else if (id == R.id.qzone_container) {
                listener.onQZoneShare(shareEntity);
            } else if (id == R.id.sina_container) {
                listener.onWeiboShare(shareEntity);
            } else if (id == R.id.copy_container) {
                listener.onCopyLink(shareEntity);
            } else if (id == R.id.more_container) {
                listener.onMoreShare(shareEntity);
            }
        }
        // Runs after the share call, whether or not a listener was set, so a tap on any row closes
        // the panel.
        if (controllerCallBack != null) {
            controllerCallBack.hide();
        }
    }
}
