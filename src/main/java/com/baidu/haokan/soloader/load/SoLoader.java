/*
 * Loads a set of native libraries described by SoFileLoadConfig entries, each marked as bundled
 * locally or fetched from the network. A package URL maps to the directory <soDir>/<MD5 of
 * URL>/res. load() returns early when every entry already reports loaded. Otherwise it loads the
 * local entries, then either loads network files already present in that directory or starts a
 * SoFileDownloadTask. Entries must be added with addConfig before load(), and results go to both
 * the callback and the progress listener.
 */
package com.baidu.haokan.soloader.load;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.soloader.Config;
import com.baidu.haokan.soloader.DefaultConfig;
import com.baidu.haokan.soloader.OnLoadCallback;
import com.baidu.haokan.soloader.OnLoadProgressListener;
import com.baidu.haokan.soloader.SoFileLoadConfig;
import com.baidu.haokan.soloader.SoInfo;
import com.baidu.haokan.soloader.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoLoader {
    public static final String TAG = "SoLoader";
    public static final String RES_DIR_NAME = "res";

    public Context mContext;
    public Config mConfig;
    public List<SoFileLoadConfig> mSoFileConfigList;
    /**
     * At most one download task is tracked; starting a new one cancels and replaces the previous
     * one.
     */
    public SoFileDownloadTask mDownloadTask;
    public OnLoadProgressListener mOnLoadProgressListener;
    public OnLoadCallback mOnLoadCallback;
    public FileDownloader mDownloader;

    public SoLoader(Context context) {
        this(context, null);
    }

    public SoLoader(Context context, Config config) {
        // A null config falls back to a DefaultConfig built from the same context.
        if (config == null) {
            config = new DefaultConfig(context);
        }
        mContext = context;
        mSoFileConfigList = new ArrayList<>();
        mConfig = config;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * 添加SO下载任务配置
     */
    public void addConfig(SoFileLoadConfig conf) {
        mSoFileConfigList.add(conf);
    }

    /**
     * 下载完成
     */
    public void setOnLoadCallback(OnLoadCallback callback) {
        mOnLoadCallback = callback;
    }

    public void setOnLoadProgressListener(OnLoadProgressListener listener) {
        mOnLoadProgressListener = listener;
    }

    public OnLoadProgressListener getOnLoadProgressListener() {
        return mOnLoadProgressListener;
    }

    public void load(String resUrl) {
        // An empty or null URL reports failure through the callbacks instead of throwing.
        if (TextUtils.isEmpty(resUrl)) {
            onLoadComplete(false);
            return;
        }
        SoInfo soInfo = new SoInfo(resUrl);

        load(soInfo);
    }

    // soInfo 　一定要有resUrl和resVersion, 这两个是比较两个包是否一致的过程
    public void load(SoInfo soInfo) {
        if (TextUtils.isEmpty(soInfo.mResUrl)) {
            onLoadComplete(false);
            return;
        }

        File libDir = getLibDir(mConfig, soInfo);         //解包路径
        // With no configs added, isAllSoLoaded returns true, so load reports success immediately.
        if (isAllSoLoaded(mContext, libDir)) {
            onLoadComplete(true);
            return;
        }

        // Local entries are loaded before the network check, and their results are not checked
        // here.
        loadLocalSo(libDir);            //加载本地Asset下面的SO

        // With only local entries, the load ends here and reports success.
        if (!hasNetworkLoad()) {        //没有需要从网络下的包的跟之前一样
            onLoadComplete(true);
            return;
        }

        // Network files left by an earlier download in this version directory are loaded directly,
        // with no new download.
        if (isAllSoFileExist(libDir)) {
            onLoadComplete(loadSoFileList(libDir));
            return;
        }
        // From here load() reports nothing itself; completion is handled by the task, which
        // receives this loader and mOnLoadCallback.
        downloadFromNetwork(soInfo);        //从网络下载新包
    }

    /**
     * 是否加载过so文件
     */
    public boolean isLoaded(String resUrl) {
        SoInfo soInfo = new SoInfo(resUrl);
        return isLoaded(soInfo);
    }

    public boolean isLoaded(SoInfo soInfo) {
        if (TextUtils.isEmpty(soInfo.mResUrl)) {
            return false;
        }

        // loadAllSoFromCache always returns false, so the result equals the isAllSoLoaded check.
        File libDir = getLibDir(mConfig, soInfo);
        boolean isAllSoLoaded = isAllSoLoaded(mContext, libDir);
        if (!isAllSoLoaded) {
            isAllSoLoaded = loadAllSoFromCache(mContext, libDir);
        }
        return isAllSoLoaded;
    }

    public boolean loadSoFileList(File libDir) {
        // Stops at the first network file that fails to load. Local entries are skipped in the
        // loop but are still checked by the final isAllSoLoaded.
        for (SoFileLoadConfig item : mSoFileConfigList) {
            if (item.isLoadFromNetwork()) {
                if (!SoLoadHelper.loadSoFile(new File(libDir, item.getSoFileName()))) {
                    return false;
                }
            }
        }
        return isAllSoLoaded(mContext, libDir);
    }

    /**
     * Only network entries need a file on disk. If the directory exists and there are no network
     * entries, the result is true.
     */
    public boolean isAllSoFileExist(File dir) {
        if (!dir.exists()) {
            return false;
        }

        for (SoFileLoadConfig conf : mSoFileConfigList) {
            if (conf.isLoadFromNetwork()) {
                if (!new File(dir, conf.getSoFileName()).exists()) {
                    return false;

                }
            }
        }
        return true;
    }

    /**
     * The callback is notified before the listener, and either one may be null.
     */
    private void onLoadComplete(boolean success) {
        if (mOnLoadCallback != null) {
            mOnLoadCallback.onLoadComplete(success);
        }

        if (mOnLoadProgressListener != null) {
            mOnLoadProgressListener.onLoadComplete(success);
        }
    }

    private void downloadFromNetwork(SoInfo info) {
        // 取消之前的下载任务
        cancelLoad();
        mDownloadTask = new SoFileDownloadTask(this, info, mOnLoadCallback);
        mDownloadTask.start();
    }

    public void cancelLoad() {
        // The field is cleared after cancelling, so repeated calls do nothing.
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            mDownloadTask = null;
        }

    }

    public boolean isAllSoLoaded(Context context, File libDir) {
        for (SoFileLoadConfig item : mSoFileConfigList) {
            if (!item.isLoaded(context, libDir)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 加载Asset目录下面的SO
     */
    private void loadLocalSo(File libDir) {
        for (SoFileLoadConfig item : mSoFileConfigList) {
            if (!item.isLoadFromNetwork()) {
                SoLoadHelper.loadLibrary(mContext, item, libDir);
            }
        }
    }

    /**
     * 是否有不在assets目录的so文件（即从网络下载）
     */
    private boolean hasNetworkLoad() {
        for (SoFileLoadConfig item : mSoFileConfigList) {
            if (item.isLoadFromNetwork()) {
                return true;
            }
        }
        return false;
    }

    public FileDownloader getFileDownloader() {
        return mDownloader;
    }

    public void setFileDownloader(FileDownloader downloader) {
        mDownloader = downloader;
    }

    public static File getVersionDir(Config config, SoInfo soInfo) {
        return new File(config.getSoDir(), soInfo.mResVersion);    // <soDir>/<resVersion>
    }

    /**
     * Example: with soDir /s and a URL whose MD5 is abc, the result is /s/abc/res.
     */
    public static File getLibDir(Config config, SoInfo soInfo) {
        File versionDir = getVersionDir(config, soInfo);
        return new File(versionDir, RES_DIR_NAME);                    // <soDir>/<resVersion>/res
    }

    public boolean loadAllSoFromCache(Context context, File libDir) {
        return false;
    }
}
