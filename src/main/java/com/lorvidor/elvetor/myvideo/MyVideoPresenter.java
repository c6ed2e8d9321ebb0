package com.lorvidor.elvetor.myvideo;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.feed.api.MyVideoService;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The my-videos screen's presenter: opens one video by id (through the my-video service, which
 * keeps it while its play url is valid), and deletes a video or a whole topic.
 */
public class MyVideoPresenter extends BasePresenter<MyVideoActivity> {

    public interface DeleteApi {
        @FormUrlEncoded
        @POST("video/delete")
        Observable<RealRsp<Object>> deleteVideo(@Field("data") String data);

        @FormUrlEncoded
        @POST("topic/delete")
        Observable<RealRsp<Object>> deleteTopic(@Field("data") String data);
    }

    public void loadVideo(Long vid, EMConstant.VideoPlaySource playSource) {
        MyVideoService service = (MyVideoService) Router.getService("/feed/service/my/video");
        if (service == null || vid == null) {
            return;
        }
        addDisposable(service.getVideo(vid, playSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(video -> {
                    MyVideoActivity view = getView();
                    if (view != null) {
                        view.showSingleVideo(video);
                    }
                }, error -> {
                    // The screen keeps what it shows.
                }));
    }

    public void deleteVideo(Long vid) {
        JsonObject body = new JsonObject();
        body.addProperty("vid", vid);
        send(Speedy.get().appendObservalApi(DeleteApi.class).deleteVideo(body.toString()));
    }

    public void deleteTopic(String vcId) {
        JsonObject body = new JsonObject();
        body.addProperty("vc_id", vcId);
        send(Speedy.get().appendObservalApi(DeleteApi.class).deleteTopic(body.toString()));
    }

    /** The screen closes at once; the request goes on without it. */
    private static void send(Observable<RealRsp<Object>> request) {
        request.subscribeOn(Schedulers.io()).subscribe(rsp -> { }, error -> { });
    }
}
