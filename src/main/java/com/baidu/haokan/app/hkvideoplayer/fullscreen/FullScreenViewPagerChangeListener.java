/*
 * Page-change listener that keeps the video view in step with a vertical ViewPager. As pages
 * scroll, it moves the player to the previous or next video and scrolls a target view by the same
 * pixel offset. It tracks the settled page in currentPosition and the vid seen on that page, so a
 * forward move is issued once per page change. On selection it reports an ad show for ad entries.
 * When a drag starts or the pager goes idle, it toggles the player's dragging state and its
 * controls.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FullScreenViewPagerChangeListener implements ViewPager.OnPageChangeListener {
    public HkBaseVideoView videoView;
    public int currentPosition;
    public View scrollTargetView;
    /**
     * Last pixel offset passed to onPageScrolled, exposed through getScrollY.
     */
    public int scrollY;
    /**
     * Vid recorded while scrolling within the current page. The forward branch compares against it
     * so goNext runs only while the player still shows that video.
     */
    public String currentVid;

    public FullScreenViewPagerChangeListener(HkBaseVideoView videoView, View scrollTargetView) {
        this.videoView = videoView;
        this.scrollTargetView = scrollTargetView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (videoView != null && scrollTargetView != null) {
            if (position < currentPosition) {
                int num = currentPosition - position;
                // Only for jumps of two or more pages, goPrev is called once per page skipped. For
                // example, current 5 and position 2 give three calls, and currentPosition becomes
                // 2.
                for (int i = 0; i < num && num >= 2; i++) {
                    videoView.goPrev(true);
                    currentPosition = position;
                }
                // At offset 0 the page has settled, so the target view is reset and a one-page
                // move back calls goPrev once. Otherwise the target is shifted up by one player
                // height so it follows the drag from the page above.
                if (positionOffsetPixels == 0) {
                    scrollTargetView.scrollTo(0, positionOffsetPixels);
                    if (num < 2) {
                        videoView.goPrev(true);
                    }
                } else {
                    scrollTargetView.scrollTo(0, positionOffsetPixels - videoView.getHeight());
                }
            } else if (position == currentPosition) {
                currentVid = videoView.getCurrentVideoEntity().vid;
                scrollTargetView.scrollTo(0, positionOffsetPixels);
            } else if (position > currentPosition) {
                // getCurrentVideoEntity must not be null here or in the branch above, since its
                // vid is read directly. If the player still shows the recorded vid, goNext
                // advances it and currentPosition moves up, so later callbacks in the same scroll
                // skip this step.
                if (videoView.getCurrentVideoEntity().vid.equals(currentVid)) {
                    videoView.goNext(true);
                    currentPosition = position;
                }
                scrollTargetView.scrollTo(0, positionOffsetPixels);
                // A second goNext happens only when position is still ahead, which after the block
                // above means the vid check failed, and only once the page has settled.
                if (position > currentPosition && positionOffsetPixels == 0) {
                    videoView.goNext(true);
                }
            }
            // Any nonzero offset means a page transition is under way, so the player is told to
            // prepare.
            if (positionOffset != 0 && positionOffsetPixels != 0) {
                videoView.onPrepareStart();
            }
            videoView.onPageScrolling();
        }
        // A settled offset also syncs currentPosition when the video view or target view is
        // absent.
        if (positionOffsetPixels == 0) {
            currentPosition = position;
        }
        scrollY = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        if (videoView != null) {
            FullScreenSlideViewPagerAdapter mPagerAdapter = videoView.getFullScreenViewPagerAdapter();
            if (mPagerAdapter != null) {
                List<VideoEntity> dataList = mPagerAdapter.getAllData();
                if (dataList != null && dataList.size() > 0) {
                    // position is expected to lie within dataList. An ad entry reports a show
                    // flagged with the feed or native page; a normal entry carrying an empty-ad
                    // model reports a single show for the video list.
                    VideoEntity entity = dataList.get(position);
                    if (entity instanceof AdVideoEntity) {
                        AdVideoEntity adVideoEntity = (AdVideoEntity) entity;
                        new AdEventReporter(adVideoEntity.model)
                                .reportShowWithFlag((adVideoEntity.isFromFeed ? Als.Page.VIDEO_LIST : Als.Page.NA_VIDEO).value);
                    } else if (entity.adEmptyModel != null) {
                        new AdEventReporter(entity.adEmptyModel).reportShowOnce(Als.Page.VIDEO_LIST.value);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (videoView != null) {
                // When a drag starts, the top container is reset to 0 unless the ad controller is
                // ready, and the view is marked as dragging.
                if (!videoView.isAdControllerReady()) {
                    videoView.setTopContainer(0);
                }
                videoView.setViewPagerDraging(true);
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (videoView != null) {
                videoView.showControlsDelayed();
                videoView.setViewPagerDraging(false);
            }

            // On idle the controls return after a delay. If big-screen mode and the experiment
            // switch are both on, an event of type 10145 is also posted on the default EventBus.
            if (IndexImmersiveMode.isBigScreenEnabled() && ExpSwitch.isSwitchOn()) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10145));
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getScrollY() {
        return scrollY;
    }
}
