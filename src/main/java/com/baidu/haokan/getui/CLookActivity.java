/*
 * Another Activity entry point adding nothing beyond GtvoActivity's creation logic.
 */
package com.baidu.haokan.getui;

import android.os.Bundle;

public class CLookActivity extends GtvoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
