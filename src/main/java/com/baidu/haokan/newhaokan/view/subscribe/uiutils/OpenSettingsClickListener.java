/*
 * Confirm handler of the contacts permission dialog: it opens the system app details page for this
 * package so access can be granted, then sets hasOpenedSettings.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final Activity activity;

    public OpenSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.addFlags(268435456);
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(i);
        // Set after startActivity, so an exception while launching leaves the flag false.
        ContactPermissionHelper.hasOpenedSettings = true;
    }
}
