/*
 * Click handler for the error view's reload control, installed in onApplyData; it reruns initData,
 * which checks the network again before fetching.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.view.View;

public class UserInfoEditorActivity$1 implements View.OnClickListener {
    public final UserInfoEditorActivity activity;

    public UserInfoEditorActivity$1(UserInfoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.initData();
    }
}
