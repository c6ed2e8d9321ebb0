/*
 * Pages through one category of PagerData: page 0 is a bar page, pages 1 to size show the
 * category's videos, and any later page is a stub. Fragments already cached in fragments are
 * handed back as they are. New fragments get their page position, and bar and stub pages carry the
 * last video's category id. getItemPosition keeps only the fragment at the category's selected
 * index, so a data change rebuilds every other page, and stubs are always rebuilt.
 */
package com.lorvidor.elvetor.libs.feed;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.network.video.feed.VideoDataBar;
import com.lorvidor.elvetor.network.video.feed.VideoDataStub;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedViewRowAdapter extends FragmentStatePagerAdapter {
    private PagerData pagerData;
    private int categoryIndex;

    @Override
    public Fragment getItem(int i) {
        return createFeedItem(i);
    }

    public FeedItem createFeedItem(int i) {
        // Cached fragments are reused; the bar and stub pages take the last video's category when
        // there is one.
        if (i < fragments.size() && fragments.get(i) != null) {
            return (FeedItem) fragments.get(i);
        } else {
            CategoryData category = pagerData.getCategory(categoryIndex);
            VideoData videoData;
            if (i == 0) {
                // init bar with the last video's category
                videoData = new VideoDataBar();
                if (category.size() > 0) {
                    videoData.setCategoryId(category.getVideo(category.size() - 1).getCategoryId());
                }
            } else if (i - 1 < category.size()) {
                videoData = category.getVideo(i - 1);
            } else {
                videoData = new VideoDataStub();
                if (category.size() > 0) {
                    videoData.setCategoryId(category.getVideo(category.size() - 1).getCategoryId());
                }
            }

            FeedItem item = FeedItem.newInstance(videoData);
            item.setPosition(i);
            return item;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Objects that are not FeedItems, and stub items even at the selected index, are always
        // reported as gone so that they are rebuilt.
        if (object == null || !(object instanceof FeedItem)) {
            return POSITION_NONE;
        }
        FeedItem feedItem = (FeedItem)object;
        final int currentPosition = feedItem.getPosition();
        if (feedItem.isStub()) {
            return POSITION_NONE;
        }
        // do not refresh the current item
        if (currentPosition == pagerData.getSelectedIndex(categoryIndex)) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    /**
     * Counts one page per video plus the bar page, and one extra stub page when there are fewer
     * than two videos. Examples: 0 videos give 2 pages, 1 gives 3, and 5 give 6. A missing
     * category gives 0.
     */
    @Override
    public int getCount() {
        CategoryData category = pagerData.getCategory(categoryIndex);
        int count = category == null ? 0 : category.size() + 1;
        if (category != null && category.size() < 2) {
            count++;
        }
        return count;
    }

    protected FeedViewRowAdapter() {
        super(null);
    }
}
