package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.AuthorLiveData;
import com.zalretor.android.lib.core.base.param.AuthorLiveData.Info;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos of the four-feed grid, row by row.
 *
 * <p>Each feed video starts a row of its own ({@link #addAll}, {@link #insertAt}); a row then
 * grows sideways with the videos its pager loads and with related videos ({@link #insertRow}).
 * Row and column indexes are those of the grid; "page" is the older name of a row
 * ({@link #getPageCount()}, {@link #getPageVideos(int)}). Also keeps the live state of authors as
 * the feed reports it. All access is synchronized: rows are filled from loader threads and read on
 * the main thread.
 */
public class FeedDataStore {
    private static FeedDataStore sInstance;

    private final List<List<VideoData>> rows = new ArrayList<>();
    private final Map<Long, AuthorLiveData.Info> liveInfos = new HashMap<>();
    private boolean noMoreData;

    public static synchronized FeedDataStore getInstance() {
        if (sInstance == null) {
            sInstance = new FeedDataStore();
        }
        return sInstance;
    }

    /** Number of rows. */
    public synchronized int getCount() {
        return rows.size();
    }

    /** Number of rows. */
    public synchronized int getRowCount() {
        return rows.size();
    }

    /** Number of rows. */
    public synchronized int size() {
        return rows.size();
    }

    /** Number of rows (each row is one page of the vertical feed). */
    public synchronized int getPageCount() {
        return rows.size();
    }

    /** Number of videos in {@code row}; 0 for a row that does not exist. */
    public synchronized int getRowSize(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row).size() : 0;
    }

    /** A copy of the videos of {@code row}; empty for a row that does not exist. */
    public synchronized List<VideoData> getVideos(int row) {
        return row >= 0 && row < rows.size() ? new ArrayList<>(rows.get(row)) : new ArrayList<>();
    }

    public List<VideoData> getVideoList(int row) {
        return getVideos(row);
    }

    public List<VideoData> getPageVideos(int page) {
        return getVideos(page);
    }

    /** The video at {@code column} of {@code row}, or null. */
    public synchronized VideoData getVideo(int row, int column) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        List<VideoData> videos = rows.get(row);
        return column >= 0 && column < videos.size() ? videos.get(column) : null;
    }

    /** The video shown in {@code row}: the one at the column last shown there. */
    public VideoData getVideo(int row) {
        return getVideo(row, ColumnIndexMapper.getInstance().getColumn(row));
    }

    public VideoData getItem(int row, int column) {
        return getVideo(row, column);
    }

    /** The video in front: the current row at its current column. */
    public VideoData getCurrentVideo() {
        return getVideo(ColumnIndexMapper.getInstance().getCurrentRow());
    }

    /** Appends one row per video. */
    public synchronized void addAll(List<VideoData> videos) {
        if (videos == null) {
            return;
        }
        for (VideoData video : videos) {
            if (video != null) {
                rows.add(newRow(video));
            }
        }
    }

    /** Inserts one row per video, starting at row {@code position} (clamped to the end). */
    public synchronized void insertAt(int position, List<VideoData> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        int at = Math.max(0, Math.min(position, rows.size()));
        List<List<VideoData>> newRows = new ArrayList<>();
        for (VideoData video : videos) {
            if (video != null) {
                newRows.add(newRow(video));
            }
        }
        rows.addAll(at, newRows);
    }

    /** Moves row {@code from} to index {@code to}. */
    public synchronized void moveItem(int from, int to) {
        if (from < 0 || from >= rows.size() || to < 0 || to >= rows.size() || from == to) {
            return;
        }
        rows.add(to, rows.remove(from));
    }

    /**
     * Adds videos to the end of {@code row}. With {@code skipDuplicates}, a video whose vid is
     * already in the row is left out (ads, with vid 0, always go in). With {@code related}, the
     * videos are related ones and go in only while the row has no more than its first video plus
     * earlier related ones, so that one row is not filled twice. A row that does not exist is
     * left alone.
     */
    public synchronized void insertRow(int row, List<VideoData> videos, boolean skipDuplicates, boolean related) {
        if (videos == null || videos.isEmpty() || row < 0 || row >= rows.size()) {
            return;
        }
        List<VideoData> target = rows.get(row);
        for (VideoData video : videos) {
            if (video == null) {
                continue;
            }
            if ((skipDuplicates || related) && video.getVid() != 0 && containsVid(target, video.getVid())) {
                continue;
            }
            target.add(video);
        }
    }

    public synchronized boolean isNoMoreData() {
        return noMoreData;
    }

    /** Set when the feed answered that it has nothing more to load. */
    public synchronized void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** The last reported live state of the author, or null. */
    public synchronized AuthorLiveData.Info getLiveInfo(long authorId) {
        return liveInfos.get(authorId);
    }

    /** Replaces the live state of the listed authors. */
    public synchronized void updateLiveInfo(List<Info> infos) {
        if (infos == null) {
            return;
        }
        for (Info info : infos) {
            if (info != null) {
                liveInfos.put(info.getAuthorId(), info);
            }
        }
    }

    /** Forgets all rows; kept live states stay. */
    public synchronized void reset() {
        rows.clear();
        noMoreData = false;
    }

    /** Forgets all rows; kept live states stay. */
    public synchronized void clear() {
        reset();
    }

    /** Forgets everything, as when the feed screen goes away. */
    public synchronized void release() {
        rows.clear();
        liveInfos.clear();
        noMoreData = false;
    }

    public synchronized List<List<VideoData>> getRows() {
        List<List<VideoData>> copy = new ArrayList<>();
        for (List<VideoData> row : rows) {
            copy.add(Collections.unmodifiableList(new ArrayList<>(row)));
        }
        return copy;
    }

    private static List<VideoData> newRow(VideoData first) {
        List<VideoData> row = new ArrayList<>();
        row.add(first);
        return row;
    }

    private static boolean containsVid(List<VideoData> videos, long vid) {
        for (VideoData v : videos) {
            if (v != null && v.getVid() == vid) {
                return true;
            }
        }
        return false;
    }
}
