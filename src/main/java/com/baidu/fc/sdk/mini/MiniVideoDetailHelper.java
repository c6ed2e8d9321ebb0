package com.baidu.fc.sdk.mini;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommandButton;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.DownloadButtonHolder2;

/**
 * The text and button area of a mini-video detail ad: the brand name and title, and the operator
 * button that the ad's kind asks for (a download button for download ads, a command button for
 * check ads, none otherwise).
 */
public class MiniVideoDetailHelper {
    public final View mRootView;
    public final TextView brandText;
    public final TextView titleText;
    public final View operatorContainer;
    /** The button bound last; null for an ad without an operator button. */
    public BaseHolder operatorButton;

    public MiniVideoDetailHelper(View rootView) {
        mRootView = rootView;
        brandText = rootView != null ? (TextView) rootView.findViewById(R.id.ad_brand_text) : null;
        titleText = rootView != null ? (TextView) rootView.findViewById(R.id.ad_detail_title) : null;
        operatorContainer = rootView != null ? rootView.findViewById(R.id.ad_operator_container) : null;
    }

    public View getRootView() {
        return mRootView;
    }

    /** Hears taps on the area (its brand, title and button row). */
    public void setClickListener(View.OnClickListener listener) {
        if (mRootView != null) {
            mRootView.setOnClickListener(listener);
        }
    }

    public void bind(AdBaseModel model, String page) {
        if (model == null || mRootView == null) {
            return;
        }
        AdCommonInfo common = model.common();
        if (common != null) {
            setText(brandText, common.brandName);
            setText(titleText, common.title);
        }
        operatorButton = null;
        if (operatorContainer == null) {
            return;
        }
        if (model.isOperatorDownload()) {
            operatorButton = new DownloadButtonHolder2(mRootView.getContext(), operatorContainer, page);
        } else if (model.isOperatorCheck()) {
            operatorButton = new AdCommandButton(mRootView.getContext(), operatorContainer, page);
        }
        if (operatorButton != null) {
            operatorContainer.setVisibility(View.VISIBLE);
            operatorButton.bind(mRootView.getContext(), model);
        } else {
            operatorContainer.setVisibility(View.GONE);
        }
    }

    private static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
