/*
 * Auto-scrolls a comment list one item every five seconds through one shared instance. start sends
 * a display log, picks the start index through prepareStart, reads the item count as the limit and
 * posts the step runnable to a Handler. Each scrollStep smooth-scrolls to the current index,
 * advances it and reposts itself until the limit is reached. If the home activity's video view is
 * fullscreen, it stops and saves its place so that restart can continue from there. ensureRunnable
 * must run before start, because only it creates the runnable.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.index.adapter.ImmersiveItemCommentAutoScrollAdapter;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.rm.utils.LogUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class ImmersiveAutoScrollController {

    private String TAG = "ImmersiveAutoScroolController";

    private Runnable scrollRunnable = null;

    private TopTransparentRecyclerView recyclerView;

    /**
     * position is the next adapter index to scroll to; savedPosition holds a resume index for the
     * next prepareStart; runState is 1 while a step is scheduled and 0 after stop.
     */
    private int position, runState, offset = 0, savedPosition = 0;

    private Context mContext;

    /**
     * Exclusive upper bound for position, taken from the adapter's item count on start; until then
     * it stays 1, so a step from index 1 stops at once.
     */
    private int maxPosition = 1;

    private boolean isFullScreen, resumable;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads the singleton,
     * and every step runs on that thread.
     */
    private ScrollHandler handler = new ScrollHandler();

    private ImmersiveAutoScrollController() {
    }

    public static ImmersiveAutoScrollController getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Runs once; later calls keep the same runnable, so stop's removeCallbacks matches what start
     * posted.
     */
    public void ensureRunnable() {
        if (scrollRunnable == null) {
            scrollRunnable = new ScrollRunnable(this);
        }
    }

    public void start(TopTransparentRecyclerView recyclerView, VideoDBEntity entity) {
        if (recyclerView == null) {
            return;
        }
        //触发曝光
        sendExposureLog(entity);
        mContext = recyclerView.getContext();
        prepareStart();
        this.recyclerView = recyclerView;
        // Only this adapter type updates the limit; with any other adapter the value from the
        // previous start is kept.
        if (this.recyclerView.getAdapter() != null && this.recyclerView.getAdapter() instanceof ImmersiveItemCommentAutoScrollAdapter) {
            maxPosition = this.recyclerView.getAdapter().getItemCount();
        }
        if (handler != null) {
            runState = 1;
            handler.post(scrollRunnable);
        }
    }

    public void stop() {
        if (handler != null) {
            runState = 0;
            handler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Example with 4 items: steps scroll to 1, 2 and 3, and position reaches 4, so the next step
     * stops. Index 0 is never scrolled to.
     */
    private void scrollStep() {
        if (position < maxPosition) {
            // Checked before scrolling, so no step moves the list while the video is fullscreen;
            // the saved index lets a later restart continue.
            if (isHomeFullscreen()) {
                setFullScreen(true);
                setResumable(true);
                stop();
                return;
            }
            if (recyclerView == null) {
                return;
            }
            recyclerView.smoothScrollToPosition(position);
            LogUtils.info(TAG, "position: " +position);
            position++;
            if (handler != null) {
                runState = 1;
                handler.postDelayed(scrollRunnable, 5000L);
            }
        } else {
            stop();
        }
    }

    /**
     * A saved index is used only once and is then cleared, so a later plain start begins again at
     * 1.
     */
    public void prepareStart() {
        position = 1;
        if (savedPosition > 0) {
            position = savedPosition;
        }
        savedPosition = 0;
    }

    public void reset() {
        position = 1;
        savedPosition = 0;
    }

    /**
     * Example: after scrolling to 3, position is 4, so savedPosition becomes 3 and the resumed run
     * repeats item 3. At position 1 nothing is saved.
     */
    public void setResumable(boolean resumable) {
        this.resumable = resumable;
        if (resumable) {
            if (position > 1) {
                savedPosition = position - 1;
            }
        }
    }

    public boolean isResumable() {
        return resumable;
    }

    private void sendExposureLog(VideoDBEntity entity) {
        if (entity == null) {
            return;
        }
        List params = new ArrayList<>(5);
        params.add(new AbstractMap.SimpleEntry("videotype", entity.vEntity.videoType));
        params.add(new AbstractMap.SimpleEntry("vid", entity.vid));
        params.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
        params.add(new AbstractMap.SimpleEntry("relate", entity.vEntity.mFte.relate));
        params.add(new AbstractMap.SimpleEntry("refresh_timestamp_ms", entity.vEntity.refreshTimeStampMs));
        KPILog.sendRealClickLog("display", "roll_comment", entity.mTab, entity.tag, params);
    }

    /**
     * Reuses the last list; the null entity skips the display log. The flag is cleared after
     * start, so the saved index start just consumed is not saved again.
     */
    public void restart() {
        start(recyclerView, null);
        setResumable(false);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    private boolean isHomeFullscreen() {
        if (mContext != null && mContext instanceof HomeActivity) {
            HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (hkVideoView != null && hkVideoView.isFullscreen()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the view and context references but keeps position and savedPosition.
     */
    public void clear() {
        stop();
        recyclerView = null;
        mContext = null;
    }

    private static class ScrollRunnable implements Runnable {

        private final ImmersiveAutoScrollController controller;

        public ScrollRunnable(ImmersiveAutoScrollController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.scrollStep();
        }

    }

    private static class ScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private static class SingletonHolder {
        private static ImmersiveAutoScrollController instance = new ImmersiveAutoScrollController();

        public static ImmersiveAutoScrollController getInstance() {
            return instance;
        }
    }
}
