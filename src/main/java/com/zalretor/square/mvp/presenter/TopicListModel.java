/*
 * Sends a recorded voice to a topic in two network steps. FileUploader posts the file with a JSON
 * "data" part holding the duration, and an answer with a nonzero audio id is then published to the
 * topic through VoiceApi. A missing file, a failed or empty upload, and a failed or empty publish
 * all reach the view through fail(). setView attaches the view and release() detaches it and
 * cancels pending publish calls; with no view attached, results are dropped.
 */
package com.zalretor.square.mvp.presenter;

import com.google.gson.Gson;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.lib.AppManger;
import com.zalretor.square.mvp.view.TopicListView;
import com.zalretor.square.network.api.VoiceApi;
import com.zalretor.square.network.entity.UploadAudioResp;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a recorded voice to a topic of the list: the recording is uploaded, then published to the
 * topic; the view hears the voice the server made, or the error.
 */
public class TopicListModel {

    /**
     * UPLOAD_PATH has no leading slash, so the joined URL relies on the host from AppManger ending
     * in one; TrendPresenter uses the same path.
     */
    private static final String UPLOAD_PATH = "api/square/v2/upload/audio/";

    private TopicListView view;
    /**
     * Holds only the publish subscriptions, not the upload; clear() cancels them but leaves the
     * container usable for later sends.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public void setView(TopicListView view) {
        this.view = view;
    }

    public void sendVoice(int duration, String recordPath, final long topicId) {
        // A null path or a file that is not on disk ends here through fail(), before any request
        // is made.
        File file = recordPath == null ? null : new File(recordPath);
        if (file == null || !file.exists()) {
            fail(new IllegalArgumentException("no recording"));
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The upload URL is the configured upload host followed by UPLOAD_PATH.
        String url = AppManger.getInstance().getM().getUploadUrl() + UPLOAD_PATH;
        FileUploader.upload(file, url, "audio", data.toString(), new FileUploader.UploadCallback() {
            @Override
            public void onResponse(Call<ResponseBody> call, String bodyJson) {
                // Gson yields null for an empty body, and an answer without an id leaves audio id
                // at 0; both count as a failed upload.
                UploadAudioResp resp = new Gson().fromJson(bodyJson, UploadAudioResp.class);
                if (resp == null || resp.getAudio_id() == 0) {
                    fail(new IllegalStateException("empty upload answer"));
                    return;
                }
                // topicId is captured from sendVoice, so the voice goes to the topic chosen when
                // sending began.
                publish(resp, topicId);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                fail(t);
            }
        });
    }

    private void publish(UploadAudioResp resp, final long topicId) {
        JSONObject body = new JSONObject();
        try {
            body.put("content", "");
            body.put("topic_id", topicId);
            body.put("audio_id", resp.getAudio_id());
            body.put("duration", resp.getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the view is called on the main thread.
        requests.add(Speedy.get().appendObservalApi(VoiceApi.class).publishTopicAudio(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp.data == null) {
                        fail(new IllegalStateException("no voice"));
                        return;
                    }
                    // The server's voice is stamped with the topic id before the view gets it, so
                    // the view knows which topic it belongs to.
                    rsp.data.setTopic_id(topicId);
                    if (view != null) {
                        view.onVoiceSent(rsp.data);
                    }
                }, this::fail));
    }

    /**
     * Every error path funnels here; with no view set, the error is dropped.
     */
    private void fail(Throwable e) {
        if (view != null) {
            view.onVoiceSendError(e);
        }
    }

    public void release() {
        // Clearing first stops pending publish results from arriving after the view is gone.
        requests.clear();
        view = null;
    }
}
