/*
 * Collects per-video playback metrics (first frame, buffering, preload, errors, download speed,
 * network and carrier data) into VideoNetworkInfo records and posts them as NetworkVideoInfo
 * events on EventBus2. init() sets the current video and enables submit(), which forwards most
 * setters to the shared HttpManager executor and silently drops them while no video is set.
 * doNewRecord() opens a record and moves any previous one into infoQueue. The setters update the
 * open record or monitor-level fields. doReport() closes the open record, sends every queued
 * record that has a video URL, then release() resets per-video state. OkHttp callbacks fill
 * dnsMap, currentDNS and currentIP in the background, so a report includes them only if they
 * arrived before send() runs.
 */
package com.lorvidor.elvetor.param.videolog;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.CpuUtil;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.MemoryUtil;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.NetworkVideoInfo;
import com.lorvidor.elvetor.param.req.JsYunLocalInfo;
import com.lorvidor.elvetor.param.req.VideoNetworkInfo;
import com.lorvidor.elvetor.param.req.VideoNetworkInfoExtra;
import com.lorvidor.elvetor.param.req.VideoNetworkInfoUrl;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.HttpManager;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * State is touched from several threads: executor tasks, the caller thread (setPL,
 * onBufferDownloadSpeed and the early check in setBufferFinish) and OkHttp callback threads
 * (currentDNS, currentIP); only init() and the videoData check in release() hold the monitor lock.
 */
public class VideoLogMonitor {
    /**
     * cpu 占用率时间戳
     */
    private static long mLastCpuMemStamp = -1;
    /**
     * 当前视频数据
     */
    private VideoData videoData;

    /**
     * 网络日志记录队列
     */
    private List<VideoNetworkInfo> infoQueue = new ArrayList<>();

    /**
     * 当前记录
     */
    private VideoNetworkInfo currentRecord;

    /**
     * session 的 id
     */
    private String sessionId;

    /** DNS map */
    private HashMap<String,String> dnsMap = new HashMap<>();

    /** current dns */
    private String currentDNS;

    /** current IP */
    private String currentIP;

    /** current network state*/
    private int currentNetState = -1;

    /** buffer start time */
    private long bufferStart = -1;

    /** first frame */
    private long firstFrame = -1;

    /** preload start time */
    private long preloadStart = -1;

    /** preload file size */
    private long preloadSize = -1;

    /** video play speed */
    private VideoSpeed videoSpeed;

    /**
     * cpu 使用率
     */
    private long cpuRate = -1;
    /**
     * 内存占用
     */
    private long memUsage = -1;
    /**
     * 是否使用H265
     */
    private int h265 = -1;

    public void setH265(int h265) {
        this.h265 = h265;
    }

    /**
     * 初始化激活了预加载的视频  inw
     */
    private long initWaitTime = -1;

    /**
     * True only when the cached length was read as 0 (an empty cache or a failed lookup, see
     * _assignPreload) and preloadStart is not 0; with both fields at their -1 defaults it returns
     * false.
     */
    public boolean isPreloadSetup() {
        return preloadSize == 0 && preloadStart != 0;
    }

    /**
     * 缓冲完成时间 bf
     */
    private long mBufferFinish = -1;

    /**
     * 自动开始下一个视频播放的时间记录 npl
     */
    private long mNpl = -1;

    /**
     * 标志是否通知更新时间，通知后会清空 tn
     */
    private boolean timeNotified;

    /**
     * video play source
     */
    private EMConstant.VideoPlaySource videoPlaySource;

    /**
     * video data that the running report belongs to
     */
    private VideoData reportedVideoData;

    /**
     * 清理资源
     */
    private void release(){
        // Puts every per-video field back to its -1/null/false sentinel so the first-wins setters
        // (setFirstRenderTime, setInw, setPL and others) accept values for the next video; queued
        // records and resolved addresses are discarded too.
        this.mNpl = -1;
        this.mBufferFinish = -1;
        this.timeNotified = false;
        this.currentRecord = null;
        this.firstFrame = -1;
        this.bufferStart = -1;
        this.currentIP = null;
        this.currentDNS = null;
        this.currentNetState = -1;
        // init() is synchronized on the same monitor, so this compare-and-clear cannot interleave
        // with a concurrent init() replacing videoData.
        synchronized (this) {
            if (this.videoData == reportedVideoData) {
                this.videoData = null;
            }
        }
        this.initWaitTime = -1;
        this.preloadStart = -1;
        this.preloadSize = -1;
        this.videoSpeed = null;
        this.infoQueue.clear();
        this.dnsMap.clear();
    }

    /**
     * Shared with HttpManager; used for the HEAD probe in fetchRemoteIP() and the two-step lookup
     * in fetchAdressAndDNS().
     */
    private final OkHttpClient okHttpClient = HttpManager.getInstance().getOkHttpClient();

    /**
     * Every submit() task and _assignPreload() run here; tasks apply in whatever order this
     * executor runs them, which this class does not control.
     */
    private final ExecutorService executorService = HttpManager.getInstance().getExecutorService();

    /**
     * get real ip address
     */
    private void fetchRemoteIP (){


        // Sends a HEAD request to the play URL only to learn the host, then resolves that host
        // with the client's own DNS; failures are ignored and leave no dnsMap entry, so the next
        // newRecord() tries again.
        final String playUrl = videoData.getPlayUrl();
        Request request = new Request.Builder()
                .url(playUrl)
                .head()
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The host comes from response.request(), so after redirects it is the
                        // host that answered, not necessarily the one in playUrl.
                        List<InetAddress> addressList = okHttpClient.dns().lookup(response.request().url().host());
                        for( InetAddress  address : addressList){
                            final String hostAddress = address.getHostAddress();
                            if (!TextUtils.isEmpty(hostAddress)){
                                // The map write is posted to the executor instead of done on this
                                // OkHttp callback thread, matching where send() reads it.
                                executorService.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        dnsMap.put(playUrl, hostAddress);
                                    }
                                });
                                // Only the first address with a non-empty text form is stored.
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 在播放一个新的视频的时候调用
     * generateWid 为 true 时重新生成 sessionId
     */
    public void doNewRecord(EMConstant.VideoPlaySource videoPlaySource, final boolean generateWid){
        // Stored on the caller thread before the task runs, so a second doNewRecord() issued
        // before the first task executes may change the source both records get.
        this.videoPlaySource = videoPlaySource;
        submit(new Runnable() {
            @Override
            public void run() {
                VideoLogMonitor.this.newRecord(generateWid);
            }
        });
    }

    /**
     * 结束并发送已经保存的记录
     */
    public void doReport(){
        // videoData is captured at call time so release() can tell whether init() installed a
        // newer video before the report ran.
        final VideoData reported = videoData;
        submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set on the executor right before draining; release() compares it with
                    // videoData.
                    reportedVideoData = reported;
                    // Exceptions from draining are printed and swallowed; release() is then
                    // skipped, so the queue keeps its records until the next report completes.
                    drainAndReport();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取所有日志并上报
     */
    private void drainAndReport(){
        // The still-open record is closed through addNewInfo() first so it gets its buffer times,
        // tn flag and play duration before sending.
        if (currentRecord != null){
            addNewInfo(currentRecord);
            currentRecord = null;
        }
        Map<String ,VideoNetworkInfo> map = new HashMap<>();
        Map<String ,List<VideoNetworkInfo>> failMap = new HashMap<>();
        // Records without a video URL (vu, set by setVU or setErrt) are skipped and then dropped
        // by release().
        for (VideoNetworkInfo info : infoQueue){
            if (!TextUtils.isEmpty(info.getVu())){
                send(info);
            }
        }
        // Clears per-video state, including videoData unless init() set a newer one, so submit()
        // drops every later call until
        // init() is called again. sessionId, cpuRate, memUsage, h265 and videoPlaySource are not
        // reset here.
        release();
    }

    /**
     * 上报数据
     * @param info
     */
    private void send(VideoNetworkInfo info){
        // All records of a report get the same monitor-level values: DNS, client IP, first-frame
        // delay, preload start and size, init wait time and average speed, whatever they were when
        // the report ran.
        info.setDns(currentDNS);
        info.setIp(currentIP);
        assignFF(info);
        info.setPl(preloadStart);
        info.setPls(preloadSize);
        info.setInw(initWaitTime);
        if (videoSpeed != null){
            // Average over all pushed blocks, scaled by 1e9 and divided by 1024: totalSize
            // 2,097,152 and totalTime 2e9 give 2,097,152 * 1e9 / (1024 * 2e9) = 1024, truncated to
            // int by the cast.
            double avg = videoSpeed.totalSize * VideoSpeed.NANO / (1024d * videoSpeed.totalTime);
            info.setDs( (int) (avg));
        }
        Log.e("VideoMonitor", "preload success = " + (preloadSize != 0 || preloadStart == 0) + ", pls = " + preloadSize + ", pl = " + preloadStart );
        // dnsMap is keyed by the play URL captured in fetchRemoteIP, so si is set only when vu
        // equals that URL and the lookup has finished; otherwise it is null.
        info.setSi(dnsMap.get(info.getVu()));
        NetworkVideoInfo eventInfo = null;
        // An errt of exactly "-1" marks a record without a player error and goes out as
        // video_log_quality; any other value, null included, goes out as video_log_error.
        if (!TextUtils.equals(info.getErrt(), "-1")) {
            eventInfo = new NetworkVideoInfo(info, "video_log_error");
        } else {
            eventInfo = new NetworkVideoInfo(info, "video_log_quality");
        }
        EventBus2.getInstance().post(eventInfo);
    }

    /**
     * 为首帧显示赋值
     * @param info
     */
    private void assignFF(VideoNetworkInfo info){
        // ff is the gap between first render and the init wait mark, written only when both are
        // set and the gap is strictly between 0 and 30000: 1500 - 1000 = 500 is kept, while 40000
        // - 1000 is dropped and ff is not set.
        if (firstFrame != -1 && initWaitTime != -1){
            long is = firstFrame - initWaitTime;
            if (is > 0 && is < 30000){
                info.setFf(firstFrame - initWaitTime);
                DebugLog.log("first frame = " + (firstFrame - initWaitTime));
            }
        }
    }
    private void newRecord(boolean generateWid){
        // Clearing sessionId makes assignWID() build a new wid for this record and the ones after
        // it.
        if (generateWid){
            sessionId = null;
        }
        // Seeds the record from videoData, which must still be set when the task runs. When dnsMap
        // has no address for the play URL yet, fetchRemoteIP() is started; its result only shows
        // in records sent after it completes.
        VideoNetworkInfo info = new VideoNetworkInfo();
        info.setPc(1);
        info.setVid(videoData.getVid());
        info.setExtra(videoData.getExtra());
        info.setVd(videoData.getDuration());
        info.setCtgid(videoData.getCategoryId());
        // 还没有该地址对应的 ip
        if (TextUtils.isEmpty(dnsMap.get(videoData.getPlayUrl()))){
            // 获取远程的 ip 地址
            fetchRemoteIP();
        }
        // 设置首帧渲染时间
        assignFF(info);
        // 设置开始缓冲时间
        if (bufferStart != -1){
            // bufferStart is monitor-level, so every record of this video gets the same value once
            // it has been set.
            info.setBs(bufferStart);
        }
        MainApplication application = MainApplication.getInstance();
        // 设置网络类型
        int netState = AppInfoUtil.getNetworkState(application);
        info.setN(netState);
        // currentNetState starts at -1 and release() resets it, so the first record after a report
        // refetches DNS and client IP unless getNetworkState returns -1; later records refetch
        // only when the network type changes.
        if (currentNetState != netState){
            // 需要获取 DNS 信息
            fetchAdressAndDNS();
            // Updated right after the asynchronous fetch starts, so a failed fetch is not retried
            // until the state changes again.
            currentNetState = netState;
        }
        // 设置标记
        assignWID(info, application);
        // 设置视频播放来源
        assignSource(videoPlaySource, info);
        //将上一个添加到队列中
        if (currentRecord != null){
            // The previous record is closed and queued here, so one video can produce several
            // records in one report.
            addNewInfo(currentRecord);
        }
        currentRecord = info;
    }

    public VideoLogMonitor(){

    }

    /**
     * Runs on the executor directly, bypassing submit(), so it is not gated by isInit();
     * _assignPreload() checks videoData itself.
     */
    public void setPreloadFileLength(){
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                _assignPreload();
            }
        });
    }

    private void _assignPreload(){
        if (videoData == null || TextUtils.isEmpty(videoData.getPlayUrl()))
            return;
        // Read once per video; release() resets preloadSize to -1 for the next one.
        if (preloadSize != -1L){
            return;
        }
        // Stays 0 when the proxy cache lookup throws, so a failure is recorded the same as an
        // empty cache.
        long is = 0;
        try {
            is = MainApplication.getVideoProxyCache().getCachedLength(videoData.getPlayUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        preloadSize = is;
    }

    /**
     * 将视频的信息追加进记录
     * @param info
     */
    private void addNewInfo(VideoNetworkInfo info){
        // Closes a record: copies first-frame delay and buffer start/finish times, takes the
        // pending tn flag and ends play-duration timing before queueing.
        assignFF(info);
        if (bufferStart != -1){
            info.setBs(bufferStart);
        }
        if (mBufferFinish != -1){
            info.setBf(mBufferFinish);
        }
        // The flag is handed to one record only; clearing it keeps the next record from reporting
        // the same notification.
        info.setTn(this.timeNotified);
        // 清除通知标记
        this.timeNotified = false;
        // 设置完毕后计算播放总时长
        info.endCalcPlayDuration();
        // infoQueue is drained only by drainAndReport() and cleared by release().
        this.infoQueue.add(info);
    }

    /**
     * 设置唯一标识符
     * @param info
     * @param application
     */
    private void assignWID(VideoNetworkInfo info, MainApplication application) {
        // The wid has the form "<currentTimeMillis>_<udid>" and is built on every call but used
        // only when sessionId is empty, so records share it until init() or doNewRecord(..., true)
        // clears sessionId. If an exception hits after the timestamp is appended, the partial text
        // is still used.
        StringBuffer buffer = new StringBuffer();
        long currentTime = System.currentTimeMillis();
        try {
            buffer.append(currentTime);
            buffer.append("_");
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            buffer.append(DeviceData.getInstance(application).getUdid());
            // The subscriber ID goes through the proxy in VideoLogMonitorLancet, which yields an
            // empty string when its switch is off, leaving m unset.
            String iSid = VideoLogMonitorLancet.com_lorvidor_elvetor_lancet_HookClass_getSubscriberId(tm);
            if (iSid != null) {

                // m comes from the subscriber ID prefix: three prefix groups map to 0, 1 and 2; a
                // null ID or any other prefix leaves m unset.
                if (iSid.startsWith("46000") || iSid.startsWith("46002") || iSid.startsWith("46007")) {
                    //中国移动
                    info.setM(0);
                } else if (iSid.startsWith("46001")) {
                    //中国联通
                    info.setM(1);
                } else if (iSid.startsWith("46003") || iSid.startsWith("46011")) {
                    //中国电信
                    info.setM(2);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Keeps the wid stable within a session; only an empty sessionId takes the freshly built
        // value.
        if (TextUtils.isEmpty(sessionId)){
            sessionId = buffer.toString();
        }
        info.setWid(sessionId);
    }

    /**
     * 获取 dns 和 客户端地址
     */
    private void fetchAdressAndDNS(){
        // Two-step lookup: the first response is JSON with a URL (VideoNetworkInfoUrl), which is
        // then fetched for JSON carrying the local DNS IP and client IP (JsYunLocalInfo). Any
        // non-200 status, missing or empty body, or unparsable JSON ends the chain quietly and
        // keeps the current values.
        Request request = new Request.Builder()
                .url("http://trace-ldns.ksyun.com/newgetlocaldns")
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (response.code() != 200){
                                return;
                            }
                            if (response.body() == null){
                                return;
                            }
                            String json = response.body().string();
                            if (TextUtils.isEmpty(json)){
                                return;
                            }
                            Gson gson = new Gson();
                            VideoNetworkInfoUrl url = null;
                            try {
                                url = gson.fromJson(json, VideoNetworkInfoUrl.class);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (url == null){
                                return;
                            }
                            // A malformed URL throws MalformedURLException, a subclass of
                            // IOException, which the outer handler catches.
                            URL ip = new URL(url.getUrl());
                            Request jdpRequest = new Request.Builder()
                                    .url(ip)
                                    .build();
                            okHttpClient.newCall(jdpRequest)
                                    .enqueue(new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {

                                            try {

                                                if (response.code() != 200){
                                                    return;
                                                }
                                                if (response.body() == null){
                                                    return;
                                                }
                                                String json = response.body().string();
                                                if (TextUtils.isEmpty(json)){
                                                    return;
                                                }
                                                Gson gson = new Gson();
                                                JsYunLocalInfo localInfo = null;
                                                try {
                                                    localInfo = gson.fromJson(json, JsYunLocalInfo.class);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                if (localInfo == null){
                                                    return;
                                                }
                                                // Written on the OkHttp callback thread; send() uses
                                                // whatever values have arrived by then, and
                                                // release() nulls them after a report.
                                                currentDNS = localInfo.getLocalDnsIP();
                                                currentIP = localInfo.getClientIP();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Each response is closed in its own finally block,
                                                // on success and on every early return.
                                                response.close();
                                            }
                                        }
                                    });
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            response.close();
                        }

                    }
                });
    }

    /**
     * 设置视频来源
     * @param vps
     * @param info
     */
    private void assignSource(EMConstant.VideoPlaySource vps, VideoNetworkInfo info){
        // A null source and the Default and main values all report sr 10; a value not covered by
        // the switch leaves sr unset.
        if (vps == null){
            info.setSr(10);
            return;
        }
        switch (vps){
            case Down:
                info.setSr(1);
                break;
            case Up:
                info.setSr(2);
                break;
            case Right:
                info.setSr(3);
                break;
            case Left:
                info.setSr(4);
                break;
            case Push:
                info.setSr(5);
                break;
            case Favorite:
                info.setSr(6);
                break;
            case Moment:
                info.setSr(7);
                break;
            case MyComment:
                info.setSr(8);
                break;
            case Default:
            case main:
                info.setSr(10);
                break;
            case Replay:
                info.setSr(11);
                break;
            case Notice:
                info.setSr(9);
                break;
            case BarSelect:
                info.setSr(12);
                break;
        }
    }

    /**
     * Synchronized with the check in release(); clearing sessionId means the next record starts a
     * new wid even if doNewRecord() passes false.
     */
    public synchronized void init(VideoData videoData){
        /**
         * 重新设定标记
         */
        this.sessionId = null;
        this.videoData = videoData;
    }

    public boolean isInit(){
        return videoData != null;
    }

    private VideoNetworkInfo getCurrentRecord(){
        return currentRecord;
    }

    /**
     * Reads currentRecord on the caller thread, so queued tasks that create or close a record may
     * not be reflected yet.
     */
    public boolean isEmpty(){
        return getCurrentRecord() == null;
    }

    public void setFirstRenderTime(final long frt){
       submit(new Runnable() {
           @Override
           public void run() {
               // First value wins; later calls for the same video are ignored until release()
               // resets firstFrame.
               if (VideoLogMonitor.this.firstFrame == -1){
                   VideoLogMonitor.this.firstFrame = frt;
               }
           }
       });
    }

    public void setFirstBufferTime(){
        submit(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the task runs, not when setFirstBufferTime() was
                // called.
                if (VideoLogMonitor.this.bufferStart == -1) {
                    VideoLogMonitor.this.bufferStart = System.currentTimeMillis();
                }
            }
        });
    }

    public void setCpuRate() {
        submit(new Runnable() {
            @Override
            public void run() {
                // Measured once; since release() never re-arms the -1 guard, the first reading
                // holds for this monitor's lifetime.
                if (VideoLogMonitor.this.cpuRate == -1) {
                    VideoLogMonitor.this.cpuRate = CpuUtil.getCpuRate();
                    DebugLog.log("perfmon", "cpu rate = " + cpuRate);
                }
            }
        });
    }

    public void setMemUsage() {
        submit(new Runnable() {
            @Override
            public void run() {
                if (VideoLogMonitor.this.memUsage == -1) {
                    VideoLogMonitor.this.memUsage = MemoryUtil.getMemoryUsage(AppContextHolder.getContext());
                    DebugLog.log("perfmon", "memUsage = " + memUsage);
                }
            }
        });
    }

    /**
     * 自动开始下一个视频时间 npl
     * @param npl
     */
    public void setNpl(final  long npl) {
        submit(new Runnable() {
            @Override
            public void run() {
                // First value wins until release() sets mNpl back to -1.
                if (VideoLogMonitor.this.mNpl == -1) {
                    VideoLogMonitor.this.mNpl = npl;
                }
            }
        });
    }

    /**
     * 通知更新时间 tn
     * @param b
     */
    public void setTn(final  boolean b) {
        submit(new Runnable() {
            @Override
            public void run() {
                // Last value wins; addNewInfo() copies it into the record being closed and clears
                // it.
                VideoLogMonitor.this.timeNotified = b;
            }
        });
    }

    /**
     * 缓冲完成时间 bf
     */
    public void setBufferFinish() {
        // 设置一次
        if (mBufferFinish != -1){
            return;
        }
        // The caller-thread check skips queuing once the time is known; the task checks again
        // because several tasks may be queued before the first one runs, and the time is taken
        // when it runs.
        submit(new Runnable() {
            @Override
            public void run() {
                if (VideoLogMonitor.this.mBufferFinish == -1) {
                    VideoLogMonitor.this.mBufferFinish = System.currentTimeMillis();

                }
            }
        });

    }


    /**
     * preload start time
     */
    public void setPL(long start){
        // Runs directly on the caller thread, not through submit(), so it works even before
        // init(); only the first start per video is kept.
        if (preloadStart == -1){
            Log.e("VideoMonitor", "preload record");
            preloadStart = start;
        }

    }


    /**
     * 播放错误码ert
     * @param errt
     */
    public void setErrt(final String errt) {
        submit(new Runnable() {
            @Override
            public void run() {
                if (getCurrentRecord() == null) return;
                VideoNetworkInfo info = getCurrentRecord();
                if (TextUtils.isEmpty(info.getVu())){
                    // The URL is filled from videoData if setVU() has not run, so a record with an
                    // error is not skipped by drainAndReport().
                    info.setVu(videoData.getPlayUrl());
                }
                // "-1" means no code yet; afterwards the numerically smallest code is kept, e.g.
                // "500" then "302" then "600" leaves "302".
                if (TextUtils.equals(info.getErrt(), "-1")) {
                    info.setErrt(errt);
                } else {
                    // Both codes must parse as integers; otherwise NumberFormatException ends the
                    // task and is held in the discarded Future returned by the executor.
                    Integer old = Integer.valueOf(info.getErrt());
                    Integer newCode = Integer.valueOf(errt);
                    if (newCode < old) {
                        info.setErrt(newCode + "");
                    }
                }
            }
        });

    }

    /**
     * 视频的错误码
     * @param verrt
     */
    public void setVErrt(final int verrt) {
        submit(new Runnable() {
            @Override
            public void run() {
                if (getCurrentRecord() == null) return;
                // Once verrt is 3000 it is never overwritten for that record.
                if (getCurrentRecord().getVerrt() == 3000) return;
                getCurrentRecord().setVerrt(verrt);
            }
        });

    }

    /**
     * 视频开始缓冲次数
     */
    public void setBc(){
        submit(new Runnable() {
            @Override
            public void run() {
                if (getCurrentRecord() == null) return;
                // Applies only to the open record; calls made before doNewRecord() are lost.
                getCurrentRecord().setBc();

            }
        });

    }

    /**
     * 设置结束缓冲时间
     */
    public void setBufferingEndTime(){
        submit(new Runnable() {
            @Override
            public void run() {
                if (getCurrentRecord() == null) return;
                // Ends timing on the open record; addNewInfo() ends it again when the record is
                // closed.
                getCurrentRecord().endCalcPlayDuration();

            }
        });
    }

    /**
     * 设置开始缓冲时间
     */
    public void setBufferingStartTime(){
        submit(new Runnable() {
            @Override
            public void run() {
                if (getCurrentRecord() == null) return;
                getCurrentRecord().beginCalcPlayDuration();

            }
        });
    }

    public void setInw(final long _inw){
        submit(new Runnable() {
            @Override
            public void run() {
                // First value per video wins; assignFF() subtracts it from firstFrame.
                if (initWaitTime == -1){
                    initWaitTime = _inw;
                }
            }
        });

    }


    /**
     * 设置当前视频地址
     * @param vu
     */
    public void setVU(final String vu) {
        submit(new Runnable() {
            @Override
            public void run() {
                if (getCurrentRecord() == null) return;
                // Overwrites any URL set earlier, including one copied from videoData by
                // setErrt().
                getCurrentRecord().setVu(vu);
            }
        });

    }

    /**
     * 设置额外参数
     * @param ex
     */
    public void setExtra(final String ex) {
       submit(new Runnable() {
           @Override
           public void run() {
               if (getCurrentRecord() == null) return;
               // Each call replaces the record's extra with a new object holding only this value.
               VideoNetworkInfoExtra extra = new VideoNetworkInfoExtra();
               extra.setErrt(ex);
               getCurrentRecord().setEx(extra);
           }
       });

    }

    public void onBufferDownloadSpeed(String url, double time, long count){
        try {
            // Runs on the caller thread; created on the first block with that block's URL, and
            // later URLs are ignored until release() clears it.
            if (videoSpeed == null){
                videoSpeed = new VideoSpeed(url);
            }
            // Per-block rate with the same scaling as send(): 524,288 over 5e8 gives 524,288 * 1e9
            // / (1024 * 5e8) = 1024.
            double avg = (count * VideoSpeed.NANO) / (1024d * time);
            VideoSpeed.BlockSpeed blockSpeed = new VideoSpeed.BlockSpeed(time, count, avg);
            videoSpeed.push(blockSpeed);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void submit(Runnable runnable){
        // The check happens when the call is made, not when the task runs, so a task queued before
        // release() clears videoData still executes.
        if (!isInit()){
            return;
        }
        executorService.submit(runnable);
    }

    public boolean canSendCpuMem(){
        return false;
    }


}
