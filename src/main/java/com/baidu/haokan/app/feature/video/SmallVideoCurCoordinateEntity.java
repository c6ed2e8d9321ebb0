/*
 * Holds a crop rectangle for a small video, read from a JSON object, as raw pixel values and as
 * edge positions scaled to the video size. parseSmalVideoCurCoordinateEntity reads the size and
 * rectangle fields, turns x, y, w and h into left, top, right and bottom fractions, and also reads
 * the width-to-height rate.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.haokan.framework.data.BaseData;

import org.json.JSONObject;

public class SmallVideoCurCoordinateEntity extends BaseData {
    public static final String TAG_H = "h";
    public static final String TAG_SMALLVIDEO_CUT_COORDINATE = "smallvideo_cut_coordinate";
    public static final String TAG_VIDEO_HEIGHT = "video_height";
    public static final String TAG_VIDEO_WH_RATE = "video_wh_rate";
    public static final String TAG_VIDEO_WIDTH = "video_width";
    public static final String TAG_W = "w";
    public static final String TAG_X = "x";
    public static final String TAG_Y = "y";
    public float bottom;
    public int h;
    public float left;
    public float right;
    public float top;
    public float videoWhRate;
    public int video_height;
    public int video_width;
    public int w;
    public int x;
    public int y;

    public SmallVideoCurCoordinateEntity() {
    }

    /**
     * Never returns null: a null or empty JSON object gives an entity with every field at zero.
     * Missing keys read as 0 through optInt, so that rectangle fails the check below and keeps
     * zero edges.
     */
    public static SmallVideoCurCoordinateEntity parseSmalVideoCurCoordinateEntity(JSONObject json) {
        SmallVideoCurCoordinateEntity entity;
        SmallVideoCurCoordinateEntity entity2 = null;
        if (json != null && json.length() > 0) {
            entity2 = new SmallVideoCurCoordinateEntity();
            entity2.video_width = json.optInt(TAG_VIDEO_WIDTH);
            entity2.video_height = json.optInt(TAG_VIDEO_HEIGHT);
            entity2.x = json.optInt("x");
            entity2.y = json.optInt("y");
            entity2.w = json.optInt(TAG_W);
            entity2.h = json.optInt(TAG_H);
            int x = entity2.x;
            int y = entity2.y;
            // The right and bottom edges are the origin plus the size, so the rectangle spans
            // x..x1 and y..y1 in pixels.
            int x1 = entity2.w + x;
            int y1 = entity2.h + y;
            // Edges start at zero so a rejected rectangle reads as an empty area rather than stale
            // values.
            entity2.left = 0.0f;
            entity2.top = 0.0f;
            entity2.right = 0.0f;
            entity2.bottom = 0.0f;
            // Only a valid, non-empty crop rectangle inside a known video size is normalized
            if (entity2.video_width > 0 && entity2.video_height > 0 && x >= 0 && x1 >= 0 && y >= 0 && y1 >= 0 && x1 > x && y1 > y) {
                // For example, a 720x1280 video with x=0, y=160, w=720, h=960 gives left 0.0, top
                // 0.125, right 1.0 and bottom 0.875.
                entity2.left = (((float) x) * 1.0f) / ((float) entity2.video_width);
                entity2.top = (((float) y) * 1.0f) / ((float) entity2.video_height);
                entity2.right = (((float) x1) * 1.0f) / ((float) entity2.video_width);
                entity2.bottom = (((float) y1) * 1.0f) / ((float) entity2.video_height);
            }
            // This is read whether or not the rectangle passed the check, and it defaults to 0
            // when the key is absent.
            entity2.videoWhRate = (float) json.optDouble("video_wh_rate", 0.0d);
            entity = entity2;
        } else {
            entity = new SmallVideoCurCoordinateEntity();
        }
        return entity;
    }

    /**
     * Builds a JSON-like string by concatenation for logging; videoWhRate is not included.
     */
    public String toString() {
        return "{\"video_width\":\"" + this.video_width + "\",\"video_height\":\"" + this.video_height + "\",\"x\":\"" + this.x + "\",\"y\":\"" + this.y + "\",\"w\":\"" + this.w + "\",\"h\":\"" + this.h + "\",\"left\":\"" + this.left + "\",\"top\":" + this.top + ",\"right\":" + this.right + ",\"bottom\":" + this.bottom + "}";
    }
}
