package com.lorvidor.elvetor.ui.feed.presenter;

import com.lorvidor.elvetor.libs.feed.pojo.GetMarketRsp;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks for the activity ("market") entrance of the video in front and hands a reply to the view,
 * which drops it when the video has changed meanwhile. Failures and empty replies leave the
 * entrance as it is.
 */
public class ActivityPresenter extends BasePresenter<ActivityPresenter.MarketView> {

    /** The view that shows the entrance (ActivityFragment). */
    public interface MarketView {
        void bindMarket(GetMarketRsp rsp, VideoData videoData);
    }

    /**
     * The request takes JSON in "data" (category_id, vc_id, vid). The path is not known from any
     * caller or response: it follows the api/<area>/<verb>/ pattern of the other APIs and must be
     * confirmed against the server.
     */
    public interface MarketApi {
        @FormUrlEncoded
        @POST("api/market/get/")
        Observable<RealRsp<GetMarketRsp>> getMarket(@Field("data") String data);
    }

    public void requestMarket(final VideoData videoData) {
        if (videoData == null) {
            return;
        }
        JSONObject req = new JSONObject();
        try {
            req.put("category_id", videoData.getCategoryId());
            req.put("vc_id", videoData.getVc_id());
            req.put("vid", videoData.getVid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDisposable(Speedy.get().appendObservalApi(MarketApi.class)
                .getMarket(req.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp != null && rsp.data != null && getView() != null) {
                        getView().bindMarket(rsp.data, videoData);
                    }
                }, Throwable::printStackTrace));
    }
}
