/*
 * Keeps one shared uploader for comment media. startUpload first stops whatever the last send left
 * running, then opens a new send numbered by sendCount. On its own thread, that send asks for a
 * token, builds an object-store client from it and runs each task in order with that client. Every
 * task callback passes through a per-send wrapper, which drops it once a newer send has started,
 * and then through the shared forwarder, which drops it after release or when no listener is set.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends a comment's media: asks the server for an upload token (TokenRequester), then uploads each
 * task's file to the object store with it, one after the other on a worker thread. The listener set
 * with setUploadListener (also after startUpload) hears prepare, progress, success or failure.
 */
public class CommentSendManager {
    /**
     * Created lazily by getInstance; volatile so that the double-checked lock publishes a fully
     * built instance.
     */
    private static volatile CommentSendManager instance;

    /** When the current send started (ms), for the send-time report. */
    public long sendStartTime;
    public TokenRequester.StsInfo stsInfo;
    public volatile UploadTask.UploadListener uploadListener;
    /**
     * The tasks of the current send, guarded by locking the list itself; startUpload fills it and
     * only release empties it.
     */
    public final List<UploadTask> tasks = new ArrayList<>();
    /**
     * Set by release and cleared when a send starts; the worker thread and the forwarder read it,
     * hence volatile.
     */
    public volatile boolean released;
    /** Counts the sends started, so a worker of an earlier send can tell it is no longer current. */
    private final AtomicInteger sendCount = new AtomicInteger();

    public static CommentSendManager getInstance() {
        // Checked again under the lock so that two threads racing here still create only one
        // instance.
        if (instance == null) {
            synchronized (CommentSendManager.class) {
                if (instance == null) {
                    instance = new CommentSendManager();
                }
            }
        }
        return instance;
    }

    public void setStsInfo(TokenRequester.StsInfo info) {
        this.stsInfo = info;
    }

    public void setUploadListener(UploadTask.UploadListener listener) {
        this.uploadListener = listener;
    }

    /** Hands each task's callbacks to the listener set at the time they happen. */
    private final UploadTask.UploadListener forwarder = new UploadTask.UploadListener() {
        @Override
        public void onPrepare(UploadTask task) {
            // Read once into a local, so a listener that another thread swaps or clears between
            // the check and the call is never called as null.
            UploadTask.UploadListener l = uploadListener;
            if (l != null && !released) {
                l.onPrepare(task);
            }
        }

        @Override
        public void onSuccess(UploadTask task) {
            UploadTask.UploadListener l = uploadListener;
            if (l != null && !released) {
                l.onSuccess(task);
            }
        }

        @Override
        public void onFailure(CommentResult result) {
            UploadTask.UploadListener l = uploadListener;
            if (l != null && !released) {
                l.onFailure(result);
            }
        }

        @Override
        public void onProgress(UploadTask task, int progress) {
            UploadTask.UploadListener l = uploadListener;
            if (l != null && !released) {
                l.onProgress(task, progress);
            }
        }
    };

    /**
     * Starts sending the tasks' files: the token request goes to baseUrl under api with params
     * (type is the media type the caller sends; isVideo picks the video token).
     */
    public void startUpload(List<UploadTask> uploadTasks, int type, final boolean isVideo, final String baseUrl,
                            final String api, final HashMap<String, String> params) {
        // The earlier send's tasks are stopped and dropped before this send adds its own to the
        // list.
        release();
        // Incremented before released is reset, so a worker of an earlier send that sees released
        // false again still finds its number out of date and stops.
        final int send = sendCount.incrementAndGet();
        released = false;
        final UploadTask.UploadListener listener = forwarderFor(send);
        // A copy, so the caller's list can change after this call without touching what the worker
        // sends.
        final List<UploadTask> sending = new ArrayList<>(uploadTasks);
        synchronized (tasks) {
            tasks.addAll(sending);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommentResult result = new CommentResult();
                List<String> files = new ArrayList<>();
                // Only bare file names go into the token request; for example, a task file
                // "/x/y/b.jpg" adds "b.jpg".
                for (UploadTask task : sending) {
                    files.add(new java.io.File(task.getFileName()).getName());
                }
                TokenRequester.StsInfo info = new TokenRequester().requestToken(files, isVideo, baseUrl, api, params, result);
                if (info == null) {
                    // A type of 0 means requestToken recorded no error of its own, so a token
                    // error is filled in before the failure is reported.
                    if (result.type == 0) {
                        result.setResult("requestToken", "token refused", CommentResult.ERROR_TYPE_TOKEN);
                    }
                    listener.onFailure(result);
                    return;
                }
                // One client and one shared result object serve every task of this send.
                BosClient client = createClient(info);
                for (UploadTask task : sending) {
                    // Checked before each task so that release or a newer send stops the rest;
                    // each task runs to its end on this thread before the next one starts.
                    if (released || send != sendCount.get()) {
                        return;
                    }
                    task.result = result;
                    task.setBosClient(client);
                    task.setBucketName(info.bucket);
                    task.setObjectKey(info.bosObject);
                    task.setUrl(info.bosUrl);
                    task.setListener(listener);
                    task.run();
                }
            }
        }, "comment-send").start();
    }

    private UploadTask.UploadListener forwarderFor(final int send) {
        return new UploadTask.UploadListener() {
            @Override
            public void onPrepare(UploadTask task) {
                if (send == sendCount.get()) {
                    forwarder.onPrepare(task);
                }
            }

            @Override
            public void onSuccess(UploadTask task) {
                if (send == sendCount.get()) {
                    forwarder.onSuccess(task);
                }
            }

            @Override
            public void onFailure(CommentResult result) {
                if (send == sendCount.get()) {
                    forwarder.onFailure(result);
                }
            }

            @Override
            public void onProgress(UploadTask task, int progress) {
                if (send == sendCount.get()) {
                    forwarder.onProgress(task, progress);
                }
            }
        };
    }

    private static BosClient createClient(TokenRequester.StsInfo info) {
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceSessionCredentials(info.ak, info.sk, info.token));
        // The endpoint keeps only the scheme and authority of bosUrl, dropping its path and query;
        // if either part is missing, no endpoint is set.
        if (!TextUtils.isEmpty(info.bosUrl)) {
            Uri uri = Uri.parse(info.bosUrl);
            if (uri.getScheme() != null && uri.getAuthority() != null) {
                config.setEndpoint(uri.getScheme() + "://" + uri.getAuthority());
            }
        }
        return new BosClient(config);
    }

    /** Stops the tasks under way; their callbacks are dropped. */
    public void release() {
        // Set before stopping, so the worker loop and the forwarder already see the release while
        // the tasks are being stopped.
        released = true;
        synchronized (tasks) {
            for (UploadTask task : tasks) {
                task.stop();
            }
            tasks.clear();
        }
    }
}
