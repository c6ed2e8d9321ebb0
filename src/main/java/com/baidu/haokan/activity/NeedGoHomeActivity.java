/*
 * Finishing activity that reopens the home screen when it leaves no page behind it.
 */
package com.baidu.haokan.activity;

import android.content.Intent;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;

public class NeedGoHomeActivity extends BaseActivity {

    public boolean mNeedShowHome = true;

    @Override
    public void finish() {
        super.finish();
        ActivityRecord ar = ActivityStack.getInstance().getBottomActivity();

        // The home screen opens only if mNeedShowHome is set and the stack's bottom record equals
        // this activity. Clear-top and single-top flags reuse an existing home instance, and the
        // 0, 0 transition suppresses animation.
        if (mNeedShowHome == true && ar != null && ar.equals(this)) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }
}
