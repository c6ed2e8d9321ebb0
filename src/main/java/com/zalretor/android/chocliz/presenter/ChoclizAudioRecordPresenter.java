/*
 * Uploads a recorded audio file for a comment and reports the outcome both to the attached view
 * and as an OptionStatusLog event on EventBus2. sendAudioChat records the request and a start
 * time, then hands the file, the description and the request serialized with Gson to FileUploader.
 * The shared uploadListener reads that saved state when the upload finishes. It passes the raw
 * response string to the view on success, or the error and original request on failure. Either way
 * it posts the elapsed time.
 */
package com.zalretor.android.chocliz.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.chocliz.repo.data.model.CholizCommentAddReq;
import com.zalretor.android.chocliz.view.ChoclizAudioRecordFragment2;
import com.zalretor.comment.bean.log.OptionStatusLog;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ChoclizAudioRecordPresenter extends BasePresenter<ChoclizAudioRecordFragment2> {

    private Call<ResponseBody> call;
    /**
     * Wall-clock start of the latest upload, in milliseconds; overwritten by each sendAudioChat,
     * so the logged duration is measured from the most recent call.
     */
    private long uploadStartTime;
    /**
     * Request of the latest upload, handed back to the view on failure so it can retry or restore
     * it.
     */
    private CholizCommentAddReq currentAddMsgReq;

    FileUploader.UploadCallback uploadListener = new FileUploader.UploadCallback() {

        @Override
        public void onProgress(long bytesWritten, long contentLength, boolean done) {

        }

        @Override
        public void onResponse(Call<ResponseBody> call, String responseString) {
            // The view may have been detached while the upload ran, so the result is only
            // delivered when one is still attached.
            if (mView != null) {
                mView.onAudioSendSuccess(responseString);
            }

            // The success log is posted even when no view is attached.
            OptionStatusLog optionStatusLog = new OptionStatusLog("audio_upload", "success", getUploadDuration());
            EventBus2.get().post(optionStatusLog);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            requestFail(t);
        }

        private void requestFail(Throwable t) {
            if (mView != null) {
                mView.onAudioSendFail(t, currentAddMsgReq);
            }

            OptionStatusLog optionStatusLog = new OptionStatusLog("audio_upload", "fail", getUploadDuration());
            EventBus2.get().post(optionStatusLog);
        }
    };

    public void sendAudioChat(CholizCommentAddReq request, String audioDesc, String fieldName, String audioPath) {
        // An empty or null path returns without uploading, so no callback fires and no log is
        // posted.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        currentAddMsgReq = request;
        // Set before the upload starts so that getUploadDuration measures from here.
        uploadStartTime = System.currentTimeMillis();
        call =  FileUploader.upload(new File(audioPath), audioDesc, "audio", new Gson().toJson(request),
                uploadListener);

    }

    private double getUploadDuration() {
        // Milliseconds converted to fractional seconds; for example, a 2500 ms upload gives 2.5.
        return (System.currentTimeMillis() - uploadStartTime)/1000.0;
    }
}
