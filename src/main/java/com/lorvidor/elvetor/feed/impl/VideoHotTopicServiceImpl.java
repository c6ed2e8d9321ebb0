/*
 * Backs the hot-topic panel by forwarding show, dismiss, rank-position and ready calls to a weakly
 * held topic view. It also opens the search bar route with the current video's context and, for vc
 * routes, the cached topic list. init must run first: it subscribes to cloud-config changes and
 * the EventBus, builds the network client whose recovery re-requests the topic list, and sets the
 * static preferences onTitleClicked writes to. The half-screen background is taken from memory,
 * then from a file under files/vc, then downloaded and saved as PNG, and every path that gets an
 * image posts HotTopicChangedEvent.
 */
package com.lorvidor.elvetor.feed.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.eventbus.TopicRefreshEvent;
import com.lorvidor.elvetor.feed.api.VideoHotTopicApi;
import com.lorvidor.elvetor.feed.api.VideoHotTopicService;
import com.lorvidor.elvetor.feed.model.VideoHotTopicList;
import com.lorvidor.elvetor.feed.view.VideoHotTopicView;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.presenter.VcRankConfig;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.cloud.Cloud;
import com.zalretor.cloud.annnotation.CloudChange;
import com.zalretor.cloud.bean.CloudChangeBean;
import com.zalretor.square.network.SquareNetworkClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/feed/service/video/hot/topic")
public class VideoHotTopicServiceImpl implements VideoHotTopicService {

    /**
     * Example: with cacheTime 1,000,000 and now 1,600,000 the change is 600,000 ms, within
     * 900,000, so the held list is reused; at now 2,000,000 it is refetched. Math.abs makes a
     * clock set back within the window count as fresh too.
     */
    private static final long CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(15);

    private Context appContext;
    /**
     * Weak, so the service does not keep the view alive; every forwarding method checks for a
     * cleared reference and then does nothing.
     */
    private WeakReference<VideoHotTopicView> viewRef;
    private VideoHotTopicList topicList;
    private long cacheTime;
    private SquareNetworkClient squareNetwork;
    /**
     * Zero until openSearchBar first navigates; getStartTime reports this value.
     */
    private long lastOpenTime;
    private String bgFileName;
    /**
     * Together with bgFileName, this identifies the background already in memory; both are written
     * only on the main thread.
     */
    private Drawable bgDrawable;

    @Override
    public void init(Context context) {
        // 订阅云控变化
        Cloud.get().subscribe(this);
        // greenrobot EventBus throws if an already registered object registers again, so init must
        // run only once per instance.
        EventBus.getDefault().register(this);
        appContext = context.getApplicationContext();
        squareNetwork = new SquareNetworkClient(context, new SquareNetworkClient.SquareNetworkListener() {
            @Override
            public void onNetworkError(int code) {

            }

            @Override
            public void onNetworkLost() {

            }

            @Override
            public void onNetworkRecovered(int code) {
                // On reconnect the list is reloaded unless one under fifteen minutes old is held.
                // The emitted value is dropped because handleTopicList has already stored it, and
                // failures only go to logDebug.
                loadTopicList(false).subscribe(list -> { }, throwable -> logDebug("loadTopicList failed " + throwable));
            }
        });

        // settingsPrefs is static, so the first init fills it for every instance; onTitleClicked
        // needs it set before it writes.
        if (settingsPrefs == null) {
            settingsPrefs = AppContextHolder.getContext().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        }
    }

    @Subscribe
    public void onTopicRefreshEvent(TopicRefreshEvent event) {
        // With no live view the refresh event is dropped.
        if (viewRef == null || viewRef.get() == null) {
            return;
        }

        viewRef.get().refreshTopic(event.getData());
    }

    @CloudChange(keys = {"vc_rank_show", "vc_rank_half_bg"})
    public void onCloudChanged(CloudChangeBean changeBean) {
        // Only keys present in the change map are acted on; a bean with no map changes nothing.
        if (changeBean.getChanges() == null) {
            return;
        }
        if (changeBean.getChanges().containsKey("vc_rank_show")) {
            if (viewRef != null && viewRef.get() != null) {
                VideoHotTopicView topicView = viewRef.get();
                // When the rank is enabled, the view runs loadData(true) and then h() on its
                // result. When the rank is disabled, a view not already showing is shown with the
                // same false flag showTopicPage would pass as isClosable.
                if (VcRankConfig.isRankShowEnabled()) {
                    topicView.loadData(true).h();
                } else if (!topicView.isShowing()) {
                    topicView.show(false);
                }
            }
        }
        if (changeBean.getChanges().containsKey("vc_rank_half_bg")) {
            // A new URL with the same file name hits the in-memory check in loadBackground and
            // only re-posts the event.
            loadBackground();
        }
    }

    @Override
    public boolean isTopicShowing() {
        return viewRef != null && viewRef.get() != null && viewRef.get().isShowing();
    }

    @Override
    public void dismissTopicView() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().dismiss();
        }
    }

    @Override
    public void afterTopicReady(Runnable task) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().runAfterReady(task);
        } else if (task != null) {
            task.run();
        }
    }


    @Override
    public void showTopicPage(boolean isClosable) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().show(isClosable);
        }
    }

    @Override
    public void setRankPosition(int position) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setRankPosition(position);
        }
    }

    @Override
    public void onTitleClicked(String style, boolean showingVc) {
        // apply updates memory at once and writes to disk in the background; a click while the vc
        // page is not showing leaves any earlier true value as it is.
        if (showingVc) {
            // 点过vc page title
            settingsPrefs.edit().putBoolean("vc_title_clicked", true).apply();
        }
        // An open panel is dismissed before the search bar opens over it.
        if (viewRef != null && viewRef.get() != null && viewRef.get().isShowing()) {
            viewRef.get().dismiss();
        }
        openSearchBar(style);
    }

    public void openSearchBar(String style) {
        // Rapid repeat taps return before logging, so they neither log list_show nor move
        // lastOpenTime.
        if (ClickUtil.isFastClick()) {
            return;
        }

        VideoData videoData = FeedDataStore.getInstance().getCurrentVideo();
        logTopicShow(style, videoData);
        Postcard postcard = ARouter.getInstance().build("/search/bar");

        // Example: style bar_title_text on a channel video gives false, so the category id and vid
        // are sent instead of the topic list; style more gives true for any video.
        boolean toVcRank = VcUtils.isVcVideo(videoData) || "more".equals(style);
        postcard.withBoolean("to_vc_rank", toVcRank);
        // If no list has loaded yet, this extra is left out.
        if (topicList != null && toVcRank) {
            postcard.withParcelable("topic_list", topicList);
        }
        if (!toVcRank && videoData != null) {
            postcard.withInt("category_id", videoData.getCategoryId());
            postcard.withLong("vid", videoData.getVid());
        }
        postcard.withString("from", "home");
        lastOpenTime = System.currentTimeMillis();
        postcard.navigation();
    }

    @Override
    public long getStartTime() {
        return lastOpenTime;
    }

    public Observable<VideoHotTopicList> loadTopicList(boolean reload) {
        if (!reload) {
            long now = System.currentTimeMillis();
            long change = now - cacheTime;
            if (topicList != null && Math.abs(change) <= CACHE_DURATION_MS) {
                return Observable.just(topicList);
            }
        }

        final JSONObject object = new JSONObject();
        try {
            // The request body is {"length":50}; the JSONException fallback returns a fresh empty
            // list and leaves the cache untouched.
            object.put("length", 50);
        } catch (JSONException e) {
            return Observable.just(new VideoHotTopicList());
        }
        return Speedy.get().appendObservalApi(VideoHotTopicApi.class)
                .getTopicList(object.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<RealRsp, ObservableSource<? extends VideoHotTopicList>>) rsp -> handleTopicList(rsp));
    }

    private Observable handleTopicList(RealRsp rsp) throws Exception {
        // A missing reply or missing data yields EMPTY without touching the cache; any non-null
        // data is cached, even a list with no entries.
        if (rsp == null || rsp.data == null) {
            return Observable.just(VideoHotTopicList.EMPTY);
        }

        topicList = (VideoHotTopicList) rsp.data;
        cacheTime = System.currentTimeMillis();
        return Observable.just(rsp.data);
    }

    private static SharedPreferences settingsPrefs;

    // 加载半屏榜单背景图，优先使用本地文件
    public void loadBackground() {
        String url = VcRankConfig.getHalfBgUrl();
        // With no URL or no file name, the current background stays and no event is posted.
        if (TextUtils.isEmpty(url)) {
            logDebug("loadResource, vc_rank_half_bg is null");
            return;
        }

        // Example: a URL ending in images/bg_1.png gives bg_1.png, with any query string kept in
        // the name; a URL ending in a slash, or with no slash at all, yields an empty name.
        String fileName = parseFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        // When an image with the same name is already decoded, nothing is reloaded and listeners
        // are only told again.
        if (fileName.equals(bgFileName) && bgDrawable != null) {
            logDebug("loadResource, cache hit");
            postBackgroundChanged();
            return;
        }

        File resourceDir = getResourceDir();
        // mkdir creates only the last level under the app files directory; if vc cannot be made,
        // the image is loaded without saving.
        if (!resourceDir.exists() && !resourceDir.mkdir()) {
            logDebug("loadResource, mkdir failed");
            loadBackgroundFromUrl(url);
            return;
        }

        logDebug("loadResource, vc_rank_half_bg " + url);
        logDebug("loadResource, resourceDir " + resourceDir + " fileName " + fileName);
        File resourceFile = new File(resourceDir, fileName);
        // An existing file is used without checking its content.
        if (resourceFile.exists()) {
            logDebug("loadResource, resource already exist");
            loadBackgroundFromFile(resourceFile);
            return;
        }

        // Below the 10 MiB margin the image is loaded into memory only and no file is written.
        if (hasEnoughSpace(resourceDir)) {
            downloadBackground(url, resourceFile);
        } else {
            loadBackgroundFromUrl(url);
        }
    }

    private void postBackgroundChanged() {
        EventBus.getDefault().post(new HotTopicChangedEvent());
    }

    private File getResourceDir() {
        return new File(appContext.getFilesDir(), "vc");
    }

    private String parseFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int pos = url.lastIndexOf('/');
        if (pos == -1) {
            return "";
        }
        return url.substring(pos + 1);
    }

    private boolean hasEnoughSpace(File resourceDir) {
        logDebug("isDirWritable, usableSpace " + resourceDir.getUsableSpace());
        // 10 * 1024 * 1024 is 10,485,760 bytes; the int product fits easily and is widened to
        // compare with the long usable space.
        return resourceDir.getUsableSpace() > 10 * 1024 * 1024;
    }

    private void loadBackgroundFromUrl(String url) {
        logDebug("loadResource from url " + url);
        final SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Glide calls onResourceReady on the main thread, so these fields are set there.
                bgDrawable = resource;
                bgFileName = parseFileName(url);
                logDebug("loadResource from url " + url + " DONE");
                postBackgroundChanged();
            }
        };
        // With the application context, the request follows the app's lifetime rather than any
        // Activity's.
        Glide.with(appContext).load(url).into(target);
    }

    private void loadBackgroundFromFile(File file) {
        logDebug("loadResource from file " + file);
        final SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                bgDrawable = resource;
                // This name matches parseFileName of the URL the file was saved under, so the next
                // loadBackground can hit the memory check.
                bgFileName = file.getName();
                logDebug("loadResource from file " + file + " DONE");
                postBackgroundChanged();
            }
        };
        Glide.with(appContext).load(Uri.fromFile(file)).into(target);
    }

    private void downloadBackground(String url, File file) {
        logDebug("loadResource from url " + url + ", save to file " + file);
        final SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Saving runs on TaskExecutor; bgDrawable and bgFileName are set on the main
                // thread before the event is posted.
                TaskExecutor.getInstance().execute(() -> saveToFile(resource, file, url));
            }

            // Runs on the TaskExecutor thread; the event is posted afterwards even when
            // saveBackground skipped a drawable that is not a BitmapDrawable.
            private void saveToFile(Drawable drawable, File file, String url) {
                saveBackground(drawable, file);
                logDebug("loadResource from url " + url + ", save to file " + file + " DONE");
                AndroidSchedulers.mainThread().scheduleDirect(() -> postBackgroundChanged());
            }
        };
        Glide.with(appContext).load(url).into(target);
    }

    private void saveBackground(Drawable drawable, File file) {
        // Only a BitmapDrawable has a Bitmap to write; any other drawable is neither kept in
        // memory nor saved.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        final String fileName = file.getName();
        // Scheduled before the write, so the image is usable in memory even if saving the file
        // fails.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            bgDrawable = drawable;
            bgFileName = fileName;
        });
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        writeBitmapToFile(bitmapDrawable.getBitmap(), file);
    }

    private void writeBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            FileUtil2.makeDirs(file.getParent(), false);
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored. A failed write makes compress
            // answer false rather than throw.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                // A partial file is removed so that loadBackground will not later find it and load
                // it as complete.
                file.delete();
            }
        } catch (Exception e) {
            // 保存失败时忽略
            file.delete();
        } finally {
            // Closing runs whether or not the write succeeded.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }

    private void logDebug(String msg) {
    }

    private void logTopicShow(String type, VideoData videoData) {
        // A type outside the three cases logs an empty style.
        String style = "";
        Map<String, Object> map = new HashMap<>();

        boolean vc = VcUtils.isVcVideo(videoData);
        // 是否为vc 模式 1为vc 0 为channel
        map.put("vc", vc ? "1" : "0");
        // Example: bar_title_icon on a vc video logs vc_icon_click, and on a channel video logs
        // channel_icon_click.
        switch (type) {
            case "more":
                // 更多vc
                style = "half_page_more";
                break;
            case "bar_title_text":
                style = vc ? "vc_title_click" : "channel_title_click";
                break;
            case "bar_title_icon":
                style = vc ? "vc_icon_click" : "channel_icon_click";
                break;
            default:
                break;
        }
        map.put("style", style);
        // 如果是vc模式，记录vc id
        if (vc || "more".equals(type)) {
            // A more click on a channel video also logs vc_id while vc stays "0"; with no current
            // video, neither id is logged.
            if (videoData != null) {
                map.put("vc_id", videoData.getVc_id());
            }
        } else {
            if (videoData != null) {
                map.put("category_id", videoData.getCategoryId());
                map.put("vid", videoData.getVid());
            }
        }
        // Logged as list_show, with vc or channel as the second argument, following the same flag
        // as the map entry vc.
        EventLogger.getInstance().logEvent("list_show", vc ? "vc" : "channel", map);
    }
}
