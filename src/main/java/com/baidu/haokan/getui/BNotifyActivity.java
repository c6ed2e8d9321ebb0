/*
 * Thin Activity subclass whose creation only delegates to GtvoActivity's keep-alive startup.
 */
package com.baidu.haokan.getui;

import android.os.Bundle;

public class BNotifyActivity extends GtvoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
