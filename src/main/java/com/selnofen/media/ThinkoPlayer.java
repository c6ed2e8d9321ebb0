/*
 * Hosts a RelativeLayout player view that resolves a channel's stream URLs, picks one by urlLevel,
 * and either hands it to a P2pPlayer engine or passes it to the host's EventListener2 as an event.
 * prepareToPlay checks the SDK state and builds a ChannelPlayInfo. It then uses the channel's own
 * URL or requests a URL list over HTTP. The engine and the shared SdkCore request manager both
 * report back through playerEventListener, which drives playChannel and playUrl. Events for the
 * host go through postEvent on PlayerHandler, and statistics go to the shared ReportHelper2. stop
 * clears playback flags, while release also stops the p2p stream, drops queued callbacks and
 * detaches every listener this view installed.
 */
package com.selnofen.media;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qitiancloud.stream.sdk.StreamP2p;
import com.selnofen.AppUtils;
import com.selnofen.SdkMode;
import com.selnofen.Logger;
import com.selnofen.HashUtil;
import com.selnofen.SdkEnvironment;
import com.selnofen.P2pPlayer;
import com.selnofen.ReportHelper2;
import com.selnofen.SdkCore;
import com.selnofen.StreamUrlCallback;
import com.selnofen.HttpClient;
import com.selnofen.ChannelPlayInfo;
import com.selnofen.VideoStream;
import com.selnofen.events.listener.EventListener2;
import com.selnofen.events.model.Event;
import com.selnofen.sdk.player.NativeUtils;
import com.selnofen.types.DChannel;
import com.selnofen.types.SdkConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkoPlayer extends RelativeLayout {
    private static final String TAG = "sdk_player";
    private static final String TAG_SDK = "sdk";
    public static final boolean debugEnabled = SdkEnvironment.debug;
    /**
     * Marker values stored in adViewTag and seekViewTag and passed to reportPlayStart; TYPE_VIP
     * and TYPE_FREE become the tag of the URL event posted by playUrl.
     */
    private final static String TYPE_AD = "ad_view";
    private final static String TYPE_SEEK = "seek_view";
    private final static String TYPE_NONE = "";
    private final static String TYPE_VIP = "vip";
    private final static String TYPE_FREE = "free";
    /**
     * Kept in a field so release can pass the very same object to the ViewTreeObserver removal
     * call.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public Context hostContext;
    public P2pPlayer playerEngine;
    public ReportHelper2 reporter;
    public EventListener2 eventListener;
    /**
     * Read only through isReportEnabled, where it decides whether MESSAGE_START_PROJECT refreshes
     * reporter.videoInfo before playing.
     */
    public boolean autoStartEnabled = true;
    public boolean released = false;
    public String channelId;
    /**
     * Set by playChannel and PlayerHandler: 2 or 3 for p2p streams (3 when the entry has useP2p),
     * 4 when the URL contains "real", 0 otherwise; getCurrentPosition and playP2pUrl act only in
     * states 2 and 3.
     */
    public int playState = 2;
    /**
     * Index into urlList; setUrlLevel does not check it, so playChannel posts an "Index out of
     * bounds" event when it is not below the list size.
     */
    public int urlLevel = 0;
    /**
     * Flat list of candidate streams built by prepareToPlay or onVideoUrlsLoaded; urlLevel selects
     * one entry.
     */
    public ArrayList<VideoStream.StreamUrl> urlList;
    /**
     * Receives an event of type 10 carrying the p2p address, but only when projectStarting is set.
     */
    public EventListener2 upstreamListener;
    public String p2pIp;
    public boolean urlsReady = false;
    /**
     * When true, the next address event from the engine goes to upstreamListener instead of
     * starting playUrl, and the flag is cleared.
     */
    public boolean projectStarting = false;
    /**
     * Makes onVideoUrlsLoaded restart at the current position through playP2pUrl instead of
     * calling playChannel.
     */
    public boolean restartAfterLoad = false;
    public ChannelPlayInfo channelInfo;
    public int errorCount = 0;
    /**
     * Single callback given to both the engine and the request manager, so URL loading results,
     * p2p addresses, statistics and errors all pass through this switch.
     */
    public EventListener2 playerEventListener = new EventListener2() {
        @Override
        public final void onEvent(Event ev) {
            switch (ev.mType) {
                // Type 17 retries playChannel, which returns early unless URLs and channelInfo are
                // ready.
                case 17:
                    playChannel();
                    break;
                case 401:
                case 500:
                case 4042:
                    // These error types are reported with what "-1" and then forwarded unchanged
                    // to the host listener.
                    reportPlayError("-1", ev.mType + "");
                    postEvent(ev);
                    break;
                case 131076:
                    // The engine's retry count goes into the report as p2pcaching_num, and 0 is
                    // used once the engine has been released.
                    int retry;
                    if (playerEngine != null) {
                        retry = playerEngine.retryCount;
                    } else {
                        retry = 0;
                    }
                    if (reporter != null) {
                        Logger.debug("ReportData-sdk-eventid", "stopPlay");
                        Message message = Message.obtain();
                        message.what = 5;
                        Bundle bundle = new Bundle();
                        bundle.putInt("cachingNum", cachingCount);
                        bundle.putInt("p2pcaching_num", retry);
                        bundle.putString("p2p_stat", (String) ev.data);
                        message.setData(bundle);
                        reporter.sendReport(message);
                    }
                    break;
                case 131073:
                    // The address is stored either way, so upstreamListener and a later playUrl
                    // both see the same value.
                    p2pIp = (String) ev.data;
                    if (projectStarting) {
                        projectStarting = false;
                        if (upstreamListener != null) {
                            upstreamListener.onEvent(new Event(10, p2pIp));
                        }
                    } else {
                        playUrl((String) ev.data);
                    }
                    break;
                case 131074:
                    reportP2pConsume((Integer) ev.data);
                    break;
                case 701:
                case 702:
                    postEvent(ev);
                    break;
                case 1048577:
                    // An Integer payload means loading failed, and a list payload means it
                    // succeeded; for example, data 4040 yields "url is null, api failed", while
                    // any other code yields "url is null, data is null".
                    if (ev.data instanceof Integer) {
                        reportPlayError("-1", ev.data + "");
                        String errorMessage = (Integer) ev.data == 4040 ? "url is null, api failed"
                                : "url is null, data is null";
                        postEvent(new Event((int) ev.data, errorMessage));
                    } else {
                        onVideoUrlsLoaded((List<VideoStream>) ev.data);
                    }
                    break;
                case 131075:
                    recordErrorResponse((String) ev.data);
                    break;
                case 4050:
                    // The payload is added to the event type; for example, data 3 gives 4053,
                    // which is reported and posted with ev.mTag as its data.
                    reportPlayError("-1", String.valueOf(ev.mType + (int) ev.data));
                    int err = ev.mType + (int) ev.data;
                    Event evt = new Event(err, ev.mTag);
                    postEvent(evt);
                    break;
                case 1048583:
                    // Forwarded to the host under type 100 with the same payload.
                    postEvent(new Event(100, ev.data));
                    break;
                case 1048584:
                    // The name from this event is used only when prepareToPlay got no channel
                    // name.
                    if (channelInfo != null && TextUtils.isEmpty(channelInfo.name)) {
                        channelInfo.name = (String) ev.data;
                    }
                    break;
            }
        }
    };
    public boolean prepared = false;
    public boolean pendingStart = false;
    /**
     * Distinct response codes collected by recordErrorResponse, in first-seen order.
     */
    public ArrayList<Integer> errorCodes = new ArrayList<>();
    /**
     * Number of error responses seen per address; responses without an "ip" field are counted
     * under the empty-string key.
     */
    public HashMap<String, Integer> ipFailCounts = new HashMap<>();
    public boolean adShowing = false;
    public int pendingSeekTime = -1;
    public int p2pStartPosition = 0;
    public String p2pStartTime;
    public boolean buffering = false;
    public String adViewTag = TYPE_NONE;
    public String seekViewTag = TYPE_NONE;
    public String playStartTime;
    /**
     * Seek time from the last prepareToPlay; a value above 0 makes playUrl report a seek view
     * instead of a plain start.
     */
    public int seekPosition = 0;
    /**
     * Sent with the stop-play report as cachingNum.
     */
    public int cachingCount = 0;
    public String videoType = "vv";
    /**
     * Reset to 0 when PlayerHandler handles MESSAGE_SHOW_PLAY_VIEW after onPrepared.
     */
    public int retryCount;
    /**
     * Cleared by playUrl and set by stop, so release calls stop only when playback has not already
     * been stopped.
     */
    public boolean stopped = false;
    public PlayerHandler handler;

    public ThinkoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostContext = context;
        // The handler must exist before the engine and request manager are wired below, because
        // both receive it.
        handler = new PlayerHandler(this);
        Logger.verbose(TAG, "init");

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // layoutListener already holds this anonymous instance from the constructor, so
                // release can remove the same object.
                if (layoutListener == null) {
                    layoutListener = this;
                }

                // The view and screen sizes are gathered only for debug logging and change no
                // state.
                int videoViewWidth = ThinkoPlayer.this.getWidth();
                int videoViewHeight = ThinkoPlayer.this.getHeight();

                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;

                if (isDebug()) {
                    Logger.verbose(TAG_SDK, "videoViewWidth:" + videoViewWidth + ", videoViewHeight:" + videoViewHeight);
                    Logger.verbose(TAG_SDK, "screenWidth:" + screenWidth + ", screenHeight:" + screenHeight);
                }
            }
        };
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The engine gets this view's listener and handler, so its callbacks land in
        // playerEventListener.
        playerEngine = new P2pPlayer(hostContext);
        playerEngine.listener = playerEventListener;
        playerEngine.handler = handler;
        // If the request manager is not available, the exception is only printed, and reporter
        // stays null until some later code sets it.
        try {
            SdkCore reqManager = com.selnofen.media.SdkEnvironment.getRequestManager();
            reporter = reqManager.reporter;
            reqManager.listener = playerEventListener;
            reqManager.handler = handler;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        // setTranslationZ exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setTranslationZ(0);
        }
    }

    public ThinkoPlayer(Context context) {
        // Both shorter constructors end in the three-argument one, and defStyle is passed as -1.
        this(context, null);
    }

    public ThinkoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The static helpers below let PlayerHandler reach private members of the player it holds.
     */
    private static boolean isDebug() {
        return debugEnabled;
    }

    private static String getPlayerInfo() {
        return buildPlayerInfo();
    }

    private static void triggerPlay(ThinkoPlayer player, String url) {
        player.playUrl(url);
    }

    private static ChannelPlayInfo getChannelInfo(ThinkoPlayer player) {
        return player.channelInfo;
    }

    private static boolean isReportEnabled(ThinkoPlayer player) {
        return player.autoStartEnabled;
    }

    /**
     * Returns 0 unless a p2p state (2 or 3) is active and the engine has not been released; the
     * position itself comes from the engine's static getter.
     */
    public int getCurrentPosition() {
        if (playState == 2 || playState == 3) {
            if (playerEngine != null) {
                return P2pPlayer.getPosition();
            }
            return 0;
        } else {
            return 0;
        }
    }

    public void setMediaType(int mediaType) {
        this.playerEngine.playType = mediaType;
    }

    public void setPlaySpeed(float speed) {
        Logger.info(TAG, "setPlaySpeed:" + speed);
        if (playerEngine != null) {
            P2pPlayer.setPlaySpeed(speed);
        }
    }

    public void setEventListener(EventListener2 listener) {
        this.eventListener = listener;
    }

    /**
     * 0 before any URL list has been built.
     */
    public int getVideoUrlCount() {
        return urlList != null ? urlList.size() : 0;
    }

    public void setUrlLevel(int level) {
        urlLevel = level;
    }

    public int getUrlLevel() {
        return urlLevel;
    }

    /**
     * The error code is 4042 plus the index; for example, index 2 (empty list in playChannel)
     * gives 4044, while 1, 3 and 4 mark an empty server list, an empty selected entry and an empty
     * program URL.
     */
    private void reportUrlError(int errorIndex) {
        int errorCode = 4042 + errorIndex;
        reportPlayError("-1", errorCode + "");
        postEvent(new Event(errorCode, "video url is null, " + errorIndex));
    }

    /**
     * Delivery runs later on the handler's looper, and eventListener is read at run time, so the
     * listener set at that moment receives the event.
     */
    private void postEvent(final Event ev) {
        this.handler.post(new Runnable() {
            public final void run() {
                if (eventListener != null) {
                    eventListener.onEvent(ev);
                }

            }
        });
    }

    /**
     * Channel, channel id and SDK initialization are checked first, and each failure throws
     * IllegalArgumentException before any state changes.
     */
    public void prepareToPlay(DChannel channel, int seekTime) {
        if (channel == null) {
            throw new IllegalArgumentException("channel is null");
        } else if (channel.id <= 0L) {
            throw new IllegalArgumentException("channel.id is null");
        } else if (com.selnofen.media.SdkEnvironment.getAppContext() == null) {
            throw new IllegalArgumentException("The SDK is not initialized");
        } else if (!com.selnofen.media.SdkEnvironment.isInitialized()) {
            throw new IllegalArgumentException("SDK must be initialized at app startup!");
        } else {
            // release nulls the request manager's listener, so preparing again reattaches this
            // view's listener and handler.
            if (com.selnofen.media.SdkEnvironment.getRequestManager().listener == null) {
                Log.i(TAG, "prepareToPlay setlistener");
                com.selnofen.media.SdkEnvironment.getRequestManager().listener = this.playerEventListener;
                com.selnofen.media.SdkEnvironment.getRequestManager().handler = this.handler;
            }

            Log.i(TAG, "prepareToPlay seektime:" + seekTime);
            Log.e(TAG, "prepareToPlay channel:" + channel);
            // The configuration is reloaded before the reporting flag is read; failures from the
            // reporting calls are swallowed so they cannot stop playback.
            com.selnofen.media.SdkEnvironment.loadConfig();
            if (SdkConfig.umengReportEnabled) {
                Logger.debug(TAG_SDK, "umeng report");

                try {
                    SdkMode.startReport(hostContext);
                    SdkMode.reportEvent(hostContext, "play_sdk_xiaomi");
                } catch (Exception ignored) {
                }
            }

            if (playerEngine != null) {
                playerEngine.setSeekTime(seekTime);
            }

            // Seek time goes to the engine and to seekPosition, which later selects the seek-view
            // report in playUrl.
            seekPosition = seekTime;
            prepared = false;
            // With an ad showing, the existing channelInfo and urlList are replayed instead of
            // being rebuilt.
            if (adShowing) {
                playChannel();
            } else {
                urlsReady = false;
                ChannelPlayInfo info = new ChannelPlayInfo();
                info.channelId = channel.id + "";
                // A url_id of 0 is stored as an empty string.
                info.urlId = channel.url_id != 0L ? channel.url_id + "" : "";
                info.name = channel.name;
                info.type = channel.type;
                if (!TextUtils.isEmpty(channel.url)) {
                    // URLs with a "p2p" prefix are kept as the p2p source, and other URLs as the
                    // plain url.
                    if (channel.url.startsWith("p2p")) {
                        info.p2pSourceUrl = channel.url;
                    } else {
                        info.url = channel.url;
                    }
                }

                channelInfo = info;
                info.playerInfo = buildPlayerInfo();
                reporter.videoInfo = this.channelInfo;

                // With no channel URL the list is fetched asynchronously and playback continues in
                // onVideoUrlsLoaded; otherwise a one-entry list is built, so only urlLevel 0
                // passes the range check in playChannel.
                if (TextUtils.isEmpty(channel.url)) {
                    getVideoUrls(info.channelId);
                } else {
                    urlList = new ArrayList<>();
                    VideoStream video = new VideoStream();
                    video.p2pStream = new VideoStream.StreamUrl();
                    video.p2pStream.url = channel.url;
                    urlList.add(video.p2pStream);
                    urlsReady = true;
                    playChannel();
                }
            }
        }
    }

    /**
     * Replays the p2pUrl that playChannel stored on channelInfo, at the given position, and
     * records the start time used by reportP2pConsume.
     */
    private void playP2pUrl(int position) {
        Logger.debug(TAG_SDK, "[getP2pUrl] " + position);
        if (playerEngine != null && (playState == 2 || playState == 3)) {
            playerEngine.play(channelInfo.p2pUrl, "", position);
            p2pStartTime = AppUtils.getTimestamp();
        }
    }

    /**
     * Marks the ad view and reports a start at position 0.
     */
    private void showAdView() {
        adViewTag = TYPE_AD;
        reportPlayStart(adViewTag, 0);
    }

    private void showSeekView() {
        seekViewTag = TYPE_SEEK;
        reportPlayStart(seekViewTag, seekPosition);
    }

    /**
     * Does nothing unless the app context exists, the URLs are ready and channelInfo is set;
     * callers rely on later events to call it again.
     */
    private void playChannel() {
        Log.e(TAG, "[playChannel]");
        if (com.selnofen.media.SdkEnvironment.getAppContext() != null && urlsReady && channelInfo != null) {
            if (!com.selnofen.media.SdkEnvironment.isReady()) {
                Log.e(TAG, "Initialization of SDK is not complete");
                // While the SDK is not ready, this retries every second with no limit; release
                // cancels the retry by clearing the handler.
                handler.postDelayed(() -> playChannel(), 1000);
            } else if (urlList != null && urlList.size() != 0) {
                Log.e(TAG_SDK, "playChannel index:" + urlLevel);
                if (urlLevel >= urlList.size()) {
                    postEvent(new Event(-1, "Index out of bounds"));
                } else {
                    VideoStream.StreamUrl streamUrl = urlList.get(urlLevel);
                    if (streamUrl != null && !TextUtils.isEmpty(streamUrl.url) && playerEngine != null) {
                        String realUrl = streamUrl.url;
                        Logger.debug(TAG, "url:" + realUrl);
                        // urls without a p2p or http scheme are converted by the native helper
                        if (!realUrl.startsWith("p2p") && !realUrl.startsWith("P2P") && !realUrl.startsWith("http") && !realUrl.startsWith("https")) {
                            realUrl = NativeUtils.getInstance().getRealUrl(realUrl);
                            Logger.debug(TAG, "realUrl:" + realUrl);
                        }

                        channelInfo.url = realUrl;
                        reporter.videoInfo = channelInfo;

                        if (realUrl.startsWith("p2p://")) {
                            playState = streamUrl.useP2p ? 3 : 2;
                            channelInfo.p2pUrl = realUrl;
                            playerEngine.play(realUrl, "", p2pStartPosition);
                            p2pStartTime = AppUtils.getTimestamp();
                        } else {
                            // The "real" check looks at the stored URL, not the converted one.
                            if (streamUrl.url.contains("real")) {
                                playState = 4;
                            } else {
                                playState = 0;
                            }

                            playUrl(realUrl);
                        }

                    } else {
                        Logger.verbose(TAG_SDK, "[playChannel] url is null");
                        reportUrlError(3);
                    }
                }
            } else {
                Log.e(TAG, "[playChannel] url is null");
                reportUrlError(2);
            }
        }
    }

    /**
     * Posts the URL event to the host only when the URL is non-empty and the engine reports p2p as
     * started; playStartTime is stamped in every case for the later consume report.
     */
    private void playUrl(String url) {
        Log.e(TAG, "[play]");
        if (debugEnabled) {
            Logger.debug(TAG, "[play] url:" + url);
        }
        stopped = false;

        Log.e(TAG, "[play] p2p start:" + playerEngine.p2pStarted);
        if (!TextUtils.isEmpty(url) && playerEngine.p2pStarted) {
            if (debugEnabled) {
                Logger.debug(TAG, "play url:" + url);
            }
            // The start report prefers the ad view, then the seek view when seekPosition is above
            // 0, then a plain start.
            if (adShowing) {
                showAdView();
            } else if (seekPosition > 0) {
                showSeekView();
            } else {
                reportPlayStart("", 0);
            }
            Log.e(TAG, "[play] type:" + playState);
            Event event = new Event(urlLevel, url);
            // The event type carries urlLevel and the data carries the URL; for example, a stream
            // level of 1080 tags it "vip", while 1000 or below tags it "free".
            event.mTag = urlList.get(urlLevel).level > 1000 ? TYPE_VIP : TYPE_FREE;
            postEvent(event);
        }
        playStartTime = AppUtils.getTimestamp();
    }

    public void stop() {
        Log.e(TAG, "stop");
        // Stop statistics are requested first, while the engine still exists.
        reportStop();
        com.selnofen.media.SdkEnvironment.loadConfig();
        if (SdkConfig.umengReportEnabled) {
            try {
                SdkMode.stopReport(hostContext);
            } catch (Exception ignored) {
            }

        }

        // Clearing urlsReady blocks playChannel until prepareToPlay or a new URL list sets it
        // again.
        adShowing = false;
        prepared = false;
        stopped = true;
        channelId = "";
        urlsReady = false;
    }

    /**
     * Stops playback if needed, stops the p2p stream, cancels queued work, stops the reporter
     * thread and then detaches every listener, leaving playerEngine null.
     */
    public void release() {
        Log.e(TAG, "release");
        if (!stopped) {
            stop();
        }

        if (playerEngine != null) {
            // stop the p2p stream
            Logger.verbose(P2pPlayer.TAG, "stop");
            Logger.verbose(P2pPlayer.TAG, "stop new");
            StreamP2p.get().stopPlay();
            playerEngine.p2pStarted = false;
        }

        // Removes every pending post, including playChannel retries and undelivered host events.
        handler.removeCallbacksAndMessages(null);

        if (reporter != null) {
            reporter.stopThread();
        }

        if (playerEngine != null) {
            playerEngine.listener = null;
        }
        playerEngine = null;

        // Removal needs a live observer; before API 16 the older method name is the only one
        // available.
        if (this.getViewTreeObserver().isAlive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        // The request manager is shared, so its listener is cleared to stop calls into this
        // released view; the next prepareToPlay sets it again.
        try {
            com.selnofen.media.SdkEnvironment.getRequestManager().listener = null;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reports a successful consume and lets PlayerHandler reset retryCount.
     */
    public void onPrepared() {
        Logger.debug(TAG, "onPrepared");
        prepared = true;
        buffering = false;
        reportPlayConsume("1");
        handler.sendEmptyMessage(PlayerHandler.MESSAGE_SHOW_PLAY_VIEW);
    }

    public void onError(int what, int extra) {
        // Extras from 4040 through 4062 inclusive are not reported as play errors; for example,
        // extra 4045 is skipped while extra 3 is reported, and a failed consume is always
        // reported.
        if (extra < 4040 || extra > 4062) {
            reportPlayError(String.valueOf(what), String.valueOf(extra));
        }

        reportPlayConsume("0");
        Log.e(TAG, "onError [what:" + what + ", extra:" + extra + "]");
    }

    /**
     * App information followed by the hash from HashUtil, attached to each ChannelPlayInfo as
     * playerInfo.
     */
    public static String buildPlayerInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(AppUtils.getAppInfo()).append(HashUtil.getHash());
        return sb.toString();
    }

    private void reportPlayStart(String tag, int seekPosition) {
        Log.i(TAG, "playstart view");
        // The URL type comes from the entry currently selected by urlLevel.
        reporter.reportStartPlay(tag, seekPosition, getUrlType());
    }

    private void reportStop() {
        Log.i(TAG, "stop_statistic");
        playerEngine.requestStat();
    }

    private void reportPlayConsume(String status) {
        Logger.debug("sdk-event", "play consume,url_type:" + getUrlType());
        reporter.reportPrepared(status, playStartTime, getUrlType());
    }

    /**
     * The reporter may be null when the request manager was unavailable at construction, so the
     * report is skipped then.
     */
    private void reportPlayError(String what, String extra) {
        Log.i("sdk-event", "play error[what:" + what + ",extra:" + extra + "]");
        if (reporter != null) {
            reporter.reportError(what, extra);
        }

    }

    /**
     * Sends the request asynchronously on OkHttp; StreamUrlCallback receives the request manager,
     * whose listener is this view's playerEventListener, so the result comes back as an event
     * handled in onVideoUrlsLoaded.
     */
    private void getVideoUrls(String channelId) {
        Log.e(TAG, "getVideoUrls");
        try {
            SdkCore reqManager = com.selnofen.media.SdkEnvironment.getRequestManager();
            Log.e("sdk_m", "[getVideoUrl_v1_1]");
            HttpClient httpClient = HttpClient.getInstance(true);
            String url = SdkEnvironment.apiHost + "/cms/sdk/v1.1/stream/provider_playurls?" + reqManager.commonParams + "&stream_id=" + channelId;
            StreamUrlCallback callback = new StreamUrlCallback(reqManager);
            OkHttpClient.Builder builder = httpClient.getClient().newBuilder();
            Request request = new Request.Builder().url(url).get().build();
            builder.build().newCall(request).enqueue(callback);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each VideoStream adds up to four entries in the order p2p, real-p2p, m3u8, real, skipping
     * empty URLs; for example, two streams with only p2p and m3u8 give [p2p1, m3u8 1, p2p2, m3u8
     * 2], and urlLevel indexes this flat order.
     */
    private void onVideoUrlsLoaded(List<VideoStream> streams) {
        Log.e(TAG, "[getVideoUrlsSuccess]");
        // Set even when the list turns out empty, so a later playChannel reaches the empty-list
        // error.
        urlsReady = true;

        if (streams != null && streams.size() > 0) {
            Log.i(TAG, "url level:" + streams.size());
            urlList = new ArrayList<>();

            for (VideoStream stream : streams) {
                if (!TextUtils.isEmpty(stream.p2pStream.url)) {
                    Logger.verbose(TAG_SDK, "parse new p2p url");
                    urlList.add(stream.p2pStream);
                }

                if (!TextUtils.isEmpty(stream.realP2pStream.url)) {
                    Logger.debug(TAG_SDK, "parse real-p2p");
                    urlList.add(stream.realP2pStream);
                }

                if (!TextUtils.isEmpty(stream.m3u8Stream.url)) {
                    Logger.verbose(TAG_SDK, "parse m3u8 url");
                    urlList.add(stream.m3u8Stream);
                }

                if (!TextUtils.isEmpty(stream.realStream.url)) {
                    Logger.debug(TAG_SDK, "parse real");
                    urlList.add(stream.realStream);
                }
            }

            Log.i(TAG, "url count:" + urlList.size());
            // The position is read before stop, because stop resets the flags; projectStarting
            // then sends the next p2p address to upstreamListener instead of playUrl.
            if (restartAfterLoad) {
                restartAfterLoad = false;
                Logger.debug(TAG_SDK, "[startProject]");
                projectStarting = true;
                int position = this.getCurrentPosition();
                this.stop();
                playP2pUrl(position);
            } else {
                playChannel();
            }

        } else {
            Log.e(TAG, "[getVideoUrlsSuccess] url is null");
            reportUrlError(1);
        }
    }

    /**
     * Sends report message 2 with the p2p type and the start time stamped when the engine was last
     * told to play.
     */
    private void reportP2pConsume(int p2pType) {
        Logger.debug("sdk-event", "p2p_consume");
        Logger.debug("ReportData-sdk-eventid", "p2p_consume");
        Message message = Message.obtain();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("p2p_type", p2pType);
        bundle.putString("startTime", p2pStartTime);
        message.setData(bundle);
        reporter.sendReport(message);
    }

    /**
     * Missing fields fall back to optInt's 0 and optString's empty string; for example, two error
     * responses from the same address leave a count of 2, and unparsable JSON is only printed.
     */
    private void recordErrorResponse(String respData) {
        if (!TextUtils.isEmpty(respData)) {
            try {
                JSONObject json = new JSONObject(respData);
                int code = json.optInt("code");
                String ip = json.optString("ip");
                if (!errorCodes.contains(code)) {
                    errorCodes.add(code);
                }

                if (!ipFailCounts.containsKey(ip)) {
                    ipFailCounts.put(ip, 1);
                } else {
                    int count = ipFailCounts.get(ip) + 1;
                    ipFailCounts.put(ip, count);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns "no url" while the list is missing or empty; otherwise it uses the urlType of the
     * entry at urlLevel.
     */
    private String getUrlType() {
        return urlList != null && urlList.size() > 0 ? urlList.get(urlLevel).urlType : "no url";
    }

    /**
     * Holds the player weakly so queued messages and posts do not keep a discarded view alive.
     */
    static final class PlayerHandler extends Handler {
        private static final int MESSAGE_SHOW_PLAY_VIEW = 0;
        private static final int MESSAGE_PLAY_VIDEO = 1;
        private static final int MESSAGE_START_PROJECT = 10;
        private static final int MESSAGE_START_PROGRAM = 20;
        public final WeakReference<ThinkoPlayer> playerRef;

        public PlayerHandler(ThinkoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public final void handleMessage(Message msg) {
            ThinkoPlayer player = playerRef.get();

            switch (msg.what) {
                case MESSAGE_START_PROGRAM:
                    // A program URL is played as a p2p-state stream through playUrl; an empty one
                    // reports URL error 4 (code 4046).
                    String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(url)) {
                        player.playState = 2;
                        triggerPlay(player, url);
                    } else {
                        player.reportUrlError(4);
                    }
                    return;
                case MESSAGE_SHOW_PLAY_VIEW:
                    // Reached after onPrepared; clears the retry counter.
                    player.retryCount = 0;
                    break;
                case MESSAGE_PLAY_VIDEO:
                    // When an ad was showing, its statistics are requested and the ad flag is
                    // cleared.
                    if (player.adShowing) {
                        if (isDebug()) {
                            Logger.info(TAG, "prepareToPlay ch");
                        }
                        player.reportStop();
                        player.adShowing = false;
                    }
                    break;
                case MESSAGE_START_PROJECT:
                    // msg.obj must be an Integer position; the player info is refreshed only when
                    // isReportEnabled allows it.
                    if (isReportEnabled(player)) {
                        ChannelPlayInfo info = getChannelInfo(player);
                        info.playerInfo = getPlayerInfo();
                        player.reporter.videoInfo = info;
                    }
                    player.playP2pUrl((int) msg.obj);
                    break;
            }
        }
    }
}
