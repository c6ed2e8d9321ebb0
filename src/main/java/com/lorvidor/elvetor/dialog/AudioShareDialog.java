/*
 * Opens the voice-comment share page and tracks whether it is up. show() returns at once if the
 * page is already showing or if any of context, video or comment is null. Otherwise it registers
 * an application-wide lifecycle listener and then starts the page, so the showing flag is cleared
 * when a ChoclizShareDialogActivity is destroyed.
 */
package com.lorvidor.elvetor.dialog;

import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorvidor.elvetor.uikit.app.SimpleActivityLifecycleCallbacks;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * The share sheet of a voice comment on a feed video: ChoclizShareDialogActivity, opened from the
 * feed. It counts as showing from show() until that page is gone.
 */
public class AudioShareDialog {
    private final Context context;
    private final VideoData videoData;
    private final Chocliz chocliz;
    private boolean showing;

    public AudioShareDialog(Context context, VideoData videoData, Chocliz chocliz) {
        this.context = context;
        this.videoData = videoData;
        this.chocliz = chocliz;
    }

    public void show(FragmentManager fragmentManager) {
        if (showing || context == null || videoData == null || chocliz == null) {
            return;
        }
        // The listener has to be registered on the Application, because only there does it hear
        // the destruction of an activity that was started separately.
        final Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof ChoclizShareDialogActivity) {
                    showing = false;
                    // Removes itself on the first matching destruction, so each show() leaves no
                    // listener behind after the page closes.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        // Set before the page starts, so a second show() made while the page is still launching
        // returns early.
        showing = true;
        ChoclizShareDialogActivity.start(videoData, chocliz, 0, 0);
    }

    public boolean isShowing() {
        return showing;
    }
}
