/*
 * Pairs the chat presenter with its view. The presenter sends text and audio built from an
 * AddMsgReq, and the view gets success or failure for each kind, with the failed request handed
 * back.
 */
package com.lorvidor.elvetor.chat.mvp;

import com.lorvidor.elvetor.chat.pojo.AddMsgReq;
import com.lorvidor.elvetor.libs.mvp.base.BasePresenter;
import com.lorvidor.elvetor.libs.mvp.base.BaseView;

public interface ChatContract {

    interface Presenter extends BasePresenter{

        void sendChatText(AddMsgReq param, String content);

        /**
         * url is the upload endpoint and path the local audio file; an empty path sends nothing.
         */
        void sendAudioChat(AddMsgReq param, String url, String udid, String path);

        void setToUid(long toUid);

        void onDestroy();
    }

    interface View extends BaseView<Presenter>{

        void onAudioSendFail(Throwable e, AddMsgReq param);

        void onAudioSendSuccess(String content, boolean isReply);

        void onTextSendFail(AddMsgReq param);

        void onTextSendSuccess(String content, String input);
    }
}
