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

    public static class Presenter {
    }
}
