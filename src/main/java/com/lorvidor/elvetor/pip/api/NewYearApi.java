/*
 * Posts a single form field named data to api/campaign/open_red_packet/ and delivers the reply as
 * an Observable of RealRsp wrapping RedPacketResult.
 */
package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.campaign.model.RedPacketResult;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewYearApi {
    @FormUrlEncoded
    @POST("api/campaign/open_red_packet/")
    Observable<RealRsp<RedPacketResult>> openRedPacket(@Field("data") String data);
}
