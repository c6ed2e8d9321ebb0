/*
 * Fetches config from the server by level and stores it only when the response differs from the
 * cached copy of the last one. On a change it clears that level's stored data, saves the raw
 * response as the new cache, saves every entry through Cloud, and, for level 1 only, tells
 * listeners on the main thread which keys changed. A main-looper Handler drives repeated level-1
 * polling. A shared CompositeDisposable collects these subscriptions and the stores' own, so
 * clear() stops both network work and polling.
 */
package com.zalretor.cloud.fetch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.cloud.Cloud;
import com.zalretor.cloud.bean.CloudChangeBean;
import com.zalretor.cloud.bean.FetchBean;
import com.zalretor.cloud.config.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * description: 获取配置的管理类，负责数据的保存和回调
 *
 */
public class CloudFetchManager {

    private Gson gson = new Gson();
    /**
     * Poll interval in seconds; the constructor replaces the default with the stored value.
     */
    private int intervalTime = 60;
    private int pollMsg = 8;

    /**
     * Written on the io thread inside fetchCloudData and read later on the main thread when the
     * change is sent.
     */
    private List<String> changeKeys;

    public CloudFetchManager() {
        intervalTime = Cloud.get().getInt("level_config_circie_time", 60);
    }

    /**
     * Bound to the main looper, whichever thread first builds this manager (the live config's
     * worker saves from a background thread). Each poll message
     * fetches level 1 and schedules the next one, so polling runs until clear() removes the
     * messages.
     */
    private Handler weakHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == pollMsg) {
                CloudFetchManager.get().fetchCloudData(Config.FIRST_LEVEL_PARAMS);
                // The next poll is scheduled right after the asynchronous fetch starts, so the
                // interval runs from one start to the next, not from one completion.
                sendDelayMessage();
            }
        }
    };
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private CloudApi cloudApi = Speedy.get().appendObservalApi(CloudApi.class);

    /**
     * Enum holder: the singleton is built once, when get() first touches INSTANCE.
     */
    private enum Instance {
        INSTANCE;

        private CloudFetchManager singleton = new CloudFetchManager();

        private CloudFetchManager getInstance() {
            return singleton;
        }
    }

    public static CloudFetchManager get() {
        return Instance.INSTANCE.getInstance();
    }

    /**
     * description: 立即拉取一次, 之后每过固定时间后再次拉取
     *
     * @return: void
     */
    public void polling() {
        if (weakHandler != null) {
            // Each handled message schedules its own successor, so calling this twice starts two
            // independent poll cycles.
            weakHandler.sendEmptyMessage(pollMsg);
        }
    }

    private void sendDelayMessage() {
        if (weakHandler != null) {
            // A stored value of 0 or less falls back to 60 seconds, giving a 60000 ms delay.
            if (intervalTime <= 0) {
                intervalTime = 60;
            }
            weakHandler.sendEmptyMessageDelayed(pollMsg, intervalTime * 1000);
        }
    }

    /**
     * description: 主动获取配置, 一级参数和二级参数
     *
     * @param level 1 = 一级参数  2 = 二级参数
     * @return: void
     */
    public void fetchCloudData(final int level) {
        final String json = gson.toJson(new FetchBean(level));
        // Level 1 both uses the high cache key and triggers change notification; any other level
        // uses the normal key and notifies nobody.
        final boolean notifyChange = level == Config.FIRST_LEVEL_PARAMS;
        optionData(json)
                .flatMap(new Function<RealRsp<Object>, ObservableSource<String[]>>() {
                    @Override
                    public ObservableSource<String[]> apply(RealRsp<Object> objectRealRsp) throws Exception {
                        // Only a JSON object (parsed by Gson into a LinkedTreeMap) is processed;
                        // any other payload is treated as unchanged.
                        if (objectRealRsp != null && objectRealRsp.data instanceof LinkedTreeMap) {
                            String cacheKey = notifyChange ? "request_cache_high_key" : "request_cache_normal_key";
                            boolean isDataChange = isDataChange((LinkedTreeMap) objectRealRsp.data, cacheKey);
                            if (isDataChange) {
                                if (notifyChange) {
                                    // Computed before clearData and save because getChangeKeys
                                    // compares against the values still stored; afterwards every
                                    // key would match.
                                    changeKeys = getChangeKeys((LinkedTreeMap) objectRealRsp.data);
                                }
                                // Order matters: the level is wiped, the new cache string is
                                // recorded, then saveAllData writes the entries and its emitted
                                // keys feed the subscriber below.
                                Cloud.get().clearData(notifyChange);
                                Cloud.get().save(cacheKey, objectRealRsp.data.toString());
                                return Cloud.get().saveAllData((LinkedTreeMap) objectRealRsp.data, notifyChange);
                            }
                        }
                        return Observable.just(null);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String[]>() {
                    @Override
                    public void accept(String[] strings) throws Exception {
                        // Skips notification when nothing was saved or the level was 2.
                        if (strings == null || !notifyChange) {
                            return;
                        }
                        Cloud.get().sendChange(new CloudChangeBean(), changeKeys);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped, so a failed request leaves stored data as it was, and
                    // polling continues because rescheduling happens in the handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Lists keys whose new value does not equal the stored string (missing keys compare against
     * ""). Keys present locally but absent from the response are not listed.
     */
    private List<String> getChangeKeys(LinkedTreeMap map) {
        List<String> keys = new ArrayList<>();
        for (String key : (Set<String>) map.keySet()) {
            String oldValue = Cloud.get().getString(key, "");
            if (!map.get(key).equals(oldValue)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * True on first run, when no cached string exists, or when the map's toString text differs
     * from the cached text.
     */
    private boolean isDataChange(LinkedTreeMap map, String key) {
        String original = Cloud.get().get(key, String.class);
        String newKey = map.toString();
        return !newKey.equals(original);
    }


    /**
     * Registers the subscription so clear() can cancel the request.
     */
    private Observable<RealRsp<Object>> optionData(String bodyJson) {
        return cloudApi.fetchCloudData(bodyJson)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        CloudFetchManager.this.addCompositeDisposable(disposable);
                    }
                });

    }

    /**
     * Public so the store implementations can register their save subscriptions too.
     */
    public void addCompositeDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    public void clear() {
        if (compositeDisposable != null) {
            // A disposed CompositeDisposable disposes anything added afterwards, so fetches
            // started after clear() are cancelled as they subscribe.
            compositeDisposable.dispose();
        }
        if (weakHandler != null) {
            // A null token removes every pending poll message.
            weakHandler.removeCallbacksAndMessages(null);
        }
    }
}
