/*
 * Holds a plain ad action button. The constructor inflates the button layout into the root view
 * and finds the button, bind stores the ad model, and bindActionInfo sets the label, installs the
 * click handler and applies the background. bind must run before bindActionInfo, because the click
 * handler and its event reporter both use the stored model.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

public class ButtonViewHolder extends BaseHolder implements ViewBinder {
    
    
    public Button actionButton;
    
    /**
     * Set by bind. It is read when bindActionInfo builds the reporter, and again on each click.
     */
    public AdBaseModel adModel;
    
    
    public ButtonViewHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
        initLayout();
    }
    
    private void initLayout() {
        // The layout is inflated only when the root is a ViewGroup; otherwise actionButton stays
        // null, and bindActionInfo, which uses it, must not be called.
        if (mRootView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mRootView;
            LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, true);
            
            actionButton = parent.findViewById(getButtonId());
        }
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
        if (!TextUtils.isEmpty(actionInfo.buttonText)) {
            actionButton.setText(actionInfo.buttonText);
        }
        final AdEventReporter eventReporter = new AdEventReporter(adModel);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is cleared before the interceptor check, so even an intercepted click stops
                // auto-play for this model.
                adModel.isContinueAutoPlay = false;
                
                if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                    return;
                }
                
                // An outer click listener replaces the built-in handling entirely: with one set,
                // no charge URL is opened and no button-area click is reported here.
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    eventReporter.openOperatorChargeUrl();
                    eventReporter.reportAreaClick(Als.Area.BUTTON, mPage);
                }
            }
        });
        applySkin();
    }
    
    private void applySkin() {
        // The background is set only while the layout is the default one, so a subclass that
        // overrides getLayoutRes keeps its own button styling.
        if (getLayoutRes() != R.layout.feed_pop_common_button) {
            return;
        }
        
        ViewStyler.setBackgroundRes(mContext,
                actionButton, R.drawable.feed_pop_ad_button_bg);
    }
    
    @Override
    public int getLayoutRes() {
        return R.layout.feed_pop_common_button;
    }
    
    @Override
    public int getButtonId() {
        return R.id.feed_pop_common_button;
    }
    
}
