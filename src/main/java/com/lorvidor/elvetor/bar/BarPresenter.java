/*
 * Runs each bar-page request off the main thread and answers the attached BarView on the main
 * thread. Every list request goes through list(), which turns the server's array into a list the
 * view may change and turns any failure into an empty list. follow and loadTopics report failures
 * to onLoadError instead. search gathers the search service's typed arrays into a new
 * SearchResultHolder and hands the rows over only when the stream completes. attach must come
 * before any request, because every answer calls the stored view.
 */
package com.lorvidor.elvetor.bar;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.arouter.RouterHelper;
import com.lorvidor.elvetor.bar.api.BarSearchService;
import com.lorvidor.elvetor.bar.network.api.BarApi;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.feed.model.FeedItem;
import com.lorvidor.elvetor.network.bar.BarReq;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ChatGroupData;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bar pages' presenter: asks the server for the bar lists, joins and searches, and hands each
 * answer to the attached view (an empty list when a request fails).
 */
public class BarPresenter implements SearchPresenter {
    /**
     * Set only by attach and read inside every answer callback.
     */
    private BarView view;

    @Override
    public void attach(BarView view, Context context) {
        this.view = view;
    }

    /**
     * Each request asks Speedy for the BarApi again; this class keeps no instance of it.
     */
    private static BarApi api() {
        return Speedy.get().appendObservalApi(BarApi.class);
    }

    /**
     * Every list body is a BarReq with no keyword, turned into JSON; page(20, 10), for example,
     * asks for 10 rows starting at offset 20.
     */
    private static String page(int offset, int size) {
        return new Gson().toJson(new BarReq(offset, size, null));
    }

    private static Observable<List<CategoryData>> list(Observable<RealRsp<CategoryData[]>> request) {
        // A null data array becomes an empty list, and a present one is copied into an ArrayList.
        // The second map only widens the element type to List, and onErrorReturnItem replaces any
        // failure with one empty list, so a view cannot tell a failed page from an empty one.
        return request.map(rsp -> rsp.data == null ? new ArrayList<CategoryData>()
                        : new ArrayList<>(Arrays.asList(rsp.data)))
                .<List<CategoryData>>map(rows -> rows)
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void follow(int categoryId, boolean follow) {
        JsonObject data = new JsonObject();
        data.addProperty("category_id", categoryId);
        data.addProperty("follow", follow);
        // On success the view gets the id and state that were asked for, not values read from the
        // response.
        api().follow(data.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> view.onFollowChanged(categoryId, follow), error -> view.onLoadError(error.getMessage()));
    }

    @Override
    public void loadHot(int offset, int size) {
        // loadHot and loadPage call the same endpoint; only the callback differs, onRefreshed for
        // the first page and onLoadedMore for later ones.
        list(api().hotBars(page(offset, size))).subscribe(items -> view.onRefreshed(items));
    }

    @Override
    public void loadPage(int offset, int size) {
        list(api().hotBars(page(offset, size))).subscribe(items -> view.onLoadedMore(items));
    }

    @Override
    public void loadNew(int offset, int size) {
        // New bars are also answered through onLoadedMore, and loadSecondaryPage sends its
        // arguments straight here.
        list(api().newBars(page(offset, size))).subscribe(items -> view.onLoadedMore(items));
    }

    @Override
    public void loadSecondaryPage(int offset, int size) {
        loadNew(offset, size);
    }

    @Override
    public void loadJoined() {
        // The body asks for offset 0 and size 0.
        list(api().joinedBars(page(0, 0))).subscribe(items -> view.showResults(items));
    }

    @Override
    public void loadGuess(int size) {
        list(api().guessBars(page(0, size))).subscribe(items -> view.onGuessLoaded(items));
    }

    @Override
    public void loadHotSearch() {
        // Asks for the first five hot searches and answers them through onGuessEmpty.
        list(api().hotSearch(page(0, 5))).subscribe(items -> view.onGuessEmpty(items));
    }

    /** The program's bar search (BarSearchService): the bars and the others as rows, the topics apart. */
    @Override
    public void search(String keyword) {
        // showLoading comes first. hideLoading follows on either error or completion, and an Rx
        // stream ends with only one of the two.
        view.showLoading();
        // A new holder on each call keeps the rows of an earlier search out of this one's answer.
        SearchResultHolder results = new SearchResultHolder();
        ((BarSearchService) RouterHelper.getService("/bar/service/search")).search(keyword)
                .subscribe(rows -> add(results, rows), error -> {
                    view.hideLoading();
                    view.onLoadError(error.getMessage());
                }, () -> {
                    view.hideLoading();
                    view.onSplitData(results.getCategoryList(), results.getTopicList());
                });
    }

    /** Each answer is one typed array, as BarSearchActivity reads them. */
    private static void add(SearchResultHolder results, Object[] rows) {
        // Rows keep the order in which the typed arrays arrive, and an array of any other type is
        // skipped.
        if (rows instanceof CategoryData[]) {
            results.addCategories((CategoryData[]) rows);
        } else if (rows instanceof LoginRsp[]) {
            results.addUsers((LoginRsp[]) rows);
        } else if (rows instanceof ChatGroupData[]) {
            results.addChatGroups((ChatGroupData[]) rows);
        } else if (rows instanceof FeedItem[]) {
            results.addFeedItems((FeedItem[]) rows);
        }
    }

    @Override
    public void loadTopics() {
        // Asks for 50 topics, and rsp.data is handed to the view as received.
        api().topics(page(0, 50))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> view.onTopicsLoaded(rsp.data), error -> view.onLoadError(error.getMessage()));
    }
}
