/*
 * Builds the end-of-playback panel with share buttons, a praise button and a replay control, and
 * sends their taps to ShareManager, a praise web page or a caller-supplied replay listener. The
 * video, fullscreen state, UI type and anchor view all come from the ShareHost passed to
 * setShareHost. That call must come before show, share or any button tap, because those paths use
 * the host without a null check. The layout is inflated once, on the first show, share or
 * setReplayClickListener call. Until then, hide and hideAllButtons do nothing, and setLandscape
 * only records the orientation.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.share.ShareHost;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.external.share.SharePopupViewLandscape;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class ShareController extends LinearLayout implements View.OnClickListener {
    /**
     * Guards initView so the layout is inflated and listeners are bound only once; it is set
     * before inflation.
     */
    public boolean hasInit = false;
    public Context mContext;
    public ShareHost shareHost;
    /**
     * Last orientation requested; initView reapplies it, so a setLandscape call made before
     * inflation still takes effect once the views exist.
     */
    public boolean landscape = false;
    /**
     * Null until initView runs; hide, hideAllButtons and setLandscape use a null value to mean
     * "not inflated yet" and return early.
     */
    public ViewGroup autoCompleteContainer;
    public ViewGroup autoCompleteShare;
    public View pyqShareBtn;
    public LinearLayout weixinShareBtn;
    public LinearLayout qqShareBtn;
    public LinearLayout praiseBtn;
    public View qqReplayMargin;
    public View autoCompleteReplay;
    /**
     * Kept so bindClickListeners can attach a listener that was set before the views were
     * inflated.
     */
    public View.OnClickListener replayClickListener;

    public ShareController(Context context) {
        super(context);
        this.mContext = context;
    }

    public ShareController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ShareController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setShareHost(ShareHost shareHost) {
        this.shareHost = shareHost;
    }

    /**
     * Inflating with this as root attaches the layout to this view and returns this, which is why
     * the result can be cast to LinearLayout.
     */
    private void initView() {
        if (!hasInit) {
            hasInit = true;
            LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.player_auto_complete_share_view, this);
            autoCompleteContainer = (ViewGroup) root.findViewById(R.id.auto_complete_container);
            autoCompleteShare = (ViewGroup) root.findViewById(R.id.auto_complete_share);
            pyqShareBtn = root.findViewById(R.id.video_share_pyq_btn);
            weixinShareBtn = (LinearLayout) root.findViewById(R.id.video_share_weixin_btn);
            qqShareBtn = (LinearLayout) root.findViewById(R.id.video_share_qq_btn);
            praiseBtn = (LinearLayout) root.findViewById(R.id.video_praise_btn);
            qqReplayMargin = root.findViewById(R.id.view_qq_replay_margin);
            autoCompleteReplay = root.findViewById(R.id.auto_complete_repaly);
            // In young mode only the share group is removed; the container, praise button and
            // replay control stay.
            if (YoungModeManager.getInstance().isYoungMode()) {
                autoCompleteShare.setVisibility(GONE);
            }
            // Binding happens here, during the first initView. A replay listener set later is
            // attached by setReplayClickListener.
            bindClickListeners();
        }
        // Runs on every call, not just the first, so margins always match the stored orientation.
        setLandscape(landscape);
    }

    /**
     * Each share button and the praise button route to onClick. The replay control gets the
     * separate listener only if one was stored before this first binding.
     */
    private void bindClickListeners() {
        autoCompleteShare.setOnClickListener(this);
        pyqShareBtn.setOnClickListener(this);
        weixinShareBtn.setOnClickListener(this);
        qqShareBtn.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);
        if(null != autoCompleteReplay && null != replayClickListener){
            autoCompleteReplay.setOnClickListener(replayClickListener);
        }
    }

    /**
     * Returns without inflating anything when the host has no current video. Otherwise it logs the
     * click with preTab forced to "feed". Fullscreen opens the landscape share popup, or the
     * generic popup anchored on the host's parent view when fromPraise is set. Outside fullscreen
     * the popup is anchored on shareView.
     */
    public void share(View shareView, boolean fromPraise) {
        final VideoEntity entity = getVideoEntity();
        if (entity == null) {
            return;
        }
        initView();
        entity.videoStatisticsEntity.preTab = "feed";
        KPILog.sendShareVideoClickLog("share_clk", entity.videoStatisticsEntity.tab, entity.contentTag, entity.getVid(), mContext.getString(com.baidu.spswitch.R.string.share), "", null, null, entity.refreshTimeStampMs);
        if (isFullScreen()) {
            SharePopupViewLandscape.SharePopupListener shareListener = null;
            ShareMorePopupView.PopupController popupController = null;

            // Hide the end screen while the share popup is open and show it again once the popup closes.
            if (autoCompleteContainer.getVisibility() == View.VISIBLE) {
                autoCompleteContainer.setVisibility(View.INVISIBLE);
                shareListener = new SharePopupViewLandscape.SharePopupListener() {
                    @Override
                    public void onDismiss(boolean landscape) {
                        autoCompleteContainer.setVisibility(View.VISIBLE);
                    }
                };
                popupController = new ShareMorePopupView.PopupController() {
                    @Override
                    public void hide() {
                        autoCompleteContainer.setVisibility(View.VISIBLE);
                    }
                };
            }
            // The praise path restores the container through popupController.hide and the
            // landscape path through onDismiss. If the container was not visible to begin with,
            // both are null and nothing changes its visibility on close.
            if (fromPraise) {
                ShareManager.show(mContext, getVideoView(), entity.shareInfo, entity, "", "", ShareMorePopupView.MODE_NONE, "", popupController, null, false, true, false, null);
            } else {
                ShareManager.showVideoViewLandscape(mContext, shareHost, entity.shareInfo, entity, shareListener);
            }
        } else {
            ShareManager.show(mContext, shareView, entity.shareInfo);
        }
    }


    /**
     * The c and videoEntity arguments are only null-checked; the entity actually used is fetched
     * again from the host. Each case logs a "shareto" click tagged "playend", starts the share,
     * and logs the numeric result status from the callback. Any other id only sets preTab.
     */
    private void shareTo(int id, Context c, VideoEntity videoEntity) {
        if (c == null || videoEntity == null) {
            return;
        }
        final VideoEntity entity = getVideoEntity();
        entity.videoStatisticsEntity.preTab = "feed";
        switch (id) {
            case R.id.video_share_weixin_btn:
                KPILog.sendShareVideoClickLog("shareto", entity.videoStatisticsEntity.tab, "playend", entity.vid, c.getString(R.string.sharetoweixinfriend), "play_zone", null, null, entity.refreshTimeStampMs);

                ShareManager.shareToWeixin(c, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int status, String message) {
                        // The status is sent as its decimal string and the callback's message is
                        // not used.
                        KPILog.sendShareResultLog(c.getString(R.string.sharetoweixinfriend), entity.videoStatisticsEntity.tab, "playend", String.valueOf(status), entity.vid, "play_zone", "video");
                    }
                });
                break;
            case R.id.video_share_pyq_btn:
                KPILog.sendShareVideoClickLog("shareto", entity.videoStatisticsEntity.tab, "playend", entity.vid, c.getString(R.string.sharetoweixincicle), "play_zone", null, null, entity.refreshTimeStampMs);

                ShareManager.shareToTimeLine(c, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int status, String message) {
                        KPILog.sendShareResultLog(c.getString(R.string.sharetoweixincicle), entity.videoStatisticsEntity.tab, "playend", String.valueOf(status), entity.vid, "play_zone", "video");
                    }
                });
                break;
            case R.id.video_share_qq_btn:
                KPILog.sendShareVideoClickLog("shareto", entity.videoStatisticsEntity.tab, "playend", entity.vid, c.getString(R.string.sharetoqq), "play_zone", null, null, entity.refreshTimeStampMs);

                ShareManager.shareToQQ(c, entity.shareInfo, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int status, String message) {
                        KPILog.sendShareResultLog(c.getString(R.string.sharetoqq), entity.videoStatisticsEntity.tab, "playend", String.valueOf(status), entity.vid, "play_zone", "video");
                    }
                });
                break;
        }

    }

    /**
     * Does nothing at all in picture-in-picture mode, not even inflation. Praise visibility is
     * recomputed from canPraise on every call, so it follows the current video.
     */
    public void show() {
        if (PictureInPictureUtils.isInPipMode(getContext())) {
            return;
        }
        initView();
        autoCompleteContainer.setVisibility(View.VISIBLE);
        praiseBtn.setVisibility(getVideoEntity().canPraise ? VISIBLE : GONE);
    }

    /**
     * show runs first so the replay view normally exists by the time the listener is attached. In
     * picture-in-picture mode show returns early and autoCompleteReplay can still be null. The
     * stored listener is then attached by bindClickListeners on the first later initView.
     */
    public void setReplayClickListener(View.OnClickListener listener){
        replayClickListener = listener;
        show();
        if (null != autoCompleteReplay) {
            autoCompleteReplay.setOnClickListener(replayClickListener);
        }
    }

    /**
     * INVISIBLE keeps the container's space in the layout, so the surrounding player layout does
     * not shift.
     */
    public void hide() {
        if (autoCompleteContainer != null) {
            autoCompleteContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets every direct child of the container to GONE. show later makes the container visible and
     * resets the praise button, but leaves the other children as they are.
     */
    public void hideAllButtons() {
        if (autoCompleteContainer == null) {
            return;
        }
        for (int i = 0; i < autoCompleteContainer.getChildCount(); i++) {
            autoCompleteContainer.getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Always stores the flag, even when the views are not inflated yet.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (autoCompleteContainer == null) {
            return;
        }
        // Weixin, praise and QQ buttons get the left margin from a dimension resource for the
        // orientation, keeping their other margins. The spacer between QQ and replay gets equal
        // left and right margins: 23dp in landscape, 19dp in portrait, converted to pixels.
        if (landscape) {
            int leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.video_share_land_margin_left);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) weixinShareBtn.getLayoutParams();
            lp.setMargins(leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            weixinShareBtn.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) praiseBtn.getLayoutParams();
            lp.setMargins(leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            praiseBtn.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) qqShareBtn.getLayoutParams();
            lp.setMargins(leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            qqShareBtn.setLayoutParams(lp);

            int margin = DisplayUtils.dip2px(mContext, 23.0F);
            lp = (LinearLayout.LayoutParams) qqReplayMargin.getLayoutParams();
            lp.setMargins(margin, lp.topMargin, margin, lp.bottomMargin);
            qqReplayMargin.setLayoutParams(lp);
        } else {
            int leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.video_share_margin_left);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) weixinShareBtn.getLayoutParams();
            lp.setMargins(leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            weixinShareBtn.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) praiseBtn.getLayoutParams();
            lp.setMargins(leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            praiseBtn.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) qqShareBtn.getLayoutParams();
            lp.setMargins(leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            qqShareBtn.setLayoutParams(lp);

            int margin = DisplayUtils.dip2px(mContext, 19.0F);
            lp = (LinearLayout.LayoutParams) qqReplayMargin.getLayoutParams();
            lp.setMargins(margin, lp.topMargin, margin, lp.bottomMargin);
            qqReplayMargin.setLayoutParams(lp);
        }
    }

    /**
     * Share buttons go to shareTo. The praise button logs the click with the login state, then
     * opens a web page whose URL is the stored prefix plus "&vid=" and the video id. For example,
     * prefix "P" and vid "123" give "P&vid=123".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_praise_btn: {
                KPILog.sendPlayZonePraiseClick(UserEntity.get().isLogin(), getVideoEntity().vid);
                // The URL is built before any login prompt, so the callback opens the page for the
                // video that was current at tap time.
                final StringBuilder builder = new StringBuilder();
                builder.append(Preference.getPraiseInfoJumpUrlPrefix());
                builder.append("&vid=");
                builder.append(getVideoEntity().vid);
                // When logged out, the page opens only from onSuccess, after the same UI-type step
                // as below; on cancel nothing happens.
                if (!UserEntity.get().isLogin()) {
                    // Open the praise page only after a successful login.
                    LoginManager.openMainLogin(mContext, new ILoginListener() {
                        @Override
                        public void onSuccess() {
                            if (shareHost != null) {
                                if (shareHost.getUiType() == 0) {
                                    Preference.setPraiseFromVideoDetail(false);
                                } else if (shareHost.getUiType() == 1) {
                                    Preference.setPraiseFromVideoDetail(true);
                                }
                            }
                            PaymentCustomWebViewActivity.start(mContext, builder.toString());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                }
                // UI type 0 records that the praise did not come from video detail and type 1 that
                // it did. Any other type, or no host, leaves the stored preference unchanged.
                if (shareHost != null) {
                    if (shareHost.getUiType() == 0) {
                        Preference.setPraiseFromVideoDetail(false);
                    } else if (shareHost.getUiType() == 1) {
                        Preference.setPraiseFromVideoDetail(true);
                    }
                }
                PaymentCustomWebViewActivity.start(mContext, builder.toString());
                break;
            }
            case R.id.video_share_pyq_btn:
            case R.id.video_share_qq_btn:
            case R.id.video_share_weixin_btn:
                shareTo(v.getId(), mContext, getVideoEntity());
                break;
        }
    }

    private boolean isFullScreen() {
        return shareHost.isFullscreen();
    }

    private VideoEntity getVideoEntity() {
        return shareHost.getCurrentVideoEntity();
    }

    /**
     * Used only as the anchor for the praise-path popup in fullscreen; null when no host is set.
     */
    private View getVideoView() {
        if (shareHost != null) {
            return shareHost.getShareParentView();
        }
        return null;
    }

}
