/*
 * Shows a guide screen that a tap on the text view closes, and records under key guide_page in the
 * "SETTING" preferences that the guide has been shown. While app notifications are disabled, it
 * opens a GuideDialog at most three times in all and no more often than every three days, keeping
 * the count and the last prompt time in SettingsStore.
 */
package com.lorvidor.elvetor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.app.NotificationManagerCompat;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.SettingsStore;
import com.lorvidor.elvetor.utilView.GuideDialog;

public class GuideActivity extends Activity {
    private long lastPromptTime = 0;
    private int promptCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        markGuideShown();
        findViewById(R.id.txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // This local count shadows the field of the same name; only the stored value drives the
        // three-prompt cap.
        int promptCount = SettingsStore.getNotifyPromptCount(this);
        if (!manager.areNotificationsEnabled() && promptCount < 3) {
            long time = System.currentTimeMillis();
            String lastPrompt = SettingsStore.getNotifyPromptTime(this);
            Long lastTime = Long.valueOf(lastPrompt);
            // prompt again at most once every 3 days
            long duration = (time - lastTime) / (24 * 3600 * 1000);
            if (duration < 3) {
                return;
            }
            GuideDialog dialog = new GuideDialog(this);
            dialog.show();
            // The time and count are saved only after the dialog is shown, so a skipped check
            // neither restarts the interval nor uses up one of the three prompts.
            SettingsStore.setNotifyPromptTime(this, String.valueOf(System.currentTimeMillis()));
            promptCount += 1;
            SettingsStore.setNotifyPromptCount(this, promptCount);
        }
    }

    private void markGuideShown() {
        SharedPreferences settings = this.getSharedPreferences("SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("guide_page", false);
        editor.apply();
    }
}
