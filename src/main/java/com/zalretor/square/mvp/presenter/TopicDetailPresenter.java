package com.zalretor.square.mvp.presenter;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.square.mvp.view.SquareView;
import com.zalretor.square.mvp.view.TopicDetailView;
import com.zalretor.square.network.api.SquareApi;
import com.zalretor.square.network.api.VoiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The topic page's presenter: the topic's feed (the square's, for this topic), its details, and
 * its voices a page at a time.
 */
public class TopicDetailPresenter extends SquarePresenter {

    private long topicId;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getTopicId() {
        return topicId;
    }

    @Override
    protected long getFeedTopicId() {
        return topicId;
    }

    public void setView(SquareView view) {
        attachView(view);
    }

    private TopicDetailView topicView() {
        return mView instanceof TopicDetailView ? (TopicDetailView) mView : null;
    }

    private String topicBody(Integer page) {
        JSONObject body = new JSONObject();
        try {
            body.put("topic_id", topicId);
            if (page != null) {
                body.put("page", page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /** The topic's title, description and images. */
    public void loadData() {
        addDisposable(Speedy.get().appendObservalApi(SquareApi.class).getTopicDetail(topicBody(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (topicView() != null) {
                        topicView().showTopicDetail(rsp.data);
                    }
                }, e -> {
                    if (mView != null) {
                        mView.showMessage("网络异常，请稍后重试");
                    }
                }));
    }

    /** A page of the topic's voices (0 first). */
    public void loadVoiceList(int page) {
        addDisposable(Speedy.get().appendObservalApi(VoiceApi.class).getTopicAudioList(topicBody(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (topicView() != null) {
                        topicView().showVoiceList(rsp.data == null ? null : rsp.data.getItems(), rsp.data);
                    }
                }, e -> {
                    if (topicView() != null) {
                        topicView().showVoiceListError();
                    }
                }));
    }
}
