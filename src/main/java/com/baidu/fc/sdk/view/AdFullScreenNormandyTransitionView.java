/*
 * Shows a card over a full-screen ad video with the ad's normandy icon, its content, its operator
 * button and a close button. bindModel must run first: it stores the model, clears the old content
 * and button, and builds new ones by the ad's kind. show and hide then toggle the card. The first
 * show of each ad is logged through a flag on its normandy model, which reset clears. A tap on
 * close hides the card, then tells the click callback, the close callback and the close listener,
 * in that order.
 */
package com.baidu.fc.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventListener;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.CommandButtonHolder;
import com.baidu.fc.sdk.DownloadButtonHolder;
import com.baidu.fc.sdk.DownloadViewHolder;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.NormandyContentView;
import com.baidu.fc.sdk.NormandyDownloadContentHolder;
import com.baidu.fc.sdk.NormandyShopContentHolder;

/**
 * The normandy card of an ad video played full screen: the ad's icon, its normandy content (app,
 * shop or plain), its button, and a close button. It shows when the player asks and goes when
 * closed; the close is passed on to the callbacks.
 */
public class AdFullScreenNormandyTransitionView extends RelativeLayout {

    public enum NormandyTransitionState {
        STATE_ONE(1), STATE_TWO(2), STATE_THREE(3), STATE_FOUR(4);

        public final int value;

        NormandyTransitionState(int value) {
            this.value = value;
        }
    }

    /** The card was closed by the user. */
    public interface OnCloseListener {
        void close();
    }

    /** The card was closed; the host may show the ad elsewhere. */
    public interface CloseTransitionViewCallback {
        void close();
    }

    /** The close button was tapped. */
    public interface CloseTranisitionViewClickCallback {
        void call();
    }

    public final ImageView iconView;
    public final RelativeLayout contentView;
    public final RelativeLayout operatorContainer;
    public final ImageView closeView;
    /**
     * Set by bindModel from the ad's kind; null when the ad has no operator button or no normandy
     * part.
     */
    public BaseHolder operatorHolder;
    public AdBaseModel model;
    public String page;
    public AdViewHolder2.ClickInfoProvider clickInfoProvider;
    public OnCloseListener onCloseListener;
    public CloseTransitionViewCallback closeCallback;
    public CloseTranisitionViewClickCallback closeClickCallback;

    public AdFullScreenNormandyTransitionView(Context context) {
        this(context, null);
    }

    public AdFullScreenNormandyTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFullScreenNormandyTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ad_full_screen_normandy_transition_layout, this);
        iconView = (ImageView) findViewById(R.id.normandy_transition_img);
        contentView = (RelativeLayout) findViewById(R.id.normandy_transition_content);
        operatorContainer = (RelativeLayout) findViewById(R.id.normandy_transition_btn_container);
        closeView = (ImageView) findViewById(R.id.normandy_transition_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        // Hidden until show is called, so a card that has no bound ad never appears.
        setVisibility(GONE);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public void setCloseTransitionViewCallback(CloseTransitionViewCallback callback) {
        this.closeCallback = callback;
    }

    /**
     * Shares its name with the overload above; the type of the argument decides which callback is
     * stored.
     */
    public void setCloseTransitionViewCallback(CloseTranisitionViewClickCallback callback) {
        this.closeClickCallback = callback;
    }

    public void setClickInfoProvider(AdViewHolder2.ClickInfoProvider provider) {
        this.clickInfoProvider = provider;
    }

    public void bindData(AdBaseModel model, String page) {
        bindModel(model, page);
    }

    /**
     * An ad without a normandy part, or one that does not transition, leaves the card hidden.
     */
    public void bindModel(AdBaseModel model, String page) {
        this.model = model;
        this.page = page;
        // The old content and button are dropped first, so rebinding to an ad without a normandy
        // part leaves nothing of the previous ad.
        contentView.removeAllViews();
        operatorContainer.removeAllViews();
        operatorHolder = null;
        if (!hasNormandy()) {
            setVisibility(GONE);
            return;
        }
        // The icon shows only when there is an icon URL and an image loader is installed;
        // otherwise it is hidden.
        if (!TextUtils.isEmpty(model.mAdNormandyModel.mIcon) && ImageLoader.instance.get() != null) {
            ImageLoader.instance.get().display(model.mAdNormandyModel.mIcon, iconView);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        // Market download is checked before operator download, and both before check. All three
        // buttons use the video-list layer page value, not the page argument.
        if (model.isMarketDownload()) {
            operatorHolder = new DownloadViewHolder(getContext(), operatorContainer, Als.Page.VIDEOLIST_LAYER.value);
        } else if (model.isOperatorDownload()) {
            operatorHolder = new DownloadButtonHolder(getContext(), operatorContainer, Als.Page.VIDEOLIST_LAYER.value);
        } else if (model.isOperatorCheck()) {
            operatorHolder = new CommandButtonHolder(getContext(), operatorContainer, Als.Page.VIDEOLIST_LAYER.value);
        }
        if (operatorHolder != null) {
            operatorHolder.bind(getContext(), model);
        }
        AdEventListener content = null;
        // The normandy type picks the content: 2 gives a NormandyContentView that also gets the
        // button holder, 3 a shop holder, 1 a download holder. Any other type adds no content.
        if (model.mAdNormandyModel.mType == 2) {
            content = new NormandyContentView(getContext(), contentView, operatorHolder, true);
        } else if (model.mAdNormandyModel.mType == 3) {
            content = new NormandyShopContentHolder(getContext(), contentView, true);
        } else if (model.mAdNormandyModel.mType == 1) {
            content = new NormandyDownloadContentHolder(getContext(), contentView, true);
        }
        if (content != null) {
            // The content holder receives the model through onAdClicked, and no field here keeps a
            // reference to the holder.
            content.onAdClicked(model);
        }
    }

    private boolean hasNormandy() {
        // False when there is no model, no normandy part, or a part marked as no-transition;
        // bindModel and show both go by it.
        return model != null && model.mAdNormandyModel != null && !model.mAdNormandyModel.isNoTransition();
    }

    /**
     * Shows the card; the first show of an ad is logged.
     */
    public void show(boolean animate) {
        // Does nothing for an ad that bindModel left hidden.
        if (!hasNormandy()) {
            return;
        }
        setVisibility(VISIBLE);
        if (animate) {
            // Fades in from transparent over 300 ms. Without animation the card shows at its
            // current alpha, which hide has reset to 1.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
        // The flag lives on the ad's normandy model, not on this view, so later shows of the same
        // ad, in this card or another, are not logged again until reset.
        if (!model.mAdNormandyModel.showLogged) {
            model.mAdNormandyModel.showLogged = true;
            new AdEventReporter(model).reportFullScreenNormandyShow(model.mAdNormandyModel.fullScreenTransitionState);
        }
        if (operatorHolder != null) {
            operatorHolder.onShow();
        }
    }

    public void hide() {
        // Cancels a running fade and restores full opacity, so a later show without animation is
        // not left half transparent.
        animate().cancel();
        setAlpha(1f);
        setVisibility(GONE);
        if (operatorHolder != null) {
            operatorHolder.onHide();
        }
    }

    /**
     * Forgets that the card was shown, so the next show of the ad is logged again.
     */
    public void reset() {
        if (model != null && model.mAdNormandyModel != null) {
            model.mAdNormandyModel.showLogged = false;
        }
    }

    private void onCloseClicked() {
        // The card is hidden before any callback runs; each of the three callbacks is optional and
        // they are called in this order.
        hide();
        if (closeClickCallback != null) {
            closeClickCallback.call();
        }
        if (closeCallback != null) {
            closeCallback.close();
        }
        if (onCloseListener != null) {
            onCloseListener.close();
        }
    }
}
