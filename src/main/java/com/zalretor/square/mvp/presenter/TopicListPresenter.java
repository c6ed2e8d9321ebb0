/*
 * Pages the topic list through SquareApi.getTopicList, sending the cursor previousId as
 * "previous_id". A refresh sends "" to start from the top. The loading flag makes a call return at
 * once while a request is out, and both callbacks reset it on the main thread. Each page goes to
 * the TopicListViewImpl from BasePresenter with a hasMore flag.
 */
package com.zalretor.square.mvp.presenter;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.square.mvp.view.TopicListViewImpl;
import com.zalretor.square.network.api.SquareApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the topic list a page at a time, each page after the last topic id of the one before; a
 * refresh starts again. One request at a time.
 */
public class TopicListPresenter extends BasePresenter<TopicListViewImpl> {

    /**
     * "" means the first page; it is replaced only when an answer carries a non-null previous_id,
     * so an answer without one keeps the old cursor.
     */
    private String previousId = "";
    /**
     * Set just before subscribing and cleared in both the success and the error callback.
     */
    private boolean loading;

    public void loadTopics(final boolean refresh) {
        if (loading) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // Example: with previousId "57", loadTopics(true) sends {"previous_id":""} and
            // loadTopics(false) sends {"previous_id":"57"}.
            body.put("previous_id", refresh ? "" : previousId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = true;
        addDisposable(Speedy.get().appendObservalApi(SquareApi.class).getTopicList(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    loading = false;
                    if (rsp.data != null && rsp.data.getPrevious_id() != null) {
                        previousId = rsp.data.getPrevious_id();
                    }
                    if (mView != null) {
                        // hasMore is true only for has_more == 1; a missing data block or has_more
                        // 0 makes the view stop loading more.
                        boolean hasMore = rsp.data != null && rsp.data.getHas_more() == 1;
                        mView.showTopics(rsp.data == null ? null : rsp.data.getItems(), refresh, hasMore);
                    }
                }, e -> {
                    // The cursor is unchanged on error, so the next call asks for the same page
                    // again.
                    loading = false;
                    if (mView != null) {
                        mView.onRefreshError();
                    }
                }));
    }
}
