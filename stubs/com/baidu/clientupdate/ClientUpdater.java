// Stand-in for the maker's client update SDK (com.baidu.clientupdate), which is not served.
// checkUpdate asks the update server that setServerUrl names (the stand-in server on this machine;
// with none set it answers onException), and startDownload fetches the package to the given file,
// sending the SDK's progress and status broadcasts.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ClientUpdater {
    public static final String ACTION_PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    public static final String ACTION_STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";

    private static ClientUpdater sInstance;
    private static String sServerUrl;

    private final Context context;
    private String osName = "";
    private String typeId = "";
    private String from = "";
    private String osBranch = "";
    private String time = "";

    private ClientUpdater(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClientUpdater(context);
        }
        return sInstance;
    }

    /** The update server's base URL; a setting, pointed at this machine by the start and the tests. */
    public static void setServerUrl(String url) {
        sServerUrl = url;
    }

    public void setUseCFG(boolean use) {
    }

    public void setDownloadPublicKey(boolean verify) {
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setOsBranch(String osBranch) {
        this.osBranch = osBranch;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void checkUpdate(IClientUpdaterCallback callback) {
        if (callback == null) {
            return;
        }
        if (sServerUrl == null) {
            callback.onException(error("no update server"));
            return;
        }
        try {
            long versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            Uri uri = Uri.parse(sServerUrl).buildUpon().appendEncodedPath("clientupdate/check")
                    .appendQueryParameter("osname", osName).appendQueryParameter("typeid", typeId)
                    .appendQueryParameter("from", from).appendQueryParameter("osbranch", osBranch)
                    .appendQueryParameter("time", time).appendQueryParameter("versioncode", String.valueOf(versionCode))
                    .build();
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            int code = connection.getResponseCode();
            if (code != 200) {
                callback.onError(error("http " + code));
                return;
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            callback.onFetched(json);
            ClientUpdateInfo info = new ClientUpdateInfo();
            info.mStatus = json.optString("status");
            info.mVername = json.optString("vername");
            info.mVercode = json.optString("vercode");
            info.mDownurl = json.optString("downurl");
            info.mChangelog = json.optString("changelog");
            info.mContentUrl = json.optString("contenturl");
            RuleInfo rule = new RuleInfo();
            rule.mRule = json.optString("rule");
            callback.onCompleted(info, rule);
        } catch (Exception e) {
            callback.onException(error(e.toString()));
        }
    }

    public void startDownload(ClientUpdateInfo info, String targetPath) {
        Download download = new Download();
        download.mSourceKey = context.getPackageName() + "_" + (info == null ? "" : info.mVercode);
        download.mUrl = info == null ? null : info.mDownurl;
        File target = new File(targetPath == null || targetPath.startsWith("/") ? String.valueOf(targetPath)
                : context.getCacheDir() + "/" + targetPath);
        download.mSavedPath = target.getAbsolutePath();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(download.mUrl).openConnection();
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        Intent progress = new Intent(ACTION_PROGRESS_CHANGE);
                        progress.putExtra("download", download);
                        progress.putExtra("progress", (int) (done * 100 / total));
                        context.sendBroadcast(progress);
                    }
                }
            }
            download.setState(DownloadState.FINISH);
        } catch (Exception e) {
            download.setState(DownloadState.FAILED);
        }
        Intent status = new Intent(ACTION_STATUS_CHANGE);
        status.putExtra("download", download);
        context.sendBroadcast(status);
    }

    private static JSONObject error(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", message);
        } catch (Exception ignored) {
            // a string value always fits
        }
        return json;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
