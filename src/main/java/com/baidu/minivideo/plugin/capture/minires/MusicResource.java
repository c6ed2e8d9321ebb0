/*
 * Loads one piece of music for capture in stages. The constructor parses its metadata from JSON,
 * load asks the getmusiclink API for an encoded download path, the decoded URL is downloaded, and
 * the file is then copied into a temporary music directory supplied by the capture plugin. An
 * optional accompaniment track is fetched in parallel when the response carries an accompaniment
 * URL, and completion is reported only once both the music copy and the accompaniment have
 * succeeded. The stages reached are kept as bit flags in mState. Each asynchronous callback starts
 * the next step and reports to the progress receiver inherited from ProgressTask, except that an
 * existing draft file skips straight to ready.
 */
package com.baidu.minivideo.plugin.capture.minires;

import android.text.TextUtils;

import com.baidu.rm.utils.Md5Utils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.AsyncCallback;
import com.baidu.minivideo.app.crypto.UrlDecryptor;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskProgressListener;
import com.baidu.searchbox.bddownload.core.listener.assist.TaskProgressListenerAssist;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class MusicResource extends ProgressTask implements Resource {

    /**
     * Stage bits: INIT after parsing, DATA after the link response, FILE once a local file exists,
     * READY after the plugin copy or a reused draft file.
     */
    public static final int STATE_MASK_INIT = 1 << 0;
    public static final int STATE_MASK_DATA = 1 << 1;
    public static final int STATE_MASK_FILE = 1 << 2;
    public static final int STATE_MASK_READY = 1 << 3;

    /**
     * The plugin bits sit in the high nibble (0x10 and 0x20), so notifyFail's mask keeps them
     * while it wipes the stage bits.
     */
    public static final int STATE_MASK_PLUGIN_READY = 1 << 4;
    public static final int STATE_MASK_PLUGIN_FAIL = 1 << 5;

    /**
     * 0xF0 keeps bits 4 to 7. Example: a state of 0x13 (INIT, DATA, PLUGIN_READY) becomes 0x10
     * after notifyFail.
     */
    public static final int STATE_MASK_FAIL = 0xF0;

    /**
     * 0x1F is all four stage bits plus PLUGIN_READY. isReady compares mState to this value
     * exactly, so an extra bit such as PLUGIN_FAIL makes it false.
     */
    public static final int STATE_READY = STATE_MASK_INIT | STATE_MASK_DATA | STATE_MASK_FILE | STATE_MASK_READY
            | STATE_MASK_PLUGIN_READY;
    /**
     * 0x17 is the same as STATE_READY without the READY bit.
     */
    public static final int STATE_FILE_WITH_PLUGIN = STATE_MASK_INIT | STATE_MASK_DATA | STATE_MASK_FILE
            | STATE_MASK_PLUGIN_READY;
    public static final String TAG = "Resource.Music";
    /**
     * Sent as the alg_v parameter of the link request.
     */
    public static final String ALG_V = "aps1.0.0";

    /**
     * Bitwise OR of the STATE_MASK_* flags. In this class bits are added with |= and are removed
     * only by notifyFail.
     */
    public int mState = 0;
    public MusicData mMusicData;
    public KSongData mkSongData;

    /**
     * Fraction from 0 to 1 of the main music download, weighted by 0.8 in getProgress. The
     * accompaniment download never updates it.
     */
    public float mDownloadProgress = 0;

    /**
     * Join flags for the two parallel downloads: whichever one finishes second triggers
     * notifyCopyComplete. Both are reset in the link response before either download starts.
     */
    public boolean mIsDownMusicSuccess;
    public boolean mIsDownAccompanySuccess;

    /**
     * Only music_id is required. A missing id or malformed JSON drops the data and sets
     * STATE_READY, so isReady is true and the resource counts as having nothing to load.
     */
    public MusicResource(String data) {
        try {
            JSONObject json = new JSONObject(data);

            mMusicData = new MusicData();
            mMusicData.id = json.getString("music_id");
            mMusicData.singer = json.optString("music_author");
            mMusicData.duration = json.optString("duration");
            mMusicData.icon = json.optString("music_icon");
            mMusicData.title = json.optString("music_title");
            mMusicData.played_web = json.optInt("played_web");

            mState |= STATE_MASK_INIT;
        } catch (Exception e) {
            mMusicData = null;
            mState = STATE_READY;
        }
    }

    private boolean isPluginReady() {
        return (mState & STATE_MASK_PLUGIN_READY) > 0;
    }

    private boolean isRequestReady() {
        return (mState & STATE_MASK_DATA) > 0;
    }

    /**
     * Clears the stage bits (see STATE_MASK_FAIL) before telling the receiver, so a later isReady
     * is false and getProgress loses the 0.1 request share.
     */
    private void notifyFail() {
        mState &= STATE_MASK_FAIL;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onFail(this);
        }
        log(String.format("notifyFail: %02x", mState));
    }

    /**
     * Once the link data is in, a resource whose plugin bit is set first asks the plugin for the
     * draft file named by sk. An existing draft skips the download entirely. Progress is reported
     * right after the download is started, not after it ends.
     */
    private void notifyRequestComplete() {
        mState |= STATE_MASK_DATA;
        if (isPluginReady()) {
            MiniCaptureManager.getInstance().getDetailDraftFilePath(Application.get(), mMusicData.sk, new InvokeCallback() {
                @Override
                public void onResult(int code, String data) {
                    File file = new File(data);
                    if (file.exists()) {
                        notifyFileExists();
                    } else {
                        downloadMusicFile();
                    }
                }
            });
        } else {
            downloadMusicFile();
        }

        if (null != getProgressReceiver()) {
            getProgressReceiver().onProgress(this, getProgress());
        }
        log(String.format("notifyRequestComplete: %02x", mState));
    }

    /**
     * FILE is set before the plugin copy. READY comes later, from copyToPlugin through
     * notifyCopyComplete.
     */
    private void notifyDownloadComplete() {
        mState |= STATE_MASK_FILE;
        copyToPlugin();
        if (getProgressReceiver() != null) {
            getProgressReceiver().onProgress(this, getProgress());
        }
        log(String.format("notifyDownloadComplete: %02x", mState));
    }

    /**
     * Reached when the join flags allow it: after the music copy, or after the accompaniment
     * finishes while the music copy has already succeeded.
     */
    private void notifyCopyComplete() {
        mState |= STATE_MASK_READY;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onComplete(this);
        }
        log(String.format("notifyCopyComplete: %02x", mState));
    }

    /**
     * Sets FILE and READY together because the draft file already in the plugin stands in for both
     * the download and the copy. The accompaniment flags are not consulted here.
     */
    private void notifyFileExists() {
        mState |= STATE_MASK_READY | STATE_MASK_FILE;
        if (getProgressReceiver() != null) {
            getProgressReceiver().onComplete(this);
        }
        log(String.format("notifyFileExistsc: %02x", mState));
    }

    /**
     * Also true right after a failed constructor, which assigns STATE_READY directly.
     */
    @Override
    public boolean isReady() {
        return mState == STATE_READY;
    }

    @Override
    public void load() {
        requestMusicLink();
    }

    /**
     * Handles the getmusiclink response. A null response is ignored without a failure callback.
     * Parse exceptions are printed and reported as a failure.
     */
    private AsyncCallback doCallBack() {
        return new AsyncCallback() {
            @Override
            public void onAsyncSuccess(JSONObject object) {
                onLoad(object);
            }

            @Override
            public void onAsyncFailed(String error) {
                notifyFail();
            }

            // getmusiclink.data must hold path and sk, otherwise getString throws and the load
            // fails. The other fields default to 0 or an empty string.
            public void onLoad(JSONObject object) {
                if (object == null) {
                    return;
                }
                try {
                    JSONObject data = object.getJSONObject("getmusiclink").getJSONObject("data");
                    String encodePath = data.getString("path");
                    mMusicData.size = data.optLong("size");
                    mMusicData.sk = data.getString("sk");
                    mMusicData.rate = data.optInt("rate");
                    mMusicData.salt = data.optString("salt");
                    mMusicData.sl = data.optInt("sl");
                    StringBuilder traceInfoBuilder = new StringBuilder();
                    // Decodes the encrypted path using salt and sl. An empty result is only
                    // reported with the trace text, and loading continues with that empty URL.
                    mMusicData.url = UrlDecryptor.decodeUrl(encodePath, mMusicData.salt, mMusicData.sl, traceInfoBuilder);
                    if (TextUtils.isEmpty(mMusicData.url)) {
                        UrlDecryptor.reportAnalysisError(traceInfoBuilder.toString());
                    }
                    // accompany_info is read from the top-level object, not from inside
                    // getmusiclink.
                    JSONObject accompanyInfo = object.optJSONObject("accompany_info");
                    if (accompanyInfo != null) {
                        mMusicData.bgAccompanimentUrl = accompanyInfo.optString("accompany_url");
                    }
                    // Reset before the accompaniment starts because downloadAccompanimentFile can
                    // set mIsDownAccompanySuccess synchronously when the file is already cached.
                    mIsDownAccompanySuccess = false;
                    mIsDownMusicSuccess = false;
                    if (isNeedDownLoadAccompany()) {
                        downloadAccompanimentFile();
                    }
                    notifyRequestComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFail();
                }
            }
        };
    }

    /**
     * Sends the request from ThreadManager instead of the calling thread. The whole query is
     * packed into one parameter value keyed by the API name, e.g.
     * alg_v=aps1.0.0&app_id=0&music_id=42&need_accompany=1 when mkSongData has a nonzero
     * mKsongType.
     */
    private void requestMusicLink() {
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {

                String url = ApiConstant.getApiBase("camera/getmusiclink");
                HashMap<String, String> params = new HashMap<>();
                StringBuilder builder = new StringBuilder();
                builder.append("alg_v=");
                builder.append(ALG_V);
                builder.append("&app_id=");
                builder.append("0");
                builder.append("&music_id=");
                builder.append(mMusicData.id);
                if (mkSongData != null && mkSongData.mKsongType != 0) {  // 下载伴奏
                    builder.append("&need_accompany=");
                    builder.append("1");
                }

                params.put("camera/getmusiclink", builder.toString());
                HttpPoolManager.get(url, params, doCallBack());

            }
        };
        ThreadManager.getInstance().run(loadTask);

    }

    /**
     * Saves into filesDir/downloader under the name music-<sk>, so the same sk always maps to the
     * same file name.
     */
    private void downloadMusicFile() {
        DownloadHelper.startDownload(mMusicData.url, Application.get().getFilesDir() + "/downloader", String.format("music-%s", mMusicData.sk), new DownloadTaskProgressListener() {

            @Override
            public void progress(DownloadTask task, long soFarSize, long totalSize) {

                // Stored for getProgress. For example, 3 of 4 MB gives 0.75, which adds 0.6 to the
                // overall progress.
                mDownloadProgress = 1.0f * soFarSize / totalSize;
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onProgress(MusicResource.this, getProgress());
                }
            }

            @Override
            public void taskStart(DownloadTask downloadTask, TaskProgressListenerAssist.Listener1Model model) {
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onProgress(MusicResource.this, getProgress());
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, TaskProgressListenerAssist.Listener1Model model) {
                if (cause == EndCause.COMPLETED) {  // 完全下载完成
                    // The path is also stored as bgOriginalLocalPath on mkSongData's music data
                    // when that exists.
                    if (mkSongData != null && mkSongData.mMusicData != null) {
                        mkSongData.mMusicData.bgOriginalLocalPath = task.getFile().getAbsolutePath();
                    }
                    // localPath points at the download here; copyToPlugin later replaces it with
                    // the path of the copy.
                    mMusicData.localPath = task.getFile().getAbsolutePath();
                    notifyDownloadComplete();
                } else {
                    notifyFail();
                }
            }

            @Override
            public void connected(DownloadTask downloadTask, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void retry(DownloadTask downloadTask, ResumeFailedCause resumeFailedCause) {
            }
        });
    }

    /**
     * The accompaniment is cached in getTempDir() under the MD5 of its URL, so a file already
     * there for the same URL is reused without downloading. Success only sets the join flag;
     * completion also needs mIsDownMusicSuccess.
     */
    private void downloadAccompanimentFile() {
        if (mMusicData != null) {
            String url = mMusicData.bgAccompanimentUrl;
            String filename = Md5Utils.MD5(url);
            File file = new File(getTempDir(), filename);
            if (file.exists()) {
                if (mkSongData != null && mkSongData.mMusicData != null) {
                    mkSongData.mMusicData.bgAccompanimentLocalPath = new File(getTempDir(), filename).getAbsolutePath();
                }

                mIsDownAccompanySuccess = true;
                if (mIsDownMusicSuccess) {
                    notifyCopyComplete();
                }
            } else {
                DownloadHelper.startDownload(url, getTempDir().getAbsolutePath(), filename, new DownloadTaskProgressListener() {

                    @Override
                    public void progress(DownloadTask task, long soFarSize, long totalSize) {
                        // Reported as the overall progress from getProgress, not the raw fraction.
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(MusicResource.this, getProgress());
                        }
                    }

                    @Override
                    public void taskStart(DownloadTask downloadTask, TaskProgressListenerAssist.Listener1Model model) {
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(MusicResource.this, getProgress());
                        }
                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception e, TaskProgressListenerAssist.Listener1Model model) {
                        if (cause == EndCause.COMPLETED) {  // 完全下载完成
                            if (mkSongData != null && mkSongData.mMusicData != null) {
                                mkSongData.mMusicData.bgAccompanimentLocalPath = task.getFile().getAbsolutePath();
                            }
                            mIsDownAccompanySuccess = true;
                            if (mIsDownMusicSuccess) {
                                notifyCopyComplete();
                            }
                        } else {
                            // Failure goes to the receiver directly rather than through
                            // notifyFail, so mState keeps its stage bits. The partial file is
                            // removed so that the cache check on a later load doesn't take it for
                            // a finished download.
                            if (getProgressReceiver() != null) {
                                getProgressReceiver().onFail(MusicResource.this);
                            }
                            String localPath = task.getFile() != null ? task.getFile().getAbsolutePath() : null;
                            if (localPath != null && new File(localPath).exists()) {
                                new File(localPath).delete();
                            }
                        }
                    }

                    @Override
                    public void connected(DownloadTask downloadTask, int blockCount, long currentOffset, long totalLength) {
                    }

                    @Override
                    public void retry(DownloadTask downloadTask, ResumeFailedCause resumeFailedCause) {
                    }
                });
            }
        }
    }

    /**
     * When the capture plugin isn't loaded this returns without completing, so on this path READY
     * is never set and no completion callback fires. Otherwise it asks the plugin for the draft
     * name, then for that draft's temp music directory, and copies the download there under sk.
     */
    private void copyToPlugin() {
        if (!HkPluginLoader.get().isPluginLoaded("com.baidu.capture")) {
            return;
        }
        MiniCaptureManager manager = MiniCaptureManager.getInstance();
        manager.getDraftFileName(Application.get(), new InvokeCallback() {
            @Override
            public void onResult(int code, String data) {
                MiniCaptureManager managerTemp = MiniCaptureManager.getInstance();
                managerTemp.getTempMusicPath(Application.get(), data, new InvokeCallback() {
                    @Override
                    public void onResult(int code, String data) {
                        File file = new File(data, mMusicData.sk);
                        long len = FileUtils.copyFile(new File(mMusicData.localPath), file);
                        // A returned copy length of 0 is treated as failure.
                        if (len == 0) {
                            notifyFail();
                        } else {
                            mMusicData.localPath = file.getAbsolutePath();

                            mIsDownMusicSuccess = true;
                            // Equivalent to: no accompaniment is needed, or the accompaniment has
                            // already finished.
                            if (!isNeedDownLoadAccompany()
                                    || (isNeedDownLoadAccompany() && mIsDownAccompanySuccess)) {
                                notifyCopyComplete();
                            }
                        }
                    }
                });
            }
        });
    }

    public MusicData getMusicData() {
        return mMusicData;
    }

    /**
     * Weights are 0.1 for the link response, 0.8 for the music download and 0.1 for the plugin
     * bit. Example: with the response received, the download at 0.5 and no plugin bit, the result
     * is 0.1 + 0.4 = 0.5.
     */
    @Override
    public float getProgress() {
        float progress = 0.0f;
        progress += isRequestReady() ? 0.1f : 0.0f;
        progress += 0.8f * mDownloadProgress;
        progress += isPluginReady() ? 0.1f : 0.0f;
        return progress;
    }

    @Override
    public boolean isCompleted() {
        return isReady();
    }

    /**
     * The resource is its own progress task, so receivers get the callbacks made throughout this
     * class.
     */
    @Override
    public ProgressTask getProgressProvider() {
        return this;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {
    }

    public void setKSongData(KSongData kSongData) {
        mkSongData = kSongData;
    }

    /**
     * True when the response supplied a non-empty accompaniment URL. It decides both whether the
     * accompaniment download starts and the join check in copyToPlugin.
     */
    private boolean isNeedDownLoadAccompany() {
        return mMusicData != null && !TextUtils.isEmpty(mMusicData.bgAccompanimentUrl);
    }

    private void log(String info) {
    }
}
