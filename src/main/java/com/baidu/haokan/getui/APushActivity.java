/*
 * Activity entry point that only runs GtvoActivity's shared startup on creation.
 */
package com.baidu.haokan.getui;

import android.os.Bundle;

public class APushActivity extends GtvoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
