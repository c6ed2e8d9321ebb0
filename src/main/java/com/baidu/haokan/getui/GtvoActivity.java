/*
 * Base Activity for the push entry points: on creation it hands its launch intent to ActiveHelper,
 * then notifies the Getui service manager.
 */
package com.baidu.haokan.getui;

import android.app.Activity;
import android.os.Bundle;

import com.igexin.sdk.GTServiceManager;

public class GtvoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActiveHelper.startKeepAliveService(this, getIntent());
        GTServiceManager.getInstance().onActivityCreate(this);
    }
}
