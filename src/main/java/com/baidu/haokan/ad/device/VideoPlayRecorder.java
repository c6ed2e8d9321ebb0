/*
 * Keeps a per-video map of string flags describing how each video was watched, keyed by the
 * video's vid. setVideoEntity() selects the current video and gives it a fresh empty record. The
 * save and on methods write into the current video's record only when that record exists. Records
 * stay until clear(), and getRecord() returns the live map for a vid.
 */
package com.baidu.haokan.ad.device;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;

import java.util.HashMap;

public class VideoPlayRecorder {

    private static String TAG;
    private static boolean DEBUG = false;

    static {
        TAG = VideoPlayRecorder.class.getSimpleName();
    }

    /**
     * Maps vid to record. Each record uses the keys progress, mute, full_screen, paused and
     * seek_to, and the flags are written only as "1".
     */
    private HashMap<String, HashMap<String, String>> playRecords;

    private VideoEntity currentEntity;

    private static class InstanceHolder {

        private static final VideoPlayRecorder INSTANCE = new VideoPlayRecorder();

        public static VideoPlayRecorder getInstance() {
            return INSTANCE;
        }
    }

    public static VideoPlayRecorder getInstance() {
        return InstanceHolder.getInstance();
    }

    private VideoPlayRecorder() {
        playRecords = new HashMap<String, HashMap<String, String>>();
    }

    public void setVideoEntity(VideoEntity entity) {
        if (entity == null) {
            return;
        }

        // This is set before the vid check, so an entity with an empty vid becomes current but has
        // no record, and every later save is ignored.
        currentEntity = entity;

        String vid = entity.getVid();
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        // Replaces any earlier record for the same vid, so watching a video again starts its flags
        // over.
        playRecords.put(vid, new HashMap<String, String>());
    }

    /**
     * currentEntity survives but its record is gone, so saves do nothing until setVideoEntity() is
     * called again.
     */
    public void clear() {
        playRecords.clear();
    }

    public void saveProgress(long progress) {

        if (currentEntity == null) {
            return;
        }

        HashMap<String, String> record = getRecord(currentEntity.getVid());
        if (record == null) {
            return;
        }

        String progressStr = record.get("progress");
        long saved = 0;

        if (progressStr != null && !TextUtils.isEmpty(progressStr)) {
            try {
                saved = Long.valueOf(progressStr);
            } catch (NumberFormatException e) {
                // 无法解析的进度按0处理
            }
        }

        // Keeps the furthest position. Example: with "3000" stored, 2000 is ignored and 5000 is
        // written as "5000".
        if (progress > saved) {
            record.put("progress", String.valueOf(progress));
        }
    }

    public void saveMute(boolean isMute) {

        if (currentEntity == null) {
            return;
        }

        HashMap<String, String> record = getRecord(currentEntity.getVid());
        if (record == null) {
            return;
        }

        // Passing false never writes "0". Once set, the flag stays until the record is replaced or
        // cleared.
        if (isMute) {
            record.put("mute", "1");
        }
    }

    public void saveFullScreen(boolean isFullScreen) {

        if (currentEntity == null) {
            return;
        }

        HashMap<String, String> record = getRecord(currentEntity.getVid());
        if (record == null) {
            return;
        }

        if (isFullScreen) {
            record.put("full_screen", "1");
        }
    }

    public void onPause() {

        if (currentEntity == null) {
            return;
        }

        HashMap<String, String> record = getRecord(currentEntity.getVid());
        if (record == null) {
            return;
        }

        record.put("paused", "1");
    }

    public void onSeekTo(long position) {

        if (currentEntity == null) {
            return;
        }

        HashMap<String, String> record = getRecord(currentEntity.getVid());
        if (record == null) {
            return;
        }

        record.put("seek_to", "1");
    }

    public HashMap<String, String> getRecord(String vid) {

        if (TextUtils.isEmpty(vid)) {
            return null;
        }

        return playRecords.get(vid);
    }
}
