/*
 * Base for ad cards in comment lists. It adds a comment title label and a top operate bar holder
 * to the shared ad view, binds the operate bar with the model and page, and fills the comment
 * title from the model's common title, hiding it when that title is empty.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.fc.res.R;

public abstract class AdCommentBaseView extends AdBaseView {

    public TopOperateHolder topOperateBar;
    public TextView commentTitleText;

    public AdCommentBaseView(Context context) {
        super(context);
    }

    public AdCommentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCommentBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        // initViews runs from the base constructor before initSubViews, so subclasses can rely on
        // commentTitleText already being looked up.
        commentTitleText = (TextView) findViewById(R.id.common_comment_ad_title);
    }

    @Override
    public void initSubViews(Context context) {
        setIgnoreRatio(true);
        // bindContent relies on topOperateBar, which is created only when a root view exists.
        if (mRootView != null) {
            View operateBar =  mRootView.findViewById(R.id.ad_comment_top_operate);
            topOperateBar = new TopOperateHolder(operateBar);
        }
    }

    @Override
    public void bindContent(AdBaseModel rawAd, String page) {
        topOperateBar.bind(rawAd, page);
        if (rawAd instanceof AbstractAdModel2 && flagNameText != null) {
            // Only for AbstractAdModel2 models, the model's sessionIndex is applied directly as
            // the flag label's text color.
            int color = ((AbstractAdModel2) rawAd).sessionIndex;
            flagNameText.setTextColor(color);
        }

        if (commentTitleText != null) {
            if (!TextUtils.isEmpty(rawAd.common().title)) {
                commentTitleText.setVisibility(VISIBLE);
                commentTitleText.setText(rawAd.common().title);
            } else {
                commentTitleText.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
