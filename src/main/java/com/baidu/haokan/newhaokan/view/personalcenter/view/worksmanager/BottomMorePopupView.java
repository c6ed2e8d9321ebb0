/*
 * Builds a bottom pop-up panel of operation buttons for one of the user's own videos. It inflates
 * a fixed layout and shows only the buttons named in the video's server-supplied button list,
 * dimming the disabled ones. A tap on a button passes the video to a VideoOperationListener, then
 * asks the host's HideCallback to hide the panel. The panel can also show a time-limited
 * promotional image read from preferences, and it switches between dark and normal styling at
 * construction and through SkinManager callbacks. Host code sets the callbacks after construction,
 * calls dismiss to animate out, and calls unregisterListener to drop the skin and EventBus
 * registrations.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.splash.entity.SplashActivityInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.view.my.diskclean.VideoOperationListener;
import com.baidu.haokan.newhaokan.view.my.entity.WorksOperateItemEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.glide.RoundedCornersTransformation;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the one click handler for the tool buttons and the cancel view. It is also a skin
 * listener, registered in the constructor, and an EventBus subscriber, registered only when the
 * promotional image needs a login.
 */
public class BottomMorePopupView extends RelativeLayout implements View.OnClickListener, SkinChangeListener, DataDispatcher.DataListener {
    public HorizontalScrollView moreScrollView;
    public TextView downloadView;
    public TextView deleteView;
    public TextView saveView;
    public TextView promoteView;
    public TextView withdrawView;
    public TextView appealView;
    public TextView bindingStoreView;
    public TextView unbindingStoreView;
    public TextView commentView;
    public TextView modifyView;
    public TextView statisticView;
    public TextView shareCancelView;
    public View shareBgPart;
    public RelativeLayout shareLayout, shareAdLayout, popWinLayout;
    public ImageView shareAdImage, shareAdImageClose;
    /**
     * isDark holds the style last chosen for the panel. enableSkin decides whether later skin
     * changes are followed; when false, changeSkin returns at once.
     */
    public boolean isDark, enableSkin = true;
    public VideoEntity mVideoEntity;
    public ShareEntity mShareEntity;
    public HideCallback controllerCallback;
    /**
     * When true, an empty share source is logged as it is instead of being replaced by the zone
     * name.
     */
    public boolean keepSource = false;
    public String mTab, mTag;
    public String mPageEntry;
    /**
     * A nonzero zoneType makes every log location "more_zone"; zero makes it "share_zone".
     */
    public int zoneType;
    /**
     * Set to true only when the stored ad's jump URL contains the SMS login scheme. It gates the
     * EventBus registration and the extra login-related logs.
     */
    public boolean needLogin = false;
    public Context mContext;

    public LinearLayout moreToolContainer;
    public VideoOperationListener toolClickListener;
    /**
     * Entries carry a type string and an enabled flag. Only types matched in applyButtonState have
     * any effect.
     */
    public List<WorksOperateItemEntity> moreButtonList;

    public BottomMorePopupView(Context context, VideoEntity videoEntity, ShareEntity shareEntity, String _tab, String _tag,
                               String _pageEntry, int _zoneType, boolean _isDark, boolean _enableSkin, boolean _keepSource) {
        super(context);
        mContext = context;
        mShareEntity = shareEntity;
        mVideoEntity = videoEntity;

        // With no video, moreButtonList stays null, so no tool button is made visible here,
        // updateDownloadText returns early, and every onClick branch skips its listener call.
        if (mVideoEntity != null) {
            moreButtonList = mVideoEntity.worksVideoEntity.getMoreButtonList();
        }

        mTab = _tab;
        mTag = _tag;
        mPageEntry = _pageEntry;
        zoneType = _zoneType;
        isDark = _isDark;
        enableSkin = _enableSkin;
        // Read only once here. Later night-mode changes reach the view through changeSkin.
        boolean isSkinChange = SkinManager.getInstance().isNightMode();
        //未设置暗黑样式，设置了跟随皮肤，当前为暗黑皮肤，则设置为暗黑样式
        if (!_isDark && enableSkin && isSkinChange) {
            isDark = true;
        }

        keepSource = _keepSource;
        // initView reads isDark, enableSkin, keepSource, zoneType and the two entities, so all of
        // them must be assigned before this call.
        initView();
        // Held by the skin manager until unregisterListener removes it again.
        SkinManager.getInstance().addSkinChangeListener(this);
    }

    private void initView() {
        // The layout is inflated with the application context and attached directly under this
        // view, so the found children below belong to this panel.
        LayoutInflater.from(AppContext.get()).inflate(R.layout.works_bottom_more_popup_view, this);

        popWinLayout = (RelativeLayout) findViewById(R.id.pop_win_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);

        moreScrollView = (HorizontalScrollView) findViewById(R.id.more_viewgroup);
        moreToolContainer = (LinearLayout) findViewById(R.id.more_tool_container);
        downloadView = (TextView) findViewById(R.id.download_container);
        deleteView = (TextView) findViewById(R.id.delete_container);
        saveView = (TextView) findViewById(R.id.save_container);
        promoteView = (TextView) findViewById(R.id.promote_container);

        withdrawView = (TextView) findViewById(R.id.withdraw_container);
        appealView = (TextView) findViewById(R.id.appeal_container);
        bindingStoreView = (TextView) findViewById(R.id.binding_store_container);
        unbindingStoreView = (TextView) findViewById(R.id.unbinding_store_container);
        commentView = (TextView) findViewById(R.id.comment_container);
        modifyView = (TextView) findViewById(R.id.modify_container);
        statisticView = (TextView) findViewById(R.id.statistic_container);

        shareAdLayout = (RelativeLayout) findViewById(R.id.share_ad);
        shareAdImage = (ImageView) findViewById(R.id.share_ad_image);
        shareAdImageClose = (ImageView) findViewById(R.id.share_ad_image_close);
        shareBgPart = findViewById(R.id.share_bg_part);
        shareCancelView = (TextView) findViewById(R.id.share_pop_cancel);

        // Only these views and the cancel view route to onClick; the background part has its own
        // listener below.
        downloadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        promoteView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        appealView.setOnClickListener(this);
        bindingStoreView.setOnClickListener(this);
        unbindingStoreView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        statisticView.setOnClickListener(this);
        modifyView.setOnClickListener(this);

        // The dark style also applies when night mode is on and enableSkin is false, since this
        // check looks at night mode directly.
        if (isDark || SkinManager.getInstance().isNightMode()) {
            applyDarkStyle();
        }

        // Runs after styling, so the per-button alpha set here is not reset by the style methods.
        setupMoreTools();

        // Tapping the dim background only hides the panel and fires no tool action.
        shareBgPart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerCallback != null) {
                    controllerCallback.hide();
                }
            }
        });

        // The cancel view has no case in onClick, so it falls to the default branch and only
        // triggers the hide callback.
        shareCancelView.setOnClickListener(this);

        final SplashActivityInfo splashInfo;
        // The ad is stored as a JSON string in preferences. An empty string hides the ad block
        // entirely.
        String shareAdInfo = Preference.getShareAdInfo();
        if (!TextUtils.isEmpty(shareAdInfo)) {
            splashInfo = SplashActivityInfo.fromJson(shareAdInfo);
            // A login-scheme jump URL turns on the login mode, and registers for EventBus so that
            // an event of type 13020 can hide the ad later.
            if (splashInfo.jumpUrl.contains("baidulazymelon://action/loginSMS")) {
                needLogin = true;
                EventBus.getDefault().register(this);
            }
            // If the user is already logged in, the picture URL is blanked so the ad is hidden
            // below, and the stored ad is cleared so later panels skip it too.
            if (needLogin && UserEntity.get().isLogin()) {
                splashInfo.picUrl = "";
                Preference.setShareAdInfo(null);
            }
            if (TextUtils.isEmpty(splashInfo.picUrl) == false) {
                // The ad shows only when startTime <= now <= endTime, in seconds. With startTime
                // 100 and endTime 200, a now of 150 shows it and a now of 201 hides it.
                long currentTime = toSeconds(System.currentTimeMillis());
                if (splashInfo.startTime > currentTime || currentTime > splashInfo.endTime) {
                    shareAdLayout.setVisibility(View.GONE);
                } else {
                    // An IllegalStateException while starting the image load is swallowed. The
                    // display log is then skipped, yet the click handlers below are still attached
                    // and the block is still made visible.
                    try {
                        // Centre-crops the picture and rounds only its top corners with a 16dp
                        // radius, so it joins the share layout beneath.
                        MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(DisplayUtils.dip2pix(mContext, 16), 0, RoundedCornersTransformation.CornerType.TOP));
                        HaokanGlide.with(shareAdImage.getContext())
                                .load(splashInfo.picUrl)
                                .transition(new DrawableTransitionOptions().crossFade(300))
                                .apply(RequestOptions.bitmapTransform(multi))
                                .into(shareAdImage);
                        KPILog.sendShareAdLog("display", mTag, splashInfo.title);
                    } catch (IllegalStateException e) {
                    }
                    shareAdImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            KPILog.sendShareAdLog("click", mTag, splashInfo.title);
                            // Computed at click time from zoneType and passed to the scheme
                            // handler as the "loc" extra.
                            String loc = zoneType != 0 ? "more_zone" : "share_zone";
                            if (!TextUtils.isEmpty(splashInfo.jumpUrl)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("loc", loc);
                                new SchemeBuilder(splashInfo.jumpUrl).putExtras(bundle).handle(mContext);
                            }
                            // The login click log is sent even when the jump URL is empty and no
                            // scheme is handled.
                            if (needLogin) {
                                KPILog.sendClickLog("login_clk", "", "", "", loc, "");
                            }
                        }
                    });
                    shareAdImageClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the ad and gives the share layout the normal background
                            // drawable, whatever the current style.
                            if (shareAdLayout != null) {
                                shareAdLayout.setVisibility(GONE);
                                shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup);
                            }
                            String loc = zoneType != 0 ? "more_zone" : "share_zone";
                            if (needLogin) {
                                KPILog.sendClickLog("login_close", "", "", "", loc, null, null, null);
                            }
                        }
                    });
                    shareAdLayout.setVisibility(VISIBLE);
                }
            } else {
                shareAdLayout.setVisibility(View.GONE);
            }
        } else {
            shareAdLayout.setVisibility(View.GONE);
        }
        // Without keepSource an empty share source falls back to the zone name
        String source = mShareEntity.source;
        if (!keepSource && TextUtils.isEmpty(source)) {
            source = zoneType != 0 ? "more_zone" : "share_zone";
        }
        // The share-zone display log is sent once per panel creation, with an empty video type
        // when there is no video.
        KPILog.sendMessageShareZone("share_zone", mTab, mTag, source, mVideoEntity != null ? mVideoEntity.videoType : "", mShareEntity.activeId);
        if (needLogin) {
            KPILog.sendMessageShareZone("login_panel", "", "", source, "", "");
        }

        // Any layout pass while an Activity context is in landscape hides the panel at once, so it
        // is never left showing in that orientation.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (mContext != null && mContext instanceof Activity
                        && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (controllerCallback != null) {
                        controllerCallback.hide();
                    }
                }
            }
        });
    }

    private void setupMoreTools() {
        moreScrollView.setVisibility(View.VISIBLE);
        applyMoreButtons();
        updateDownloadText();
    }

    private void applyMoreButtons() {
        // Buttons not named in the list keep whatever visibility the layout gives them. Each
        // listed one is made visible and then dimmed or not.
        if (moreButtonList != null && moreButtonList.size() > 0) {
            int size = moreButtonList.size();
            for (int i = 0; i < size; i++) {
                WorksOperateItemEntity entity = moreButtonList.get(i);
                applyButtonState(entity.type, entity.enabled);
            }
        }
    }

    private void applyButtonState(String type, boolean enable) {
        // Entries with a null or empty type are skipped without error.
        if (TextUtils.isEmpty(type)) return;

        switch (type) {
            case "download":
                downloadView.setVisibility(View.VISIBLE);
                setButtonEnabled(downloadView, enable);
                break;
            case "data":
                statisticView.setVisibility(View.VISIBLE);
                setButtonEnabled(statisticView, enable);
                break;
            case "update":
                modifyView.setVisibility(View.VISIBLE);
                setButtonEnabled(modifyView, enable);
                break;
            case "comment":
                commentView.setVisibility(View.VISIBLE);
                setButtonEnabled(commentView, enable);
                break;
            case "appeal":
                appealView.setVisibility(View.VISIBLE);
                setButtonEnabled(appealView, enable);
                break;
            case "bind":
                bindingStoreView.setVisibility(View.VISIBLE);
                setButtonEnabled(bindingStoreView, enable);
                break;
            case "unbind":
                unbindingStoreView.setVisibility(View.VISIBLE);
                setButtonEnabled(unbindingStoreView, enable);
                break;
            case "withdraw":
                withdrawView.setVisibility(View.VISIBLE);
                setButtonEnabled(withdrawView, enable);
                break;
            case "promote":
                promoteView.setVisibility(View.VISIBLE);
                setButtonEnabled(promoteView, enable);
                break;
            case "delete":
                // With duplicate types, the last entry decides the alpha.
                deleteView.setVisibility(View.VISIBLE);
                setButtonEnabled(deleteView, enable);
                break;
            // Any non-empty type not listed here is ignored.
            default:
                break;
        }
    }

    /**
     * Disabled buttons are only drawn at 0.3 alpha and stay clickable. onClick checks the alpha
     * only for the modify button.
     */
    private void setButtonEnabled(View view, boolean enable) {
        if (view == null) {
            return;
        }
        if (enable) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.3f);
        }
    }

    /**
     * The save view is restyled here although no button type makes it visible.
     */
    private void applyDarkStyle() {
        ImageLoaderUtil.setDrawableTop(mContext, downloadView, R.drawable.more_download_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, deleteView, R.drawable.more_delete_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, saveView, R.drawable.more_save_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, withdrawView, R.drawable.more_withdraw_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, appealView, R.drawable.more_appeal_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, commentView, R.drawable.more_comment_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, statisticView, R.drawable.more_statistic_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, modifyView, R.drawable.more_modify_icon_dark);
        ImageLoaderUtil.setDrawableTop(mContext, promoteView, R.drawable.more_promote_icon_dark);

        downloadView.setTextColor(getDarkTextColor());
        deleteView.setTextColor(getDarkTextColor());
        saveView.setTextColor(getDarkTextColor());
        withdrawView.setTextColor(getDarkTextColor());
        appealView.setTextColor(getDarkTextColor());
        commentView.setTextColor(getDarkTextColor());
        modifyView.setTextColor(getDarkTextColor());
        statisticView.setTextColor(getDarkTextColor());
        promoteView.setTextColor(getDarkTextColor());

        shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup_dark);
        shareCancelView.setBackgroundResource(R.drawable.bg_bottom_popup_cancel_dark);
        shareCancelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        // The overlay gets the skin's dark background only in night mode with skin following on;
        // otherwise it is transparent.
        if (SkinManager.getInstance().isNightMode() && enableSkin) {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bg11));
        } else {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }

    private void applyNormalStyle() {
        ImageLoaderUtil.setDrawableTop(mContext, downloadView, R.drawable.more_download_icon);
        ImageLoaderUtil.setDrawableTop(mContext, deleteView, R.drawable.more_delete_icon);
        ImageLoaderUtil.setDrawableTop(mContext, saveView, R.drawable.more_save_icon);
        ImageLoaderUtil.setDrawableTop(mContext, withdrawView, R.drawable.more_withdraw_icon);
        ImageLoaderUtil.setDrawableTop(mContext, appealView, R.drawable.more_appeal_icon);
        ImageLoaderUtil.setDrawableTop(mContext, commentView, R.drawable.more_comment_icon);
        ImageLoaderUtil.setDrawableTop(mContext, statisticView, R.drawable.more_statistic_icon);
        ImageLoaderUtil.setDrawableTop(mContext, modifyView, R.drawable.more_modify_icon);
        ImageLoaderUtil.setDrawableTop(mContext, promoteView, R.drawable.more_promote_icon);

        downloadView.setTextColor(getNormalTextColor());
        deleteView.setTextColor(getNormalTextColor());
        saveView.setTextColor(getNormalTextColor());
        withdrawView.setTextColor(getNormalTextColor());
        appealView.setTextColor(getNormalTextColor());
        commentView.setTextColor(getNormalTextColor());
        modifyView.setTextColor(getNormalTextColor());
        statisticView.setTextColor(getNormalTextColor());
        promoteView.setTextColor(getNormalTextColor());

        shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup);
        shareCancelView.setBackgroundResource(R.drawable.bg_bottom_popup_cancel);
        shareCancelView.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_black_selector));
        // Transparent when a dark panel follows the skin; otherwise a 60% black dim. changeSkin
        // overwrites this choice right after calling.
        if (isDark && enableSkin) {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, com.baidu.crius.R.color.transparent));
        } else {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_60));
        }
    }

    private int getNormalTextColor() {
        return Color.BLACK;
    }

    private int getNormalOnTextColor() {
        return Color.parseColor("#FF4141");
    }

    private int getDarkTextColor() {
        // White with alpha 0xB3, about 70% opacity, so dark-mode labels read softer than pure
        // white.
        return Color.parseColor("#B3FFFFFF");
    }

    /**
     * Sets the same fixed label each time. The only condition is that a video exists.
     */
    private void updateDownloadText() {
        if (mVideoEntity == null) {
            return;
        }
        downloadView.setText(mContext.getString(R.string.more_download_text));
    }

    // Drops the last three digits, turning milliseconds into seconds
    private long toSeconds(long timeStamp) {
        // Gives 0 whenever the conversion fails. For 12345 the text becomes "12", giving 12. For
        // 999 the empty text fails to parse, and for 42 the substring index goes negative; both
        // return 0.
        long seconds = 0;
        try {
            String tmp = String.valueOf(timeStamp);
            tmp = tmp.substring(0, tmp.length() - 3);
            seconds = Long.parseLong(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds;
    }

    @Override
    public void changeSkin(final boolean isDark) {
        // With skin following off, the panel keeps the style chosen at construction.
        if (!enableSkin) {
            return;
        }
        this.isDark = isDark;
        // After the style method runs, the overlay colour is set explicitly: the dark skin
        // background, or 60% black for normal. Any exception during restyling is swallowed,
        // leaving the panel partly styled.
        try {
            if (isDark) {
                applyDarkStyle();
                popWinLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg11));

            } else {
                applyNormalStyle();
                popWinLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_black_60));
            }

            updateDownloadText();
        } catch (Exception e) {

        }

    }


    /**
     * Called by the panel whenever it wants to close: after any click, on a background tap, and in
     * landscape layout passes.
     */
    public interface HideCallback {
        void hide();
    }

    /**
     * Notified once the dismiss slide-down animation ends.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * May be left unset; every call site checks it for null first.
     */
    public void setControllerCallBack(HideCallback callback) {
        this.controllerCallback = callback;
    }

    public void setOnMoreToolClickListener(VideoOperationListener listener) {
        this.toolClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one listener method with the video. For example, download calls
        // onItemLongClicked and statistic calls onItemStatusChanged with an empty string. Nothing
        // is called when there is no listener or no video.
        switch (v.getId()) {
            case R.id.download_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemLongClicked(mVideoEntity);
                }
                break;
            case R.id.delete_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemMoved(mVideoEntity);
                }
                break;
            case R.id.save_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemUpdated(mVideoEntity);
                }
                break;
            case R.id.promote_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemClicked(mVideoEntity);
                }
                break;
            case R.id.withdraw_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemDeleted(mVideoEntity);
                }
                break;
            case R.id.appeal_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemShared(mVideoEntity);
                }
                break;
            case R.id.binding_store_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemFavorited(mVideoEntity);
                }
                break;
            case R.id.unbinding_store_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemOpened(mVideoEntity);
                }
                break;
            case R.id.comment_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemRemoved(mVideoEntity);
                }
                break;
            case R.id.statistic_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemStatusChanged(mVideoEntity, "");
                }
                break;
            case R.id.modify_container:
                // An alpha below 1.0 marks the modify button as disabled, so a tip toast is shown
                // instead of the action. The break still reaches the hide call below.
                if (v.getAlpha() < 1.0f) {
                    MToast.showToastMessage(mContext.getResources().getString(R.string.my_works_modify_disable_tips), 0, true);
                    break;
                }
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemSelected(mVideoEntity);
                }
                break;
            case R.id.report_container:
                if (toolClickListener != null && mVideoEntity != null) {
                    toolClickListener.onItemCheckChanged(mVideoEntity);
                }
                break;
            default:
                break;
        }

        // Runs after every branch, including the default one and the disabled-modify case, so any
        // click closes the panel.
        if (this.controllerCallback != null) {
            this.controllerCallback.hide();
        }
    }

    /**
     * The share layout slides down 240dp over 200ms while the overlay fades out over the same
     * time. The finish listener fires when the slide ends.
     */
    public void dismiss(final FinishListener finishListener) {
        final int finalY = DisplayUtils.dip2pix(mContext, 240);
        TranslateAnimation downAnim = new TranslateAnimation(0, 0, 0, finalY);
        // Fading from 1.0 to 1.0 keeps the panel fully opaque while it slides.
        AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 1.0f);

        AnimationSet set = new AnimationSet(false);
        set.setDuration(200);
        set.addAnimation(downAnim);
        set.addAnimation(fadeAnim);
        shareLayout.clearAnimation();
        shareLayout.setAnimation(set);

        // The ad block shares the same animation set, so it moves together with the share layout.
        // The set is started immediately only in this case.
        if (shareAdLayout.getVisibility() == View.VISIBLE) {
            shareAdLayout.clearAnimation();
            shareAdLayout.setAnimation(set);
            set.startNow();
        }

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });

        AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0f);
        fadeOutAnim.setDuration(200);
        popWinLayout.clearAnimation();
        popWinLayout.setAnimation(fadeOutAnim);
        fadeOutAnim.startNow();
        // Removes this panel from the dispatcher's listeners for type 2202. The skin and EventBus
        // registrations stay until unregisterListener.
        DataDispatcher.getInstance().unregister(2202, this);
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // Only type 13020 is handled. It hides the ad and restores the share background for the
        // current style, since the ad no longer sits above it.
        if (event.type == 13020) {
            if (shareAdLayout != null) {
                shareAdLayout.setVisibility(View.GONE);
                if (isDark) {
                    shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup_dark);
                } else {
                    shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup);
                }
            }
        }
    }

    @Override
    public void onLogicNotify(int type, Object data, DataDispatcher.State state, Object object) {

    }

    public void unregisterListener() {
        // EventBus registration happens only in login mode, so it is checked before unregistering.
        // The skin removal pairs with the registration in the constructor.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.getInstance().removeSkinChangeListener(this);
    }
}
