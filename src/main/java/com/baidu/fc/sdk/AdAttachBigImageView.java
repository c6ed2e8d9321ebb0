/*
 * Image attached ad built on AdAttachBaseView. The base constructor inflates ad_big_image_attach
 * through createView and wires the back button in initViews. During bindData, bindTitle creates
 * the close timer before the base class starts it, and bindContent loads the image and title.
 * applyLayout and applyFullState size the image and title area, decide whether the back button
 * shows, and set paddings and touch expansion for the current full-screen and hot-area state.
 * BigImageCallback is told about back clicks and each time the back button is shown with a title.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.devkit.TouchExpandUtils;
import com.baidu.fc.res.R;

/**
 * 贴片广告的图片展示页
 */

public class AdAttachBigImageView extends AdAttachBaseView {

    public ImageView image;
    public TextView titleText;
    /**
     * Set by showTitle and hideTitle. It gates whether applyFullState and applyLayout may show the
     * back button.
     */
    public boolean titleVisible;
    public ImageView backButton;
    public ImageAd adData;
    public BigImageCallback callback;
    public View rootView;
    public View titleLayout;
    /**
     * Saved by applyLayout so that a later applyFullState passes the same value to
     * updateAdPadding.
     */
    public boolean hasFullScreenFlag = false;

    public AdAttachBigImageView(Context context) {
        this(context, null);
    }

    public AdAttachBigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdAttachBigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setupTimer(ImageAd adData) {
        // A new timer is built on each bind from the ad's duration with an interval of 1000.
        closeTimer = new CountDownTimer2(adData.duration(), 1000L);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with this view as the parent attaches the layout to it, and inflate then
        // returns this view, so rootView is this view itself.
        rootView = inflater.inflate(R.layout.ad_big_image_attach, this);
        return rootView;
    }

    @Override
    public void initViews(Context context) {
        image = (ImageView) findViewById(R.id.attach_image);
        titleText = (TextView) findViewById(R.id.attach_image_title);
        titleLayout = findViewById(R.id.attach_image_title_layout);
        backButton = (ImageView) findViewById(R.id.attach_image_back);
        // Debounced with this class's own lastClickTime and clickInterval. The callback gets every
        // accepted click, but the back-click report is sent only outside full screen.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime > clickInterval) {
                    lastClickTime = now;
                    if (callback != null) {
                        callback.onBackClick(isFull);
                    }
                    if (!isFull) {
                        reportBackClick();
                    }
                }
            }
        });
    }

    private void reportBackClick() {
        // Nothing is reported before an ad is bound.
        if (adData == null) {
            return;
        }
        AdEventReporter reporter = new AdEventReporter(adData);
        reporter.reportFreeAreaClick(Als.Area.BACK_BUTTON, mPage);
    }

    @Override
    public void bindTitle(Object adData) {
        setupTimer((ImageAd) adData);
    }

    @Override
    public void bindContent(Object adData, String page) {
        bindAdData((ImageAd) adData, page);
    }

    @Override
    public TextView getTitleView() {
        return titleText;
    }

    @Override
    public void setDisplayMode(int mode) {
        // 无需处理
    }


    public void bindAdData(ImageAd data, String page) {
        adData = data;
        imageLoader.displayCircle(data.imageUrl, image);
        updateTitle(data, page);
    }

    public void setOnAttachImageAdCallback(BigImageCallback cb) {
        callback = cb;
    }


    /**
     * A null ad leaves the views as they are. Otherwise the title is shown or hidden and the close
     * view is made visible.
     */
    private void updateTitle(ImageAd data, String page) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.title())) {
            showTitle(data.title(), page);
        } else {
            hideTitle();
        }
        closeView.setVisibility(VISIBLE);
    }

    public long lastClickTime = 0;
    public int clickInterval = 1000;

    private void showTitle(String title, String page) {
        titleLayout.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        // The title area takes half a feed item's height, for example 400 gives 200.
        params.height = LayoutConfig.sInstance.get().getFeedItemHeight() / 2;
        titleLayout.setLayoutParams(params);
        titleText.setText(title);

        // The back button shows on the NA_VIDEO page or in full screen.
        if (TextUtils.equals(Als.Page.NA_VIDEO.value, page) || isFull) {
            backButton.setVisibility(VISIBLE);
            if (callback != null) {
                callback.onTitleShown();
            }
        } else {
            backButton.setVisibility(GONE);
        }
        updateTitlePadding(isFull, TextUtils.equals(Als.Page.NA_VIDEO.value, page));

        titleVisible = true;
    }

    @Override
    public void applyFullState(AdBaseModel model, String page, boolean isFull) {
        super.applyFullState(model, page, isFull);
        // Hidden unless a title is showing and the page is NA_VIDEO or the view is full screen.
        if ((!TextUtils.equals(Als.Page.NA_VIDEO.value, page) && !isFull) || !titleVisible) {
            backButton.setVisibility(GONE);
        } else {
            backButton.setVisibility(VISIBLE);
            if (callback != null) {
                callback.onTitleShown();
            }
        }
        updateTitlePadding(isFull, TextUtils.equals(Als.Page.NA_VIDEO.value, page));
        updateAdPadding(isFull, hasFullScreenFlag);
    }

    private void hideTitle() {
        titleLayout.setVisibility(GONE);
        titleVisible = false;
    }

    public void applyLayout(ImageAd imageAd, boolean isFullScreen, boolean showHotArea, boolean hasFullScreen) {
        hasFullScreenFlag = hasFullScreen;
        if (image != null) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // The image fills the feed item's height in full screen or hot-area mode, and matches
            // the parent otherwise.
            params.height = (isFullScreen || showHotArea) ? LayoutConfig.sInstance.get().getFeedItemHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
            image.setLayoutParams(params);
        }
        fullScreenImage.setVisibility(isFullScreen? View.GONE : View.VISIBLE);
        // The root background is loaded from the ad image in full screen or hot-area mode with an
        // ad present; otherwise it is plain black.
        if (imageAd != null && (isFullScreen || showHotArea)) {
            imageLoader.loadInto(imageAd.imageUrl, findViewById(R.id.attach_root), 25, 214);
        } else {
            findViewById(R.id.attach_root).setBackgroundResource(android.R.color.black);
        }

        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        // Hot-area mode uses 24 sp text and half the display height, for example 1920 px gives
        // 960. Otherwise it uses 18 sp text and half a feed item's height.
        if (showHotArea) {
            titleText.setTextSize(24);
            DisplayMetrics display=new DisplayMetrics();
            ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
                    getMetrics(display);
            params.height = display.heightPixels/2;
        } else {
            titleText.setTextSize(18);
            params.height = LayoutConfig.sInstance.get().getFeedItemHeight() / 2;
        }
        titleLayout.setLayoutParams(params);
        // Uses the isFull field from the last full-state change together with the hasFullScreen
        // argument.
        if (titleVisible && (isFull || hasFullScreen)) {
            backButton.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onTitleShown();
            }
        } else {
            backButton.setVisibility(View.GONE);
        }
        updateTitlePadding(isFull, hasFullScreen);
        // Passes showHotArea as updateAdPadding's isFull argument.
        updateAdPadding(showHotArea, hasFullScreen);
    }

    private void updateTitlePadding(boolean isFull, boolean showHot) {
        // Adds a 32 dp left inset whenever either flag is set.
        if (showHot || isFull) {
            titleLayout.setPadding(DensityUtils.dip2px(mContext, 32), 0, 0, 0);
        } else {
            titleLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void updateAdPadding(boolean isFull, boolean hasFullScreen) {
        // Applies only when touch expansion is enabled. With isFull set, the hasFullScreen case
        // expands only the close view, while the other case expands both controls. Without isFull,
        // both are expanded only when hasFullScreen is false.
        if (!DevKitUtils.isTouchExpandEnabled()) {
            return;
        }
        if (isFull) {
            if (hasFullScreen) {
                titleText.setPadding(0, 15, 10, 0);
                TouchExpandUtils.setTouchExpansionDp(mContext, rootView, closeView, 1, 0, 10, 0, 10);
            } else {
                titleText.setPadding(0, 15, 10, 0);
                TouchExpandUtils.setTouchExpansionDp(mContext, rootView, closeView, 1, 20, 20, 15, 30);
                TouchExpandUtils.setTouchExpansionDp(mContext, rootView, fullScreenImage, 1, 15, 0, 28, 28);
            }
        } else if (!hasFullScreen) {
            TouchExpandUtils.setTouchExpansionDp(mContext, rootView, closeView, 1, 0, 20, 0, 30);
            TouchExpandUtils.setTouchExpansionDp(mContext, rootView, fullScreenImage, 1, 0, 0, 28, 28);
        }
    }

    public interface BigImageCallback {
        void onBackClick(boolean isFullScreen);

        void onTitleShown();
    }
}
