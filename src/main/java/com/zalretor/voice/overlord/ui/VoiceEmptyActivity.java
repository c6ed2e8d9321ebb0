/*
 * Finishes itself as soon as it is created, clearing transitions before and after both creation
 * and destruction so it opens and closes without visible animation.
 */
package com.zalretor.voice.overlord.ui;

import android.os.Bundle;

import com.lorvidor.elvetor.uikit.app.BaseActivity;

public class VoiceEmptyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(0,0);
        super.onDestroy();
        overridePendingTransition(0,0);
    }
}
