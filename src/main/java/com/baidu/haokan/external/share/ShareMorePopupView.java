/*
 * Builds a bottom sheet that offers share targets and per-video tools, then forwards a tap to the
 * listener that owns the action and hides itself. The constructor stores the video, share data,
 * mode and theme flags, then runs initView. initView binds the views, themes them, picks the
 * visible buttons from the mode, the video's state and stored preferences, and shows an optional
 * ad image inside a time window. It ends by logging and playing a spring entrance. The shared
 * state read across methods is mode, darkMode, collected and loginPending. The constructor
 * registers the panel with the skin manager and with DataDispatcher under key 2202;
 * playExitAnimation drops the dispatcher key, and onPopupDismiss drops EventBus and skin
 * listening.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.splash.entity.SplashActivityInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayConfig;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayStats;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.dlna.ProjectionStats;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiEvent;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.praiseanim.bean.PraiseLoginBean;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.dialog.VideoSpeedDialog;
import com.baidu.haokan.widget.glide.RoundedCornersTransformation;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Is at once the click handler for every button, the skin-change listener and a DataDispatcher
 * listener. Only its own reportShareClick starts dispatcher requests, and onLogicNotify ignores
 * their answers.
 */
public class ShareMorePopupView extends RelativeLayout implements View.OnClickListener, SkinChangeListener, DataDispatcher.DataListener {
    /**
     * Parallel icon tables, light and dark, indexed by SpeedSettings.getSpeedIndex() in
     * updateSpeedButton. Each holds five entries, so a valid speed index runs from 0 to 4.
     */
    public static int[] speedIconsNormal = new int[]{R.drawable.icon_speed_1_0x_default, R.drawable.icon_speed_1_25x, R.drawable.icon_speed_1_5x, R.drawable.icon_speed_2_0x, R.drawable.icon_speed_1_0x};
    public static int[] speedIconsDark = new int[]{R.drawable.icon_speed_1_0x_default_dark, R.drawable.icon_speed_1_25x_dark, R.drawable.icon_speed_1_5x_dark, R.drawable.icon_speed_2_0x_dark, R.drawable.icon_speed_1_0x_dark};

    /**
     * Panel layouts compared against the mode field with ==. updateButtonVisibility has a branch
     * for most of them. MODE_NONE, MODE_SHARE_ONLY, MODE_SHARE_ONLY_EXTRA and MODE_SHARE_NO_SPEED
     * have no branch, so they fall to its final else, which shows only the share row. Zero also
     * serves as the "share" default when initView picks a log source.
     */
    public static int MODE_NONE = 0;
    public static int MODE_SHARE_VIDEO = 1;
    public static int MODE_VIDEO_SHOW = 2;
    public static int MODE_MINI_SHARE = 3;
    public static int MODE_DETAIL_CRBT = 4;
    public static int MODE_PRAISE_SHARE = 5;
    public static int MODE_PRAISE_NO_COLLECT = 6;
    public static int MODE_SHARE_SIMPLE = 7;
    public static int MODE_SHARE_PLAIN = 8;
    public static int MODE_WORKS = 9;
    public static int MODE_WORKS_COLLECT = 10;
    public static int MODE_WORKS_DELETE = 11;
    public static int MODE_WORKS_SAVE = 12;
    public static int MODE_PLAY_SHARE = 13;
    public static int MODE_SHARE_ONLY = 14;
    public static int MODE_WORKS_SIMPLE = 15;
    public static int MODE_WORKS_PLAIN = 16;
    public static int MODE_WORKS_NO_SPEED = 17;
    public static int MODE_WORKS_WITHDRAW = 18;
    public static int MODE_WORKS_DELETE_ONLY = 19; // 只显示删除
    public static int MODE_WORKS_MINIMAL = 20;
    public static int MODE_WORKS_REVIEW = 21;
    public static int MODE_SHARE_ONLY_EXTRA = 22;
    public static int MODE_WORKS_VIDEO_SET = 23;
    public static int MODE_SHARE_NO_SPEED = 24;
    public static int MODE_LIVE_SHARE = 25;
    public static int MODE_GUANGQUAN = 26;
    public static int MODE_GUANGQUAN_MANAGE = 27;
    public static int MODE_LIVE_PLAY = 28;
    public static int MODE_FEED_PRAISE = 29;

    /**
     * Full-size backdrop behind the sheet. Its background colour dims the screen or stays
     * transparent, depending on theme and mode, and it fades out on exit.
     */
    public RelativeLayout popWinLayout;
    /**
     * Card holding the share row and the tool rows. Its background drawable switches between the
     * light and dark popup shapes.
     */
    public RelativeLayout shareLayout;
    /**
     * Row of share targets. Its first five children get the spring entrance, and several modes and
     * hideCommonButtons hide the whole row.
     */
    public LinearLayout shareContainer;
    /**
     * Tool row inside moreViewGroup. Up to five of its visible children get the spring entrance in
     * the share-style modes.
     */
    public LinearLayout moreToolContainer;
    public TextView forwardView;
    public TextView weixinView;
    public TextView timelineView;
    public TextView qqView;
    public TextView qzoneView;
    public TextView sinaView;
    public TextView baiduhiView;
    public TextView copyView;
    public TextView moreView;
    /**
     * Horizontal scroller around the tool row. The default branch of updateButtonVisibility hides
     * it, which leaves only share targets.
     */
    public HorizontalScrollView moreViewGroup;

    /**
     * Second tool scroller. MODE_FEED_PRAISE is the only branch that changes it, and it hides it.
     */
    public HorizontalScrollView moreViewGroup3;
    public LinearLayout moreToolContainer3;
    public TextView appealView;// 申诉

    /**
     * Posting entry. updatePostingsTag shows it only in live-share mode for "video" items, and the
     * halo postings switch can hide it.
     */
    public ViewGroup postingsLayout;
    public TextView postingsView;
    public ImageView postingsNewTagView;


    /**
     * 视频短视频按钮
     */
    public TextView videoShowShareView;
    public TextView videoShowMenuView;


    public TextView collectView;
    public TextView unlikeView;
    public TextView promoteView;
    public TextView downloadView;
    public TextView reportView;
    public TextView deleteView;
    public TextView saveView;
    public TextView withdrawView;
    public TextView backgroundPlayView;

    public TextView bindingStoreView;
    public TextView unbindingStoreView;
    public TextView screenProjectionView;
    /**
     * Copied from the video entity in the constructor; stays 0 when no video is given.
     */
    public int likeNum = 0;

    /**
     * Starts as the caller's flag. The constructor may force it on, and changeSkin overwrites it.
     * Icon choices in updateCollectButton, updateBackgroundPlayButton and the ad close handler
     * read it.
     */
    public boolean darkMode;
    public TextView cancelView;
    public TextView speedView;
    public TextView smallWindowView;
    /**
     * Holds at most one speed dialog: a showing one is dismissed and cleared before a new one is
     * built.
     */
    public VideoSpeedDialog speedDialog;

    /**
     * 点赞button
     */
    public TextView praiseView;
    public RelativeLayout praiseLayout;
    /**
     * Parsed in the constructor from the "praise_login_info" preference string.
     */
    public PraiseLoginBean praiseLoginBean;
    public ImageView praiseNewTagView;

    /**
     * Must be non-null: initView reads its source and activeId without a check, and the share
     * clicks pass it to the listeners.
     */
    public ShareEntity mShareEntity;
    /**
     * May be null for plain share modes: the constructor, updateSpeedButton and the click cases
     * test for that. The works branches, isPayPromotionVisible and isPraiseInfoVisible read it
     * without a check, so modes that reach them need a video.
     */
    public VideoEntity mVideoEntity;

    public Context mContext;
    public String mTab;
    public String mTag;
    public String mPageEntry;
    public int mode;

    /**
     * Told to hide the panel after every click in onClick, after a background tap, after the speed
     * dialog finishes, and after an ad tap when fromAdFlow is set.
     */
    public PopupController controllerCallBack;
    /**
     * Receives the video tools: collect, delete, download, report and the rest. Each case in
     * onClick calls it only when it and the video are set.
     */
    public ShareManager.VideoActionListener moreToolClickListener;
    /**
     * Receives the share-target taps with the share entity.
     */
    public ShareManager.ShareActionListener shareClickListener;
    /**
     * Gets background-play tips and the praise-share menu action from the layout listener.
     */
    public PopupCallback callback;
    /**
     * Starts from videoEntity.videoIsCollect. The collect button flips it before notifying, and
     * the copy-link and system-share tool results pass it along.
     */
    public boolean collected;

    /**
     * 分享广告
     */
    public RelativeLayout shareAdLayout;
    public ImageView shareAdImage;
    public ImageView shareAdImageClose;
    public View shareBgPart;
    /**
     * Gates two things: the constructor forcing dark mode under a night skin, and whether
     * changeSkin reacts at all.
     */
    public boolean shareAdEnabled = true;
    /**
     * When set, initView logs mShareEntity.source as is, and an ad tap hides the panel.
     */
    public boolean fromAdFlow = false;

    /**
     * 分享广告是否为短信登录引导
     */
    public boolean loginPending = false;

    /**
     * Fields are stored before initView because initView reads mode, darkMode, fromAdFlow and both
     * entities. Registration comes last, after the views exist. The caller needs onPopupDismiss,
     * or unregisterListeners, to undo the skin registration, and playExitAnimation to undo the
     * dispatcher key.
     */
    public ShareMorePopupView(final Context context, VideoEntity videoEntity, ShareEntity
            shareEntity, String tab, String tag, String pageEntry, int mode, boolean darkMode, boolean shareAdEnabled,
                              boolean fromAdFlow) {
        super(context);
        mContext = context;
        mShareEntity = shareEntity;
        mVideoEntity = videoEntity;
        mTab = tab;
        mTag = tag;
        mPageEntry = pageEntry;
        this.mode = mode;
        this.darkMode = darkMode;
        this.shareAdEnabled = shareAdEnabled;
        // A night skin turns on dark mode only when the ad is enabled. Example: darkMode false,
        // shareAdEnabled true and night skin give darkMode true; with shareAdEnabled false the
        // flag stays false.
        boolean skinDark = SkinManager.getInstance().isNightMode();
        if (!darkMode && shareAdEnabled && skinDark) {
            this.darkMode = true;
        }

        this.fromAdFlow = fromAdFlow;
        // Without a video, likeNum stays 0 and collected stays false.
        if (mVideoEntity != null) {
            likeNum = mVideoEntity.likeNum;
            collected = mVideoEntity.videoIsCollect;
        }
        String cache = PreferenceUtils2.getString("praise_login_info");
        praiseLoginBean = PraiseLoginBean.parserPraiseLoginBean(cache);
        initView();
        // The skin listener makes changeSkin live. The dispatcher key 2202 matches the
        // QueryBuilder requests sent from reportShareClick.
        SkinManager.getInstance().addSkinChangeListener(this);
        DataDispatcher.getInstance().register(2202, this);
    }


    /**
     * Inflates the panel layout into this view, binds every child, wires clicks, themes, sets
     * button visibility, and sets up the ad. It then attaches a layout listener, logs the panel
     * and starts the entrance animation. Theming runs before the visibility pass because the
     * update methods replace some of the icons that the theme sets.
     */
    private void initView() {
        LayoutInflater.from(AppContext.get()).inflate(R.layout.view_share_and_more_popmenu, this);

        popWinLayout = (RelativeLayout) findViewById(R.id.pop_win_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        shareContainer = (LinearLayout) findViewById(R.id.share_container);
        moreToolContainer = (LinearLayout) findViewById(R.id.more_tool_container);
        forwardView = (TextView) findViewById(R.id.forward_container);
        weixinView = (TextView) findViewById(R.id.weixin_container);
        timelineView = (TextView) findViewById(R.id.timeline_container);
        qqView = (TextView) findViewById(R.id.qq_container);
        qzoneView = (TextView) findViewById(R.id.qzone_container);
        sinaView = (TextView) findViewById(R.id.sina_container);
        baiduhiView = (TextView) findViewById(R.id.baiduhi_container);
        copyView = (TextView) findViewById(R.id.copy_container);
        moreView = (TextView) findViewById(R.id.more_container);
        // Assigned here although the field is declared further down; Java allows the forward use
        // inside a method.
        partingLine = findViewById(R.id.parting_line);
        moreViewGroup = (HorizontalScrollView) findViewById(R.id.more_viewgroup);
        videoShowShareView = (TextView) findViewById(R.id.video_show_share_container);
        videoShowMenuView = (TextView) findViewById(R.id.video_show_menu_container);
        collectView = (TextView) findViewById(R.id.collect_container);
        unlikeView = (TextView) findViewById(R.id.unlike_container);
        promoteView = (TextView) findViewById(R.id.promote_container);
        downloadView = (TextView) findViewById(R.id.download_container);
        reportView = (TextView) findViewById(R.id.report_container);
        deleteView = (TextView) findViewById(R.id.delete_container);
        saveView = (TextView) findViewById(R.id.save_container);
        withdrawView = (TextView) findViewById(R.id.withdraw_container);
        appealView = (TextView) findViewById(R.id.appeal_container);

        bindingStoreView = (TextView) findViewById(R.id.binding_store_container);
        unbindingStoreView = (TextView) findViewById(R.id.unbinding_store_container);

        praiseView = (TextView) findViewById(R.id.praise_container);
        praiseLayout = ((RelativeLayout) findViewById(R.id.praise_layout));

        praiseNewTagView = ((ImageView) findViewById(R.id.praise_new_tag));
        screenProjectionView = (TextView) findViewById(R.id.for_screen_container);

        shareAdLayout = (RelativeLayout) findViewById(R.id.share_ad);
        shareAdImage = (ImageView) findViewById(R.id.share_ad_image);
        shareAdImageClose = (ImageView) findViewById(R.id.share_ad_image_close);
        shareBgPart = findViewById(R.id.share_bg_part);

        cancelView = (TextView) findViewById(R.id.share_pop_cancel);
        speedView = (TextView) findViewById(R.id.speed_container);
        smallWindowView = (TextView) findViewById(R.id.small_window_container);
        backgroundPlayView = (TextView) findViewById(R.id.ic_background_play);

        moreViewGroup3 = (HorizontalScrollView) findViewById(R.id.more_viewgroup3);
        moreToolContainer3 = (LinearLayout) findViewById(R.id.more_tool_container3);
        postingsLayout = (ViewGroup) findViewById(R.id.postings_layout);
        postingsView = (TextView) findViewById(R.id.postings_container);
        postingsNewTagView = (ImageView) findViewById(R.id.postings_new_tag);

        // Every tool and share button routes to onClick, which finishes by hiding the panel. The
        // background area gets its own listener below.
        backgroundPlayView.setOnClickListener(this);
        forwardView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        smallWindowView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        timelineView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
        baiduhiView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        videoShowShareView.setOnClickListener(this);
        videoShowMenuView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        unlikeView.setOnClickListener(this);
        promoteView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        appealView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        bindingStoreView.setOnClickListener(this);
        unbindingStoreView.setOnClickListener(this);
        screenProjectionView.setOnClickListener(this);

        postingsView.setOnClickListener(this);

        // The dark theme applies when either the caller's flag or the current night skin is on,
        // even if darkMode itself stayed false. The light look comes from the inflated layout, so
        // there is no light call here.
        if (darkMode || SkinManager.getInstance().isNightMode()) {
            applyDarkTheme();
        }
        updateButtonVisibility();

        // A tap on the empty area above the sheet only hides it; it logs nothing and sends nothing
        // to a listener.
        shareBgPart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerCallBack != null) {
                    controllerCallBack.hide();
                }
            }
        });

        // The cancel button has no case in onClick's switch, so a tap on it reaches only the
        // closing hide call.
        cancelView.setOnClickListener(this);

        // 分享广告
        String shareAdInfo = Preference.getShareAdInfo();
        // The ad comes from a JSON string stored in preferences. An empty string hides the ad
        // layout and skips all ad handling.
        if (!TextUtils.isEmpty(shareAdInfo)) {
            SplashActivityInfo info = SplashActivityInfo.fromJson(shareAdInfo);
            // An ad that jumps to the SMS-login scheme marks the panel as a login prompt and
            // subscribes it to EventBus, so a type-13020 event can hide the ad.
            if (info.jumpUrl.contains("baidulazymelon://action/loginSMS")) {
                loginPending = true;
                EventBus.getDefault().register(this);
            }
            // A login ad is pointless for a user who is logged in, so its picture is blanked,
            // which hides it just below, and the stored ad is cleared so later panels skip it.
            if (loginPending && UserEntity.get().isLogin()) {
                info.picUrl = "";
                Preference.setShareAdInfo(null);
            }
            if (TextUtils.isEmpty(info.picUrl)) {
                shareAdLayout.setVisibility(GONE);
            } else {
                // Both bounds are inclusive and in seconds. Example: startTime 1000 and endTime
                // 2000 show the ad at 1000, 1500 or 2000 and hide it at 2001.
                long currentTime = toSeconds(System.currentTimeMillis());
                if (info.startTime <= currentTime && currentTime <= info.endTime) {
                    // An IllegalStateException from the image load or the display log is
                    // swallowed. The click handlers are still set and the layout still becomes
                    // visible.
                    try {
                        // Centre-crops the picture, then rounds only its top corners with a 16dp
                        // radius.
                        MultiTransformation multi = new MultiTransformation(new CenterCrop(),
                                new RoundedCornersTransformation(DisplayUtils.dip2pix(mContext, 16), 0,
                                        RoundedCornersTransformation.CornerType.TOP));
                        HaokanGlide.with(shareAdImage.getContext()).load(info.picUrl).transition(new
                                DrawableTransitionOptions().crossFade(300)).apply(RequestOptions.bitmapTransform(multi)).into(shareAdImage);
                        KPILog.sendShareAdLog("display", mTag, info.title);
                    } catch (IllegalStateException e) {
                    }
                    // An ad tap logs a click only when the ad has a jump URL. It hides the panel
                    // only for panels opened from the ad flow; this handler starts no navigation.
                    shareAdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(info.jumpUrl)) {
                                KPILog.sendShareAdLog("click", mTag, info.title);
                            }
                            if (fromAdFlow && controllerCallBack != null) {
                                controllerCallBack.hide();
                            }
                        }
                    });
                    // Closing the ad clears the stored ad so later panels skip it, then hides it
                    // and resets the card's background to the current theme.
                    shareAdImageClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Preference.setShareAdInfo(null);
                            shareAdLayout.setVisibility(GONE);
                            if (darkMode) {
                                shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup_dark);
                            } else {
                                shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup);
                            }
                            KPILog.sendShareAdLog("close", mTag, info.title);
                        }
                    });
                    shareAdLayout.setVisibility(VISIBLE);
                } else {
                    shareAdLayout.setVisibility(GONE);
                }
            }
        } else {
            shareAdLayout.setVisibility(GONE);
        }

        // Runs on every layout pass, but only in praise-share mode. A pending login prompt is torn
        // down once: the flag is cleared so later passes take the other path, the ad and EventBus
        // subscription go, the card gets the light background, and the callback hears
        // MODE_PRAISE_SHARE. Otherwise the callback hears it on each pass while the ad and the
        // praise entry are both visible.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (MODE_PRAISE_SHARE == getShareMode(ShareMorePopupView.this)) {
                    if (isLoginPending(ShareMorePopupView.this)) {
                        loginPending = false;
                        Preference.setShareAdInfo(null);
                        EventBus.getDefault().unregister(ShareMorePopupView.this);
                        shareAdLayout.setVisibility(GONE);
                        shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup);
                        if (callback != null) {
                            callback.onMenuAction(MODE_PRAISE_SHARE);
                        }
                    } else if (getShareAdLayout(ShareMorePopupView.this).getVisibility() == View.VISIBLE && isPraiseInfoVisible()) {
                        if (callback != null) {
                            callback.onMenuAction(MODE_PRAISE_SHARE);
                        }
                    }
                }
            }
        });

        // Stays empty when there is no video.
        String videoType = "";
        if (null != mVideoEntity) {
            videoType = mVideoEntity.videoType;
        }
        // Example: empty source with mode 1 logs "more_zone", and with mode 0 logs "share_zone".
        // Ad-flow panels log the entity's source as is, even when it is empty.
        String source;
        if (fromAdFlow) {
            source = mShareEntity.source;
        } else {
            source = mShareEntity.source;
            if (TextUtils.isEmpty(source)) {
                if (mode != 0) {
                    source = "more_zone";
                } else {
                    source = "share_zone";
                }
            }
        }
        KPILog.sendMessageShareZone("share_zone", mTab, mTag, source, videoType, mShareEntity.activeId);
        // A second, mostly blank log marks that a login prompt was shown.
        if (loginPending) {
            KPILog.sendMessageShareZone("login_panel", "", "", source, "", "");
        }

        // The entrance plays as soon as the panel is built; onPopupShow only makes it visible
        // again.
        playEnterAnimation();
        // The live modes override the backdrop colour set by applyDarkTheme with transparent. This
        // must follow theming or the theme would overwrite it.
        if (null != mContext && (mode == MODE_LIVE_SHARE || mode == MODE_LIVE_PLAY)) {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, com.baidu.crius.R.color.transparent));
        }
    }

    /**
     * Divider bound in initView. Nearly every branch of updateButtonVisibility hides it; the ones
     * that skip it leave the inflated default.
     */
    public View partingLine;

    /**
     * Each branch sets only some views; the rest keep whatever the inflated layout gave them. For
     * every mode except the two GUANGQUAN ones, a common pass then runs: hideCommonButtons
     * overrides the branch for inactive videos, the promotion display is logged, and speed,
     * small-window, background-play, projection and posting buttons are settled in that order.
     */
    private void updateButtonVisibility() {
        if (MODE_SHARE_VIDEO == mode || MODE_PLAY_SHARE == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);

            // The promotion entry needs its switch, a normal video status and a URL; see
            // isPayPromotionVisible.
            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            // The "new" badge stays until the praise button is tapped once, since that tap stores
            // the clicked flag.
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            deleteView.setVisibility(View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_VIDEO_SHOW == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);
            promoteView.setVisibility(GONE);
            praiseLayout.setVisibility(GONE);
            // The video-show tool appears only when the share entity asks for it, and each such
            // appearance is logged with the vid.
            if (mShareEntity.isShowVideoShow) {
                videoShowMenuView.setVisibility(View.VISIBLE);
                KPILog.sendMiniDetailCrbtMenuShow(mShareEntity.vid);
            } else {
                videoShowMenuView.setVisibility(View.GONE);
            }
            videoShowShareView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            downloadView.setVisibility(GONE);
            deleteView.setVisibility(GONE);
        } else if (MODE_MINI_SHARE == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);
            promoteView.setVisibility(GONE);
            praiseLayout.setVisibility(GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            downloadView.setVisibility(GONE);
            deleteView.setVisibility(GONE);
            reportView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_DETAIL_CRBT == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);
            promoteView.setVisibility(GONE);
            praiseLayout.setVisibility(GONE);
            if (mShareEntity.isShowVideoShow) {
                videoShowMenuView.setVisibility(View.VISIBLE);
                KPILog.sendMiniDetailCrbtMenuShow(mShareEntity.vid);
            } else {
                videoShowMenuView.setVisibility(View.GONE);
            }
            videoShowShareView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
        } else if (MODE_PRAISE_SHARE == mode) {
            partingLine.setVisibility(View.GONE);
            moreViewGroup.setVisibility(View.VISIBLE);

            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_PRAISE_NO_COLLECT == mode) {
            unlikeView.setVisibility(GONE);
            reportView.setVisibility(GONE);
            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            screenProjectionView.setVisibility(View.GONE);
        } else if (MODE_SHARE_SIMPLE == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);
            promoteView.setVisibility(View.GONE);
            praiseNewTagView.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            deleteView.setVisibility(GONE);
            unlikeView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_SHARE_PLAIN == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);
            promoteView.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            deleteView.setVisibility(GONE);
            unlikeView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            downloadView.setVisibility(GONE);
            collectView.setVisibility(View.GONE);
        } else if (MODE_WORKS == mode || MODE_WORKS_VIDEO_SET == mode) {
            if (MODE_WORKS == mode) {
                shareContainer.setVisibility(VISIBLE);
                moreViewGroup.setVisibility(GONE);
            } else if (MODE_WORKS_VIDEO_SET == mode) {
                shareContainer.setVisibility(GONE);
                moreViewGroup.setVisibility(VISIBLE);
            }
            if ("video_set".equals(mVideoEntity.worksVideoEntity.getProductionType())) {
                collectView.setVisibility(GONE);
                partingLine.setVisibility(GONE);
                promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
                boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
                praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
                praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

                videoShowShareView.setVisibility(View.GONE);
                videoShowMenuView.setVisibility(View.GONE);
                unlikeView.setVisibility(View.GONE);

                deleteView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(GONE);
                reportView.setVisibility(View.GONE);
            } else if ("publish".equals(mVideoEntity.worksVideoEntity.getProductionStatus())) {// 已发布
                collectView.setVisibility(GONE);
                partingLine.setVisibility(GONE);

                promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
                boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
                praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
                praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

                videoShowShareView.setVisibility(View.GONE);
                videoShowMenuView.setVisibility(View.GONE);
                unlikeView.setVisibility(View.GONE);

                deleteView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);

                // A bound work offers unbinding; an unbound work with a binding scheme offers
                // binding; otherwise neither appears. Each shown entry logs a display with loc
                // "more_zone".
                if (mVideoEntity.worksVideoEntity != null) {
                    if (mVideoEntity.worksVideoEntity.isBinding()) {
                        bindingStoreView.setVisibility(View.GONE);
                        unbindingStoreView.setVisibility(View.VISIBLE);
                        List<AbstractMap.SimpleEntry<String,String>> ext = new ArrayList<>();
                        ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "more_zone"));
                        KPILog.sendCommonPackLog("display", "un_binding_goods", "my", "", ext);
                    } else if (!TextUtils.isEmpty(mVideoEntity.worksVideoEntity.getBindingScheme())) {
                        unbindingStoreView.setVisibility(View.GONE);
                        bindingStoreView.setVisibility(View.VISIBLE);
                        List<AbstractMap.SimpleEntry<String,String>> ext = new ArrayList<>();
                        ext.add(new AbstractMap.SimpleEntry<String, String>("loc", "more_zone"));
                        KPILog.sendCommonPackLog("display", "binding_goods", "my", "", ext);
                    } else {
                        bindingStoreView.setVisibility(View.GONE);
                        unbindingStoreView.setVisibility(View.GONE);
                    }
                } else {
                    bindingStoreView.setVisibility(View.GONE);
                    unbindingStoreView.setVisibility(View.GONE);
                }

                if ("media_video".equals(mVideoEntity.worksVideoEntity.getProductionType())) {
                    withdrawView.setVisibility(View.VISIBLE);
                }
            } else if ("rejected".equals(mVideoEntity.worksVideoEntity.getProductionStatus())) {//审核未通过
                shareContainer.setVisibility(View.GONE);
                collectView.setVisibility(GONE);
                partingLine.setVisibility(GONE);
                promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
                boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
                praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
                praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

                videoShowShareView.setVisibility(View.GONE);
                videoShowMenuView.setVisibility(View.GONE);
                unlikeView.setVisibility(View.GONE);

                deleteView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(GONE);
                reportView.setVisibility(View.GONE);

                appealView.setVisibility(View.VISIBLE);
            } else if ("withdraw".equals(mVideoEntity.worksVideoEntity.getProductionStatus())) { //已撤回
                shareContainer.setVisibility(View.GONE);
                collectView.setVisibility(GONE);
                partingLine.setVisibility(GONE);
                promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
                boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
                praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
                praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

                videoShowShareView.setVisibility(View.GONE);
                videoShowMenuView.setVisibility(View.GONE);
                unlikeView.setVisibility(View.GONE);

                deleteView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
            } else if ("audit".equals(mVideoEntity.worksVideoEntity.getProductionStatus())) {// 审核中
                shareContainer.setVisibility(View.GONE);
                collectView.setVisibility(GONE);
                partingLine.setVisibility(GONE);
                promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
                boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
                praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
                praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

                videoShowShareView.setVisibility(View.GONE);
                videoShowMenuView.setVisibility(View.GONE);
                unlikeView.setVisibility(View.GONE);

                deleteView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(GONE);
                reportView.setVisibility(View.GONE);
            }
            // A show type of 2 hides download whichever status branch ran.
            if (mVideoEntity.worksVideoEntity.getVideoShowType() == 2){
                downloadView.setVisibility(GONE);
            }
            updateCollectButton();
        } else if (MODE_WORKS_COLLECT == mode) {
            collectView.setVisibility(VISIBLE);
            partingLine.setVisibility(GONE);

            moreViewGroup.setVisibility(View.VISIBLE);
            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);

            deleteView.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
            reportView.setVisibility(GONE);
            // Download is hidden for videoType "2" or a "collection" template; otherwise it is
            // shown.
            if ("2".equals(mVideoEntity.videoType) || "collection".equals(mVideoEntity.tplName)) {
                downloadView.setVisibility(View.GONE);
            }
            updateCollectButton();
        } else if (MODE_WORKS_DELETE == mode) {
            collectView.setVisibility(VISIBLE);
            partingLine.setVisibility(GONE);

            moreViewGroup.setVisibility(View.VISIBLE);
            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);

            deleteView.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.VISIBLE);
            reportView.setVisibility(GONE);
            if ("2".equals(mVideoEntity.videoType)) {
                downloadView.setVisibility(View.GONE);
            }
            updateCollectButton();
        } else if (MODE_WORKS_DELETE_ONLY == mode) {
            shareContainer.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            partingLine.setVisibility(GONE);

            moreViewGroup.setVisibility(View.VISIBLE);
            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);

            deleteView.setVisibility(View.VISIBLE);
            downloadView.setVisibility(GONE);
            reportView.setVisibility(GONE);
            forwardView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_WORKS_SAVE == mode) {//只有删除和保存
            shareContainer.setVisibility(View.GONE);
            collectView.setVisibility(GONE);
            partingLine.setVisibility(GONE);

            moreViewGroup.setVisibility(View.VISIBLE);
            promoteView.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);

            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);

            deleteView.setVisibility(View.VISIBLE);
            downloadView.setVisibility(GONE);
            reportView.setVisibility(GONE);
            saveView.setVisibility(View.VISIBLE);
            updateCollectButton();
        } else if (MODE_WORKS_REVIEW == mode) {
            moreViewGroup.setVisibility(VISIBLE);

            deleteView.setVisibility(View.VISIBLE);
            partingLine.setVisibility(GONE);
            promoteView.setVisibility(View.GONE);
            praiseNewTagView.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_WORKS_SIMPLE == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(View.VISIBLE);
            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            deleteView.setVisibility(View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);
            downloadView.setVisibility(GONE);
            collectView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_WORKS_PLAIN == mode) { //不能下载
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(View.VISIBLE);

            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);

            deleteView.setVisibility(GONE);
            downloadView.setVisibility(GONE);
            collectView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_WORKS_NO_SPEED == mode) { // 不能倍速
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(View.VISIBLE);

            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);

            deleteView.setVisibility(GONE);
            updateCollectButton();
        } else if (MODE_WORKS_WITHDRAW == mode) {
            shareContainer.setVisibility(View.GONE);

            partingLine.setVisibility(GONE);
            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            praiseLayout.setVisibility(View.GONE);

            collectView.setVisibility(GONE);
            downloadView.setVisibility(GONE);
            deleteView.setVisibility(GONE);
            forwardView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_WORKS_MINIMAL == mode) {
            shareContainer.setVisibility(View.GONE);

            promoteView.setVisibility(View.GONE);
            partingLine.setVisibility(GONE);
            praiseLayout.setVisibility(View.GONE);

            collectView.setVisibility(GONE);
            downloadView.setVisibility(GONE);
            deleteView.setVisibility(GONE);
            updateCollectButton();
        } else if (MODE_LIVE_SHARE == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);

            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            deleteView.setVisibility(View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_LIVE_PLAY == mode) {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(VISIBLE);

            promoteView.setVisibility(isPayPromotionVisible() ? View.VISIBLE : View.GONE);
            boolean clicked = Preference.isPraiseSharePanelNewTagClicked();
            praiseNewTagView.setVisibility(clicked ? View.GONE : View.VISIBLE);
            praiseLayout.setVisibility(isPraiseInfoVisible() ? View.VISIBLE : View.GONE);

            deleteView.setVisibility(View.GONE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            updateCollectButton();
        } else if (MODE_GUANGQUAN == mode) {
            shareContainer.setVisibility(VISIBLE);
            moreViewGroup.setVisibility(VISIBLE);
            partingLine.setVisibility(GONE);
            deleteView.setVisibility(VISIBLE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);
            promoteView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);
            withdrawView.setVisibility(View.GONE);
            appealView.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            screenProjectionView.setVisibility(View.GONE);
            smallWindowView.setVisibility(View.GONE);
            backgroundPlayView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
            postingsLayout.setVisibility(View.GONE);
        } else if (MODE_GUANGQUAN_MANAGE == mode) {
            shareContainer.setVisibility(View.GONE);
            moreViewGroup.setVisibility(VISIBLE);
            partingLine.setVisibility(GONE);
            deleteView.setVisibility(VISIBLE);
            videoShowShareView.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.GONE);
            promoteView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);
            withdrawView.setVisibility(View.GONE);
            appealView.setVisibility(View.GONE);
            copyView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            screenProjectionView.setVisibility(View.GONE);
            smallWindowView.setVisibility(View.GONE);
            backgroundPlayView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
            postingsLayout.setVisibility(View.GONE);
        } else if (MODE_FEED_PRAISE == mode) {
            moreViewGroup.setVisibility(VISIBLE);
            collectView.setVisibility(View.GONE);
            postingsLayout.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            promoteView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            praiseView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            moreViewGroup3.setVisibility(View.GONE);
            praiseNewTagView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            updateCollectButton();
        } else {
            partingLine.setVisibility(GONE);
            moreViewGroup.setVisibility(View.GONE);
            videoShowMenuView.setVisibility(View.GONE);
            if (mShareEntity.isShowVideoShow) {
                videoShowShareView.setVisibility(View.VISIBLE);
                KPILog.sendMiniDetailCrbtShareShow(mShareEntity.vid);
            } else {
                videoShowShareView.setVisibility(View.GONE);
            }
        }
        if (MODE_GUANGQUAN != mode && MODE_GUANGQUAN_MANAGE != mode) {
            hideCommonButtons();
            // Logging reads videoStatisticsEntity, so a video shown with promotion needs it set.
            if (mVideoEntity != null && promoteView.getVisibility() == View.VISIBLE) {
                KPILog.sendPayPromotionLog(true, UserEntity.get().isLogin(), mVideoEntity.videoStatisticsEntity.tab,
                        mVideoEntity.contentTag, mVideoEntity.vid, getContext().getString(R.string.more_pay_promotion_text));
            }
            updateSpeedButton();
            updateBackgroundPlayButton();
            updateProjectionButton();
            updatePostingsTag();
        }
    }

    /**
     * Needs projection enabled globally and a normal video. Then only the two share modes and the
     * two live modes show the button, logging the display. This runs after updateSpeedButton, so
     * it can hide the button that method forced visible in live modes.
     */
    private void updateProjectionButton() {
        if (!DlnaPlayer.getInstance().isScreenProjectionEnabled() || !VideoTypeUtils.isNormalVideo(mVideoEntity)) {
            screenProjectionView.setVisibility(View.GONE);
            return;
        }

        if (mode == MODE_SHARE_VIDEO || mode == MODE_PLAY_SHARE
                || mode == MODE_LIVE_SHARE || mode == MODE_LIVE_PLAY) {
            screenProjectionView.setVisibility(View.VISIBLE);
            ProjectionStats.sendDisplay("projection_screen_btn", mTab, mTag, "more_zone");
        } else {
            screenProjectionView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null video is needed. Live-share "video" items show the entry, with its badge until
     * tapped. A halo postings switch of "0" then hides entry and badge whatever the mode.
     */
    private void updatePostingsTag() {
        if (mVideoEntity == null) {
            return;
        }
        if (MODE_LIVE_SHARE == mode && "video".equals(mVideoEntity.videoType)) {
            postingsLayout.setVisibility(View.VISIBLE);
            boolean isShowNew = Preference.isPostingsShowNew();
            postingsNewTagView.setVisibility(isShowNew ? View.VISIBLE : View.GONE);
        }
        if (TextUtils.equals(HaloPrefs.getPostingsSwitch(), "0")) {
            postingsLayout.setVisibility(GONE);
            postingsNewTagView.setVisibility(GONE);
        }
    }

    /**
     * Needs the feature enabled and a video that can play in the background. Then the four share
     * and live modes show it, logging the display. The icon and text follow the switch: red text
     * and the "on" icon when on, theme text colour and the plain icon when off.
     * handleBackgroundPlay and changeSkin call it again to refresh.
     */
    private void updateBackgroundPlayButton() {
        if (backgroundPlayView == null) {
            return;
        }
        if (!BackgroundPlayConfig.isBackgroundPlayEnabled() || !BackgroundPlayManager.canPlayVideoInBackground(mVideoEntity)) {
            backgroundPlayView.setVisibility(View.GONE);
            return;
        }
        if (mode == MODE_SHARE_VIDEO || mode == MODE_LIVE_SHARE || mode == MODE_LIVE_PLAY || mode == MODE_PLAY_SHARE) {
            backgroundPlayView.setVisibility(VISIBLE);
            if (mVideoEntity != null) {
                BackgroundPlayStats.sendDisplayStat(mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
            }
            if (BackgroundPlayConfig.isBackgroundPlaySwitchOn()) {
                ImageLoaderUtil.setDrawableTop(mContext, backgroundPlayView, darkMode ? R.drawable.more_background_play_on_icon_dark : R.drawable.more_background_play_on_icon);
                backgroundPlayView.setTextColor(getNormalOnTextColor());
            } else {
                ImageLoaderUtil.setDrawableTop(mContext, backgroundPlayView, darkMode ? R.drawable.more_background_play_icon_dark : R.drawable.more_background_play_icon);
                backgroundPlayView.setTextColor(darkMode ? getDarkTextColor() : getNormalTextColor());
            }
        } else {
            backgroundPlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Computes two flags and shows or hides the speed and small-window buttons from them. Later
     * checks override earlier ones. Example: MODE_LIVE_SHARE forces both on, but a video of type
     * "live" then turns both off again.
     */
    private void updateSpeedButton() {
        boolean smallWindowEnabled = MODE_SHARE_VIDEO == mode;
        // Small window is offered only in MODE_SHARE_VIDEO, and only for a video with status -1
        // that is not in a double-column feed.
        if (mVideoEntity != null && (mVideoEntity.status != -1 || mVideoEntity.isFeedDoubleColumn)) {
            smallWindowEnabled = false;
        }
        boolean speedButtonEnabled = true;
        //以下模式不显示倍速按钮
        if (MODE_VIDEO_SHOW == mode || MODE_MINI_SHARE == mode || MODE_WORKS == mode
                || MODE_WORKS_COLLECT == mode || MODE_WORKS_DELETE == mode
                || MODE_WORKS_SAVE == mode || MODE_WORKS_SIMPLE == mode
                || MODE_WORKS_PLAIN == mode || MODE_WORKS_NO_SPEED == mode
                || MODE_WORKS_REVIEW == mode || MODE_WORKS_VIDEO_SET == mode || MODE_SHARE_NO_SPEED == mode) {
            speedButtonEnabled = false;
        }
        //分享的视频不是正在播放的视频时不显示
        if (mContext != null && mContext instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) mContext;
            VideoEntity videoEntity = activity.getHkVideoView() != null
                    ? activity.getHkVideoView().getVideoEntity() : null;
            if (videoEntity == null
                    || TextUtils.isEmpty(videoEntity.vid)) {
                speedButtonEnabled = false;
                smallWindowEnabled = false;
            } else if (mVideoEntity == null || !mVideoEntity.vid.equals(videoEntity.vid)) {
                speedButtonEnabled = false;
                smallWindowEnabled = false;
            }
        }
        // Forces projection and background play visible in live modes; the projection and
        // background-play passes that run later can still hide them.
        if (MODE_LIVE_SHARE == mode || MODE_LIVE_PLAY == mode) {
            screenProjectionView.setVisibility(VISIBLE);
            backgroundPlayView.setVisibility(VISIBLE);
            smallWindowEnabled = true;
            speedButtonEnabled = true;
        }
        if (mVideoEntity == null || "live".equals(mVideoEntity.type)
                || "mv".equals(mVideoEntity.type) || mVideoEntity.isFeedSmallVideo) {// MV 不支持倍速
            speedButtonEnabled = false;
            smallWindowEnabled = false;
        }
        // Both are off while an ad player is playing, or while a small window is already showing
        // or the global flag holder is enabled.
        if (HkVideoManager.getInstance().getAdPlayer() != null && HkVideoManager.getInstance().getAdPlayer().isPlaying()) {
            speedButtonEnabled = false;
            smallWindowEnabled = false;
        }
        SmallWindowManager.getHkVideoView();
        if (HkVideoView.isSmallWindowShowing() || FlagHolder.getInstance().isEnabled()) {
            speedButtonEnabled = false;
            smallWindowEnabled = false;
        }
        //动态页没有小窗播放
        if (IndexImmersiveMode.isEnabledByDefault() && "feed".equals(mPageEntry)) {
            smallWindowEnabled = false;
        }
        smallWindowView.setVisibility(smallWindowEnabled ? View.VISIBLE : View.GONE);
        // The stored index selects the icon from the table for the current theme; it must fall
        // within the five entries.
        int index = SpeedSettings.getInstance().getSpeedIndex();
        int iconId = darkMode ? speedIconsDark[index]:speedIconsNormal[index];
        Drawable drawable = getResources().getDrawable(iconId);
        speedView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        speedView.setVisibility(speedButtonEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets dark icons and text colours for most buttons, plus the dark card and cancel styling.
     * Speed and background play are not covered: their update methods choose those icons. The
     * backdrop gets color_bg11 only under a night skin with the ad enabled, otherwise transparent.
     */
    private void applyDarkTheme() {
        ImageLoaderUtil.setDrawableTop(mContext, videoShowShareView, R.drawable.more_video_show_icon);
        ImageLoaderUtil.setDrawableTop(mContext, videoShowMenuView, R.drawable.more_video_show_icon);
        ImageLoaderUtil.setDrawableTop(mContext, collectView, R.drawable.more_collect_icon_dark);//收藏
        ImageLoaderUtil.setDrawableTop(mContext, unlikeView, R.drawable.more_unlike_icon_dark);//不喜欢
        ImageLoaderUtil.setDrawableTop(mContext, promoteView, R.drawable.more_promote_icon_dark);//推广
        ImageLoaderUtil.setDrawableTop(mContext, downloadView, R.drawable.more_download_icon_dark);//下载
        ImageLoaderUtil.setDrawableTop(mContext, reportView, R.drawable.more_report_icon_dark);//举报
        ImageLoaderUtil.setDrawableTop(mContext, deleteView, R.drawable.more_delete_icon_dark);//删除
        ImageLoaderUtil.setDrawableTop(mContext, saveView, R.drawable.more_save_icon_dark);//保存视频

        ImageLoaderUtil.setDrawableTop(mContext, withdrawView, R.drawable.more_withdraw_icon_dark);//撤回
        ImageLoaderUtil.setDrawableTop(mContext, appealView, R.drawable.more_appeal_icon_dark);// 申诉

        ImageLoaderUtil.setDrawableTop(mContext, copyView, R.drawable.share_copy_icon_dark);//复制链接
        ImageLoaderUtil.setDrawableTop(mContext, moreView, R.drawable.share_more_icon_dark);//更多
        ImageLoaderUtil.setDrawableTop(mContext, praiseView, R.drawable.more_praise_icon_dark); //点赞
        ImageLoaderUtil.setDrawableTop(mContext, screenProjectionView, R.drawable.for_screen_dark);
        ImageLoaderUtil.setDrawableTop(mContext, smallWindowView, R.drawable.more_smallwindow_icon_dark);

        if (null == videoShowShareView) {
            return;
        }
        videoShowShareView.setTextColor(getDarkTextColor());
        videoShowMenuView.setTextColor(getDarkTextColor());

        collectView.setTextColor(getDarkTextColor());
        unlikeView.setTextColor(getDarkTextColor());
        promoteView.setTextColor(getDarkTextColor());
        downloadView.setTextColor(getDarkTextColor());
        reportView.setTextColor(getDarkTextColor());
        deleteView.setTextColor(getDarkTextColor());
        saveView.setTextColor(getDarkTextColor());
        withdrawView.setTextColor(getDarkTextColor());
        appealView.setTextColor(getDarkTextColor());
        praiseView.setTextColor(getDarkTextColor());

        copyView.setTextColor(getDarkTextColor());
        moreView.setTextColor(getDarkTextColor());
        weixinView.setTextColor(getDarkTextColor());
        timelineView.setTextColor(getDarkTextColor());
        qqView.setTextColor(getDarkTextColor());
        qzoneView.setTextColor(getDarkTextColor());
        sinaView.setTextColor(getDarkTextColor());
        baiduhiView.setTextColor(getDarkTextColor());
        speedView.setTextColor(getDarkTextColor());
        smallWindowView.setTextColor(getDarkTextColor());
        screenProjectionView.setTextColor(getDarkTextColor());

        shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup_dark);
        cancelView.setBackgroundResource(R.drawable.bg_bottom_popup_cancel_dark);
        cancelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        if (SkinManager.getInstance().isNightMode() && shareAdEnabled) {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bg11));
        } else {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }

    /**
     * Light mirror of applyDarkTheme. changeSkin, its only caller here, clears darkMode first, so
     * the first backdrop branch is not reached from there. changeSkin also repaints the backdrop
     * right after this returns.
     */
    private void applyLightTheme() {
        ImageLoaderUtil.setDrawableTop(mContext, videoShowShareView, R.drawable.more_video_show_icon);
        ImageLoaderUtil.setDrawableTop(mContext, videoShowMenuView, R.drawable.more_video_show_icon);
        ImageLoaderUtil.setDrawableTop(mContext, collectView, R.drawable.more_collect_icon);
        ImageLoaderUtil.setDrawableTop(mContext, unlikeView, R.drawable.more_unlike_icon);
        ImageLoaderUtil.setDrawableTop(mContext, promoteView, R.drawable.more_promote_icon);
        ImageLoaderUtil.setDrawableTop(mContext, downloadView, R.drawable.more_download_icon);
        ImageLoaderUtil.setDrawableTop(mContext, reportView, R.drawable.image_20);
        ImageLoaderUtil.setDrawableTop(mContext, deleteView, R.drawable.more_delete_icon);
        ImageLoaderUtil.setDrawableTop(mContext, saveView, R.drawable.more_save_icon);

        ImageLoaderUtil.setDrawableTop(mContext, withdrawView, R.drawable.more_withdraw_icon);
        ImageLoaderUtil.setDrawableTop(mContext, appealView, R.drawable.more_appeal_icon);

        ImageLoaderUtil.setDrawableTop(mContext, copyView, R.drawable.share_copy_icon);
        ImageLoaderUtil.setDrawableTop(mContext, moreView, R.drawable.share_more_icon);
        ImageLoaderUtil.setDrawableTop(mContext, praiseView, R.drawable.more_praise_icon); //点赞
        ImageLoaderUtil.setDrawableTop(mContext, screenProjectionView, R.drawable.for_screen);
        ImageLoaderUtil.setDrawableTop(mContext, smallWindowView, R.drawable.more_smallwindow_icon);

        videoShowShareView.setTextColor(getNormalTextColor());
        videoShowMenuView.setTextColor(getNormalTextColor());

        collectView.setTextColor(getNormalTextColor());
        unlikeView.setTextColor(getNormalTextColor());
        promoteView.setTextColor(getNormalTextColor());
        downloadView.setTextColor(getNormalTextColor());
        reportView.setTextColor(getNormalTextColor());
        deleteView.setTextColor(getNormalTextColor());
        saveView.setTextColor(getNormalTextColor());
        withdrawView.setTextColor(getNormalTextColor());
        appealView.setTextColor(getNormalTextColor());
        praiseView.setTextColor(getNormalTextColor());

        copyView.setTextColor(getNormalTextColor());
        moreView.setTextColor(getNormalTextColor());
        weixinView.setTextColor(getNormalTextColor());
        timelineView.setTextColor(getNormalTextColor());
        qqView.setTextColor(getNormalTextColor());
        qzoneView.setTextColor(getNormalTextColor());
        sinaView.setTextColor(getNormalTextColor());
        baiduhiView.setTextColor(getNormalTextColor());
        speedView.setTextColor(getNormalTextColor());
        smallWindowView.setTextColor(getNormalTextColor());
        screenProjectionView.setTextColor(getNormalTextColor());

        shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup);
        cancelView.setBackgroundResource(R.drawable.bg_bottom_popup_cancel);
        cancelView.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_black_selector));

        if (darkMode && shareAdEnabled) {
            popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, com.baidu.crius.R.color.transparent));
        } else {
            if (mode == MODE_LIVE_SHARE || mode == MODE_LIVE_PLAY) {
                popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, com.baidu.crius.R.color.transparent));
            } else {
                popWinLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_60));
            }
        }
    }

    /**
     * ARGB white with alpha 0xB3, a partly transparent white for text on the dark card.
     */
    private int getDarkTextColor() {
        return Color.parseColor("#B3FFFFFF");
    }

    private int getNormalTextColor() {
        return Color.BLACK;
    }

    /**
     * Red text marks the background-play button as switched on.
     */
    private int getNormalOnTextColor() {
        return Color.parseColor("#FF4141");
    }

    /**
     * A video whose status is not -1 loses the share row, download, collect and forward, whatever
     * the mode branch set. A null video keeps them.
     */
    private void hideCommonButtons() {
        if (mVideoEntity != null && mVideoEntity.status != -1) {
            shareContainer.setVisibility(GONE);
            downloadView.setVisibility(GONE);
            collectView.setVisibility(GONE);
            forwardView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing without a video. Collected shows "cancel collection" in MODE_WORKS_COLLECT and
     * "already collected" elsewhere; not collected shows the plain collect entry. Icons follow
     * darkMode. It also resets the download label.
     */
    private void updateCollectButton() {
        if (mVideoEntity == null) {
            return;
        }
        if (collected) {
            if (MODE_WORKS_COLLECT == mode) { //已收藏模式下，显示为取消收藏
                ImageLoaderUtil.setDrawableTop(mContext, collectView,
                        darkMode ? R.drawable.more_cancel_collect_icon_dark : R.drawable.more_cancel_collect_icon);
                collectView.setText(mContext.getString(R.string.more_cancel_collection_text));
            } else {
                ImageLoaderUtil.setDrawableTop(mContext, collectView,
                        darkMode ? R.drawable.more_already_collect_icon_dark : R.drawable.more_already_collect_icon);
                collectView.setText(mContext.getString(R.string.more_already_collection_text));
            }
        } else {
            ImageLoaderUtil.setDrawableTop(mContext, collectView,
                    darkMode ? R.drawable.more_collect_icon_dark : R.drawable.more_collect_icon);
            collectView.setText(mContext.getString(R.string.more_collection_text));
        }
        downloadView.setText(mContext.getString(R.string.more_download_text));
    }


    // convert timestamp unit from ms to second.
    private long toSeconds(long timestamp) {
        // Drops the last three decimal digits, which for a positive value equals dividing by 1000.
        // Example: 123456789 becomes 123456. "123" leaves an empty string, and "12" gives a
        // negative end index; both throw inside the try, so the method returns 0.
        String t = String.valueOf(timestamp);
        long s = 0;
        try {
            s = Long.parseLong(t.substring(0, t.length() - 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The cancel button slides up 100dp while fading from 0.3 to 1 over 250ms. Share and tool
     * items ride spring chains from an 80dp offset down to 0. Only the chain's control spring gets
     * an end value; SpringChain moves the others after it in turn.
     */
    private void playEnterAnimation() {
        int itemSize = DisplayUtils.dip2pix(mContext, 80);
        TranslateAnimation animCancel = new TranslateAnimation(0, 0, DisplayUtils.dip2pix(mContext, 100), 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1F);
        AnimationSet animationSetCancel = new AnimationSet(false);
        animationSetCancel.setDuration(250);
        animationSetCancel.addAnimation(alphaAnimation);
        animationSetCancel.addAnimation(animCancel);
        cancelView.setAnimation(animationSetCancel);
        animationSetCancel.startNow();

        SpringChain springChain1 = SpringChain.create(170, 12, 170, 12);
        // Takes the first five children of the share row and casts each to TextView, so the row
        // needs at least five TextView children.
        for (int i = 0; i < 5; ++i) {
            final TextView child = (TextView) shareContainer.getChildAt(i);
            springChain1.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    child.setTranslationY((float) spring.getCurrentValue());
                }
            });
        }

        List<Spring> springs1 = springChain1.getAllSprings();
        // Every spring starts at the offset, so items are first drawn pushed down, then settle as
        // the chain runs.
        for (int i = 0; i < springs1.size(); i++) {
            springs1.get(i).setCurrentValue(itemSize);
        }
        springChain1.setControlSpringIndex(0).getControlSpring().setEndValue(0);

        SpringChain springChain2 = SpringChain.create(170, 12, 170, 12);
        // In these modes up to five visible tool items animate; hidden ones are skipped so the
        // chain ripples across what the user sees.
        if (MODE_SHARE_VIDEO == mode || MODE_SHARE_SIMPLE == mode || MODE_VIDEO_SHOW == mode || MODE_MINI_SHARE == mode
                || MODE_PLAY_SHARE == mode || MODE_LIVE_SHARE == mode || MODE_LIVE_PLAY == mode) {
            int visibleCount = 0;
            for (int i = 0; i < moreToolContainer.getChildCount(); i++) {
                final View child = moreToolContainer.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    ++visibleCount;
                    springChain2.addSpring(new SimpleSpringListener() {
                        @Override
                        public void onSpringUpdate(Spring spring) {
                            child.setTranslationY((float) spring.getCurrentValue());
                        }
                    });
                }
                // Checked after each child, so the loop stops once the fifth visible child is
                // added.
                if (visibleCount >= 5) {
                    break;
                }
            }
            List<Spring> springs2 = springChain2.getAllSprings();
            for (int i = 0; i < springs2.size(); i++) {
                springs2.get(i).setCurrentValue(itemSize);
            }
            springChain2.setControlSpringIndex(0).getControlSpring().setEndValue(0);
        } else if (MODE_DETAIL_CRBT == mode) {
            final View child = moreToolContainer.findViewById(R.id.delete_container);
            springChain2.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    child.setTranslationY((float) spring.getCurrentValue());
                }
            });
            List<Spring> springs2 = springChain2.getAllSprings();
            for (int i = 0; i < springs2.size(); i++) {
                springs2.get(i).setCurrentValue(itemSize);
            }
            springChain2.setControlSpringIndex(0).getControlSpring().setEndValue(0);
        }
    }

    /**
     * Slides the card, and the ad when visible, down 240dp over 200ms. The alpha part runs from 1
     * to 1, so they do not fade. The backdrop fades from 1 to 0 over the same 200ms.
     * finishListener fires when the shared set ends. The dispatcher key is dropped here; EventBus
     * and skin listening wait for unregisterListeners.
     */
    public void playExitAnimation(final AnimationFinishListener finishListener) {
        int itemSize = DisplayUtils.dip2pix(mContext, 240);
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, itemSize);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(200);
        animationSet.addAnimation(anim);
        animationSet.addAnimation(alphaAnimation);
        // Clearing first removes any running entrance animation so the exit set replaces it.
        shareLayout.clearAnimation();
        shareLayout.setAnimation(animationSet);
        // One AnimationSet is attached to both card and ad so they move together. startNow runs
        // only in this branch; otherwise the set starts on the card's next drawn frame,
        // Animation's default start.
        if (shareAdLayout.getVisibility() == View.VISIBLE) {
            shareAdLayout.clearAnimation();
            shareAdLayout.setAnimation(animationSet);
            animationSet.startNow();
        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AlphaAnimation butAlpha = new AlphaAnimation(1F, 0F);
        butAlpha.setDuration(200);
        popWinLayout.clearAnimation();
        popWinLayout.setAnimation(butAlpha);
        butAlpha.startNow();
        DataDispatcher.getInstance().unregister(2202, this);
    }

    /**
     * Ignored when the ad is disabled. After the theme methods run, the collect and
     * background-play buttons are refreshed, since those methods reset the collect icon and leave
     * background play to its own update. The backdrop colour set here replaces the one the theme
     * method chose. Any exception is swallowed, leaving the panel partly restyled.
     */
    @Override
    public void changeSkin(boolean isDark) {
        if (!shareAdEnabled) {
            return;
        }
        this.darkMode = isDark;
        try {
            if (isDark) {
                applyDarkTheme();
                popWinLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg11));
            } else {
                applyLightTheme();
                popWinLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_black_60));
            }
            updateCollectButton();
            updateBackgroundPlayButton();
        } catch (Exception e) {
        }

    }

    /**
     * Set by the owner after construction; until then taps and dismissals cannot hide the panel.
     */
    public void setControllerCallBack(PopupController callBack) {
        controllerCallBack = callBack;
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    public void setOnShareClickListener(ShareManager.ShareActionListener listener) {
        shareClickListener = listener;
    }

    public void setOnMoreToolClickListener(ShareManager.VideoActionListener listener) {
        moreToolClickListener = listener;
    }

    /** Told when the copy-link or the system-share tool is clicked (MoreOperationTools). */
    public interface MoreToolClickListener {
        /**
         * Receives the tool constant from MoreOperationTools, the share entity and the current
         * collected flag.
         */
        void onResult(int tool, ShareEntity entity, boolean favored);
    }

    /**
     * Notified after the share listener by the copy-link and system-share taps only.
     */
    public MoreToolClickListener toolResultListener;

    /**
     * Overload of the VideoActionListener setter, picked by argument type; a bare null argument is
     * ambiguous and needs a cast.
     */
    public void setOnMoreToolClickListener(MoreToolClickListener listener) {
        toolResultListener = listener;
    }

    /**
     * Picks the action from the tapped view's id, tells the matching listener, then hides the
     * panel through the controller for every tap, including cancel and ids with no case. Share
     * taps also go through reportShareClick, which reports only in MODE_GUANGQUAN.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.for_screen_container:
                if (mVideoEntity != null) {
                    DlnaPlayer.getInstance().postEntityEvent(mVideoEntity);
                    ProjectionStats.sendButtonClick(mTab, mTag, "more_zone");
                }
                break;
            // Posts a TabParamBuilder of type 10002 on the default EventBus for whoever handles
            // the small window.
            case R.id.small_window_container:
                EventBus.getDefault().post(new TabParamBuilder().setType(10002));
                break;
            case R.id.speed_container:
                // Any open speed dialog is replaced. The panel is hidden by the closing hide call
                // right after the dialog shows, and again when the dialog finishes.
                if (null != speedDialog && speedDialog.isShowing()) {
                    speedDialog.dismiss();
                    speedDialog = null;
                }
                speedDialog = new VideoSpeedDialog(mContext);
                speedDialog.show();
                speedDialog.dismissWithCallback(new VideoSpeedDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (controllerCallBack != null) {
                            controllerCallBack.hide();
                        }
                    }
                });
                break;
            // Sends the same WeChat share as the WeChat button but records no report.
            case R.id.forward_container:
                if (shareClickListener != null) {
                    shareClickListener.onWeixinShare(mShareEntity);
                }
                break;
            case R.id.weixin_container:
                if (shareClickListener != null) {
                    shareClickListener.onWeixinShare(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.sharetoweixinfriend), mShareEntity);
                }
                break;
            case R.id.timeline_container:
                if (shareClickListener != null) {
                    shareClickListener.onWeixinTimelineShare(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.sharetoweixincicle), mShareEntity);
                }
                break;
            case R.id.qq_container:
                if (shareClickListener != null) {
                    shareClickListener.onQQShare(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.sharetoqq), mShareEntity);
                }
                break;
            case R.id.qzone_container:
                if (shareClickListener != null) {
                    shareClickListener.onQZoneShare(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.sharetoqqzone), mShareEntity);
                }
                break;
            case R.id.sina_container:
                if (shareClickListener != null) {
                    shareClickListener.onWeiboShare(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.sharetoweibo), mShareEntity);
                }
                break;
            case R.id.baiduhi_container:
                if (shareClickListener != null) {
                    shareClickListener.onHiShare(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.sharetohi), mShareEntity);
                }
                break;
            case R.id.copy_container:
                if (shareClickListener != null) {
                    shareClickListener.onCopyLink(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.sharetocopy), mShareEntity);
                }
                if (toolResultListener != null) {
                    toolResultListener.onResult(MoreOperationTools.TOOL_COPYLINK, mShareEntity, collected);
                }
                break;
            case R.id.more_container:
                if (shareClickListener != null) {
                    shareClickListener.onSystemShare(mShareEntity);
                    reportShareClick(mode, v.getContext().getString(R.string.more), mShareEntity);
                }
                if (toolResultListener != null) {
                    toolResultListener.onResult(MoreOperationTools.TOOL_SYSTEM_SHARE, mShareEntity, collected);
                }
                break;
            case R.id.video_show_share_container:
                if (shareClickListener != null) {
                    shareClickListener.onSaveImage(mShareEntity);
                }
                break;
            case R.id.video_show_menu_container:
                if (moreToolClickListener != null && mVideoEntity != null && mShareEntity != null) {
                    moreToolClickListener.onShareToolResult(mVideoEntity, mShareEntity.videoShowUrl);
                }
                break;
            case R.id.collect_container:
                // Flips the local flag before notifying, so the listener receives the new state: a
                // collected video yields false.
                if (moreToolClickListener != null && mVideoEntity != null) {
                    if (collected) {
                        collected = false;
                    } else {
                        collected = true;
                    }
                    moreToolClickListener.onFollowStateChanged(mVideoEntity, collected);
                }
                break;
            case R.id.unlike_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onFavoriteClicked(mVideoEntity);
                }
                break;
            // Marks the praise badge as seen so later panels hide it, before handing the video and
            // tag to the listener.
            case R.id.praise_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    Preference.setPraiseSharePanelNewTagClicked();
                    moreToolClickListener.onSharePlatformSelected(mVideoEntity, mTag);
                }
                break;
            case R.id.promote_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onRefreshClicked(mVideoEntity);
                }
                break;
            case R.id.download_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onShareCountUpdated(mVideoEntity);
                }
                break;
            case R.id.report_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onMoreClicked(mVideoEntity);
                }
                break;
            // Marks the posting badge as seen and hides it even when no listener or video is set.
            case R.id.postings_container:
                Preference.setPostingsShowNew();
                if (postingsNewTagView != null) {
                    postingsNewTagView.setVisibility(GONE);
                }
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onReportClicked(mVideoEntity);
                }
                break;
            // With a video, the listener gets onCommentClicked(video). In either GUANGQUAN mode it
            // also gets onCommentClicked(null), so a GUANGQUAN panel with a video makes two calls.
            case R.id.delete_container:
                if (null != moreToolClickListener && null != mVideoEntity) {
                    moreToolClickListener.onCommentClicked(mVideoEntity);
                }
                if (null != moreToolClickListener && (MODE_GUANGQUAN == mode || MODE_GUANGQUAN_MANAGE == mode)) {
                    moreToolClickListener.onCommentClicked(null);
                }
                break;
            case R.id.save_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onPlayClicked(mVideoEntity);
                }
                break;
            case R.id.ic_background_play:
                handleBackgroundPlay();
                break;
            case R.id.withdraw_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onLikeClicked(mVideoEntity);
                }
                break;
            case R.id.appeal_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onDislikeClicked(mVideoEntity);
                }
                break;
            case R.id.binding_store_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onCollectClicked(mVideoEntity);
                }
                break;
            case R.id.unbinding_store_container:
                if (moreToolClickListener != null && mVideoEntity != null) {
                    moreToolClickListener.onDownloadClicked(mVideoEntity);
                }
                break;
        }
        if (null != controllerCallBack) {
            controllerCallBack.hide();
        }
    }

    /**
     * Flips the stored switch, then repaints the button. The tip, the stat and the callback read
     * the switch afterwards. Example: off becomes on, giving the "on" tip and an "open" stat. On
     * HomeActivity the tip also shows on the player, with icon 3.
     */
    private void handleBackgroundPlay() {
        BackgroundPlayConfig.toggleBackgroundPlaySwitch();
        updateBackgroundPlayButton();
        if (mContext != null && mContext instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity.getHkVideoView() != null) {
                HkVideoView.showTip(activity.getHkVideoView(), 3, mContext.getResources().getString(BackgroundPlayConfig.isBackgroundPlaySwitchOn() ? R.string.background_play_on_tip : R.string.background_play_close_tip));
            }
        }
        if (mVideoEntity != null) {
            BackgroundPlayStats.sendClickStat(mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag, BackgroundPlayConfig.isBackgroundPlaySwitchOn() ? "open" : "close");
        }
        if (callback != null) {
            callback.onShowTip(3, mContext.getResources().getString(BackgroundPlayConfig.isBackgroundPlaySwitchOn() ? R.string.background_play_on_tip : R.string.background_play_close_tip));
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if (event.type == 13020) {
            if (null != shareAdLayout) {
                shareAdLayout.setVisibility(GONE);
                if (darkMode) {
                    shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup_dark);
                } else {
                    shareLayout.setBackgroundResource(R.drawable.bg_bottom_popup);
                }
            }
        }
    }

    /**
     * Called once the exit slide ends, so the owner can remove the panel.
     */
    public interface AnimationFinishListener {
        void onFinish();
    }

    /**
     * The popup window was shown (the panel played its entrance when it was built): the panel is
     * made visible again if an earlier exit hid it.
     */
    public void onPopupShow() {
        // Only resets visibility; the entrance animation ran at construction.
        setVisibility(VISIBLE);
    }

    /**
     * The popup window is closing: the panel drops its registrations.
     */
    public void onPopupDismiss() {
        // Does not touch the dispatcher key; playExitAnimation drops that.
        unregisterListeners();
    }

    /**
     * Needs the promotion switch on, a video_status of 0 and a non-empty promotion URL;
     * mVideoEntity must be non-null.
     */
    private boolean isPayPromotionVisible() {
        return Preference.isPayPromotionSwitchOn() && mVideoEntity.video_status == 0 && !TextUtils.isEmpty(Preference.getPayPromotionUrl());
    }

    /**
     * Needs the praise switch on, a video that allows praise and a non-empty jump URL prefix;
     * mVideoEntity must be non-null.
     */
    private boolean isPraiseInfoVisible() {
        return Preference.isPraiseInfoSwitchOn() && mVideoEntity.canPraise && !TextUtils.isEmpty(Preference.getPraiseInfoJumpUrlPrefix());
    }

    /**
     * Static accessors return the panel's fields directly; the layout listener uses several of
     * them.
     */
    public static String getVideoTag(ShareMorePopupView sharePopup) {
        return sharePopup.mTag;
    }

    public static int getShareMode(ShareMorePopupView sharePopup) {
        return sharePopup.mode;
    }

    public static PopupController getControllerCallBack(ShareMorePopupView sharePopup) {
        return sharePopup.controllerCallBack;
    }

    public static Context getPopupContext(ShareMorePopupView sharePopup) {
        return sharePopup.mContext;
    }

    public static boolean isLoginPending(ShareMorePopupView sharePopup) {
        return sharePopup.loginPending;
    }

    public static RelativeLayout getShareLayout(ShareMorePopupView popupView) {
        return popupView.shareLayout;
    }

    public static RelativeLayout getShareAdLayout(ShareMorePopupView popupView) {
        return popupView.shareAdLayout;
    }

    public static PopupCallback getCallback(ShareMorePopupView popupView) {
        return popupView.callback;
    }

    /**
     * EventBus is unregistered only when subscribed, because subscription happens only for a login
     * ad and the layout listener may already have removed it.
     */
    public void unregisterListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SkinManager.getInstance().removeSkinChangeListener(this);
    }

    /**
     * Answers to the 2202 requests sent by reportShareClick arrive here and are ignored.
     */
    @Override
    public void onLogicNotify(int i, Object o, DataDispatcher.State state, Object o1) {
    }

    /**
     * Does nothing outside MODE_GUANGQUAN or without an entity. There it sends a 2202 request
     * carrying halo_id to LogicDispatcher, then reports a "share_click" event with the target
     * name, tab, type "guangquan", the halo id as xid and flow "1".
     */
    public void reportShareClick(int mode, String name, ShareEntity shareEntity) {
        if (mode == MODE_GUANGQUAN && shareEntity != null) {
            QueryBuilder param = new QueryBuilder(this, 2202);
            param.appendParam("halo_id", shareEntity.haloId);
            LogicDispatcher.getInstance().handle(param);
            KpiEvent.factory.create("share_click", "shareto")
                    .put("name", name)
                    .put("tab", shareEntity.tab)
                    .put("type", "guangquan")
                    .put("xid", shareEntity.haloId)
                    .put("flow", "1")
                    .report(1);
        }

    }

    /**
     * Base contract for anything that can hide the panel; the other interfaces below extend it.
     */
    public interface PopupController {
        void hide();
    }

    /**
     * A controller told to hide the panel.
     */
    public interface HideListener extends PopupController {
    }

    /**
     * A controller whose way to hide the panel is to dismiss its window.
     */
    public interface ControllerCallBack extends PopupController {
        /**
         * Closes the owning window; it also serves as this controller's hide.
         */
        void dismiss();

        /**
         * Lets a window owner satisfy PopupController by dismissing itself.
         */
        @Override
        default void hide() {
            dismiss();
        }
    }

    /**
     * A callback that shows or hides the player's controls while the panel is up; the panel's tips
     * and menu actions are not its business.
     */
    public interface PopupViewCallback extends PopupCallback {
        /**
         * The only method an implementer must supply; the panel's own calls go to the no-op
         * defaults below.
         */
        void setControllerVisibility(int visibility);

        /**
         * Hiding is a no-op here, so such a callback cannot close the panel.
         */
        @Override
        default void hide() {
        }

        /**
         * Background-play tips sent through onShowTip are dropped.
         */
        @Override
        default void onShowTip(int icon, String tip) {
        }

        /**
         * The praise-share action from the layout listener is dropped.
         */
        @Override
        default void onMenuAction(int action) {
        }
    }

    /**
     * Callback contract that also extends the hide controller.
     */
    public interface PopupCallback extends PopupController {
        /**
         * Called by handleBackgroundPlay with icon 3 and the on or off tip text.
         */
        void onShowTip(int icon, String tip);

        /**
         * Called from the layout listener with MODE_PRAISE_SHARE as the action.
         */
        void onMenuAction(int action);
    }


}
