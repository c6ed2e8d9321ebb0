/*
 * A relative-layout widget for empty states: it inflates its layout resource, sets a default
 * description once its views are found, and routes reload-button clicks to an optional callback.
 * Callers pick a preset by passing a source key to setChildVisible, which swaps the image and text
 * and then makes the image visible. Colours are applied through applySkin and setBgColor, which
 * share the stored bgColor resource id.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.lorvidor.elvetor.R;

/**
 * 用以展示空空如也的View了
 */
public class BlankView extends MRelativeLayout<Void> {

    /**
     * Set by the injector; setBgColor and applySkin both recolour it, so they need the views found
     * first.
     */
    public RelativeLayout mRoot;
    public ImageView emptyImage;
    public TextView descText;
    public Button reloadButton;
    public TextView messageTips;
    /**
     * Optional; it is read on each click, so it may be set before or after onBindListener runs.
     */
    public ActionCallback actionCallback;
    /**
     * A colour resource id, not a colour value; applySkin reads it, so a setBgColor choice carries
     * over to later skin changes.
     */
    public int bgColor = R.color.color_bg1;

    public BlankView(Context context) {
        super(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_blankview;
    }

    /**
     * The listener checks actionCallback on each click, so without a callback a tap does nothing
     * instead of failing; reloadButton must already be found here.
     */
    @Override
    public void onBindListener() {
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onAction(v);
                }
            }
        });
    }

    @Override
    public void onApplyData() {

    }

    @Override
    public void onFindView() {
        // Super runs first and descText is used right after, so it must be set by then;
        // setChildVisible may later replace this default text.
        super.onFindView();
        descText.setText("此处目前无内容");
    }

    public void setRefreshBtnGone() {
        if (reloadButton != null) {
            reloadButton.setVisibility(GONE);
        }
    }

    /**
     * A null key throws NullPointerException from the string switch; a key matching no case
     * changes no image or text and only reaches the visibility step below.
     */
    public void setChildVisible(String from) {
        switch (from) {
            case "from_type_history":
                emptyImage.setImageResource(R.drawable.small_no_content);
                descText.setText(getResources().getString(R.string.center_no_history));
                descText.setTextColor(Color.parseColor("#888888"));
                descText.setTextSize(13);
                break;
            case "from_type_download":
                emptyImage.setImageResource(R.drawable.error_view_empty_download);
                descText.setText(getResources().getString(R.string.center_no_download));
                descText.setTextColor(Color.parseColor("#888888"));
                descText.setTextSize(13);
                break;
            case "from_type_appcenter":
                emptyImage.setImageResource(R.drawable.error_view_empty_download);
                descText.setText(getResources().getString(R.string.app_center_no_download));
                descText.setTextColor(Color.parseColor("#888888"));
                descText.setTextSize(13);
                break;
            case "from_type_collection":
                emptyImage.setImageResource(R.drawable.view_empty_collection);
                descText.setText(getResources().getString(R.string.center_no_collection));
                descText.setTextColor(Color.parseColor("#888888"));
                descText.setTextSize(13);
                break;
            // This case and the message case keep descText's current colour and size, so a style
            // set by an earlier call stays.
            case "from_type_upload":
                emptyImage.setImageResource(R.drawable.error_view_empty_upload);
                descText.setText("喜欢分享的人呐，快上传视频吧 ");
                break;
            case "from_type_message":
                emptyImage.setImageResource(R.drawable.error_view_empty_message);
                descText.setText("还没有消息哦");
                // Nothing here hides messageTips again, so after a message preset it stays visible
                // through later calls.
                messageTips.setVisibility(VISIBLE);
                break;
            case "from_type_halo_publish":
                emptyImage.setImageResource(R.drawable.small_no_content);
                descText.setText(getResources().getString(R.string.center_no_halo_publish));
                descText.setTextColor(Color.parseColor("#888888"));
                descText.setTextSize(13);
                break;
            case "from_type_halo_reply":
                emptyImage.setImageResource(R.drawable.small_no_content);
                descText.setText(getResources().getString(R.string.center_no_halo_reply));
                descText.setTextColor(Color.parseColor("#888888"));
                descText.setTextSize(13);
                break;
            case "from_type_halo_msg":
                emptyImage.setImageResource(R.drawable.small_no_content);
                descText.setText(getResources().getString(R.string.center_no_halo_msg));
                descText.setTextColor(Color.parseColor("#888888"));
                descText.setTextSize(13);
                break;
        }
        // isShown is false when the image or any ancestor is not visible, yet only the image's own
        // visibility is set; with a hidden parent the image becomes VISIBLE but is still not
        // drawn.
        if (!emptyImage.isShown()) {
            emptyImage.setVisibility(VISIBLE);
        }
    }

    public void setActionCallback(ActionCallback callback) {
        actionCallback = callback;
    }

    public interface ActionCallback {
        void onAction(View view);
    }

    public void applySkin() {
        // Uses the stored bgColor, so a colour picked with setBgColor survives a skin switch
        // instead of falling back to color_bg1.
        SkinViewUtils.setBackgroundColor(getContext(), mRoot, bgColor);
        SkinViewUtils.setTextColor2(getContext(), descText, R.color.color_tx4);
        SkinViewUtils.setBackground(mContext, reloadButton, R.drawable.bg_rect_corner_8_f3f3f3);
        SkinViewUtils.setTextColor2(mContext, reloadButton, R.color.color_tx9);
    }

    public void setBgColor(int colorRes) {
        bgColor = colorRes;
        // Resolves the resource at once and also stores it for applySkin; mRoot must be non-null
        // here.
        mRoot.setBackgroundColor(getResources().getColor(colorRes));
    }
}
