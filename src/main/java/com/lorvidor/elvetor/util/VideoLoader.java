/*
 * loadVideos runs one media store query and turns every row into a VideoEntity. The constructor
 * keeps nothing from the activity it is given.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.param.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/** The phone's videos for the UGC album, newest first, from the media store. */
public class VideoLoader {
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    public VideoLoader(UGCHostActivity activity) {
    }

    public List<VideoEntity> loadVideos(Context context) {
        List<VideoEntity> videos = new ArrayList<>();
        // There is no selection, so every external video row is returned, ordered by last-modified
        // time, descending.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives the caller an empty list, never null.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                VideoEntity v = new VideoEntity();
                // Column indices follow COLUMNS: 0 is the id, 1 the file path, 2 the duration and
                // 3 the size in bytes.
                v.setVideoId(cursor.getInt(0));
                v.setLocalUrl(cursor.getString(1));
                v.setDuration(cursor.getLong(2));
                v.setVideoLength((int) cursor.getLong(3));
                videos.add(v);
            }
        } finally {
            // Closed in finally, so the cursor is released even when a row read throws.
            cursor.close();
        }
        return videos;
    }
}
