/*
 * Gets theme change notices for LongVideoAct and reapplies skin colors on the UI thread. This
 * happens only while the page is attached to a HomeActivity; a null or other host skips the
 * refresh.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.app.Activity;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;

public class ThemeChangeListener implements ThemeManager2.ThemeRefreshListener {
    public final LongVideoAct owner;

    public ThemeChangeListener(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
    }

    @Override
    public void onChanged() {
        final Activity activity = this.owner.getActivity();
        if (activity instanceof HomeActivity) {
            activity.runOnUiThread(this.owner.skinRefreshRunnable);
        }
    }
}
