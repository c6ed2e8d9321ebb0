/*
 * onStartCommand reads the start intent's "push_data" bundle into a PushMessage and branches on
 * its type: shortcut requests go through ShortcutManager, and downloads go to the one
 * ApkDownloader the service owns, with a download folder chosen here. It allows no binding and
 * returns START_NOT_STICKY, so the system does not restart it with a null intent after killing it.
 */
package com.baidu.haokan.union;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.io.File;

/**
 * Carries out the push commands that HaoServiceStarter hands on ("push_data"): "shortcut" asks the
 * launcher to pin a shortcut that opens the message's link in this app; "download" fetches the
 * message's apk and announces it with an install notification (ApkDownloader). Other types are
 * not this service's.
 */
public class HaoService extends Service {
    private static final String TAG = "HaoService";
    private final ApkDownloader downloader = new ApkDownloader();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing extra still yields an empty PushMessage, whose null type
        // matches neither branch, so nothing runs.
        Bundle data = intent == null ? null : intent.getBundleExtra("push_data");
        PushMessage message = PushMessage.fromBundle(data);
        if ("shortcut".equals(message.mType)) {
            addShortcut(message);
        } else if ("download".equals(message.mType)) {
            // The app's own external Downloads folder; getExternalFilesDir returns null when
            // external storage is unavailable, and files/download in internal storage is used
            // then.
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(getFilesDir(), "download");
            }
            downloader.startDownload(this, dir.getAbsolutePath(), message);
        }
        return START_NOT_STICKY;
    }

    private void addShortcut(PushMessage message) {
        if (TextUtils.isEmpty(message.mUrl) || TextUtils.isEmpty(message.mName)) {
            return;
        }
        // Pinned shortcuts need API 26, so older devices get null here and only log.
        ShortcutManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? getSystemService(ShortcutManager.class) : null;
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            LogUtils.info(TAG, "pinned shortcuts not supported");
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(message.mUrl));
        // setPackage keeps the shortcut's link inside this app.
        open.setPackage(getPackageName());
        // The push id names the shortcut, or the url when the message has no id, so two messages
        // with the same id share one shortcut id.
        String id = TextUtils.isEmpty(message.mPushId) ? message.mUrl : message.mPushId;
        ShortcutInfo shortcut = new ShortcutInfo.Builder(this, id)
                .setShortLabel(message.mName)
                .setIcon(Icon.createWithResource(this, R.mipmap.ic_launcher_app))
                .setIntent(open)
                .build();
        manager.requestPinShortcut(shortcut, null);
    }
}
