package com.lorvidor.elvetor.libs.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class FeedDataStore {
    private int columnCount;
    private boolean loadError;
    private List<FeedBatch> batches;
    private int favoriteColumnIndex;
    private boolean hasFavoriteColumn;
    private int batchCount;

    public int getColumnCount() {
        return columnCount;
    }

    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    public List<FeedBatch> getBatches() {
        return batches;
    }

    public void clear() {
    }

    public int getFavoriteColumnIndex() {
        return favoriteColumnIndex;
    }

    public void deleteFavoriteColumn() {
    }

    public void setHasFavoriteColumn(boolean hasFavoriteColumn) {
        this.hasFavoriteColumn = hasFavoriteColumn;
    }

    public void clearFavoriteColumn() {
    }

    public void addVideos(List<VideoData> arg0) {
    }

    public FeedBatch getBatch(int arg0) {
        return null;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public VideoData getVideo(int arg0) {
        return null;
    }
}
