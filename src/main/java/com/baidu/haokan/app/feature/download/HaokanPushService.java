/*
 * Handles intents sent from push notifications: a dismissal action, a request to fetch a video and
 * queue its download, and a request to cancel a notification. onStartCommand checks the delete
 * action first and returns early when it matches. Otherwise it checks the fetch block and the
 * clear block independently, so a single intent can trigger both. Every path delegates to
 * BaseService.onStartCommand for the return value.
 */
package com.baidu.haokan.app.feature.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.video.DetailTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.server.ServerPushManager;
import com.baidu.haokan.framework.service.BaseService;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.union.NotificationHelper;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class HaokanPushService extends BaseService {
    public static final String TAG_NOTIFICATION_SCHEME = "notification_scheme";

    /**
     * The fetch path reads TAG_FETCH_INFO as a boolean gate and TAG_URL_KEY and TAG_URL_SCHEME as
     * strings from the intent.
     */
    public static final String TAG_FETCH_INFO = "fetch_info";
    public static final String TAG_SHOW_NOTIFICATION = "show_notification";
    public static final String TAG_URL_KEY = "url_key";
    public static final String TAG_URL_SCHEME = "url_scheme";
    public static final String TAG_SCHEME_URL = "scheme_url";
    public static final String TAG_NOTIFICATION_INFO = "notification_info";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent has no extras to read, so the service only delegates to the base class.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // On dismissal, the guide helper is told and the pending push with that push_id is
        // removed; the remaining extras are not examined.
        if ("com.baidu.haokan.newstyle.delete".equals(intent.getAction())) {
            PushGuideHelper.onPushDismissed();

            String pushId = intent.getStringExtra("push_id");
            ServerPushManager.getInstance().removePending(pushId);
            return  super.onStartCommand(intent, flags, startId);
        }

        if (intent.getBooleanExtra(TAG_FETCH_INFO, false)) {
            String urlKey = intent.getStringExtra(TAG_URL_KEY);
            String urlScheme = intent.getStringExtra(TAG_URL_SCHEME);

            // The scheme is used only for the click log. A missing tab or tag query parameter is
            // null, and concatenation with "" turns it into the string "null".
            if (!TextUtils.isEmpty(urlScheme)) {

                Uri uri = Uri.parse(urlScheme);
                String tab = uri.getQueryParameter("tab");
                String tag = uri.getQueryParameter("tag");

                KPILog.sendClickLog("notificationbar", "", "" + tab, "" + tag);
            }
            if (!TextUtils.isEmpty(urlKey)) {
                // Loads the detail asynchronously by urlKey; the callback toasts and queues only
                // the first returned entity for download.
                DetailTipConfig.getInstance().fetchDetail(this, urlKey, "", "", new DetailTipConfig.DetailCallback() {
                    @Override
                    public void onDetailLoaded(ArrayList<VideoEntity> videoEntities) {
                        if (null != videoEntities) {
                            MToast.showToastMessage(R.string.download_add);
                            DownloadManager2.getInstance().addVideoTask(videoEntities.get(0), true);
                            // The vcache click is logged only when a pop config exists and its
                            // download type is not 2.
                            if (PopupManager.getInstance().getPopConfig() != null &&
                                    PopupManager.getInstance().getPopConfig().getDownloadType() != 2) {
                                KPILog.sendClickLog("vcache", "立即下載", "push", "");
                            }
                        }
                    }
                });
            }
        }

        if (intent.getBooleanExtra("clear_notification", false)) {
            int clearId = intent.getIntExtra("clear_notification_id", -1);
            // An id of -1 is the default for a missing extra, so no notification is cancelled in
            // that case.
            if (clearId != -1) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(clearId);

                // The channel is registered only when the extra, keyed as spelled
                // "colaps_status_bar", is false or absent.
                boolean collaps = intent.getBooleanExtra("colaps_status_bar", false);
                if (!collaps) {
                    NotificationHelper.registerChannel(this);
                }
            }
        }

        return  super.onStartCommand(intent, flags, startId);
    }
}
