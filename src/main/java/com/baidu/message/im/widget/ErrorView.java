/*
 * Placeholder shown when content fails to load, with an image, a description and a reload button.
 * Construction inflates the layout into this view, looks up the children and applies background
 * and button styling from the fields; the XML constructors then read the styled attributes into
 * those fields. Each time the view becomes visible it checks connectivity and switches the image
 * between two codes from ImManager, so the picture matches the network state at display time. The
 * reload button is exposed through getReLoadButton, and no click handling is attached here.
 */
package com.baidu.message.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.message.R;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.util.NetUtils;
import com.baidu.rm.utils.DisplayUtils;

public class ErrorView extends RelativeLayout {


    public ImageView imageView;
    public TextView descriptionView;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public Context context;

    public View bigContainer;

    public int textColor;

    public int backgroundColor;

    public boolean customButtonEnabled;

    public int buttonBgColor;

    public int buttonLineColor;

    public int buttonTextColor;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(attrs);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        readAttributes(attrs);
    }

    private void init(Context context) {
        this.context = context;

        inflateLayout(R.layout.im_widget_error_view);

        initViews();
    }

    private void initViews() {
        bigContainer = findViewById(R.id.errorview_big_container);
        errorLayout = findViewById(R.id.widget_errorview_error_layout);
        descriptionView = findViewById(R.id.errorview_desc);
        imageView = findViewById(R.id.errorview_img);
        reloadButton = findViewById(R.id.errorview_clickreload);


        bigContainer.setBackgroundColor(backgroundColor);

        // With custom styling on, the button gets a rounded background with 20dp corners converted
        // to pixels, a 1px outline in buttonLineColor and text in buttonTextColor.
        if (customButtonEnabled) {

            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(buttonBgColor);
            bgDrawable.setCornerRadius(DisplayUtils.dip2px(context, 20.0F));
            bgDrawable.setStroke(1, buttonLineColor);
            reloadButton.setBackground(bgDrawable);
            reloadButton.setTextColor(buttonTextColor);
        } else {

            reloadButton.setBackgroundResource(R.drawable.im_bg_comment_empty);
        }

        // Re-applying the current visibility runs the override below, which picks the image and
        // text for the present network state now that the child views exist.
        setVisibility(getVisibility());
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.im_ErrorViewColorStyle);
        textColor = array.getColor(R.styleable.im_ErrorViewColorStyle_im_error_view_text_color,
                Color.parseColor("#888888"));

        // -1 as an ARGB color int is opaque white.
        backgroundColor = array.getColor(R.styleable.im_ErrorViewColorStyle_im_error_view_bg,
                -1);

        customButtonEnabled = array.getBoolean(R.styleable.im_ErrorViewColorStyle_im_error_button_custom_enabled,
                false);

        buttonBgColor = array.getColor(R.styleable.im_ErrorViewColorStyle_im_button_bg_color,
                Color.parseColor("#f3f3f3"));

        buttonLineColor = array.getColor(R.styleable.im_ErrorViewColorStyle_im_button_line_color,
                Color.parseColor("#f3f3f3"));

        buttonTextColor = array.getColor(R.styleable.im_ErrorViewColorStyle_im_error_view_button_color,
                Color.parseColor("#FF4141"));

        array.recycle();
    }

    private void inflateLayout(int layoutId) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and findViewById can reach them; a layout id of 0 is skipped.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    public void setCenter() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // 220 is in raw pixels, not dp, so the visual offset varies with screen density.
        layoutParams.topMargin = 220;//设置距离顶部的距离

        imageView.setImageResource(ImManager.getInstance().getTypeCode(5));


        errorLayout.setLayoutParams(layoutParams);
    }

    /**
     * The setters check each view for null, so nothing fails if the layout lacks that child.
     */
    public void setImage(int imageId) {
        if (imageView != null) {
            imageView.setImageResource(imageId);
        }
    }

    public void setDescription(String description) {
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    public void setReloadButtonVisible(boolean visible) {
        if (reloadButton != null) {
            if (visible) {
                reloadButton.setVisibility(VISIBLE);
            } else {
                reloadButton.setVisibility(GONE);
            }
        }
    }

    public Button getReLoadButton() {
        return reloadButton;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // context is only assigned in init, after the super constructor, so any call made before
        // that point only changes visibility.
        if (visibility == View.VISIBLE && context != null) {
            // Offline shows the image for code 5, otherwise code 6; both cases use the same
            // description string.
            if (!NetUtils.isNetworkConnected(context)) {
                imageView.setImageResource(ImManager.getInstance().getTypeCode(5));
                descriptionView.setText(getResources().getString(R.string.im_widget_errorview_desc));
            } else {
                imageView.setImageResource(ImManager.getInstance().getTypeCode(6));
                descriptionView.setText(getResources().getString(R.string.im_widget_errorview_desc));

            }
        }
    }
}
