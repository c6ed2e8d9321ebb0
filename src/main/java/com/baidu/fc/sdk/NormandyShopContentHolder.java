/*
 * Shows the shop style of a Normandy ad (title, current price, old price and up to three tags)
 * inside a RelativeLayout supplied by the caller. bindItem fits the prices and tags into one row
 * by keeping a running width budget in remainingWidth. Each item is measured against the budget,
 * shown only if it fits, and its width is then subtracted. Items are placed in that order, so
 * later ones are dropped first when space runs out. onAdReceived stores render parameters that
 * applySkin reads, so it must come before onAdClicked for the "v4_5" colours to apply.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

public class NormandyShopContentHolder implements AdEventListener {
    public Context mContext;
    public TextView currentPriceView;
    public float remainingWidth;
    public AdBaseModel mItem;
    public TextHolder mRenderParams;
    public boolean mFullScreen = false;
    public View mRootView = null;
    public TextView tagOneView = null;
    public TextView tagTwoView = null;
    public TextView tagThreeView = null;
    public TextView mTitle = null;
    public TextView oldPriceView = null;
    public LinearLayout subRootLayout = null;
    public View mContentView = null;

    public NormandyShopContentHolder(Context context, View view, boolean fullScreen) {
        this.mContext = context;
        this.mRootView = view;
        this.mFullScreen = fullScreen;
        initViews(fullScreen);
    }

    private void initViews(boolean fullScreen) {
        RelativeLayout relativeLayout = (RelativeLayout) this.mRootView;
        relativeLayout.removeAllViews();
        // The same layout serves both modes; only the top margin of the sub row and the colours
        // differ. With attachToRoot true, inflate returns the root, so mContentView is the
        // RelativeLayout itself.
        this.mContentView = LayoutInflater.from(this.mContext).inflate(R.layout.ad_normandy_content_shop_layout, relativeLayout, true);
        this.mTitle = (TextView) relativeLayout.findViewById(R.id.normandy_content_title);
        this.currentPriceView = (TextView) relativeLayout.findViewById(R.id.normandy_content_current_price);
        this.oldPriceView = (TextView) relativeLayout.findViewById(R.id.normandy_content_old_price);
        this.oldPriceView.getPaint().setFlags(16);
        this.tagOneView = (TextView) relativeLayout.findViewById(R.id.tag_one);
        this.tagTwoView = (TextView) relativeLayout.findViewById(R.id.tag_two);
        this.tagThreeView = (TextView) relativeLayout.findViewById(R.id.tag_three);
        this.subRootLayout = (LinearLayout) relativeLayout.findViewById(R.id.sub_root_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.subRootLayout.getLayoutParams();
        layoutParams.topMargin = fullScreen ? DensityUtils.dip2px(this.mContext, 6.0f) : DensityUtils.dip2px(this.mContext, 8.0f);
        this.subRootLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onAdClicked(AdBaseModel adBaseModel) {
        bindItem(adBaseModel);
    }

    @Override
    public void onAdReceived(TextHolder textHolder) {
        this.mRenderParams = textHolder;
    }

    /**
     * The item is stored before the null check, so an item without Normandy data still replaces
     * mItem but is not bound.
     */
    private void bindItem(AdBaseModel adBaseModel) {
        this.mItem = adBaseModel;
        AdNormandyModel adNormandyModel = adBaseModel.mAdNormandyModel;
        if (adNormandyModel == null) {
            return;
        }
        // The width budget is reset on every bind: 157dp in full screen, otherwise the root's
        // layout width in pixels taken from its layout params.
        if (this.mFullScreen) {
            this.remainingWidth = DensityUtils.dip2px(this.mContext, 157.0f);
        } else {
            this.remainingWidth = this.mContentView.getLayoutParams().width;
        }
        if (!TextUtils.isEmpty(adNormandyModel.mTitle)) {
            this.mTitle.setText(adNormandyModel.mTitle);
            this.mTitle.setVisibility(View.VISIBLE);
        } else {
            this.mTitle.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(adNormandyModel.price)) {
            setTextIfFits(this.currentPriceView, adNormandyModel.price);
        } else {
            this.currentPriceView.setVisibility(View.GONE);
        }
        // The old price is shown only beside a visible current price, so a price that is empty or
        // too wide also hides the old price. For example, with 300px left, a price needing 110px
        // leaves 190px, and an old price needing 90px fits and leaves 100px for the tags.
        if (!TextUtils.isEmpty(adNormandyModel.subPrice) && fitsWidth(this.oldPriceView, adNormandyModel.subPrice) && this.currentPriceView.getVisibility() == View.VISIBLE) {
            this.oldPriceView.setText(adNormandyModel.subPrice);
            this.oldPriceView.setVisibility(View.VISIBLE);
            consumeWidth(this.oldPriceView, adNormandyModel.subPrice);
        } else {
            this.oldPriceView.setVisibility(View.GONE);
        }
        bindTags();
        setListener();
        applySkin(this.mFullScreen);
    }

    private void applySkin(boolean fullScreen) {
        if (fullScreen) {
            ViewStyler.setTextColorRes(this.mContext, this.mTitle, R.color.common_color_white);
            ViewStyler.setTextColorRes(this.mContext, this.oldPriceView, R.color.white_70);
            // Full screen caps the title at 10 ems. The other branch sets the default colours
            // first so that the "v4_5" ones can overwrite them.
            this.mTitle.setMaxEms(10);
        } else {
            ViewStyler.setTextColorRes(this.mContext, this.mTitle, R.color.ad_color_tx2);
            ViewStyler.setTextColorRes(this.mContext, this.oldPriceView, R.color.ad_color_tx4);
            TextHolder textHolder = this.mRenderParams;
            if (textHolder != null && "v4_5".equals(textHolder.text)) {
                ViewStyler.setTextColorRes(this.mContext, this.mTitle, R.color.common_color_white);
                ViewStyler.setTextColorRes(this.mContext, this.oldPriceView, R.color.white_50);
            }
        }
        // The current price colour and the tag backgrounds are the same in both modes.
        ViewStyler.setTextColorRes(this.mContext, this.currentPriceView, R.color.ad_color_tx9);
        ViewStyler.setBackgroundRes(this.mContext, this.tagOneView, R.drawable.ad_promotion_text_bg);
        ViewStyler.setBackgroundRes(this.mContext, this.tagTwoView, R.drawable.ad_promotion_text_bg);
        ViewStyler.setBackgroundRes(this.mContext, this.tagThreeView, R.drawable.ad_promotion_text_bg);
    }

    /**
     * A text that does not fit is hidden without consuming any width, so a later, narrower item
     * may still fit.
     */
    private void setTextIfFits(TextView textView, String text) {
        if (!fitsWidth(textView, text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        consumeWidth(textView, text);
    }

    /**
     * The needed width is the text width plus padding plus both margins, and an exactly equal
     * width counts as fitting. The cast means each measured view must sit in a LinearLayout.
     */
    private boolean fitsWidth(TextView textView, String text) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        return this.remainingWidth >= measureTextWidth(textView, text) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    /**
     * String.valueOf turns a null text into the string "null", so a null entry is measured instead
     * of throwing.
     */
    private float measureTextWidth(TextView textView, String text) {
        return textView.getPaint().measureText(String.valueOf(text)) + textView.getPaddingLeft() + textView.getPaddingRight();
    }

    // Subtracts the space taken by a shown text from the remaining row width.
    private void consumeWidth(TextView textView, String text) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        this.remainingWidth = (this.remainingWidth - measureTextWidth(textView, text)) - layoutParams.leftMargin;
        this.remainingWidth -= layoutParams.rightMargin;
    }

    /**
     * One reporter per bind is shared by both listeners. Each click opens the charge URL, jumps
     * through the Normandy URL and reports with the full-screen or normal transition state. The
     * title's own listener reports the INFO area instead of HOTAREA.
     */
    private void setListener() {
        final AdBaseModel item = this.mItem;
        final AdEventReporter adEventReporter = new AdEventReporter(item);
        this.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adEventReporter.openCommonChargeUrl();
                adEventReporter.jumpWithNormandyUrl(NormandyShopContentHolder.this.mRootView.getContext());
                if (NormandyShopContentHolder.this.mFullScreen) {
                    adEventReporter.reportFullScreenNormandyClick(Als.Area.HOTAREA, item.mAdNormandyModel.fullScreenTransitionState);
                } else {
                    adEventReporter.reportNormandyClick(Als.Area.HOTAREA, item.mAdNormandyModel.transitionState);
                }
            }
        });
        this.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adEventReporter.openCommonChargeUrl();
                adEventReporter.jumpWithNormandyUrl(NormandyShopContentHolder.this.mRootView.getContext());
                if (NormandyShopContentHolder.this.mFullScreen) {
                    adEventReporter.reportFullScreenNormandyClick(Als.Area.INFO, item.mAdNormandyModel.fullScreenTransitionState);
                } else {
                    adEventReporter.reportNormandyClick(Als.Area.INFO, item.mAdNormandyModel.transitionState);
                }
            }
        });
    }

    /**
     * All three tag views are hidden first so that tags from a previous item do not stay visible.
     * A list of one, two or three tags then fills that many views in order, each taking from the
     * width left after the prices.
     */
    private void bindTags() {
        this.tagOneView.setVisibility(View.GONE);
        this.tagTwoView.setVisibility(View.GONE);
        this.tagThreeView.setVisibility(View.GONE);
        AdNormandyModel adNormandyModel = this.mItem.mAdNormandyModel;
        if (adNormandyModel != null && adNormandyModel.tagList != null && adNormandyModel.tagList.length >= 1) {
            int length = adNormandyModel.tagList.length;
            if (length == 1) {
                setTextIfFits(this.tagOneView, adNormandyModel.tagList[0]);
            } else if (length == 2) {
                setTextIfFits(this.tagOneView, adNormandyModel.tagList[0]);
                setTextIfFits(this.tagTwoView, adNormandyModel.tagList[1]);
            } else if (length != 3) {
            } else {
                setTextIfFits(this.tagOneView, adNormandyModel.tagList[0]);
                setTextIfFits(this.tagTwoView, adNormandyModel.tagList[1]);
                setTextIfFits(this.tagThreeView, adNormandyModel.tagList[2]);
            }
        }
    }
}
