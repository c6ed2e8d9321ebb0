package com.lorvidor.elvetor.fragment.record;

import com.lorvidor.elvetor.param.CommonAudioReq;

public class AudioRecordContract2 {
    public interface View2 {
        void setPresenter(Object object);

        void onUploadSuccess(String detail);

        void onUploadFail(Throwable e, CommonAudioReq req);
    }

    public static class Presenter {
    }
}
