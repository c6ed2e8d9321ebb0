/*
 * Binds one ad model to a mini-video ad overlay: flag label, brand logo or initial, brand name, a
 * title ending in a link icon and link text, an optional operator button and click handling.
 * bindAd prepares the operator area from a ViewStub inflated at most once, binds the button, then
 * fills the brand, flag and title views and attaches one MiniVideoClickListener. That listener
 * first calls the external clickListener and then reports the tap, so setClickListener must run
 * before the user can tap. CenteredImageSpan draws the link icon vertically centred in the title
 * line.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.ClipboardHelper;
import com.baidu.fc.devkit.DensityUtils;
import android.util.Base64;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.LayoutConfig;
import com.baidu.fc.sdk.MiniCommandButtonHolder;
import com.baidu.fc.sdk.MiniDownloadButtonHolder;
import com.baidu.fc.sdk.TextStyler;

import java.lang.ref.WeakReference;

public class MiniVideoAdView {
    /**
     * Set through setClickListener; MiniVideoClickListener invokes it before any ad reporting,
     * without a null check.
     */
    public View.OnClickListener clickListener;

    public final Context mContext;
    public final View mRootView;
    public final ImageLoader imageLoader = ImageLoader.instance.get();
    /**
     * One character placed between the title and the link text; the image span covers exactly this
     * character, so the icon is drawn where it sits and its glyph is not.
     */
    public static final char[] separatorChars = new char[]{'\u54C8'};
    public static final String separator = new String(separatorChars);
    public BaseHolder operatorButton;
    public View operatorView;
    private View inflatedOperatorView;
    public FrameLayout headImgLayout;
    public TextView brandNameView;
    public LinearLayout brandLayout;
    public TextView titleView;
    public TextView randomBrandText;
    public ImageView brandImage;
    public TextView flagNameView;

    public MiniVideoAdView(View rootView) {
        mContext = rootView.getContext();
        mRootView = rootView;
        findViews();
    }

    /**
     * Styles are applied once at lookup and the brand name is also drawn fake-bold; titleView must
     * exist because the title builder measures text with its paint.
     */
    private void findViews() {
        flagNameView = (TextView) mRootView.findViewById(R.id.ad_flag_name);
        headImgLayout = (FrameLayout) mRootView.findViewById(R.id.fl_head_img);
        brandImage = (ImageView) mRootView.findViewById(R.id.ad_brand_img);
        randomBrandText = (TextView) mRootView.findViewById(R.id.ad_brand_tv_random);
        brandNameView = (TextView) mRootView.findViewById(R.id.ad_brand_text);
        brandLayout = (LinearLayout) mRootView.findViewById(R.id.ad_brand_layout);
        titleView = (TextView) mRootView.findViewById(R.id.common_ad_title);

        applyTextStyle(titleView);
        applyTextStyle(brandNameView);
        brandNameView.getPaint().setFakeBoldText(true);
    }

    /**
     * 绑定并显示广告数据.
     */
    public void bind(final AdBaseModel ad, final String from) {
        bindAd(ad, from, null);
    }

    /**
     * A null or empty ad changes nothing. The operator area is set up before the button bind, and
     * the title is built from views already styled at construction, since its fit test measures
     * with titleView's paint.
     */
    public void bindAd(final AdBaseModel ad, final String from, Runnable runnable) {
        if (ad == null || ad.isEmptyAd()) {
            return;
        }

        setupOperatorButton(ad, from);

        if (operatorView != null) {
            if (operatorButton != null) {
                operatorButton.bind(mContext, ad);
            }
        }

        // Long press copies the encoded ad data to the clipboard.
        headImgLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = v.getContext().getApplicationContext();
                String json = ad.collectJson();
                String encrypted = xorEncode(json);
                ClipboardHelper.getInstance(context).setText(encrypted);
                return true;
            }
        });

        final AdCommonInfo commonInfo = ad.common();
        if (!TextUtils.isEmpty(commonInfo.brandUrl)) {
            imageLoader.display(commonInfo.brandUrl, brandImage);
            brandImage.setVisibility(View.VISIBLE);
            randomBrandText.setVisibility(View.GONE);
        } else {
            setBrandInitial(commonInfo);
            brandImage.setVisibility(View.GONE);
            randomBrandText.setVisibility(View.VISIBLE);
        }

        // Without a flag name the label falls back to the default ad flag string.
        if (flagNameView != null) {
            if (!TextUtils.isEmpty(commonInfo.flagName)) {
                flagNameView.setText(commonInfo.flagName);
            } else {
                flagNameView.setText(R.string.ad_flag);
            }
        }

        // An empty brand name hides the view rather than leaving the old text visible.
        if (!TextUtils.isEmpty(commonInfo.brandName)) {
            brandNameView.setText(commonInfo.brandName);
            brandNameView.setVisibility(View.VISIBLE);
        } else {
            brandNameView.setVisibility(View.GONE);
        }

        // A null title becomes an empty string, so the span offsets below start at index 1.
        final String title = TextUtils.isEmpty(commonInfo.title) ? "" : commonInfo.title;
        final SpannableStringBuilder builder = buildTitleWithLink(title);

        titleView.setText(builder);

        setClickListeners(ad, from);
    }

    /**
     * Does nothing when no styler is registered or the view is missing.
     */
    public void applyTextStyle(TextView title) {
        final TextStyler styler = TextStyler.instance.get();
        if (styler != null && title != null)
            styler.setTextStyle(title, true);
    }

    /**
     * Builds the title, a space, the separator and the link text, puts the icon span on the
     * separator and colours the link text. Example: title "abc" puts the icon span on [4,5) and
     * colour from 5 to the end. If the plain text measures wider than twice the window width minus
     * 30dp, e.g. 2 × (1080 − 90) = 1980px at density 3, only the title is returned.
     */
    private SpannableStringBuilder buildTitleWithLink(final String title) {
        final float maxTitleWidth = LayoutConfig.sInstance.get().getWindowWidth() -
                DensityUtils.dip2px(mContext, 30.0f);

        String linkText = "";
        linkText += mContext.getResources().getText(R.string.ad_mini_video_detail_link_text_detail);
        final SpannableStringBuilder builder = new SpannableStringBuilder(
                title + " " + separator + linkText);
        final Drawable icon = mContext.getResources().getDrawable(
                R.drawable.ad_mini_video_detail_link);
        // Bounds must be set because the span's size and drawing read them; zero bounds would make
        // the icon zero-width.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        ImageSpan span = new CenteredImageSpan(icon);
        int index = title.length() + 1;
        builder.setSpan(span, index, index +
                separator.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Moves past the separator so the colour span starts at the first link character.
        index += separator.length();
        builder.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.ad_mini_video_detail_link_text)), index, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Drop the link when the text would need more than two window widths.
        if (maxTitleWidth * 2 < titleView.getPaint().measureText(builder.toString())) {
            return new SpannableStringBuilder(title);
        }

        return builder;
    }

    /**
     * The same transform as in MiniBrandAdView: a per-byte XOR with a fixed key, then Base64 with
     * default flags.
     */
    private String xorEncode(String src) {
        byte[] bytes = src.getBytes();
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = (byte)(bytes[i] ^ 0x2f);
        }

        bytes = Base64.encode(bytes, 0);
        return new String(bytes);
    }

    /**
     * Also registers the title, so title taps report TITLE, while the root view catches the
     * remaining taps as HOTAREA.
     */
    private void setClickListeners(AdBaseModel ad, String from) {
        if (ad == null)
            return;

        MiniVideoClickListener listener = new MiniVideoClickListener(this, ad, from);

        if (headImgLayout != null)
            headImgLayout.setOnClickListener(listener);
        if (brandNameView != null)
            brandNameView.setOnClickListener(listener);
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }
        if (mRootView != null)
            mRootView.setOnClickListener(listener);
    }

    /**
     * True only when experiment info exists and its switch equals 1.
     */
    public boolean isHotAreaDownloadEnabled(AdBaseModel ad) {
        return ad.experimentInfo() != null &&
                ad.experimentInfo().hotAreaDownloadSwitch == 1;
    }

    /**
     * Shows the first letter on the recoloured background, with mutate keeping the colour change
     * local to this view; an empty name leaves the previous initial.
     */
    private void setBrandInitial(AdCommonInfo commonInfo) {
        if (TextUtils.isEmpty(commonInfo.brandName) || TextUtils.isEmpty(commonInfo.brandName.substring(0, 1))) {
            return;
        }
        String initial = commonInfo.brandName.substring(0, 1);
        randomBrandText.setText(initial);
        ((GradientDrawable)randomBrandText.getBackground().mutate()).setColor(mContext.getResources().getColor(commonInfo.headImageRes));
    }

    /**
     * Unlike the brand row, only the download and check kinds exist here and no layout rule is
     * added; any other operator kind throws before the rest of bindAd runs.
     */
    private void setupOperatorButton(AdBaseModel ad, String from) {
        if (!ad.hasOperator()) {
            if (operatorView != null) {
                ((RelativeLayout)operatorView).removeAllViews();
                operatorView.setVisibility(View.GONE);
                operatorView = null;
            }

            return;
        }

        if (operatorView != null) {
            ((RelativeLayout)operatorView).removeAllViews();
        } else {
            // The stub can be inflated only once, so its result is kept for later binds after
            // operatorView was cleared.
            if (inflatedOperatorView == null) {
                inflatedOperatorView = ((ViewStub) mRootView.findViewById(R.id.ad_function_root_view)).inflate();
            }
            operatorView = inflatedOperatorView;
            operatorView.setVisibility(View.VISIBLE);
        }

        if (ad.isOperatorDownload()) { // 下载广告
            operatorButton = new MiniDownloadButtonHolder(mContext, operatorView, from);
        } else if (ad.isOperatorCheck()) {
            operatorButton = new MiniCommandButtonHolder(mContext, operatorView, from);
        } else {
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Image span whose line metrics and drawing place the drawable around the middle of the text
     * rather than on the baseline.
     */
    public static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        /**
         * When metrics are requested, the line extents are set to half the drawable height on each
         * side of a point a quarter font height above the baseline. Example: font top −40 and
         * bottom 10 give fontHeight 50 and centerY 12; a 30px drawable gives ascent −27 and
         * descent 3. The width is rect.right, which equals the drawable width because bounds start
         * at 0.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = fontHeight / 4;
                fm.ascent = -(drHeight / 2 + centerY);
                fm.descent = drHeight / 2 - centerY;
                fm.top = -(drHeight / 2 + centerY);
                fm.bottom = drHeight / 2 - centerY;
            }
            return rect.right;
        }

        /**
         * Translates to the span's x and to the vertical centre of the line box. Example: top 0,
         * bottom 60 and a 30px-high drawable give transY 15; save and restore keep the translation
         * from affecting later text.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            int transY = 0;
            transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Holds the view wrapper, ad and source text weakly; it forwards every tap to the wrapper's
     * clickListener first, even when the ad is gone, then reports as the brand row listener does.
     */
    public static class MiniVideoClickListener implements View.OnClickListener {
        public WeakReference<MiniVideoAdView> viewRef;
        public WeakReference<AdBaseModel> adRef;
        public WeakReference<String> textRef;

        public MiniVideoClickListener(MiniVideoAdView adView, AdBaseModel ad, String fromText) {
            viewRef = new WeakReference<MiniVideoAdView>(adView);
            adRef = new WeakReference<AdBaseModel>(ad);
            textRef = new WeakReference<String>(fromText);

        }

        @Override
        public void onClick(View v) {
            MiniVideoAdView view = viewRef.get();
            if (view != null) {
                view.clickListener.onClick(v);
            }
            AdBaseModel ad = adRef.get();
            String fromText = textRef.get();

            if (ad == null)
                return;

            AdEventReporter reporter = new AdEventReporter(ad);
            Als.Area area = toArea(v.getId());
            if (ad.isOperatorDownload()) {
                AdDownload download = ad.download();

                reporter.openCommonChargeUrl();
                reporter.sendClickMonitors();

                // Without the wrapper there is no button to drive, so the tap falls back to the
                // jump and the area report.
                if (view != null && view.isHotAreaDownloadEnabled(ad)) {
                    DownloadButtonHolder2 holder =
                            (DownloadButtonHolder2) view.operatorButton;
                    if (holder != null) {
                        holder.bindDownload(download, area);
                    }
                } else {
                    reporter.jumpPreferOperatorUrl(v.getContext());
                    reporter.reportAreaClickOnly(area, fromText);
                }
            } else if (ad.isOperatorCheck()) { // checking
                reporter.openCommonChargeUrl();
                reporter.reportAreaClick(area, fromText);
                reporter.jumpPreferOperatorUrl(v.getContext());
            }
        }

        /**
         * Title, icon and brand name map to their own areas; both function-root ids, the root view
         * and any other id give HOTAREA, and no id maps to the image area here.
         */
        private Als.Area toArea(int id) {
            if (id == R.id.common_ad_title)
                return Als.Area.TITLE;
            if (id == R.id.fl_head_img)
                return Als.Area.ICON;
            if (id == R.id.ad_brand_text)
                return Als.Area.NAME;
            if (id == R.id.ad_function_root_view)
                return Als.Area.HOTAREA;
            if (id == R.id.ad_function_root_view_id)
                return Als.Area.HOTAREA;

            return Als.Area.HOTAREA;
        }
    }
}
