/*
 * Holds the activity it was made with and, on each click of the view it is set on, calls finish()
 * on that activity.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;

/**
 * The back button closes the list.
 */
public class MyFansListActivity$7 implements View.OnClickListener {
    public final MyFansListActivity activity;

    public MyFansListActivity$7(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
