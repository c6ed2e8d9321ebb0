/*
 * Parses one person's recognition result from JSON and turns it into FaceInfo objects for a given
 * playback time. The time and location arrays become two lists, and an index is kept only if both
 * its time object and its box parse. getFaceInfosAt matches a time against the ranges and copies
 * the shared person fields into each match. fromJson never sets videoWidth and videoHeight, so the
 * caller has to set them before the boxes can be mapped onto a view.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceRecognizeRecord {

    /**
     * Builds one FaceInfo per time range containing the given time, so overlapping ranges give
     * several. Range i is paired with locations.get(i); fromJson keeps the two lists parallel.
     */
    public List<FaceInfo> getFaceInfosAt(long mSeconds, String vid, String videoTitle) {
        List<FaceInfo> faceInfos = new ArrayList<>();
        for (int i = 0; i < timeRanges.size(); i++) {
            // Both ends are inclusive, so a range from 1000 to 2000 matches a time of 2000.
            if (timeRanges.get(i).contains(mSeconds)) {
                FaceInfo faceInfo = new FaceInfo();
                faceInfo.name = name;
                faceInfo.location = locations.get(i);
                faceInfo.videoWidth = videoWidth;
                faceInfo.videoHeight = videoHeight;
                faceInfo.bkIcon = bkIcon;
                faceInfo.bkId = bkId;
                faceInfo.mVid = vid;
                faceInfo.mTitle = videoTitle;
                faceInfo.bkDesc = bkDesc;
                faceInfo.verticalCmd = verticalCmd;
                faceInfo.horizontalCmd = horizontalCmd;
                // The stamp is the wall-clock moment of this call, not the playback time.
                faceInfo.createTime = System.currentTimeMillis();
                faceInfos.add(faceInfo);
            }
        }

        return faceInfos;
    }

    public static FaceRecognizeRecord fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        FaceRecognizeRecord record = new FaceRecognizeRecord();

        record.attribute = json.optString("attribute");
        record.bkId = json.optString("bk_id");

        // Example: three time entries and three locations where location 1 has only three numbers
        // drop index 1 from both lists, leaving [t0, t2] and [l0, l2]. TimeRange.fromJson is
        // non-null for any object, so a time entry is dropped only when it is not a JSON object.
        JSONArray timesArray = json.optJSONArray("time");
        if (timesArray != null) {
            JSONArray pairedLocations = json.optJSONArray("location");
            for (int i = 0; i < timesArray.length(); i++) {
                JSONObject timesJson = timesArray.optJSONObject(i);
                TimeRange timeRange = TimeRange.fromJson(timesJson);
                // A time entry and the location at the same index are kept or dropped together,
                // so the two lists stay paired by index.
                if (timeRange != null && pairedLocations != null
                        && parseRect(pairedLocations.optJSONArray(i)) != null) {
                    record.timeRanges.add(timeRange);
                }
            }
        }

        // optDouble gives NaN when the key is missing or not a number.
        record.confidence = json.optDouble("confidence");

        // This second pass repeats the first pass's test from the location side. A location beyond
        // the end of the time array finds no time object and is skipped, so the lengths match.
        JSONArray locationsArray = json.optJSONArray("location");
        if (locationsArray != null) {
            for (int i = 0; i < locationsArray.length(); i++) {
                JSONArray locationArray = locationsArray.optJSONArray(i);
                Rect location = parseRect(locationArray);
                if (location != null && timesArray != null
                        && TimeRange.fromJson(timesArray.optJSONObject(i)) != null) {
                    record.locations.add(location);
                }
            }
        }
        record.bkIcon = json.optString("bk_icon");
        record.name = json.optString("name");
        record.recTimes = json.optInt("rec_times");
        record.recDuration = json.optInt("rec_duration");
        record.bkDesc = json.optString("bk_desc");
        record.verticalCmd = json.optString("vertical_cmd");
        record.horizontalCmd = json.optString("horizontal_cmd");

        return record;
    }

    // expects [x, y, width, height]
    public static Rect parseRect(JSONArray locationArray) {
        // Anything but exactly four entries is rejected, which also drops that index's time range
        // in fromJson.
        if (locationArray == null || locationArray.length() != 4) {
            return null;
        }

        // An entry that is not a number reads as 0.
        int startX = locationArray.optInt(0);
        int startY = locationArray.optInt(1);
        int width = locationArray.optInt(2);
        int height = locationArray.optInt(3);

        // The array holds a corner plus a size, so [100, 50, 40, 60] becomes the rect 100,50 to
        // 140,110.
        return new Rect(startX, startY, startX + width, startY + height);
    }

    public String attribute;
    public String bkId;
    public List<TimeRange> timeRanges;
    public double confidence;
    public List<Rect> locations;
    public String bkIcon;
    public String name;
    public int recTimes;
    public int recDuration;
    public String bkDesc;
    public String verticalCmd;
    public String horizontalCmd;
    /**
     * Not present in the JSON; these stay 0 until the caller assigns them, and getFaceInfosAt
     * copies them into every FaceInfo.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Both lists start empty, so a record that was never parsed returns no faces instead of
     * throwing.
     */
    public FaceRecognizeRecord() {
        timeRanges = new ArrayList<>();
        locations = new ArrayList<>();
    }
}
