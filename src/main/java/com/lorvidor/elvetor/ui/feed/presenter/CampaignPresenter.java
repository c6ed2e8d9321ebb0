package com.lorvidor.elvetor.ui.feed.presenter;

import com.lorvidor.elvetor.libs.feed.pojo.GetMarketRep;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks for the activity entrance of a feed category and hands a reply to the view, which keeps it
 * only for the category still in front. Failures and empty replies change nothing.
 */
public class CampaignPresenter extends BasePresenter<CampaignPresenter.CampaignView> {

    /** The view that shows the entrance (CampaignFragment). */
    public interface CampaignView {
        void onMarketReceived(GetMarketRep rep);
    }

    /**
     * The same request as ActivityPresenter's, for a whole category (only category_id is sent).
     * The path must be confirmed against the server.
     */
    public interface CategoryMarketApi {
        @FormUrlEncoded
        @POST("api/market/get/")
        Observable<RealRsp<GetMarketRep>> getCategoryMarket(@Field("data") String data);
    }

    public void loadMarket(long categoryId) {
        JSONObject req = new JSONObject();
        try {
            req.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDisposable(Speedy.get().appendObservalApi(CategoryMarketApi.class)
                .getCategoryMarket(req.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp != null && rsp.data != null && getView() != null) {
                        getView().onMarketReceived(rsp.data);
                    }
                }, Throwable::printStackTrace));
    }
}
