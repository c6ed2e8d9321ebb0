/*
 * Handles the server reply to a delete request. On success it shows a toast, then calls the
 * confirm listener held by the DeleteClickListener, passing the clicked view.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

class DeleteCallback implements JsonListener {

    private final DeleteClickListener outer;
    private final View view;

    DeleteCallback(DeleteClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }
    @Override
    public void onLoad(JSONObject json) {
        MToast.showToastMessage(outer.context.getString(R.string.del_comment_sccuess));
        if (outer.listener != null) {
            outer.listener.onClick(view);
        }
    }

    /**
     * When the delete fails, no listener runs and the dialog stays open.
     */
    @Override
    public void onFailed(String s) {
        // Failures are ignored
    }
}
