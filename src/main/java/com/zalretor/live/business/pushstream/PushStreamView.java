package com.zalretor.live.business.pushstream;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** PushView on a pushing activity, held weakly so that the presenter does not keep it alive. */
public class PushStreamView implements PushView {
    private final WeakReference<Activity> activity;

    public PushStreamView(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
