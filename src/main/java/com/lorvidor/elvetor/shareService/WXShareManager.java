/*
 * Wraps the WeChat OpenSDK in a lazily created singleton that shares images, music and web pages
 * to a chat or the timeline. register must run first to create the IWXAPI. Each share method
 * builds a WXMediaMessage with an optional thumbnail, wraps it in a SendMessageToWX.Req with a
 * timestamped transaction and a scene, and sends it. The call stores one pending callback that
 * performShareResult fires once and clears. The static currentVideo, currentShareType and
 * currentLogEvent are set by callers before sharing and feed the two static callbacks, which log
 * through sendShareLog and reset them.
 */
package com.lorvidor.elvetor.shareService;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.EventTracker;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.bean.log.LogBaseEvent;
import com.zalretor.comment.bean.log.LogEventBean;

import java.io.ByteArrayOutputStream;

/**
 * wei xin manager
 */

public final class WXShareManager {

    /**
     * Shared state for the static callbacks: callers set these before sharing, and sendShareLog
     * clears all three after logging.
     */
    public static VideoData currentVideo;
    public static ShareType currentShareType;
    public static LogEventBean currentLogEvent;

    /**
     * Logs nothing when currentVideo is null, which also covers a result arriving after the state
     * was reset.
     */
    public static ShareCallback audioShareCallback = new ShareCallback() {
        @Override
        public void onShareResult(boolean isSuccess) {
            VideoData video = currentVideo;
            if (video != null) {
                String event = isSuccess ? "share_audio_success" : "share_audio_fail";
                // Any type other than SCENESESSION, including null, counts as moments.
                String source = WXShareManager.currentShareType == ShareType.SCENESESSION ? "wechat" : "moments";
                String msg = "语音分享" + (isSuccess ? "成功":"失败");
                WXShareManager.sendShareLog(event, source, msg);
            }
        }
    };

    public static ShareCallback videoShareCallback = new ShareCallback() {
        @Override
        public void onShareResult(boolean isSuccess) {
            // Unlike the audio callback this does not check for null, so currentLogEvent and
            // currentVideo must both be set before the result arrives.
            WXShareManager.currentLogEvent.setExtra(WXShareManager.currentVideo.getExtra());
            String event = isSuccess ? "share_succ" : "share_fail";
            // Source names differ from the audio callback's: WeChat and WXCircle here, wechat and
            // moments there.
            String source = WXShareManager.currentShareType == ShareType.SCENESESSION ? "WeChat"
                : "WXCircle";
            String msg = "视频分享" + (isSuccess ? "成功" : "失败");
            WXShareManager.sendShareLog(event, source, msg);
        }
    };

    public interface ShareCallback {
        void onShareResult(boolean isSuccess);
    }

    /**
     * toScene accepts only the first two values; FAVOURITE makes the share methods throw
     * IllegalArgumentException when they reach toScene.
     */
    public enum ShareType {

        SCENESESSION,   //分享到微信好友
        SCENETIMELINE,  //分享到微信朋友圈
        FAVOURITE

    }

    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI api;
    /**
     * Only one pending callback is held; a new share replaces any earlier one that has not yet
     * fired.
     */
    private ShareCallback callback;
    /**
     * 此值为调起微信时的appid
     */
    private final String appId = "YOUR_WECHAT_APP_ID";

    /**
     * The share methods pass these to buildTransaction as transaction prefixes.
     */
    private final String TYPE_TEXT = "text";
    private final String TYPE_IMAGE = "image";
    private final String TYPE_WEBPAGE = "webpage";
    private final String TYPE_MUSIC = "music";
    private final String TYPE_VIDEO = "video";
    private final String TYPE_FILE = "file";

    /**
     * Thumbnail edge in pixels; addPlayIcon's 80-pixel icon at offset 35 is centred for this size.
     */
    private final int THUMB_SIZE = 150;

    private WXShareManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * once, then, under the JVM's class initialisation rules.
     */
    private static class InstanceHolder {
        private static WXShareManager sInstance = new WXShareManager();
    }

    public static WXShareManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 注册到微信
     *
     * @param context
     */
    public void register(Context context) {
        // Must run before the share methods, isWxInstalled and handleIntent, which dereference
        // api.
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    /**
     * 是否安装
     *
     * @return
     */
    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 分享图片
     *
     * @param bmp
     * @param title
     * @param type
     * @param shareCallback
     */
    public boolean shareImage(@NonNull Bitmap bmp, @NonNull String title, @NonNull String description,
                              @NonNull ShareType type, @Nullable ShareCallback shareCallback) {
        // The callback is stored before the bitmap check, so a false return still leaves it
        // pending.
        callback = shareCallback;

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = buildMessage(imgObj, title, description);
        if (bmp != null && !bmp.isRecycled()) {
            // Scales to 150x150 regardless of aspect ratio; compressToJpeg then recycles the
            // scaled copy, not bmp.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = compressToJpeg(thumbBmp, true);
        } else {
            return false;
        }

        BaseReq req = buildRequest(msg, buildTransaction(TYPE_IMAGE), toScene(type));
        return api.sendReq(req);
    }

    /**
     * 分享音乐
     *
     * @param imageUrl 分享音频图片
     * @param musicUrl 音频地址
     * @param musicDataUrl 音频数据地址
     * @param title 标题
     * @param description 描述
     * @param type
     * @param shareCallback
     */
    public boolean shareMusic(@NonNull Bitmap imageUrl, @NonNull String musicUrl, @NonNull String musicDataUrl, @NonNull String title,
                              @NonNull String description, @NonNull ShareType type, @Nullable ShareCallback shareCallback) {
        callback = shareCallback;
        WXMusicObject musicObj = new WXMusicObject();
        musicObj.musicUrl = musicUrl;
        musicObj.musicDataUrl = musicDataUrl;
        WXMediaMessage msg = buildMessage(musicObj, title, description);

        // Without a usable bitmap the message goes out with no thumbnail.
        if (imageUrl!=null&&imageUrl.getWidth() != 0) {
            msg.setThumbImage(scaleBitmap(cropToSquare(imageUrl), THUMB_SIZE, THUMB_SIZE));
        }

        BaseReq req = buildRequest(msg, buildTransaction(TYPE_MUSIC), toScene(type));
        return api.sendReq(req);
    }

    public boolean shareWebpageWithView(@NonNull String url, @NonNull String title, @NonNull String description,
                                        @NonNull ImageView imageView, @NonNull ShareType type, @Nullable ShareCallback callback) {
        this.callback = callback;

        WXWebpageObject webpageObj = new WXWebpageObject(url);
        WXMediaMessage msg = buildMessage(webpageObj, title, description);
        // The cast throws ClassCastException if the view holds a drawable that is not a
        // BitmapDrawable; a null drawable just skips the thumbnail.
        BitmapDrawable drawable = (BitmapDrawable)imageView.getDrawable();
        if (null != drawable) {
            Bitmap bitmapImg = drawable.getBitmap();
            if (bitmapImg != null && bitmapImg.getWidth() != 0) {
                // Crop to a centred square, scale to 150x150, then draw the play icon on top.
                msg.setThumbImage(addPlayIcon(scaleBitmap(cropToSquare(bitmapImg), THUMB_SIZE, THUMB_SIZE)));
            }
        }
        BaseReq req = buildRequest(msg, buildTransaction(TYPE_WEBPAGE), toScene(type));
        return api.sendReq(req);

    }

    /**
     * 分享视频
     *
     * @param url
     * @param title
     * @param description
     * @param bitmapImg
     * @param type
     * @param shareCallback
     * @return
     */
    public boolean shareWebpage(@NonNull String url, @NonNull String title, @NonNull String description,
                                @NonNull Bitmap bitmapImg, @NonNull ShareType type, @Nullable ShareCallback shareCallback) {
        callback = shareCallback;
        WXWebpageObject webpageObj = new WXWebpageObject(url);
        WXMediaMessage msg = buildMessage(webpageObj, title, description);

        // Same thumbnail pipeline as shareWebpageWithView, taking the bitmap directly.
        if (null != bitmapImg && bitmapImg!=null&&bitmapImg.getWidth() != 0) {
                Bitmap bmpScaled = addPlayIcon(scaleBitmap(cropToSquare(bitmapImg), THUMB_SIZE, THUMB_SIZE));
                msg.setThumbImage(bmpScaled);
        }

        BaseReq req = buildRequest(msg, buildTransaction(TYPE_WEBPAGE), toScene(type));
        return api.sendReq(req);
    }

    /**
     * 分享网页，缩略图宽度为150并保持原图比例
     */
    public boolean shareWebpageScaled(@NonNull String url, @NonNull String title, @NonNull String description,
                                @NonNull Bitmap bitmapImg, @NonNull ShareType type, @Nullable ShareCallback shareCallback,Context context) {
        callback = shareCallback;
        WXWebpageObject webpageObj = new WXWebpageObject(url);
        WXMediaMessage msg = buildMessage(webpageObj, title, description);

        if (null != bitmapImg && bitmapImg!=null&&bitmapImg.getWidth() != 0) {
            // Keeps the aspect ratio with integer division: a 600x400 image gives 150x100, and a
            // 400x600 one gives 150x225.
            Bitmap bmpScaled = Bitmap.createScaledBitmap(bitmapImg, 150, 150 * bitmapImg.getHeight() / bitmapImg.getWidth(),
                    true);
            msg.setThumbImage(bmpScaled);
        }

        BaseReq req = buildRequest(msg, buildTransaction(TYPE_WEBPAGE), toScene(type));
        return api.sendReq(req);
    }

    private Bitmap addPlayIcon(Bitmap bitmap){
        // Draws onto a new bitmap of the same size and config, so the input is left untouched.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, new Matrix(), null);

        Resources res = MainApplication.getInstance().getResources();
        Bitmap playIcon = BitmapFactory.decodeResource(res,R.drawable.player_icon_video_big_white);
        // The icon is decoded and scaled on each call; at (35,35), an 80x80 icon on a 150x150
        // thumbnail leaves 35 pixels each side.
        Bitmap playIconScaled = scaleBitmap(playIcon,80,80);
        canvas.drawBitmap(playIconScaled, 35, 35, null);
        return result;
    }

    private Bitmap cropToSquare(Bitmap bitmap) {
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Trims the longer side evenly: 400x300 gives borderSize 100, startX 50, startY 0 and a
        // 300x300 result; equal sides give offsets 0.
        int borderSize = width >= height ? width - height : height - width;
        int startX = width >= height ? borderSize/2 : 0;
        int startY = height >= width ? borderSize/2 : 0;
        int finalSize = width >= height ? height : width;
        return Bitmap.createBitmap(bitmap, startX, startY, finalSize, finalSize, null, false);
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int w, int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scales each axis separately, so the aspect ratio is not kept: 300x200 to 150x150 uses
        // factors 0.5 and 0.75.
        matrix.postScale((float) w / width, (float)h / height);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }


    /**
     * 给微信处理intent
     *
     * @param intent
     * @param api
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler api) {
        // The parameter named api is the event handler; this.api is the SDK instance that parses
        // the intent.
        this.api.handleIntent(intent, api);
    }

    /**
     * 执行分享回调，反馈结果
     *
     * @param result
     * @return
     */
    public boolean performShareResult(boolean result) {
        // Fires at most once per stored callback: it is cleared after the call, so a repeated
        // result returns false.
        if (callback != null) {
            Log.e("_share_", "performShareResult: " + result);
            callback.onShareResult(result);
            callback = null;
            return true;
        }
        return false;
    }

    private int toScene(ShareType type) {
        if (type == ShareType.SCENESESSION) {
            return SendMessageToWX.Req.WXSceneSession;
        } else if (type == ShareType.SCENETIMELINE) {
            return SendMessageToWX.Req.WXSceneTimeline;
        } else {
            // type.name() throws NullPointerException for a null type before this message is
            // built.
            throw new IllegalArgumentException("非法参数: " + "不识别的ShareType -> " + type.name());
        }
    }

    private BaseReq buildRequest(WXMediaMessage msg, String transaction, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = transaction;
        req.scene = scene;
        return req;
    }

    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, String title, String description) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.title = title;
        msg.description = description;
        return msg;
    }

    private String buildTransaction(String type) {
        // Appends the current milliseconds to the type, e.g. image followed by the timestamp; an
        // empty or null type yields the timestamp alone.
        return (TextUtils.isEmpty(type)) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将bitmap转换为jpeg格式的byte数组
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public static byte[] compressToJpeg(Bitmap bmp, boolean needRecycle) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG; the bytes are already in baos by the time bmp is
        // recycled below.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * 发送分享相关log
     * @param event
     * @param src
     */
    private static void sendShareLog(String event, String src, String toastMsg) {
        // Returns without logging when currentVideo is null; otherwise currentLogEvent must be
        // non-null. The event type and source are set on that shared bean before it is wrapped
        // with the video and logged.
        if (currentVideo != null) {
            currentLogEvent.setEventType(event);
            currentLogEvent.setSource(src);
            EventTracker.getInstance(AppManger.getInstance().getApp()).logEvent(new LogBaseEvent(currentLogEvent, currentVideo));

            //reset
            currentShareType = null;
            // Clearing the state makes each share log at most once and stops a later result
            // reusing stale data.
            currentVideo = null;
            currentLogEvent = null;
        }
    }

    public IWXAPI getApi() {
        return this.api;
    }
}
