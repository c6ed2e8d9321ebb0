/*
 * Shows an error screen with an image, a message and a reload button. applyStyledAttributes reads
 * colours, a button-style flag and a corner radius into fields, and onFindView paints the bound
 * views with those values, so the fields must be filled before onFindView runs. Whenever the view
 * becomes visible, setVisibility checks connectivity and chooses between a no-network message and
 * a load-failed message. A reload click is forwarded to the registered ActionCallback, and
 * applySkin can later replace the styled colours with skin resources.
 */
package com.baidu.haokan.widget;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.rm.utils.ScreenUtils;
import com.lorvidor.elvetor.R;

/**
 * ErrorView.
 */
public class ErrorView extends MRelativeLayout<Void> {

    /**
     * May stay null, in which case reload clicks do nothing.
     */
    public ActionCallback actionCallback;
    public Button reloadButton;
    public ImageView errorImage;
    public TextView descText;
    public LinearLayout errorLayout;
    public View mRoot;

    /**
     * Written only by applyStyledAttributes and read only in onFindView, so changing them later
     * has no effect until onFindView runs again.
     */
    public int descTextColor;
    public int backgroundColor;
    public boolean hasButtonStyle;
    public int buttonFillColor;
    public int buttonStrokeColor;
    public int buttonTextColor;
    public float cornerRadius;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
    }

    @Override
    public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        super.applyStyledAttributes(attrs, defStyle);

        // Attributes are read by index within the ErrorViewColorStyle styleable, and each call
        // supplies a fallback for when the attribute is absent.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ErrorViewColorStyle);
        descTextColor = a.getColor(6, Color.parseColor("#888888"));
        backgroundColor = a.getColor(4, Color.WHITE);
        hasButtonStyle = a.getBoolean(3, false);
        buttonFillColor = a.getColor(0, Color
                .parseColor("#f3f3f3"));
        buttonStrokeColor = a.getColor(2, Color
                .parseColor("#f3f3f3"));
        buttonTextColor = a.getColor(5, Color
                .parseColor("#FF4141"));
        // With no attribute set, the default is 20dp converted to pixels for the current screen
        // density.
        cornerRadius = a.getDimension(1, ScreenUtils
                .dip2px(getContext(), 20F));

        // Returns the TypedArray for reuse, so every read has to happen before this line.
        a.recycle();
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mRoot.setBackgroundColor(backgroundColor);
        descText.setTextColor(descTextColor);

        // With the flag set, a rounded drawable is built from the styled colours. Otherwise a
        // fixed background resource is used, and buttonTextColor is not applied.
        if (hasButtonStyle) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(buttonFillColor);
            drawable.setCornerRadius(cornerRadius);
            // The stroke width is one raw pixel.
            drawable.setStroke(1, buttonStrokeColor);
            reloadButton.setBackground(drawable);
            reloadButton.setTextColor(buttonTextColor);
        } else {
            reloadButton.setBackgroundResource(R.drawable.bg_rect_corner_8_f3f3f3);
        }

        // Reapplies the current visibility so the icon and message reflect network state now that
        // the views are bound, even when the visibility itself has not changed.
        setVisibility(getVisibility());

    }

    @Override
    public void onBindListener() {

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionCallback != null) {
                    actionCallback.onRetry(view);
                }
            }
        });

    }

    public void setCenter() {
        android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // This is a raw pixel value, so the visual offset varies with screen density.
        lp.topMargin = 220;
        errorImage.setImageResource(R.drawable.error_view_none_network_small);
        errorLayout.setLayoutParams(lp);
    }

    @Override
    public void onApplyData() {

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Zero is View.VISIBLE, so hiding the view skips the network check.
        if (visibility == 0 && mContext != null) {

            if (!NetworkUtil.isNetworkConnected(mContext)) {
                //错误字段变为网络不给力
                errorImage.setImageResource(R.drawable.error_view_none_network);
                descText.setText(getResources().getString(R.string.no_network));
            } else {
                // 有网络时显示加载失败
                errorImage.setImageResource(R.drawable.error_view_empty_collection);
                descText.setText(getResources().getString(R.string.load_error));
            }
        }
    }

    /**
     * applySkin. 应用皮肤
     */
    public void applySkin() {
        // Uses skin resources rather than the styled fields, which overrides the colours and any
        // custom button drawable set in onFindView.
        SkinViewUtils.setBackgroundColor(mContext, mRoot,
                R.color.color_bg1);
        // 描述文字 应用皮肤
        SkinViewUtils.setTextColor2(mContext, descText,
                R.color.color_tx4);

        SkinViewUtils.setBackgroundDrawable(mContext, reloadButton,
                R.drawable.bg_rect_corner_8_f3f3f3);
        SkinViewUtils.setTextColor2(mContext, reloadButton,
                R.color.color_tx9);

    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every id the injector looks up.
        return R.layout.widget_errorview;
    }

    /**
     * setActionCallback. 设置回调。
     *
     * @param callback callback
     */
    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * ActionCallback. callback.
     */
    public interface ActionCallback {

        /**
         * onRetry. 重新加载。
         */
        void onRetry(View v);

    }


}
