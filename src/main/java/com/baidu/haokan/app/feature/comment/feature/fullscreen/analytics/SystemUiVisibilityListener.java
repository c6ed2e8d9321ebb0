/*
 * Keeps a view's system UI flags fixed: whatever change the system reports, it writes back the
 * flags passed at construction, as installed by hideSystemUi.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final View view;
    private final int visibility;

    SystemUiVisibilityListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        view.setSystemUiVisibility(visibility);
    }
}
