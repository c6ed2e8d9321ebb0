/*
 * Shows a two-column, non-scrolling grid of videos cached in VcDataCache under the id given to
 * newInstance, plays the first item inline, and logs views, clicks and exits to Analytics. The
 * host drives it through lifecycleShow and lifecycleHide, which set the resumed flag, start or
 * pause the first video and send show or slide reports. A parent VcContainer is told about CTA,
 * close and show events. VcDataCache.leftByClick is shared state: while it is set, show and slide
 * reports are skipped. Report params read the adapter's loop count for the first video and then
 * reset it, so each report measures watch time since the previous one.
 */
package com.zalretor.vc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.ClickGuard;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.ui.core.PageLifecycleObserver;
import com.lorvidor.elvetor.ui.core.PageLifecycleOwner;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.systembar.SystemBarHelper;
import com.lorvidor.elvetor.util.DirectionUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FeedVisibility;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.vc.container.VcContainer;
import com.zalretor.vc.data.VcDataCache;
import com.zalretor.vc.data.VcStateManager;
import com.zalretor.vc.ui.adapter.TopicDecoration;
import com.zalretor.vc.ui.adapter.VcTopicAdapter;
import com.zalretor.vc.ui.holder.VcViewHolder;

import java.util.HashMap;
import java.util.Map;

public class VcTopicFragment extends BaseFragment implements View.OnClickListener, PageLifecycleObserver,
    PageLifecycleOwner, VcTopicAdapter.OnVideoClickListener {

  private RecyclerView recyclerView;
  private VcTopicAdapter adapter;
  private LottieAnimationView animationView;
  private String vcId;
  private ImageView closeButton;
  /**
   * True between lifecycleShow and lifecycleHide; isShowing exposes it to the adapter's error
   * handler, and the deferred play task checks it before starting.
   */
  private boolean resumed;
  /**
   * Holds the deferred retry posted by playFirstVideo; lifecycleHide clears every pending message
   * on it so a video cannot start after the page is hidden.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  public boolean isShowing() {
    return resumed;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_vc_topic;
  }

  /**
   * The id is stored under the key vc_id, which bindData reads back to look up the cached video
   * list.
   */
  public static VcTopicFragment newInstance(String topic) {
    VcTopicFragment fragment = new VcTopicFragment();
    Bundle bundle = new Bundle();
    bundle.putString("vc_id", topic);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void initData() {
    super.initData();
    initViews();
  }

  private void initViews() {
    View root = getRootView();
    recyclerView = root.findViewById(R.id.rv_topic);
    animationView = root.findViewById(R.id.lottie_cta);
    closeButton = root.findViewById(R.id.close_button);

    closeButton.setOnClickListener(this);
    animationView.setOnClickListener(this);

    adapter = new VcTopicAdapter(getActivity(), this, this);
    // Two columns with vertical scrolling turned off, so the grid lays out its items but never
    // scrolls itself; nested scrolling is also disabled below.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new TopicDecoration(getActivity()));
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);
  }

  /**
   * Fills the adapter only when the arguments carry a non-empty id with a cached list; otherwise
   * the grid stays empty until lifecycleShow checks the cache again.
   */
  private void bindData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      vcId = bundle.getString("vc_id");
      if (!TextUtils.isEmpty(vcId)) {
        if (VcDataCache.getVideos(vcId) != null) {
          adapter.setVideos(VcDataCache.getVideos(vcId));
        }
      }
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindData();
    applyWindowPadding();
  }

  /**
   * When the app is not full screen, adds the status bar height to the existing top padding and
   * the navigation bar height to the bottom padding, so content clears both bars.
   */
  private void applyWindowPadding() {
    if (!SystemBarHelper.getInstance().isFullScreen() && getView() != null) {
      int paddingTop = getView().getPaddingTop();
      int paddingBottom = getView().getPaddingBottom();
      getView().setPadding(0, paddingTop + SystemBarHelper.getInstance().getStatusBarHeight(getActivity()), 0,
          paddingBottom + SystemBarHelper.getInstance().getNavBarHeight(getActivity()));
    }
  }

  /**
   * Pauses the animation and first video and reports the slide only when the page was actually
   * showing; clearing resumed and hiding the tip layout run on every call.
   */
  @Override
  public void lifecycleHide(String dir) {
    if (rootView == null) {
      return;
    }
    // 取消可能存在的播放任务
    mainHandler.removeCallbacksAndMessages(null);
    if (resumed) {
      //lottie 停止
      animationView.pauseAnimation();
      //播放暂停
      pauseFirstVideo();
      // 上报
      if (!VcDataCache.leftByClick) {
        // Skipped after a click exit, which has already logged its own click event.
        reportSlide(dir);
      }
    }
    resumed = false;
    stopFirstVideo();
  }

  /**
   * FeedVisibility is cleared even when the view does not exist yet; resumed is set before
   * playback starts so the deferred retry in playFirstVideo sees it as true.
   */
  @Override
  public void lifecycleShow(String from) {
    FeedVisibility.setVisible(false);
    if (rootView == null) {
      return;
    }
    resumed = true;
    if (VcDataCache.getVideos(vcId) != null) {
      // Refills only an empty adapter, covering the case where the cache was not ready when
      // bindData ran.
      if (adapter.getItemCount() <= 0) {
        adapter.setVideos(VcDataCache.getVideos(vcId));
      }
    }
    VcStateManager.getInstance().resetCountdown();
    VcStateManager.getInstance().stopAutoNext();
    VcStateManager.getInstance().hideGuide();
    // 埋点
    if (!VcDataCache.leftByClick) {
      // reportMoreShow resets the adapter's loop count through buildReportParams, so watch time in
      // later reports starts from this show.
      reportMoreShow();
      reportVideoShow();
    }
    //lottie 开始
    animationView.playAnimation();
    //播放恢复
    if (getParentFragment() instanceof VcContainer) {
      ((VcContainer) getParentFragment()).onTopicShow();
    }
    playFirstVideo();
  }

  /**
   * 播放视频
   */
  private void playFirstVideo() {
    // If the holder at position 0 is not laid out yet, one retry is posted to the main looper; it
    // starts playback only if the holder exists by then and the page is still resumed, and
    // lifecycleHide can cancel it.
    try {
      VcViewHolder holder = (VcViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
      if (holder != null) {
        startVideo(holder);
      } else {
        // holder 尚未创建，等待下一帧再试
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            VcViewHolder holder = (VcViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null && resumed) {
              startVideo(holder);
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resumes the current source when the view already has a URI; otherwise loads the first cached
   * video, routed through the caching proxy when one exists. Expects the cached list for vcId to
   * hold at least one item.
   */
  public void startVideo(VcViewHolder holder) {
    holder.group.setVisibility(View.VISIBLE);
    if (holder.videoView.getUri() != null) {
      holder.videoView.setPlayerRelease(false);
      holder.videoView.start();
    } else {
      VideoData videoData = VcDataCache.getVideos(vcId).get(0);
      HttpProxyCacheServer videoProxy = AppManger.getInstance().getM().getVideoProxy();
      if (videoProxy != null) {
        String proxyUrl = videoProxy.getProxyUrl(videoData.getPlayUrl());
        holder.videoView.setVideoPath(proxyUrl, videoData.getVid());
      } else {
        holder.videoView.setVideoPath(videoData.getPlayUrl(), videoData.getVid());
      }
    }
  }

  /**
   * Any failure, such as no holder at position 0, is caught and logged, so hiding continues.
   */
  private void pauseFirstVideo() {
    try {
      VcViewHolder holder = (VcViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
      holder.videoView.setPlayerRelease(true);
      holder.videoView.pause();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.lottie_cta) {
      // The CTA does nothing while the cached list is missing or empty.
      if (VcDataCache.getVideos(vcId) == null || VcDataCache.getVideos(vcId).size() == 0) {
        return;
      }
      // Set before reporting and switching so a later lifecycleHide skips the slide report and the
      // next show skips its reports.
      VcDataCache.leftByClick = true;
      reportMoreGo();
      if (getParentFragment() instanceof VcContainer) {
        ((VcContainer) getParentFragment()).stopPreview();
        ((VcContainer) getParentFragment()).pauseDataUpdate();
        ((VcContainer) getParentFragment()).switchFragment();
      }
    } else if (id == R.id.close_button) {
      if (getParentFragment() instanceof VcContainer) {
        ((VcContainer) getParentFragment()).onCloseClick();
      }
    }
  }

  /**
   * Always carries vc_id; duration is added only when positive. The loop count is reset after
   * reading, so a second call right after counts only the current position.
   */
  private Map<String, Object> buildReportParams() {
    Map<String, Object> map = new HashMap<>();
    try {
      map.put("vc_id", vcId);
      if (getWatchDuration() > 0) {
        map.put("duration", getWatchDuration());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    adapter.resetPlayCount();
    return map;
  }

  /**
   * 统计第一个视频播放的时长 = 循环播放次数*视频时长+当次播放时长
   */
  private int getWatchDuration() {
    // Example: position 12500, two completed loops of a video whose getDuration is 15 gives 12500
    // / 1000 + 2 * 15 = 42. A missing holder or empty cache leaves 0.
    int duration = 0;
    try {
      VcViewHolder holder = (VcViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
      int currentTime = holder.videoView.getCurrentPosition();
      int repeat = adapter.getPlayCount();
      int videoDuration = VcDataCache.getVideos(vcId).get(0).getDuration();
      duration = currentTime / 1000 + repeat * videoDuration;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return duration;
  }

  private void reportMoreShow() {
    Map<String, Object> params = buildReportParams();
    Analytics.getInstance().log("vc_more_show", "", params);
  }

  private void reportMoreGo() {
    Map<String, Object> params = buildReportParams();
    Analytics.getInstance().log("vc_more_go", "", params);
  }

  /**
   * A pending skip flag consumes exactly one hide without reporting. A direction other than the
   * four recognised ones returns early, leaving the stored direction unchanged.
   */
  private void reportSlide(String dir) {
    if (VcDataCache.skipNextSlide) {
      VcDataCache.skipNextSlide = false;
      return;
    }
    if (DirectionUtil.isUp(dir)) {
      VcDataCache.setSlideDirection("up");
    } else if (DirectionUtil.isDown(dir)) {
      VcDataCache.setSlideDirection("down");
    } else if (DirectionUtil.isRight(dir)) {
      VcDataCache.setSlideDirection("right");
    } else if (DirectionUtil.isLeft(dir)) {
      VcDataCache.setSlideDirection("left");
    } else {
      return;
    }
    Map<String, Object> params = buildReportParams();
    Analytics.getInstance().log("vc_more_slide", VcDataCache.getSlideDirection(), params);
  }

  @Override
  public void onDestroy() {
    // Releasing the adapter drops its fragment reference and cancels its pending cover-hiding
    // tasks.
    if (adapter != null) {
      adapter.release();
    }
    super.onDestroy();
  }

  @Override
  public PageLifecycleObserver getLifecycleObserver() {
    return this;
  }

  /**
   * Live items open a deep link inside this app's own package, sing-arena items route to the group
   * chat, and anything else opens the feed; only the feed branch sets leftByClick and logs a
   * click, with the position made one-based.
   */
  @Override
  public void onVideoClick(VideoData video, int position) {
    int itemViewType = this.adapter.getViewTypeForVideo(video);
    if (itemViewType == adapter.VIEW_TYPE_LIVE) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setPackage(AppContextHolder.getContext().getPackageName());
      Uri data = Uri
          .parse("app://www.host.example/live/liveActivity?key_room_id=" + video.getCid() + "&source=vc_more");
      intent.setData(data);
      startActivity(intent);
    } else if (itemViewType == adapter.VIEW_TYPE_SING_ARENA) {
      ARouter.getInstance().build("/act/chatGroup").withString("xgroup_video_data", video.getCur_vid_chatroom_id()).withSerializable("SOURCE",
          EMConstant.GroupChatSource.vc_recommend).navigation();
    } else {
      VcDataCache.leftByClick = true;
      Bundle bundle = new Bundle();
      bundle.putParcelable("video", video);
      bundle.putString("from", "vc");
      ARouter.getInstance().build("/act/main").greenChannel()
          .withString("moduleName", "feed")
          .withParcelable("goto", bundle)
          .navigation();
      //埋点上报
      reportVideoClick(video, position + 1);
    }
  }

  /**
   * Reads watch time without resetting the loop count, unlike buildReportParams.
   */
  private void reportVideoClick(VideoData video, int position) {
    boolean isTopic = TextUtils.equals(video.getCategory_type(), "topic");
    Map<String, Object> params = new HashMap<>();
    try {
      params.put("vc", isTopic ? 1 : 0);
      params.put("vc_id", video.getVc_id());
      params.put("position", position);
      int watchDuration = getWatchDuration();
      params.put("duration", watchDuration);
    } catch (Exception e) {
      e.printStackTrace();
    }
    Analytics.getInstance().log("vc_more_video_clk", "", params);
  }

  /**
   * Logs one vc_more_video_show event per cached video, with vc set to 1 for topic items and 0
   * otherwise.
   */
  private void reportVideoShow() {
    if (!TextUtils.isEmpty(vcId)) {
      if (VcDataCache.getVideos(vcId) != null) {
        for (VideoData video : VcDataCache.getVideos(vcId)) {
          boolean isTopic = TextUtils.equals(video.getCategory_type(), "topic");
          Map<String, Object> params = new HashMap<>();
          try {
            params.put("vc", isTopic ? 1 : 0);
            params.put("vc_id", video.getVc_id());
          } catch (Exception e) {
            e.printStackTrace();
          }
          Analytics.getInstance().log("vc_more_video_show", "", params);
        }
      }
    }
  }

  /**
   * Requires the first holder to be laid out and the cached list to be non-empty.
   */
  public void updateProgress(int progress) {
    VcViewHolder viewHolder = getFirstHolder();
    if (viewHolder != null) {
      VideoData videoData = VcDataCache.getVideos(vcId).get(0);
      viewHolder.showCountdown(progress, ClickGuard.getVideoInfo(videoData));
    }
  }

  /**
   * Only hides the tip layout of the first holder; playback itself is paused in pauseFirstVideo.
   */
  public void stopFirstVideo() {
    VcViewHolder viewHolder = getFirstHolder();
    if (viewHolder != null) {
      viewHolder.hideTipLayout();
    }
  }

  private VcViewHolder getFirstHolder() {
    return (VcViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
  }
}
