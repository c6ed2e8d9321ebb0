package com.lorvidor.elvetor.ui.feed.contract;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;

/**
 * Contract of one row of the four-feed grid: the row view pages through videos, the row presenter
 * loads more of them.
 */
public class FeedContract2 {
    public interface FeedView {
        /** Videos loaded for the row; {@code refresh} marks the answer to a first-page request. */
        void onRowVideosLoaded(List<VideoData> videos, boolean refresh);

        /** A row request failed or came back empty. */
        default void onRowLoadFailed(Throwable error) {
        }
    }

    public interface FeedPresenter2 {
        /**
         * Loads videos of {@code categoryId} for the row. {@code refresh} asks for the first page,
         * {@code vcId} names the video collection to continue, {@code atEnd} tells that the user is
         * on the row's last page and {@code firstVid} is the row's first normal video.
         */
        void loadVideos(int categoryId, boolean refresh, String vcId, boolean atEnd, long firstVid);

        /** Whether the row's videos came from a preload rather than a request of its own. */
        boolean isPreloaded();

        /** Stops pending requests; the view is no longer called. */
        void release();
    }
}
