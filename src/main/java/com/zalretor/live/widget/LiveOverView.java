/*
 * Shows the result of a live show and up to two recommended shows beneath it. requestResult
 * fetches the result for a room and show id on an IO thread and passes it to showResult on the
 * main thread; showResult can also be called directly with a response already held. showResult
 * fills the duration, popularity, avatar, cover, nickname and follow star, then bindRecommend lays
 * out the recommended shows through bindShowItem. Follow changes and taps on a recommended show
 * leave the view only through UserOptionCallback, so they are dropped until setUserOptionCallback
 * has been called.
 */
package com.zalretor.live.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.bumptech.glide.request.RequestOptions;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;
import com.zalretor.live.audio.AudioController;
import com.zalretor.live.log.LeaveLogger;
import com.zalretor.live.network.api.LiveApi;
import com.zalretor.live.network.entity.LiveResultRequest;
import com.zalretor.live.network.entity.LiveResultResponse;
import com.zalretor.live.network.entity.RoomListResp;
import com.zalretor.live.network.entity.user.UserActionRequest;
import com.zalretor.live.utils.transform.RoundedCornersTransform;
import com.zalretor.live.utils.NumberFormatter;
import com.zalretor.live.utils.LoginHelper;
import com.zalretor.live.utils.UserActionReporter;
import com.zalretor.live.utils.DurationFormatter;
import com.zalretor.live.widget.user.star.StarView;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class LiveOverView extends LinearLayout {

    /**
     * Computed once, when the class is first loaded, from the application context, so AppManger
     * must already hold the app by then; at density 3 it is 45 px, and it rounds the tag badge
     * corners in bindShowItem.
     */
    private static float cornerRadius = DensityUtils.dip2px(AppManger.getInstance().getApp(), 15.0F);

    /**
     * Used for network checks and dp conversion, and cast to FragmentActivity when a logged-out
     * user taps the star, so the view must be created from a FragmentActivity for that path to
     * work.
     */
    private Context context;
    private View rootView;
    private TextView liveDuration;
    private TextView popularityText;
    private ImageView coverImage;
    private AuthorLayout authorLayout;
    private TextView nickNameText;
    private StarView starView;
    private View recommendView;
    private View leftContainer;
    private View rightContainer;

    /**
     * Null until setUserOptionCallback is called; while null, notifyFollow and taps on recommended
     * shows do nothing.
     */
    private UserOptionCallback userOptionCallback;

    public LiveOverView(Context context) {
        this(context, null);
    }

    public LiveOverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveOverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        this.context = context;
        // Passing this as the root attaches the layout to this LinearLayout and returns the root,
        // so rootView is this view and the lookups below search the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_over, this);
        liveDuration = findViewById(R.id.tv_live_duration);
        popularityText = findViewById(R.id.tv_live_hot);
        coverImage = findViewById(R.id.iv_live_cover);
        nickNameText = findViewById(R.id.tv_anchor_name);
        authorLayout = findViewById(R.id.v_head);
        starView = findViewById(R.id.star_view);
        recommendView = findViewById(R.id.recommend);
        leftContainer = findViewById(R.id.rl_live_left);
        rightContainer = findViewById(R.id.rl_live_right);
    }

    /**
     * 获取直播信息
     *
     * @param roomId roomId
     * @param showId showId
     */
    public void requestResult(long roomId, long showId) {
        // The request body is the JSON form of LiveResultRequest; the subscription is not kept, so
        // the result arrives even if the view has been detached meanwhile.
        Speedy.get().appendObservalApi(LiveApi.class)
                .getLiveResult(new Gson().toJson(new LiveResultRequest(roomId, showId))).map(new
                Function<Object, LiveResultResponse>() {
                    @Override
                    public LiveResultResponse apply(Object result) throws Exception {
                        // The API yields an untyped Object, so it is cast to the response wrapper;
                        // a null wrapper is turned into an error so it reaches the failure
                        // consumer instead of showResult.
                        RealRsp<LiveResultResponse> rsp = (RealRsp<LiveResultResponse>) result;
                        if (rsp == null) {
                            throw new IllegalArgumentException("data error");
                        }
                        return rsp.data;
                    }
                }).compose(
                ThreadSchedulers.ioToMain()).subscribe(new Consumer<LiveResultResponse>() {
            @Override
            public void accept(LiveResultResponse resultResp) throws Exception {
                showResult(resultResp);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request leaves the view as it is.
            }
        });
    }

    /**
     * 显示页面数据
     *
     * @param response 直播信息
     */
    public void showResult(final LiveResultResponse response) {
        liveDuration.setText(DurationFormatter.format(response.getDuration()));
        popularityText.setText(String.valueOf(response.getPopularity()));
        // Images load only while the network is up; otherwise the avatar and cover keep whatever
        // they already showed.
        if (NetworkUtils2.isAvailable(context)) {
            authorLayout.loadIcon(context, response.getUser_icon(), R.drawable.v8_author_avatar_default);
            // Binding the load to this view ties it to the view's lifecycle; the cover gets a
            // rounded-corner transform of 15 and a default placeholder.
            ImageLoader2.with(LiveOverView.this).asBitmap().placeholder(R.drawable.live_bg_default).apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(15))).load(response.getCover_image_url()).into(coverImage);
        }

        nickNameText.setText(response.getNick_name());
        // The star starts from the server's follow state; clickType 0 or 2 means follow and any
        // other value means unfollow.
        starView.bind(response.getIs_follow(), null, new StarView.StarClickListener() {
            @Override
            public void click(StarView view, int clickType) {
                if (!AccountUtils.isLogin(context)) {
                    // For a logged-out user the toggle waits for login; onLoginSuccess applies the
                    // same toggle and notifies the callback using the clickType captured here,
                    // while a failed login changes nothing.
                    LoginHelper.login((FragmentActivity) context, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            boolean isFollow = (clickType == 0 || clickType == 2);
                            view.toggleFollow(isFollow, view.getCurrentStatus());
                            notifyFollow(response.getUid(), isFollow);
                        }
                    });
                    return;
                }

                boolean isFollow = (clickType == 0 || clickType == 2);
                view.toggleFollow(isFollow, view.getCurrentStatus());
                notifyFollow(response.getUid(), isFollow);
                // The follow action is reported only on this logged-in path and only when
                // following, not when unfollowing.
                if (isFollow) {
                    UserActionReporter.report(UserActionRequest.ActionType.follow_anchor, response.getUid());
                }
            }
        });

        bindRecommend(response);
    }

    private void bindRecommend(LiveResultResponse response) {
        // With a null or empty list the whole recommendation section is hidden and nothing below
        // runs.
        if (response.getShows() == null || response.getShows().size() == 0) {
            recommendView.setVisibility(GONE);
            return;
        }

        recommendView.setVisibility(VISIBLE);
        // Two square slots share the screen width less 14dp; at 1080 px wide and density 3, (1080
        // - 42) / 2 = 519 px per side.
        int itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 14.0F)) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        rightContainer.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Only the left slot gets a 4dp right margin, which forms the gap between the two squares.
        layoutParams.rightMargin = DensityUtils.dip2px(context, 4.0F);
        leftContainer.setLayoutParams(layoutParams);

        // At most the first two shows are used; any further entries are ignored.
        RoomListResp.ShowsBean showsBean = response.getShows().get(0);
        // The trailing 1 and 2 mark the left and right slots, and the same numbers are passed to
        // the recommendation log.
        bindShowItem(showsBean, leftContainer, R.id.lv_live_left, R.id.iv_live_hall_item_left, R.id.tv_description_left, R
                .id.v_live_tag_left, R.id.tv_user_num_left, R.id.tv_location_left, 1);
        if (showsBean.getAnchor() != null) {
            LeaveLogger.logRecommendShow(showsBean.getRoom_id(), showsBean.getShow_id(), showsBean.getAnchor().getUid(), 1);
        }

        if (response.getShows().size() == 1) {
            leftContainer.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the right slot's space, so the single left card
            // stays half width.
            rightContainer.setVisibility(INVISIBLE);
        } else {
            leftContainer.setVisibility(VISIBLE);
            rightContainer.setVisibility(VISIBLE);
            RoomListResp.ShowsBean rightBean = response.getShows().get(1);
            bindShowItem(rightBean, rightContainer, R.id.lv_live_right, R.id.iv_live_hall_item_right, R.id.tv_description_right, R.id
                    .v_live_tag_right, R.id.tv_user_num_right, R.id.tv_location_right, 2);
            if (rightBean.getAnchor() != null) {
                LeaveLogger.logRecommendShow(rightBean.getRoom_id(), rightBean.getShow_id(), rightBean.getAnchor().getUid(), 2);
            }
        }
    }

    /**
     * Finds its views by id inside the given container, so the same code serves both slots; the
     * parameter named locationId is the tag badge view.
     */
    private void bindShowItem(final RoomListResp.ShowsBean showsBean, View container, int composeId, int coverId, int descId, int locationId,
                              int userNumId, int locationTextId, int position) {
        LottieAnimationView composing = container.findViewById(composeId);
        ImageView cover = container.findViewById(coverId);
        TextView description = container.findViewById(descId);
        TextView location = container.findViewById(locationId);
        TextView userNum = container.findViewById(userNumId);
        TextView locationText = container.findViewById(locationTextId);

        // The animation and grey cover are set before the anchor check, so a show without an
        // anchor still gets them, but its texts, badge and click listener are left as they were.
        composing.setAnimation("ani_chatroom_icon_sound_small.json");
        cover.setImageDrawable(getResources().getDrawable(R.drawable.live_bg_e6e6e6));

        if (showsBean.getAnchor() == null) {
            return;
        }

        description.setText(showsBean.getName());
        locationText.setText(showsBean.getLocation());
        userNum.setText(NumberFormatter.format(showsBean.getAudience_count()));

        // The badge is shown only when the tag has non-empty content; a gradient is drawn only
        // when exactly two colours are given, otherwise the view keeps its existing background.
        if (showsBean.getTag() != null && !TextUtils.isEmpty(showsBean.getTag().getContent())) {
            location.setText(showsBean.getTag().getContent());
            if (showsBean.getTag().getColor() != null && showsBean.getTag().getColor().size() == 2) {
                // The eight radii are x/y pairs: the first and last pairs are zero and the middle
                // two use cornerRadius.
                location.setBackground(new DrawableBuilder()
                        .orientation(GradientDrawable.Orientation.LEFT_RIGHT)
                        .cornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, 0, 0})
                        .startColor(showsBean.getTag().getColor().get(0))
                        .endColor(showsBean.getTag().getColor().get(1))
                        .build(false));
            }

            // Visibility is only ever raised here, never set back, so a badge shown for an earlier
            // show stays visible if this one has no tag.
            location.setVisibility(VISIBLE);
        }

        if (NetworkUtils2.isAvailable(context)) {
            ImageLoader2.with(LiveOverView.this)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .centerCrop()
                    .placeholder(R.drawable.live_bg_e6e6e6)
                    .load(showsBean.getCover_img())
                    .into(cover);
        }

        // Started after the texts and cover are set, so the sound icon animates for every show
        // that has an anchor.
        composing.playAnimation();

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userOptionCallback != null) {
                    // Audio is stopped and released before routing, so playback from this page
                    // does not carry into the room being opened; nothing happens when no callback
                    // is set.
                    AudioController.getInstance().stop();
                    AudioController.getInstance().release();
                    // The route carries the recommended show's room id and a fixed source marker.
                    userOptionCallback.onRouteOpen("uhuh://www.weiba.cn/live/liveActivity?key_room_id=" + showsBean.getRoom_id() + "&source=stream_recommend");
                }
            }
        });
    }

    /**
     * Public so the host can also forward follow changes; without a callback it does nothing.
     */
    public void notifyFollow(long uid, boolean isFollow) {
        if (userOptionCallback != null) {
            userOptionCallback.onFollowChanged(uid, isFollow);
        }
    }

    public void setUserOptionCallback(UserOptionCallback userOptionCallback) {
        this.userOptionCallback = userOptionCallback;
    }

    public interface UserOptionCallback {
        void onFollowChanged(long uid, boolean isFollow);

        void onRouteOpen(String url);
    }
}
