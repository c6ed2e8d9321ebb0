package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.chatgroup.model.ChatMsgList;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;

public interface ChatGroupApi {
    Call<BaseRsp> getChatRoomConfig(@Field("data") String data);

    Call<BaseRsp> quitRoom(@Field("data") String data);

    Call<BaseRsp> kickUser(@Field("data") String data);

    Call<BaseRsp> sendWelcome(@Field("data") String data);

    Observable<Boolean> reportGroupStatus(@Field("data") String data);

    Observable<RealRsp<ChatMsgList>> getChatHistory(@Field("data") String data);

    Call<BaseRsp> getAuthorInfo(Object arg0);

    Call<BaseRsp> follow(Object arg0);
}
