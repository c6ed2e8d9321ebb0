/*
 * Loads the remembered search category from the "SETTING" preferences and subscribes to Cloud
 * config. It also starts downloading the configured banner image and re-downloads it when the
 * banner key changes. search chains four remote queries into one stream that is delivered on the
 * main thread. init must run before any other method, because it sets the context and prefs that
 * the others read. The remembered category lives in memory and preferences: setLastCategory writes
 * both, while applyFeed changes only the in-memory value.
 */
package com.lorvidor.elvetor.bar.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.bar.api.BarSearchService;
import com.lorvidor.elvetor.bar.network.api.BarApi;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.feed.model.FeedItem;
import com.lorvidor.elvetor.feed.model.FeedResult;
import com.lorvidor.elvetor.feed.model.TopicList;
import com.lorvidor.elvetor.network.bar.BarReq;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ChatGroupData;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.cloud.Cloud;
import com.zalretor.cloud.annnotation.CloudChange;
import com.zalretor.cloud.bean.CloudChangeBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@Route(path = "/bar/service/search")
public class BarSearchServiceImpl implements BarSearchService {
    private Context context;
    private String lastCategory;
    private boolean lastCategoryIsTopic;
    private SharedPreferences prefs;
    /**
     * Banner image URL from Cloud config; empty means no banner. The same value starts the
     * download and locates the downloaded file.
     */
    private String bannerBg;
    private TopicList topics;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        // If nothing is stored, this falls back to the default-category string resource, the same
        // string that isCustomCategory compares against.
        lastCategory = prefs.getString("bar_search_last_category",
                context.getString(R.string.bar_search_default_category));
        lastCategoryIsTopic = prefs.getBoolean("bar_search_last_category_is_topic", false);
        // Registers this object for its @CloudChange callback, so onCloudChanged receives banner
        // key updates.
        Cloud.get().subscribe(this);
        refreshBanner();
    }

    /**
     * An empty config value leaves bannerBg empty, which skips the download and makes
     * getBannerFile return null.
     */
    private void refreshBanner() {
        bannerBg = readBannerBg();
        if (!TextUtils.isEmpty(bannerBg)) {
            cacheBanner(bannerBg);
        }
    }

    /**
     * The "bar_search" directory and the URL must match what getBannerFile passes to
     * FileDownloader.getFile, or the cached file will not be found.
     */
    private void cacheBanner(String imageUrl) {
        FileDownloader.with(context)
                .url(imageUrl)
                .dir("bar_search")
                .start();
    }

    @Override
    public File getBannerFile() {
        if (TextUtils.isEmpty(bannerBg)) {
            return null;
        }
        return FileDownloader.getFile(context, "bar_search", bannerBg);
    }

    private String readBannerBg() {
        return Cloud.get()
                .getString("bar_search_banner_bg", "");
    }

    /**
     * Re-reads the banner only when the change map exists and contains the banner key; other
     * change events are ignored.
     */
    @CloudChange(keys = {"bar_search_banner_bg"})
    public void onCloudChanged(CloudChangeBean changeBean) {
        if (changeBean.getChanges() == null) {
            return;
        }
        if (!changeBean.getChanges().containsKey("bar_search_banner_bg")) {
            return;
        }
        refreshBanner();
    }

    @Override
    public Observable<Object[]> search(final String key) {
        // concat subscribes to each request only after the previous one completes, so arrays
        // arrive as categories, chat groups, users, feeds. An error in any request ends the
        // stream, and the later requests never run. Each typed array is also an Object[], which is
        // why the element type is Object[].
        return Observable.concat(
                fetchCategories(key),
                fetchChatGroups(key),
                fetchLoginUsers(key),
                fetchFeedItems(key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    private Observable<CategoryData[]> fetchCategories(String key) {
        return Speedy.get()
                .appendObservalApi(BarApi.class)
                .searchCategories(new Gson().toJson(new BarReq(0, 5, key)))
                .map(BarSearchServiceImpl::extractCategories);
    }

    /**
     * Unwraps the response payload; under RxJava 2, a null data field makes map signal an error,
     * which ends the whole search stream.
     */
    private static CategoryData[] extractCategories(RealRsp<CategoryData[]> realRsp) throws Exception {
        return realRsp.data;
    }

    private Observable<ChatGroupData[]> fetchChatGroups(String key) {
        return Speedy.get()
                .appendObservalApi(BarApi.class)
                .searchChatGroups(new Gson().toJson(new BarReq(0, 2, key)))
                .map(BarSearchServiceImpl::extractChatGroups);
    }

    private static ChatGroupData[] extractChatGroups(RealRsp<ChatGroupData[]> realRsp) throws Exception {
        return realRsp.data;
    }

    private Observable<LoginRsp[]> fetchLoginUsers(String key) {
        return Speedy.get()
                .appendObservalApi(BarApi.class)
                .searchUsers(new Gson().toJson(new BarReq(0, 2, key)))
                .map(BarSearchServiceImpl::extractLoginUsers);
    }

    private static LoginRsp[] extractLoginUsers(RealRsp<LoginRsp[]> realRsp) throws Exception {
        return realRsp.data;
    }

    private Observable<FeedItem[]> fetchFeedItems(String key) {
        return Speedy.get()
                .appendObservalApi(BarApi.class)
                .searchFeeds(new Gson().toJson(new BarReq(0, 30, key)))
                .map(BarSearchServiceImpl::extractFeedItems);
    }

    private static FeedItem[] extractFeedItems(RealRsp<FeedItem[]> realRsp) throws Exception {
        return realRsp.data;
    }

    @Override
    public boolean isCustomCategory(String category) {
        // Any value other than the default string counts as custom, including null, since
        // TextUtils.equals(null, "x") is false.
        return !TextUtils.equals(category, context.getString(R.string.bar_search_default_category));
    }

    @Override
    public String getLastCategory() {
        return lastCategory;
    }

    @Override
    public void applyFeed(FeedResult result) {
        // A null result or an empty or null item list leaves lastCategory unchanged.
        if (result == null || result.getItems() == null || result.getItems().isEmpty()) {
            return;
        }
        FeedItem item = null;
        if (result.getItems().size() == 1) {
            item = result.getItems().get(0);
        } else {
            // Math.random() is in [0, 1), so the index lands in 0..size-1; for example, size 3 and
            // random 0.7 give 2.1, truncated to index 2.
            int index = (int) (Math.random() * result.getItems().size());
            if (index >= 0 && index < result.getItems().size()) {
                item = result.getItems().get(index);
            }
        }
        if (item != null) {
            // Only the in-memory value changes here; unlike setLastCategory, the choice is not
            // written to preferences, so it is lost when the service is recreated.
            lastCategory = item.getTitle();
        }
    }

    @Override
    public void setLastCategory(String category) {
        lastCategory = category;
        // apply() writes asynchronously; the in-memory field is already updated, so
        // getLastCategory sees the new value at once.
        prefs.edit().putString("bar_search_last_category", category).apply();
    }

    @Override
    public void saveTopics(TopicList topics) {
        this.topics = topics;
    }
}
