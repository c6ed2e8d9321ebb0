package com.lorvidor.elvetor.ui.feed.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.download.VideoSaveToAlbum;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The video info panel's presenter: the report reasons (then the report page opens on them), the
 * share count of a video, and saving a video to the album.
 */
public class VideoInfoPresenter extends BasePresenter<VideoInfoFragment> {

    public void loadReportItems() {
        addDisposable(Speedy.get().appendObservalApi(ChatApi.class)
                .getReportCategories(new Gson().toJson(new ReportCateGoryReq(2)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    VideoInfoFragment view = getView();
                    if (view != null && rsp != null && rsp.data != null) {
                        view.openReportPage(rsp.data);
                    }
                }, error -> {
                    // No reasons: the report page does not open.
                }));
    }

    /** Tells the server the video was shared. */
    public void reportShare(VideoData videoData) {
        if (videoData == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("vid", videoData.getVid());
        Pip pip = MainApplication.getInstance().getPip();
        pip.enqueue(pip.getApi().postVideoShare(body.toString()), new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> rsp) {
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /** Saves the video's file to the album, with the saver's own progress popup. */
    public void requestVideoDownload(VideoData videoData) {
        VideoInfoFragment view = getView();
        if (videoData == null || view == null || view.getActivity() == null) {
            return;
        }
        new VideoSaveToAlbum(view.getActivity()).startToDownVideo(videoData, videoData.getPlayUrl(), view.getActivity());
    }
}
