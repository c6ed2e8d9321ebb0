/*
 * Pairs an audio-record view with its presenter: the presenter sends an audio chat request, and
 * the view then receives either the response body or the error along with the request that failed.
 */
package com.zalretor.android.chocliz.view.audio_record;

import com.lorvidor.elvetor.libs.mvp.base.BasePresenter;
import com.lorvidor.elvetor.libs.mvp.base.BaseView;
import com.zalretor.android.chocliz.repo.data.model.CholizCommentAddReq;

public interface AudioRecordContract {
    interface View extends BaseView<Presenter> {
        void onAudioSendSuccess(String filter);

        void onAudioSendFail(Throwable throwable, CholizCommentAddReq req);
    }

    interface Presenter extends BasePresenter{

        void onDestroy();

        void sendAudioChat(CholizCommentAddReq categoryName, String url, String desc, String sign);
    }
}
