/*
 * Starts a share from a JSON request. The first a overload stores the JSON as a string under
 * "share_params" and runs ShareActivity through DelegateUtils.callOnMainWithActivity, with a
 * ShareDelegateListener that later hands the outcome to callback.
 */
package com.baidu.haokan.swan.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.swan.apps.t.b.i;

import org.json.JSONObject;

public class ShareDelegate implements i {

    @Override
    public void a(Context context, JSONObject schemeMap, i.a_2 callback) {

        Bundle bundle = new Bundle();
        bundle.putString("share_params", schemeMap.toString());

        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        DelegateUtils.callOnMainWithActivity((Activity) context, MainProcessDelegateActivity.class,
                ShareActivity.class, bundle, new ShareDelegateListener(this, callback));
    }

    @Override
    public void a(Context context, String entrySchemeString, Uri launchUri) {

    }
}
