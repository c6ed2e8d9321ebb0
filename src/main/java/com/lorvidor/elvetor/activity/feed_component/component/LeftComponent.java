/*
 * Drives the action column beside a feed item: author avatar, favourite button with count and
 * Lottie burst, comment count button, and share button with scale animations. onCreate binds the
 * views and one shared click listener. onVideoChange loads the avatar and, on a background thread,
 * requests author info, which AuthorInfoCallback posts back through the main-thread handler.
 * Network subscriptions live in mCompositeDisposable, which onPause clears and onDestroy disposes
 * before the context, feed and root view are nulled. The share icon's swapped-and-pulsing state is
 * shared by showShareAnim(int), setShareNum and sendShareEventLog through isShareImageChanged and
 * isShareImageViewStable.
 */
package com.lorvidor.elvetor.activity.feed_component.component;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.activity.feed_component.FeedComponent;
import com.lorvidor.elvetor.activity.feed_component.FeedView;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.RxSchedulers;
import com.lorvidor.elvetor.commonlib.BackgroundExecutor;
import com.lorvidor.elvetor.commonlib.PopAnimationUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.LiveUtils;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.collect.CollectVideoToggleReq;
import com.lorvidor.elvetor.param.CollectData;
import com.lorvidor.elvetor.param.log.Favorite;
import com.lorvidor.elvetor.param.log.Share;
import com.lorvidor.elvetor.pip.api.PipApi;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class LeftComponent implements FeedComponent {

    private TextView bottomCommentNumTextView;
    public ImageView bottomCommentNumBg;
    FeedView feedView;
    /**
     * API used for the favourite toggle request; set in onCreate and nulled in onDestroy.
     */
    PipApi req;
    /**
     * Every request subscription is added here, so clearing or disposing it cancels in-flight
     * responses before they touch the views.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    AuthorLayout feedAuthorLayout;
    Context mContext;
    View rootView;
    /**
     * Main-looper handler shared with AuthorInfoCallback, the share animation end and the comment
     * tip's timed dismiss.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private ImageView mVideoCollectImageView;
    /**
     * Inflated lazily the first time the favourite Lottie animation plays.
     */
    private ViewStub mThumbStub;
    private LottieAnimationView mLottieCollect;
    private ImageView mShareImageView;
    AnimatorSet shareAnimatorSet;
    /**
     * True while the share icon shows the swapped drawable; it decides whether a share is logged
     * as WeChat or Normal.
     */
    boolean isShareImageChanged = false;
    /**
     * Set after a share is logged so the icon is not swapped again until setShareNum is called
     * with reset true.
     */
    boolean isShareImageViewStable = false;
    /**
     * Read once in onCreate; a value below 1 turns the share icon swap off entirely.
     */
    private int playChangeLogoThreshold;
    private TextView tv_collect_sum;
    private TextView tv_share_sum;
    PopupWindow popupWindow;
    /**
     * GO opens the author's profile with no network call; GET fetches author info for the badge.
     */
    private final int AUTHOR_REQ_TYPE_GO = 0;
    private final int AUTHOR_REQ_TYPE_GET = 1;
    /**
     * Chooses the log source ("feed" or "VideoPage") and the comment dialog's intent_from value (0
     * or 1).
     */
    boolean isMain = true;

    public LeftComponent() {

    }

    public LeftComponent(boolean main) {
        isMain = main;
    }

    /**
     * Must run before any other method, since every view reference is looked up here from the
     * given root. Only the count text views are null-checked later, so the layout must contain the
     * other ids.
     */
    @Override
    public void onCreate(View view, FeedView feedView) {
        this.mContext = view.getContext();
        this.req = Speedy.get().appendObservalApi(PipApi.class);
        this.feedView = feedView;
        this.rootView = view;
        playChangeLogoThreshold = AppConfig2.getPlayChangeLogoThreshold();

        feedAuthorLayout = view.findViewById(R.id.meAuthorLayout);
        feedAuthorLayout.setIconRightPadding(5);
        setFeedAuthorLayoutClick();

        mVideoCollectImageView = view.findViewById(R.id.video_collect_img);
        mVideoCollectImageView.setOnClickListener(onClickListener);
        tv_collect_sum = view.findViewById(R.id.tv_collect_sum);

        mThumbStub = view.findViewById(R.id.stub_lottie);
        bottomCommentNumBg = view.findViewById(R.id.bottomCommentNumBg);
        bottomCommentNumBg.setOnClickListener(onClickListener);

        bottomCommentNumTextView = (TextView) view.findViewById(R.id.bottomCommentNumTextView);

        mShareImageView = view.findViewById(R.id.share_img);
        mShareImageView.setOnClickListener(onClickListener);
        tv_share_sum = view.findViewById(R.id.tv_share_sum);
    }

    /**
     * Replaces the author layout's listener. Inside MyVideoActivity, a click does nothing when
     * isProfileOf returns true for the current video's author.
     */
    public void setFeedAuthorLayoutClick() {
        feedAuthorLayout.setClickListener(v -> {
            if (feedView != null) {
                FragmentActivity activity = feedView.getFeedActivity();
                if (activity instanceof MyVideoActivity) {
                    if (feedView.getCurrentVideoData() != null) {
                        boolean isFromUser = ((MyVideoActivity) activity).isProfileOf(
                                feedView.getCurrentVideoData().getAuthorId());
                        if (isFromUser) {
                            return;
                        }
                    }
                }
                onAuthorLayoutClick(v);
            }
        });
    }

    /**
     * For a plain video this opens the author's profile through the GO type and logs the click
     * with category, author and alive values. For other items only getCurrentVideoRowItemView is
     * called.
     */
    public void onAuthorLayoutClick(View v) {
        VideoData videoData = feedView.getCurrentVideoData();
        if (videoData != null) {
            if (isVideo(videoData)) {
                long authorId = videoData.getAuthorId();
                sendGetAuthorInfoComm(videoData, AUTHOR_REQ_TYPE_GO, true);
                EventLogger.getInstance().logAuthorClick(MainApplication.getInstance(), getLogFrom(),
                        videoData.getCategoryId(), authorId,
                        videoData.getIs_alived());
            } else {
                feedView.getCurrentVideoRowItemView();
            }
        }
    }

    /**
     * The GO type returns right after starting UserProfileActivity, so isAlived matters only for
     * GET. GET serialises an AuthorInfoReq to JSON, calls getUserInfo and hands the result to
     * AuthorInfoCallback along with the video and live flag.
     */
    private void sendGetAuthorInfoComm(VideoData videoData, @NonNull int opType, boolean isAlived) {
        if (opType == AUTHOR_REQ_TYPE_GO) {
            UserProfileActivity.start(mContext, videoData.getAuthorId());
            return;
        }
        AuthorInfoReq req = new AuthorInfoReq(videoData.getAuthorId());
        String data = new Gson().toJson(req);
        // The author's info comes from the user info request (api/user/info/).
        Observable<RealRsp<AuthorInfoRsp>> rsp = Speedy.get()
                .appendObservalApi(com.lorvidor.elvetor.pip.api.FollowApi.class).getUserInfo(data);
        // The error consumer is empty, so a failed request leaves the certification badge as it
        // was.
        mCompositeDisposable.add(rsp.compose(RxSchedulers.applySchedulers()).subscribe(new AuthorInfoCallback(this, opType, videoData, isAlived), new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable error) throws Exception {
            }
        }));
    }

    // A plain video carries no attached object.
    private boolean isVideo(VideoData videoData) {
        // Null also counts as a plain video, so callers such as the comment click go on and must
        // check for null themselves, as showCommentWindow does.
        return videoData == null || videoData.getObject() == null;
    }

    /**
     * videoData must not be null. Passing reset true puts the share icon back to its normal state
     * for the new item, and the like icon is set without animation.
     */
    public void setShareAndFavoriteNum(VideoData videoData) {
        setShareNum(videoData.getShareNum(), true);
        setFavoriteNum(videoData.getFavoriteNum());
        setLikeIcon(videoData.getFavorite(), false);
    }

    /**
     * With needAnim, lighting plays the Lottie burst, while unlighting cancels it. Cancelling
     * fires onAnimationCancel, which hides the Lottie view and shows the static icon again.
     */
    private void setLikeIcon(boolean lightLike, boolean needAnim) {
        if (mVideoCollectImageView != null) {
            if (lightLike) {
                mVideoCollectImageView.setImageResource(R.drawable.bofangye_end_the_collection_icon);
                if (needAnim) {
                    showCollectLottieAnim();
                }
            } else {
                if (needAnim && mLottieCollect != null) {
                    mLottieCollect.cancelAnimation();
                }
                mVideoCollectImageView.setImageResource(R.drawable.bofangye_end_collection_cion);
            }
        }
    }

    /**
     * The stub is inflated at most once: after the first call mLottieCollect is set, so this
     * branch is skipped.
     */
    private void showCollectLottieAnim() {
        if (mLottieCollect == null) {
            if (mThumbStub != null) {
                mThumbStub.inflate();
            }
            mLottieCollect = rootView.findViewById(
                    R.id.lottie_video_collect);
        }
        mLottieCollect.setVisibility(View.VISIBLE);
        mVideoCollectImageView.setVisibility(View.INVISIBLE);
        // Clearing old listeners first stops repeated taps from stacking end and cancel handlers.
        mLottieCollect.removeAllAnimatorListeners();
        mLottieCollect.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLottieCollect.setVisibility(View.GONE);
                mVideoCollectImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLottieCollect.setVisibility(View.GONE);
                mVideoCollectImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Resetting progress makes each tap replay the burst from its first frame.
        mLottieCollect.setProgress(0);
        mLottieCollect.playAnimation();
    }

    /**
     * Counts above zero are formatted, and a formatter exception leaves the text empty. Zero or
     * negative shows "0"; for example, a count decremented from 0 to -1 still displays "0".
     */
    private void setFavoriteNum(long count) {
        if (tv_collect_sum != null) {
            if (count > 0) {
                String comments = "";
                try {
                    comments = NumberFormatter.format(count);
                } catch (Exception e) {
                }
                tv_collect_sum.setText("" + comments);
            } else {
                tv_collect_sum.setText("0");
            }
        }
    }

    /**
     * Unlike the favourite count, zero or negative clears the text instead of showing "0". With
     * reset, the stable flag is cleared so a later showShareAnim(int) may swap the icon again.
     */
    public void setShareNum(long count, boolean reset) {
        if (tv_share_sum != null) {
            if (count > 0) {
                String comments = "";
                try {
                    comments = NumberFormatter.format(count);
                } catch (Exception e) {
                }
                tv_share_sum.setText(comments);
            } else {
                tv_share_sum.setText("");
            }
        }
        if (reset) {
            isShareImageViewStable = false;
            resetShareImageView();
        }
    }

    /**
     * Acts only when the icon was swapped. end() jumps the scale animators to their final value of
     * 1; the swapped drawable itself stays.
     */
    private void resetShareImageView() {
        if (isShareImageChanged) {
            isShareImageChanged = false;
            if (shareAnimatorSet != null) {
                shareAnimatorSet.end();
            }
        }

    }

    /**
     * Swaps the share icon and pulses it once the count reaches the threshold, unless it is
     * already swapped or a share made it stable. For example, with threshold 3 a count of 2 does
     * nothing, while 3 swaps and pulses. Each axis scales 1 to 0.8 to 1 and repeats once, over the
     * set's 1000 ms duration per cycle.
     */
    public void showShareAnim(int shareCount) {
        if (playChangeLogoThreshold >= 1 && mContext != null) {
            if (!isShareImageChanged && shareCount >= playChangeLogoThreshold && !isShareImageViewStable) {
                isShareImageChanged = true;
                mShareImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                        .bofangye_share_weixin_animation_icon));

                ObjectAnimator animator = ObjectAnimator.ofFloat(mShareImageView, "scaleX", 1, 0.8f, 1);
                animator.setRepeatCount(1);

                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mShareImageView, "scaleY", 1, 0.8f, 1);
                animator1.setRepeatCount(1);
                shareAnimatorSet = new AnimatorSet();
                shareAnimatorSet.setDuration(1000).setInterpolator(new DecelerateInterpolator());
                shareAnimatorSet.play(animator).with(animator1);
                shareAnimatorSet.start();
            }
        }
    }

    /**
     * Visibility follows EMConstant.showCommentNum, but the text is updated either way, with zero
     * or negative shown as "0".
     */
    public void setCommentNum(int num) {
        if (EMConstant.showCommentNum) {
            showCommentView(num);
        } else {
            hideCommentView();
        }

        if (num > 0) {
            bottomCommentNumTextView.setText(NumberFormatter.format(num));
        } else {
            bottomCommentNumTextView.setText("0");
        }
    }

    private void showCommentView(int num) {
        bottomCommentNumTextView.setVisibility(View.VISIBLE);
    }

    private void hideCommentView() {
        bottomCommentNumTextView.setVisibility(View.GONE);
    }

    /**
     * Does nothing until the feed has at least one column or when there is no current item. The
     * favourite flag is toggled locally before any request, so the event, request and count all
     * see the new state. showAnim only picks the event label ("icon" or "double_click"); the icon
     * always animates.
     */
    public void collectVideo(boolean showAnim) {
        if (feedView.getColumnCount() < 1) {
            return;
        }

        VideoData videoData = feedView.getCurrentVideoData();
        if (videoData == null) {
            return;
        }
        videoData.setFavorite(!videoData.getFavorite());
        EventBus.getInstance().post(new Favorite(videoData, showAnim ? "icon" : "double_click"));
        // Only plain videos send the server toggle; other items change local state alone.
        if (isVideo(videoData)) {
            sendCollectComm(videoData);
        }
        long favoNum = videoData.getFavoriteNum();
        // Adjusts by one in the new direction; for example, count 10 becomes 11 when turned on, or
        // 9 when turned off.
        long l = videoData.getFavorite() ? ++favoNum : --favoNum;
        videoData.setFavoriteNum(l);
        setFavoriteNum(l);
        setLikeIcon(videoData.getFavorite(), true);
    }

    /**
     * Sends the already-toggled state. The response and any error are both ignored, so a failure
     * leaves the local toggle and count in place.
     */
    private void sendCollectComm(VideoData videoData) {
        CollectVideoToggleReq req = new CollectVideoToggleReq(videoData.getVid(), videoData.getFavorite());
        String data = new Gson().toJson(req);
        Observable rsp = this.req.toggleCollect(data);
        mCompositeDisposable.add(rsp.compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<RealRsp<CollectData>>() {
            @Override
            public void accept(final RealRsp<CollectData> rsp) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable error) throws Exception {
            }
        }));
    }

    /**
     * The comment window is requested before the button's scale animation starts.
     */
    private void showCommentAnim() {
        ScaleAnimation scaleAnimation = PopAnimationUtils.createScaleAnimation(100, 0.8f, null);
        showCommentWindow();
        bottomCommentNumBg.startAnimation(scaleAnimation);
    }

    /**
     * Bg play is switched on before the dialog, and unique_key is added only for the non-main
     * variant. The dialog opens only when the context is a MyVideoActivity.
     */
    private void showCommentWindow() {
        VideoData videoData = feedView.getCurrentVideoData();
        if (videoData != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("vid_key", videoData);
            bundle.putInt("intent_from", isMain ? 0 : 1);
            if (!isMain) {
                bundle.putInt("unique_key", feedView.getUniqueId());
            }
            feedView.setBgPlay(true);
            if (mContext instanceof MyVideoActivity) {
                ((MyVideoActivity) mContext).showCommentDialog(bundle);
            }
        }
    }

    /**
     * Overloads the count-based showShareAnim; this one runs on a tap. The share flow starts only
     * after the 200 ms press animation ends.
     */
    private void showShareAnim(final VideoData videoData) {
        ScaleAnimation scaleAnimation = PopAnimationUtils.createScaleAnimation(200, 0.8f, null);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Posted so the work runs after the animation callback returns. The share is
                // logged even if the feed is finishing by then.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendShareEventLog();
                        if (feedView == null || feedView.isFeedFinishing()) {
                            return;
                        }
                        // Ads and offline devices skip the server lookup and open the local share
                        // popup straight away.
                        if (!AdStrategyChecker.isAd(videoData) && NetworkUtils2.isAvailable(mContext)) {
                            feedView.getShareInfoFromServer(videoData);
                        } else {
                            feedView.showSharePop();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        mShareImageView.startAnimation(scaleAnimation);
    }

    /**
     * Logging must come before resetShareImageView, because the reset clears isShareImageChanged,
     * which picks WeChat over Normal. Marking the view stable afterwards blocks another swap until
     * setShareNum resets it.
     */
    private void sendShareEventLog() {
        if (feedView != null) {
            VideoData videoData = feedView.getCurrentVideoData();
            if (videoData != null) {
                if (isShareImageChanged) {
                    EventBus.getInstance().post(new Share(videoData, EMConstant.ShareMethod.WeChat, ""));
                } else {
                    EventBus.getInstance().post(new Share(videoData, EMConstant.ShareMethod.Normal, ""));
                }
            }
        }

        resetShareImageView();
        isShareImageViewStable = true;
    }

    /**
     * Places a tip just above the comment button. For example, with the button's top at screen y
     * 1500 and a measured tip height of 80, y becomes 1420 and the popup is shown at x 25, y 1410.
     */
    public void showCommentPopupTip() {
        if (feedView.isFeedFinishing()) {
            return;
        }
        final View commentView = LayoutInflater.from(mContext).inflate(R.layout.comment_feed_tip, null);
        int y = 0;
        int[] location = new int[2];
        bottomCommentNumBg.getLocationOnScreen(location);
        y = location[1];

        // Measuring with 0 specs (UNSPECIFIED) yields the tip's natural height before it is
        // attached.
        commentView.measure(0, 0);
        int height = commentView.getMeasuredHeight();

        y = y - height;

        popupWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // If showing fails, the method returns before the auto-dismiss timer and tap listener are
        // set up.
        try {
            if (!feedView.isFeedFinishing()) {
                popupWindow.showAtLocation(bottomCommentNumBg, Gravity.START | Gravity.TOP,
                        25, y - 10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires 5000 ms later, possibly after onDestroy has nulled feedView, hence the
                // null check.
                if (popupWindow.isShowing() && feedView != null && !feedView.isFeedFinishing()) {
                    popupWindow.dismiss();
                }
            }
        }, 5000);

        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Comments open only for plain videos. Share opens for plain videos, or for ads when the ad
     * share mode is 1.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int viewId = v.getId();

            switch (viewId) {
                case R.id.bottomCommentNumBg:
                    if (isVideo(feedView.getCurrentVideoData())) {
                        showCommentAnim();
                    }
                    break;

                case R.id.video_collect_img:
                    collectVideo(true);
                    break;

                case R.id.share_img: {
                    VideoData videoData = feedView.getCurrentVideoData();
                    if (videoData != null && isVideo(videoData)) {
                        showShareAnim(videoData);
                    } else if (AppConfig2.getAdShareMode() == 1
                            && videoData != null && AdStrategyChecker.isAd(videoData)) {
                        showShareAnim(videoData);
                    }
                }
                break;
            }
        }
    };


    @Override
    public void onResume() {

    }

    /**
     * clear() cancels pending requests but keeps the container usable when the feed resumes.
     */
    @Override
    public void onPause() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * The popup is dismissed only while the feed is not finishing. After this, every field used by
     * the other methods is null or disposed, so none may be called.
     */
    @Override
    public void onDestroy() {
        try {
            if (popupWindow != null && popupWindow.isShowing() && !feedView.isFeedFinishing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCompositeDisposable != null) {
            // Unlike clear(), dispose() makes any subscription added later be disposed at once.
            mCompositeDisposable.dispose();
        }
        this.rootView = null;
        this.mContext = null;
        this.feedView = null;
        this.req = null;
    }

    public View getFeedAuthor() {
        return feedAuthorLayout;
    }

    @Override
    public void onLeftDrawerOpen() {

    }

    @Override
    public void onLeftDrawerClose() {

    }

    @Override
    public void onBarPageShow() {
    }

    @Override
    public void onBarPageHide() {
    }

    @Override
    public void onScrollAlpha(final float alpha) {
    }

    @Override
    public void onHorizontalScrollAlpha(final float alpha) {
    }

    /**
     * The avatar and click listener are refreshed only for plain videos. Author info is requested
     * for every non-ad item on BackgroundExecutor, where the live state is computed first and then
     * passed along as the GET request's live flag.
     */
    @Override
    public void onVideoChange(VideoData videoData, boolean fromClick) {
        if (videoData == null) {
            return;
        }
        if (isVideo(videoData)) {
            feedAuthorLayout.loadIcon(mContext,
                    videoData.getIcon(),
                    R.drawable.common_default_avatar_icon);
            setFeedAuthorLayoutClick();
        }

        BackgroundExecutor.getInstance().execute(() -> {
            boolean isAlive = LiveUtils.isLive(videoData.getIs_alived(),
                    String.valueOf(videoData.getAuthorId()));
            if (videoData == null || (AdStrategyChecker.isAd(videoData))) {
                return;
            }
            sendGetAuthorInfoComm(videoData, AUTHOR_REQ_TYPE_GET, isAlive);
        });
    }

    private String getLogFrom() {
        return isMain ? "feed" : "VideoPage";
    }

    @Override
    public void onEmptyViewShow() {

    }

    @Override
    public void onEmptyViewHide() {

    }
}
