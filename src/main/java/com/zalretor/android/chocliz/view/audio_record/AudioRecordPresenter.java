/*
 * Uploads a recorded audio file along with its request serialized as JSON, then reports the
 * outcome to the view and as an audio_upload status event carrying the elapsed seconds.
 * sendAudioChat stores the request and start time that the upload callback later reads.
 * unsubscribe cancels the pending call, and onDestroy drops the view and activity so later
 * callbacks skip the view and only post the status event.
 */
package com.zalretor.android.chocliz.view.audio_record;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.google.common.base.Preconditions;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.chocliz.repo.data.model.CholizCommentAddReq;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.comment.bean.log.OptionStatusLog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AudioRecordPresenter implements AudioRecordContract.Presenter {
    FragmentActivity fragmentActivity;
    AudioRecordContract.View audioRecordView;
    ChatApi req;
    String initData;
    Call<ResponseBody> call;
    CholizCommentAddReq currentAddMsgReq;
    @NonNull
    private CompositeDisposable mCompositeDisposable;
    Pip pip;
    private long uploadStartTime = 0L;

    /**
     * Given to FileUploader for every upload; both outcomes post the status event even after the
     * view has been detached.
     */
    FileUploader.UploadCallback uploadListener = new FileUploader.UploadCallback() {
        @Override
        public void onProgress(long progress, long total, boolean done) {
        }

        @Override
        public void onResponse(Call<ResponseBody> call, String bodyJson) {
            if (audioRecordView != null) {
                audioRecordView.onAudioSendSuccess(bodyJson);
            }
            EventBus2.getInstance().post(new OptionStatusLog("audio_upload", "success", getUploadDuration()));
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            requestFail(t);
        }

        private void requestFail(Throwable t) {
            if (audioRecordView != null) {
                // currentAddMsgReq belongs to the latest send, so if two uploads overlap, a
                // failure of the earlier one is reported with the later request.
                audioRecordView.onAudioSendFail(t, currentAddMsgReq);
            }
            EventBus2.getInstance().post(new OptionStatusLog("audio_upload", "fail", getUploadDuration()));
        }
    };

    public AudioRecordPresenter(@NonNull FragmentActivity fragmentActivity, @NonNull AudioRecordContract.View audioRecordView) {
        this.fragmentActivity = Preconditions.checkNotNull(fragmentActivity);
        this.audioRecordView = Preconditions.checkNotNull(audioRecordView);
        this.req = Speedy.get().appendObservalApi(ChatApi.class);
        this.mCompositeDisposable = new CompositeDisposable();
        // The view holds this presenter as soon as construction finishes.
        audioRecordView.setPresenter(this);
        pip = MainApplication.getInstance().getPip();
    }

    public void setInitData(String data) {
        this.initData = data;
    }

    @Override
    public void sendAudioChat(CholizCommentAddReq categoryName, String url, String desc, String sign) {
        // the last argument is the path of the recorded audio file
        if(!TextUtils.isEmpty(sign)){
            currentAddMsgReq = categoryName;
            uploadStartTime = System.currentTimeMillis();
            // Only the most recent call is kept, so unsubscribe can cancel only that one.
            call = FileUploader.upload(new File(sign), url, "audio",
                    new Gson().toJson(categoryName), uploadListener);
        }
    }

    private double getUploadDuration() {
        // Milliseconds are converted to seconds, e.g. a start at 10000 ms and a finish at 12500 ms
        // gives 2.5.
        double uploadDuration = (System.currentTimeMillis() - uploadStartTime) / 1000.0;
        Log.e("chocliz", "上传时间 " + uploadDuration);
        return uploadDuration;
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear disposes the tracked subscriptions but leaves the container reusable, unlike
        // dispose.
        mCompositeDisposable.clear();
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onDestroy() {
        audioRecordView = null;
        fragmentActivity = null;
    }

}
