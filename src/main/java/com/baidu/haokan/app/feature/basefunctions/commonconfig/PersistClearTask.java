package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.download.theme.ThemeManager2;

/**
 * Runnable that, when run, calls the theme manager's updateThemes with null, the reset counterpart
 * of the body task.
 */
class PersistClearTask implements Runnable {
    PersistClearTask(SubscribeRefreshConfigListener listener) {
        this.listener = listener;
    }

    final SubscribeRefreshConfigListener listener;

    @Override
    public void run() {
        ThemeManager2.getInstance().updateThemes(null);
    }
}
