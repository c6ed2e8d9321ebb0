/*
 * Turns scroll events of a paged feed RecyclerView into page changes. When the snap helper reports
 * a new page, updateColumnView commits it as idlePosition and switches ColumnIndexMapper. It then
 * tells FeedPreloadManager the old page was left, sends ON_STOP to the old page and ON_RESUME to
 * the new one, preloads ads when moving down, and calls presenter.showFeed. Updates also ask for
 * more feed within three pages of the end. Scroll events are ignored until setSnapHelper is
 * called, and setPresenter must come before the first page change.
 */
package com.lorvidor.elvetor.ui.feed;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adstrategy.AdPlaceViewFactory;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.feed.api.FeedTopSheetService;
import com.lorvidor.elvetor.feed.api.VideoHotTopicService;
import com.lorvidor.elvetor.feed.api.VideoPreloadService;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.ui.feed.compat.FeedPagerSnapHelper;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.presenter.FeedPresenter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;

public class FeedGestureDetector extends RecyclerView.OnScrollListener {

  /**
   * Set by smoothToPosition so that the idle event ending a programmatic scroll does not update
   * the same page again.
   */
  private boolean smoothScrolling = false;
  private int lastUpdatePosition = -1;
  /**
   * Page last committed by updateColumnView; it is -1 until the first update.
   */
  private int idlePosition = -1;
  /**
   * idlePosition as of the previous idle event, used to detect a repeated settle on the last page.
   */
  private int lastIdlePosition;
  private VideoHotTopicService hotTopicService;
  private VideoPreloadService preloadService;
  private FeedTopSheetService topSheetService;
  private FeedPagerSnapHelper snapHelper;
  private FeedPresenter presenter;

  public FeedGestureDetector() {
    hotTopicService = (VideoHotTopicService) Router.getService("/feed/service/video/hot/topic");
    preloadService = (VideoPreloadService) Router.getService("/feed/service/video/preload");
    topSheetService = (FeedTopSheetService) Router.getService("/feed/sheet/top");
  }

  public void setPresenter(FeedPresenter presenter) {
    this.presenter = presenter;
  }

  public void setSnapHelper(FeedPagerSnapHelper snapHelper) {
    this.snapHelper = snapHelper;
    snapHelper.setGestureDetector(this);
  }

  public void smoothToPosition(RecyclerView recyclerView, int position) {
    DebugLog.log("GestureDetector smoothToPosition position= " + position + " idlePosition=" + idlePosition);
    // Commits the target page at once, and does nothing if it is already idle.
    if (idlePosition != position) {
      smoothScrolling = true;
      updateColumnView(recyclerView, position);
      lastUpdatePosition = position;
    }
  }

  public void onPageChanged(RecyclerView recyclerView, int currentPosition, int newPosition) {
    Log.e("hotfix", "GestureDetector OnPageChanged " + currentPosition + " | " + newPosition);
    if (newPosition >= FeedDataStore.getInstance().getPageCount()) {
      return;
    }
    // The two bounds together mean the page did not change. Staying on the last page with no more
    // data shows a toast and skips preloading and topic updates.
    if (currentPosition >= newPosition && currentPosition <= newPosition
        && newPosition == FeedDataStore.getInstance().getPageCount() - 1
        && FeedDataStore.getInstance().isNoMoreData()) {
      ToastUtil.show(MainApplication.getInstance(),
          MainApplication.getInstance().getString(R.string.feed_no_more_info));
      return;
    }

    if (currentPosition == newPosition && newPosition > 0) {
      requestMoreIfNearEnd(newPosition, false);
    }

    // 预加载下一条视频
    if (newPosition < FeedDataStore.getInstance().getPageCount() - 1) {
      List<VideoData> nextVideoDatas = FeedDataStore.getInstance().getPageVideos(newPosition + 1);
      if (!ListUtil.isEmpty(nextVideoDatas)) {
        preloadService.preloadVideo(nextVideoDatas.get(0));
      }
    }

    List<VideoData> videoDatas = FeedDataStore.getInstance().getPageVideos(newPosition);
    VideoData videoData = null;
    if (videoDatas != null) {
      // The mapper gives the column shown within the page; an out-of-range index leaves videoData
      // null.
      int index = ColumnIndexMapper.getInstance().getColumnIndex(newPosition);
      if (index >= 0 && index < videoDatas.size()) {
        videoData = videoDatas.get(index);
      }
    }
    if (newPosition == 0) {
      hotTopicService.showTopicPage(!VcUtils.isTopicHidden(videoData));
    }
    hotTopicService.setRankPosition(newPosition);
    topSheetService.refreshSheet();
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if (snapHelper == null) {
      return;
    }
    // Snapshot of idlePosition taken before updateColumnView can change it.
    int mLastIdlePosition = idlePosition;
    int currentPosition = snapHelper.getCurrentPosition();
    DebugLog.log(
        "GestureDetector onScrollStateChanged newState=" + newState + " currentPosition= " + currentPosition
            + " idlePosition="
            + idlePosition + " mLastUpdateId=" + lastUpdatePosition);

    RecyclerView rv = asRecyclerView(recyclerView);
    // Acts on idle, or early while dragging on page 0 after a further-down page was idle, for
    // example idlePosition 2 with current 0.
    if (newState == RecyclerView.SCROLL_STATE_IDLE || (newState == RecyclerView.SCROLL_STATE_DRAGGING
        && currentPosition == 0 && currentPosition < idlePosition)) {
      // Skips when the page is already idle, or when a smooth scroll has landed on the page it
      // already updated.
      if (idlePosition != currentPosition && !(smoothScrolling && (currentPosition == lastUpdatePosition))) {
        updateColumnView(rv, -2);
      }
      smoothScrolling = false;
      lastUpdatePosition = currentPosition;

      // Settling again on the same last page asks for more. sameIdle is true when the previous
      // idle event also recorded that page.
      if (mLastIdlePosition == lastUpdatePosition
          && lastUpdatePosition == FeedDataStore.getInstance().getPageCount() - 1) {
        requestMoreIfNearEnd(lastUpdatePosition, lastIdlePosition == idlePosition);
      }
      lastIdlePosition = idlePosition;
    }
    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
      EMConstant.startTime = System.currentTimeMillis();
      EMConstant.isFirstLaunch = false;
    }
  }

  private RecyclerView asRecyclerView(Object obj) {
    // A null recyclerView fails the instanceof check and throws.
    if (!(obj instanceof RecyclerView)) {
      throw new IllegalArgumentException("obj not RecyclerViewPager");
    }
    return (RecyclerView) obj;
  }

  /**
   * A negative targetPosition, such as -2, means use the snap helper's current position. A targetPosition of 0 or more
   * overrides it.
   */
  private void updateColumnView(RecyclerView rv, int targetPosition) {
    if (snapHelper == null) {
      return;
    }
    // Read even when targetPosition overrides it, so idlePosition ends as the committed page.
    idlePosition = snapHelper.getCurrentPosition();
    DebugLog.log("++++++++ updateColumnView " + targetPosition + " | " + idlePosition);

    if (targetPosition >= 0) {
      idlePosition = targetPosition;
    }

    if (idlePosition != ColumnIndexMapper.getInstance().getCurrentPosition()) {
      // tempIndex, as returned by switchPosition, is handled as the page being left.
      int tempIndex = ColumnIndexMapper.getInstance().switchPosition(idlePosition);
      FeedPreloadManager.getInstance().onPageLeave(tempIndex,
          ColumnIndexMapper.getInstance().getColumnIndex(tempIndex));
      // Moving from 5 to 4 gives downToUp, and from 4 to 5 gives upToDown.
      String direction = tempIndex > idlePosition ? "downToUp" : "upToDown";
      LifecycleHelper.notifyLifecycleState(rv, tempIndex, Lifecycle.Event.ON_STOP, direction);
      LifecycleHelper
          .notifyLifecycleState(rv, idlePosition, Lifecycle.Event.ON_RESUME, direction);
      if ("upToDown".equals(direction)) {
        // Only on upToDown are ads further down the page just left preloaded, on TaskExecutor.
        scheduleAdCheck(tempIndex);
      }
      presenter.showFeed(direction, idlePosition);
    }
    int position = targetPosition >= 0 ? targetPosition : idlePosition;
    requestMoreIfNearEnd(position, false);
  }

  private void scheduleAdCheck(int tempIndex) {
    TaskExecutor.getInstance().execute(() -> checkAdsAfter(tempIndex));
  }

  private static void checkAdsAfter(int newPageIndex) {
    int newColumnIndex = ColumnIndexMapper.getInstance().getColumnIndex(newPageIndex);
    List<VideoData> newVideoDatas = FeedDataStore.getInstance().getPageVideos(newPageIndex);

    // Only videos after the current column are scanned. For example, 5 videos at column 1 scans
    // indices 2 to 4, and a page at its last column has none.
    if (newVideoDatas != null && newColumnIndex < newVideoDatas.size() - 1) {
      List<VideoData> subNewVideoDatas = newVideoDatas
          .subList(newColumnIndex + 1, newVideoDatas.size());

      for (VideoData videoData : subNewVideoDatas) {
        if (AdStrategyChecker.isPlaceAd(videoData)) {
          PlaceAd placeAd = (PlaceAd) videoData.getObject();
          AdPlaceViewFactory.preload(placeAd);
        }
      }
    }
  }

  private void requestMoreIfNearEnd(int position, boolean sameIdle) {
    // Requests when within three pages of the end. With 10 pages, position 7 requests because 10
    // >= 10, and position 6 does not.
    if (position + 3 >= FeedDataStore.getInstance().getPageCount()) {
      presenter.requestFeed(1, sameIdle);
    }
  }

  public void detach() {
    // Clears the presenter, so setPresenter must be called again before further page changes.
    presenter = null;
  }
}
