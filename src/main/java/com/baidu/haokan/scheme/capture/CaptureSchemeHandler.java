/*
 * Starts the capture flow when a scheme request arrives. On an Activity it first checks storage
 * permission, then copies routing values from the request extras into public fields and runs a
 * Starter. The Starter's result listener calls back into this handler. Those fields are shared
 * state that the listeners and callbacks in this package read later, so handle must fill them
 * before any callback runs. The later steps chain through callbacks: applyPreferences is followed
 * by setupAsyncPublish, while initCaptureData and startVideoClip pass their work to
 * MiniCaptureManager.
 */
package com.baidu.haokan.scheme.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.plugin.capture.minires.VideoResource;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.third.capture.CaptureDataInit;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class CaptureSchemeHandler extends BaseSchemeMatcher {
    public String mPreTab;
    public String mPreTag;
    public String mPreLoc;
    public String syncUpload;
    public String externalPath;
    public String comicSource;
    public boolean outerAlbumUpload;

    public Context mContext;

    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        // Returns false before touching any field when the context, the builder or its extras are
        // missing.
        if (context == null || builder == null || builder.getExtra() == null) {
            return false;
        }
        mContext = context;
        Bundle extra = builder.getExtra();
        // The permission check only runs for an Activity, since the request needs one. Any other
        // context skips the check and goes on.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // On API 23 and above, missing permission sends a request with code 1003 and returns
            // false without starting the flow, so the scheme has to be handled again after the
            // grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(context, storagePermissions)) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, 1003, storagePermissions)
                        .setRationale(context.getString(R.string.take_photo_sdcard_permission))
                        .setPositiveButtonText(R.string.setting_scan_dialog_btn_ok)
                        .setNegativeButtonText(R.string.setting_scan_dialog_btn_deny)
                        .build());
                return false;
            }
        }
        // Missing keys default to an empty string and the album flag defaults to false, so later
        // reads never see null from these keys.
        mPreTab = extra.getString("tab", "");
        mPreTag = extra.getString("tag", "");
        mPreLoc = extra.getString("loc", "");
        externalPath = extra.getString("externalPath", "");
        comicSource = extra.getString("comicSource", "");
        outerAlbumUpload = extra.getBoolean("isOuterAlbumUpload", false);

        startCaptureFlow(context, builder);
        return true;
    }

    private void startCaptureFlow(Context context, SchemeBuilder builder) {
        Starter starter = new Starter(context);
        // For an outer album upload no VideoResource is built; startVideoClip then uses
        // externalPath directly instead of the starter's download path.
        if (!outerAlbumUpload) {
            starter.setVideoResource(new VideoResource(externalPath));
        }
        starter.execute(new StartResultListener(this, builder, starter));
    }

    void applyPreferences(MiniCaptureManager manager, Bundle extra) {
        if (extra == null) {
            return;
        }
        // syncUpload defaults to "0" and must be set here before setupAsyncPublish reads it, which
        // is the order StartResultListener calls them in.
        syncUpload = extra.getString("sync_upload", "0");
        manager.setPreTab(mPreTab);
        manager.setPreLoc(mPreLoc);
        // Runs after the plain setters, so an album upload always overrides them with an empty tab
        // and the fixed loc value.
        if (outerAlbumUpload) {
            manager.setPreTab("");
            manager.setPreLoc("outer_album_upload");
        }
    }

    void setupAsyncPublish(final Starter starter, final MiniCaptureManager manager, final Bundle args) {
        manager.setAsyncPublish(mContext, syncUpload, new AsyncPublishCallback(this, starter, manager, args));
    }

    void initCaptureData(final Starter starter, final MiniCaptureManager manager, final Bundle args) {
        // The call goes through MiniCaptureManager.getInstance(). The manager argument is only
        // handed on to the callback.
        MiniCaptureManager.getInstance().initStartData(mContext, new InitDataCallback(this, manager, starter, args));
    }

    void startVideoClip(final Starter starter, final MiniCaptureManager manager, Bundle args) {
        // With outerAlbumUpload true the clip reads externalPath; otherwise it reads the path the
        // starter downloaded to. An empty path returns quietly, and no clip or result is sent.
        String pathOfMaterials = outerAlbumUpload ? externalPath : starter.getDownloadPath();
        if (TextUtils.isEmpty(pathOfMaterials)) {
            return;
        }
        MiniCaptureManager.getInstance().startVideoClipActivity(mContext, pathOfMaterials, CaptureDataInit.sInstance.getMergedUpdateData(),
                comicSource, outerAlbumUpload, new ClipResultCallback(this));
    }

    // Lets the listeners in this package reach the inherited result callback.
    void deliverResult(SchemeBuilder builder, int status, String statusInfo, JSONObject data) {
        sendResult(builder, status, statusInfo, data);
    }
}
