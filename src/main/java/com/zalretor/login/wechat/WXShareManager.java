/*
 * Builds WeChat OpenSDK share requests for text, images, music, web pages and mini programs from
 * one lazily created singleton. init must run first: it creates and registers the api, and every
 * share method calls api.sendReq without a null check. Each share method stores its callback in
 * the single shareCallback slot and wraps a media object in a WXMediaMessage. It then builds a
 * SendMessageToWX.Req tagged with a transaction string and a scene from toWXScene. Results return
 * through handleIntent and performShareResult, which fires and clears the stored callback. The
 * public static videoData, logEntry and shareType are read by the two static callbacks, which
 * report through reportShareResult; that method clears all three after a report.
 */
package com.zalretor.login.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEntry;
import com.lorvidor.elvetor.log.LogEvent2;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * <pre>
 *     desc   : 微信分享工具类
 * </pre>
 */
public final class WXShareManager {
    private static final String TAG = "WXShareManager";

    /**
     * Shared static state for result reporting. reportShareResult only logs while videoData is
     * non-null, then nulls all three fields, so each set of values is reported at most once.
     */
    public static VideoData videoData;
    public static LogEntry logEntry;
    public static ShareType shareType;

    /**
     * Labels the channel "wechat" for SCENESESSION and "moments" for any other value, including
     * null. It reports nothing when videoData is null.
     */
    public static ShareResultCallback audioShareCallback = isSuccess ->{
            if(videoData != null) {
                reportShareResult( isSuccess ? "share_audio_success" : "share_audio_fail",
                        shareType == ShareType.SCENESESSION ? "wechat": "moments","语音分享"+ (isSuccess? "成功":"失败"));
            }
    };
    /**
     * Unlike the audio callback, this reads logEntry and videoData before reportShareResult checks
     * for null, so both must be set before it runs. Its channel labels are "WeChat" and
     * "WXCircle".
     */
    public static ShareResultCallback videoShareCallback = isSuccess -> {
        logEntry.setExtra(videoData.getExtra());
        reportShareResult(isSuccess ? "share_succ" : "share_fail",
                shareType == ShareType.SCENESESSION ? "WeChat" :    "WXCircle","视频分享"+ (isSuccess? "成功":"失败"));
    };

    /**
     * Prefixes passed to createTransaction, so an image share's transaction reads "image" followed
     * by the current millisecond time.
     */
    private final String TEXT_TYPE = "text";
    private final String IMAGE_TYPE = "image";
    private final String WEBPAGE_TYPE = "webpage";
    private final String MUSIC_TYPE = "music";
    private final String VIDEO_TYPE = "video";
    private final String FILE_TYPE = "file";

    private IWXAPI api;
    /**
     * Edge length in pixels of the square thumbnails made by the image, music and webpage share
     * paths.
     */
    private final int THUMB_SIZE = 150;
    /**
     * Holds only one pending callback; every share call overwrites it, and performShareResult
     * consumes it.
     */
    private ShareResultCallback shareCallback;

    private WXShareManager() {
    }

    /**
     * 获取实例
     */
    public static WXShareManager getInstance() {
        return WXShareManager.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and the JVM's class-initialisation locking guards its creation.
     */
    public static class InstanceHolder {
        private static WXShareManager INSTANCE = new WXShareManager();
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into memory. When isRecycle is true, the source is
     * recycled after compression, so the caller must not use it afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        if (isRecycle) {
            bitmap.recycle();
        }

        byte[] bytes = outputStream.toByteArray();

        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;

    }

    /**
     * Must run before any share call or isWXAppInstalled, since those dereference api directly.
     * The same app id from AppManger is used both to create and to register the api.
     */
    public void init(Context context) {
        // 通过 WXAPIFactory 工厂获取 IWXAPI 的实例
        api = WXAPIFactory.createWXAPI(context, AppManger.getInstance().getM().getWxId());
        // 将该 app 注册到微信
        api.registerApp(AppManger.getInstance().getM().getWxId());
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 分享文字
     *
     * @param text        要分享的文字
     * @param title       文字分享标题
     * @param description 文字分享描述
     * @param callback    分享结果回调接口
     */
    public boolean shareText(@NonNull String text, @NonNull String title, @NonNull String description, @NonNull ShareType shareType,
                             @Nullable ShareResultCallback callback) {
        // Replaces any callback still pending from an earlier share.
        shareCallback = callback;

        // 初始化文字对象
        WXTextObject textObject = new WXTextObject(text);

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = buildMessage(textObject, title, description);

        // 创建一个请求发送到微信
        BaseReq req = buildRequest(msg, createTransaction(TEXT_TYPE), toWXScene(shareType));

        // 发送请求至微信
        return api.sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param bitmap      要分享的图片
     * @param title       文字分享标题
     * @param description 文字分享描述
     * @param callback    分享结果回调接口
     */
    public boolean shareImage(@NonNull Bitmap bitmap, @NonNull String title, @NonNull String description, @NonNull ShareType shareType,
                              @Nullable ShareResultCallback callback) {
        shareCallback = callback;

        // 初始化一个 WXImageObject 对象
        WXImageObject imgObj = new WXImageObject(bitmap);

        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = buildMessage(imgObj, title, description);

        // A null or recycled bitmap returns false without sending, but the callback has already
        // been stored. Scaling to 150x150 ignores the aspect ratio, so a 300x150 image is
        // squashed. The thumb copy is recycled once its JPEG bytes are taken.
        if (bitmap != null && !bitmap.isRecycled()) {
            // 设置缩略图
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);

            msg.thumbData = bitmapToBytes(thumb, true);
        } else {
           return false;
        }

        // 创建一个请求发送到微信
        BaseReq req = buildRequest(msg, createTransaction(IMAGE_TYPE), toWXScene(shareType));

        // 发送请求至微信
        return api.sendReq(req);
    }

    /**
     * 分享音乐
     *
     * @param thumb       缩略图
     * @param musicUrl    音乐播放地址
     * @param musicDataUrl 流媒体网页地址
     * @param title       标题
     * @param description 描述
     * @param shareType   分享渠道
     * @param callback    回调
     */
    public boolean shareMusic(@NonNull Bitmap thumb,
                              @NonNull String musicUrl,
                              @NonNull String musicDataUrl,
                              @NonNull String title,
                              @NonNull String description,
                              @NonNull ShareType shareType,
                              @Nullable ShareResultCallback callback
    ) {
        shareCallback = callback;

        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicDataUrl;

        WXMediaMessage msg = buildMessage(music, title, description);

        // The thumbnail is optional. A non-empty bitmap is centre-cropped to a square, scaled to
        // 150x150 and handed to the SDK, and the message is sent either way.
        if (thumb != null && thumb.getWidth() != 0) {
            Bitmap newThumb = cropToSquare(thumb);
            newThumb = scaleBitmap(newThumb, THUMB_SIZE, THUMB_SIZE);
            msg.setThumbImage(newThumb);
        }

        // 创建一个请求发送到微信
        BaseReq req = buildRequest(msg, createTransaction(MUSIC_TYPE), toWXScene(shareType));

        // 发送请求至微信
        return api.sendReq(req);
    }

    /**
     * 分享一个网页
     *
     * @param url         网页地址
     * @param title       标题
     * @param description 描述
     * @param shareType   分享渠道
     * @param callback    回调
     */
    public boolean shareWebpage(@NonNull String url,
                                @NonNull String title,
                                @NonNull String description,
                                @NonNull ShareType shareType,
                                @Nullable ShareResultCallback callback
    ) {
        shareCallback = callback;

        // 初始化了一个 WXWebpageObject ，填写 URL
        WXWebpageObject webpage = new WXWebpageObject(url);
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象,填写标题、描述
        WXMediaMessage msg = buildMessage(webpage, title, description);

        InputStream input;
        // The thumbnail always comes from a bundled asset, and FeatureSwitch chooses which
        // launcher image is used.
        if (FeatureSwitch.isJarvis()) {
            input = getClass().getResourceAsStream("/assets/" + "ic_launcher_jarvis.png");
        } else {
            input = getClass().getResourceAsStream("/assets/" +"ic_launcher_weiba.png");
        }

        // The stream is decoded first and then closed; a failure while closing is only printed.
        Bitmap thumb = BitmapFactory.decodeStream(input);
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // setThumbImage stores the bitmap as thumbData bytes on the message, so the bitmap is
        // recycled right after.
        msg.setThumbImage(thumb);
        thumb.recycle();

        // 构造一个 BaseReq 对象
        BaseReq req = buildRequest(msg, createTransaction(WEBPAGE_TYPE), toWXScene(shareType));

        // 发送请求至微信
        return api.sendReq(req);
    }

    public boolean shareWebpageWithImageView(@NonNull String url,
                                             @NonNull String title,
                                             @NonNull String description,
                                             @NonNull ImageView imageView,
                                             @NonNull ShareType shareType,
                                             @Nullable ShareResultCallback callback
    ) {
        shareCallback = callback;

        // 初始化了一个 WXWebpageObject ，填写 URL
        WXWebpageObject webpage = new WXWebpageObject(url);
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象,填写标题、描述
        WXMediaMessage msg = buildMessage(webpage, title, description);

        // Assumes the ImageView holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();

        if(drawable != null) {
            Bitmap thumb = drawable.getBitmap();
            if (thumb != null && thumb.getWidth() != 0) {
                Bitmap newThumb = cropToSquare(thumb);
                newThumb = scaleBitmap(newThumb, THUMB_SIZE, THUMB_SIZE);
                // The cropped and scaled 150x150 thumbnail gets the play icon overlaid before it
                // is attached.
                newThumb = drawPlayIcon(newThumb);
                msg.setThumbImage(newThumb);
            }
        }

        // 构造一个 BaseReq 对象
        BaseReq req = buildRequest(msg, createTransaction(WEBPAGE_TYPE), toWXScene(shareType));

        // 发送请求至微信
        return api.sendReq(req);
    }

    public boolean shareWebpageWithBitmap(@NonNull String url,
                                             @NonNull String title,
                                             @NonNull String description,
                                             @NonNull Bitmap thumb,
                                             @NonNull ShareType shareType,
                                             @Nullable ShareResultCallback callback
    ) {
        shareCallback = callback;

        // 初始化了一个 WXWebpageObject ，填写 URL
        WXWebpageObject webpage = new WXWebpageObject(url);
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象,填写标题、描述
        WXMediaMessage msg = buildMessage(webpage, title, description);

        // Same thumbnail path as the ImageView variant, but taking the bitmap directly.
        if (thumb != null && thumb != null && thumb.getWidth() != 0) {
            Bitmap newThumb = cropToSquare(thumb);
            newThumb = scaleBitmap(newThumb, THUMB_SIZE, THUMB_SIZE);
            newThumb = drawPlayIcon(newThumb);
            msg.setThumbImage(newThumb);
        }

        // 构造一个 BaseReq 对象
        BaseReq req = buildRequest(msg, createTransaction(WEBPAGE_TYPE), toWXScene(shareType));

        // 发送请求至微信
        return api.sendReq(req);
    }

    public boolean shareWebpageScaled(@NonNull String url,
                                      @NonNull String title,
                                      @NonNull String description,
                                      @NonNull Bitmap thumb,
                                      @NonNull ShareType shareType,
                                      @Nullable ShareResultCallback callback,
                                      Context context
    ) {
        shareCallback = callback;

        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = buildMessage(webpage, title, description);

        // Keeps the aspect ratio at a fixed width of 150. For example, 600x400 gives a height of
        // 400*150/600 = 100; the multiplication happens before the integer division.
        if (thumb != null && thumb.getWidth() != 0) {
            int THUMB_WIDTH = 150;
            Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, THUMB_WIDTH, thumb.getHeight()*THUMB_WIDTH/thumb.getWidth(), true);
            // createScaledBitmap can return the same instance when no resize is needed, so the
            // source is recycled only when a new bitmap was made.
            if (scaledThumb != thumb) {
                thumb.recycle();
            }
            msg.setThumbImage(scaledThumb);
        }

        BaseReq req = buildRequest(msg, createTransaction(WEBPAGE_TYPE), toWXScene(shareType));

        return api.sendReq(req);
    }

    /**
     * 分享一个小程序
     * @param webpageUrl 小程序url
     * @param miniprogramType 小程序版本类型
     * @param userName 小程序原始id
     * @param path  点击小程序进入某一个页面
     * @param title 分享title
     * @param description 分享描述
     * @param thumb 分享缩略图数据
     * @param shareType 分享方式
     * @param callback 回调
     * @return 请求是否发送成功
     */
    public boolean shareMiniProgram(
            String webpageUrl, int miniprogramType, String userName, String path,
            String title, String description, byte[] thumb,
            ShareType shareType, ShareResultCallback callback) {
        // Builds its Req inline instead of using buildRequest. Thumb bytes are passed through
        // unchanged, and the transaction prefix is "miniProgram".
        shareCallback = callback;
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"；
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("miniProgram");
        req.message = msg;
        req.scene = toWXScene(shareType);
        return api.sendReq(req);
    }

    /**
     * Copies the bitmap onto a new canvas of the same size and config, then draws an 80x80 play
     * icon at offset (35, 35). On a 150x150 thumbnail, 35 + 80 + 35 = 150, so the icon sits
     * centred.
     */
    private Bitmap drawPlayIcon(Bitmap bitmap) {
        Bitmap retBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(retBitmap);
        canvas.drawBitmap(bitmap, new Matrix(),null);
        Bitmap playIcon = BitmapFactory.decodeResource(AppManger.getInstance().getApp().getResources(), R.drawable.player_icon_video_big_white);
        //缩小一下
        playIcon = scaleBitmap(playIcon, 80, 80);
        canvas.drawBitmap(playIcon, 35, 35, null);
        return retBitmap;
    }

    /**
     * Takes the centred square. For example, 300x200 gives size 200 with x = (300-200)/2 = 50 and
     * y = 0, while 200x300 gives x = 0 and y = 50.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        int x = 0;
        int y = 0;
        if (width >= height) {
            x = (width - height) / 2;
        } else {
            y = (height - width) / 2;
        }
        return Bitmap.createBitmap(bitmap, x, y, size, size, null, false);
    }

    /**
     * Scales each axis independently by target/source through a filtered matrix. For example,
     * 200x200 to 150x150 uses a factor of 0.75 on both axes; unequal factors stretch the image.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 交给微信 SDK 处理回调 Intent
     */
    public void handleIntent(Intent data, IWXAPIEventHandler eventHandler) {
        // Does nothing until init has created the api.
        if (api != null) {
            api.handleIntent(data, eventHandler);
        }
    }

    /**
     * 通知并清除当前的分享结果回调
     */
    public boolean performShareResult(boolean isSuccess) {
        // Fires the stored callback once and clears it, so a repeated result delivers nothing
        // more. The return value tells whether a callback was waiting.
        if (shareCallback != null) {
            Log.e("_share_", "performShareResult: " + isSuccess);
            shareCallback.onShareResult(isSuccess);
            shareCallback = null;
            return true;
        }

        return false;
    }

    /**
     * 转换为微信的分享场景 {@link SendMessageToWX.Req#scene}
     */
    private int toWXScene(ShareType shareType) {
        //目前暂时只做朋友圈和回话分享
        if (shareType == ShareType.SCENESESSION) {
            // FAVOURITE and QR fall through to the IllegalArgumentException, and a null shareType
            // throws NullPointerException from name(). Either happens after the caller's
            // shareCallback has been stored.
            return SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == ShareType.SCENETIMELINE) {
            return SendMessageToWX.Req.WXSceneTimeline;
        } else {
            throw new IllegalArgumentException("非法参数: 不识别的ShareType -> " + shareType.name());
        }
    }

    /**
     * Wraps the message with the given transaction and scene into a SendMessageToWX.Req, which the
     * share methods pass to api.sendReq.
     */
    private BaseReq buildRequest(WXMediaMessage msg, String transaction, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.transaction = transaction;
        req.scene = scene;

        return req;
    }

    /**
     * Sets no thumbnail; the calling share method adds one when it has a usable bitmap.
     */
    private WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, String title, String description) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.title = title;
        msg.description = description;

        return msg;
    }

    /**
     * 创建一个用作唯一标识一个请求的transaction
     *
     * @return transaction字符串
     */
    private String createTransaction(String type) {
        // The type prefix plus the current epoch milliseconds; an empty or null type yields the
        // bare number. Two calls with the same type in the same millisecond produce the same
        // string.
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 用户分享的渠道
     */
    public enum ShareType {
        /**
         * 微信好友，对应微信的SendMessageToWX.Req.WXSceneSession
         */
        SCENESESSION,

        /**
         * 朋友圈，对应微信的SendMessageToWX.Req.WXSceneTimeline
         */
        SCENETIMELINE,

        /**
         * Part of the enum, but toWXScene rejects it, so passing it to any share method throws.
         */
        FAVOURITE,

        /**
         * QRCode，未支持
         */
        QR,
    }

    /**
     * 分享结果回调接口
     */
    public interface ShareResultCallback {
        /**
         * Receives whether the share succeeded, as passed to performShareResult.
         */
        void onShareResult(boolean isSuccess);
    }


    /**
     * When videoData is set, logEntry must also be non-null, because it is dereferenced with no
     * check of its own. After dispatching the LogEvent2, all three static fields are cleared.
     */
    private static void reportShareResult(String action, String method,String extra){

        if(videoData !=null) {

            logEntry.setAction(action);
            logEntry.setShareMethod(method);
            LogDispatcher.getInstance().report(new LogEvent2(logEntry, videoData));

            shareType = null;
            videoData = null;
            logEntry = null;
        }
    }

    /**
     * Returns null until init has been called.
     */
    public IWXAPI getWXAPI() {
        return api;
    }
}
