package com.tormelix.yhtool.ugcsource.other.manager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.lorvidor.elvetor.util.FileUploader;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.OnUgcUploadFail;
import com.tormelix.yhtool.ugcsource.other.mainapp.OnUgcUploadSuccess;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UGCSuccessData;
import com.tormelix.yhtool.ugcsource.util.BitmapCache;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Publishes the edit: upload(udid) sends the edited video (the editing engine is a stand-in that
 * renders nothing, so the video is the source file) with its cover frame and the post's text
 * through MainAppManager's upload, tells the publish listener the progress, and posts
 * OnUgcUploadSuccess (with the server's answer as "ugc_data", which the success page reads) /
 * OnUgcUploadFail. Upload state: 0 idle, 1 uploading. capture(view) names the
 * PNG file an overlay view is saved to.
 */
public class PlayerManager {
    private static PlayerManager sInstance;

    public interface OnPublishListener {
        void onPublish(int progress, boolean success);
    }

    private volatile int uploadState;
    private volatile Call<ResponseBody> uploadCall;
    private OnPublishListener publishListener;
    private File workDir;

    public static synchronized PlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerManager();
        }
        return sInstance;
    }

    public void initPlayer() {
        uploadState = 0;
        uploadCall = null;
    }

    public void prepare() {
        initPlayer();
    }

    /** The editor has no player of its own: the preview is BgmSelectionController's. */
    public void pause() {
    }

    public void stop() {
    }

    public void release() {
        cancelUpload();
        publishListener = null;
    }

    public void setOnPublishListener(OnPublishListener listener) {
        this.publishListener = listener;
    }

    public int getUploadState() {
        return uploadState;
    }

    /** The file an overlay view (a subtitle) is saved to as PNG. */
    public String capture(View view) {
        File dir = new File(view.getContext().getCacheDir(), "ugc_overlay");
        dir.mkdirs();
        return new File(dir, "overlay_" + System.nanoTime() + ".png").getAbsolutePath();
    }

    /** Uploads the edited video with its cover and text; progress goes to the publish listener. */
    public void upload(String udid) {
        if (uploadState != 0) {
            return;
        }
        uploadState = 1;
        UgcGlobal g = UgcGlobal.getInstance();
        File video = new File(g.video.path);
        File cover = coverFile(video);
        if (!video.exists() || cover == null) {
            fail("no video");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("udid", udid);
        data.put("comment", g.video.comment);
        data.put("category_id", g.video.id);
        data.put("name", g.video.name);
        data.put("duration", g.video.duration);
        publish(0, false);
        uploadCall = MainAppManager.getInstance().uploadFile(video, "video", new Gson().toJson(data), cover, "image",
                new FileUploader.UploadCallback() {
                    @Override
                    public void onProgress(long progress, long total, boolean done) {
                        if (uploadState == 1 && total > 0) {
                            publish((int) Math.min(99, progress * 100 / total), false);
                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, String bodyJson) {
                        uploadState = 0;
                        uploadCall = null;
                        publish(100, true);
                        Bundle extras = new Bundle();
                        extras.putString("response", bodyJson);
                        extras.putString("cover_path", cover.getAbsolutePath());
                        extras.putInt("categoryId", UgcGlobal.getInstance().video.id);
                        extras.putSerializable("ugc_data", new Gson().fromJson(bodyJson, UGCSuccessData.class));
                        EventBus.getDefault().post(new OnUgcUploadSuccess(extras));
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (uploadState == 1 && !call.isCanceled()) {
                            fail(String.valueOf(t));
                        }
                    }
                });
    }

    public void cancelUpload() {
        Call<ResponseBody> call = uploadCall;
        uploadState = 0;
        uploadCall = null;
        if (call != null) {
            call.cancel();
        }
    }

    private void fail(String why) {
        uploadState = 0;
        uploadCall = null;
        Bundle extras = new Bundle();
        extras.putString("error", why);
        EventBus.getDefault().post(new OnUgcUploadFail(extras));
    }

    private void publish(int progress, boolean success) {
        OnPublishListener l = publishListener;
        if (l != null) {
            l.onPublish(progress, success);
        }
    }

    /** The cover: the video's PNG if there is one, else its first frame saved as PNG. */
    private File coverFile(File video) {
        String png = UgcGlobal.getInstance().video.pngPath;
        if (png != null && new File(png).exists()) {
            return new File(png);
        }
        Bitmap frame = BitmapCache.getInstance().getBitmap();
        if (frame == null) {
            frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        File out = new File(video.getParentFile(), video.getName() + ".cover.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
