/*
 * Records one display of a splash image, meant to run off the caller's thread: show count 2 marks
 * the image once, any other nonzero show count stores the used frequency plus one, and null or
 * show count 0 is ignored.
 */
package com.baidu.haokan.app.feature.splash;

import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;

public final class ShowCountUpdater implements Runnable {
    private SplashImageEntity entity;

    public ShowCountUpdater(SplashImageEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity != null && entity.getShowCount() != 0) {
            if (entity.getShowCount() == 2) {
                SplashPreferences.saveShowCount2(entity.getSplashImageId());
            } else {
                int count = entity.getAlreadyAdFrequency() + 1;
                SplashPreferences.saveShowCount1(entity.getSplashImageId(), count);
            }
        }
    }

}
