package com.lorvidor.elvetor.fragment.record;

import com.lorvidor.elvetor.param.CommonAudioReq;

public class AudioRecordContract2 {
    public interface View2 {
        default void setPresenter(Object object) {
        }

        default void onUploadSuccess(String detail) {
        }

        default void onUploadFail(Throwable e, CommonAudioReq req) {
        }
    }

    /** Uploads a recorded voice file; the view hears the reply's text or the failure. */
    public abstract static class Presenter {
        public abstract void uploadVoice(CommonAudioReq req, String url, String udid, String filePath);
    }
}
