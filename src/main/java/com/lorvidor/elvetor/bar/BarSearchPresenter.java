/*
 * Answers the bar search results screen through BarSearchView, running each request off the main
 * thread and answering on the main thread. The fields keyword and loaded carry the paging state
 * across calls: setInitialData counts the bars already shown, and searchBars and searchMore send
 * that count as the next offset and add the size of each returned page. searchMore needs an
 * earlier searchBars to set the keyword.
 */
package com.lorvidor.elvetor.bar;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.bar.network.api.BarApi;
import com.lorvidor.elvetor.network.bar.BarReq;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.pip.api.FollowApi;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bar search results' presenter: more result pages for the keyword, the guessed bars, joining
 * a bar and following a user, each answered to the view (a failed page answers an empty list).
 */
public class BarSearchPresenter implements BarSearchContract {
    /**
     * Serves both as the page size sent and as the threshold for offering another page.
     */
    private static final int PAGE_SIZE = 5;
    private BarSearchView view;
    private String keyword;
    /**
     * The offset of the next page: bars given by setInitialData plus every row any page has
     * returned since.
     */
    private int loaded;

    @Override
    public void attach(BarSearchView view, Context context) {
        this.view = view;
    }

    /** The results the screen opened with: the next page starts after their bars. */
    public void setInitialData(List<CategoryData> categories, List<CategoryData> topics) {
        // Only rows with symbol 4 count; initial rows with symbols 4, 4, 2 and 7, for example,
        // give loaded = 2.
        loaded = 0;
        if (categories != null) {
            for (CategoryData category : categories) {
                if (category.getSymbol() == 4) {
                    loaded++;
                }
            }
        }
    }

    private static BarApi api() {
        return Speedy.get().appendObservalApi(BarApi.class);
    }

    private static Observable<List<CategoryData>> list(Observable<RealRsp<CategoryData[]>> request) {
        // A null array becomes an empty list and any failure becomes one empty list, so a failed
        // page adds 0 to loaded.
        return request.map(rsp -> rsp.data == null ? new ArrayList<CategoryData>()
                        : new ArrayList<>(Arrays.asList(rsp.data)))
                .<List<CategoryData>>map(rows -> rows)
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void loadGuessBars(int count) {
        // Offset 0, count rows, no keyword.
        list(api().guessBars(new Gson().toJson(new BarReq(0, count, null))))
                .subscribe(items -> view.onGetGuessBars(items));
    }

    /** The list asks by its page number; the next page starts after the bars already shown. */
    @Override
    public void searchBars(String keyword, int page) {
        // The offset sent is loaded, which grows only when an answer arrives, so two calls made
        // before the first answer both ask for the same offset.
        this.keyword = keyword;
        list(api().searchCategories(new Gson().toJson(new BarReq(loaded, PAGE_SIZE, keyword))))
                .subscribe(items -> {
                    // After a failure loaded is unchanged, so the next call asks for the same page
                    // again.
                    loaded += items.size();
                    view.onGetSearchBars(items, null);
                });
    }

    @Override
    public void searchMore() {
        // keyword is set only by searchBars; before any such call the view gets an empty list with
        // loading more turned off.
        if (keyword == null) {
            view.onGetRecommendBars(new ArrayList<>(), false);
            return;
        }
        list(api().searchCategories(new Gson().toJson(new BarReq(loaded, PAGE_SIZE, keyword))))
                .subscribe(items -> {
                    loaded += items.size();
                    // With loaded = 3, a full answer of 5 rows makes loaded 8 and keeps loading
                    // more on; an answer of 2 rows makes it 10 and turns loading more off.
                    view.onGetRecommendBars(items, items.size() >= PAGE_SIZE);
                });
    }

    @Override
    public void followCategory(int categoryId, boolean follow) {
        JsonObject data = new JsonObject();
        data.addProperty("category_id", categoryId);
        data.addProperty("follow", follow);
        // Success reports the asked id and state back to the view; a failure goes to onLoadError.
        api().follow(data.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> view.onCategoryFollowed(categoryId, follow), error -> view.onLoadError(error.getMessage()));
    }

    /** As the user service follows: the user's uid and the wanted state. */
    @Override
    public void followAuthor(long uid, boolean follow) {
        JsonObject data = new JsonObject();
        data.addProperty("focus_uid", uid);
        data.addProperty("is_follow", follow);
        // Sent through FollowApi rather than BarApi; success reports the asked uid and state.
        Speedy.get().appendObservalApi(FollowApi.class).follow(data.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> view.onAuthorFollowed(uid, follow), error -> view.onLoadError(error.getMessage()));
    }

    @Override
    public void openAuthor(long uid) {
        // The uid travels as a string extra named uid.
        ARouter.getInstance().build("/act/userprofile").withString("uid", String.valueOf(uid)).navigation();
    }
}
