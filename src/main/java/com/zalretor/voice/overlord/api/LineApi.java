/*
 * Retrofit service for the hotline. Every method is a form-encoded POST under api/hotline/ that
 * sends one caller-built JSON string as its data field and returns an RxJava Observable of the
 * RealRsp wrapper around the typed payload. CallPresenter builds these strings with Gson's
 * JsonObject and unwraps RealRsp.data itself, treating a null payload as an error.
 */
package com.zalretor.voice.overlord.api;

import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.model.CardCycle;
import com.zalretor.voice.overlord.model.DepositMinuteInfo;
import com.zalretor.voice.overlord.model.LineData;
import com.zalretor.voice.overlord.model.ListenMsg;
import com.zalretor.voice.overlord.model.PreDepositInfo;
import com.zalretor.voice.overlord.model.PreStartInfo;
import com.zalretor.voice.overlord.model.ProfileResp;
import com.zalretor.voice.overlord.model.RecentCallees;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The voice hotline's calls; each sends its JSON request in the "data" field. */
public interface LineApi {
    /** The call waiting for this user, if any (data is null when nobody calls). */
    @FormUrlEncoded
    @POST("api/hotline/listen/")
    Observable<RealRsp<ListenMsg>> listen(@Field("data") String data);

    /**
     * Runs before a call starts and returns the PreStartInfo the screen needs to begin.
     */
    @FormUrlEncoded
    @POST("api/hotline/pre_start/")
    Observable<RealRsp<PreStartInfo>> preStart(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/hotline/pre_deposit/")
    Observable<RealRsp<PreDepositInfo>> preDeposit(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/hotline/deposit_minute/")
    Observable<RealRsp<DepositMinuteInfo>> depositMinute(@Field("data") String data);

    /**
     * Returns an array of ReportItemData rather than a single object.
     */
    @FormUrlEncoded
    @POST("api/hotline/report_items/")
    Observable<RealRsp<ReportItemData[]>> reportItems(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/hotline/feedback/")
    Observable<RealRsp<Object>> feedback(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/hotline/acceptor_info/")
    Observable<RealRsp<AcceptorInfo>> acceptorInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/hotline/recent_callees/")
    Observable<RealRsp<RecentCallees>> recentCallees(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/hotline/profile/")
    Observable<RealRsp<ProfileResp>> profile(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/hotline/card_cycle/")
    Observable<RealRsp<CardCycle>> cardCycle(@Field("data") String data);

    /** Dials: the line the server opened (acceptor set once someone picks up). */
    @FormUrlEncoded
    @POST("api/hotline/dial/")
    Observable<RealRsp<LineData>> dial(@Field("data") String data);

    /**
     * Answers an incoming call. CallPresenter sends only line_id and gets back the same LineData
     * shape that dial returns.
     */
    @FormUrlEncoded
    @POST("api/hotline/accept/")
    Observable<RealRsp<LineData>> accept(@Field("data") String data);

    /**
     * The payload is untyped (Object). CallPresenter sends line_id and ignores both the result and
     * any error.
     */
    @FormUrlEncoded
    @POST("api/hotline/reject/")
    Observable<RealRsp<Object>> reject(@Field("data") String data);

    /**
     * CallPresenter sends line_id and reason, and leaves the voice channel only after this call
     * succeeds.
     */
    @FormUrlEncoded
    @POST("api/hotline/hangup/")
    Observable<RealRsp<LineData>> hangup(@Field("data") String data);

    /**
     * The body carries a reason and a role, caller or callee, as built by
     * CallPresenter.reportFailure.
     */
    @FormUrlEncoded
    @POST("api/hotline/call_failed/")
    Observable<RealRsp<Object>> reportFailure(@Field("data") String data);
}
