/*
 * Connects an ad SDK to this app by filling each of the SDK's static `instance` slots with an
 * adapter that forwards to app services: preferences, MMKV, Glide, EventBus, the video player,
 * scheme routing and the download manager. `init` registers everything once, and `startAdSdk`
 * separately runs `AdInitializer.DEFAULT` once. Some adapters reach the application context later
 * through `AdEnvironment.instance`, so the environment adapter is registered first. A few adapters
 * fill their backing objects lazily on first use and then keep them. The view-holder factories
 * pick a container class from the feed's current immersive and auto-play mode flags each time they
 * are called.
 */
package com.baidu.haokan.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.fc.devkit.DeviceCapability;
import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.devkit.network.AdDns;
import com.baidu.fc.devkit.network.CookieJarFactory;
import com.baidu.fc.devkit.network.NetworkConfig;
import com.baidu.fc.sdk.AdAnimator;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadCache2;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdInitializer;
import com.baidu.fc.sdk.AdNotificationManager;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AppState;
import com.baidu.fc.sdk.BitmapCallback;
import com.baidu.fc.sdk.ClickHandlerFactory;
import com.baidu.fc.sdk.ConfirmDialogHelper;
import com.baidu.fc.sdk.DeviceInfoProvider;
import com.baidu.fc.sdk.DownloadItem;
import com.baidu.fc.sdk.DownloadListener2;
import com.baidu.fc.sdk.DownloadManager2;
import com.baidu.fc.sdk.DownloadManagerProvider;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.Holder;
import com.baidu.fc.sdk.Holder2;
import com.baidu.fc.sdk.ImageLoadOptions;
import com.baidu.fc.sdk.Initializer;
import com.baidu.fc.sdk.KeyValueStore;
import com.baidu.fc.sdk.LayoutConfig;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.LoadState;
import com.baidu.fc.sdk.PlayerState;
import com.baidu.fc.sdk.PositionProvider;
import com.baidu.fc.sdk.ReadyChecker;
import com.baidu.fc.sdk.RendererProvider;
import com.baidu.fc.sdk.TemplateResolver;
import com.baidu.fc.sdk.TextStyler;
import com.baidu.fc.sdk.TimeStore;
import com.baidu.fc.sdk.ViewCreatorProvider;
import com.baidu.fc.sdk.ViewProvider;
import com.baidu.fc.sdk.Visibility;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.fc.sdk.download.DownloadLauncher;
import com.baidu.fc.sdk.download.LaunchController;
import com.baidu.fc.sdk.mini.AdFeedMiniImageView;
import com.baidu.fc.sdk.download2.AdDownloadListener;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.detail.AdMiniVideoDetailView;
import com.baidu.haokan.ad.detail.AdNewMiniVideoDetailView;
import com.baidu.haokan.ad.dislike.DislikePopupHelper;
import com.baidu.haokan.ad.entity.AdEmptyOrderFollowUp;
import com.baidu.haokan.ad.image.AdBlurTransformation;
import com.baidu.haokan.ad.image.DrawableBackgroundTarget;
import com.baidu.haokan.ad.image.ScaleTypeBitmapTarget;
import com.baidu.haokan.ad.image.ScaleTypeImageTarget;
import com.baidu.haokan.ad.screen.AdScreenScale;
import com.baidu.haokan.ad.service.AdAppState;
import com.baidu.haokan.ad.device.OrientationManager;
import com.baidu.haokan.ad.topview.ui.TopViewImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdCommentVideoView;
import com.baidu.haokan.ad.video.AdFeedSoftVideoNewView;
import com.baidu.haokan.ad.video.AdFeedSoftVideoView;
import com.baidu.haokan.ad.video.AdFeedVerticalVideoView;
import com.baidu.haokan.ad.video.AdFeedVerticalVideoViewNew;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainerV4Plus;
import com.baidu.haokan.ad.video.AdImmersiveMiniCollectionContainer;
import com.baidu.haokan.ad.video.AdImmersiveMiniVideoContainer;
import com.baidu.haokan.ad.video.AdImmersiveShortVideoContainer;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.downloader.HaokanDownloader;
import com.baidu.haokan.app.feature.deviceid.OaidManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.external.kpi.download.HttpHelper2;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.NetUtils;
import com.baidu.haokan.net.dns.RotatingDns;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.SchemeRouter;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.spswitch.R;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;

import common.cookie.HaokanCookieStore;
import common.device.CuidHelper;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

/**
 * Static holder for the bootstrap entry points. Every adapter is a nested class that `init`
 * creates once and stores in its SDK slot, so each slot keeps one adapter object for the life of
 * the process.
 */
public class AdSdkBootstrap {
    /**
     * Guard for `startAdSdk`. It is separate from `sInited`, and nothing here makes `startAdSdk`
     * wait for `init`, so callers must keep that order themselves.
     */
    public static boolean hasStarted;

    /**
     * Guard for `init`. It is a plain static field, so the once-only promise holds for calls made
     * from one thread.
     */
    public static boolean sInited;

    /**
     * Parsed once when the class loads. The field is public and writable, so `getBaseUrl` returns
     * whatever value was last assigned.
     */
    public static HttpUrl apiBaseUrl = HttpUrl.parse("https://video.example");

    public static HttpUrl getBaseUrl() {
        return apiBaseUrl;
    }

    /**
     * Registers every adapter. The flag is set before any registration, so if a constructor below
     * throws, a later call returns at once and the slots after the failure stay unset.
     */
    public static void init(Context context) {
        if (sInited) {
            return;
        }
        sInited = true;
        // Registered first because the Glide, font, location and notification adapters call
        // `AdEnvironment.instance.get().getContext()` and get the context stored here.
        AdEnvironment.instance.set(new AppInfoProvider(context));
        AdDns.instance.set(new DnsLookup());
        com.baidu.fc.sdk.ImageLoader.instance.set(new ImageLoader());
        com.baidu.fc.sdk.ToastPresenter.instance.set(new ToastPresenter());
        DownloadManagerProvider.instance.set(new DownloaderProvider());
        PositionProvider.instance.set(new PlayerPositionProvider());
        CookieJarFactory.instance.set(new CookieJarProvider());
        LayoutConfig.sInstance.set(new ScreenSizeProvider());
        TextStyler.instance.set(new FontApplier());
        TemplateResolver.instance.set(new ApiUrlProvider());
        AdAnimator.instance.set(new DislikeHandler());
        Holder2.instance.set(new EmptyAdCallback());
        ListenerRegistry.instance.set(new AdEventBus());
        Holder.instance.set(new EmptyAdSdkCallback());
        PlayerState.instance.set(new FeedConfigProvider());
        ViewProvider.instance.set(new FeedContainerFactory());
        DeviceInfoProvider.instance.set(new LocationParamProvider());
        TimeStore.instance.set(new AdKeyValueStore());
        KeyValueStore.instance.set(new AdMmkvStore());
        Visibility.instance.set(SessionConfig.getInstance());
        ConfirmDialogHelper.instance.set(new DoubleChoiceDialogProvider());
        // The only adapter built directly from the `context` argument. The others get the context
        // through the environment slot or at call time.
        LaunchController.instance.set(new DownloadLauncher(context));
        NetworkConfig.instance.set(new EmptyNetworkConfig());
        ViewCreatorProvider.instance.set(new SoftContainerFactory());
        AppState.instance.set(new AdAppState());
        ReadyChecker.instance.set(new DownloadApkSwitch());
        AdDownloadListener.instance.set(new DownloadListenerBridge());
        // Relies on the `AdEventBus` registered just above. Moving this call before that line
        // would leave it using whatever the registry slot held before. Events posted through
        // `notifyEvent` reach this listener through the EventBus subscriber, and it reacts only to
        // the index channel-switch code.
        ListenerRegistry.instance.get().addListener(new ListenerRegistry.Listener() {
            @Override
            public void onEvent(int eventCode, Object object) {
                if (eventCode == IndexFrameRouter.EVENT_INDEX_CHANNEL_SWITCH) {
                    ItemExposeManager.getInstance().restoreToDefaultScrollListener();
                }
            }
        });
        // These last five slots do not depend on the ones above, and none of them is read during
        // `init`.
        RendererProvider.instance.set(new AdContainerFactory());
        ClickHandlerFactory.instance.set(new AdViewFactory());
        Initializer.instance.set(new VideoPlayerStarter());
        DownloadListener2.instance.set(new AdDownloadCallback());
        LoadState.instance.set(new FeedUiFlagsProvider());
    }

    /**
     * Does nothing on API 25 and below. Otherwise it replays stored finished downloads through
     * `onReset` on the registered `DownloadListener2`, which is `AdDownloadCallback` once `init`
     * has run. The null check covers a call made before `init`.
     */
    public static void restoreFinishedDownloads() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
        {
            return;
        }
        if (DownloadListener2.instance.get() != null)
        {
            DownloadListener2.instance.get().onReset();
        }
    }

    /**
     * Only unbinds the `OrientationManager` singleton and does not read the context.
     */
    public static void unbindAdService(Context context) {
        OrientationManager.getInstance().unbind();
    }

    /**
     * The flag is set before the SDK initializer runs, so an exception inside
     * `AdInitializer.DEFAULT.init` is not retried on a later call.
     */
    public static void startAdSdk(Context context) {
        if (hasStarted) {
            return;
        }
        hasStarted = true;
        AdInitializer.DEFAULT.init(context);
    }

    /**
     * Feeds the SDK its request endpoint. `resolveUrl` does not read `urlTemplate`: it always
     * returns the new API base with the `addpfeed` command parameter appended. `getCacheKey`
     * returns the plain API base.
     */
    private static final class ApiUrlProvider
            implements TemplateResolver {

        @Override
        public String resolveUrl(String urlTemplate) {
            return HttpHelper2.appendCmdParam(ApiConstant.getNewApiBase(), "addpfeed");
        }

        @Override
        public String getCacheKey() {

            return ApiConstant.getApiBase();
        }


    }

    /**
     * Width and feed height come from `ViewUtils`, while height comes from `ScreenManager`. The
     * two sources are read on every call and are not cached here.
     */
    private static final class ScreenSizeProvider
            implements LayoutConfig {
        @Override
        public int getFeedItemHeight() {
            return ViewUtils.getFeedItemHeight();
        }

        @Override
        public int getWindowWidth() {
            return ViewUtils.getWindowWidth();
        }

        @Override
        public int getWindowHeight() {
            return ScreenManager.get().getScreenHeight();
        }
    }

    private static final class ToastPresenter
            implements com.baidu.fc.sdk.ToastPresenter {
        @Override
        public void showToastMessage(int resId) {
            MToast.showToastMessage(resId);

        }
    }

    /**
     * On Wi-Fi, resolution goes through the app's `RotatingDns`; on any other network it goes to
     * the system resolver. An `UnknownHostException` from either one reaches the caller.
     */
    private static final class DnsLookup
            implements AdDns {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            if (NetUtils.isWifiConnected()) {
                return RotatingDns.getInstance().lookup(host);
            }
            return AdDns.Default.SYSTEM.lookup(host);
        }
    }

    /**
     * A placeholder that replaces itself. On the first call it sees itself (or null) in the slot,
     * stores the `HkVideoManager` singleton there and delegates to it. Later SDK calls go straight
     * to the player. Because the stored player is not a `PlayerPositionProvider`, the delegation
     * on the next line cannot loop back here.
     */
    private static final class PlayerPositionProvider
            implements PositionProvider {
        @Override
        public long getCurrentPosition() {
            // Swap this bootstrap placeholder for the real player once it is available.
            if (PositionProvider.instance.get() == null
                    || PositionProvider.instance.get() instanceof PlayerPositionProvider) {
                PositionProvider.instance.set(HkVideoManager.getInstance());
            }
            return PositionProvider.instance.get().getCurrentPosition();
        }
    }

    /**
     * Fills the SDK's `DownloadManager2` slot with the app's downloader singleton on first
     * request, then returns whatever the slot holds. A value set there elsewhere is kept as it is.
     */
    private static final class DownloaderProvider
            implements DownloadManagerProvider {
        @Override
        public DownloadManager2 getDownloader() {
            if (DownloadManager2.instance.get() == null) {
                DownloadManager2.instance.set(com.baidu.haokan.app.feature.downloader.DownloadManager2.getInstance());
            }
            return DownloadManager2.instance.get();
        }
    }

    /**
     * The private constructor means only this outer class creates it, in `init`.
     */
    static final class CookieJarProvider
            implements CookieJarFactory {
        private CookieJarProvider() {
        }

        @Override
        public CookieJar cookieJar() {
            // A new `HaokanCookieStore` is built for each `cookieJar()` call. The returned OkHttp
            // jar forwards both directions to that one store, so cookies saved from a response are
            // read back for later requests made through the same jar.
            HaokanCookieStore cookieStore = new HaokanCookieStore();
            return new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                    cookieStore.saveFromResponse(httpUrl, list);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                    return cookieStore.loadForRequest(httpUrl);
                }
            };
        }
    }

    /**
     * Applies the app's downloaded font to SDK text views. It returns without changing the view
     * when the view is null, when font use is turned off, or when no typeface has been loaded yet.
     */
    private static final class FontApplier
            implements TextStyler {
        @Override
        public void setTextStyle(TextView tv, boolean isBlod) {
            if (tv == null) {
                return;
            }
            if (!FontsNetLoader.canUseFonts) {
                return;
            }
            Typeface typeface = FontsNetLoader.getInstance(AdEnvironment.instance.get().getContext()).getTypeface();
            if (typeface == null) {
                return;
            }
            // `isBlod` picks bold or normal weight. The letter spacing of 0.06 em is set only from
            // API 21, because `setLetterSpacing` exists only from that level.
            tv.setTypeface(typeface, isBlod ? Typeface.BOLD : Typeface.NORMAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tv.setLetterSpacing(0.06f);
            }
        }
    }

    /**
     * Adds no members, so every method of `Holder` it exposes must be an interface default.
     */
    private static final class EmptyAdSdkCallback
            implements Holder {
    }

    /**
     * Stores SDK values in the `nad` MMKV space. Encoding accepts any object, and decoding returns
     * whatever boxed value `MMKVHelper` yields for a missing key.
     */
    public static final class AdMmkvStore
            implements KeyValueStore {
        @Override
        public void encode(String key, Object value) {
            MMKVHelper.getInstance().encode("nad", key, value);
        }

        @Override
        public Integer decodeInt(String key) {
            return MMKVHelper.getInstance().decodeInt("nad", key);
        }

        @Override
        public Boolean decodeBoolean(String key) {
            return MMKVHelper.getInstance().decodeBoolean("nad", key);
        }

        @Override
        public Long decodeLong(String key) {
            return MMKVHelper.getInstance().decodeLong("nad", key);
        }
    }

    /**
     * Timestamp and flag storage backed by `PrefsCache`. On a read, any value still only in the
     * older `PreferenceUtils2` store is copied over. The older copy is left in place, and the
     * migration happens at most once per key, because after the first copy `containsKey` is true.
     */
    private static final class AdKeyValueStore
            implements TimeStore {
        @Override
        public long get(String table, long timestamp) {
            // Migrate a value from the old preferences on first access.
            if (!PrefsCache.containsKey("nad", table) && PreferenceUtils2.contains(table)) {
                PrefsCache.putLong("nad", table, PreferenceUtils2.getLong(table, timestamp));
            }
            return PrefsCache.getLong("nad", table, timestamp);
        }

        @Override
        public void put(String table, long timestamp) {
            PrefsCache.putLong("nad", table, timestamp);
        }

        /**
         * Unlike `get`, the space is the `table` argument and the key is `json`. During migration
         * the old value is read with a default of false. On the final read, `flag` is the default,
         * which matters only when neither store holds the key.
         */
        @Override
        public boolean checkFlag(String table, String json, boolean flag) {
            if (!PrefsCache.containsKey(table, json) &&
                    PreferenceUtils2.contains(json)) {
                PrefsCache.putBoolean(table, json, PreferenceUtils2.getBoolean(json, false));
            }
            return PrefsCache.getBoolean(table, json, flag);
        }
    }

    /**
     * Implements the SDK listener registry on top of the default EventBus. `notifyEvent` posts an
     * event, the nested subscriber receives it and fans it out to every registered listener.
     */
    public static final class AdEventBus
            implements ListenerRegistry {
        public EventBus eventBus;

        public AdEventSubscriber eventSubscriber;

        /**
         * Private, so only `init` constructs it. Each construction registers a new subscriber with
         * the process-wide default bus.
         */
        private AdEventBus() {
            eventBus = EventBus.getDefault();
            eventSubscriber = new AdEventSubscriber();
            eventBus.register(eventSubscriber);
        }

        @Override
        public void addListener(ListenerRegistry.Listener listener) {
            // Locks on the class object, the same lock that dispatch holds. An add or remove from
            // another thread therefore waits until a running dispatch finishes. Java locks are
            // re-entrant, so a listener may add or remove listeners from inside `onEvent` on the
            // same thread.
            synchronized (AdEventBus.class) {
                AdEventSubscriber.getListeners(eventSubscriber).add(listener);
            }
        }

        @Override
        public void removeListener(ListenerRegistry.Listener listener) {
            synchronized (AdEventBus.class) {
                AdEventSubscriber.getListeners(eventSubscriber).remove(listener);
            }
        }

        @Override
        public void notifyEvent(int code, Object data) {
            // The listener code travels boxed in `obj1`, the payload in the event's object field,
            // and 13001 tags the event type. Any other `TabParamBuilder` subscriber on the default
            // bus also receives this post and has to filter on the type itself.
            eventBus.post(new TabParamBuilder(13001, data).setObj1(code));
        }

        public static final class AdEventSubscriber {
            /**
             * A `CopyOnWriteArrayList`, so each dispatch loop walks a snapshot. A listener added
             * during a dispatch is not called until the next event.
             */
            public List<ListenerRegistry.Listener> listeners;

            public static List<ListenerRegistry.Listener> getListeners(AdEventSubscriber subscriber) {
                return subscriber.listeners;
            }

            public AdEventSubscriber() {
                listeners = new CopyOnWriteArrayList<>();
            }

            @Subscribe
            public void onEventMainThread(TabParamBuilder event) {
                // Other `TabParamBuilder` types are ignored. For type 13001, `obj1` must hold an
                // Integer or the cast throws. `notifyEvent` always satisfies this by boxing its
                // int code.
                if (event.type == 13001) {
                    synchronized (AdEventBus.class) {
                        for (ListenerRegistry.Listener item : listeners) {
                            item.onEvent((Integer) event.obj1, event.obj);
                        }
                    }
                }
            }
        }



    }

    private static final class EmptyAdCallback
            implements Holder2 {
    }

    /**
     * Both SDK entry points open the same dislike popup. `showAnimation` passes the ad, mode 0, no
     * cancel action and the caller's module flag. `showTransition` passes no ad, mode 1, the
     * caller's cancel action and false.
     */
    private static final class DislikeHandler
            implements AdAnimator {
        @Override
        public void showAnimation(Context context, View view, AdBaseModel ad,

                Runnable onDislike, boolean isShowRedBookModule) {
            DislikePopupHelper.showDislikePopup(view, context,
                    null, ad, onDislike, null, 0, isShowRedBookModule);
        }

        @Override
        public void showTransition(Context context, View view,
                                   Runnable onDislike, Runnable onCancel) {
            DislikePopupHelper.showDislikePopup(view, context,
                    null, null, onDislike, onCancel, 1, false);
        }
    }

    private static final class EmptyNetworkConfig
            implements NetworkConfig {

        /** The debug setting "ad_server_host" (the default preferences), when set, serves every ad request. */
        @Override
        public String serverOverride() {
            String host = PreferenceUtils2.getString("ad_server_host", "");
            // An unset or empty preference becomes null instead of an empty string.
            return TextUtils.isEmpty(host) ? null : host;
        }
    }

    /**
     * Maps SDK view-type codes to app view holders. Codes not listed return null, so callers must
     * handle a missing holder.
     */
    private static final class FeedContainerFactory
            implements ViewProvider {
        @Override
        public AdViewHolder2<? extends AdBaseModel> createView(int viewType, Context context) {
            AdViewHolder2<? extends AdBaseModel> holder = null;
            switch (viewType) {
                // Example: with the big-screen mode on and mode two active, the short-video
                // container is used. With big screen on and mode A or B active, the V4Plus
                // container is used. With big screen on and neither active, the basic immersive
                // container is used. With big screen off, the auto-play style chooses between the
                // new and the classic feed video view.
                case 1:
                    if (IndexImmersiveMode.isBigScreenEnabled()) {
                        if (IndexImmersiveMode.isModeTwo()) {
                            holder = new AdImmersiveShortVideoContainer(context);
                        } else if (IndexImmersiveMode.isModeAActive()
                                || IndexImmersiveMode.isModeBActive()) {
                            holder = new AdImmersiveFeedContainerV4Plus(context);
                        } else {
                            holder = new AdImmersiveFeedContainer(context);
                        }
                    } else if (AutoPlayHelper.isAutoPlayStyleOn()) {
                        holder = new AdFeedVideoNewView(context);
                    } else {
                        holder = new AdFeedVideoView(context);
                    }
                    break;
                case 17:
                    holder = new AdImmersiveMiniCollectionContainer(context);
                    break;
                case 14:
                    holder = new AdCommentVideoView(context);
                    break;
                case 7:
                    // The choice follows the mini-video preload switch as it reads at creation
                    // time, so holders built earlier keep their class.
                    if (MiniVideoConfig.isPreloadEnabled()) {
                        holder = new AdNewMiniVideoDetailView(context);
                    } else {
                        holder = new AdMiniVideoDetailView(context);
                    }
                    break;
                case 6:
                    holder = new AdFeedMiniImageView(context);
                    break;
                case 16:
                    holder = new TopViewImmersiveFeedContainer(context);
                    break;
                default:
                    break;
            }
            return holder;
        }
    }

    /**
     * Never returns null. Code 16 is checked first and always yields the top-view container. Code
     * 17 gets the collection container only when big-screen mode is on. Example: code 17 with big
     * screen off falls through to a vertical video view, chosen by
     * `AdScreenScale.isLargeScreen()`.
     */
    private static final class AdContainerFactory
            implements RendererProvider {
        @Override
        public AdViewHolder2<? extends AdBaseModel> createRenderer(int viewType, Context context) {
            AdViewHolder2<? extends AdBaseModel> holder;
            if (viewType == 16) {
                holder = new TopViewImmersiveFeedContainer(context);
            } else if (IndexImmersiveMode.isBigScreenEnabled()) {
                if (viewType == 17) {
                    holder = new AdImmersiveMiniCollectionContainer(context);
                } else if (IndexImmersiveMode.isModeTwo()) {
                    holder = new AdImmersiveMiniVideoContainer(context);
                } else {
                    holder = new AdImmersiveFeedContainer(context);
                }
            } else {
                if (AdScreenScale.isLargeScreen()) {
                    holder = new AdFeedVerticalVideoViewNew(context);
                } else {
                    holder = new AdFeedVerticalVideoView(context);
                }
            }
            return holder;
        }
    }

    /**
     * Takes no view type. Big-screen mode takes priority over the auto-play style, the same order
     * `FeedContainerFactory` uses for code 1, but with a single immersive container.
     */
    private static final class SoftContainerFactory
            implements ViewCreatorProvider {
        @Override
        public AdViewHolder2<? extends AdBaseModel> createView(Context context) {
            AdViewHolder2<? extends AdBaseModel> holder;
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                holder = new AdImmersiveFeedContainer(context);
            } else if (AutoPlayHelper.isAutoPlayStyleOn()) {
                holder = new AdFeedSoftVideoNewView(context);
            } else {
                holder = new AdFeedSoftVideoView(context);
            }
            return holder;
        }
    }

    /**
     * Answers the SDK's player-state questions from feed auto-play flags rather than from a
     * player. Only `isMuted` reads the video manager.
     */
    private static final class FeedConfigProvider
            implements PlayerState {
        /**
         * The feed shows its immersive (auto-play) style.
         */
        @Override
        public boolean isFullscreen() {
            return AutoPlayHelper.isAutoPlayStyleOn();
        }

        @Override
        public boolean isCompleted() {
            return AutoPlayHelper.isSpecialAutoPlay();
        }

        @Override
        public boolean isPaused() {
            return AutoPlayHelper.autoPlayPaused;
        }

        @Override
        public boolean isMuted() {
            return HkVideoManager.getInstance().isPlayerMute();
        }

        /**
         * Returns the feed auto-play type code from `AutoPlayHelper`, not an audio level.
         */
        @Override
        public int getVolume() {
            return AutoPlayHelper.getFeedAutoPlayType();
        }
    }

    /**
     * Lazily creates a location parameter builder and refreshes it once it is five minutes old.
     * Both fields are plain instance state shared by every call on the single registered instance.
     */
    private static final class LocationParamProvider
            implements DeviceInfoProvider {
        public LocationParamBuilder locationProvider;

        public long lastLocationTimeMs = 0;

        @Override
        public String getDeviceInfo(Context applicationContext) {

            // The builder is created on the first call only, and that call also starts the
            // five-minute window.
            if (this.locationProvider == null) {
                this.locationProvider = new LocationParamBuilder(applicationContext.getApplicationContext());
                this.lastLocationTimeMs = System.currentTimeMillis();
            }

            String ret = this.locationProvider.getParam(6);
            // An empty location parameter is reported as the literal "0", without the separator
            // suffix.
            if (TextUtils.isEmpty(ret)) {
                return "0";
            }

            String sep = "|qloc2";

            try {

                String encodedSep = URLEncoder.encode(sep, "UTF-8");

                // The value is URL-encoded first, and the encoded separator is appended only if
                // the encoded value does not already end with it. Example: "abc" becomes "abc"
                // plus "%7Cqloc2", because `URLEncoder` turns the pipe into %7C. A raw value that
                // already ended in the pipe-and-tag form is encoded to the same suffix, so it is
                // not doubled.
                ret = URLEncoder.encode(ret, "UTF-8");
                if (!TextUtils.isEmpty(encodedSep) && !ret.endsWith(encodedSep)) {
                    ret = ret + encodedSep;

                }
            } catch (UnsupportedEncodingException e) {
            }

            // Refresh the location provider every five minutes.
            if (System.currentTimeMillis() - this.lastLocationTimeMs
                    >= 5 * 60 * 1000) {
                this.locationProvider = new LocationParamBuilder(applicationContext.getApplicationContext());
                this.locationProvider.getParam(6);
                this.lastLocationTimeMs = System.currentTimeMillis();

            }
            return ret;
        }

        @Override
        public String getLocationJson() {

            // Passes true to the location cache. An empty or null result is replaced by an empty
            // JSON object, so callers always get parseable JSON.
            String ret = LocationCacheManager.getInstance(AdEnvironment.instance.get().getContext()).getLocationJson(true);
            if (TextUtils.isEmpty(ret)) {
                ret = "{}";
            }
            return ret;
        }
    }

    /**
     * Forwards SDK download callbacks to the `InstallTipsManager` singleton.
     * `AdDownloadCallback.onStateChanged` also reaches `onDownloadStatus` here, with a null
     * download.
     */
    public static final class DownloadListenerBridge implements AdDownloadListener {
        public DownloadListenerBridge() {
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            InstallTipsManager.getInstance().setEnabled(isVisible);
        }

        @Override
        public void onDownloadStatus(AdDownload data, int position, String callBackFrom) {
            InstallTipsManager.getInstance().enqueueDownload(data, position, callBackFrom);
        }

        @Override
        public void remove(String callBackFrom) {
            InstallTipsManager.getInstance().remove(callBackFrom);
        }
    }

    /**
     * Reads the app's download-APK preference on every call, so a changed setting takes effect at
     * once.
     */
    public static final class DownloadApkSwitch
            implements ReadyChecker {
        @Override
        public boolean isReady() {

            return Preference.isDownloadApkOn();
        }
    }

    /**
     * Answers the SDK's environment queries. Several SDK getters are filled from app values under
     * other names: the app name returns the OS release, the screen size returns the device model,
     * the IMEI returns the app-life value, and the device model returns the login UID. Any change
     * must keep these pairings, because the SDK reads each field by its getter.
     */
    private static final class AppInfoProvider
            implements AdEnvironment {
        public Context context;

        public String screenKey;

        public AppInfoProvider(Context context) {
            this.context = context;
            screenKey = null;
        }

        @Override
        public Context getContext() {
            return context;
        }

        /**
         * The stored app-life value is taken as seconds and multiplied into milliseconds. The
         * elapsed time is rounded up to whole days. Example: installed 1.2 days ago gives 2, so
         * with `days` 1 the result is true. A non-numeric or null value counts as installed now,
         * giving 0 days and false for any non-negative `days`.
         */
        private boolean isInstalledOverDays(int days) {
            long now = System.currentTimeMillis();
            long installTime;
            try {
                installTime = Long.valueOf(KpiUtils.getAppLifeValue(context)) * 1000;
            } catch (NumberFormatException e) {
                installTime = now;
            }
            double deltaInDay = 1.0 * (now - installTime) / (24 * 60 * 60 * 1000);
            int deltaDaysCeil = (int) Math.ceil(deltaInDay);
            return deltaDaysCeil > days;
        }

        @Override
        public String getAppName() {
            return Build.VERSION.RELEASE;
        }

        @Override
        public String getAppVersion() {
            return VersionInfo.getVersionName(context);
        }

        @Override
        public String getChannelId() {
            return KpiUtils.getSerialId(context);
        }

        @Override
        public String getImei(Context context) {
            return KpiUtils.getAppLifeValue(context);
        }

        @Override
        public String getAndroidId(Context context) {
            return KpiUtils.getAndroidId(context);
        }

        @Override
        public String getOaid(Context context) {
            return OaidManager.getOAID();
        }

        @Override
        public String getDeviceModel() {
            // A null login UID becomes an empty string, so the SDK never sees null here.
            String model = LoginController.getUID();
            if (model == null) {
                return "";
            }
            return model;
        }

        @Override
        public String userAgent() {
            return UserAgentUtils.getUserAgent(context);
        }

        @Override
        public String getOsVersion() {
            // Built lazily with double-checked locking and then cached for this object's life, so
            // later screen or version changes are not reflected. Example: width 1080, height 2340,
            // version V and density 440 give "1080_2340_android_V_440".
            if (screenKey == null) {
                synchronized (this ) {
                    if (screenKey == null) {
                        ScreenManager screenManager = ScreenManager.get();
                        String ua = AppInfoProvider.joinWithSeparator("_",
                                new String[] {
                                        String.valueOf(screenManager.getScreenWidth()),
                                        String.valueOf(screenManager.getScreenHeight()),
                                        "android", getAppVersion(),
                                        String.valueOf(screenManager.getDensityDpi())
                                });
                        screenKey = ua;

                    }
                }
            }
            return screenKey;
        }

        @Override
        public String getScreenSize() {
            return Build.MODEL;
        }

        @Override
        public String getNetworkType() {
            return KpiUtils.getClientId(context);
        }

        @Override
        public String getCarrier() {
            return OaidManager.getOAID();
        }

        @Override
        public String getUserId() {
            return KpiUtils.getAndroidId(context);
        }

        /**
         * Takes the experiment SIDs and turns their dashes into commas. Example: "a-b" becomes
         * "a,b", and null becomes an empty string.
         */
        @Override
        public String getCityCode() {
            String sids = SidManager.getInstance().getSids();
            sids = sids == null ? "" : sids.replace('-', ',');
            return sids;
        }

        @Override
        public String getCuid() {
            return CuidHelper.getCuid(context);
        }

        @Override
        public String getPackageName() {
            return context.getPackageName();

        }

        /**
         * Always marks the bundle as coming from an ad. When an ad is given, it also attaches the
         * relay model for the web landing page and, if present, the ad's JS data. `uri` must not
         * be null, because its host is read unconditionally.
         */
        @Override
        public void handleDeepLink(Context context, Uri uri, AdBaseModel ad, AdEnvironment.Callback callback) {
            Bundle extras = new Bundle();
            extras.putBoolean("scheme_ad_flag", true);
            if (null != ad) {
                extras.putSerializable("scheme_ad_data",
                        AdRelayModel.create(ad, Als.Page.WEBVIEW_LAND));
                if (hasJsData(ad)) {
                    extras.putString("scheme_ad_js_data", ad.mCommon.jsData);
                }
            }

            // Only the "deeplink" host reports back to the callback, through a counter whose type
            // matches the result code. Other hosts go through `SchemeBuilder` with the same
            // extras, and the callback is not invoked.
            if ("deeplink".equals(uri.getHost())) {
                // The deep link opens its app (result 1, the app area) or nothing (0).
                boolean opened = SchemeRouter.route(context, uri, extras, false);
                if (callback != null) {
                    AdEnvironment.Callback.StateCounter counter = new AdEnvironment.Callback.StateCounter();
                    counter.setType(opened ? 1 : 0);
                    callback.onResult(opened ? 1 : 0, counter);
                }
            } else {
                new SchemeBuilder(uri).putExtras(extras).handle(context);
            }
        }

        /**
         * Opens the URL through `SchemeBuilder` with no extras. The `tag` argument does not reach
         * the router.
         */
        @Override
        public void openUrl(Context context, String url, String tag) {
            new SchemeBuilder(url).handle(context);
        }

        private boolean hasJsData(AdBaseModel ad) {
            return ad != null && ad.mCommon != null && !TextUtils.isEmpty(ad.mCommon.jsData);
        }

        @Override
        public String getSessionToken() {
            return HaokanCookieStore.getCookies();
        }

        /**
         * Returns null on API 25 and below, or if any probe throws. Otherwise it joins 11 values
         * with commas, beginning with "v1#-1" because `suid` is fixed at -1. The order is the
         * array order below, so `apkLife2` comes after `prefer` in the output even though it is
         * assigned later.
         */
        @Override
        public String getSessionToken2() {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                return null;
            }
            try {
                int suid, utoken, uid, vtoken, imei, apkLife, apkLife2, imsi, ua, prefer, deviceScore;
                {
                    suid = - 1;
                    utoken = DeviceCapability.getUtoken(context);
                    uid = DeviceCapability.getUid(context);
                    vtoken = DeviceCapability.getVtoken(context);
                    imei = DeviceCapability.getImei(context);
                    apkLife = DeviceCapability.getApkLife();
                    imsi = DeviceCapability.getImsi();
                    ua = DeviceCapability.getUa(context);
                    prefer = DeviceCapability.getPrefer(context);
                    apkLife2 = DeviceCapability.getApkLife2();
                    deviceScore = getDevicePlayScore();
                }

                return TextUtils.join(",",
                        new String[] { "v1#" + suid,
                                String.valueOf(utoken),
                                String.valueOf(uid),
                                String.valueOf(vtoken),
                                String.valueOf(imei),
                                String.valueOf(apkLife),
                                String.valueOf(imsi),
                                String.valueOf(ua),
                                String.valueOf(prefer),
                                String.valueOf(apkLife2),
                                String.valueOf(deviceScore) });
            } catch (Throwable th) {
                return null;
            }
        }

        /**
         * Asks the player library for a device play-quality score for HEVC video, with zero
         * dimensions and no extra options.
         */
        private int getDevicePlayScore() {
            return CyberPlayerManager.getDevicePlayQualityScore(
                    MediaFormat.MIMETYPE_VIDEO_HEVC, 0, 0, 0, null);
        }

        private boolean isInstallDateChanged() {
            return !KpiUtils.getFirstInstallTime(context).equals(KpiUtils.getAppLifeValue(context));
        }

        /**
         * True only while the stored first-install time equals the app-life value and the install
         * is not older than the SDK manager's retry count in days. Example: with a retry count of
         * 3, an install 2.5 days old rounds up to 3, which is not greater than 3, so the result
         * stays true if the two values match.
         */
        @Override
        public boolean isDebug() {
            return !isInstallDateChanged()
                    && !isInstalledOverDays(com.baidu.fc.sdk.AdSdkFacade.getManager().getRetryCount());
        }

        /**
         * Reads the music stream volume and compares it with `RINGER_MODE_SILENT`, which is 0, so
         * the result is true when music volume is zero. A missing audio service or any thrown
         * error gives false.
         */
        @Override
        public boolean isOfflineMode() {
            boolean isMute = false;
            try {
                Context applicationContext = Application.get().getApplicationContext();
                AudioManager am = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    int ringerMode = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        isMute = true;
                    }
                }
            } catch (Throwable t) {
            }
            return isMute;
        }

        @Override
        public void clearSession() {
            WebCookiesUtils.synWebCookies();
        }

        /**
         * Puts the separator only between items. Example: "_" with {"a","b","c"} gives "a_b_c". An
         * empty array gives an empty string, and a null item is appended as the text "null".
         */
        public static String joinWithSeparator(String separator, String[] strings) {
            StringBuilder sb = new StringBuilder();
            String prefix = "";
            for (String item : strings) {
                sb.append(prefix).append(item);
                prefix = separator;
            }
            return sb.toString();
        }

        /**
         * Reports the tablet flag from the registered `AppState`, so `init` must have set that
         * slot before the SDK asks.
         */
        @Override
        public boolean isTestMode() {
            return AppState.instance.get().isTablet();
        }

        /**
         * The same product id that the ad logs send (Als).
         */
        @Override
        public String getProductId() {
            return "25";
        }

        /**
         * Reads the WebView cookie header for the site and splits it on ';'. Each part is trimmed
         * and split at its first '=' only, so a value that contains '=' survives. Example: "A=1;
         * X=2=3" yields "2=3" for X. When the cookie or its name is missing, the result is an
         * empty string.
         */
        @Override
        public String getBaiduId() {
            String cookies = android.webkit.CookieManager.getInstance().getCookie("https://www.baidu.com");
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && "BAIDUID".equals(pair[0])) {
                        return pair[1];
                    }
                }
            }
            return "";
        }

        @Override
        public String getDeviceType() {
            return AppState.instance.get().isTablet() ? "pad" : "phone";
        }

        /**
         * Sent under "apna", the app's package.
         */
        @Override
        public String getSdkVersion() {
            return context.getPackageName();
        }

        @Override
        public String getLanguage() {
            // Returns the default locale's language code at call time, such as "en", so a locale
            // change is reflected on the next call.
            return java.util.Locale.getDefault().getLanguage();
        }
    }

    /**
     * Image requests for the SDK built on Glide. Each request is tied to the application context
     * from the environment slot, so requests are not cancelled by an activity's lifecycle.
     */
    static final class ImageLoader
            implements com.baidu.fc.sdk.ImageLoader {
        private ImageLoader() {
        }

        @Override
        public void loadInto(String url, View view, int blank, int roundRadius) {
            // Center-crops, shows black while loading, then applies the app's blur transform with
            // `blank` and 8. The result is set as the view's background through a target that
            // applies `roundRadius`, with a 300 ms cross-fade.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.black)
                    .transform(new AdBlurTransformation(blank, 8));
            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .load(url)
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .into(new DrawableBackgroundTarget(view, roundRadius));
        }

        @Override
        public void display(String url, ImageView into) {
            // One color serves as the placeholder, as the fallback that Glide uses for a null URL,
            // and as the error image, so the view never stays empty.
            RequestOptions options = new RequestOptions()
                    .placeholder(com.lorvidor.elvetor.R.color.dislike_grid_view_normal)
                    .fallback(com.lorvidor.elvetor.R.color.dislike_grid_view_normal)
                    .error(com.lorvidor.elvetor.R.color.dislike_grid_view_normal);

            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .transition(new BitmapTransitionOptions().crossFade(300))
                    .into(new ScaleTypeBitmapTarget(into));
        }

        @Override
        public void displayCircle(String url, ImageView into) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(com.lorvidor.elvetor.R.drawable.feed_bg);

            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .transition(new BitmapTransitionOptions().crossFade(300))
                    .into(new ScaleTypeImageTarget(into));
        }

        @Override
        public void displayCover(String url, ImageView into) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(com.lorvidor.elvetor.R.drawable.ad_module_icon_default);

            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .transition(new BitmapTransitionOptions().crossFade(300))
                    .into(new ScaleTypeImageTarget(into));
        }

        /**
         * Decodes as a bitmap, which gives a still frame. When the view is present, the size is
         * forced to its measured width and the feed item height, so a view that has not been
         * measured yet passes a width of 0.
         */
        @Override
        public void displayGif(String url, ImageView into) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(com.lorvidor.elvetor.R.drawable.feed_bg);

            if (into != null) {
                options
                        .override(into.getMeasuredWidth(), ViewUtils.getFeedItemHeight());
            }

            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .transition(new BitmapTransitionOptions().crossFade(300))
                    .into(new ScaleTypeImageTarget(into));
        }

        /**
         * Turns on all four corners with the given radius and the small ad placeholder for both
         * the loading and error states, then delegates. Whether it fades in depends on the default
         * of `ImageLoadOptions`.
         */
        @Override
        public void displayRounded(String url, ImageView into, int radius) {
            ImageLoadOptions conf = new ImageLoadOptions();
            conf.setRadius(radius)
                    .setRoundTopLeft(true).setRoundTopRight(true)
                    .setRoundBottomLeft(true).setRoundBottomRight(true)
                    .setPlaceholderResId(com.lorvidor.elvetor.R.drawable.small_ad_place_holder)
                    .setErrorResId(com.lorvidor.elvetor.R.drawable.small_ad_place_holder);
            displayWithOptions(url, into, conf);
        }

        @Override
        public void displayFade(String url, ImageView into) {
            ImageLoaderUtil.displayCircleImage(AdEnvironment.instance.get().getContext(), url, into);

        }

        @Override
        public void displayWithPlaceholder(String url, ImageView into, int radius) {
            // Rounded corners are applied after the center crop, so the radius is measured on the
            // cropped image.
            RequestOptions options = RequestOptions.centerCropTransform()
                    .transform(new RoundedCorners(radius))
                    .placeholder(ImageLoaderUtil.getPlaceHolderRes())
                    .error(ImageLoaderUtil.getPlaceHolderRes());
            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .load(url)
                    .apply(options)
                    .into(into);
        }

        @Override
        public void displayWithOptions(String url, ImageView into, ImageLoadOptions conf) {
            // The corner transform follows the four corner flags in `conf`. The two branches below
            // differ only in the 300 ms cross-fade that `isFadeIn` turns on.
            RoundCornerTransform transform = new RoundCornerTransform(AdEnvironment.instance.get().getContext(), conf.getRadius());
            transform.setCornerFlags(conf.isRoundTopLeft(), conf.isRoundTopRight(), conf.isRoundBottomLeft(),
                    conf.isRoundBottomRight());
            RequestOptions options = RequestOptions.centerCropTransform()
                    .transform(transform)
                    .placeholder(conf.getPlaceholderResId())
                    .error(conf.getError());
            if (conf.isFadeIn()) {
                HaokanGlide.with(AdEnvironment.instance.get().getContext())
                        .load(url)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(300))
                        .into(into);
            } else {
                HaokanGlide.with(AdEnvironment.instance.get().getContext())
                        .load(url)
                        .apply(options)
                        .into(into);
            }

        }

        /**
         * Glide calls the target on the main thread, so `callback` runs there. `callback` must be
         * non-null, because both paths call it without a check.
         */
        @Override
        public void loadBitmap(String url, BitmapCallback callback) {

            RequestOptions options = RequestOptions.centerCropTransform()
                    .placeholder(ImageLoaderUtil.getPlaceHolderRes())
                    .error(ImageLoaderUtil.getPlaceHolderRes());
            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            callback.onBitmapLoaded(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The super call runs before `onFailed`, so the callback runs after
                            // Glide's own handling of the failure.
                            super.onLoadFailed(errorDrawable);
                            callback.onFailed();
                        }
                    });
        }

        /**
         * Same corner and placeholder setup as `displayWithOptions`, but the bitmap is handed to
         * the callback and not to a view.
         */
        @Override
        public void loadBitmapWithOptions(String url, ImageLoadOptions conf, BitmapCallback callback) {
            RoundCornerTransform transform = new RoundCornerTransform(AdEnvironment.instance.get().getContext(), conf.getRadius());
            transform.setCornerFlags(conf.isRoundTopLeft(), conf.isRoundTopRight(), conf.isRoundBottomLeft(),
                    conf.isRoundBottomRight());
            RequestOptions options = RequestOptions.centerCropTransform()
                    .transform(transform)
                    .placeholder(conf.getPlaceholderResId())
                    .error(conf.getError());
            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            callback.onBitmapLoaded(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            callback.onFailed();
                        }
                    });
        }

        @Override
        public void displayBlur(String url, ImageView into) {
            RequestOptions options;
            // The experiment switch chooses between center-inside and fit-center scaling. No blur
            // is applied in either branch.
            if (ExpSwitch.isCenterInsideEnabled()) {
                options = new RequestOptions()
                        .centerInside();
            } else {
                options = new RequestOptions()
                        .fitCenter();
            }

            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .transition(new BitmapTransitionOptions().crossFade(300))
                    .into(into);
        }

        @Override
        public void displayWithCallback(String url, ImageView into, final BitmapCallback callback) {
            // The loaded bitmap is handed only to the callback.
            RequestOptions options = new RequestOptions().centerCrop();
            HaokanGlide.with(AdEnvironment.instance.get().getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .transition(new BitmapTransitionOptions().crossFade(300))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            callback.onBitmapLoaded(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            callback.onFailed();
                        }
                    });
        }

        @Override
        public void clearCache(String url) {
            // Starts a Glide preload of `url`, which fetches it into the cache. Off the main
            // thread, the request is posted to the UI thread and built there.
            if (UiThreadUtils.isMainThread()) {
                HaokanGlide.with(AdEnvironment.instance.get().getContext())
                        .load(url)
                        .preload();
            } else {
                UiThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        HaokanGlide.with(AdEnvironment.instance.get().getContext())
                                .load(url)
                                .preload();
                    }
                });
            }
        }

    }

    /**
     * Wraps the app's two-choice dialog. Either action may be null, and dismissing the dialog runs
     * neither of them.
     */
    static final class DoubleChoiceDialogProvider implements ConfirmDialogHelper {

        private DoubleChoiceDialogProvider() {
        }

        @Override
        public void showConfirm(Context context,
                                String title,
                                String detail,
                                String confirm,
                                String cancel,
                                final Runnable onConfirm,
                                final Runnable onCancel) {
            DialogUtils.showDoubleChoseConfirmDialog(context, title, detail, confirm, cancel, new DialogUtils.OnChoiceDialogListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void doYesClick() {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                }

                @Override
                public void doNoClick() {
                    if (onCancel != null) {
                        onCancel.run();
                    }

                }
            });

        }
    }

    public static final class AdDownloadCallback
            implements DownloadListener2 {


        @Override
        public void onDownloadEvent(AdDownload ad, String from) {
            // Ignores a null download or an empty source. Downloads that are not of the original
            // type are also dropped when their feed id is null or one of the two listed ids.
            if (null != ad && !TextUtils.isEmpty(from)) {

                if (!ad.originalDownloadType
                        && (TextUtils.equals("1598240310851", ad.feedPid)
                        || TextUtils.equals("1599545865854", ad.feedPid)
                        || ad.feedPid == null)) {
                    return;
                }

                // Runs on the app's worker pool. Parallel-download bookkeeping is recorded only
                // when that mode is on, while the notification title is set in every case.
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        if (AppDownloadManager.getInstance().parallelDownloadEnable()) {
                            AppDownloadManager.getInstance().newPunchNumInfo(ad, from);
                        }
                        ad.setNotificationTitle();
                    }
                });
            }
        }


        @Override
        public void onStateChanged(String from, int position, boolean extra) {
            if (TextUtils.isEmpty(from)) {
                return;
            }

            // Forwards the position and source to the registered `AdDownloadListener` with no
            // download object. `DownloadListenerBridge` passes that null on to the install-tips
            // queue.
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    AdDownloadListener listener = AdDownloadListener.instance.get();
                    if (listener != null) {
                        listener.onDownloadStatus(null, position, from);
                    }
                }
            });
        }


        @Override
        public void onStatusChanged(String from, int status) {
            if (TextUtils.isEmpty(from)) {
                return;
            }
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Reloads the persisted finished downloads, newest finished time first, keeping only those
         * whose APK at the stored path is not installed. Each one is copied field by field into a
         * `DownloadItem`, cached by its download key, and kept in the same order for the
         * notification call. Any exception ends the replay with nothing more shown.
         */
        @Override
        public void onReset() {
            try {
                List<AdEmptyOrderFollowUp> items = DataSupport.order("finishedDownloadTime desc").find(AdEmptyOrderFollowUp.class);
                if (items != null && items.size() > 0) {
                    List<DownloadItem> downloads = new ArrayList<>();
                    for (AdEmptyOrderFollowUp item : items) {
                        if (item != null && !ApkUtils.apkIsInstalled(item.getPath())) {
                            DownloadItem download = new DownloadItem.Builder()
                                    .setBusiness(item.getBusiness())
                                    .setFeedPid(item.getFeedPid())
                                    .setPackageName(item.getPackageName())
                                    .setDownloadKey(item.getDownloadKey())
                                    .setFinishedDownloadTime(item.getFinishedDownloadTime())
                                    .setLastShowTime(item.getLastShowTime())
                                    .setShowCount(item.getShowCount())
                                    .setData(item.getData())
                                    .setPath(item.getPath())
                                    .setStatus(item.getStatus())
                                    .setChannel(item.getChannel())
                                    .setNotificationShowCount(item.getNotificationShowCount())
                                    .build();

                            AdDownloadCache2.put(item.getDownloadKey(), download);
                            downloads.add(download);
                        }
                    }

                    if (!AdCollectionUtils.isListEmpty(downloads)) {
                        // Fresco is started on demand, because notifications can be posted before
                        // anything else in the process has set it up.
                        if (!Fresco.hasBeenInitialized()) {
                            Fresco.initialize(AdEnvironment.instance.get().getContext());
                        }
                        AdNotificationManager.getInstance().showNotifications(downloads);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Answers the SDK's load-state questions with feed mode flags: big-screen mode for loading,
     * mode A for failed, mode B for loaded, and mode two for visible. These are the same flags the
     * holder factories read when they choose containers.
     */
    public static class FeedUiFlagsProvider
            implements LoadState {
        @Override
        public boolean isLoading() {

            return IndexImmersiveMode.isBigScreenEnabled();
        }

        @Override
        public boolean isFailed() {
            return IndexImmersiveMode.isModeAActive();
        }

        @Override
        public boolean isLoaded() {
            return IndexImmersiveMode.isModeBActive();
        }

        @Override
        public boolean isVisible() {
            return IndexImmersiveMode.isModeTwo();
        }
    }

    public static final class VideoPlayerStarter implements Initializer {
        @Override
        public void initialize(Context applicationContext) {
            // The picture-in-picture state is cleared only when the ad config switch for it is on.
            // Otherwise this does nothing.
            if (AdConfig.getInstance().isPreventPictureInPictureOn()) {
                PictureInPictureUtils.clear(applicationContext);
            }
        }
    }

    public static final class AdViewFactory implements ClickHandlerFactory {
        @Override
        public BaseHolder buildClickAction(Context context, View view, String source) {
            // Builds a new click holder for each call, bound to the given view and source.
            return new AdPraiseCommentView(context, view, source);
        }
    }
}
