package com.baidu.haokan.newhaokan.view.halo.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads a batch of images to BOS: one token request for all of the files (TokenFetcher, at the
 * caller's host and api), then each task puts its file with the token's credentials, under the
 * object key and url that the token answer gives for that file. Runs on its own thread; the
 * listener hears each task's start, success or failure.
 */
public class ImageUploadManager {

    private static final ImageUploadManager INSTANCE = new ImageUploadManager();

    public long lastUploadTime;
    private volatile TokenFetcher.StsInfo stsInfo;
    private volatile UploadTask.Listener uploadListener;

    public static ImageUploadManager getInstance() {
        return INSTANCE;
    }

    public void setStsInfo(TokenFetcher.StsInfo info) {
        stsInfo = info;
    }

    public void setUploadListener(UploadTask.Listener listener) {
        uploadListener = listener;
    }

    /**
     * Starts the batch. type is the kind of upload the caller makes (1: comment images); isVideo
     * picks the media type of the token request when params is null.
     */
    public void startUpload(final List<? extends UploadTask> tasks, int type, final boolean isVideo, final String url,
                            final String api, final Map<String, String> params) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(tasks, isVideo, url, api, params);
            }
        }, "halo-image-upload").start();
    }

    private void upload(List<? extends UploadTask> tasks, boolean isVideo, String url, String api, Map<String, String> params) {
        List<String> keys = new ArrayList<>();
        for (UploadTask task : tasks) {
            keys.add(task.getFileName());
        }
        UploadStatus status = new UploadStatus();
        TokenFetcher.StsInfo info = new TokenFetcher().requestTokenFromServer(keys, isVideo, url, api,
                params == null ? null : new HashMap<>(params), status);
        if (info == null || info.bosUrls == null || TextUtils.isEmpty(info.bucket)) {
            UploadTask.Listener listener = uploadListener;
            if (listener != null) {
                listener.onFailure(status);
            }
            return;
        }
        for (UploadTask task : tasks) {
            String key = task.getFileName();
            String bosUrl = info.bosUrls.get(key);
            task.setBosClient(createClient(info, bosUrl));
            task.setBucketName(info.bucket);
            task.setObjectKey(info.bosObjects == null ? null : info.bosObjects.get(key));
            task.setUrl(bosUrl);
            task.setListener(uploadListener);
            task.execute();
        }
    }

    /**
     * A client for the token's temporary credentials, talking to the host of the file's BOS url.
     */
    private static BosClient createClient(TokenFetcher.StsInfo info, String bosUrl) {
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceSessionCredentials(info.ak, info.sk, info.token));
        if (!TextUtils.isEmpty(bosUrl)) {
            Uri uri = Uri.parse(bosUrl);
            if (uri.getHost() != null) {
                config.setEndpoint(uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : ""));
            }
        }
        return new BosClient(config);
    }
}
