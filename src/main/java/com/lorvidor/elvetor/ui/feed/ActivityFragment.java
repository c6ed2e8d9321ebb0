/*
 * Shows a floating campaign entrance over the feed for the video in front. A video change goes
 * through updateVideo to the presenter's requestMarket. bindMarket takes a market response for a
 * video, loads its icons, caches it together with that video, and schedules a check on
 * TaskExecutor. That check hides the entrance outside the server-reported time window or once the
 * user closed it, and posts the result to the main-thread handler, which toggles the parent
 * container. A tap opens one of three destinations chosen by ptype, and the close button records
 * the close for the session or permanently.
 */
package com.lorvidor.elvetor.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.libs.feed.pojo.GetMarketRsp;
import com.lorvidor.elvetor.param.log.FeedActivity;
import com.lorvidor.elvetor.param.log.FeedActivityShow;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.presenter.ActivityPresenter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityFragment extends BaseFragment implements ActivityPresenter.MarketView {

    /**
     * Parent passed to onCreateView. Showing and hiding toggle this view group, not activityView,
     * and it is nulled in onDestroy so that late posts do nothing.
     */
    private ViewGroup container;
    private View activityView;
    private RelativeLayout activityLayout;
    private ImageView iconView;
    private ImageView closeView;
    private String marketUrl;
    /**
     * Last bound response, reused by onVideoSelected and read on tap for the ptype 3 module and
     * schema.
     */
    private GetMarketRsp marketRsp;
    /** The video that marketRsp was bound for. */
    private VideoData marketVideo;
    /**
     * Copy of the response's is_close. A value of 1 keeps a close across launches in
     * SharedPreferences; other values keep it only in closedIds.
     */
    private int closeState;

    private VideoData currentVideo;
    /**
     * Icon loads and show/hide results are posted here from the TaskExecutor task, and onDestroy
     * removes whatever is still queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long activityId;
    /**
     * Ids closed for this session only. It is synchronized because isActivityClosed reads it on
     * the TaskExecutor task while close taps add to it on the main thread.
     */
    private List<Long> closedIds = Collections.synchronizedList(new ArrayList<>());

    /**
     * The initial -1 matches no case, so a tap before any bind only posts FeedActivity.
     */
    private int activityType = -1;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }


    @Override
    protected BasePresenter createPresenter() {
        return createActivityPresenter();
    }

    /**
     * requestMarket casts mPresenter to ActivityPresenter, so an override must still return one.
     */
    protected ActivityPresenter createActivityPresenter() {
        return new ActivityPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.main_feed_interaction_layout;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        this.container = container;
        // Starts hidden; only a passing market check makes the entrance visible.
        this.container.setVisibility(View.GONE);
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container.
        activityView = LayoutInflater.from(MainApplication.getInstance())
                .inflate(R.layout.main_feed_interaction_layout, this.container, false);
        activityLayout = activityView.findViewById(R.id.aty_layout);
        iconView = activityView.findViewById(R.id.aty_icon);
        closeView = activityView.findViewById(R.id.aty_close);
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus2.getInstance().post(new FeedActivity());

                // The destination follows ptype. Type 1 opens a campaign page with marketUrl, type
                // 2 opens the room list with marketUrl in the "url" extra, and type 3 routes to
                // "/act/main" using marketRsp. An empty url or a missing response does nothing
                // beyond the event.
                switch (activityType) {
                    case 1:
                        if (!TextUtils.isEmpty(marketUrl)) {
                            CampaignActivity
                                    .startCampaignWithFrom(marketUrl, EMConstant.LoginPageSource.feed,
                                            "icon");
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(marketUrl)) {
                            Bundle b = new Bundle();
                            b.putString("url", marketUrl);
                            RoomListFragment.start(EMConstant.GroupChatSource.activity_feed, b);
                        }
                        break;
                    case 3:
                        if (marketRsp != null) {
                            Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                    .build("/act/main")
                                    .greenChannel();
                            String module = marketRsp.getModule();
                            if (!TextUtils.isEmpty(module)) {
                                postcard.withString("moduleName", module);
                                Bundle bundle = new Bundle();
                                String schemaUrl = marketRsp.getSchemaUrl();
                                if (!TextUtils.isEmpty(schemaUrl)) {
                                    try {
                                        // Appends source=stream_pop to the schema url and keeps
                                        // its existing parameters. A parse failure only leaves
                                        // "scheme" out of the bundle.
                                        Uri uri = Uri.parse(schemaUrl).buildUpon()
                                                .appendQueryParameter("source", "stream_pop")
                                                .build();
                                        bundle.putString("scheme", uri.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                postcard.withParcelable("goto", bundle);
                            } else {
                                // Without a module, the schema url becomes a VIEW intent limited
                                // to this app's package. With no schema url, no "goto" extra is
                                // set, but navigation still happens.
                                String schemaUrl = marketRsp.getSchemaUrl();
                                if (!TextUtils.isEmpty(schemaUrl)) {
                                    Intent intent = new Intent();
                                    try {
                                        Uri uri = Uri.parse(schemaUrl)
                                                .buildUpon()
                                                .appendQueryParameter("source", "stream_pop")
                                                .build();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.setPackage(AppContextHolder.getContext().getPackageName());
                                        intent.setData(Uri.parse(uri.toString()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    postcard.withParcelable("goto", intent);
                                }
                            }
                            postcard.navigation();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // is_close 1 persists the close under "activity_id_key" plus the id. Any other
                // value adds the id to closedIds, which isActivityClosed consults only when
                // is_close is 0.
                if (closeState == 1) {
                    MainApplication.getInstance()
                            .getSharedPreferences("SETTING", Context.MODE_PRIVATE)
                            .edit()
                            .putString("activity_id_key" + activityId, "1")
                            .apply();
                } else {
                    if (closedIds != null && !closedIds.contains(activityId)) {
                        closedIds.add(activityId);
                    }
                }
                // currentVideo is compared with itself here, so the entrance hides at once. Later
                // checks keep it hidden through isActivityClosed.
                hideForVideo(currentVideo);
            }
        });
        return activityView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume with no video yet, takes the current video from FeedDataStore and
        // forces a request whatever its type.
        if (currentVideo == null) {
            updateVideo(FeedDataStore.getInstance().getCurrentVideo(), true);
        }
    }

    @Override
    public void onDestroy() {
        // Drops subscriptions and queued posts, then forgets session closes, so a recreated
        // fragment shows entrances closed with is_close 0 again.
        if (disposables != null) {
            disposables.clear();
        }
        handler.removeCallbacksAndMessages(null);
        if (closedIds != null) {
            closedIds.clear();
        }
        if (activityView != null) {
            activityView.setVisibility(View.GONE);
        }
        hideContainer();

        // Nulling the views makes the container checks in loadIcon, loadCloseIcon and showForVideo
        // skip work from tasks still running on TaskExecutor.
        container = null;
        activityView = null;
        activityLayout = null;
        iconView = null;
        closeView = null;
        super.onDestroy();
    }

    public void updateVideo(VideoData videoData, boolean force) {
        if (videoData == null) {
            return;
        }
        this.currentVideo = videoData;
        // Without force, only vc videos trigger a request; other videos keep the cached marketRsp.
        if (force || VcUtils.isVcVideo(currentVideo)) {
            requestMarket(currentVideo);
        }
    }

    private void loadIcon(String icon) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    // Skips the load when the network is unavailable, leaving the image the view
                    // already had.
                    if (NetworkUtils2.isAvailable(container.getContext())) {
                        ImageLoader2.with(container.getContext())
                                .load(icon)
                                .into(iconView);
                    }
                }
            }
        });
    }

    private void loadCloseIcon(String icon) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    if (NetworkUtils2.isAvailable(container.getContext())) {
                        ImageLoader2.with(container.getContext())
                                .load(icon)
                                .placeholder(R.drawable.float_activity_icon_close)
                                .error(R.drawable.float_activity_icon_close)
                                .into(closeView);
                    }
                }
            }
        });
    }

    public void showForVideo(VideoData videoData) {
        // Compares vid with FeedDataStore's current video, not this.currentVideo, so a check that
        // finishes after the user swiped on is dropped. FeedActivityShow is posted on every
        // matching call, even if the entrance is already visible.
        if (isCurrentVideo(videoData)) {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            EventBus2.getInstance().post(new FeedActivityShow());
        }
    }

    private boolean isCurrentVideo(VideoData videoData) {
        VideoData currentVideo = FeedDataStore.getInstance().getCurrentVideo();
        if (currentVideo != null && videoData != null
                && currentVideo.getVid() == videoData.getVid()) {
            return true;
        }
        return false;
    }

    public void hideForVideo(VideoData videoData) {
        if (!isSameVideo(videoData)) {
            return;
        }
        hideContainer();
    }

    public void hide() {
        hideContainer();
    }

    /** Shows the activity entrance again (after {@link #hide()}). */
    public void show() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A video came to the front: its market entrance is requested (vc videos only, and the first
     * video when the first resume had none); the entrance shows if the market bound last belongs to
     * that video too (isSameVideo), and hides otherwise.
     */
    public void onVideoSelected(VideoData videoData, boolean started) {
        updateVideo(videoData, currentVideo == null);
        if (marketRsp != null && isSameVideo(marketVideo)) {
            scheduleMarketCheck(marketRsp, videoData);
        } else {
            hideContainer();
        }
    }

    public void dismiss() {
        hideContainer();
    }

    private void hideContainer() {
        if (container != null && container.getVisibility() != View.GONE) {
            container.setVisibility(View.GONE);
        }
    }

    private void requestMarket(VideoData videoData) {
        ((ActivityPresenter) mPresenter).requestMarket(videoData);
    }

    public void bindMarket(final GetMarketRsp rsp, VideoData videoData) {
        // Drops a response for a video that is no longer current. rsp must be non-null, since its
        // getters are called right after.
        if (!isSameVideo(videoData)) {
            return;
        }
        if (!TextUtils.isEmpty(rsp.getMarket_icon())) {
            loadIcon(rsp.getMarket_icon());
        }
        if (!TextUtils.isEmpty(rsp.getMarket_close_icon())) {
            loadCloseIcon(rsp.getMarket_close_icon());
        }
        // State is cached before the check, so a close tap and onVideoSelected work from the same
        // response.
        marketRsp = rsp;
        marketVideo = videoData;
        marketUrl = rsp.getMarket_url();
        activityType = rsp.getPtype();
        closeState = rsp.getIs_close();
        activityId = rsp.getId();
        scheduleMarketCheck(rsp, videoData);
    }

    private boolean isSameVideo(VideoData videoData) {
        // For vc videos the vc ids must match, compared null-tolerantly. Otherwise only category
        // ids are compared, so two different videos in one category count as the same. Both
        // currentVideo and videoData are dereferenced, so both must be set.
        if (VcUtils.isVcVideo(currentVideo)) {
            return TextUtils.equals(videoData.getVc_id(), currentVideo.getVc_id());
        }
        return videoData.getCategoryId() == currentVideo.getCategoryId();
    }

    private void scheduleMarketCheck(final GetMarketRsp rsp, final VideoData videoData) {
        // Runs off the main thread, so the SharedPreferences read in isActivityClosed does not
        // block the UI; the results come back through handler.
        TaskExecutor.getInstance().execute(() -> updateMarketVisibility(rsp, videoData));
    }

    private void updateMarketVisibility(GetMarketRsp rsp, final VideoData videoData) {
        // Times are compared with the server's system_datetime, not the device clock. The entrance
        // is visible only when start < system < end strictly: a start of 10:00 with a system time
        // of 10:00 hides it, and so does an end of 12:00 with a system time of 12:00.
        if (rsp == null || DateUtil.getTimeFromStr(rsp.getMarket_start_time()) >= DateUtil
                .getTimeFromStr(rsp.getSystem_datetime())
                || DateUtil.getTimeFromStr(rsp.getMarket_end_time()) <= DateUtil
                .getTimeFromStr(rsp.getSystem_datetime())
                || isActivityClosed(rsp.getIs_close(), rsp.getId())) {
            handler.post(() -> hideMarketView(videoData));
        } else {
            handler.post(() -> showMarketView(videoData));

        }

    }

    private void showMarketView(VideoData videoData) {
        showForVideo(videoData);
    }

    private void hideMarketView(VideoData videoData) {
        hideForVideo(videoData);
    }


    public boolean isActivityClosed(int isClose, long actId) {
        // Mode 0 is MODE_PRIVATE, and any non-empty stored value counts as closed. is_close values
        // other than 0 and 1 are never treated as closed.
        if (isClose == 1) {
            String closeState =
                    MainApplication.getInstance().getSharedPreferences("SETTING", 0)
                            .getString("activity_id_key" + actId, "");
            if (!TextUtils.isEmpty(closeState)) {
                return true;
            }
        } else if (isClose == 0) {
            if (closedIds.contains(actId)) {
                return true;
            }
        }
        return false;
    }

    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
    }

}
