/*
 * An operator button whose text colour and icon follow a transition animation. The
 * TransitionListener callbacks set the text colour at each progress step and load the icon from
 * the given URL. bind shows the operator description as the label, hiding the root when the
 * description is empty, and makes the whole root clickable to report and jump to the operator
 * landing page with a fallback.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TransitionButtonHolder extends BaseHolder implements TransitionListener {
    /**
     * Fetched once when the holder is created and reused for every icon load.
     */
    public final ImageLoader iconLoader = ImageLoader.instance.get();

    public TextView buttonText;
    public ImageView buttonIcon;

    public TransitionButtonHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
        initLayout();
    }

    private void initLayout() {
        // The cast needs the root view to be a RelativeLayout.
        RelativeLayout parent = (RelativeLayout) mRootView;
        LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, true);
        buttonText = (TextView) parent.findViewById(com.baidu.fc.res.R.id.transition_btn_text);
        buttonIcon = (ImageView) parent.findViewById(com.baidu.fc.res.R.id.transition_btn_icon);
    }

    @Override
    public void onTransitionProgress(int color) {
        buttonText.setTextColor(color);
    }

    @Override
    public void onTransition(String url, AdTransitionView.TransitionState state) {
        // Only the URL is used; the transition state does not affect the icon.
        iconLoader.displayCover(url, buttonIcon);
    }

    @Override
    public int getLayoutRes() {
        return com.baidu.fc.res.R.layout.ad_transition_common_view_holder;
    }

    @Override
    public void bind(Context context, final AdBaseModel model) {
        // A model without an operator leaves the view untouched.
        if (!model.hasOperator) {
            return;
        }
        String desc = model.mOperator.desc;
        if (TextUtils.isEmpty(desc)) {
            mRootView.setVisibility(View.GONE);
            return;
        } else {
            buttonText.setText(desc);
            mRootView.setVisibility(View.VISIBLE);
        }

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new reporter is created for each click.
                AdEventReporter reporter = new AdEventReporter(model);
                // Auto-play continuation is cleared even when the click is then intercepted.
                model.isContinueAutoPlay = false;
                if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                    return;
                }
                if(clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    reporter.openOperatorChargeUrl();
                    reporter.reportAreaClick(Als.Area.BUTTON, mPage);
                }
                // The jump runs whether or not a custom listener took over the reporting, and it
                // uses the context passed to bind.
                reporter.jumpWithOperatorFallback(context);
            }
        });
    }

    @Override
    public View getContentView() {
        return mRootView;
    }

    @Override
    public int getButtonId() {
        return com.baidu.fc.res.R.id.transition_btn_container;
    }
}
