/*
 * Runnable that keeps a config body from construction and, when run, passes that body to the theme
 * manager's updateThemes on the running thread.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.download.theme.ThemeManager2;

class PersistBodyTask implements Runnable {
    PersistBodyTask(SubscribeRefreshConfigListener listener, String body) {
        this.listener = listener;
        this.body = body;
    }

    final SubscribeRefreshConfigListener listener;
    final String body;

    @Override
    public void run() {
        ThemeManager2.getInstance().updateThemes(body);
    }


}
