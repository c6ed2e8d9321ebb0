/*
 * Shows live rooms as a vertical, one-page-at-a-time RecyclerView pager. Callers launch it through
 * start or startWithStats. The room list is passed through CacheStore, and only paging state and
 * the clicked room id go in the Intent. On creation, and on each new intent for a different room,
 * the cached rooms are loaded into the adapter and the pager jumps to the clicked room once layout
 * completes. More rooms are fetched page by page with a timestamp cursor, triggered again as the
 * user nears the end. Page changes drop the previous fragment and log the swipe. Back key and
 * destroy are routed to the fragment at selectedIndex.
 */
package com.zalretor.live.business.pullstream.liveroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.lorvidor.elvetor.view.RecyclerViewPager;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.live.ActivityLifecycleListener;
import com.zalretor.live.R;
import com.zalretor.live.adapter.rooms.LivePagerAdatper;
import com.zalretor.live.audio.AudioController;
import com.zalretor.live.base.LiveBaseActivity;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.network.api.DefaultCommentApi;
import com.zalretor.live.network.entity.CommonRoomBean;
import com.zalretor.live.network.entity.RoomListReq;
import com.zalretor.live.network.entity.RoomListResp;
import com.zalretor.live.network.entity.event.AjustSoftEvent;
import com.zalretor.live.network.entity.event.ControlScrollEvent;
import com.zalretor.live.preview.PreviewController;
import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.utils.UserActionReporter;
import com.zalretor.live.widget.guide.GuidePopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePagerActivity extends LiveBaseActivity {

    /**
     * Launches the pager, then logs eventName with the room's anchor uid, show id, room id and
     * sourceId. startWithStats below does the same but adds play time, growth rates and online
     * count to the log.
     */
    public static void start(Context from, CommonRoomBean bean, int page, int pageCount,
                             String timestamp, List<? extends CommonRoomBean> rooms, String eventName, String sourceId, boolean show) {
        launch(from, bean, page, pageCount, timestamp, rooms, show);
        LiveLogger.log(eventName, bean.getAnchor().getUid(), bean.getShow_id(), bean.getRoom_id(), sourceId);
    }

    public static void startWithStats(Context from, CommonRoomBean bean, int page, int pageCount,
                                      String timestamp, List<? extends CommonRoomBean> rooms, String eventName, String sourceId, boolean show,
                                      long cfPlayTime, int growthRate, int socialGrowthRate,int realOnlineCount) {
        launch(from, bean, page, pageCount, timestamp, rooms, show);
        LiveLogger.log(eventName, bean.getAnchor().getUid(), bean.getShow_id(), bean.getRoom_id(), sourceId
                , cfPlayTime, growthRate, socialGrowthRate,realOnlineCount);
    }

    /**
     * The rooms list goes into CacheStore under "id_data_list" rather than into the Intent, and
     * loadCachedRooms reads it back. Only paging state, the clicked room id and the gift flag
     * travel as extras.
     */
    private static void launch(Context from, CommonRoomBean bean, int page, int pageCount,
                               String timestamp, List<? extends CommonRoomBean> rooms, boolean show) {
        Intent intent = new Intent(from, LivePagerActivity.class);
        intent.putExtra("key_page", page);
        intent.putExtra("key_page_count", pageCount);
        intent.putExtra("key_timestamp", timestamp);
        intent.putExtra("key_clickRoomId", bean.getRoom_id());
        intent.putExtra("key_show_gift", show);

        CacheStore.getInstance().put("id_data_list", rooms);
        from.startActivity(intent);
    }

    private RecyclerViewPager roomPager;

    private int page;
    private int pageCount;
    private String timestamp;
    private int currentIndex;
    /**
     * Adapter position whose fragment gets the back key and the detach on destroy; -1 means none.
     * It is set by findRoomIndex and onPageChanged.
     */
    private int selectedIndex = -1;
    /**
     * Starts at -1 and stays there until the first page change, so that first callback neither
     * removes a fragment nor logs "stream_updown".
     */
    private int previousIndex = selectedIndex;
    private long currentRoomId;
    private long clickRoomId;
    private LivePagerAdatper adapter;
    private List<CommonRoomBean> rooms = null;
    /**
     * One-shot scroll run after the next layout pass, so the jump to the clicked room happens once
     * the newly set rooms are laid out.
     */
    private Runnable pendingScroll;
    private ActivityLifecycleListener lifecycleListener;
    private boolean showGift;
    /**
     * Stops loadRooms from starting overlapping requests. It is cleared in both the success and
     * the error callback.
     */
    private boolean loadingRooms;
    private Disposable roomsRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_rooms_pager);
        setStatusBarTransparent();
        EventBus.getDefault().register(this);
        PreviewController.getInstance2().stop();

        lifecycleListener = new ActivityLifecycleListener();
        AppManger.getInstance().getApp().registerActivityLifecycleCallbacks(lifecycleListener);

        // Must come before handleIntent, because loadCachedRooms uses the adapter and readIntent
        // may read roomPager's position.
        initViews();
        handleIntent(getIntent());

        AudioController.getInstance().init();
        checkGuides();
    }

    private void initViews() {
        roomPager = (RecyclerViewPager) findViewById(R.id.rvp_rooms);
        adapter = new LivePagerAdatper(getSupportFragmentManager());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // The scroll runs once and is then cleared, so later layouts don't snap back to
                // the clicked room.
                if (pendingScroll != null) {
                    pendingScroll.run();
                    pendingScroll = null;
                }
            }
        };
        roomPager.setLayoutManager(layoutManager);

        roomPager.setTriggerOffset(0.15f);
        roomPager.setFlingFactor(0.1f);
        roomPager.setmMillisecondsPerInch(15f);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(roomPager);

        roomPager.setAdapter(adapter);

        roomPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(RecyclerViewPager recyclerView, int oldPosition, int newPosition) {
                // Drops the fragment of the page just left, but only on a real move and after a
                // first page has been selected.
                if (oldPosition != newPosition && currentIndex != -1 && previousIndex != -1) {
                    adapter.removeFragment(previousIndex);
                }
                if (null != rooms) {
                    // Prefetches when the user reaches one of the last two rooms; with 10 rooms,
                    // positions 8 and 9 call loadRooms. The loadingRooms flag absorbs repeated
                    // calls.
                    if (newPosition == (rooms.size()) - 2 || newPosition == (rooms.size()) - 1) {
                        loadRooms();
                    }
                    if (newPosition < rooms.size()) {
                        CommonRoomBean currentRoom = rooms.get(newPosition);
                        currentRoomId = currentRoom.getRoom_id();
                        if (previousIndex != -1) {
                            LiveLogger.log("stream_updown", currentRoom.getAnchor().getUid(),
                                    currentRoom.getShow_id(),
                                    currentRoom.getRoom_id(),
                                    null);
                        }
                    }
                }
                // Both indexes follow the new position, so the next change knows which fragment to
                // remove.
                selectedIndex = newPosition;
                previousIndex = newPosition;
            }
        });
    }

    private void handleIntent(Intent intent) {
        // readIntent returns false for a null intent or the room already shown, and then nothing
        // is reloaded.
        if (readIntent(intent)) {
            loadCachedRooms();
            loadRooms();
        }
    }


    private boolean readIntent(Intent intent) {
        if (null != intent) {
            page = intent.getIntExtra("key_page", 0);
            pageCount = intent.getIntExtra("key_page_count", 0);
            timestamp = intent.getStringExtra("key_timestamp");
            clickRoomId = intent.getLongExtra("key_clickRoomId", 0);
            showGift = intent.getBooleanExtra("key_show_gift", false);
            // Refreshes currentRoomId from the visible page, so a new intent for the room already
            // on screen is ignored; for example, showing room 42 with clickRoomId 42 returns
            // false.
            if (null != rooms && rooms.size() > 0) {
                currentRoomId = rooms.get(roomPager.getCurrentPosition()).getRoom_id();
            }
            if (clickRoomId == currentRoomId) {
                return false;
            }
            currentRoomId = clickRoomId;
        } else {
            return false;
        }
        return true;
    }

    private int findRoomIndex() {
        // A clickRoomId of 0 means no room was clicked.
        if (rooms == null || rooms.size() == 0 || clickRoomId == 0) {
            return -1;
        }
        // Searches from the end, so with duplicate ids the last match wins. It also sets
        // selectedIndex as a side effect.
        for (int i = rooms.size() - 1; i >= 0; i--) {
            if (rooms.get(i).getRoom_id() == clickRoomId) {
                selectedIndex = i;
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private void loadCachedRooms() {
        Object cachedRooms = CacheStore.getInstance().get("id_data_list");
        if (null != cachedRooms && cachedRooms instanceof List) {
            if (showGift) {
                // With the gift flag set, the adapter is told which room should open with gifts.
                adapter.setPendingRoomId(clickRoomId);
            }
            // On first load, rooms becomes the cached list. On later intents, the cached entries
            // are appended to both rooms and the adapter.
            if (null == rooms) {
                rooms = (List<CommonRoomBean>)cachedRooms;
                adapter.setRooms(rooms);
            } else {
                rooms.addAll((List<CommonRoomBean>) cachedRooms);
                adapter.appendRooms((List<CommonRoomBean>) cachedRooms);
            }
        }
        // Stays -1 when the room isn't found, and scrollToIndex then does nothing.
        currentIndex = findRoomIndex();
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                scrollToIndex(currentIndex);
            }
        };
    }

    private void scrollToIndex(int index) {
        if (0 <= index) {
            roomPager.scrollToPosition(index);
        }
    }

    private void loadRooms() {
        if (loadingRooms) {
            return;
        }
        loadingRooms = true;
        // The request carries the current page, page size and timestamp cursor; onRoomsLoaded
        // advances them.
        roomsRequest = Speedy.get().appendObservalApi(DefaultCommentApi.class)
                .getRoomList(new Gson().toJson(new RoomListReq(page, pageCount, timestamp, 0, 0)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(rsp -> unwrap(rsp))
                .subscribe(rsp -> onRoomsLoaded(rsp), throwable -> onRoomsError(throwable));
    }

    /**
     * Returns the response unchanged.
     */
    private static RealRsp unwrap(RealRsp rsp) throws Exception {
        return rsp;
    }

    private void onRoomsLoaded(RealRsp<RoomListResp> rsp) throws Exception {
        loadingRooms = false;
        if (rsp != null && rsp.data != null) {
            // isNotFirstPage is taken before the increment, so it reflects the page that was just
            // requested.
            boolean isNotFirstPage = (page != 0);
            page++;
            timestamp = rsp.data.getTimestamp();
            // With no more pages, paging restarts from page 0 with an empty timestamp so the list
            // wraps around. If the final page was also empty and wasn't page 0, page 0 is fetched
            // at once; loadingRooms is already false, so that call proceeds.
            if (rsp.data.getHas_more() == 0) {
                page = 0;
                timestamp = "";
                // no more pages: start over from the first page
                if (ListUtil.isEmpty(rsp.data.getShows()) && isNotFirstPage) {
                    loadRooms();
                }
            }

            if (!ListUtil.isEmpty(rsp.data.getShows())) {
                List<CommonRoomBean> currentRooms = adapter.getRooms();
                if (!ListUtil.isEmpty(currentRooms)) {
                    // Drops one duplicate at the seam: if the last shown room is 42 and the new
                    // shows are [42, 57], only [57] is appended. Only the first new item is
                    // compared.
                    long lastId = currentRooms.get(currentRooms.size() - 1).getRoom_id();
                    long firstId = ((CommonRoomBean) rsp.data.getShows().get(0)).getRoom_id();
                    if (lastId == firstId) {
                        rsp.data.getShows().remove(0);
                    }
                }

                // Appended to the adapter and to rooms in the same order, so onPageChanged can
                // index rooms by adapter position.
                adapter.appendRooms(rsp.data.getShows());
                if (null != rooms) {
                    rooms.addAll(rsp.data.getShows());
                }
            }
        }
    }

    private void onRoomsError(Throwable throwable) throws Exception {
        loadingRooms = false;
        // Any failed fetch, even of a later page, closes the whole pager.
        ToastUtil.show(this, "获取房间列表失败");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void staySelect(AjustSoftEvent event) {
        // Re-scrolls to the current position so the page stays snapped when an AjustSoftEvent is
        // posted.
        roomPager.scrollToPosition(roomPager.getCurrentPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlScroll(ControlScrollEvent event) {
        // Swiping is disabled while the event reports recording and enabled otherwise.
        setScrollEnabled(!event.isRecording());
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        roomPager.setIsScrolled(scrollEnabled);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == intent) {
            return;
        }
        long newRoomId = intent.getLongExtra("key_clickRoomId", 0);
        // Audio is stopped and reset only when the intent targets a different room than the one
        // shown.
        if (newRoomId != currentRoomId) {
            AudioController.getInstance().stop();
            AudioController.getInstance().reset();
        }
        // setIntent makes getIntent return the new intent from now on.
        this.setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is forwarded to the current room's fragment and consumed, so the activity
            // doesn't finish by itself. With no fragment, the default behaviour applies.
            LiveFragment currentFragment = (LiveFragment) adapter.getFragment(selectedIndex);
            if (null != currentFragment) {
                currentFragment.onKeyDown(keyCode, event);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (null != roomPager) {
            roomPager.release();
        }
        // Disposing the request keeps onRoomsLoaded and onRoomsError from running on a destroyed
        // activity.
        if (null != roomsRequest) {
            roomsRequest.dispose();
        }

        UserActionReporter.report();
        AudioController.getInstance().close(true);
        AudioController.getInstance().stop();
        AudioController.getInstance().reset();

        // The fragment at selectedIndex is detached, and listeners are unregistered, before
        // super.onDestroy.
        LiveFragment currentFragment = (LiveFragment) adapter.getFragment(selectedIndex);
        if (null != currentFragment) {
            currentFragment.detachRoom(true);
        }
        EventBus.getDefault().unregister(this);

        if (null != lifecycleListener) {
            AppManger.getInstance().getApp().unregisterActivityLifecycleCallbacks(lifecycleListener);
            lifecycleListener = null;
        }

        super.onDestroy();
    }

    // 检查并显示首次引导
    private void checkGuides() {
        // Posting defers the check until roomPager has been laid out, so the popup can anchor to
        // it. The up guide comes first; the right guide follows when it is dismissed, or at once
        // if it was already shown.
        roomPager.post(new Runnable() {
            @Override
            public void run() {
                if (!AnnouncementUtils.isUpGuideShown()) {
                    showUpGuide();
                } else {
                    showRightGuideIfNeeded();
                }
            }
        });
    }

    private void showUpGuide() {
        new GuidePopup().show(this, roomPager, 3, R.layout.live_guide_up, R.id.live_up_tips_lottie)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The flag is saved only on dismiss, so a guide that is never dismissed
                        // shows again on the next launch.
                        AnnouncementUtils.setUpGuideShown(true);
                        showRightGuideIfNeeded();
                    }
                });
    }

    private void showRightGuideIfNeeded() {
        if (!AnnouncementUtils.isRightGuideShown()) {
            showRightGuide();
        }
    }

    private void showRightGuide() {
        new GuidePopup().show(this, roomPager, 2, R.layout.live_guide_right, R.id.live_right_tips_lottie)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Saved on dismiss, so the right guide is not shown again after it has
                        // been dismissed.
                        AnnouncementUtils.setRightGuideShown(true);
                    }
                });
    }

}
