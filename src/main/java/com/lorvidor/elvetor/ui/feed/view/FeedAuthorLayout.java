/*
 * Custom FrameLayout showing a feed video's author avatar, a follow button, a follow-loading
 * animation and a live badge. initViews must run after inflation and before the other methods,
 * because it looks up the child views and services and wires the click handlers. bindVideo stores
 * the current video and loads the avatar, and updateFollowState shows or hides the follow button
 * from the account's follow state. An avatar click opens the author's live room or profile, and a
 * follow click goes through login and binding before calling userService.follow. setLiveInfo
 * switches the live badge animation, creating its views on first use.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.feed.api.VideoHotTopicService;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.param.FollowResp;
import com.lorvidor.elvetor.param.log.StreamAvatarFeedShow;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.LiveAuthorManager;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.user.api.UserService;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.AuthorLiveData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.listener.LoginListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FeedAuthorLayout extends FrameLayout {
    private ImageView authorIcon;
    private LiveCircleView avatarBorder;
    private ImageView liveBadge;
    private LiveAvatarAnimator liveAnimator;
    private ImageView followView;
    private ViewStub authorViewStub;
    private LottieAnimationView followLoadingView;
    /**
     * Last known follow state for the bound author, written by updateFollowState.
     */
    private boolean following = false;
    private UserService userService;
    private VideoHotTopicService hotTopicService;
    /**
     * Video from the last bindVideo call; the click handlers and follow() read it.
     */
    private VideoData videoData;
    private AuthorLiveData.Info liveInfo;

    public FeedAuthorLayout(@NonNull Context context) {
        super(context);
    }

    public FeedAuthorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedAuthorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * authorIcon and followView must exist in the inflated layout, because initClickListeners sets
     * listeners on them directly.
     */
    public void initViews() {
        authorIcon = (ImageView) findViewById(R.id.author_icon);
        followView = (ImageView) findViewById(R.id.author_follow_view);
        authorViewStub = (ViewStub) findViewById(R.id.author_view_stub);
        userService = (UserService) Router.getService("/user/service");
        hotTopicService = (VideoHotTopicService) Router.getService("/feed/service/video/hot/topic");
        initClickListeners();
    }

    /**
     * The video is stored even when offline, so clicks and follow still work, but the avatar is
     * loaded only when the network is available.
     */
    public void bindVideo(VideoData videoData) {
        this.videoData = videoData;
        if (!NetworkUtils2.isAvailable(getContext())) {
            return;
        }
        loadAvatar(videoData);
    }


    public void updateFollowState(VideoData videoData) {
        // Ignores null and non-author videos, and returns on updates for an author other than the
        // one bound, so a late result cannot change another author's button.
        if (videoData == null || !VcUtils.isAuthorVideo(videoData)) {
            return;
        }
        if (this.videoData != null && this.videoData.getAuthorId() != videoData.getAuthorId()) {
            return;
        }
        if (this.followLoadingView != null) {
            this.followLoadingView.setVisibility(View.GONE);
        }

        // A logged-out user always sees the follow button, with no follow-state lookup.
        if (!AccountUtils.isLoggedIn(MainApplication.getInstance())) {
            following = false;
            followView.setVisibility(View.VISIBLE);
            return;
        }
        userService.isFollowing(videoData.getAuthorId()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean followState) {
                following = followState;
                // The follow button is hidden when already following. If the lookup fails, the
                // button is shown as if not following.
                followView.setVisibility(followState ? GONE : VISIBLE);
            }

            @Override
            public void onError(Throwable throwable) {
                following = false;
                followView.setVisibility(VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Loads the icon as a circle-cropped bitmap with a 300 ms cross-fade and the default avatar as
     * placeholder and error image. A failure logs "head_load_fail" with the elapsed milliseconds
     * and the error message. Both listener methods return false, so Glide still applies the error
     * drawable or the loaded bitmap itself. Exceptions thrown while building the request are
     * caught and printed.
     */
    private void loadAvatar(VideoData videoData) {
        final long startTime = System.currentTimeMillis();
        try {
            ImageLoader2.with(getContext())
                    .asBitmap()
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .error(R.drawable.v8_author_avatar_default)
                    .transition(BitmapTransitionOptions.withCrossFade(300))
                    .circleCrop()
                    .load(videoData.getIcon())
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                            String extra = "";
                            if (e != null) {
                                extra = ErrorUtils.getMessage(e);
                            }
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("duration", System.currentTimeMillis() - startTime);
                            eventValues.put("extra", extra);
                            EventLogger.getInstance().logEvent(getContext(), "head_load_fail", "", eventValues);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    })
                    .into(authorIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by login and binding. After a login that still needs binding, it shows a toast
     * instead of following; otherwise the follow goes ahead. Skipping the bind shows another
     * toast.
     */
    LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (com.zalretor.login.LoginManager.getInstance().needBind()) {
                ToastUtil.show(getResources().getString(R.string.login_not_bind));
            } else {
                follow();
            }
        }

        @Override
        public void onLoginBindSkip() {
            showNotBound();
        }

        private void showNotBound() {
            ToastUtil.show(getResources().getString(R.string.logined_not_bind));
        }
    };

    public void initClickListeners() {
        authorIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                if (videoData == null) {
                    return;
                }
                // Skips the click when the context is missing or its Activity is finishing.
                if (authorIcon.getContext() == null ||
                        (authorIcon.getContext() instanceof Activity
                                && ((Activity) authorIcon.getContext()).isFinishing())) {
                    return;
                }

                AuthorLiveData.Info info =
                        FeedDataStore.getInstance().getLiveInfo(videoData.getAuthorId());
                // When the store marks the author as live, the click opens the live room with
                // source "avatar_feed" and stops there.
                if (info != null && info.isOnShow()) {
                    String url = "demo://www.live.example/live/liveActivity?source=avatar_feed&key_room_id="
                            + info.getRoomId();
                    SchemeRouter.open(((Activity) getContext()), url);
                    return;
                }

                // If runAfterLogin queued the action behind the hot topic, it runs later;
                // otherwise onAuthorClick runs right away.
                if (!runAfterLogin(() -> runAuthorClick())) {
                    onAuthorClick();
                }
            }

            private void runAuthorClick() {
                onAuthorClick();
            }
        });

        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden button (already following or loading) ignores clicks.
                if (view.getVisibility() == GONE) {
                    return;
                }

                if (runAfterLogin(() -> runFollowClick())) {
                    return;
                }
                onFollowClick();
            }

            private void runFollowClick() {
                onFollowClick();
            }
        });
    }

    // Defers the action while the hot topic is showing
    private boolean runAfterLogin(Runnable r) {
        // A true result means the runnable now belongs to hotTopicService, and the caller must not
        // also run it; false means nothing was queued.
        if (hotTopicService.isTopicShowing()) {
            hotTopicService.afterTopicReady(r);
            return true;
        }
        return false;
    }

    private void onAuthorClick() {
        // Uses getVideoData, so inside FourFeedActivity the store's current video is used instead
        // of the bound one.
        VideoData data = getVideoData();
        if (data != null && VcUtils.isAuthorVideo(data)) {
            long authorId = data.getAuthorId();

            // Here the live check goes through LiveAuthorManager, and the room id from the store
            // is passed as key_room_id.
            AuthorLiveData.Info roomInfo = FeedDataStore.getInstance().getLiveInfo(authorId);
            // A live author opens the room URL with source "avatar_feed1" only when the context is
            // an Activity. Otherwise the profile opens and a profile click is logged with the
            // category, author and alive flag.
            if (LiveAuthorManager.getInstance().isLive(authorId)) {
                if (getContext() instanceof Activity) {
                    String url = "demo://www.live.example/live/liveActivity?source=avatar_feed1&key_room_id="
                            + roomInfo.getRoomId();
                    SchemeRouter.open(((Activity) getContext()), url);
                }
            } else {
                openUserProfile(data);

                EventLogger.getInstance().logProfileClick(MainApplication.getInstance(), "feed",
                        data.getCategoryId(),
                        authorId,
                        data.getIs_alived());
            }
        }
    }

    private VideoData getVideoData() {
        if (getContext() instanceof FourFeedActivity) {
            return FeedDataStore.getInstance().getCurrentVideo();
        }
        return videoData;
    }


    private void onFollowClick() {
        // Logged-out users go to login with the feed source; loginListener follows after a
        // successful login that needs no binding.
        if (!AccountUtils.isLoggedIn(MainApplication.getInstance())) {
            LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.feed.toString())
                    .login(getContext(), loginListener);
            return;
        }
        // A logged-in account that still needs binding starts the bind flow with the same
        // listener, which expects the context to be a FragmentActivity.
        if (com.zalretor.login.LoginManager.getInstance().needBind()) {
            com.zalretor.login.LoginManager.getInstance().setCallback(loginListener)
                    .startBind((FragmentActivity) getContext());
        } else {
            follow();
        }
    }

    /**
     * Shows the loading animation and hides the follow button before the call. On success only the
     * action is logged, so the button stays hidden. On failure a toast says to retry or to check
     * the network, depending on connectivity, and the button comes back.
     */
    private void follow() {
        if (videoData == null) {
            return;
        }
        showFollowLoading();
        userService.follow(videoData.getAuthorId()).subscribe(new Observer<RealRsp<FollowResp>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(RealRsp<FollowResp> followRsp) {
                onFollowResponse(followRsp);
            }

            private void onFollowResponse(RealRsp<FollowResp> followRsp) {
                EventLogger.getInstance().logAction("follow", "feed");
            }

            @Override
            public void onError(Throwable throwable) {
                if (ConnectivityUtil.isNetworkAvailable()) {
                    ToastUtil.show("关注失败，请重试～");
                } else {
                    ToastUtil.show("关注失败，请检查网络连接～");
                }
                followLoadingView.setVisibility(GONE);
                followView.setVisibility(VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in followLoadingView and
     * reused. Each call restarts the animation from progress 0.
     */
    private void showFollowLoading() {
        if (followLoadingView == null) {
            followLoadingView = (LottieAnimationView) authorViewStub.inflate();
        }
        followLoadingView.setVisibility(VISIBLE);
        followLoadingView.setProgress(0);
        followLoadingView.playAnimation();
        followView.setVisibility(GONE);
    }

    public ImageView getIvFollow() {
        return followView;
    }

    public ImageView getIconView() {
        return authorIcon;
    }

    private void openUserProfile(VideoData videoData) {
        UserProfileActivity.start(getContext(), videoData.getAuthorId());
    }


    private void initLiveViews() {
        avatarBorder = findViewById(R.id.user_avatar_border);
        liveBadge = (ImageView) findViewById(R.id.user_avatar_zhibo);
        liveAnimator = new LiveAvatarAnimator(liveBadge, authorIcon, avatarBorder);
    }

    /**
     * A null info turns the live animation off. A live info turns it on and posts a
     * StreamAvatarFeedShow event with the author and room ids on every call.
     */
    public void setLiveInfo(AuthorLiveData.Info info) {
        this.liveInfo = info;
        if (info != null) {
            setLiveAnimEnable(info.isOnShow());
            if (liveInfo.isOnShow()) {
                EventBus2.getInstance().post(StreamAvatarFeedShow.create(info.getAuthorId(), info.getRoomId()));
            }
        } else {
            setLiveAnimEnable(false);
        }
    }

    private void setLiveAnimEnable(boolean isOnShow) {
        // Live views are looked up on first use. If the badge is not in the layout, the method
        // returns without animating.
        if (liveAnimator == null) {
            initLiveViews();
        }
        if (liveBadge == null) return;
        if (isOnShow) {
            liveBadge.setVisibility(View.VISIBLE);
            liveAnimator.setVisibility(View.VISIBLE);
            liveAnimator.start();
        } else {
            // Off means the badge is INVISIBLE, so it keeps its layout space, while the animator
            // is set GONE and stopped.
            liveBadge.setVisibility(View.INVISIBLE);
            liveAnimator.setVisibility(View.GONE);
            liveAnimator.stop();
        }
    }
}
