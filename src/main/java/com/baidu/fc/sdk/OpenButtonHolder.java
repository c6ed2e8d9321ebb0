/*
 * A market download button that reads "open" once the app is installed and "download" otherwise.
 * bindActionInfo ignores the action info and binds the inherited model field again through the
 * parent.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.View;

import com.baidu.fc.res.R;

public class OpenButtonHolder extends MarketDownloadButtonHolder implements ViewBinder {
    
    public OpenButtonHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
    }
    
    @Override
    public void refreshText() {
        downloadButton.setText(mContext.getResources().getString(installed
                ? R.string.ad_button_open_simple
                : R.string.ad_button_download));
    }
    
    @Override
    public void bindActionInfo(Context context, AdActionInfo actionInfo) {
        super.bind(context, model);
    }

    
}
