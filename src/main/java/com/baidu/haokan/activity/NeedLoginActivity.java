/*
 * Activity that asks for login before showing its data: onApplyData opens the main login when no
 * user is logged in.
 */
package com.baidu.haokan.activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.login.LoginManager;

public class NeedLoginActivity extends BaseActivity {

    @Override
    public void onApplyData() {
        super.onApplyData();

        if (!UserEntity.get().isLogin()) {
            LoginManager.openMainLogin(mContext);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the login request
        if (requestCode == 1001) {
            // On success, onApplyData runs again and rechecks the login state; any other result
            // closes the page, so it never stays open without a login.
            if (resultCode == Activity.RESULT_OK) {
                onApplyData();
            } else {
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
