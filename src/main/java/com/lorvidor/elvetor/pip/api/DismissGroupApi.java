package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.chat.AlbumResponse;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;

public interface DismissGroupApi {
    Call<BaseRsp> closeGroupPopUp(@Field("data") String data);

    Call<BaseRsp> getBanners(@Field("data") String data);

    Call<BaseRsp> randomGroup(@Field("data") String data);

    Call<BaseRsp> roomList(@Field("data") String data);

    Call<BaseRsp> likeNum(@Field("data") String data);

    Observable<AlbumResponse> getAlbumList(@Field("data") String data);

    Observable<AlbumResponse> searchAlbum(@Field("data") String data);
}
