/*
 * Forwards clicks to a wrapped listener and does nothing when that listener is null; the delete
 * dialog uses it for its cancel button.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.view.View;

final class DelegateClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    DelegateClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
