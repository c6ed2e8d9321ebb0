/*
 * Drives one page of a mini-video detail pager: it inflates the page layout, binds a BaseEntity's
 * detail data to the title, like, comment, share, subscribe, author and topic views, and plays the
 * entity's first clarity URL. A single MiniVideoConfig.isPreloadEnabled() check picks the playback
 * path every time: either the MiniVideoPlayer handed to the constructor, attached to this page's
 * container, or the page's own MiniVideoView. bindEntity must run before refreshUi or any playback
 * call, because those read the entity field without a null check. Clicks, likes and player events
 * are handled by separate listener classes that reach back into the page through the static
 * accessors at the end. Results go out to the host through PageListener, and like toggles change
 * the entity's counts before the request is sent.
 */
package com.baidu.haokan.app.feature.land;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.comment.feature.mini.MiniVideoCommentListDialog;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.haokan.app.minivideoplayer.MiniVideoPlayer;
import com.baidu.haokan.app.minivideoplayer.MiniVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.dialog.DialogShowHelper;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.searchbox.player.callback.VideoPlayerCallbackBaseManager;
import com.lorvidor.elvetor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per pager position, identified by mPosition, which also feeds the like id prefix
 * and the 1-based position in play-start logs.
 */
public class MiniDetailPage extends VideoControl implements CommentInputCallback {
    /**
     * Static, so the list is shared by every page; dismissDialogs dismisses and empties it no
     * matter which page added the dialogs.
     */
    public static List<Dialog> dialogs = new ArrayList<>();
    public ImageView coverImage;
    public TextView iconText;
    public FrameLayout mRoot;
    public View detailRootView;
    public PageListener listener;
    public TextView shareText;
    public TextView commentText;
    public TextView mTitle;
    public ImageView backButton, moreButton;
    public LinearLayout praiseButtonContainer, commentContainer, shareContainer, authorBar;
    public LikeButton likeButton;
    public TextView praiseText;
    public TextView commentInputText;
    public View emotionButton;
    public View iconItem;
    public SubscribeButton subscribeButton;
    public BaseEntity entity;
    public ImageView authorIcon;
    public ImageView mAuthorVTag;
    public MiniVideoView videoView;
    public TextView authorName;
    public TextView topicView;
    public ImageView commentIcon;
    public RelativeLayout uiContainer;
    public LinearLayout offlineContainer, bottomBar;
    public DetailPraiseContainer praiseGestureContainer;
    public MiniVideoCommentListDialog commentListDialog;
    public CommentInputDialogFragment commentInputFragment;
    public ViewGroup mPlayerContainer;
    public MiniVideoPlayer mMiniVideoPlayer;
    public Context mContext;

    public int loopCount = 0;
    /**
     * Created lazily in bindSubscribe and posted for 2000 ms on the subscribe button's handler;
     * releasePlayer removes it so it cannot fire after the page is released.
     */
    public Runnable hideButtonTask;
    /**
     * Holds textInfo.secondaryText from the last refreshUi, and getTopicLinkText hands it out; it
     * stays unchanged when textInfo is absent.
     */
    public String topicLink;
    /**
     * Set by triggerLike just before it simulates a click, read by updatePraise when it calls
     * onPraiseToggled, then reset to false there.
     */
    public boolean autoLikeRequested;
    /** Set to have the pager build this page anew on its next data change (DetailAdapter). */
    public boolean isDetailVisible;

    /**
     * One listener object, handed the page itself, serves every clickable view wired in the
     * constructor.
     */
    public View.OnClickListener mClickListener = new LandActionClickListener(this);

    /**
     * Registered on the gesture container only when preload is off; in preload mode startPlayback
     * gives it to the MiniVideoPlayer instead.
     */
    public DetailPraiseContainer.PraiseCallback doubleClickListener = new LandPraiseListener(this);

    public LikeListener likeListener = new LandLikeListener(this);

    /**
     * Host-side callbacks; the page only checks that listener is non-null before calling into it.
     */
    public interface PageListener {
        void onPageBound(MiniDetailPage page, BaseEntity entity, boolean arg2);

        void onEntityBound(MiniDetailPage page, BaseEntity entity);

        void onEntityUpdated(BaseEntity entity, boolean arg2);

        /**
         * notifyCommentClick forwards its fromEmotion flag here as the second argument.
         */
        void onCollectToggled(BaseEntity entity, boolean arg2);

        void onPlayStateChanged(BaseEntity entity, int playState, String vid, boolean isCache, long preTime,
                                int position);

        /**
         * notifyProgress fills duration from entity.videoEntity.duration and passes its playState
         * argument as the last parameter.
         */
        void onPlayProgress(BaseEntity entity, long currentPosition, long duration, int position);

        void onPageAttached(MiniDetailPage page, BaseEntity entity);

        /**
         * updatePraise passes the liked state from before the toggle, followed by
         * autoLikeRequested.
         */
        void onPraiseToggled(BaseEntity entity, boolean arg2, boolean arg3);

        void onCommentPosted(boolean arg2, String content, BaseEntity entity);

        void onBackClick();

        void onSubscribeClicked(BaseEntity entity);

        void onShareClicked(BaseEntity entity);

        void onDialogDismiss();

        void onSubmitComplete();

        /**
         * Both tab getters are read only for KPI logging: reportPlayStart uses the two together,
         * and the comment dialog gets the pre tab.
         */
        String getPreTab();

        String getSourceTab();
    }

    /**
     * Looks up every view once and wires the shared click listener, before any entity is bound.
     * Young mode, the preload switch and a delayed comment-open task are all decided here, so
     * entity binding later only fills in data.
     */
    public MiniDetailPage(Context context, PageListener listener, int position, MiniVideoPlayer player) {
        this.mContext = context;
        this.listener = listener;
        mPosition = position;
        mMiniVideoPlayer = player;
        mRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mini_detail_page_item, null);
        detailRootView = mRoot.findViewById(R.id.detail_root);
        coverImage = (ImageView) mRoot.findViewById(R.id.detail_cover);
        praiseGestureContainer = (DetailPraiseContainer) mRoot.findViewById(R.id.detail_container);
        uiContainer = (RelativeLayout) mRoot.findViewById(R.id.detail_ui_container);
        offlineContainer = (LinearLayout) mRoot.findViewById(R.id.detail_offline);
        backButton = (ImageView) mRoot.findViewById(R.id.detail_back);
        iconItem = mRoot.findViewById(R.id.detail_icon_item);
        iconText = (TextView) mRoot.findViewById(R.id.detail_icon);
        moreButton = (ImageView) mRoot.findViewById(R.id.detail_more);
        commentInputText = (TextView) mRoot.findViewById(R.id.detail_bottom_comment_input);
        // Starts invisible; the constructor never makes it visible again, so anything that shows
        // it lies outside this constructor.
        commentInputText.setVisibility(View.INVISIBLE);
        emotionButton = mRoot.findViewById(R.id.iv_emotion);
        commentContainer = (LinearLayout) mRoot.findViewById(R.id.detail_comment_container);
        commentIcon = (ImageView) mRoot.findViewById(R.id.detail_bottom_comment_icon);
        commentText = (TextView) mRoot.findViewById(R.id.detail_bottom_comment_text);
        praiseButtonContainer = (LinearLayout) mRoot.findViewById(R.id.detail_praise_container);
        likeButton = (LikeButton) mRoot.findViewById(R.id.detail_bottom_praise_icon);
        praiseText = (TextView) mRoot.findViewById(R.id.detail_bottom_praise_text);
        shareContainer = (LinearLayout) mRoot.findViewById(R.id.detail_share_container);
        shareText = (TextView) mRoot.findViewById(R.id.detail_bottom_share_text);
        authorBar = (LinearLayout) mRoot.findViewById(R.id.detail_author_bar);
        authorIcon = (ImageView) mRoot.findViewById(R.id.detail_author_icon);
        mAuthorVTag = (ImageView) mRoot.findViewById(R.id.author_v_tag);
        authorName = (TextView) mRoot.findViewById(R.id.detail_author_name);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.subscribe_button);
        mTitle = (TextView) mRoot.findViewById(R.id.detail_title);
        videoView = (MiniVideoView) mRoot.findViewById(R.id.video_view);
        topicView = (TextView) mRoot.findViewById(R.id.topic_view);
        bottomBar = (LinearLayout) mRoot.findViewById(R.id.detail_bottom_bar);
        backButton.setOnClickListener(mClickListener);
        iconItem.setOnClickListener(mClickListener);
        moreButton.setOnClickListener(mClickListener);
        if (!MiniVideoConfig.isPreloadEnabled()) {
            praiseGestureContainer.setOnDoubleClickListener(doubleClickListener);
        }
        likeButton.setPraiseSource("haokan_mini_detail_bottom");
        // The prefix carries the page position so like ids differ per page; position 3 gives
        // "3praise". bindLikeState sets the same values again on each refresh.
        likeButton.setPrefixForPraiseId(mPosition + "praise");
        likeButton.setOnLikeListener(likeListener);
        commentInputText.setOnClickListener(mClickListener);
        emotionButton.setOnClickListener(mClickListener);
        subscribeButton.setOnClickListener(mClickListener);
        subscribeButton.setOnTouchListener(new LandTouchAlphaListener(this));

        // Young mode hides these views up front; bindSubscribe and bindTopic check young mode
        // again so a later rebind does not reveal them.
        if (YoungModeManager.getInstance().isYoungMode()) {
            moreButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            topicView.setVisibility(View.GONE);
        }

        authorIcon.setOnClickListener(mClickListener);
        authorName.setOnClickListener(mClickListener);
        shareContainer.setOnClickListener(mClickListener);
        commentContainer.setOnClickListener(mClickListener);
        // Stores the page as the root view's tag, so it can be read back from the view with
        // getTag.
        mRoot.setTag(this);
        // Creates the input fragment here, before the delayed LandCommentOpenTask posted next can
        // run.
        initCommentInputFragment();
        // The task gets the page and runs 500 ms later on the comment container's handler queue.
        commentContainer.postDelayed(new LandCommentOpenTask(this), 500L);
        mPlayerContainer = (ViewGroup) mRoot.findViewById(R.id.video_view_new);
        // Exactly one of the two video surfaces is visible, chosen by the same flag that later
        // routes play, pause, resume and stop.
        if (MiniVideoConfig.isPreloadEnabled()) {
            mPlayerContainer.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            mPlayerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the entity has no landDetail or commentInfo. The dialog is built once and
     * reused, except on models in the DeviceModelChecks list, where the cached one is dropped so a
     * new dialog is built on every call. The dialog's callbacks capture the entity passed when the
     * dialog is created.
     */
    private void showCommentDialog(BaseEntity entity) {
        if ((entity.landDetail == null) || (entity.landDetail.commentInfo == null)) {
            return;
        }
        if (listener != null) {
            listener.onEntityUpdated(entity, false);
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                commentListDialog = null;
            }

            if (commentListDialog == null) {
                commentListDialog = new MiniVideoCommentListDialog();
                commentListDialog.setCommentCountCallback(new LandCommentCountCallback(this, entity));
                commentListDialog.setOnCommentDismissListener(new CommentDismissListener(this));
                commentListDialog.setOnDraftListener(new CommentAddCallback(this, entity));
                commentListDialog.setKpiLog(listener.getPreTab(), entity.videoEntity.vid);
            }
        }

        // Opens the list for the thread id, then restores any saved draft that onDraftChanged
        // stored on the entity.
        commentListDialog.showComments(mContext, entity.landDetail.commentInfo.threadId);
        commentListDialog.setDraft(entity.landDetail.draftText, entity.landDetail.draftImage);

    }

    /**
     * The page itself receives submit and draft callbacks as the CommentInputCallback; dismissal
     * goes to LandDialogDismissListener. initCommentInput can call this again to replace the
     * fragment.
     */
    private void initCommentInputFragment() {
        commentInputFragment = CommentInputDialogFragment.createDefault();
        commentInputFragment.setSubmitListener(this);
        commentInputFragment
                .setOnDismissListener(new LandDialogDismissListener(this));
    }

    @Override
    public void onDraftChanged(String text, ImageItem image) {
        if ((entity != null) && (entity.landDetail != null)) {
            entity.landDetail.draftText = text;
            entity.landDetail.draftImage = image;
        }
        // A null image counts as an empty path, so only text decides between the tip and the draft
        // label.
        String imagePath = (image == null) ? "" : image.path;
        if ((TextUtils.isEmpty(text)) && (TextUtils.isEmpty(imagePath))) {
            setCommentTip(mContext
                    .getString(R.string.video_detail_comment_string));
        } else {
            StringBuilder builder = new StringBuilder();
            if ((!(TextUtils.isEmpty(text))) || (!(TextUtils.isEmpty(imagePath)))) {
                builder.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }

            if (!(TextUtils.isEmpty(imagePath))) {
                builder.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }

            if (!(TextUtils.isEmpty(text))) {
                // Escaping keeps characters such as < or & in user text from being parsed as
                // markup by Html.fromHtml.
                builder.append(TextUtils.htmlEncode(text));
            }

            commentInputText.setText(Html.fromHtml(builder.toString()));
        }

    }

    /**
     * Reads a JSON config from Preference. When the entity's comment count is at most "num", the
     * "few_comments" text is used; otherwise, including when there is no commentInfo, the
     * "more_comments" text is used, and both fall back to the default string. For config {"num":5}
     * with count 3, the few text wins. A missing "num" reads as 0, so only zero counts pick the
     * few text. defaultText is used only when the config is empty, and malformed JSON leaves the
     * hint unchanged.
     */
    private void setCommentTip(String defaultText) {
        try {
            String tipsConfig = Preference.getCommentTipsCloudControl();
            if (!TextUtils.isEmpty(tipsConfig)) {
                JSONObject json = new JSONObject(tipsConfig);
                if ((entity != null) && (entity.landDetail != null)
                        && (entity.landDetail.commentInfo != null)
                        && (entity.landDetail.commentInfo.count <= json.optInt("num"))) {
                    String fewText = json.optString("few_comments",
                            mContext.getString(R.string.video_detail_comment_string));
                    commentInputText.setText(fewText);
                } else {
                    String moreText = json.optString("more_comments",
                            mContext.getString(R.string.video_detail_comment_string));
                    commentInputText.setText(moreText);
                }
            } else {
                commentInputText.setText(defaultText);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public View getRootView() {
        return mRoot;
    }

    @Override
    public void autoPlay(boolean autoPlay) {
        startPlayback(autoPlay, 0L);
    }

    @Override
    public void startPlayback(boolean autoPlay, long seekTime) {
        if ((entity.videoEntity != null) &&
                (entity.videoEntity.multiClarityEntities != null) &&
                (entity.videoEntity.multiClarityEntities.size() > 0)) {
            long preloadOffset = entity.videoEntity.multiClarityEntities.get(0).prefetchSize;
            String playUrl = entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl;
            if (MiniVideoConfig.isPreloadEnabled()) {
                if (mMiniVideoPlayer != null) {
                    if (autoPlay) {
                        LiveSchemeHelper.requestCloseLiveSWindow();
                        mMiniVideoPlayer.setPraiseCallback(doubleClickListener);
                        // Stops whatever the player was playing before it is reattached to this
                        // page's container.
                        mMiniVideoPlayer.stop();
                        mMiniVideoPlayer.attachToContainer(mPlayerContainer);
                        mMiniVideoPlayer.setLooping(true);
                        // Accurate first-screen seek is turned on only when a resume position is
                        // given.
                        mMiniVideoPlayer.setOption("enable-firstscreen-accurate-seek",
                                seekTime > 0 ? "1" : "0");
                        mMiniVideoPlayer.setVideoUrl(playUrl);
                        mMiniVideoPlayer.start();

                        if (seekTime > 0) {
                            // seekTime is in milliseconds and the player gets whole seconds: 12500
                            // ms casts to 12500, then divides to 12.
                            mMiniVideoPlayer.seekTo((int)seekTime / 1000);
                        }

                        if (mMiniVideoPlayer != null) {
                            VideoPlayerCallbackBaseManager manager =
                                    mMiniVideoPlayer.getPlayerCallbackManager();

                            if (manager != null) {
                                // A fresh LoopPlayerCallback for this page replaces the manager's
                                // callback on every start.
                                LoopPlayerCallback loopPlayerCallback = new LoopPlayerCallback(this);
                                manager.setVideoPlayerCallback(loopPlayerCallback);
                            }
                        }
                        // The play-start log records whether the player cache already holds a file
                        // for the URL.
                        reportPlayStart(CyberPlayerManager.hasCacheFile(mMiniVideoPlayer.getVideoUrl()));
                    } else {
                        // prefetch takes an int size, so preloadOffset is narrowed here; the
                        // user-agent string is fixed.
                        CyberPlayerManager.prefetch(playUrl,
                                "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36 ",
                                null, (int) preloadOffset, null);
                    }
                }
            } else {
                videoView.play(playUrl, preloadOffset, mPosition, autoPlay);
            }
        }

    }

    @Override
    public void resumeVideo(boolean autoPlay) {
        if (MiniVideoConfig.isPreloadEnabled()) {
            if (mMiniVideoPlayer != null) {
                mMiniVideoPlayer.resume();
            }
        } else {
            if (!DetailActivity.sOtherActivityWasDestroyed) {
                videoView.resume();
            } else {
                autoPlay(autoPlay);
                videoView.setDisplayByManual();
            }
        }
    }

    @Override
    public void pauseVideo() {
        if (MiniVideoConfig.isPreloadEnabled()) {
            if (mMiniVideoPlayer != null) {
                mMiniVideoPlayer.pause();
            }
        } else {
            videoView.pause();
        }
    }

    /**
     * Returns 0 when the active player or view is absent; the preload branch reads
     * getSyncPositionMs.
     */
    public long getCurrentPosition() {
        if (MiniVideoConfig.isPreloadEnabled()) {
            if (mMiniVideoPlayer != null) {
                return mMiniVideoPlayer.getSyncPositionMs();
            }
            return 0;
        } else {
            if (videoView != null) {
                return videoView.getCurrentPosition();
            } else {
                return 0;
            }
        }
    }

    @Override
    public void stopVideo(int playState) {
        if (MiniVideoConfig.isPreloadEnabled()) {
            if (mMiniVideoPlayer != null) {
                mMiniVideoPlayer.stop();
            }
        } else {
            videoView.end(playState);
        }
    }

    @Override
    public void releasePlayer(int playState) {
        if (!MiniVideoConfig.isPreloadEnabled()) {
            videoView.setPlayEndListener(null);
            videoView.setVolume(playState);
        }
        if (entity.landDetail != null) {
            entity.landDetail.draftText = null;
        }

        if (hideButtonTask != null) {
            Handler hideButtonHandler = subscribeButton.getHandler();
            hideButtonHandler.removeCallbacks(hideButtonTask);
            hideButtonTask = null;
        }

    }

    /**
     * Must be called before refreshUi-driven updates or playback. In view mode it also rebinds the
     * end and progress listeners, so they are replaced on each bind.
     */
    public void bindEntity(BaseEntity entity) {
        this.entity = entity;
        refreshUi();
        if (!MiniVideoConfig.isPreloadEnabled()) {
            videoView.setPlayEndListener(new MiniVideoListener(this));
            videoView.setOnProgressChangeListener(new MiniProgressListener(this));
        }
    }

    /**
     * Logs only when the entity has a video with at least one clarity entry and a listener exists.
     * The position is sent 1-based (page 0 logs 1), the codec is fixed to H264 with have_h265 "0",
     * and the core-loaded flag is "1" or "0".
     */
    private void reportPlayStart(boolean isCache) {
        if (entity != null && entity.videoEntity != null) {
            if (entity.videoEntity.multiClarityEntities.size() > 0 && listener != null) {
                List<Map.Entry<String, String>> param = new ArrayList<Map.Entry<String, String>>();
                param.add(new AbstractMap.SimpleEntry<String, String>("have_h265", "0"));
                KPILog.sendPlayVideoStartLog("mv_tryplay", "video", listener.getPreTab(),
                        listener.getSourceTab(), isCache,
                        entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl,
                        entity.videoEntity.vid, mPosition + 1, 0, "",
                        HkVideoManager.getInstance().checkCoreLoaded() ? "1" : "0",
                        "H264", param);
            }
        }
    }

    /**
     * Forwards straight to onCollectToggled with the same flag.
     */
    private void notifyCommentClick(boolean fromEmotion) {
        if (listener != null) {
            listener.onCollectToggled(entity, fromEmotion);
        }
    }

    /**
     * Silently drops the update when the listener, entity or its video is missing.
     */
    private void notifyProgress(long playPosition, int playState) {
        if ((listener == null) || (entity == null) || (entity.videoEntity == null)) {
            return;
        }
        listener.onPlayProgress(entity, playPosition, entity.videoEntity.duration, playState);
    }

    /**
     * Pauses the MiniVideoView only when the context is an Activity that is finishing; any other
     * context does nothing.
     */
    private void pauseIfDetached() {
        if ((mContext instanceof Activity) && (((Activity) mContext).isFinishing())) {
            videoView.pause();
        }
    }

    /**
     * When the DetailActivity's activtyContent JSON holds "id", "taskid" and "percent", this
     * compares the played fraction with percent and, on a live network, requests the dialog once.
     * For percent "0.5", duration 20000 and position 12000, 0.6 > 0.5 triggers it. Any parse or
     * cast failure is only printed. The 17004 event afterwards is posted whenever a video entity
     * exists.
     */
    private void reportActivityProgress(float playPosition) {
        try {
            String activtyContent = ((DetailActivity) mContext).activtyContent;
            if (mContext instanceof DetailActivity && !TextUtils.isEmpty(activtyContent)) {

                String tabName = ((DetailActivity) mContext).mPageSource;
                if (!TextUtils.isEmpty(activtyContent)) {
                    float totalDuration = videoView.getDuration();
                    // With a zero duration the division gives Infinity or NaN, so the later
                    // totalDuration > 0 test is what stops a request.
                    float currentPercent = playPosition / totalDuration;
                    JSONObject nodeJson = new JSONObject(activtyContent);
                    int dialogId = nodeJson.getInt("id");
                    int taskId = nodeJson.getInt("taskid");
                    float mPeroent = Float.valueOf(nodeJson.getString("percent")).floatValue();
                    if (totalDuration > 0 && currentPercent > mPeroent) {
                        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                            ((DetailActivity) mContext).activtyContent = "";
                            String vid = "";
                            if (entity != null) {
                                if (entity.videoEntity != null)
                                    if (entity.videoEntity.vid != null) {
                                        vid = entity.videoEntity.vid;
                                    }
                            }

                            DialogShowHelper.requestDialog(mContext, dialogId, taskId, vid, tabName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sits outside the try block, so the position event still goes out when the activity
        // content is absent or fails to parse.
        if (entity != null && entity.videoEntity != null) {
            EventBus.getDefault().post(new TabParamBuilder()
                    .setType(17004)
                    .setObj1(entity.videoEntity.vid)
                    .setExtraFirst(getCurrentPosition()));
        }
    }

    /**
     * Below 1.0 the cover is hidden on a black background; otherwise it shows on a transparent
     * one. The cover is sized to cover the screen, overflowing on one axis. On a 1920x1080 screen
     * (ratio 1.78), videoRatio 2.0 gives 1080x2160 and videoRatio 1.5 gives 1280x1920. A
     * DetailActivity context then gets fixWidth with the display size.
     */
    public void adjustLayout(float videoRatio) {
        float longSide = LandImageUtils.getScreenLongSide(mContext);
        float shortSide = LandImageUtils.getScreenShortSide(mContext);
        float ratio = longSide / shortSide;
        if (videoRatio < 1.0F) {
            coverImage.setVisibility(View.GONE);
            detailRootView.setBackgroundColor(mContext.getResources().
                    getColor(com.baidu.spswitch.R.color.black));
        } else {
            coverImage.setVisibility(View.VISIBLE);
            detailRootView.setBackgroundColor(mContext.getResources().
                    getColor(com.baidu.crius.R.color.transparent));
        }
        if (videoRatio > ratio) {
            coverImage.getLayoutParams().width = (int) shortSide;
            coverImage.getLayoutParams().height = (int) (videoRatio * shortSide);
        } else {
            coverImage.getLayoutParams().width = (int) (longSide / videoRatio);
            coverImage.getLayoutParams().height = (int) longSide;
        }

        if (mContext instanceof DetailActivity){
        int displayWidth = ((DetailActivity) mContext).getWindowManager()
                        .getDefaultDisplay().getWidth();
        int displayHeight = ((DetailActivity) mContext).getWindowManager()
                        .getDefaultDisplay().getHeight();
        ((DetailActivity) mContext).fixWidth(displayWidth, displayHeight, this);
        }
    }

    public void loadCover(String url, String defaultWidth, String defaultHeight, String ext,
                   int defaultImage, String source) {
        LandImageUtils.loadCover(url, coverImage, defaultWidth, defaultHeight, ext, defaultImage, source);
    }

    /**
     * A null or empty formatted count falls back to the plain comment label.
     */
    private void setCommentText(String text) {
        if (TextUtils.isEmpty(text)) {
            commentText.setText(mContext.getText(R.string.land_comment_button_text));
        } else {
            commentText.setText(text);
        }
    }

    /**
     * Explicit text wins. Otherwise countInfo.text is shown only if it is longer than one
     * character, so "5" falls back to the default praise label, as does any missing landDetail or
     * countInfo.
     */
    private void setPraiseText(String text) {
        if (!TextUtils.isEmpty(text)) {
            praiseText.setText(text);
            return;
        }
        if (entity != null) {
            if (entity.landDetail != null) {
                if (entity.landDetail.countInfo != null) {
                    if ((!TextUtils.isEmpty(entity.landDetail.countInfo.text)) && (entity.landDetail.countInfo.text.length() > 1)) {
                        praiseText.setText(entity.landDetail.countInfo.text);
                    } else {
                        praiseText.setText(mContext.getText(R.string.land_praise_button_text));
                    }

                } else {
                    praiseText.setText(mContext.getText(R.string.land_praise_button_text));
                }
            } else {
                praiseText.setText(mContext.getText(R.string.land_praise_button_text));
            }
        } else {
            praiseText.setText(mContext.getText(R.string.land_praise_button_text));
        }
    }

    /**
     * A nonzero landDetail status shows the offline view, hides the main UI and the more button,
     * and returns before any other binding. Without landDetail, counts are 0 and comments count as
     * disabled. A share type of 0 forces the share count to 0, and a null formatted share count
     * shows the default share label. An enabled comment flag hides the subscribe button. The like,
     * subscribe, author and topic views are bound last, in that order.
     */
    public void refreshUi() {
        String tipText;
        String shareText;

        int shareCount;
        int commentCount;
        boolean commentEnabled;

        if ((entity.landDetail != null) && (entity.landDetail.status != 0)) {
            offlineContainer.setVisibility(View.VISIBLE);
            uiContainer.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            return;
        }

        String title;
        if (entity.landDetail != null) {
            LandDetailData data = entity.landDetail;
            uiContainer.setVisibility(View.VISIBLE);
            title = data.title;
            tipText = data.commentInfo != null ? data.commentInfo.tips :
                    mContext.getString(R.string.comment_input_label);
            commentCount = data.commentInfo != null ? data.commentInfo.count : 0;
            shareCount = data.shareInfo != null ? data.shareInfo.shareNum : 0;
            if ((data.shareInfo != null) && (data.shareInfo.shareType == 0)) {
                shareCount = 0;
            }
            commentEnabled = data.commentEnabled;
            // The icon item is only ever made visible here, when primaryText is non-empty; this
            // method never hides it.
            if ((iconText != null) && (data.textInfo != null)) {
                String iconTextTemp = data.textInfo.primaryText;
                topicLink = data.textInfo.secondaryText;
                if (!TextUtils.isEmpty(iconTextTemp)) {
                    iconText.setText(iconTextTemp);
                    iconItem.setVisibility(View.VISIBLE);
                }
            }
        } else {
            title = entity.title;
            tipText = mContext.getString(R.string.comment_input_label);
            commentCount = 0;
            shareCount = 0;
            commentEnabled = false;
        }
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        commentInputText.setText(TextUtils.isEmpty(tipText)
                ? mContext.getString(R.string.comment_input_label) : tipText);
        setCommentText(LandImageUtils.formatCount(commentCount));
        shareText = LandImageUtils.formatCount(shareCount);
        this.shareText.setText(shareText == null ? mContext.getText(R.string.land_share_button_text) : shareText);

        if (commentEnabled) {
            subscribeButton.setVisibility(View.GONE);
        }
        bindLikeState();
        bindSubscribe(false);
        bindAuthor();
        bindTopic();
    }

    /**
     * Leaves the topic view untouched when there is no link info, but hides it when the url or key
     * is empty or young mode is on. Each visible bind sends a topic-show log, and the click
     * listener captures this bind's link info.
     */
    private void bindTopic() {
        if (entity == null || entity.landDetail == null || entity.landDetail.linkInfo == null) {
            return;
        }
        final LandDetailData.LinkInfo info = entity.landDetail.linkInfo;

        if (TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.key)) {
            topicView.setVisibility(View.GONE);

            return;
        }

        if (YoungModeManager.getInstance().isYoungMode()) {
            topicView.setVisibility(View.GONE);

            return;
        }

        topicView.setVisibility(View.VISIBLE);
        topicView.setText(info.key);

        if (entity.videoEntity != null && entity.videoEntity.vid != null) {
            KPILog.sendTopicLogshow("mv", entity.videoEntity.vid, info.key, "mini_detail");
        }

        topicView.setOnClickListener(new TopicClickListener(this, info));
    }

    /**
     * landDetail takes precedence over likeEntity, and a nonzero status means liked. Missing count
     * data shows not-liked with 0. The source and id prefix are set again so they match this
     * page's position.
     */
    public void bindLikeState() {
        boolean hasLiked = true;
        int likeCount = 0;
        if (entity.landDetail != null) {
            if (entity.landDetail.countInfo != null) {
                hasLiked = entity.landDetail.countInfo.status != 0;
                likeCount = entity.landDetail.countInfo.count;
            } else {
                hasLiked = false;
            }
        } else {
            if ((entity.likeEntity != null)) {
                hasLiked = entity.likeEntity.status != 0;
                likeCount = entity.likeEntity.count;
            } else {
                hasLiked = false;
            }
        }
        String likeText = LandImageUtils.formatCount(likeCount);
        likeButton.setLiked(hasLiked);
        likeButton.setPraiseSource("haokan_mini_detail_bottom");
        likeButton.setPrefixForPraiseId(mPosition + "praise");
        setPraiseText(likeText);
    }


    /**
     * Acts only when landDetail exists and comments are disabled. Shown but not subscribed
     * displays an unchecked button, unless young mode is on. A status change with needAnim shows
     * the checked state and hides the button after 2000 ms. Anything else makes the button
     * invisible.
     */
    public void bindSubscribe(boolean needAnim) {
        if ((entity.landDetail != null) && (!entity.landDetail.commentEnabled)) {
            LandDetailData detailData = entity.landDetail;
            boolean show = false, subscribe = false;
            if (detailData.statusInfo != null) {
                show = detailData.statusInfo.show == 1;
                subscribe = detailData.statusInfo.flag != 0;
            }
            if ((show) && (!subscribe)) {
                subscribeButton.setChecked(false);
                subscribeButton.setVisibility(YoungModeManager.getInstance().isYoungMode()
                        ? View.GONE : View.VISIBLE);


            } else if (needAnim) {
                // Drops the touch-alpha feedback set in the constructor while the checked state is
                // on screen.
                subscribeButton.setOnTouchListener(null);
                subscribeButton.setChecked(true);
                if (hideButtonTask == null) {
                    hideButtonTask = new HideProgressRunnable(this);
                }
                Handler hideButtonHandler = subscribeButton.getHandler();
                hideButtonHandler.postDelayed(hideButtonTask, 2000L);
            } else {
                subscribeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the whole author bar when toolItem is missing, its show flag is 0, or the name is
     * empty. Otherwise it sets the name, the V tag from toolItem.vip and the portrait, with
     * image_278 as the fallback drawable.
     */
    public void bindAuthor() {
        String authorText = null;

        boolean show = false;
        String icon = null;


        if ((entity.landDetail != null) && (entity.landDetail.toolItem != null)) {
            authorText = entity.landDetail.toolItem.name;
            show = entity.landDetail.toolItem.show != 0;
        }
        if ((!show) || TextUtils.isEmpty(authorText)) {
            authorBar.setVisibility(View.GONE);

            return;
        }

        authorBar.setVisibility(View.VISIBLE);
        authorName.setText(authorText);
        icon = entity.landDetail.toolItem.icon;

        ViewUtils.choseImageForAuthorVTag(entity.landDetail.toolItem.vip,
                mAuthorVTag, ViewUtils.IconDimen.SIZE_10);

        LandImageUtils.loadPortraitImage(icon, authorIcon, R.drawable.image_278);

    }

    /**
     * Same share-count rules as refreshUi, including type 0 forcing 0; does nothing without
     * shareInfo.
     */
    public void refreshShareCount() {
        if ((entity.landDetail != null) && (entity.landDetail.shareInfo != null)) {
            int shareNum = entity.landDetail.shareInfo.shareNum;
            String shareCountText = null;
            if (entity.landDetail.shareInfo.shareType == 0) {
                shareNum = 0;
            }
            shareCountText = LandImageUtils.formatCount(shareNum);
            shareText.setText(shareCountText == null ? mContext.getText(R.string.land_share_button_text) : shareCountText);
        }
    }

    /**
     * Toggles the like on the entity before the request: liked with count 10 becomes 9 with status
     * 0 and posts type 2, while unliked with 0 becomes 1 with status 1 and posts type 1. Counts
     * never go below 0. The listener gets the old state and the auto flag, which is then reset.
     */
    public void updatePraise(BaseEntity entity, LikeManager.LikeCallback innerCallback) {
        if ((entity == null) || (entity.landDetail == null) || (entity.landDetail.countInfo == null)) {
            return;
        }
        boolean liked = entity.landDetail.countInfo.status != 0;
        if (liked) {
            entity.landDetail.countInfo.count -= 1;
        } else {
            entity.landDetail.countInfo.count += 1;
        }
        if (entity.landDetail.countInfo.count < 0) {
            entity.landDetail.countInfo.count = 0;
        }
        entity.landDetail.countInfo.status = liked ? 0 : 1;
        String likeText = LandImageUtils.formatCount(entity.landDetail.countInfo.count);
        setPraiseText(likeText);

        postVideoLike(liked, entity.landDetail.countInfo.ext, innerCallback);

        if (listener != null) {
            listener.onPraiseToggled(entity, liked, autoLikeRequested);
        }

        autoLikeRequested = false;
    }

    /**
     * Acts only when the entity is not yet liked, so it never turns a like into an unlike. The
     * flag is read and cleared in updatePraise.
     */
    public void triggerLike(BaseEntity entity) {
        if ((entity != null) && (entity.landDetail != null) && (entity.landDetail.countInfo != null) &&
                (!(entity.landDetail.countInfo.status != 0))) {
            autoLikeRequested = true;
            likeButton.onClick(likeButton);
        }
    }

    /**
     * The body is a single "videolike" parameter of form type=N&ext=..., where N is 2 when the
     * entity was liked and 1 when it was not, and ext is URL-encoded as UTF-8. On an encoding
     * error nothing is sent.
     */
    private void postVideoLike(boolean hasLiked, String ext, LikeManager.LikeCallback innerCallback) {
        StringBuilder postContent = new StringBuilder();
        try {
            postContent.append("type=")
                    .append(hasLiked ? 2 : 1)
                    .append("&ext=")
                    .append(URLEncoder.encode(ext, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            return;
        }
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("videolike", postContent.toString());
        // Both the page and the caller's innerCallback go to LikeCallback, which handles the
        // response.
        HttpPoolManager.get(ApiConstant.getMiniApiBase(), postParams,
                new LikeCallback(this, innerCallback));
    }

    /**
     * Overlays are stacked on top of the page's root FrameLayout; the caller removes them with
     * removeOverlayView.
     */
    public void addOverlayView(View overlayView) {
        mRoot.addView(overlayView);
    }

    public void removeOverlayView(View overlayView) {
        mRoot.removeView(overlayView);
    }

    /**
     * Dismisses every registered dialog, then empties the shared list.
     */
    public void dismissDialogs() {
        if ((dialogs != null) && (dialogs.size() > 0)) {
            for (int i = 0; i < dialogs.size(); ++i) {
                dialogs.get(i).dismiss();
            }
            dialogs.clear();
        }
    }

    /**
     * For each of gif and img, "1" sets only the select bit and "2" sets both the select and show
     * bits. Gif "2" with img "1" gives 2|4|8 = 14. The mode reaches the fragment only when the
     * fragment exists; any exception, such as a missing gif or img section, means nothing is
     * applied.
     */
    public void setImgMode(CommentConf imgMode) {
        // bit flags: 2 = gif select, 4 = gif show, 8 = image select, 16 = image show
        int mode = 0;
        if (imgMode != null) {
            try {
                if ("1".equals(imgMode.gif.switchOPen))
                    mode |= 2;
                else if ("2".equals(imgMode.gif.switchOPen))
                    mode |= 2 | 4;
                if ("1".equals(imgMode.img.switchOPen))
                    mode |= 8;
                else if ("2".equals(imgMode.img.switchOPen))
                    mode |= 8 | 0x10;
                if (commentInputFragment != null) {
                    commentInputFragment.setImgMode(mode);
                }
            } catch (Exception e) {
            }
        }
    }

    // The page's state and steps as its split-out listeners and tasks (LandActionClickListener,
    // LandLikeListener, LandCommentCountCallback, LoopPlayerCallback, MiniVideoListener, ...) reach them.

    static PageListener getListener(MiniDetailPage page) {
        return page.listener;
    }

    static Context getPageContext(MiniDetailPage page) {
        return page.mContext;
    }

    static ImageView getAuthorIcon(MiniDetailPage page) {
        return page.authorIcon;
    }

    static TextView getAuthorName(MiniDetailPage page) {
        return page.authorName;
    }

    static ImageView getBackButton(MiniDetailPage page) {
        return page.backButton;
    }

    static LinearLayout getCommentContainer(MiniDetailPage page) {
        return page.commentContainer;
    }

    static LinearLayout getPraiseButtonContainer(MiniDetailPage page) {
        return page.praiseButtonContainer;
    }

    static CommentInputDialogFragment getCommentInputFragment(MiniDetailPage page) {
        return page.commentInputFragment;
    }

    static TextView getCommentInputText(MiniDetailPage page) {
        return page.commentInputText;
    }

    static View getEmotionButton(MiniDetailPage page) {
        return page.emotionButton;
    }

    static View getIconItem(MiniDetailPage page) {
        return page.iconItem;
    }

    static LikeButton getLikeButton(MiniDetailPage page) {
        return page.likeButton;
    }

    static SubscribeButton getSubscribeButton(MiniDetailPage page) {
        return page.subscribeButton;
    }

    /**
     * Returns the topic TextView; the link string comes from getTopicLinkText.
     */
    static TextView getTopicLink(MiniDetailPage page) {
        return page.topicView;
    }

    static String getTopicLinkText(MiniDetailPage page) {
        return page.topicLink;
    }

    static MiniVideoPlayer getMiniPlayer(MiniDetailPage page) {
        return page.mMiniVideoPlayer;
    }

    static void setHideTask(MiniDetailPage page, Runnable task) {
        page.hideButtonTask = task;
    }

    static void setCommentTextStatic(MiniDetailPage page, String text) {
        page.setCommentText(text);
    }

    static void setCommentTipStatic(MiniDetailPage page, String text) {
        page.setCommentTip(text);
    }

    static void initCommentInput(MiniDetailPage page) {
        page.initCommentInputFragment();
    }

    /**
     * Opens the comment list dialog for the given entity, which need not be the page's bound
     * entity.
     */
    static void updateEntityInfo(MiniDetailPage page, BaseEntity entity) {
        page.showCommentDialog(entity);
    }

    static void pauseIfFinishing(MiniDetailPage page) {
        page.pauseIfDetached();
    }

    /**
     * First-frame and URL-change events both log a play start with the player's cache flag.
     */
    static void handleFirstFrame(MiniDetailPage page, boolean isCache) {
        page.reportPlayStart(isCache);
    }

    static void onVideoUrlChanged(MiniDetailPage page, boolean isCache) {
        page.reportPlayStart(isCache);
    }

    /**
     * Forwards to notifyProgress, which drops the call when listener, entity or video is missing.
     */
    static void recordPlayTime(MiniDetailPage page, long playPosition, int playState) {
        page.notifyProgress(playPosition, playState);
    }

    /**
     * The long position widens to float for the percentage check in reportActivityProgress.
     */
    static void syncPosition(MiniDetailPage page, long playPosition) {
        page.reportActivityProgress(playPosition);
    }
}
