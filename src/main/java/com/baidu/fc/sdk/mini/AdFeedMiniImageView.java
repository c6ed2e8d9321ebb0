/*
 * Mini-feed single-image ad card. It inflates its own layout and adds the show-area and blurred
 * background images to the base lookups. On bindContent it loads one picture URL into both images
 * and wires one shared click listener onto the title, image, head frame and brand name.
 * ImageClickListener maps the clicked view's id to a report area. Then, depending on the ad's
 * operator type, it either downloads through the holder the base class stored or opens the
 * operator URL. canShow allows in-place download only when the model's experiment switch equals 1.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;

import java.lang.ref.WeakReference;

/**
 * 迷你流单图 ad view.
 */
public class AdFeedMiniImageView extends AdFeedMiniBaseView {
    public ImageView mShowAreaImage;
    public ImageView mBlurBgImage;


    public AdFeedMiniImageView(Context context) {
        this(context, null);
    }

    public AdFeedMiniImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFeedMiniImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public View createRootView(LayoutInflater inflater) {
        // Inflates with this view as the parent, so the layout's views are attached to the card
        // and findViewById on it can reach them.
        return inflater.inflate(R.layout.ad_feed_mini_image, this);
    }

    @Override public void initSubViews(Context context) {
        super.initSubViews(context);
        mShowAreaImage = (ImageView) findViewById(R.id.ad_show_area_image);
        mBlurBgImage = (ImageView) findViewById(R.id.ad_blur_bg_image);
    }

    @Override public void bindContent(AdBaseModel model, String page) {
        super.bindContent(model, page);
        // The URL stays null for any model that is neither a mini-video nor an image ad, and both
        // loaders then receive null.
        String url = null;
        if (model instanceof AdMiniVideoModel) {
            url = ((AdMiniVideoModel) model).videoCover();
        } else if (model instanceof ImageAd) {
            url = ((ImageAd) model).imageUrl;
        }
        imageLoader.display(url, mShowAreaImage);
        // The same URL also feeds the blurred background image.
        imageLoader.loadInto(url, mBlurBgImage, 23, 214);
        // Listeners are rebuilt on every bindContent, so each new listener captures the current
        // model and page.
        setClickListeners(model, page);
    }

    @Override public boolean canShow(AdBaseModel model) {
        // Both conditions must hold. A missing experimentInfo, or any switch value other than 1,
        // sends clicks to the operator URL instead of the download holder.
        return model.experimentInfo() != null && model.experimentInfo().hotAreaDownloadSwitch == 1;
    }

    private void setClickListeners(final AdBaseModel model, final String page) {
        if (model == null) {
            return;
        }
        // One listener instance serves every clickable part and tells them apart by view id.
        ImageClickListener l = new ImageClickListener(this, model, page);
        // The title and show-area image are used without null checks, while the head frame and
        // brand text are optional.
        titleText.setOnClickListener(l);
        mShowAreaImage.setOnClickListener(l);
        if (frameLayout != null) {
            frameLayout.setOnClickListener(l);
        }
        if (brandText != null) {
            brandText.setOnClickListener(l);
        }
    }

    public RectF mRectF;
    public Path mPath;

    @Override public void onDraw(Canvas canvas) {
        if (mPath == null) {
            mPath = new Path();
        }
        // The path is rebuilt only when the cached rectangle is missing or its right or bottom
        // edge differs from the current width or bottom. Redraws at an unchanged size reuse the
        // path.
        if (mRectF == null || mRectF.right != getWidth() || mRectF.bottom != getBottom()) {
            mRectF = new RectF(0, 0, getWidth(), getHeight());
            // The corner radius is 5dp converted to pixels for the current density.
            int c = DensityUtils.dip2px(getContext(), 5.0f);// 圆角半径
            mPath.reset();
            mPath.addRoundRect(mRectF, c, c, Path.Direction.CW);
        }
        // The clip is applied before super.onDraw, so everything drawn after it on this canvas
        // stays inside the rounded rectangle.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

    @Override public void setDisplayMode(int mode) {

    }

    /**
     * Holds the card, the model and the page only through weak references, so a listener left on a
     * view does not by itself keep them reachable.
     */
    public static class ImageClickListener implements OnClickListener {
        public WeakReference<AdFeedMiniImageView> imageRef;
        public WeakReference<AdBaseModel> adRef;
        public WeakReference<String> textRef;

        public ImageClickListener(AdFeedMiniImageView image, AdBaseModel ad, String page) {
            imageRef = new WeakReference<AdFeedMiniImageView>(image);
            adRef = new WeakReference<AdBaseModel>(ad);
            textRef = new WeakReference<String>(page);
        }

        @Override public void onClick(View v) {
            AdFeedMiniImageView image = imageRef.get();
            AdBaseModel model = adRef.get();
            String page = textRef.get();
            // A model that has been garbage-collected turns the click into a no-op.
            if (model == null) {
                return;
            }
            Als.Area area = getAreaForId(v.getId());
            final AdEventReporter reporter = new AdEventReporter(model);
            // Operator-download ads always send the charge URL and click monitors. Then they
            // either bind the download with the clicked area, or, when canShow is false, open the
            // operator URL and report the area. Operator-check ads report the area click and open
            // the operator URL. Other ad types do nothing here.
            if (model.isOperatorDownload()) {
                final AdDownload download = model.download();
                reporter.openCommonChargeUrl();
                reporter.sendClickMonitors();

                if (image.canShow(model)) {
                    DownloadButtonHolder2 operatorHandler = (DownloadButtonHolder2) image.mOperatorHandler;
                    if (operatorHandler != null) {
                        operatorHandler.bindDownload(download, area);
                    }
                } else {
                    reporter.jumpPreferOperatorUrl(image.getContext());
                    reporter.reportAreaClickOnly(area, page);
                }

            } else if (model.isOperatorCheck()) {
                reporter.openCommonChargeUrl();
                reporter.reportAreaClick(area, page);
                reporter.jumpPreferOperatorUrl(image.getContext());
            }
        }

        /**
         * The title, image, head frame and brand name each map to their own area. The operate bar
         * and any other id fall back to HOTAREA.
         */
        private Als.Area getAreaForId(int id) {
            if (id == R.id.common_ad_title) {
                return Als.Area.TITLE;
            } else if (id == R.id.ad_show_area_image) {
                return Als.Area.IMAGE;
            } else if (id == R.id.fl_head_img) {
                return Als.Area.ICON;
            } else if (id == R.id.ad_brand_text) {
                return Als.Area.NAME;
            } else if (id == R.id.common_ad_operate) {
                return Als.Area.HOTAREA;
            } else {
                return Als.Area.HOTAREA;
            }
        }
    }
}
