/*
 * Only inflates the simple video player layout on top of the base activity setup, and keeps no
 * state of its own.
 */
package com.lorvidor.elvetor.activity;

import android.os.Bundle;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.app.BaseActivity;

public class SimpleVideoPlayerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_player);
    }
}
