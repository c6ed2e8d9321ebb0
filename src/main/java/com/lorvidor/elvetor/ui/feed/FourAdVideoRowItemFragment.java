/*
 * Shows one ad as a cell of the four-feed row pager. The column and row indices passed in the
 * arguments are used to look up the cell's VideoData in AdRowTracker. initData builds a
 * BaseFeedPlaceView for the PlaceAd and adds it to the root RelativeLayout. It then hosts a
 * VideoInfoFragment inside the ad view. The FeedItemView callbacks from the presenter drive the
 * ad's pause, stop, resume and play instead of a player. The presenter observes both this
 * fragment's lifecycle and the host activity's lifecycle until onDestroy removes it from both.
 */
package com.lorvidor.elvetor.ui.feed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adstrategy.AdPlaceViewFactory;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.views.BaseFeedPlaceView;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.FeedItemContract;
import com.lorvidor.elvetor.ui.core.HostActivity;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.presenter.FeedAdItemPresenter;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 单视频Fragment
 */

public class FourAdVideoRowItemFragment extends BaseFragment implements
        WeakHandler.WeakHandlerCallback, FeedItemContract.FeedItemView, ChatRoomView {

    /**
     * Cell data from AdRowTracker; its getObject() is cast to PlaceAd wherever it is used, and the
     * field is null after onDestroy.
     */
    private VideoData videoData;

    /**
     * Child fragment tagged "video_operation"; its comment and share views become clickable areas
     * of the ad in setPlaySourceView.
     */
    private VideoInfoFragment videoInfoFragment;

    /**
     * Kept so onDestroy removes the presenter from the same lifecycle that
     * observeActivityLifecycle added it to.
     */
    private LifecycleOwner parentLifecycleOwner;

    /**
     * Null until attachAdView succeeds and again after onDestroy, which is why every ad callback
     * checks it first.
     */
    private BaseFeedPlaceView feedPlaceView;

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    /**
     * Only the indices travel in the arguments; for example newInstance(2, 0) later reads
     * AdRowTracker.getVideo(2, 0).
     */
    public static FourAdVideoRowItemFragment newInstance(int columnPosition, int rowPosition) {
        FourAdVideoRowItemFragment fragment = new FourAdVideoRowItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("columnPosition", columnPosition);
        bundle.putInt("rowPosition", rowPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getParent();
    }

    /**
     * Returns without a view when the data has no object or the factory yields null; the view is
     * attached only when rootView is a RelativeLayout.
     */
    private void attachAdView(VideoData data){
        if (data == null || data.getObject() == null) {
            return;
        }

        feedPlaceView = AdPlaceViewFactory.create(AppContextHolder.getContext(),
                (PlaceAd) data.getObject());

        if (feedPlaceView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        if(rootView instanceof  RelativeLayout){
            ((RelativeLayout)rootView).addView(feedPlaceView);
            // The ad view was just added last and would draw over the info overlay, so the overlay
            // is raised again.
            rootView.findViewById(R.id.ad_video_info).bringToFront();
            FragmentManager fm = getChildFragmentManager();
            try {
                FragmentTransaction ft = fm.beginTransaction();
                // A child already registered under the tag is reused, so repeated initData calls
                // do not stack a second info fragment.
                videoInfoFragment = (VideoInfoFragment) fm
                        .findFragmentByTag("video_operation");

                if (videoInfoFragment == null) {
                    videoInfoFragment = VideoInfoFragment.newInstance();

                    // The container lives inside the ad view, so the ad view must already be in
                    // the hierarchy before this replace is committed.
                    ft.replace(feedPlaceView.findViewById(R.id.aa_ad_video_info).getId(),
                            videoInfoFragment,"video_operation");

                }

                // Runs for both a new and a reused child, so the child always holds the current
                // cell data.
                videoInfoFragment.setVideoData(videoData);
                // commitNow executes synchronously, so the child is attached before
                // setPlaySourceView asks it for its views.
                ft.commitNow();

            }catch (Exception e){
                // A failed transaction, for example commitNow after state was saved, leaves the ad
                // shown without its info overlay.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because createFeedPresenter passes videoData to
        // FeedAdItemPresenter, so the field must already be set when the presenter is built.
        loadVideoFromArguments();
        super.onCreate(savedInstanceState);

        // 绑定View的生命周期
        getLifecycle().addObserver((LifecycleObserver) mPresenter);

        // 观察Activity的生命周期
        observeActivityLifecycle();
    }

    private void loadVideoFromArguments() {
        // Missing arguments throw; a missing key reads as -1, and the tracker lookup may then give
        // null.
        if (getArguments() == null){
            throw new IllegalArgumentException("not set video data !");
        }
        int columnPosition = getArguments().getInt("columnPosition", -1);
        int rowPosition = getArguments().getInt("rowPosition", -1);

        videoData = AdRowTracker.getInstance().getVideo(columnPosition, rowPosition);
    }

    @Override
    public void initData() {
        // If the lookup in onCreate found nothing, it is repeated here, since the tracker may have
        // been filled in the meantime.
        if (videoData == null || videoData.getObject() == null) {
            loadVideoFromArguments();
        }

        if (videoData == null || videoData.getObject() == null) {
            return;
        }

        attachAdView(videoData);

        // bindAd runs only when attachAdView produced a view.
        if (feedPlaceView != null) {
            feedPlaceView.bindAd((PlaceAd) videoData.getObject());
        }
    }

    /**
     * These presenter callbacks drive the ad instead of a player; here the ad pauses.
     */
    @Override
    public void showHint(String pageName) {
        if (feedPlaceView != null){
            feedPlaceView.pauseAd();
        }
    }

    @Override
    public void showError(String pageName) {
        if (feedPlaceView != null){
            feedPlaceView.stopAd();
        }
    }

    @Override
    public void showToast2(String pageName) {
        if (videoInfoFragment != null) {
            videoInfoFragment.registerBus(pageName);
        }
    }

    @Override
    public void showAuthor(String pageName) {
        if (videoInfoFragment != null) {
            videoInfoFragment.unregisterBus(pageName);
        }
    }

    protected FeedItemContract.AbsFeedItemPresenter createFeedPresenter() {
        return new FeedAdItemPresenter(videoData);
    }

    @Override
    public EMConstant.VideoState getVideoState() {
        return null;
    }

    @Override
    public EMConstant.VideoState updateVideoState(EMConstant.VideoState videoState) {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ad_video_row_item_layout;
    }

    @Override
    public void handleWeakMessage(Message message) {
    }

    @Override
    public long getVideoId() {
        return 0;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showPlayer() {
    }

    @Override
    public void hideCover() {
    }

    @Override
    public void hideControls() {
    }

    @Override
    public ImageView getCoverView() {
        return null;
    }

    /**
     * The URL is ignored; this callback only resumes the ad.
     */
    @Override
    public void showCoverUrl(String coverUrl) {
        if (feedPlaceView != null){
            feedPlaceView.resumeAd();
        }
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void setCountdown(int leftSeconds) {
    }

    /**
     * The source is ignored. The method plays the ad with the info child's comment and share views
     * as clickable areas. It tells the host activity first the pre-change and then the change. For
     * the first row it preloads the next column: column 3, row 0 gives preload(4, 0).
     */
    @Override
    public void setPlaySourceView(EMConstant.VideoPlaySource source) {
        if (videoData == null || videoData.getObject() == null) {
            return;
        }

        List<View> clickableViews = new ArrayList<>();
        if (videoInfoFragment != null) {
            clickableViews.add(videoInfoFragment.getCommentView());
            clickableViews.add(videoInfoFragment.getShareView());
        }

        FragmentActivity act = getActivity();
        // The ad plays only inside FourFeedActivity, but the notifications below run for any host.
        if (act != null && act instanceof FourFeedActivity && feedPlaceView != null){
            feedPlaceView.playAd((PlaceAd) videoData.getObject() ,clickableViews, null);
        }

        LifecycleHelper.onVideoPreChangeAct(getContext(), videoData);
        LifecycleHelper.onVideoChangeAct(getActivity(), videoData);

        // getArguments is non-null here, because onCreate throws otherwise.
        int columnPosition = getArguments().getInt("columnPosition", -1);
        int rowPosition = getArguments().getInt("rowPosition", -1);
        if (rowPosition == 0) {
            FeedPreloadManager.getInstance().preload(columnPosition + 1, rowPosition);
        }

    }

    @Override
    public void startPlayback(EMConstant.VideoPlaySource source, boolean playing) {
    }

    @Override
    public void resumePlayback() {
    }

    /**
     * The presenter must implement LifecycleObserver; under a HostActivity it also receives the
     * host owner's events.
     */
    public void observeActivityLifecycle() {
        if (getActivity() != null && getActivity() instanceof HostActivity) {
            parentLifecycleOwner = ((HostActivity) getActivity()).getLifecycleOwner();
            if (parentLifecycleOwner != null) {
                parentLifecycleOwner.getLifecycle().addObserver((LifecycleObserver) mPresenter);
            }
        }
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    /**
     * Observers are removed before the views are torn down. removeAllViews detaches the ad view
     * before release, and the fields are nulled so later callbacks find nothing to act on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 绑定View的生命周期 注销
        if (parentLifecycleOwner != null) {
            parentLifecycleOwner.getLifecycle().removeObserver((LifecycleObserver) mPresenter);
        }

        if (videoInfoFragment != null){
            videoInfoFragment.unregisterBus("");
        }

        getLifecycle().removeObserver((LifecycleObserver) mPresenter);

        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).removeAllViews();

        }

        if (feedPlaceView != null) {
            feedPlaceView.release();
            feedPlaceView =null;
        }

        if (videoInfoFragment != null) {
            videoInfoFragment = null;
        }

        if (videoData != null) {
            videoData = null;
        }


    }

    @Override
    public LifecycleObservable getLifecycleObserver() {
        return (LifecycleObservable) mPresenter;
    }
}
