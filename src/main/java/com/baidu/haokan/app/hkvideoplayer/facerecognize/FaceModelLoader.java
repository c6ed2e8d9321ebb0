/*
 * Fetches face-recognition data for a video and attaches the parsed model to the video entity of a
 * display host. bindFirstDisplayListener registers a playback-state listener. When the feature is
 * enabled and the current video is not a pay column, that listener starts a request keyed by the
 * video id. A reply is stored only on an entity whose id still matches the requested one, so a
 * reply for a video that has since been replaced is dropped. Parsing returns null when any level
 * of the JSON is missing or no records survive.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceRecognizeRecord;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.model.FaceRecognizeModel;
import com.baidu.haokan.app.hkvideoplayer.listener.PlaybackStateListener;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceModelLoader {
    public static void loadFaceModel(FaceDisplayHost displayHost, String vid) {
        fetchFaceModel(displayHost, vid);
    }

    public static FaceRecognizeModel parseFaceModel(JSONObject jsonObject) {
        return buildFaceModel(jsonObject);
    }

    public static void bindFirstDisplayListener(final FaceDisplayHost displayHost) {
        displayHost.setFirstDisplayListener(new PlaybackStateListener() {
            @Override
            public void onPlaybackStateChanged(boolean isPlaying) {
                if (!FaceRecognizeConfig.isFaceRecognizeEnabled()) {
                    return;
                }

                VideoEntity videoEntity = displayHost.getVideoEntity();
                if (videoEntity == null) {
                    return;
                }

                // Videos whose isPayColumn is the string "1" never get a face request.
                if ("1".equals(videoEntity.isPayColumn)) {
                    return;
                }

                final String vid = videoEntity.getVid();

                // 拉取
                loadFaceModel(displayHost, vid);
            }
        });
    }


    public static void fetchFaceModel(final FaceDisplayHost displayHost, final String vid) {

        FaceRecognizeRequest.requestFaceData(vid, new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                VideoEntity videoEntity = displayHost.getVideoEntity();
                // The host's entity is read at reply time rather than request time, which keeps a
                // late reply from landing on a different video.
                if (videoEntity != null && vid.equals(videoEntity.getVid())) {
                    videoEntity.setFaceModel(parseFaceModel(response));
                }
            }

            @Override
            public void onFailed(String message) {
                // Failures are only logged, and the entity keeps whatever face model it already
                // had.
                LogUtils.d(message);
            }
        });
    }

    /**
     * Walks data, then video_meta, then face_detect; if any of these is absent the result is null
     * rather than an empty model.
     */
    public static FaceRecognizeModel buildFaceModel(JSONObject response) {
        if (response == null) {
            return null;
        }

        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return null;
        }

        JSONObject videoMeta = data.optJSONObject("video_meta");
        if (videoMeta == null) {
            return null;
        }

        JSONArray faceDetect = videoMeta.optJSONArray("face_detect");
        if (faceDetect == null) {
            return null;
        }

        FaceRecognizeModel model = new FaceRecognizeModel();

        model.setVid(videoMeta.optString(""));
        model.setTitle(videoMeta.optString("title"));

        int width = videoMeta.optInt("width");
        int height = videoMeta.optInt("height");

        List<FaceRecognizeRecord> recognizeRecords = new ArrayList<>();
        // Entries that fromJson rejects are skipped, and each kept record gets the video's width
        // and height, which default to 0 when absent; for example, three entries with one rejected
        // give a model with two records.
        for (int i = 0; i < faceDetect.length(); i++) {
            JSONObject faceData = faceDetect.optJSONObject(i);
            FaceRecognizeRecord record = FaceRecognizeRecord.fromJson(faceData);
            if (record != null) {
                record.videoWidth = width;
                record.videoHeight = height;

                recognizeRecords.add(record);
            }
        }

        // A face_detect array with no usable records yields null, the same result callers get for
        // missing data.
        if (recognizeRecords.size() == 0) {
            return null;
        }

        model.setRecognizers(recognizeRecords);
        model.setWidth(width);
        model.setHeight(height);
        model.setRecognized(true);

        return model;
    }
}
