/*
 * Checks the voice file first, then passes it to FileUploader together with the request serialised
 * by Gson. Both upload callbacks are re-posted to a main-looper Handler and dropped when the
 * activity is null or finishing, so the view is only touched on the main thread while its screen
 * lives. The constructor binds itself to the view through setPresenter.
 */
package com.lorvidor.elvetor.fragment.record;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.param.CommonAudioReq;
import com.lorvidor.elvetor.util.FileUploader;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Posts the voice file with its request (duration, md5) as the "data" part and the device id as
 * the type, and hands the reply body to the view on the main thread.
 */
public class AudioRecordPresenter2 extends AudioRecordContract2.Presenter {
    private final FragmentActivity activity;
    private final AudioRecordContract2.View2 view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AudioRecordPresenter2(FragmentActivity activity, AudioRecordContract2.View2 view) {
        this.activity = activity;
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void uploadVoice(final CommonAudioReq req, String url, String udid, String filePath) {
        File file = filePath == null ? null : new File(filePath);
        // A null path or a missing file reports failure synchronously on the calling thread,
        // before any network work starts.
        if (file == null || !file.exists()) {
            view.onUploadFail(new IllegalArgumentException("no voice file"), req);
            return;
        }
        FileUploader.upload(file, url, udid, new Gson().toJson(req), new FileUploader.UploadCallback() {
            @Override
            public void onResponse(Call<ResponseBody> call, String bodyJson) {
                // Posting moves the view call onto the main looper, whatever thread the upload
                // callback ran on.
                main.post(() -> {
                    if (!isGone()) {
                        view.onUploadSuccess(bodyJson);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                main.post(() -> {
                    if (!isGone()) {
                        view.onUploadFail(t, req);
                    }
                });
            }
        });
    }

    private boolean isGone() {
        // Checked inside each posted task rather than when the reply arrives, so a screen that
        // closed in the meantime gets no callback.
        return activity == null || activity.isFinishing();
    }
}
