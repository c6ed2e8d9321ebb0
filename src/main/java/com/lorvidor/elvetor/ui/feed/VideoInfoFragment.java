/*
 * Drives the overlay on one feed video: the like, comment and share buttons, the author strip, and
 * the popups and animations those buttons start. The parent sets a VideoData with setVideoData,
 * and onViewCreated binds it to the views if it is already set. Later changes to counts are
 * written on that same VideoData and mirrored into the TextViews. Likes flip the favorite flag,
 * post an event, report statistics and may send a toggle request. Shares go through a lazily
 * created popup whose listener calls a share service and bumps the share count on success. Comment
 * counts arrive through EventBus subscribers once registerBus has registered the fragment.
 */
package com.lorvidor.elvetor.ui.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.ReportIdJoiner;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.feed.api.VideoShareService;
import com.lorvidor.elvetor.feed.api.ViewCacheService;
import com.lorvidor.elvetor.feed.model.VideoShareResult;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.network.collect.CollectVideoToggleReq;
import com.lorvidor.elvetor.network.download.VideoSaveToAlbum;
import com.lorvidor.elvetor.network.video.view.VideoDownRsp;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.Favorite;
import com.lorvidor.elvetor.param.log.Share;
import com.lorvidor.elvetor.param.log.ShareClick;
import com.lorvidor.elvetor.pip.network.NetworkStateHelper;
import com.lorvidor.elvetor.pip.api.FollowApi;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.ui.feed.presenter.VideoInfoPresenter;
import com.lorvidor.elvetor.ui.feed.view.FeedAuthorLayout;
import com.lorvidor.elvetor.ui.main.FeedStateListener;
import com.lorvidor.elvetor.ui.main.SharePopupHost;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.eventbus.CommentNumEvent;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.record.util.ClickThrottle;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 视频浮层控制view
 */
public class VideoInfoFragment extends BaseFragment {

    /**
     * Set from the view in onViewCreated and cleared in onDestroy; stopShareAnimation and
     * maybeStartShareAnimation return early while it is null.
     */
    private Context context;

    /**
     * Feed position from which the share guide animation may start, read from AppConfig2 in
     * onViewCreated; a value below 1 turns the guide off.
     */
    private int shareGuideThreshold;
    /**
     * The video this overlay shows; counts and the favorite flag are changed directly on this
     * object, so any other holder of the same instance sees the new values.
     */
    private VideoData videoData;
    private TextView likeView;
    private TextView commentView;
    private TextView shareView;
    /**
     * Stub for the like burst animation, inflated at most once, on the first animated like.
     */
    private ViewStub collectStub;
    private FeedAuthorLayout authorLayout;

    /**
     * Null until the stub is inflated, then reused for every later like animation.
     */
    private LottieAnimationView collectAnimView;

    private VideoShareService shareService;
    private ViewCacheService viewCacheService;
    private FollowApi collectApi;
    /**
     * Holds the collect-toggle requests; cleared in onPause, which disposes pending calls but
     * keeps the container usable, and set to null in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Main-looper handler for deferred removal of double-tap heart views; onDestroy drops whatever
     * is still queued.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When false, showSharePopup returns without showing anything.
     */
    private boolean sharePopEnabled = true;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createFeedPresenter so a subclass can swap the presenter; the rest of the
        // class casts mPresenter to VideoInfoPresenter, so the result must stay of that type.
        return createFeedPresenter();
    }

    protected VideoInfoPresenter createFeedPresenter() {
        return new VideoInfoPresenter();
    }

    /**
     * Callbacks from the share popup. Actions that reach the share service increment the share
     * count on success and show a toast on error; the others hand off to the presenter, the host
     * activity or the feed.
     */
    private com.zalretor.share.SharePopupWindow.OnShareActionListener shareListener = new com.zalretor.share.SharePopupWindow.OnShareActionListener() {
        @Override
        public void onShareDefault() {
            // Resolves the service on first use; it stays cached in the field afterwards.
            ensureShareService();
            addDisposable(shareService
                    .shareVideo(videoData)
                    .subscribe(this::onDefaultShareResult, this::onShareError));
        }

        // Any successful result counts as a share here; unlike the WeChat paths, the result value
        // is not inspected.
        private void onDefaultShareResult(VideoShareResult result) throws Exception {
            incrementShareCount();
        }

        @Override
        public void onSaveToAlbum() {
            // Without a network only a toast is shown; with one, a ShareClick event is posted
            // before the presenter is asked for the download, and nothing happens if no video is
            // bound.
            if (NetworkStateHelper.isNetworkAvailable(context)) {
                if (videoData != null) {
                    EventBus2.getInstance().post(new ShareClick(videoData,
                            EMConstant.ShareMethod.Gallery, "default"));
                    ((VideoInfoPresenter) mPresenter).requestVideoDownload(videoData);
                }
            } else {
                ToastUtil.showWithContext(getActivity(), "没有网络连接，请检查网络");
            }
        }

        @Override
        public void onMoreAction() {
            // Only a host activity implementing SharePopupHost handles the extra actions;
            // otherwise the tap does nothing.
            if (getActivity() instanceof SharePopupHost) {
                ((SharePopupHost) getActivity()).onShareMoreAction();
            }
        }

        @Override
        public void onDislike() {
            // ClickThrottle drops rapid repeat taps, so a burst of taps moves the feed at most
            // once.
            if (!ClickThrottle.isFastClick()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    sharePopup.dismiss();
                }
                // Target is the item after the current column index: current 4 gives 5, used only
                // if the store holds at least 6 items; otherwise the method returns with no scroll
                // and no toast.
                int index = ColumnIndexMapper.getInstance().getCurrentIndex() + 1;
                if (index < 0 || index >= FeedDataStore.getInstance().getCount()) {
                    return;
                }
                scrollFeedTo(index);
                ToastUtil.showWithContext(getActivity(), "操作成功，将减少此类信息推荐");
            }
        }

        // Asks the presenter for report categories; openReportPage is the method here that takes
        // such an array and opens the report screen.
        @Override
        public void onReport() {
            ((VideoInfoPresenter) mPresenter).loadReportItems();
        }

        @Override
        public void onShareFromActivity() {
            // Same flow as the default share, but the service is also given the activity to share
            // from.
            ensureShareService();
            addDisposable(shareService
                    .shareVideoFromActivity(getActivity(), videoData)
                    .subscribe(this::onActivityShareResult, this::onShareError));
        }

        private void onActivityShareResult(VideoShareResult result) throws Exception {
            incrementShareCount();
        }

        @Override
        public void onShareToTimeline() {
            // Timeline and session shares differ only in the WeChat scene; a WECHAT_NOT_INSTALLED
            // result shows an install prompt and leaves the count unchanged, and any other result
            // increments it.
            ensureShareService();
            addDisposable(shareService
                    .shareVideoTo(WXShareManager.ShareType.SCENETIMELINE, videoData)
                    .subscribe((result) -> {
                        if (result == VideoShareResult.WECHAT_NOT_INSTALLED) {
                            ToastUtil.show("请先安装微信");
                        } else {
                            incrementShareCount();
                        }
                    }, this::onShareError));
        }

        @Override
        public void onShareToSession() {
            // Chat-session counterpart of the timeline share above.
            ensureShareService();
            addDisposable(shareService
                    .shareVideoTo(WXShareManager.ShareType.SCENESESSION, videoData)
                    .subscribe((result) -> {

                        if (result == VideoShareResult.WECHAT_NOT_INSTALLED) {
                            ToastUtil.show("请先安装微信");
                        } else {
                            incrementShareCount();
                        }

                    }, this::onShareError));
        }

        // Only IOException and its subclasses count as network failures.
        private boolean isNetworkError(Throwable error) {
            return error instanceof IOException;
        }

        // Shows a network message for IO errors and a generic share failure for everything else.
        private void onShareError(Throwable error) {
            ToastUtil.show(isNetworkError(error) ? "网络异常" : "分享失败");
        }
    };

    /**
     * Walks up two fragment levels, to the parent's parent, and casts it to FeedFragment; without
     * a parent or grandparent nothing scrolls.
     */
    private void scrollFeedTo(int index) {
        if (getParentFragment() != null) {
            FeedFragment parentFragment = ((FeedFragment) getParentFragment()
                    .getParentFragment());
            if (parentFragment != null) {
                parentFragment.scrollToPosition(index);
            }
        }
    }

    /**
     * Returns a bare fragment; the video is supplied separately through setVideoData.
     */
    public static VideoInfoFragment newInstance() {
        return new VideoInfoFragment();
    }

    /**
     * True from maybeStartShareAnimation until stopShareAnimation; logShare reads it to tell a
     * guided WeChat share from a normal one.
     */
    boolean shareAnimating = false;
    /**
     * Last guide animator, kept so stopShareAnimation can end it.
     */
    ObjectAnimator shareAnimator;
    /**
     * Set once a share is logged, so the guide does not replay; setShareCount with reset clears it
     * when new data is bound.
     */
    boolean shareGuideShown = false;

    /**
     * One listener for all three buttons, dispatched on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.comment) {
                if (isInvalidVideo(videoData)) {
                    // Opening the comment page waits for the end of a short press animation.
                    animateCommentClick();
                }
            } else if (id == R.id.like) {
                // A tap on the icon toggles both ways, liking and unliking, and is reported with
                // reason icon.
                toggleFavorite(true);
            } else if (id == R.id.share) {
                // Two routes start the share flow: the isInvalidVideo test on a non-null bound
                // video, or the ad share switch set to 1 with the bound video being an ad.
                if (videoData != null && isInvalidVideo(videoData)) {
                    startShareFlow(videoData);
                } else if (AppConfig2.getAdShareSwitch() == 1
                        && AdStrategyChecker.isAd(videoData)) {
                    startShareFlow(videoData);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks the share service up through the router once and caches it.
     */
    private void ensureShareService() {
        if (shareService == null) {
            shareService = (VideoShareService) Router.getService("/feed/service/video/share");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = getViewCacheService().obtainView(ViewCacheService.ViewType.VideoInfo, container);
        // The cache may have no spare view; then a fresh one is inflated without attaching, as
        // onCreateView requires.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_video_info, container, false);
        }
        return view;
    }

    private ViewCacheService getViewCacheService() {
        // Resolved lazily like the share service; onCreateView and onDestroyView both go through
        // this getter.
        if (viewCacheService == null) {
            viewCacheService = (ViewCacheService) Router.getService("/feed/service/view/cache");
        }
        return viewCacheService;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are cleared before the view returns to the cache so a reused view cannot call
        // back into this fragment; the fields are only set in onViewCreated, which must have run.
        likeView.setOnClickListener(null);
        commentView.setOnClickListener(null);
        shareView.setOnClickListener(null);
        getViewCacheService().recycleView(ViewCacheService.ViewType.VideoInfo, getView());
    }

    @Override
    protected int getContentViewId() {
        // Same layout that onCreateView inflates when the cache has no view.
        return R.layout.fragment_video_info;
    }

    public TextView getCommentView() {
        return commentView;
    }

    public TextView getShareView() {
        return shareView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters below: on the share view setTopIcon runs before getTopDrawable, so the
        // level is set on the drawable the icon installs.
        context = view.getContext();
        // API proxy used by requestCollectToggle.
        collectApi = Speedy.get().appendObservalApi(FollowApi.class);
        shareGuideThreshold = AppConfig2.getShareGuideThreshold();

        likeView = view.findViewById(R.id.like);
        likeView.setOnClickListener(clickListener);
        setTopIcon(likeView, R.drawable.feed_icon_like_normal);
        collectStub = view.findViewById(R.id.video_collect_lottie_img_stub);

        commentView = view.findViewById(R.id.comment);
        // Level 10000 is the resting state the press animations return to; the comment view keeps
        // the top drawable from its layout.
        getTopDrawable(commentView).setLevel(10000);
        commentView.setOnClickListener(clickListener);
        shareView = view.findViewById(R.id.share);
        setTopIcon(shareView, R.drawable.feed_icon_share);
        getTopDrawable(shareView).setLevel(10000);
        shareView.setOnClickListener(clickListener);
        authorLayout = view.findViewById(R.id.feed_author_layout);
        authorLayout.initViews();
        // Data supplied with setVideoData before the view existed is bound here; with none, the
        // views keep their layout defaults until bindVideoCounts or setCommentCount are called.
        if (videoData != null) {
            bindVideoData(videoData, true);
            authorLayout.bindVideo(videoData);
            authorLayout.setLiveInfo(FeedDataStore.getInstance().getLiveInfo(videoData.getAuthorId()));
            authorLayout.updateFollowState(videoData);
        }
        // Click listeners on the author strip are attached after binding, whether or not data was
        // present.
        authorLayout.initClickListeners();
    }

    /**
     * Only stores the reference; nothing is redrawn until onViewCreated or a public setter runs.
     */
    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    private boolean isInvalidVideo(VideoData videoData) {
        // True for a missing video or one whose getObject is null.
        return videoData == null || videoData.getObject() == null;
    }

    /**
     * Resets the share guide state, then shows share count, like count and like icon without
     * animation; videoData must not be null.
     */
    public void bindVideoCounts(VideoData videoData) {
        setShareCount(videoData.getShareNum(), true);
        setLikeCount(videoData.getFavoriteNum());
        updateLikeState(videoData.getFavorite(), false);
    }

    /**
     * Switching to liked sets the red icon and, when animate is set, plays the burst; unliking
     * with animate cancels any burst still playing before the normal icon is restored.
     */
    private void updateLikeState(boolean checked, boolean animate) {
        if (likeView != null) {
            if (checked) {
                setTopIcon(likeView, R.drawable.feed_icon_like_red);
                if (animate) {
                    playCollectAnimation();
                }
            } else {
                if (animate && collectAnimView != null) {
                    collectAnimView.cancelAnimation();
                }
                setTopIcon(likeView, R.drawable.feed_icon_like_normal);
            }
        }
    }

    /**
     * 设置控件顶部的图标
     */
    private void setTopIcon(TextView view, @DrawableRes int resId) {
        // Replaces all four compound drawables, leaving only the top one; a new top drawable
        // starts at the default level 0, so callers set level 10000 where the press animations
        // need it.
        view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    private Drawable getTopDrawable(TextView view) {
        // Compound drawables come as left, top, right, bottom, so index 1 is the top icon; it is
        // null if none is set.
        return view.getCompoundDrawables()[1];
    }

    private void playCollectAnimation() {
        // A ViewStub can only be inflated once, so the inflated view is looked up and kept in
        // collectAnimView; getView must be non-null here.
        if (collectAnimView == null) {
            if (collectStub != null) {
                collectStub.inflate();
            }
            collectAnimView = getView().findViewById(R.id.video_collect_lottie_img);
        }
        collectAnimView.setVisibility(View.VISIBLE);
        // The static icon is hidden while the Lottie burst plays over it and shown again at the
        // end.
        getTopDrawable(likeView).setAlpha(0);
        // Old listeners are removed first so repeated likes do not stack callbacks on the same
        // view.
        collectAnimView.removeAllAnimatorListeners();
        collectAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                collectAnimView.setVisibility(View.GONE);
                getTopDrawable(likeView).setAlpha(255);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                collectAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Rewinds to the first frame so each like plays the whole burst.
        collectAnimView.setProgress(0);
        collectAnimView.playAnimation();
    }

    private void setLikeCount(long count) {
        if (likeView != null) {
            // Non-positive counts show 0; an unlike taking 0 down to -1 still reads 0.
            if (count > 0) {
                String countText;
                try {
                    countText = ReportIdJoiner.formatCount(count);
                } catch (Exception ex) {
                    // If formatting throws, a fixed label is shown instead of a number.
                    countText = "点赞";
                }
                likeView.setText(countText);
            } else {
                likeView.setText("0");
            }
        }
    }

    public void setShareCount(long share, boolean reset) {
        // reset is true when new data is bound, which lets the guide run again, and false for a
        // local increment, which keeps the current guide state.
        if (reset) {
            shareGuideShown = false;
            stopShareAnimation();
        }
        if (shareView != null) {
            if (share > 0) {
                shareView.setText(ReportIdJoiner.formatCount(share));
            } else {
                shareView.setText("0");
            }
        }
    }

    /**
     * Ends the guide and restores the plain share icon at level 10000; does nothing while the
     * guide is not running or after onDestroy has cleared context.
     */
    private void stopShareAnimation() {
        if (context == null) {
            return;
        }
        if (shareAnimating) {
            shareAnimating = false;
            if (shareAnimator != null) {
                // end jumps the animator to its final value and fires its end callbacks, rather
                // than stopping where it is.
                shareAnimator.end();
            }
            setTopIcon(shareView, R.drawable.feed_icon_share);
            getTopDrawable(shareView).setLevel(10000);
        }
    }

    /**
     * Starts the WeChat share guide once the feed position reaches shareGuideThreshold, at most
     * once until a reset; with a threshold of 3, index 2 returns early and index 3 starts it.
     */
    public void maybeStartShareAnimation(int index) {

        if (shareGuideThreshold < 1) {
            return;
        }
        if (context == null) {
            return;
        }
        if (shareAnimating) {
            return;
        }
        if (index < shareGuideThreshold) {
            return;
        }
        if (shareGuideShown) {
            return;
        }

        shareAnimating = true;
        setTopIcon(shareView, R.drawable.feed_icon_share_wechat);
        // Level runs 10000 to 8000 and back over 1000 ms, then the reverse repeat plays it once
        // more, about 2000 ms in all; the WeChat icon stays after that until stopShareAnimation
        // restores the normal one.
        ObjectAnimator animator = ObjectAnimator.ofInt(getTopDrawable(shareView), "level",
                10000, 8000, 10000);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setDuration(1000).setInterpolator(new DecelerateInterpolator());
        shareAnimator = animator;
        animator.start();
    }

    /**
     * Visibility follows the global EMConstant.autoPlay flag on every call, and non-positive
     * counts show 0; commentView must already be found, so onViewCreated must have run.
     */
    public void setCommentCount(int count) {
        if (EMConstant.autoPlay) {
            showComment(count);
        } else {
            hideComment();
        }

        if (count > 0) {
            commentView.setText(ReportIdJoiner.formatCount(count));
        } else {
            commentView.setText("0");
        }
    }

    private void showComment(int count) {
        commentView.setVisibility(View.VISIBLE);
    }

    private void hideComment() {
        commentView.setVisibility(View.GONE);
    }

    /**
     * 处理手势触摸，双击点赞
     */
    public void onVideoTouch(MotionEvent event) {
        // A double tap only ever likes, never unlikes, while the heart at the touch point plays
        // every time, even with no video bound.
        if (videoData != null) {
            if (!videoData.getFavorite()) {
                // 未点赞时才执行点赞
                toggleFavorite(false);
            }
        }
        showLikeAnimation((int) event.getX(), (int) event.getY());
    }

    private void toggleFavorite(boolean isClick) {

        // Nothing happens while the feed store is empty, even if a video is bound.
        if (FeedDataStore.getInstance().getCount() < 1) {
            return;
        }
        VideoData videoData = this.videoData;
        if (videoData == null) {
            return;
        }
        // The flag is flipped first, so every step below sees the new state.
        videoData.setFavorite(!videoData.getFavorite());
        // reason goes into both the event and the statistics report: icon for a tap on the button,
        // double_click for a gesture.
        String reason = "double_click";
        if (isClick) {
            reason = "icon";
        }
        Favorite evt = new Favorite(videoData, reason);
        //点赞
        EventBus2.getInstance().post(evt);

        try {
            // 埋点统计效果
            JSONObject ev = new JSONObject();
            ev.put("id", this.videoData.getNid());
            JSONObject json = new JSONObject();
            json.put("gr_ext", evt.getEventBody());
            ev.put("ext", json);
            ev.put("pos", ColumnIndexMapper.getInstance().getCurrentIndex());
            StatisticsReporter.report("normal", "1954", "clk", reason,
                    null, ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isInvalidVideo(videoData)) {
            requestCollectToggle(videoData);
        }
        // The count moves with the new flag: 5 becomes 6 on a like and 6 goes back to 5 on an
        // unlike; the burst animation then plays only on the like side.
        long number = videoData.getFavoriteNum();
        number = videoData.getFavorite() ? (number + 1) : (number - 1);
        videoData.setFavoriteNum(number);
        setLikeCount(number);
        updateLikeState(videoData.getFavorite(), true);
    }

    /**
     * Adds a temporary 160 dp Lottie heart to the parent fragment's view, which is cast to
     * RelativeLayout; any exception, a failed cast included, is swallowed and nothing is shown.
     */
    public void showLikeAnimation(int x, int y) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            if (getParentContainer() == null) {
                return;
            }

            final RelativeLayout parent = (RelativeLayout) getParentContainer();
            final LottieAnimationView animationView = new LottieAnimationView(getActivity());
            animationView.setAnimation("ani_feed_icon_like_double.json");
            animationView.setId(R.id.lottie_animation_view);

            int size = DensityUtils.dp2px(activity, 160f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);

            // Centres the heart horizontally on the touch and puts its bottom edge at the touch:
            // at 3x density size is 480 px, so a touch at 540, 900 gives margins 300 and 420.
            params.leftMargin = x - size / 2;
            params.topMargin = y - size;
            parent.addView(animationView, params);
            // End and cancel both remove the view, so each heart added here is removed when its
            // animation stops.
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    removeAnimationView(animationView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    removeAnimationView(animationView);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animationView.playAnimation();
        } catch (Exception e) {
        }
    }

    private void removeAnimationView(final LottieAnimationView view) {
        // Removal is posted rather than done inside the animator callback, and the parent is read
        // again when the post runs; a null parent skips removal, and onDestroy drops pending
        // posts.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = getParentContainer();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        });
    }

    /**
     * Sends the video id and the new favorite flag as JSON; response and error handlers are empty,
     * and the subscription is disposed if the fragment pauses first.
     */
    private void requestCollectToggle(VideoData videoData) {
        CollectVideoToggleReq req = new CollectVideoToggleReq(videoData.getVid(),
                videoData.getFavorite());
        String requestJson = new Gson().toJson(req);
        io.reactivex.Observable observal = collectApi.toggleCollect(requestJson);
        disposables.add(observal
                .compose(ThreadSchedulers.applySchedulers())
                .subscribe((io.reactivex.functions.Consumer<RealRsp>) (response) -> {
                    onCollectSuccess(response);
                }, (io.reactivex.functions.Consumer<Throwable>) (error) -> {
                    onCollectError(error);
                }));
    }

    private static void onCollectSuccess(RealRsp response) throws Exception {
    }

    private static void onCollectError(Throwable error) throws Exception {
    }

    /**
     * Press feedback: the top icon level goes from 10000 to 8000 over 200 ms, is snapped back to
     * 10000, and only then is the comment page opened.
     */
    private void animateCommentClick() {
        Drawable drawable = getTopDrawable(commentView);
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", 10000, 8000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                drawable.setLevel(10000);
                openCommentPage();
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void openCommentPage() {

        // Checked again because the page opens only after the animation, when the activity may be
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (videoData != null) {
            Bundle bundle = new Bundle();
            // The bundle carries the video under vid_key and origin 0; only a host implementing
            // FeedStateListener shows the dialog.
            bundle.putParcelable("vid_key", videoData);
            bundle.putInt("intent_from", 0);
            if (getActivity() instanceof FeedStateListener) {
                ((FeedStateListener) getActivity()).showCommentDialog(bundle);
            }
        }
    }

    /**
     * Same press feedback as for comments, after which the share is logged and the popup shown.
     */
    private void startShareFlow(final VideoData videoData) {
        Drawable drawable = getTopDrawable(shareView);
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", 10000, 8000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                drawable.setLevel(10000);
                // logShare runs before the popup, so the guide ends and is marked shown whether or
                // not the popup appears.
                logShare();
                if (!isActivityGone()) {
                    showSharePopup();
                }
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * The popup is built once and reused; its type comes from the host at creation, while the
     * style is refreshed each time for hosts that are not SharePopupHost.
     */
    private void showSharePopup() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!sharePopEnabled) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new com.zalretor.share.SharePopupWindow(getActivity(), shareListener, getSharePopType());
            // Dismiss lifts the SharePop pause tag that show adds, so autoplay stays paused while
            // the popup is open.
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AutoPlayManager.getInstance().removePauseTag("SharePop");
                }
            });
        }

        if (!(getActivity() instanceof SharePopupHost)) {
            sharePopup.setStyle(getSharePopStyle());

        }
        // Without a parent fragment view the popup is not shown and no pause tag is added.
        if (getParentContainer() != null) {
            sharePopup.show();
            AutoPlayManager.getInstance().addPauseTag("SharePop");
        }
    }

    private int getSharePopType() {
        if (getActivity() instanceof SharePopupHost) {
            return ((SharePopupHost) getActivity()).getShareDialogMode();
        }
        // Type 1 is used when the host does not choose one.
        return 1;
    }

    private int getSharePopStyle() {
        if (AdStrategyChecker.isAd(videoData)) {
            // Ads get style 4, everything else style 1.
            return 4;
        }
        return 1;
    }

    private ViewGroup getParentContainer() {
        Fragment parent = getParentFragment();
        // Root view of the parent fragment, or null without a parent or before its view exists.
        return parent != null ? (ViewGroup) parent.getView() : null;
    }

    private com.zalretor.share.SharePopupWindow sharePopup;

    private void logShare() {
        if (videoData != null) {
            // Read before stopShareAnimation below clears it, so a share started while the guide
            // animates is logged as WeChat.
            EMConstant.ShareMethod method = shareAnimating ? EMConstant.ShareMethod.WeChat :
                    EMConstant.ShareMethod.Normal;
            Share evt = new Share(videoData, method, "");
            EventBus2.getInstance().post(evt);
            try {
                JSONObject ev = new JSONObject();
                ev.put("id", this.videoData.getNid());
                JSONObject json = new JSONObject();
                json.put("gr_ext", evt.getEventBody());
                ev.put("ext", json);
                // Position here comes from AppManger, while likes report ColumnIndexMapper's
                // index.
                ev.put("pos", AppManger.getInstance().getM().getVideoPos());
                StatisticsReporter.report("normal", "2661", "clk",
                        method.toString(), null, ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopShareAnimation();
        // Set even when no video is bound, so the guide stays off until the next setShareCount
        // reset.
        shareGuideShown = true;
    }

    private boolean isActivityGone() {
        // False when there is no activity; showSharePopup checks that case itself.
        return getActivity() != null && getActivity().isFinishing();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear, unlike dispose, leaves the container usable for requests made after resume.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending heart removals from running against a destroyed fragment.
        mainHandler.removeCallbacksAndMessages(null);
        // Drops the EventBus registration whatever registerBus or unregisterBus did before.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (disposables != null) {
            disposables = null;
        }
        // With context null, the share guide methods return early.
        context = null;
        collectApi = null;
    }

    public void unregisterBus(String from) {
        // Calls tagged FROM_CONTROLLER are ignored and leave registration unchanged.
        if ("FROM_CONTROLLER".equals(from)) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void registerBus(String from) {
        if ("FROM_CONTROLLER".equals(from)) {
            return;
        }

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Stores the data, then fills the comment count, then share and like counts with a guide
     * reset; null input changes nothing.
     */
    private void bindVideoData(VideoData data, boolean focused) {
        if (data == null) {
            return;
        }
        LogUtil2.debug("videoOperate", data.getVid() + "---");
        videoData = data;

        setCommentCount(data.getCommentNum());
        bindVideoCounts(data);
    }

    public void incrementShareCount() {
        incrementShareCount(videoData);
    }

    /**
     * Adds one locally without resetting the guide, then has the presenter report the share; 9
     * shares become 10.
     */
    private void incrementShareCount(VideoData videoData) {
        if (videoData != null) {
            long num = videoData.getShareNum() + 1;
            videoData.setShareNum(num);
            setShareCount(num, false);
            ((VideoInfoPresenter) mPresenter).reportShare(videoData);
        }
    }

    public void openReportPage(final ReportItemData[] datas) {
        FragmentActivity context = getActivity();
        if (context == null || context.isFinishing() || datas == null) {
            return;
        }
        // Copied into an ArrayList because the bundle stores a parcelable list as one; an empty
        // list opens nothing.
        List<ReportItemData> list = new ArrayList<>(Arrays.asList(datas));
        if (videoData != null && list.size() > 0) {
            Intent intent = new Intent(context, UserReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) list);
            // Ads that are a PlaceAd are reported to AdEventReporter and sent with type 23 and the
            // ad id as a string vid; non-ads use the numeric vid and no type; an ad with another
            // object gets only the category list.
            if (AdStrategyChecker.isAd(videoData)) {
                if (videoData.getObject() instanceof PlaceAd) {
                    AdEventReporter.onAdReported(((PlaceAd) videoData.getObject()));
                    bundle.putInt("type", 23);
                    bundle.putString("vid", ((PlaceAd) videoData.getObject()).getAdId());
                }
            } else {
                bundle.putLong("vid", videoData.getVid());
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void downloadVideo(VideoDownRsp result) {
        if (result != null) {
            // The response's download URL and the bound video go to VideoSaveToAlbum; a null
            // response does nothing.
            VideoSaveToAlbum downFile = new VideoSaveToAlbum(getActivity());
            downFile.startToDownVideo(videoData, result.getDownUrl(), getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCommentNum(CommentNumEvent event) {
        // A delete subtracts deleteNum, anything else adds one: 12 with a delete of 3 becomes 9;
        // videoData must be bound.
        VideoData data = videoData;
        if (event.isDelete) {
            data.setCommentNum(data.getCommentNum() - event.deleteNum);
        } else {
            data.setCommentNum(data.getCommentNum() + 1);
        }
        setCommentCount(data.getCommentNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddComment(final CommentData comment) {
        if (comment == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Marks whether the comment came from this device by comparing udids; getUdid must not
        // return null here.
        if (DeviceData.getInstance(activity).getUdid().equals(comment.getUdid()
        )) {
            comment.setThisDevice(true);
        } else {
            comment.setThisDevice(false);
        }
        VideoData videoData = this.videoData;
        // A comment on the shown video updates its count and view; a comment with any other cid
        // only patches cached feed items, with no view change.
        if (videoData != null && videoData.getCid() == comment.getCid()) {
            videoData.setCommentNum(videoData.getCommentNum() + 1);
            setCommentCount(videoData.getCommentNum());
        } else {
            incrementCachedComments(comment);
        }
    }

    /**
     * Scans every cached list by index and bumps each video with the same cid, so a video that
     * appears in several lists is incremented in each; null lists are skipped.
     */
    private void incrementCachedComments(CommentData comment) {
        FeedDataStore feedPool = FeedDataStore.getInstance();
        for (int i = 0; i < feedPool.getCount(); i++) {
            List<VideoData> list = feedPool.getVideoList(i);
            if (list != null) {
                for (VideoData video : list) {
                    if (video.getCid() == comment.getCid()) {
                        // 新增评论时，评论数+1
                        video.setCommentNum(video.getCommentNum() + 1);
                    }
                }
            }
        }
    }
}
