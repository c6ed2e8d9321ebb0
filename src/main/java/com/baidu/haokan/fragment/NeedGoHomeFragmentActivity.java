/*
 * Sends the user somewhere when this activity finishes. If it is the bottom of the activity stack,
 * it goes to the home activity, or to mBackScheme when that is set. Otherwise it goes to
 * mBackScheme only when that is set.
 */
package com.baidu.haokan.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class NeedGoHomeFragmentActivity extends BaseFragmentActivity {
    /**
     * Scheme handled by SchemeBuilder on finish. When it is null or empty and this activity is at
     * the bottom of the stack, the home screen opens instead.
     */
    public String mBackScheme;

    public NeedGoHomeFragmentActivity() {
    }

    @Override
    public int getContentId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // 当前位于栈底时，返回首页或跳转回退 scheme
        ActivityRecord activityRecord = ActivityStack.getInstance().getBottomActivity();
        if(activityRecord != null && activityRecord.equals(this)){
            if (TextUtils.isEmpty(mBackScheme)) {
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and clears the
                // activities above it, rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else {
                new SchemeBuilder(mBackScheme).handle(this);
            }
        }else if(!TextUtils.isEmpty(mBackScheme)){
            new SchemeBuilder(mBackScheme).handle(this);
        }
    }
}
