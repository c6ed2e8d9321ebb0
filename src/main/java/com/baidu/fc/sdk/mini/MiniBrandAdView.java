/*
 * Binds one ad model to a brand row inside a given root view: brand logo or coloured initial,
 * brand name, an optional operator button and click handling. bindAd first prepares the operator
 * area, inflating its ViewStub at most once and reusing that view on later binds. It then binds
 * the button, the long-press copy, the brand views and finally a shared ClickListener. The
 * listener reads operatorButton back from this object, so the button chosen by the latest bind is
 * the one a hot-area download tap drives.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.ClipboardHelper;
import android.util.Base64;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.AdCommandButton;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.MarketDownloadButtonHolder;

import java.lang.ref.WeakReference;

public class MiniBrandAdView {
    public ImageView brandImage;
    public TextView brandNameView;
    /**
     * Replaced on each bind of an ad that has an operator; ClickListener reads it to start an
     * in-place download.
     */
    public BaseHolder operatorButton;
    public LinearLayout brandLayout;
    /**
     * Non-null only while the bound ad has an operator; it is set back to null when an ad without
     * one is bound.
     */
    public View operatorView;
    /**
     * Keeps the view produced by the ViewStub, which can be inflated only once, so a later ad with
     * an operator can reuse it after operatorView was cleared.
     */
    private View inflatedOperatorView;
    public FrameLayout headImgLayout;
    public TextView randomBrandText;
    public final ImageLoader imageLoader = ImageLoader.instance.get();
    public final Context mContext;
    public final View mRootView;

    /**
     * Views are looked up once here, so rootView must already contain the brand ids; every later
     * bind reuses these references.
     */
    public MiniBrandAdView(View rootView) {
        mContext = rootView.getContext();
        mRootView = rootView;
        findViews();
    }

    private void findViews() {
        brandImage = (ImageView) mRootView.findViewById(R.id.ad_brand_img);
        brandNameView = (TextView) mRootView.findViewById(R.id.ad_brand_text);
        brandLayout = (LinearLayout) mRootView.findViewById(R.id.ad_brand_layout);
        headImgLayout = (FrameLayout) mRootView.findViewById(R.id.fl_head_img);
        randomBrandText = (TextView) mRootView.findViewById(R.id.ad_brand_tv_random);
    }

    /**
     * 绑定并显示广告数据.
     */
    public void bind(final AdBaseModel ad, final String from) {
        bindAd(ad, from, null);
    }

    /**
     * A null or empty ad returns before any view changes, leaving the previous ad's content on
     * screen. Otherwise the operator area is set up before anything is bound, because binding the
     * button needs the holder that step creates.
     */
    public void bindAd(final AdBaseModel ad, final String from, Runnable runnable) {
        if (ad == null || ad.isEmptyAd()) {
            return;
        }

        setupOperatorButton(ad, from);

        if (operatorView != null && operatorButton != null) {
            operatorButton.bind(mContext, ad);
        }

        // Long press copies the encoded ad data to the clipboard.
        headImgLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = v.getContext().getApplicationContext();
                // The JSON is collected at press time from the ad captured by this bind.
                String json = ad.collectJson();
                String encrypted = xorEncode(json);
                ClipboardHelper.getInstance(context).setText(encrypted);
                return true;
            }
        });

        final AdCommonInfo commonInfo = ad.common();
        // With a logo URL the image is shown; otherwise the first letter of the brand name on a
        // coloured background takes its place, and only one of the two is visible.
        if (!TextUtils.isEmpty(commonInfo.brandUrl)) {
            imageLoader.display(commonInfo.brandUrl, brandImage);
            brandImage.setVisibility(View.VISIBLE);
            randomBrandText.setVisibility(View.GONE);
        } else {
            setBrandInitial(commonInfo);
            brandImage.setVisibility(View.GONE);
            randomBrandText.setVisibility(View.VISIBLE);
        }

        brandNameView.setText(commonInfo.brandName);

        // Listeners are set last, replacing those of any earlier bind on the same views.
        setClickListeners(ad, from);
    }

    /**
     * True only when experiment info exists and its switch is exactly 1; a value of 0 or 2, or
     * missing info, gives false.
     */
    public boolean isHotAreaDownloadEnabled(AdBaseModel ad) {
        return ad.experimentInfo() != null &&
                ad.experimentInfo().hotAreaDownloadSwitch == 1;
    }

    /**
     * Each byte of the default-charset encoding is XORed with a fixed key and the result is
     * Base64-encoded with default flags; XORing again with the same key after decoding restores
     * the bytes.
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
     * One listener instance is shared by the icon, the brand name and the root view, so a tap
     * anywhere in the row takes the same reporting path and differs only in the area derived from
     * the view id.
     */
    private void setClickListeners(AdBaseModel ad, String from) {
        if (ad == null)
            return;

        ClickListener listener = new ClickListener(this, ad, from);
        if (headImgLayout != null)
            headImgLayout.setOnClickListener(listener);
        if (brandNameView != null)
            brandNameView.setOnClickListener(listener);
        if (mRootView != null)
            mRootView.setOnClickListener(listener);
    }

    /**
     * The background is mutated before recolouring so the colour from headImageRes does not reach
     * other views sharing the drawable's state; an empty brand name returns early and leaves the
     * previous text and colour.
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
     * Three outcomes: no operator hides and detaches the area; an already attached area is
     * emptied; a first use inflates or reuses the stub view and anchors the brand layout to its
     * left. A new holder is then picked by operator kind.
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

        // Removes the previous ad's button views from the reused container.
        if (operatorView != null) {
            ((RelativeLayout)operatorView).removeAllViews();
        } else {
            if (inflatedOperatorView == null) {
                inflatedOperatorView = ((ViewStub) mRootView.findViewById(R.id.ad_function_root_view)).inflate();
            }
            operatorView = inflatedOperatorView;
            operatorView.setVisibility(View.VISIBLE);
            // The LEFT_OF rule is added only when the area is newly attached, keeping the brand
            // layout to the left of the operator view.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brandLayout.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, operatorView.getId());
        }

        // Market download is tested first, so an ad that also counts as an operator download gets
        // the market holder.
        if (ad.isMarketDownload()) {
            operatorButton = new MarketDownloadButtonHolder(mContext, operatorView, from) {

                @Override
                public int getLayoutRes() {
                    return R.layout.command_download_button_mini;
                }

                @Override
                public int getButtonId() {
                    return R.id.ad_download_progress_btn;
                }
            };
        } else if (ad.isOperatorDownload()) { // 下载广告
            operatorButton = new DownloadButtonHolder2(mContext, operatorView, from) {

                @Override
                public int getLayoutRes() {
                    return R.layout.command_download_button_mini;
                }

                @Override
                public int getButtonId() {
                    return R.id.ad_download_progress_btn;
                }
            };
        } else if (ad.isOperatorCheck()) { //查看广告
            operatorButton = new AdCommandButton(mContext, operatorView, from) {

                @Override
                public int getLayoutRes() {
                    return R.layout.command_check_button_mini;
                }

                @Override
                public int getButtonId() {
                    return R.id.command_button;
                }
            };
        } else {
            // An ad with an operator of no known kind aborts bindAd here, before the button or
            // brand views are bound.
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    /**
     * Holds the view wrapper, ad and source text weakly, so the listener kept by the Android views
     * does not keep them reachable.
     */
    public static class ClickListener implements View.OnClickListener {
        public WeakReference<MiniBrandAdView> viewRef;
        public WeakReference<AdBaseModel> adRef;
        public WeakReference<String> textRef;

        public ClickListener(MiniBrandAdView adView, AdBaseModel ad, String fromText) {
            viewRef = new WeakReference<MiniBrandAdView>(adView);
            adRef = new WeakReference<AdBaseModel>(ad);
            textRef = new WeakReference<String>(fromText);
        }

        /**
         * Download ads always open the charge URL and send click monitors; then, with the hot-area
         * switch on, the tap starts the download through the operator button, otherwise it jumps
         * to the operator URL and reports the area. Check ads charge, report and jump; other ads
         * do nothing.
         */
        @Override
        public void onClick(View v) {
            MiniBrandAdView view = viewRef.get();
            AdBaseModel ad = adRef.get();
            String fromText = textRef.get();

            // Returns without reporting once the ad has been collected.
            if (ad == null)
                return;

            AdEventReporter reporter = new AdEventReporter(ad);
            Als.Area area = toArea(v.getId());
            if (ad.isOperatorDownload()) {
                AdDownload download = ad.download();

                reporter.openCommonChargeUrl();
                reporter.sendClickMonitors();

                if (view.isHotAreaDownloadEnabled(ad)) {
                    // Assumes the current operator button is a DownloadButtonHolder2 whenever
                    // hot-area download is on.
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
         * Maps the tapped view id to a reporting area; for example a tap on the brand text gives
         * NAME, while the root view and any unlisted id fall back to HOTAREA.
         */
        private Als.Area toArea(int id) {
            if (id == R.id.common_ad_title)
                return Als.Area.TITLE;
            if (id == R.id.ad_show_area_image)
                return Als.Area.IMAGE;
            if (id == R.id.fl_head_img)
                return Als.Area.ICON;
            if (id == R.id.ad_brand_text)
                return Als.Area.NAME;
            if (id == R.id.common_ad_operate)
                return Als.Area.HOTAREA;

            return Als.Area.HOTAREA;
        }
    }
}
