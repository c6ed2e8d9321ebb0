/*
 * Drives one horizontally paged row of collected videos inside a RecyclerView, where page 0 is a
 * bar page and page i shows the video at data index i - 1. The page-change listener keeps the
 * category label, page counters and show events in step. It then pauses the page left and plays
 * the page reached on a ThreadManager thread, and refreshes the row. Page state, players, flags
 * and adapters live in the parent holder and are shared by the listener, the queued runnables and
 * the RecyclerView scroll callback. The play button asks for storage permission and then opens the
 * UGC host activity for the category shown.
 */
package com.lorvidor.elvetor.libs.feed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.commonlib.ThreadManager;
import com.lorvidor.elvetor.param.log.BarHomeEnter;
import com.lorvidor.elvetor.param.log.ClientShow;
import com.lorvidor.elvetor.param.log.UgcStart;
import com.lorvidor.elvetor.util.DeviceUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.PermissionUtil;
import com.lorvidor.elvetor.util.ShowRecorder;
import com.lorvidor.elvetor.utilView.MyViewPager;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedColumnFavouriteViewHolder extends FeedColumnCategoryViewHolder {
    private TextView categoryNameView;
    private String categoryName;
    private int categoryId;
    private View playUgcButton;


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Arrow tracking runs only while the arrow is on screen. Example with arrowOffset 300
            // and a 120 px offset: from centerPage the arrow moves to -120, from centerPage - 1 it
            // sits at 180, and from centerPage + 1 it stays at -300.
            if (!arrowView.isShown()) {
                return;
            }
            if (position == centerPage) {
                arrowView.setTranslationX(positionOffsetPixels * -1);
            } else if (position == centerPage - 1) {
                arrowView.setTranslationX(arrowOffset - positionOffsetPixels);
            } else if (position == centerPage + 1) {
                arrowView.setTranslationX(arrowOffset * -1);
            }
        }

        @Override
        public void onPageSelected(int i) {

            // Left scrolling is turned off only on page 1, the first video page, and is turned
            // back on for any other page.
            if (i == 1) {
                viewPager.setCanLeftScroll(false);
            } else {
                viewPager.setCanLeftScroll(true);
            }
            // The video is read only for a video page whose index is in range. Selecting page 3
            // takes the category name and id from video 2, while the bar and stub pages keep the
            // last values.
            if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() - 1 < dataAdapter.getDataCount() && dataAdapter.getVideoAt(viewPager.getCurrentItem() - 1) != null) {
                categoryName = dataAdapter.getVideoAt(viewPager.getCurrentItem() - 1).getCategory();
                categoryNameView.setText(categoryName);
                categoryId = dataAdapter.getVideoAt(viewPager.getCurrentItem() - 1).getCategoryId();
            }

            // Page counters and the adapter position are updated before the first-call check. The
            // initial selection therefore records where the pager starts but plays, pauses and
            // tracks nothing.
            previousPage = currentPage;
            currentPage = i;
            if (i > maxPage) {
                maxPage = i;
            }
            dataAdapter.currentPosition = i;
            if (!initialized) {
                initialized = true;
                return;
            }

            // Landing on or past the page after the last video loads more videos for the first
            // video's category. An empty list skips this.
            if (currentPage >= dataAdapter.getDataCount() && dataAdapter.getDataCount() > 0) {
                final int categoryId = dataAdapter.getVideoAt(0).getCategoryId();
                loadCategory(categoryId);
            }

            // The runnable works on the pages and play source taken when it is queued, so a
            // quicker later selection does not change what it pauses and plays.
            reportShowEvent();
            final int fromPage = previousPage;
            final int toPage = currentPage;
            final boolean playable = toPage > 0 && toPage - 1 < dataAdapter.getDataCount();
            final EMConstant.VideoPlaySource source = playable ? getPlaySource() : null;
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    VideoData videoData = null;
                    // The page left is paused only if it was a video page and differs from the
                    // page reached.
                    if (fromPage > 0 && fromPage - 1 < dataAdapter.getDataCount() && fromPage != toPage) {
                        FeedPlayItem feedItem = pagerAdapter.getItem(fromPage - 1);

                        if (feedItem != null) {
                            feedItem.pause();
                        }
                    }
                    if (playable) {
                        FeedPlayItem feedItem = pagerAdapter.getItem(toPage - 1);
                        if (feedItem != null) {
                            // skipPlay swallows exactly one play and is then reset. This path
                            // returns before playSource is cleared.
                            if (skipPlay) {
                                skipPlay = false;
                                return;
                            }
                            feedItem.play(source, EMConstant.PlayListSource.collected);
                            playSource = null;
                        } else {
                            // When no item is built for the page yet, the adapter is reattached
                            // and the page reselected through handler. That runnable reads
                            // currentPage when it runs, not toPage.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentPage, true);
                                }
                            });
                        }

                    } else if (toPage == 0) {
                        // Reaching the bar page records a bar entry event for the first video. The
                        // event is skipped when the list is empty.
                        videoData = dataAdapter.getVideoAt(0);
                        if (videoData != null) {
                            EventTracker.with(context).track(new BarHomeEnter(EMConstant.BarPageSource.Feed_slide, videoData));
                        }

                    }
                }
            });
            // On the page just after the last video, the row is not refreshed while pendingView is
            // set.
            if (currentPage - 1 == dataAdapter.getDataCount() && pendingView != null) {
                return;
            }
            refreshPage();

        }


        // Sends at most one ClientShow per video id, guarded by ShowRecorder. firstShow stays set
        // until an event is actually sent. After that, only a rightward move (previousPage <
        // currentPage) reports, and leftward moves send nothing.
        private void reportShowEvent() {
            VideoData videoData = getCurrentVideo();
            if (videoData == null) {
                return;
            }
            long videoId = videoData.getVid();
            if (firstShow) {
                if (!ShowRecorder.getInstance().isShown(videoId)) {
                    ShowRecorder.getInstance().markShown(videoId);
                    EventTracker.with(context).track(new ClientShow(videoData, EMConstant.ClientShowFrom.Right, EMConstant.PlayListSource.collected));
                    firstShow = false;
                }
            } else {
                if (previousPage > currentPage) {
                    // left slide
                } else if (previousPage < currentPage) {

                    if (!ShowRecorder.getInstance().isShown(videoId)) {
                        ShowRecorder.getInstance().markShown(videoId);
                        EventTracker.with(context).track(new ClientShow(videoData, EMConstant.ClientShowFrom.Right, EMConstant.PlayListSource.collected));
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag sets dragging and clears settling. At idle, the device info toast shows while
            // the row is visible, unless both dragging and settling were set, so a drag that
            // settled into a page shows no toast.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
                settling = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                settling = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (!settling || !dragging) {
                    if (visible) {
                        ToastUtil.show(context, DeviceUtil.getDeviceInfo(context));
                    }
                }
            }
        }
    };

    public FeedColumnFavouriteViewHolder(View view, Context context) {
        super(view, context, true);
        setViewPagerListener(pageChangeListener);
        viewPager = (MyViewPager) view.findViewById(R.id.feed_item_row_view);
        setupPager();
        categoryNameView = (TextView) view.findViewById(R.id.tv_category_small_name);
        playUgcButton = view.findViewById(R.id.img_play_video_ugc);
        resetPlayers();
        // A click never opens the UGC screen directly; it goes through the storage permission
        // request first.
        playUgcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUgcPermission();
            }
        });
    }

    private void resetPlayers() {
        primaryPlayer = null;
        secondaryPlayer = null;
    }

    /**
     * Idle sets visible. Any other state hides the row and refreshes the pager adapter, and on
     * page 2 it also reattaches the adapter and restores the current item. RecyclerView's own
     * states run from 0 to 2, so for each of them visible ends up true again.
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            visible = true;
        } else {
            visible = false;
            pagerAdapter.notifyDataSetChanged();
            int index = viewPager.getCurrentItem();
            if (currentPage == 2) {
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(index, true);
            }
            if (state < 3) {
                visible = true;
            }

        }
    }

    /**
     * Also clamps currentPage to at most the data count, so page 7 with 5 videos becomes 5. A
     * preset playSource wins. Otherwise a move back gives Left (previous 3, current item 2), and
     * any other move, including none, gives Right.
     */
    private EMConstant.VideoPlaySource getPlaySource() {
        if (currentPage >= dataAdapter.getDataCount() + 1) {
            currentPage = dataAdapter.getDataCount();
        }
        if (playSource != null) {
            return playSource;
        }
        if (previousPage > viewPager.getCurrentItem()) {
            return EMConstant.VideoPlaySource.Left;
        } else {
            return EMConstant.VideoPlaySource.Right;
        }
    }

    private void requestUgcPermission() {
        String permissionArray[] = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        new PermissionUtil().request(context, () -> startUgcActivity(),
                () -> {
                }, PermissionUtil.PERMISSION_POP_ENUM.ugc_file_flow.toString(),
                context.getString(R.string.permission_ugc_hint_title),
                context.getString(R.string.permission_ugc_hint_msg),
                context.getString(R.string.permission_write_get_fail_describe),
                false,
                permissionArray);

    }

    /**
     * The category id and name come from the last page selection that hit a video; before any such
     * selection they are 0 and null.
     */
    private void startUgcActivity() {
        Intent intent = new Intent(context, UGCHostActivity.class);
        EventTracker.with(context).track(new UgcStart(EMConstant.UgcStartSource.Bar, categoryId, null));
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category", categoryName);
        intent.putExtra("source", "feed");
        context.startActivity(intent);
    }


}
