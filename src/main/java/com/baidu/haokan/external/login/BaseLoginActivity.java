package com.baidu.haokan.external.login;

import com.baidu.haokan.activity.BaseActivity;

/**
 * Base of the sign-in pages: a Haokan page that makes sure the sign-in SDK is set up before a
 * sign-in flow starts.
 */
public class BaseLoginActivity extends BaseActivity {

    /** Sets up the sign-in SDK once for this process (later calls do nothing). */
    public void initSapiAccount() {
        LoginController.initSapiAccountManager(getApplicationContext());
    }
}
