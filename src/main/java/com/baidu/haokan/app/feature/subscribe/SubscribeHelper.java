package com.baidu.haokan.app.feature.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvidor.elvetor.R;

/**
 * Pieces the follow lists and the author page share: the loading footer, the loading and error
 * view laid over a list, and the local broadcast that tells a list that the user followed or
 * unfollowed an author elsewhere.
 */
public class SubscribeHelper {
    /**
     * Sent with extras "appid" and "opt" ("add" or "sub") when a follow changed on the author page.
     */
    public static final String ACTION_SUBSCRIBE_CHANGED = "subscribe_detail_change_just_appid";

    public enum ErrorCode {
        NetworkException,
        NoContent
    }

    /**
     * The list footer: its loadmore_layout (a spinner and "loading") and nomore_layout, which the
     * lists show in turn.
     */
    public static View createLoadMoreView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_loadmore, null);
    }

    public static SubscribeChangedBroadcast createChangedBroadcast() {
        return new SubscribeChangedBroadcast();
    }

    /**
     * Tells a list about ACTION_SUBSCRIBE_CHANGED while bound.
     */
    public static class SubscribeChangedBroadcast {
        public interface OnSubscribeChangedListener {
            void onSubscribeChanged(String appId, boolean subscribed);
        }

        private BroadcastReceiver receiver;

        public void bind(Context context, final OnSubscribeChangedListener listener) {
            unbind(context);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (listener != null) {
                        listener.onSubscribeChanged(intent.getStringExtra("appid"), "add".equals(intent.getStringExtra("opt")));
                    }
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_SUBSCRIBE_CHANGED));
        }

        public void unbind(Context context) {
            if (receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    /**
     * A view laid over a list while it loads, or when loading failed or found nothing; a tap on
     * the error retries.
     */
    public static class StateViewHelper {
        private final FrameLayout root;
        private final ProgressBar progress;
        private final TextView message;
        private final FrameLayout.LayoutParams params;

        public StateViewHelper(Context context, FrameLayout.LayoutParams params, int backgroundColor) {
            this.params = params;
            root = new FrameLayout(context);
            if (backgroundColor != 0) {
                root.setBackgroundColor(backgroundColor);
            }
            root.setClickable(true);
            progress = new ProgressBar(context);
            root.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            message = new TextView(context);
            message.setGravity(Gravity.CENTER);
            message.setTextColor(Color.GRAY);
            root.addView(message, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        public void attachTo(ViewGroup parent) {
            if (parent == null || root.getParent() == parent) {
                return;
            }
            detach();
            if (parent instanceof FrameLayout && params != null) {
                parent.addView(root, params);
            } else {
                parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        public void detach() {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }

        public void showLoading() {
            progress.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
            root.setOnClickListener(null);
        }

        public void showError(ErrorCode code, View.OnClickListener retry) {
            progress.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            message.setText(code == ErrorCode.NoContent ? R.string.subscribe_no_content : R.string.subscribe_network_error);
            root.setOnClickListener(retry);
        }
    }
}
