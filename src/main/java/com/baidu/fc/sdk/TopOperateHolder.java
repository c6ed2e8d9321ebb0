/*
 * Binds an ad's brand header: the logo image or, with no logo URL, the brand name's first
 * character on a tinted background, plus the brand name and a delete button. The constructor looks
 * up all four views from the given root once, and bind can then run repeatedly, each call
 * replacing the delete listener.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.devkit.ViewUtils;
import com.baidu.fc.res.R;

/**
 * 广告顶部操作栏
 */
public class TopOperateHolder {
    public final ImageLoader imageLoader = ImageLoader.instance.get();

    public final Context mContext;

    public final View mRootView;

    /**
     * 广告的图标
     */
    public ImageView avatarView;

    /**
     * 广告品牌名称
     */
    public TextView descView;

    /**
     * 删除按钮
     */
    public View deleteButton;

    /**
     * 图标为空的时候显示 品牌名第一个字
     */
    public TextView avatarTextView;

    public TopOperateHolder(View contentView) {
        mRootView = contentView;
        mContext = mRootView.getContext();
        initViews();
    }

    private void initViews() {
        avatarView = mRootView.findViewById(R.id.ad_top_operate_avatar);
        descView = mRootView.findViewById(R.id.ad_top_operate_desc);
        deleteButton = mRootView.findViewById(R.id.ad_top_operate_delete_btn);
        avatarTextView = mRootView.findViewById(R.id.ad_operate_avatar_text);
        // Enlarges the delete button's touch target through ViewUtils with a value of 5.
        ViewUtils.expandTouchArea(mContext, deleteButton, 5f);
    }

    public void bind(final AdBaseModel model, final String pageId) {
        // A null or empty ad returns early and leaves whatever the previous bind showed.
        if (model == null || model.isEmptyAd()) {
            return;
        }
        final AdCommonInfo commonInfo = model.common();

        if (!TextUtils.isEmpty(commonInfo.brandUrl)) {
            avatarView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
            // shift between logo and letter.
            avatarTextView.setVisibility(View.INVISIBLE);
            imageLoader.display(commonInfo.brandUrl, avatarView);
        } else {
            avatarTextView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.INVISIBLE);
            String name = model.common().brandName;
            if (!TextUtils.isEmpty(name)) {
                if (name.length() >= 1) {
                    avatarTextView.setText(String.valueOf(name.charAt(0)));
                }
            }
            // mutate() gives this view its own drawable state so the color does not spread to
            // other views sharing the background; the background must be a GradientDrawable or the
            // cast fails.
            GradientDrawable gradientDrawable = (GradientDrawable) avatarTextView.getBackground().mutate();
            gradientDrawable.setColor(mContext.getResources().getColor(commonInfo.headImageRes));
        }

        descView.setText(commonInfo.brandName);
        // One reporter is made per bind and captured by the listener, which each bind replaces, so
        // a click reports for the model bound last.
        final AdEventReporter reporter = new AdEventReporter(model);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the registry with event code 7 and the model before reporting the close
                // on the BUTTON area for the given page.
                ListenerRegistry.instance.get().notifyEvent(7, model);
                reporter.reportCloseWithFlag(Als.Area.BUTTON, pageId);
            }
        });
    }

}
