/*
 * Preloads one video's play URL into the app's video proxy cache on an AsyncTask and reports the
 * outcome to a DownloaderListener. On a 403, onPostExecute calls postVideo, which fetches fresh
 * VideoData from the single-video API, records the old-to-new URL in s403UrlMap, replaces mVideo
 * and starts again. downloadCount counts finished attempts, and once it passes 2 the next start
 * reports failure. stopDownloading cancels both the API call and the task and resets the count.
 */
package com.lorvidor.elvetor.network.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.pip.Pip;
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class DownloaderWrapper {

    public static int PRELOAD_ERROR_403 = 8888888;

    private VideoDownloader mDownloader;
    private VideoData mVideo;
    private boolean isDownloading = false;

    private String mOriginalPlayUrl;

    public static void fake403(VideoData data) {
    }

    /**
     * For each VideoData, checks the play URL's status code and then asks the proxy cache to
     * preload it. results[i] holds item i's outcome and stays null for items skipped after a
     * break.
     */
    public class VideoDownloader extends AsyncTask<VideoData, Integer, Boolean[]> {

        /**
         * Shared with stopConnection, which disconnects it from another thread; it holds the
         * connection doInBackground opened most recently.
         */
        HttpURLConnection connection;

        public VideoDownloader() {
            super();
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected final Boolean[] doInBackground(VideoData... params) {
            Boolean[] results = new Boolean[params.length];
            for (int i = 0; i < params.length; i++) {
                VideoData video = params[i];
                // A null entry or an empty URL ends the loop, leaving that slot and the ones after
                // it null.
                if (video == null || TextUtils.isEmpty(video.getPlayUrl())) {
                    break;
                }
                AppLogger.debug("*********** preload " + video.getVid());

                try {

                    connection = (HttpURLConnection) new URL(video.getPlayUrl()).openConnection();
                    connection.connect();
                    // A 403 sets the outer is403 flag, which onPostExecute reads to refetch the
                    // video instead of notifying the listener.
                    if (connection.getResponseCode() == 403) {
                        results[i] = false;

                        is403 = true;
                        break;
                    }

                    // An already cached URL counts as success and ends the loop.
                    if (MainApplication.getVideoProxyCache().isCached(video.getPlayUrl())) {
                        results[i] = true;
                        break;
                    }
                    MainApplication.getVideoProxyCache().preload(MainApplication.getInstance(), video.getPlayUrl());
                    // A task cancelled during preload reports false and does not mark the video
                    // ready.
                    if (isCancelled()) {
                        results[i] = false;
                    } else {
                        video.setReady(true);
                        results[i] = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    results[i] = false;
                } finally {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return results;
        }


        /**
         * Disconnects on a TaskExecutor thread rather than the caller's; a connect or read in
         * progress in doInBackground may then throw and be recorded as false.
         */
        public void stopConnection() {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private DownloaderListener listener;
    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void startDownloading() {
        // Cleared before each attempt so a stale flag from an earlier run can't trigger another
        // refetch.
        is403 = false;
        // Example: attempts start at counts 0, 1 and 2. After the third finishes the count is 3,
        // and this call reports failure. Only stopDownloading resets the count.
        if(downloadCount > 2){
            reportFailure();
            return;
        }
        mDownloader = new VideoDownloader() {
            @Override
            protected void onCancelled() {
                // AsyncTask calls this instead of onPostExecute after cancellation, so the
                // listener hears exactly one of the two.
                isDownloading = false;

                if (listener != null) {
                    listener.onCancelled();
                }
            }


            @Override
            protected void onPostExecute(Boolean[] results) {
                // Incremented for every finished run; on a 403, isDownloading stays true while
                // postVideo refetches.
                downloadCount++;
                if(is403){
                    // need retry
                    postVideo();
                    return;
                }
                isDownloading = false;
                if (listener != null) {
                    listener.onPostExecute(results);
                }

            }
        };

        // Only the current mVideo is passed, so results has a single entry.
        mDownloader.execute(mVideo);

        // AsyncTask delivers onPostExecute later on the main thread, so setting the flag after
        // execute cannot overwrite its reset.
        isDownloading = true;
    }

    public static String getPlayUrlWithout403(String url) {
        return url;
    }

    public synchronized void stopDownloading() {
        // mVideo must be set, because its vid is read before anything else.
        AppLogger.debug("*********** preload stop " + mVideo.getVid());
        if(mCall != null){
            mCall.cancel();
        }
        if (mDownloader == null) {
            return;
        }

        mDownloader.stopConnection();
        // Interrupting cancel, together with the disconnect, aims to end a blocked doInBackground;
        // resetting the count then allows three fresh attempts.
        mDownloader.cancel(true);
        mDownloader = null;

        isDownloading = false;
        downloadCount = 0;
    }

    public void setVideo(VideoData video) {
        this.mVideo = video;
    }

    public VideoData getVideo() {
        return mVideo;
    }


    public void setReady(boolean isReady) {
        mVideo.setReady(isReady);
    }

    public boolean isReady() {
        return mVideo.isReady();
    }

    public void deleteCache() {
        // Needs a non-null local URL. The delete result is ignored, and ready is cleared either
        // way.
        new File(mVideo.getLocalUrl()).delete();
        mVideo.setReady(false);
    }


    public void increasePlayNum() {
        mVideo.increasePlayNum();
    }

    public String getLocalUrl() {
        return mVideo.getLocalUrl();
    }

    public String getPlayUrl() {
        return mVideo.getPlayUrl();
    }

    public String getLogo() {
        return mVideo.getLogo();
    }

    public long getVid() {
        return mVideo.getVid();
    }

    /**
     * Static, so every wrapper shares it. Each entry maps a wrapper's construction-time play URL
     * to a refreshed URL.
     */
    private static ConcurrentHashMap<String, String> s403UrlMap = new ConcurrentHashMap<>();

    int downloadCount;
    private boolean is403 = false;
    /**
     * Configured kilobytes converted to bytes; for example, 512 becomes 524288.
     */
    private final int downloadThreshold;
    Pip pip;
    /**
     * mOriginalPlayUrl is captured only here. A null video leaves it null, and later setVideo
     * calls don't change it.
     */
    public DownloaderWrapper(Context context, String path, VideoData video, DownloaderListener listener) {
        this.mVideo = video;
        if (this.mVideo != null) {
            mOriginalPlayUrl = this.mVideo.getPlayUrl();
        }
        this.listener = listener;
        pip = MainApplication.getInstance().getPip();
        // 单位kb
        downloadThreshold = AppConfig2.getPreloadThresholdKb() * 1024;
    }

    Long videoId;
    Call<BaseRsp> mCall;
    /**
     * Called from onPostExecute on the main thread, and takes the vid of the current mVideo.
     */
    private void postVideo(){
        is403 = false;
        videoId = getVid();
        sendVideoOne();
    }

    private void reportFailure() {
        isDownloading = false;
        if (listener != null) {
            listener.onPostExecute(new Boolean[]{false});
        }
    }


    /**
     * 单视频接口
     */
    private void sendVideoOne() {

        VideoOneReq videoReq = new VideoOneReq(videoId);
        // Carries the current video's vc_id into the refetch request.
        videoReq.setVc_id(mVideo.getVc_id());
        Gson gson = new Gson();
        String content = gson.toJson(videoReq);
        // Kept in mCall so stopDownloading can cancel it.
        mCall = pip.getApi().getVideoOne(content);


        RspCall<RealRsp<VideoData>> videoCall = new RspCall<RealRsp<VideoData>>(VideoData.class) {
            @Override
            public void onReturn(RealRsp<VideoData> rsp) {
                if (rsp == null || rsp.data == null) {
                    reportFailure();
                    return;
                }

                // A mapping is recorded only when the new URL is non-empty and differs from the
                // original.
                if (rsp != null && rsp.data != null && !TextUtils.isEmpty(rsp.data.getPlayUrl())
                        && !TextUtils.equals(rsp.data.getPlayUrl(), mOriginalPlayUrl)) {
                    s403UrlMap.put(mOriginalPlayUrl, rsp.data.getPlayUrl());
                }
                // The new data replaces mVideo even if its URL is unchanged, and the restart
                // counts against the same three-attempt limit.
                setVideo(rsp.data);
                startDownloading();
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors end the sequence with a single false result, just as a
                // missing response does.
                reportFailure();
            }
        };
        pip.enqueue(mCall, videoCall);
    }


}
