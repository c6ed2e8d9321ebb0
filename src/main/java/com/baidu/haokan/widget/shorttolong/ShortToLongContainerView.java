/*
 * Shows one promotional bar under a video, chosen by the bar entity's type: a long-video or
 * game-download card, a multi-item card, a goods card, or a tag row. bindData filters by page and
 * show flags, builds the child through the controller's createView, and tags it with a string so
 * later calls (applySkin, download listeners, progress updates) find it with findViewWithTag.
 * Clicks arrive through onClick and the goods-view callbacks. handleCardClick and the download
 * methods send them to schemes, the download manager or the ShortToLongListener, log through
 * KPILog, and then notify the controller. mVideoEntity is the shared state that nearly every
 * method reads after bindData has set it.
 */
package com.baidu.haokan.widget.shorttolong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.fc.sdk.Als;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.downloader.DownloadCallback2;
import com.baidu.haokan.app.feature.downloader.DownloadDao;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.detail.ShortTagView;
import com.baidu.haokan.app.feature.video.detail.ShortTagClickListener;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.dialog.ThreeButtonDialog;
import com.baidu.haokan.widget.shorttolong.shortwithx.ShortWithXView;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PackageUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own child cards, matched by view id in onClick, and as the action
 * and close callback target for the goods views created in setupShortToEGoodsView.
 */
public class ShortToLongContainerView extends ConstraintLayout implements View.OnClickListener,
        EGoodsSingleView.ActionListener, EGoodsSingleViewForImmersiveFeed.ClickListener {

    /**
     * Found in the inflated layout; its background is reset to color_bg6 on every bind and every
     * applySkin call.
     */
    public ConstraintLayout rootLayout;

    /**
     * Last entity bound. bindData compares it with equals to decide whether to drop old children;
     * handleCardClick, onDownloadButtonClick and onCloseClicked dereference it without a null
     * check, so they must run only after a successful bind.
     */
    public VideoEntity mVideoEntity;

    /**
     * Set by bindData; decides which show flag is checked, which Als page value the goods view
     * receives, and which once-only display flag is set.
     */
    public ShortToLongController.ParentPage parentPage;

    /**
     * Starts as the constructor context; refreshContext may replace it, and createView calls after
     * that use the new one.
     */
    public Context mContext;

    /**
     * May be null; every call site checks before use.
     */
    public ShortToLongListener listener;

    /**
     * Only ever receives action 3, from onClose and onClose3.
     */
    public ImmersiveListener immersiveListener;

    /**
     * 页面上级tab
     */
    public String mPageTab;

    /**
     * Delegates to the three-argument constructor, so every construction path ends in initView.
     */
    public ShortToLongContainerView(Context context) {
        this(context, null);
    }

    public ShortToLongContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation happens here, so the container always holds its layout before bindData is called.
     */
    public ShortToLongContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so it becomes a child of this view and
     * getChildCount is already above zero before any card is added.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.short_to_long_container_layout, this, true);
        rootLayout = (ConstraintLayout) view.findViewById(R.id.short_to_long_container_root);
    }

    /**
     * 绑定数据
     */
    public void bindData(VideoEntity entity, ShortToLongController.ParentPage parent) {
        //寻找正确的view

        if (entity == null || entity.mShortToLongEntity == null || !entity.mShortToLongEntity.hasData()) {
            // A null entity, missing bar data, or hasData returning false clears the container and
            // stops before mVideoEntity or parentPage change.
            hideView();
            return;
        }

        // The bar may be allowed on only one page, so the feed and detail pages each check their
        // own flag.
        if (parent == ShortToLongController.ParentPage.FEED && !entity.mShortToLongEntity.isShowInFeed) {
            hideView();
            return;
        }

        if (parent == ShortToLongController.ParentPage.VIDEODETAIL && !entity.mShortToLongEntity.isShowInDetail) {
            hideView();
            return;
        }

        // Reset on every bind because a recycled container may have been hidden or reskinned
        // earlier.
        rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));

        // Stored before the same-entity branch, because setupShortToEGoodsView and the big-screen
        // check below read it.
        parentPage = parent;

        // With a different entity, all children are removed and the container hidden before the
        // new card is built. With the same entity, non-goods bars only become visible again and
        // are reskinned. Goods bars are hidden in big-screen feed mode or rebound to the existing
        // goods view, then execution continues to the type switch.
        if (getChildCount() > 0) {
            //对比是否是同一个视频，
            if (!entity.equals(mVideoEntity)) {
                removeAllViews();
                setVisibility(View.GONE);
            } else {
                // Early return: the card built on the earlier bind is reused without calling
                // createView again.
                if (!entity.mShortToLongEntity.isShortToEgoods()) {
                    setVisibility(View.VISIBLE);
                    applySkin();
                    return;
                }
                if (IndexImmersiveMode.isBigScreenEnabled() && parentPage == ShortToLongController.ParentPage.FEED) {
                    hideView();
                } else {
                    // Reuses the goods view found by its tag, so only its data is refreshed.
                    setupShortToEGoodsView(mVideoEntity.mShortToLongEntity);
                }
            }
        }

        // Assigned after the equals check so that check compares against the previously bound
        // entity.
        mVideoEntity = entity;
        // The tab is passed into every log; sendDisplayLog and sendClickLog also compare it with
        // "index" to pick the card log format.
        mPageTab = ShortToLongController.getInstance().getPageTab(parentPage);

        // Type 2 builds the multi-item card, 3 the goods card, 4 the tag row; any other value, 1
        // included, builds the long card.
        switch (mVideoEntity.mShortToLongEntity.type) {
            case 2:
                setupShortToXView(mVideoEntity.mShortToLongEntity);
                break;
            case 3:
                setupShortToEGoodsView(mVideoEntity.mShortToLongEntity);
                break;
            case 4:
                setupShortTag(mVideoEntity);
                break;
            default:
                setupShortToLongView(mVideoEntity.mShortToLongEntity);
                break;
        }

        // applySkin finds the child through the same type-to-tag mapping as this switch.
        applySkin();

    }

    /**
     * 隐藏所有条
     */
    private void hideView() {
        // With no children, visibility is left unchanged; otherwise every child, the inflated root
        // layout included, is removed and the container hidden.
        if (getChildCount() > 0) {
            removeAllViews();
            setVisibility(View.GONE);
        }
    }


    /**
     * 短内长
     */
    private void setupShortToLongView(ShortToLongEntity entity) {
        // onCloseClicked sets isShow to false, so a later bind of a closed bar takes the else
        // branch and only hides.
        if (entity.isShow && !entity.isClosedByUser) {
            // createView returns either a simple or a full card. The instanceof checks below leave
            // visibility unchanged if the returned class does not match the card style.
            final View view = ShortToLongController.getInstance().createView(mContext, entity, parentPage);
            // Download registration, progress updates, the title style and skinning all find this
            // card through this tag.
            view.setTag("short_to_long");
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(view);
            // The simple card only needs data and a click listener; onClick maps its ids to
            // onSimpleCardClick.
            if (entity.isSimpleCard()) {
                if (view instanceof ShortToLongSimpleView) {
                    ShortToLongSimpleView simpleView = (ShortToLongSimpleView) view;
                    simpleView.setData(entity.getShortToLongData());
                    simpleView.setClickListener(this);
                    setVisibility(View.VISIBLE);
                }
            } else {
                if (view instanceof ShortToLongView) {
                    // The refer value passed to the full card depends on the page: the detail page
                    // gets "VideoDetailInfoView", the feed gets "IndexVideoHolder".
                    String refer = (parentPage == ShortToLongController.ParentPage.VIDEODETAIL) ?
                        "VideoDetailInfoView" : "IndexVideoHolder";
                    ShortToLongView longView = (ShortToLongView) view;
                    longView.bindVideo(mVideoEntity, refer);
                    longView.setClickListener(this);//整个view的点击事件
                    longView.setCloseListener(this);//关闭按钮
                    longView.setButtonClickListener(this);//下载按钮
                    // Restores the button text and progress from any cached download of the same
                    // URL, so a rebound card shows the current state.
                    updateDownloadProgress();
                    setVisibility(View.VISIBLE);
                }
            }
            // Each page logs display once per entity. Example: the first feed bind logs and sets
            // isIndexShowed, a second feed bind logs nothing, and the first detail bind still logs
            // because isDetailShowed is separate.
            if (!entity.isIndexShowed && parentPage == ShortToLongController.ParentPage.FEED) {
                sendDisplayLog(entity.getShortToLongData().cmd, "", entity.getShortToLongData());
                entity.isIndexShowed = true;
            }
            if (!entity.isDetailShowed && parentPage == ShortToLongController.ParentPage.VIDEODETAIL) {
                sendDisplayLog(entity.getShortToLongData().cmd, "", entity.getShortToLongData());
                entity.isDetailShowed = true;
            }
        } else {
            // Hides both the tagged card and the container, but leaves the card attached.
            View view = findViewWithTag("short_to_long");
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            setVisibility(View.GONE);
        }
    }

    /**
     * 短内X
     */
    private void setupShortToXView(ShortToLongEntity entity) {
        // Only isShow is checked here; unlike the long card, isClosedByUser does not suppress this
        // card.
        if (entity.isShow) {
            ShortWithXView view = (ShortWithXView) ShortToLongController.getInstance().createView(mContext, entity, parentPage);
            view.setTag("short_to_x");
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The listener reference current at bind time is handed to the card, so a later
            // setListener call does not reach an already bound card.
            view.bindEntity(entity, parentPage, listener);
            addView(view);
            setVisibility(View.VISIBLE);
            if (!entity.isIndexShowed && parentPage == ShortToLongController.ParentPage.FEED) {
                // The display log reads the first element of shortDataEntities, so this card needs
                // at least one entry. It uses the same once-per-page flags as the long card.
                KPILog.sendShortWithXLog(
                        "display",
                        mPageTab,
                        "short_long_bigcard",
                        entity.shortDataEntities.get(0));
                entity.isIndexShowed = true;
            }
            if (!entity.isDetailShowed && parentPage == ShortToLongController.ParentPage.VIDEODETAIL) {
                KPILog.sendShortWithXLog(
                        "display",
                        mPageTab,
                        "short_long_bigcard",
                        entity.shortDataEntities.get(0));
                entity.isDetailShowed = true;
            }
        } else {
            ShortWithXView view = (ShortWithXView) findViewWithTag("short_to_x");
            if (view != null) {
                view.setVisibility(GONE);
            }
            setVisibility(View.GONE);
        }
    }

    /**
     * 短内挂
     */
    private void setupShortToEGoodsView(ShortToLongEntity entity) {
        // Shown only when isAdShow is set and the user has not closed the bar.
        if (entity.isAdShow && !entity.isClosedByUser) {
            // The existing goods view is reused when present, so the statistics and click
            // listeners are attached only when it is first created.
            EGoodsSwitchView view = (EGoodsSwitchView) findViewWithTag("short_to_egoods");
            if (view == null) {
                view = (EGoodsSwitchView) ShortToLongController.getInstance().createView(mContext, entity, parentPage);
                view.setTag("short_to_egoods");
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                addView(view);
                // Statistics events are forwarded with their page and type values, which
                // handleGoodsStatus checks against the current page.
                view.setGoodsStatisticsListener(new IEGoodsStatisticsListener() {
                    @Override
                    public void onSendLog(Als.Page page, Type type, ShortDataEntity shortDataEntity) {
                        handleGoodsStatus(shortDataEntity, page.value, type.value);
                    }
                });
                view.setShortToLongClickListener(this);
                view.setImmersiveFeedShortToLongClickListener(this);
            }
            // The feed passes the VIDEO_LIST page value and the detail page passes NA_VIDEO;
            // handleGoodsStatus expects the same values back.
            view.bindData(entity,
                    parentPage == ShortToLongController.ParentPage.FEED ? Als.Page.VIDEO_LIST.value : Als.Page.NA_VIDEO.value);
            setVisibility(View.VISIBLE);
        } else {
            // The goods view keeps its own hidden state through hideView and is not removed.
            EGoodsSwitchView view = (EGoodsSwitchView) findViewWithTag("short_to_egoods");
            if (null != view) {
                view.hideView();
            }
            setVisibility(GONE);
        }
    }

    /**
     * Builds the tag row. Whether it shows depends only on isShowInFeed, whichever page is bound.
     */
    private void setupShortTag(VideoEntity videoEntity) {
        if (videoEntity == null) {
            return;
        }
        final ShortToLongEntity shortToLongEntity = videoEntity.mShortToLongEntity;
        if (shortToLongEntity == null) {
            return;
        }
        // The statistics tag and the video id are handed to the tag view together with the bar
        // entity.
        String fte_tab = videoEntity.videoStatisticsEntity.tag;
        String vid = videoEntity.getVid();
        if (shortToLongEntity.isShowInFeed) {
            ShortTagView view = (ShortTagView) ShortToLongController.getInstance().createView(mContext, shortToLongEntity, parentPage);
            view.setTag("short_to_tag");
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            addView(view);
            view.bindData(shortToLongEntity, vid, fte_tab);
            view.showView();
            // The tags open their own schemes; the view's "more" button opens the long video.
            view.setShortTagClickListener(new ShortTagClickListener() {
                @Override
                public void onMoreClick() {
                    // The listener field is read when the click happens, so the listener set at
                    // that time is used.
                    if (listener != null) {
                        listener.onShortToLongClicked(shortToLongEntity.getShortToLongData());
                    }
                }
            });
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Logs only when the event's page value matches the parent page: the feed expects VIDEO_LIST
     * and the detail page expects NA_VIDEO. Any other pairing is ignored, as is any page value
     * when parentPage is null.
     */
    private void handleGoodsStatus(ShortDataEntity entity, String page, String type) {
        boolean isVideoTab = false;
        switch (parentPage) {
            case FEED:
                isVideoTab = page.equals(Als.Page.VIDEO_LIST.value) ? true : false;
                break;
            case VIDEODETAIL:
                isVideoTab = page.equals(Als.Page.NA_VIDEO.value) ? true : false;
                break;
        }
        if (isVideoTab) {
            // Show events log a display with location "video" and the goods link as the command.
            if (type.equals(IEGoodsStatisticsListener.Type.SHOW.value)) {
                sendDisplayLog(entity.egoodsInfoEntity.link, "video", entity);
            } else if (type.equals(IEGoodsStatisticsListener.Type.BUTTON_CLICK.value)) {
                // Half-screen goods log location half_screen; every other goods item logs go_h5.
                String location =
                        entity.halfScreenInfoEntity != null && entity.halfScreenInfoEntity.isHalfScreenShort ? "half_screen"
                                : "go_h5";
                // A button click is logged only when btnLink is non-empty, and it is flagged as a
                // button click so the log position marks the button.
                if (!TextUtils.isEmpty(entity.egoodsInfoEntity.btnLink)) {
                    sendClickLog(entity.egoodsInfoEntity.btnLink, location, entity, true, false);
                }
            } else if (type.equals(IEGoodsStatisticsListener.Type.PAGE_CLICK.value)) {
                String location =
                        entity.halfScreenInfoEntity != null && entity.halfScreenInfoEntity.isHalfScreenShort ? "half_screen"
                                : "go_h5";
                if (!TextUtils.isEmpty(entity.egoodsInfoEntity.link)) {
                    sendClickLog(entity.egoodsInfoEntity.link, location, entity, false, false);
                }
            } else if (type.equals(IEGoodsStatisticsListener.Type.CLOSE.value)) {
                // Close is logged with the page link and the isClose flag, which gives action
                // click_close outside big-screen index mode.
                sendClickLog(entity.egoodsInfoEntity.link, "go_h5", entity, false, true);
            }
        }

    }

    /**
     * 注册下载监听
     */
    public void registerDownloadListener() {
        // Removes first so the same card is never registered twice with the download manager.
        unregisterDownloadListener();
        View view = findViewWithTag("short_to_long");
        if (view instanceof ShortToLongView) {
            DownloadManager2.getInstance().addListener((DownloadCallback2) view);
        }
    }

    /**
     * 取消下载监听
     */
    public void unregisterDownloadListener() {
        // Only the full long card takes download callbacks; a simple card or no card makes this a
        // no-op.
        View view = findViewWithTag("short_to_long");
        if (view instanceof ShortToLongView) {
            DownloadManager2.getInstance().removeListener((DownloadCallback2) view);
        }
    }

    /**
     * 更新下载进度
     */
    private void updateDownloadProgress() {
        // Stops when there is no game data or the card is a simple one, so the gameInfoEntity
        // reads below are safe.
        if (isDownloadUnavailable()) {
            return;
        }
        View view = findViewWithTag("short_to_long");
        if (!(view instanceof ShortToLongView)) {
            return;
        }

        ShortDataEntity entity = mVideoEntity.mShortToLongEntity.getShortToLongData();
        // A cached record exists only if this download URL was started before; without one the
        // button keeps its default state.
        DownLoadInfo info =
                DownloadManager2.getInstance().findCachedInfo(entity.gameInfoEntity.download, true);
        if (info != null) {
            // registerDownloadListener at the end removes and adds this same card again, which
            // leaves one registration.
            DownloadManager2.getInstance().addListener((ShortToLongView) view);
            String path = info.getLocalPath();
            int state = info.getDownLoadState();
            // State 0 resets the button text; 1 and 2 show progress; 3, the value written when a
            // download is paused, shows progress with a resume label; 4 depends on the APK file.
            switch (state) {
                case 0:
                    ((ShortToLongView) view).setButtonText("下载");
                    break;
                case 1:
                case 2:
                    ((ShortToLongView) view).setProgress(getDownloadPercent(info));
                    break;
                case 3:
                    ((ShortToLongView) view).setProgress(getDownloadPercent(info));
                    ((ShortToLongView) view).setButtonPauseText("继续");

                    break;
                case 4:
                    // For state 4, an APK present at the local path shows 100% and an open or
                    // install label, depending on whether it is installed. A missing file resets
                    // the button text.
                    if (ApkUtils.apkIsExist(path)) {
                        ((ShortToLongView) view).setProgress(100);
                        if (ApkUtils.apkIsInstalled(path)) {
                            ((ShortToLongView) view).setButtonPauseText("打开");
                        } else {
                            ((ShortToLongView) view).setButtonPauseText("安装");

                        }
                    } else {
                        ((ShortToLongView) view).setButtonText("下载");
                    }
                    break;
            }
            registerDownloadListener();
        }
    }

    /**
     * 处理整个view的点击事件
     */
    private void handleCardClick(boolean buttonClicked) {
        // Returns before logging when there is no data. Otherwise it tries, in order: collection
        // video, excellent-content bar, third-party link, cmd scheme, then plain h5 URL. Every
        // path past the guard ends with notifyDataUpdated.
        ShortToLongEntity shortToLongEntity = mVideoEntity.mShortToLongEntity;
        if (shortToLongEntity == null || !shortToLongEntity.hasData()
                || shortToLongEntity.getShortToLongData() == null) {
            return;
        }
        final String cmd = shortToLongEntity.getShortToLongData().cmd;
        final boolean loginFlag = shortToLongEntity.loginFlag;
        final String qiyolink = shortToLongEntity.getShortToLongData().thirdLink;
        final String h5url = shortToLongEntity.getShortToLongData().h5URL;
        final HkVideoView videoView;
        final ShortDataEntity shortDataEntity = shortToLongEntity.getShortToLongData();
        // The playing position can be read only when hosted by HomeActivity; anywhere else no
        // position is added.
        if (mContext instanceof HomeActivity) {
            videoView = ((HomeActivity) mContext).getHkVideoView();
        } else {
            videoView = null;
        }
        final Bundle bundle = new Bundle();
        // The resume position is the current playback in seconds plus longPosition. Example: 65000
        // ms played with longPosition 10 puts "75". When longPosition is non-negative but there is
        // no video view the key is left out; a negative value puts an empty string.
        if (shortDataEntity.longPosition >= 0) {
            if (null != videoView) {
                bundle.putString("currentPosition", String.valueOf(videoView.getPosition() / 1000L
                        + shortDataEntity.longPosition));
            }
        } else {
            bundle.putString("currentPosition", "");
        }
        if (VideoCollectionManager.hasVideoCollection(mVideoEntity)) {
            // Collection videos skip scheme handling entirely; the listener opens the long card
            // itself.
            sendClickLog(cmd, "no_scheme", shortToLongEntity.getShortToLongData(), buttonClicked, false);
            if (listener != null) {
                listener.onLongCardClicked();
            }
        } else if (ExcellentInfoHelper.isShortToLongExcellent(mVideoEntity)) {
            // 精品专属短长条打开样式
            if (isHalfScreen(shortToLongEntity)) {
                // On excellent-content bars, half-screen mode has priority over the cmd and
                // third-party link.
                sendClickLog(cmd, "half_screen", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                if (listener != null) {
                    listener.onHalfScreenClicked();
                }
            } else if (!"1".equals(cmd) || !"1".equals(qiyolink)) {
                // Unless both cmd and the third-party link equal "1", the cmd scheme is tried
                // first, then the third-party link. The listener is told only if both fail.
                // Example: cmd "1" with any other link value still comes here.
                sendClickLog(cmd, "", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                if (!new SchemeBuilder(cmd).handle(mContext) && !new SchemeBuilder(qiyolink).handle(mContext)) {
                    if (listener != null) {
                        listener.onShortToLongClicked(shortToLongEntity.getShortToLongData());
                    }
                }
            } else {
                // When both values are "1", no scheme is tried and the listener handles the click
                // directly.
                sendClickLog(cmd, "", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                if (listener != null) {
                    listener.onShortToLongClicked(shortToLongEntity.getShortToLongData());
                }
            }
        } else if (!TextUtils.isEmpty(qiyolink)) {
            // A non-empty third-party link takes priority over cmd for ordinary bars.
            if (isHalfScreen(shortToLongEntity)) {
                // 半屏短长条
                sendClickLog(cmd, "half_screen", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                if (listener != null) {
                    listener.onHalfScreenClicked();
                }
            } else if (!new SchemeBuilder(qiyolink).handle(mContext)) {
                // When the third-party link fails, cmd is tried, then the h5 URL with the position
                // bundle. The log records whichever one was used; an empty cmd ends the chain with
                // no log.
                if (!TextUtils.isEmpty(cmd)) {
                    // 如果点击qiyolink失败点击cmd
                    if (!new SchemeBuilder(cmd).handle(mContext)) {
                        if (!TextUtils.isEmpty(h5url)) {
                            sendClickLog(h5url, "go_h5", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                            new SchemeBuilder(h5url).putExtras(bundle).handle(mContext);
                        }
                    } else {
                        sendClickLog(cmd, "go_h5", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                    }
                }
            } else {
                // 三方返回的地址点击成功，打外部统计日志
                if (qiyolink.startsWith("iqiyi")) {
                    // A successful third-party link is logged by its prefix. The search-result
                    // prefix sends a search log with its keyword instead of a click log.
                    sendClickLog(qiyolink, "go_qiy", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                } else if (qiyolink.startsWith("baidulazymelon://search/result/")) {
                    String keyword = Uri.parse(qiyolink).getQueryParameter("keyword");
                    KPILog.sendSearchLog(mVideoEntity.mFte.tab, "", "short_long", keyword, "");
                } else {
                    sendClickLog(qiyolink, "go_h5", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                }
            }
        } else if (!TextUtils.isEmpty(cmd)) {
            // Bars that require login open SMS login and send only the login log. Success notifies
            // the listener; cancel does nothing.
            if (loginFlag) {
                KPILog.sendShortRecLongLoginLog("click", "index", "", "short_long_login", "");
                LoginManager.openSMSLogin(mContext, LoginFromManager.LoginFrom.SHORT_TO_LONG,
                        new ILoginListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onLoginSuccess();
                                }

                            }
                        });
            } else if (isHalfScreen(shortToLongEntity)) {
                // 半屏短长条
                sendClickLog(cmd, "half_screen", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                if (listener != null) {
                    listener.onHalfScreenClicked();
                }
            } else {
                //先执行cmd协议
                if (!new SchemeBuilder(cmd).putExtras(bundle).handle(mContext)) {
                    //再执行h5地址
                    if (!TextUtils.isEmpty(h5url)) {
                        sendClickLog(h5url, "go_h5", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                        new SchemeBuilder(h5url).putExtras(bundle).handle(mContext);
                    }
                } else {
                    // 搜索结果页协议，取出关键词打搜索日志
                    if (cmd.startsWith("baidulazymelon://search/result/")) {
                        // getQueryParameter returns null when no keyword parameter exists, and
                        // that value is logged as it is.
                        String keyword = Uri.parse(cmd).getQueryParameter("keyword");
                        KPILog.sendSearchLog(mVideoEntity.videoStatisticsEntity.tab, "", "short_long", keyword, "");
                    }
                    sendClickLog(cmd, "go_h5", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                }
            }
        } else {
            // With neither a third-party link nor cmd, only the h5 URL is tried; if that is empty
            // too, nothing opens and no click is logged.
            if (!TextUtils.isEmpty(h5url)) {
                sendClickLog(h5url, "go_h5", shortToLongEntity.getShortToLongData(), buttonClicked, false);
                new SchemeBuilder(h5url).putExtras(bundle).handle(mContext);
            }
        }
        // Runs after every routed click so other holders of the same data can refresh.
        notifyDataUpdated();
    }

    /**
     * 是否半屏短长条
     */
    private boolean isHalfScreen(ShortToLongEntity shortToLongEntity) {
        // True only when the bar entity and its data both exist and the half-screen flag is set.
        return shortToLongEntity != null && shortToLongEntity.getShortToLongData() != null
                && shortToLongEntity.getShortToLongData().halfScreenInfoEntity.isHalfScreenShort;
    }

    /**
     * 点击下载按钮
     */
    private void onDownloadButtonClick() {
        // Half-screen bars take priority over downloading. An empty URL, including any case where
        // isDownloadUnavailable is true, falls back to a card click flagged as a button press.
        // Otherwise a missing network shows a toast, and mobile data with confirmation on and no
        // finished download shows the dialog.
        if (mVideoEntity.mShortToLongEntity == null) {
            return;
        }
        String url = null;
        if (!isDownloadUnavailable()) {
            url = mVideoEntity.mShortToLongEntity.getShortToLongData().gameInfoEntity.download;
        }
        // 半屏短长条
        if (isHalfScreen(mVideoEntity.mShortToLongEntity)) {
            sendClickLog(mVideoEntity.mShortToLongEntity.getShortToLongData().cmd, "half_screen",
                    mVideoEntity.mShortToLongEntity.getShortToLongData(), true, false);
            if (listener != null) {
                listener.onHalfScreenClicked();
            }
        } else {
            if (TextUtils.isEmpty(url)) {
                handleCardClick(true);
            } else if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                // Without any network, no download task is touched.
                MToast.showToastMessage(R.string.player_error_toast);
            } else if (!NetworkMonitor.getInstance().isWifiConnected()
                    && DownloadManager2.getInstance().isConfirmBeforeDownload()
                    && !DownloadManager2.getInstance().isDownloaded(url)) {
                //非wifi
                showMobileDataDialog();
            } else {
                handleDownloadAction();
            }
        }
    }

    /**
     * The amount is coloured by locating appSize inside the message. Example: appSize "12M"
     * follows a 7-character prefix, so the span covers indices 7 to 10.
     */
    private void showMobileDataDialog() {
        if (isDownloadUnavailable()) {
            return;
        }
        ShortDataEntity entity = mVideoEntity.mShortToLongEntity.getShortToLongData();
        String message = "继续下载将消耗" + entity.gameInfoEntity.appSize + "流量";
        SpannableString falgMessage = new SpannableString(message);
        int beginIndex = message.indexOf(entity.gameInfoEntity.appSize);
        int endIndex = entity.gameInfoEntity.appSize.length() + beginIndex;
        falgMessage.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4141)),
                beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Top button downloads, middle button only closes, and bottom button disables future
        // confirmation before downloading.
        final ThreeButtonDialog dialog = DialogUtils.showThreeVerticalButtonDialog(mContext,
                mContext.getResources().getString(R.string.not_wifi_environment_title),
                "", "继续下载", "取消", "下载且不再提示");

        dialog.setMessage(falgMessage);
        dialog.setTopButtonListener(v -> {
            handleDownloadAction();
            dialog.hide();
        });
        dialog.setMiddleButtonListener(v -> dialog.hide());
        dialog.setBottomButtonListener(v -> {
            // Once this is false, later taps on mobile data skip the dialog, because
            // onDownloadButtonClick checks isConfirmBeforeDownload.
            DownloadManager2.getInstance().setConfirmBeforeDownload(false);
            handleDownloadAction();
            dialog.hide();
        });
    }

    /**
     * 处理下载相关的动作
     */
    private void handleDownloadAction() {
        // Acts on the cached download state of the card's URL; it needs a full long card and game
        // data, and otherwise does nothing.
        if (isDownloadUnavailable()) {
            return;
        }
        View view = findViewWithTag("short_to_long");
        if (!(view instanceof ShortToLongView)) {
            return;
        }

        ShortDataEntity entity = mVideoEntity.mShortToLongEntity.getShortToLongData();
        DownLoadInfo info =
                DownloadManager2.getInstance().findCachedInfo(entity.gameInfoEntity.download, true);
        if (info != null) {
            //已经被下载过
            String path = info.getLocalPath();
            final int state = info.getDownLoadState();
            switch (state) {
                // State 0 restarts the task with the icon and package stored in the cached record.
                case 0:
                    DownloadManager2.getInstance().addApkTask(entity.gameInfoEntity.download, entity.textTitle,
                            info.getmIconLoadUrl(), info.getPackageName(), true, true);
                    break;
                case 2:
                case 1:
                    //下载中，暂停
                    //点击停止下载
                    DownloadManager2.getInstance().pauseTask(info);
                    // The record is written as state 3, so the next tap takes the resume branch
                    // and updateDownloadProgress shows the resume label.
                    DownloadDao.updateDownloadInfo(mContext, info.getDownLoadId(),
                            "", 3L, info.getmDownLoadType());
                    ((ShortToLongView) view).setButtonPauseText("继续");
                    //状态改为暂停
                    break;
                case 3:
                    //点击开始下载
                    cancelOtherDownloads(info.getDownLoadId());
                    DownloadManager2.getInstance().installTask(info);
                    ((ShortToLongView) view).setProgress(getDownloadPercent(info));

                    break;
                case 4:
                    // An installed package is launched. An APK that is present but not installed
                    // is installed. A missing APK is deleted from the manager and downloaded again
                    // from zero.
                    if (PackageUtils.isAppInstalled(AppContext.get(), info.getPackageName())) {
                        ((ShortToLongView) view).setProgress(100);
                        Intent i = mContext.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
                        // Without a launch intent nothing starts, but the button still shows the
                        // open label.
                        if (i != null) {
                            PackageUtils.startActivitySafely(mContext, i);
                        }
                        ((ShortToLongView) view).setButtonPauseText(mContext.getResources().getString(R.string.download_open));
                    } else if (ApkUtils.apkIsExist(path)) {
                        ((ShortToLongView) view).setProgress(100);
                        ((ShortToLongView) view).setButtonPauseText(mContext.getResources().getString(R.string.download_install));
                        ApkUtils.installApk(mContext, path);
                    } else {
                        DownloadManager2.getInstance().deleteTasks(new String[]{entity.gameInfoEntity.download});//已下载的被删除了之后，再点一次，从0开始
                        info.setCompleteSize(0L);//当被删除之后，已完成大小设置为0
                        DownloadManager2.getInstance().addApkTask(entity.gameInfoEntity.download, entity.textTitle,
                                info.getmIconLoadUrl(), info.getPackageName(), true, true);
                    }
                    break;
            }
        } else {
            //添加下载任务
            sendClickLog(entity.cmd, "", entity, true, false);
            // First download of this URL: every other APK download is paused (an empty id excludes
            // none), and the listener is registered before the task is added so the card receives
            // progress from the start.
            cancelOtherDownloads("");
            registerDownloadListener();
            DownloadManager2.getInstance().addApkTask(entity.gameInfoEntity.download, entity.textTitle,
                    entity.pic, "", true, true);
            ((ShortToLongView) view).setProgress(0);
            if (listener != null) {
                listener.onDownloadStarted();
            }
        }
        // Runs after every state change above so the controller can refresh other views bound to
        // the same data.
        notifyDataUpdated();
    }

    /**
     * 暂停下载其他所有任务
     */
    private void cancelOtherDownloads(String id) {
        // Ids of APK-type downloads other than id are joined with commas and split again. Example:
        // apk a, apk b and a non-APK c with id "a" give "b,", which splits to one id, b. With no
        // match the array holds one empty string, which is still passed to pauseTasks.
        ArrayList<DownLoadInfo> list = DownloadManager2.getInstance().getDownloadList(true);
        if (list != null && list.size() > 0) {
            StringBuilder idstring = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String downloadId = list.get(i).getDownLoadId();
                String type = list.get(i).getmDownLoadType();
                if (!downloadId.equals(id) && type.equals("download_apk_type")) {
                    idstring.append(downloadId);
                    if (i < size - 1) {
                        idstring.append(",");
                    }
                }
            }
            String[] ids;
            if (idstring.indexOf(",") > 0) {
                ids = idstring.toString().split(",");
            } else {
                ids = new String[]{idstring.toString()};
            }
            if (ids[0] != null) {
                DownloadManager2.getInstance().pauseTasks(ids);
            }
        }
    }

    /**
     * 获取百分比
     */
    private int getDownloadPercent(DownLoadInfo info) {
        // With the fake-progress preference on, the larger of the real and fake completed sizes is
        // used.
        long progress = info.getCompleteSize();
        if (Preference.isDownloadFakeOn()) {
            progress = Math.max(info.getCompleteSize(), info.getmFakeCompleteSize());
        }
        // Scaled by 10000, rounded, then integer-divided by 100. Example: 1234 of 5000 bytes gives
        // 2468 and then 24. Results above 100 are clamped.
        int percent = Math.round((float) progress / (float) info.getTotalSize() * 10000) / 100;
        return (percent > 100 ? 100 : percent);
    }

    /**
     * 判断下载是否不可用：无数据、不是短内长、缺少游戏信息或是简化卡片
     *
     * @return true 不可用
     */
    private boolean isDownloadUnavailable() {
        // Every download helper checks this first, so it can then read gameInfoEntity.download
        // without further null checks.
        return mVideoEntity == null || mVideoEntity.mShortToLongEntity == null
                || !mVideoEntity.mShortToLongEntity.hasData() || !mVideoEntity.mShortToLongEntity.isShortToLong()
                || mVideoEntity.mShortToLongEntity.getShortToLongData() == null
                || mVideoEntity.mShortToLongEntity.getShortToLongData().gameInfoEntity == null
                || mVideoEntity.mShortToLongEntity.isSimpleCard();
    }

    /**
     * 关闭条
     *
     * @param notifySubClass 为 true 时，需登录的条关闭不打关闭日志
     */
    private void onCloseClicked(boolean notifySubClass) {
        // Hides the container and calls onHidden only if it was visible. It clears isShow, so the
        // next bind does not rebuild the long card. A finished download of the card's URL is then
        // paused and cancelled.
        if (mVideoEntity.mShortToLongEntity != null) {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onHidden();
                }
            }

            ShortDataEntity entity = mVideoEntity.mShortToLongEntity.getShortToLongData();
            mVideoEntity.mShortToLongEntity.isShow = false;
            String cmd = entity.cmd;

            // For login bars, onClick passes false and the login close log is sent. A true
            // argument sends no log at all; other bars send a click_close log.
            if (mVideoEntity.mShortToLongEntity.loginFlag && !notifySubClass) {
                KPILog.sendShortRecLongLoginLog("click_close", "index",
                        mVideoEntity.videoStatisticsEntity.tag, "short_long_login", "");
            } else if (!mVideoEntity.mShortToLongEntity.loginFlag) {
                sendClickLog(cmd, "go_h5", entity, false, true);
            }

            if (mVideoEntity.mShortToLongEntity.getShortToLongData() != null
                    && mVideoEntity.mShortToLongEntity.getShortToLongData().gameInfoEntity != null) {
                String url = mVideoEntity.mShortToLongEntity.getShortToLongData().gameInfoEntity.download;
                if (DownloadManager2.getInstance().isDownloaded(url)) {
                    DownloadManager2.getInstance().pauseDownload(url);
                    DownloadManager2.getInstance().cancelDownload(url);
                }
            }
        }
    }

    /**
     * 简化卡片点击
     */
    private void onSimpleCardClick() {
        // Same routing as a full-card tap, with the button flag false.
        handleCardClick(false);
    }

    /**
     * 发送展现日志
     */
    private void sendDisplayLog(String cmd, String location, ShortDataEntity entity) {
        // In big-screen mode on the index tab, pos is merged into the entity's extData, which is
        // changed in place, and the card log name is used. Invalid extData JSON still sends the
        // log, with extData unchanged. Everywhere else the plain short_long name is used.
        if (IndexImmersiveMode.isBigScreenEnabled() && TextUtils.equals(mPageTab, "index")) {
            try {
                JSONObject jsonObject;
                String extData = entity.extData;
                if (TextUtils.isEmpty(extData)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(extData);
                }
                jsonObject.put("pos", entity.position);//放在extdata
                entity.extData = jsonObject.toString();
                KPILog.sendShortRecLongLog("display", mPageTab, mVideoEntity.vid, cmd, location,
                        entity.upType, "short_long_card", entity);
            } catch (JSONException e) {
                KPILog.sendShortRecLongLog("display", mPageTab, mVideoEntity.vid, cmd, location,
                        entity.upType, "short_long_card", entity);
            }
        } else {
            KPILog.sendShortRecLongLog("display", mPageTab, mVideoEntity.vid, cmd, location,
                    entity.upType, "short_long", entity);
        }
    }

    /**
     * The big-screen index branch adds pos and loc (button or other_zone) and always sends action
     * click, ignoring isClose. Elsewhere, isClose picks click_close and download picks the button
     * position. A content tag, or an empty string, is added to extData; a JSON failure is only
     * written to the error log before sending.
     */
    private void sendClickLog(String cmd, String location, ShortDataEntity entity, boolean download, boolean isClose) {
        if (IndexImmersiveMode.isBigScreenEnabled() && TextUtils.equals(mPageTab, "index")) {
            try {
                JSONObject jsonObject;
                String extData = entity.extData;
                if (TextUtils.isEmpty(extData)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(extData);
                }
                jsonObject.put("pos", entity.position);//放在extdata
                jsonObject.put("loc", download ? "button" : "other_zone");//放在extdata
                entity.extData = jsonObject.toString();
                KPILog.sendShortRecLongLog("click", mPageTab, mVideoEntity.vid, cmd, location,
                        entity.upType, "short_long_card", entity);
            } catch (JSONException e) {
                KPILog.sendShortRecLongLog("click", mPageTab, mVideoEntity.vid, cmd, location,
                        entity.upType, "short_long_card", entity);
            }
        } else {
            String act = isClose ? "click_close" : "click";
            String pos = download ? "short_long_button" : "short_long";
            try {
                JSONObject jsonObject;
                if (TextUtils.isEmpty(entity.extData)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(entity.extData);
                }
                jsonObject.put("tag", TextUtils.isEmpty(mVideoEntity.contentTag) ? "" : mVideoEntity.contentTag);
                entity.extData = jsonObject.toString();
            } catch (JSONException e) {
                LogUtils.error("ShortToLongContainerView", e.toString());
            }
            KPILog.sendShortRecLongLog(act, mPageTab, mVideoEntity.vid, cmd, location,
                    entity.upType, pos, entity);
        }
    }

    /**
     * Requires a bound entity with bar data, because the data object is passed to the controller
     * as it is.
     */
    private void notifyDataUpdated() {
        ShortToLongController.getInstance().notifyDataChanged(mVideoEntity.mShortToLongEntity.getShortToLongData());
    }

    /**
     * 设置监听器
     */
    public void setListener(ShortToLongListener listener) {
        // The tag row reads this field when clicked. Multi-item cards keep the listener they were
        // given at bind time.
        this.listener = listener;
    }


    public void setImmersiveListener(ImmersiveListener immersiveListener) {
        this.immersiveListener = immersiveListener;
    }

    /**
     * Only the full long card has a title style; any other child is left unchanged.
     */
    public void setShortLongViewTitleStyle() {
        View view = findViewWithTag("short_to_long");
        if (view instanceof ShortToLongView) {
            ((ShortToLongView) view).setmTitleTvStyle();
        }
    }

    /**
     * 刷新context
     */
    public void refreshContext() {
        // A null context from AsyncLayoutLoader leaves the current one. Cards built later use the
        // new context, while existing children keep theirs.
        Context context = AsyncLayoutLoader.contextOf(this);
        if (context == null) {
            return;
        }
        if (mContext != context) {
            mContext = context;
        }
    }

    public void applySkin() {
        // Nothing is bound yet, so there is no card to reskin and the background is left as it is.
        if (mVideoEntity == null || mVideoEntity.mShortToLongEntity == null) {
            return;
        }
        rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
        View view = null;
        // Maps the type to a tag exactly as bindData does. If that child is missing or is of
        // another class, only the background is reset.
        switch (mVideoEntity.mShortToLongEntity.type) {
            case 2:
                view = findViewWithTag("short_to_x");
                break;
            case 3:
                view = findViewWithTag("short_to_egoods");
                break;
            case 4:
                view = findViewWithTag("short_to_tag");
                break;
            default:
                view = findViewWithTag("short_to_long");
                break;
        }

        if (view instanceof ShortToLongView) {
            ((ShortToLongView) view).applySkin();
        } else if (view instanceof ShortWithXView) {
            ((ShortWithXView) view).applySkin();
        } else if (view instanceof EGoodsSwitchView) {
            ((EGoodsSwitchView) view).applySkin();
        } else if (view instanceof ShortTagView) {
            ((ShortTagView) view).applySkin();
        }
    }

    @Override
    public void onClick(View v) {
        // Close, simple-card, download-button and card-root ids each lead to one handler; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.short_to_long_close_btn:
                onCloseClicked(false);
                break;
            case R.id.iv_short_to_long_simple_arrow:
            case R.id.short_to_long_simple_card_root:
                onSimpleCardClick();
                break;
            case R.id.short_long_button:
                onDownloadButtonClick();
                break;
            case R.id.short_to_long_root:
                handleCardClick(false);
                break;
        }
    }

    /**
     * Same routing as onAction. Half-screen data with a listener present goes to
     * onHalfScreenClicked; without a listener it falls through. Type 1 opens the goods link, type
     * 2 opens the button link, and other types do nothing.
     */
    public void onAction2(int type, ShortDataEntity shortDataEntity) {
        if (shortDataEntity.halfScreenInfoEntity != null
                && shortDataEntity.halfScreenInfoEntity.isHalfScreenShort) {
            if (listener != null) {
                listener.onHalfScreenClicked();
                return;
            }
        }
        if (type == 1) {
            if (shortDataEntity.egoodsInfoEntity != null) {
                new SchemeBuilder(shortDataEntity.egoodsInfoEntity.link).handle(mContext);
            }
        } else if (type == 2) {
            if (shortDataEntity.egoodsInfoEntity != null) {
                new SchemeBuilder(shortDataEntity.egoodsInfoEntity.btnLink).handle(mContext);
            }
        }
    }

    @Override
    public void onAction(int type, ShortDataEntity shortDataEntity) {

        // The early return happens only inside the listener check, so half-screen data with no
        // listener still opens the link for the given type.
        if (shortDataEntity.halfScreenInfoEntity != null
                && shortDataEntity.halfScreenInfoEntity.isHalfScreenShort) {
            if (listener != null) {
                listener.onHalfScreenClicked();
                return;
            }
        }
        if (type == 1) {
            if (shortDataEntity.egoodsInfoEntity != null) {
                new SchemeBuilder(shortDataEntity.egoodsInfoEntity.link).handle(mContext);
            }
        } else if (type == 2) {
            if (shortDataEntity.egoodsInfoEntity != null) {
                new SchemeBuilder(shortDataEntity.egoodsInfoEntity.btnLink).handle(mContext);
            }
        }
    }

    @Override
    public void onClose() {
        if (immersiveListener != null) {
            immersiveListener.onImmersiveAction(3);
        }
    }

    public void onClose3() {
        if (immersiveListener != null) {
            immersiveListener.onImmersiveAction(3);
        }
    }

    /**
     * Receives integer action codes; this class only ever sends 3.
     */
    public interface ImmersiveListener {
        public void onImmersiveAction(int action);
    }

    /**
     * All callbacks are invoked on a possibly null field, so an unset listener just drops the
     * events.
     */
    public interface ShortToLongListener {

        /**
         * 用户点击长内短动作，注意，跟onHalfclicked不能同时存在哦！
         */
        public void onShortToLongClicked(ShortDataEntity data);

        /**
         * 在长内短的过程中登录成功
         */
        public void onLoginSuccess();


        public void onLongCardShown();

        /**
         * 下载任务已添加
         */
        public void onDownloadStarted();

        /**
         * 合集视频的卡片点击
         */
        public void onLongCardClicked();

        /**
         * 半屏短长条被点击
         */
        public void onHalfScreenClicked();

        /**
         * 关闭按钮被点击，条被隐藏
         */
        public void onHidden();
    }
}
