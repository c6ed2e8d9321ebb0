package com.zalretor.square.mvp.presenter;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.square.mvp.view.SquareView;
import com.zalretor.square.network.api.SquareApi;
import com.zalretor.square.network.api.VoiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the square feed a page at a time (a refresh starts again from the first page; one request
 * at a time), and a single post by its id.
 */
public class SquarePresenter extends BasePresenter<SquareView> {

    private int page;
    private volatile boolean loading;

    /** The topic whose posts the feed shows; 0 for all. */
    protected long getFeedTopicId() {
        return 0;
    }

    public synchronized void loadList(final boolean loadLatest) {
        if (loading) {
            return;
        }
        final int wanted = loadLatest ? 0 : page;
        JSONObject body = new JSONObject();
        try {
            body.put("page", wanted);
            body.put("topic_id", getFeedTopicId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = true;
        addDisposable(Speedy.get().appendObservalApi(SquareApi.class).getPostList(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    loading = false;
                    page = wanted + 1;
                    if (mView != null) {
                        boolean hasMore = rsp.data != null && rsp.data.getHas_more() == 1;
                        mView.showList(rsp.data == null ? null : rsp.data.getList(), wanted == 0, hasMore);
                    }
                }, e -> {
                    loading = false;
                    if (mView != null) {
                        mView.showListError();
                    }
                }));
    }

    public void loadPost(long postId) {
        JSONObject body = new JSONObject();
        try {
            body.put("post_id", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDisposable(Speedy.get().appendObservalApi(VoiceApi.class).getPost(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (mView != null) {
                        mView.showPost(rsp.data);
                    }
                }, e -> {
                    if (mView != null) {
                        mView.showMessage("跳转失败，请重试");
                    }
                }));
    }
}
