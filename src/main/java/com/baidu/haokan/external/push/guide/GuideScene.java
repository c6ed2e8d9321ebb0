package com.baidu.haokan.external.push.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.framework.widget.MToast;

/**
 * One place where the app asks the user to turn notifications on ("like", "attention", "comment",
 * "video_read", "update"). Its words come from the push guide config for the scene; it shows while
 * notifications are off, the scene is switched on, today's limit is not reached and step seconds
 * have passed since it last showed. After the user went to the settings, the result is told.
 */
public class GuideScene {
    public final String scene;
    public final GuideConfig config;
    /**
     * The user took the guide to the settings and has not come back yet.
     */
    public boolean waitingForSettings;

    public GuideScene(String scene) {
        this.scene = scene;
        this.config = new GuideConfig();
        config.parseConfig(scene, PushGuideHelper.getPushGuideData());
    }

    public GuideConfig getConfig() {
        return config;
    }

    public String getTitle() {
        return config.getTitle();
    }

    public String getContent() {
        return config.getContent();
    }

    public String getSource() {
        return scene;
    }

    public boolean shouldShow() {
        Context context = Application.get();
        if (!config.isSwitchOn() || NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (PushGuideHelper.getPushGuideShownCount() >= config.getMaxCount()) {
            return false;
        }
        long sinceLast = System.currentTimeMillis() - PushGuideHelper.getPushGuideShowTime(scene);
        return sinceLast >= config.getStep() * 1000L;
    }

    /**
     * Opens the guide screen when the scene should show.
     */
    public void execute() {
        if (!shouldShow()) {
            return;
        }
        PushGuideActivity.setPushGuideScene(this);
        Context context = Application.get();
        Intent intent = new Intent(context, PushGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The guide showed: it counts against today's limit and the scene's step.
     */
    public void onGuideShow() {
        PushGuideHelper.setPushGuideShown(PushGuideHelper.getPushGuideShownCount() + 1);
        PushGuideHelper.setPushGuideShowTime(scene, System.currentTimeMillis());
    }

    /**
     * accepted: the user went on to the notification settings.
     */
    public void onGuideResult(boolean accepted) {
        waitingForSettings = accepted;
    }

    /**
     * The guide screen is back in front; 0 means the guide is over. Coming back from the settings
     * tells whether notifications are now on.
     */
    public int handleResume(Activity activity) {
        if (waitingForSettings) {
            waitingForSettings = false;
            boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            String text = enabled ? config.getSuccessText() : config.getFailText();
            if (!TextUtils.isEmpty(text)) {
                MToast.showToastMessage(text);
            }
        }
        return 0;
    }

    public void destroy() {
        waitingForSettings = false;
    }
}
