/*
 * Click handler that asks the activity to follow the author from the clicked view, passing false.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

public class UgcActivity$13 implements View.OnClickListener {
    public final UgcActivity activity;

    public UgcActivity$13(UgcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.doFollow(view, false);
    }
}
