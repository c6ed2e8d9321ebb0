/*
 * Listener for the tag submit request. Both the success and failure handlers ignore their input,
 * so the outcome never affects the dialog.
 */
package com.baidu.haokan.widget.dialog;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public class SubmitCallback implements JsonListener {

    public final InterestCardDialog dialog;

    public SubmitCallback(InterestCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoad(JSONObject response) {

    }

    @Override
    public void onFailed(String msg) {

    }
}
