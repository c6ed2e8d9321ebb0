/*
 * Runs refreshSkinColors on the page; ThemeChangeListener posts it to the UI thread.
 */
package com.baidu.haokan.app.feature.longvideo;

public class SkinRefreshRunnable implements Runnable {
    public final LongVideoAct owner;

    public SkinRefreshRunnable(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
    }

    @Override
    public void run() {
        this.owner.refreshSkinColors();
    }
}
