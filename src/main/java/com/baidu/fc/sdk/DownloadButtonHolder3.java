/*
 * A download-progress button for a pop-up layout. initLayout inflates the layout into a
 * RelativeLayout root, finds the button and builds a DownloadController over it. bind only
 * remembers the model. bindActionInfo sets the labels, passes the stored model to the parent's
 * bind and applies the progress background. The parent binds the model given to this class's bind,
 * so that call has to come first.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

public class DownloadButtonHolder3 extends DownloadButtonHolder2 implements ViewBinder {
    
    public AdBaseModel adModel;
    
    public DownloadButtonHolder3(Context context, View rootView, String page) {
        super(context, rootView, page);
    }
    
    @Override
    public void initLayout() {
        // A root of any other type gets no button and no downloadManager. The null checks on
        // button in setButtonText and applySkin cover that case.
        if (!(mRootView instanceof RelativeLayout)) {
            return;
        }
        
        RelativeLayout parent = (RelativeLayout) mRootView;
        LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, true);
        button = parent.findViewById(getButtonId());
        downloadManager = new DownloadController(button, mPage, null, -1);
    }
    
    @Override
    public void bind(Context context, AdBaseModel adModel) {
        this.adModel = adModel;
    }
    
    @Override
    public void bindActionInfo(Context context, AdActionInfo actionInfo) {
        if (actionInfo == null) {
            return;
        }
        setButtonText(actionInfo);
        // The parent's bind, not this class's, receives the model stored earlier; calling this
        // class's bind here would only reassign the field.
        super.bind(context, adModel);
        applySkin();
    }
    
    private void applySkin() {
        if (getLayoutRes() != R.layout.pop_download_button) {
            return;
        }
        
        // The drawable is applied only when the layout is the default one and the button is an
        // AdDownloadView; other buttons keep their own background.
        if (button != null && button instanceof AdDownloadView) {
            ViewStyler.setBackgroundRes(mContext,
                    (AdDownloadView) button, R.drawable.feed_pop_ad_progress_button_bg);
        }
    }
    
    private void setButtonText(AdActionInfo actionInfo) {
        if (!TextUtils.isEmpty(actionInfo.buttonText) && button != null) {
            button.setText(actionInfo.buttonText);
        }
        // Only AdDownloadView buttons get the short install, resume and open labels; other button
        // types keep just the text set above.
        if (button instanceof AdDownloadView) {
            ((AdDownloadView) button).setInstallText(R.string.ad_button_install_simple);
            ((AdDownloadView) button).setResumeText(R.string.ad_button_resume);
            ((AdDownloadView) button).setOpenText(R.string.ad_button_open_simple);
        }
    }
    
    @Override
    public int getLayoutRes() {
        return R.layout.pop_download_button;
    }
    
    @Override
    public int getButtonId() {
        return R.id.ad_download_progress_btn;
    }
    
}
