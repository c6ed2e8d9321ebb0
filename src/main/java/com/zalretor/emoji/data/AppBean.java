/*
 * Describes one app entry for AppsAdapter: an icon resource id, a name shown with it, and the
 * listener that handles a tap on it.
 */
package com.zalretor.emoji.data;

import android.text.TextUtils;

import com.zalretor.emoji.listener.AppClickListener;

import java.io.Serializable;

public class AppBean implements Serializable {

    private int icon;
    private String funcName;
    private AppClickListener mediaClickListener;

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }

    public AppClickListener getMediaClickListener() {
        return mediaClickListener;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AppBean)) {
            return false;
        }

        // Entries are equal when their funcName matches, and two null names also count as equal.
        // Icon and listener are ignored.
        return TextUtils.equals(funcName, ((AppBean) obj).funcName);
    }

    public AppBean(int icon, String funcName, AppClickListener mediaClickListener) {
        this.icon = icon;
        this.funcName = funcName;
        this.mediaClickListener = mediaClickListener;
    }
}
