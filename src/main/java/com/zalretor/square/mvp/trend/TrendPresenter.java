/*
 * Publishes a square post through SquareApi.publishPost. A voice post starts with uploadAudio,
 * which keeps the duration and city, uploads the file, and hands the new audio id to the screen by
 * calling submitWithSourceId. A text-only post calls publishText. publish() builds the JSON from
 * its arguments plus the stored sourceId, audioDuration and city. clearAudio() resets the stored
 * voice state. Results and errors go to the SquareTrendFragment held in mView.
 */
package com.zalretor.square.mvp.trend;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.lib.AppManger;
import com.zalretor.square.network.api.SquareApi;
import com.zalretor.square.network.entity.UploadAudioResp;
import com.zalretor.square.ui.SquareTrendFragment;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a square post from the publish screen: text alone, or a voice (uploaded first, then
 * published with the text by its audio id) with the city unless the member hid it. The source is
 * where the screen was opened for (a topic, 0 for the square).
 */
public class TrendPresenter extends BasePresenter<SquareTrendFragment> {

    private static final String UPLOAD_PATH = "api/square/v2/upload/audio/";

    /**
     * Sent as "source_id" with every post; it stays 0 until setSourceId is called.
     */
    private long sourceId;
    private long audioId;
    /**
     * The duration passed to uploadAudio, not the one the server returns; it is sent only when
     * publish gets a nonzero audio id.
     */
    private int audioDuration;
    /**
     * Set only by uploadAudio, so a post made without an upload, or after clearAudio, carries no
     * city.
     */
    private String city;

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    /** The recording was deleted: a later publish is text alone. */
    public void clearAudio() {
        audioId = 0;
        audioDuration = 0;
        city = null;
    }

    /** Uploads the recording; once stored, the screen publishes it by its id. */
    public void uploadAudio(File file, int duration, String city) {
        // These are stored before the upload starts, so they stay set even if it fails.
        this.city = city;
        this.audioDuration = duration;
        JSONObject data = new JSONObject();
        try {
            data.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppManger.getInstance().getM().getUploadUrl() + UPLOAD_PATH;
        FileUploader.upload(file, url, "audio", data.toString(), new FileUploader.UploadCallback() {
            @Override
            public void onResponse(Call<ResponseBody> call, String bodyJson) {
                UploadAudioResp resp = new Gson().fromJson(bodyJson, UploadAudioResp.class);
                // If the screen is gone, the answer is dropped and audioId is not stored.
                if (mView == null) {
                    return;
                }
                // A null answer or an audio id of 0 is reported as a post error, not a network
                // error.
                if (resp == null || resp.getAudio_id() == 0) {
                    mView.onPostError(new IllegalStateException("upload failed"));
                    return;
                }
                audioId = resp.getAudio_id();
                mView.submitWithSourceId(audioId);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mView != null) {
                    // A failed upload request is reported as a network error.
                    mView.onPostNetworkError();
                }
            }
        });
    }

    public void publishText(String text, boolean locationHidden) {
        // An audio id of 0 leaves the audio fields out of the request.
        publish(text, 0, locationHidden);
    }

    /** Publishes the text with the uploaded voice audioId. */
    public void publishWithAudio(String text, long audioId, boolean locationHidden) {
        publish(text, audioId, locationHidden);
    }

    private void publish(String text, long audioId, boolean locationHidden) {
        JSONObject body = new JSONObject();
        try {
            // A null text is sent as "".
            body.put("content", text == null ? "" : text);
            body.put("source_id", sourceId);
            body.put("hide_location", locationHidden ? 1 : 0);
            // Example: audioId 42 with a stored duration of 8 adds "audio_id":42 and "duration":8;
            // with 0, neither key is sent.
            if (audioId != 0) {
                body.put("audio_id", audioId);
                body.put("duration", audioDuration);
            }
            // The city is sent only when the location is shown and uploadAudio supplied one.
            if (!locationHidden && city != null) {
                body.put("city", city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDisposable(Speedy.get().appendObservalApi(SquareApi.class).publishPost(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (mView != null) {
                        mView.onPostSuccess(rsp.data);
                    }
                }, e -> {
                    if (mView == null) {
                        return;
                    }
                    // A CodeThrowable goes to the screen as it is; any other error counts as a
                    // network failure.
                    if (e instanceof CodeThrowable) {
                        mView.onPostError(e);
                    } else {
                        mView.onPostNetworkError();
                    }
                }));
    }
}
