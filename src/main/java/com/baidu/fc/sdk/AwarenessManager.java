/*
 * Builds and binds the header row of a feed ad card. The row holds either a brand image or a
 * single brand letter, the brand name, a flag label, a "more" button and an optional operator area
 * for download or command buttons. The root view is either inflated from one of two layouts chosen
 * by the shared player state or supplied by the caller; bindViews then looks up the child views
 * and sizes the more icon. bindAd sets up the operator area through setupOperator, gives the root
 * view a click behaviour that matches the ad's operator type, and wires the avatar and more-button
 * listeners. For market and operator download ads, the root click handler casts the holder that
 * setupOperator created, so both must agree on the ad type.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.ClipboardHelper;
import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.res.R;

public class AwarenessManager {

    public final View mRootView;

    public final Context mContext;

    /**
     * Holder for the operator button area. Within this class it is only assigned in setupOperator
     * and is never cleared.
     */
    public BaseHolder operatorHandler;

    public final ImageLoader imageLoader = ImageLoader.instance.get();

    public View operatorContainer;
    /**
     * Keeps the view produced by inflating the ViewStub, so that later binds reuse it instead of
     * inflating the stub again.
     */
    private View inflatedOperator;
    public final PlayerState feedSettings = PlayerState.instance.get();
    public boolean detailMode;

    public ImageView brandImg;
    public TextView brandText;
    public TextView flagText;
    public ImageView moreImg;
    public FrameLayout headImgLayout;
    public TextView brandLetterText;


    public AwarenessManager(Context context) {
        mContext = context;
        // A fullscreen or completed player state selects the video header layout; any other state
        // uses the plain feed layout.
        if (feedSettings.isFullscreen() || feedSettings.isCompleted()) {
            mRootView = LayoutInflater.from(context).inflate(
                    R.layout.common_ad_operator_feed_video_one_or_three, null);
        } else {
            mRootView = LayoutInflater.from(context).inflate(
                    R.layout.common_ad_operator_feed, null);
        }
        bindViews();
    }

    /**
     * Wraps an already inflated header view; the view's context becomes mContext.
     */
    public AwarenessManager(View root) {
        mContext = root.getContext();
        mRootView = root;
        bindViews();
    }

    public void setDetailMode(boolean enable) {
        detailMode = enable;
    }

    /** Whether the card this header belongs to is a video card. */
    public boolean videoStyle;

    public void setVideoStyle(boolean video) {
        videoStyle = video;
    }

    private void bindViews() {
        brandImg = mRootView.findViewById(R.id.ad_brand_img);
        brandText = mRootView.findViewById(R.id.ad_brand_text);
        flagText = mRootView.findViewById(R.id.ad_flag_name);
        moreImg = mRootView.findViewById(R.id.ad_more_img);
        headImgLayout = mRootView.findViewById(R.id.fl_head_img);
        brandLetterText = mRootView.findViewById(R.id.ad_brand_tv_random);
        //初始化更多按钮view
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moreImg.getLayoutParams();
        // The layout-params cast above assumes the more button sits inside a RelativeLayout. A
        // paused or completed state shows the alternate icon at its intrinsic size; other states
        // use a fixed square size taken from a dimension resource.
        if (feedSettings.isPaused() || feedSettings.isCompleted()) {
            moreImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_feed_more));
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            moreImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ad_view_more_2));
            lp.width = (int) mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height);
            lp.height =  (int) mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height);

        }
        moreImg.setLayoutParams(lp);
    }

    public void showAd(AdBaseModel adModel, final String location) {
        bindAd(adModel, location, null);
    }

    public void bindAd(final AdBaseModel adModel, final String location, final Runnable callback) {
        // A null or empty ad leaves all views and listeners as an earlier bind set them.
        if (adModel == null || adModel.isEmptyAd()) {
            return;
        }
        final AdEventReporter reporter = new AdEventReporter(adModel);

        // Must run before the check below, because it creates, reuses or clears operatorContainer
        // and operatorHandler.
        setupOperator(adModel, location);

        if (operatorContainer != null && operatorHandler != null) {
            operatorHandler.bind(mContext, adModel);
        }

        // Follows the same branch order as setupOperator: market download, then operator download,
        // then check. Each root click first opens the charge url and reports a hot-area click. Ads
        // of any other type keep whatever root listener was set before.
        if (adModel.isMarketDownload()) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reporter.openCommonChargeUrl();
                    reporter.reportAreaClick(Als.Area.HOTAREA, location);
                    // When the dev-kit flag asks for direct jumps, the jump url is opened instead
                    // of running the operator button's action.
                    if (DevKitUtils.shouldJumpDirectly()) {
                        reporter.jumpWithJumpUrl(getContext2(AwarenessManager.this));

                    } else {
                        ((MarketDownloadButtonHolder)operatorHandler)
                                .handleClick(getContext2(AwarenessManager.this), reporter, adModel.operator().pkgName);
                    }
                }
            });
        } else if (adModel.isOperatorDownload()) {
            //设置下载类型广告的点击
            final AdDownload download = adModel.download();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reporter.openCommonChargeUrl();
                    reporter.reportAreaClick(Als.Area.HOTAREA, location);
                    if (DevKitUtils.shouldJumpDirectly()) {
                        reporter.jumpWithJumpUrl(getContext2(AwarenessManager.this));
                    } else {
                        //手动触发点击事件
                        ((DownloadButtonHolder2)operatorHandler).startDownload(download);
                    }
                }
            });
        } else if (adModel.isOperatorCheck()) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reporter.openCommonChargeUrl();
                    reporter.reportAreaClick(Als.Area.HOTAREA, location);
                    reporter.jumpPreferOperatorUrl(getRootViewOf(AwarenessManager.this).getContext());
                }
            });
        }

        // A long press on the avatar copies the ad's collected JSON to the clipboard after passing
        // it through xorEncode, and consumes the event.
        headImgLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context applicationContext = v.getContext().getApplicationContext();
                String value = adModel.collectJson();
                String xorEncoded = xorEncodeText(AwarenessManager.this, value);
                ClipboardHelper.getClipboard(applicationContext).setText(xorEncoded);
                return true;
            }
        });

        headImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像的点击事件点到父view处理
                getRootViewOf(AwarenessManager.this).performClick();
            }
        });

        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animator runs the close-and-report step; its last argument is true only when
                // bindAd was given no callback.
                Runnable obtainMoreRun = new Runnable() {
                    @Override
                    public void run() {
                        reporter.reportCloseAndMaybeReport(Als.Area.MORE, location,
                                callback == null);
                    }
                };
                AdAnimator mgr = AdAnimator.instance.get();
                // With a callback, the animator's transition path is used. Without one, detail
                // mode first notifies listeners with event 5, and then the animation path runs.
                if (callback != null) {
                    mgr.showTransition(getContext2(AwarenessManager.this), getRootViewOf(AwarenessManager.this), obtainMoreRun, callback);
                } else {
                    if (isDetailMode(AwarenessManager.this)) {
                        ListenerRegistry.instance.get().notifyEvent(5, adModel);
                    }
                    mgr.showAnimation(getContext2(AwarenessManager.this), getRootViewOf(AwarenessManager.this), adModel,
                            obtainMoreRun, isDetailMode(AwarenessManager.this));
                }
                // The more click is reported right away, independent of when the animator runs
                // obtainMoreRun.
                reporter.reportClickMore(Als.Area.MORE, location);
            }
        });

        AdCommonInfo info = adModel.common();
        // When there is a brand image url, the image is shown and the letter badge hidden.
        // Otherwise the first letter of the brand name is shown on a coloured badge.
        if (!TextUtils.isEmpty(info.brandUrl)) {
            imageLoader.displayFade(info.brandUrl, brandImg);
            brandImg.setVisibility(View.VISIBLE);
            brandLetterText.setVisibility(View.GONE);
        } else {
            setBrandLetter(info);
            brandImg.setVisibility(View.GONE);
            brandLetterText.setVisibility(View.VISIBLE);
        }
        brandText.setText(info.brandName);
    }

    private void setBrandLetter(AdCommonInfo info) {
        // An empty brand name leaves the badge's text and colour as they were.
        if (TextUtils.isEmpty(info.brandName) || TextUtils.isEmpty(info.brandName.substring(0, 1))) {
            return;
        }
        String showLetter = info.brandName.substring(0, 1);
        brandLetterText.setText(showLetter);
        // mutate gives this view its own drawable state, so recolouring it does not change other
        // views that share the same background resource.
        GradientDrawable background = (GradientDrawable)brandLetterText.getBackground().mutate();
        background.setColor(mContext.getResources().getColor(info.headImageRes));
    }

    private void setupOperator(AdBaseModel adModel, String location) {
        // With no operator, any existing container is emptied, hidden and dropped. The next
        // operator ad then takes the container from inflatedOperator.
        if (!adModel.hasOperator()) {
            if (operatorContainer != null) {
                ((RelativeLayout)operatorContainer).removeAllViews();
                operatorContainer.setVisibility(View.GONE);
                operatorContainer = null;
            }
            return;
        }

        // A reused container is first emptied of the views added by the previous bind.
        if (operatorContainer != null) {
            ((RelativeLayout)operatorContainer).removeAllViews();
        } else {
            if (inflatedOperator == null) {
                ViewStub stub = (ViewStub)mRootView.findViewById(R.id.ad_function_root_view);
                inflatedOperator = stub.inflate();
            }
            operatorContainer = inflatedOperator;
        }

        operatorContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)operatorContainer.getLayoutParams();
        p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Transition ads, and big-image ads while fullscreen, get a click-action holder only when
        // feed praise is on. Otherwise the area is hidden and operatorHandler keeps its earlier
        // value.
        if (adModel.hitTransition() || adModel.hitNormandyTransition()) {
            if (AdConfig.getInstance().isFeedPraiseOn()) {
                operatorHandler = ClickHandlerFactory.instance.get()
                        .buildClickAction(mContext, operatorContainer, location);
            } else {
                operatorContainer.setVisibility(View.GONE);
            }
        } else if (adModel.isBigImage() && feedSettings.isFullscreen()) {
            if(AdConfig.getInstance().isFeedPraiseOn()) {
                operatorHandler = ClickHandlerFactory.instance.get()
                        .buildClickAction(mContext, operatorContainer, location);
            } else {
                operatorContainer.setVisibility(View.GONE);
            }
        } else if (adModel.isMarketDownload()) {
            operatorHandler = new MarketDownloadButtonHolder(mContext, operatorContainer, location);
        } else if (adModel.isOperatorDownload()) { //下载类广告
            operatorHandler = new DownloadButtonHolder2(mContext, operatorContainer, location);
        } else if (adModel.isOperatorCheck()) {
            operatorHandler = new AdCommandButton(mContext, operatorContainer, location);
        } else {
            // An operator ad that matches none of the branches makes setupOperator, and therefore
            // bindAd, throw.
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public View getBrandImgView() {
        return brandImg;
    }

    public View getBrandTextView() {
        return brandText;
    }

    public View getFlagTextView() {
        return flagText;
    }

    /**
     * These static accessors let the anonymous listeners above reach the enclosing instance's
     * fields.
     */
    public static View getRootViewOf(AwarenessManager m) {
        return m.mRootView;
    }

    public static Context getContext2(AwarenessManager m) {
        return m.mContext;
    }

    public static boolean isDetailMode(AwarenessManager m) {
        return m.detailMode;
    }

    //异或所用的值,异或后再做Base64编码
    private static final byte brus = 0x2f;

    public static String xorEncodeText(AwarenessManager m, String text) {
        return m.xorEncode(text);
    }

    /**
     * Gets the bytes in the platform default charset and XORs each one with brus. It then
     * Base64-encodes them with DEFAULT flags, which adds line breaks in long output. Applying the
     * same XOR after Base64 decoding restores the original bytes.
     */
    private String xorEncode(String value) {
        byte[] values = value.getBytes();
        for (int i = 0; i < values.length; i++) {
            values[i] ^= brus;
        }
        byte[] textEncoded = Base64.encode(values, Base64.DEFAULT);
        String xorEncoded = new String(textEncoded);
        return xorEncoded;
    }

    /**
     * Does nothing until a bind has created an operator holder.
     */
    public void setButtonClickListener(View.OnClickListener l) {
        if (operatorHandler != null) {
            operatorHandler.setButtonClickListener(l);
        }
    }
}
