/*
 * Shares a feed video to QQ, to WeChat (chat or moments, as a web page or a mini program) or as a
 * copied link, each path built as an RxJava chain. Every path starts with requestShareInfo, which
 * fetches share settings off the main thread and maps them into a VideoShareResult, or into the
 * shared EMPTY instance when the response has no body. Each later stage passes EMPTY through
 * unchanged, checked by identity. The WeChat path also loads the cover image and shrinks it to
 * thumbnail bytes before dispatch. init must run before shareVideoTo, which reads shareManager.
 */
package com.lorvidor.elvetor.feed.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.feed.R;
import com.lorvidor.elvetor.feed.api.VideoHotTopicApi;
import com.lorvidor.elvetor.feed.api.VideoShareService;
import com.lorvidor.elvetor.feed.model.VideoShareResult;
import com.lorvidor.elvetor.share.QqInstallChecker;
import com.lorvidor.elvetor.libs.feed.pojo.GetShareInfoReq;
import com.lorvidor.elvetor.libs.feed.pojo.GetShareInfoRsp;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.log.ShareClick;
import com.lorvidor.elvetor.param.log.ShareFail;
import com.lorvidor.elvetor.param.log.ShareSuccess;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EMConstant.ShareMethod;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.wechat.WXShareManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

@Route(path = "/feed/service/video/share")
public class VideoShareServiceImpl implements VideoShareService {


    /**
     * WeChat share helper set in init; shareVideoTo and both WeChat senders dereference it.
     */
    private WXShareManager shareManager;

    @Override
    public void init(Context context) {
        shareManager = WXShareManager.getInstance();
    }

    @Override
    public Observable<VideoShareResult> shareVideoFromActivity(Activity activity, final VideoData videoData) {
        return requestShareInfo(ShareMethod.QQ, videoData).flatMap(
                result -> prepareQqShare(videoData, activity, result)
        );
    }

    private Observable prepareQqShare(final VideoData videoData, final Activity activity, VideoShareResult result) throws Exception {
        if (result == VideoShareResult.EMPTY) {
            return Observable.just(VideoShareResult.EMPTY);
        }
        // The video is attached here because handleShareInfo creates a new result that carries
        // only server fields.
        result.setVideoData(videoData);
        return sendQqShare(activity, result);
    }

    private Observable<VideoShareResult> sendQqShare(Activity activity, VideoShareResult result) {
        VideoData videoData = result.getVideoData();
        String title = result.getTitle();
        String description = result.getSubTitle();
        String default_ab = result.getAb();
        // Fallback cover, used when the video's logo is empty.
        String image = "https://mmbiz.qlogo.cn/mmbiz_png/zmzDV9syRQcfUbKqJKqcmwgJHesYfJOegfcyAqy5koJDnzUUVbqRibK0u9Lu8LpG8Hev3vCEhGL7ZscM07Eos7w/0?wx_fmt=png";
        if (!TextUtils.isEmpty(videoData.getLogo())) {
            image = videoData.getLogo();
        }

        MainApplication application = MainApplication.getInstance();
        QqInstallChecker instance = QqInstallChecker.getInstance();

        // The chain emits the result whether or not QQ is installed; a missing app only shows a
        // toast.
        if (QqInstallChecker.isInstalled(application, instance.packageName)) {
            // With no server title, the link uses ab "default" and generated text built from the
            // nickname and app name. Otherwise the server's title, subtitle and ab are used.
            if (TextUtils.isEmpty(title)) {
                instance.share(activity, buildShareUrl("default", videoData, result.getBaseUrl()),
                        "你的好友" + getUserNickname() + "在" + getAppName() + "发现了一个精彩视频，快看看吧", "意想不到的实拍小视频，全部都是真实的。", image,
                        getAppName(), videoData);
            } else {
                instance.share(activity, buildShareUrl(default_ab, videoData, result.getBaseUrl()),
                        title, description, image,
                        getAppName(), videoData);
            }
        } else {
            ToastUtil.show(application, "请先安装QQ");
        }
        return Observable.just(result);
    }

    @Override
    public Observable<VideoShareResult> shareVideoTo(final WXShareManager.ShareType type, final VideoData videoData) {
        // Checked before any request, so a device without WeChat makes no network call and gets
        // NOT_INSTALLED.
        if (!shareManager.isWXAppInstalled()) {
            return Observable.just(VideoShareResult.NOT_INSTALLED);
        }
        // SCENESESSION maps to WeChat and any other type maps to WXCircle. The same mapping is
        // used again in the result events.
        ShareMethod method = type == WXShareManager.ShareType.SCENESESSION ?
                ShareMethod.WeChat : ShareMethod.WXCircle;

        // Three stages run in order: share info, then cover image and thumbnail, then dispatch.
        // EMPTY from the first stage skips the work in the other two.
        return requestShareInfo(method, videoData).flatMap(
                info -> prepareWeChatShare(type, videoData, info)).flatMap(
                                info -> dispatchWeChatShare(info));
    }

    private Observable<VideoShareResult> prepareWeChatShare(WXShareManager.ShareType type, VideoData videoData, VideoShareResult result) throws Exception {
        if (result == VideoShareResult.EMPTY) {
            return Observable.just(VideoShareResult.EMPTY);
        }
        // Type and video must be set before createImageShare, which reads the logo from the video;
        // the type is read later when sharing and when posting events.
        result.setShareType(type);
        result.setVideoData(videoData);
        return createImageShare(result);
    }

    private Observable dispatchWeChatShare(final VideoShareResult result) throws Exception {
        if (result == VideoShareResult.EMPTY) {
            return Observable.just(VideoShareResult.EMPTY);
        }
        // A mini program config from the server selects the mini program share. That share falls
        // back to a web page if the SDK call returns false.
        if (result.getMiniProgramConfig() != null) {
            return shareWeChatMiniProgram(result);
        } else {
            return shareWeChatWebPage(result);
        }
    }

    private Observable<VideoShareResult> shareWeChatWebPage(final VideoShareResult result) {
        // Runs when WeChat reports back. It posts ShareSuccess, or ShareFail with reason "cancel",
        // using the same method mapping, and tags the event miniapp or normal depending on whether
        // a config is present. Nothing is posted if the result has no video.
        final WXShareManager.ShareResultCallback shareResult
                = new WXShareManager.ShareResultCallback() {
            @Override
            public void onShareResult(boolean success) {
                VideoData videoData = result.getVideoData();
                if (videoData != null) {
                    if (success) {
                        EventBus2.getInstance().post(new ShareSuccess(videoData,
                                result.getShareType() == WXShareManager.ShareType.SCENESESSION ?
                                        ShareMethod.WeChat : ShareMethod.WXCircle,
                                result.getMiniProgramConfig() != null ? "miniapp" : "normal"));
                    } else {
                        EventBus2.getInstance().post(new ShareFail(videoData,
                                result.getShareType() == WXShareManager.ShareType.SCENESESSION ?
                                        ShareMethod.WeChat : ShareMethod.WXCircle, "cancel",
                                result.getMiniProgramConfig() != null ? "miniapp" : "normal"));
                    }
                }
            }
        };
        // An empty title gives a plain web page with generated text, a fixed description and no
        // bitmap. Otherwise the server title and subtitle are sent with the cover bitmap, which is
        // null if loading failed and no error drawable was given.
        if (TextUtils.isEmpty(result.getTitle())) {
            boolean ret = shareManager.shareWebpage(buildShareUrl("default", result.getVideoData(),
                    result.getBaseUrl()), buildShareText(result),
                    "意想不到的实拍小视频，全部都是真实的。",
                     result.getShareType(), shareResult);
            // Records only whether the request was handed to WeChat; the user's outcome arrives
            // later through the callback.
            result.setSuccess(ret);
        } else {
            boolean ret = shareManager.shareWebpageWithBitmap(buildShareUrl(result.getAb(), result.getVideoData(), result.getBaseUrl()),
                    result.getTitle(), result.getSubTitle(), result.getBitmap(),
                    result.getShareType(), shareResult);
            result.setSuccess(ret);
        }

        return Observable.just(result);
    }

    private Observable<VideoShareResult> shareWeChatMiniProgram(final VideoShareResult result) {
        final WXShareManager.ShareResultCallback shareResult
                = new WXShareManager.ShareResultCallback() {
            @Override
            public void onShareResult(boolean success) {
                VideoData videoData = result.getVideoData();
                if (videoData != null) {
                    if (success) {
                        EventBus2.getInstance().post(new ShareSuccess(videoData,
                                result.getShareType() == WXShareManager.ShareType.SCENESESSION ?
                                        ShareMethod.WeChat : ShareMethod.WXCircle,
                                result.getMiniProgramConfig() != null ? "miniapp" : "normal"));
                    } else {
                        EventBus2.getInstance().post(new ShareFail(videoData,
                                result.getShareType() == WXShareManager.ShareType.SCENESESSION ?
                                        ShareMethod.WeChat : ShareMethod.WXCircle, "cancel",
                                result.getMiniProgramConfig() != null ? "miniapp" : "normal"));
                    }
                }
            }
        };

        final GetShareInfoRsp.MiniProgramConfig configInfo = result.getMiniProgramConfig();
        // Uses the same eleven placeholders as the template in buildShareUrl; formatShareUrl fills
        // them with ab "default".
        String webPageUrl = configInfo.getWebPageUrl() +
                "?vid=%s&vname=%s&vapp=%s&abid=%s&pcid=%s&cid=%s&impressionid=%s&nickname=%s&uid=%s&user_icon=%s&ab=%s&brand=v84";
        String formatted = formatShareUrl(webPageUrl, "default", result.getVideoData());

        // The mini program share gets the config path plus the query from buildVideoQuery, and the
        // thumbnail bytes from compressThumbnail. Those bytes are absent when no bitmap was
        // loaded.
        boolean shareMiniSuccess = shareManager.shareMiniProgram(formatted,
                configInfo.getMiniProgramType(),
                configInfo.getUserName(),
                configInfo.getPath() + buildVideoQuery(result.getVideoData()),
                configInfo.getTitle(),
                configInfo.getDescription(),
                result.getThumbData(),
                result.getShareType(),
                shareResult);
        // A false return retries the share as a web page, using the same result.
        if (!shareMiniSuccess) {
            return shareWeChatWebPage(result);
        }
        return Observable.just(result);
    }

    /**
     * Builds the query appended to the mini program path; a null video gives an empty query, so
     * the bare path is used.
     */
    private String buildVideoQuery(VideoData videoData) {
        if (videoData == null) {
            return "";
        }
        MainApplication application = MainApplication.getInstance();
        String formatted = String.format("?vid=%s&vname=%s&vapp=%s&brand=%s&from=feed_video&launch_app=true",
                String.valueOf(videoData.getVid()),
                AppData.getInstance(application).getvName(),
                AppData.getInstance(application).getvApp(),
                "");
        return formatted;
    }

    private String buildShareText(VideoShareResult result) {
        StringBuilder builder = new StringBuilder();
        builder.append("你的好友")
                .append(getUserNickname())
                .append("在").append(getAppName())
                .append("发现了一个精彩视频，快看看吧");

        return builder.toString();
    }

    private String getAppName() {
        MainApplication application = MainApplication.getInstance();
        return application.getString(R.string.app_name);
    }

    /**
     * When isForExport (callers pass the server base URL) is non-empty, it is joined with the
     * standard query template to form the format. Otherwise the brand URL from EMConstant is the
     * format, and it gets the same arguments in the same order.
     */
    public String buildShareUrl(String ab, VideoData videoData, String isForExport) {
        if (!TextUtils.isEmpty(isForExport)) {
            return formatShareUrl(isForExport + "?vid=%s&vname=%s&vapp=%s&abid=%s&pcid=%s&cid=%s&impressionid=%s&nickname=%s&uid=%s&user_icon=%s&ab=%s&brand=v84"
                    , ab, videoData);
        } else {
            MainApplication application = MainApplication.getInstance();
            return formatShareUrl(EMConstant.getShareStoreBrandUrl(application), ab, videoData);
        }
    }

    private String formatShareUrl(String format, String ab, VideoData videoData) {
        // A null video yields an empty link, and appendVcParams is not called.
        String result = "";
        MainApplication application = MainApplication.getInstance();
        if (videoData != null) {
            String vId = String.valueOf(videoData.getVid());
            String vName = AppData.getInstance(application).getvName();
            String vApp = AppData.getInstance(application).getvApp();
            String videoAb = (videoData.getAb() == null) ? "" : videoData.getAb();
            String pcId = AppData.getInstance(application).getPcId();
            String cid = String.valueOf(videoData.getCid());
            String impressionId = videoData.getImpressionId();
            String uid = AccountUtils.getUid(application);
            String userIcon = AccountUtils.getUserIcon(application);
            userIcon = (userIcon == null) ? "" : userIcon;
            // Arguments follow the template order vid, vname, vapp, abid, pcid, cid, impressionid,
            // nickname, uid, user_icon, ab. Only the video's ab, the nickname and the icon URL are
            // URL-encoded, and the one-argument encode uses the platform default charset.
            result = String.format(format, vId, vName, vApp,
                    URLEncoder.encode(videoAb), pcId, cid, impressionId,
                    URLEncoder.encode(getUserNickname()),
                    uid, URLEncoder.encode(userIcon), ab);
            // VC parameters are added after formatting, outside the template's placeholders.
            result = VcUtils.appendVcParams(videoData, result);
        }
        return result;
    }

    /**
     * Falls back from nickname to account user name, then to an empty string, so string building
     * and URLEncoder.encode never get null.
     */
    private String getUserNickname() {
        MainApplication application = MainApplication.getInstance();
        String username = AccountUtils.getNickname(application);
        if (TextUtils.isEmpty(username)) {
            username = AccountUtils.getUserName(application);
        }
        if (username == null) {
            username = "";
        }
        return username;
    }

    public Observable<VideoShareResult> requestShareInfo(final ShareMethod method, final VideoData videoData) {
        String json;
        // VC videos use the five-argument request, carrying 3 and their vc id. All other videos
        // use the four-argument form with 0.
        if (VcUtils.isVcVideo(videoData)) {
            json = new Gson().toJson(new GetShareInfoReq(videoData.getVid(), videoData.getCategoryId(), 0L, 3, videoData.getVc_id()));
        } else {
            json = new Gson().toJson(new GetShareInfoReq(videoData.getVid(), videoData.getCategoryId(), 0L, 0));
        }
        // The request runs on the io scheduler and is observed on the main thread, so every later
        // stage runs there, including the QQ and WeChat share calls.
        return Speedy.get().appendObservalApi(VideoHotTopicApi.class).getShareInfo(json)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(
                        data -> handleShareInfo(method, data));
    }

    private Observable handleShareInfo(ShareMethod method, RealRsp<GetShareInfoRsp> data) throws Exception {
        // A null response or null body becomes EMPTY, and no click is reported.
        if (data != null && data.data != null) {
            VideoShareResult result = new VideoShareResult();
            result.setAb(data.data.getAb()).setTitle(data.data.getTitle())
                    .setSubTitle(data.data.getSub_title())
                    .setMiniProgramConfig(data.data.getMiniProgramConfig())
                    .setBaseUrl(data.data.getBase_url());
            // The click is reported only after the server answers, and carries the server's ab.
            reportShareClick(method, data.data.getAb());
            return Observable.just(result);
        }
        return Observable.just(VideoShareResult.EMPTY);
    }

    @Override
    public Observable<VideoShareResult> shareVideo(final VideoData videoData) {
        // Link path: fetch share info with method Url, then copy the built link to the clipboard.
        return requestShareInfo(ShareMethod.Url, videoData).flatMap(
                result -> prepareUrlShare(videoData, result)
        );
    }

    private Observable prepareUrlShare(VideoData videoData, VideoShareResult result) throws Exception {
        if (result == VideoShareResult.EMPTY) {
            return Observable.just(VideoShareResult.EMPTY);
        }
        result.setVideoData(videoData);
        return copyShareUrl(result);
    }

    private Observable<VideoShareResult> copyShareUrl(VideoShareResult obj) {
        MainApplication application = MainApplication.getInstance();
        // Always uses ab "default", unlike the titled QQ and WeChat shares, which use the server's
        // ab.
        String url = buildShareUrl("default", obj.getVideoData(),
                obj.getBaseUrl());
        AndroidUtil.copyToClipboard(application, url,
                "已复制到剪贴板");
        return Observable.just(obj);
    }

    private void reportShareClick(ShareMethod method, String ab) {

        // The event uses the feed's current video, not the video being shared. If there is no
        // current video or no method, nothing is posted.
        VideoData videoData = FeedDataStore.getInstance().getCurrentVideo();
        if (videoData == null || method == null) {
            return;
        }
        EventBus2.getInstance().post(new ShareClick(videoData, method, ab));
    }

    private void loadShareImage(VideoShareResult result, final ObservableEmitter emitter) throws Exception {
        MainApplication application = MainApplication.getInstance();
        // Each load calls onNext once, from either the success or the failure callback, and never
        // completes the emitter. The flatMap after it therefore sees one value.
        ImageLoader2.with(application).load(result.getVideoData().getLogo()).into(new SimpleTarget() {
            /**
             * @param resource   图片数据.
             * @param transition 过渡.
             */
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Drawable drawable = (Drawable) resource;
                onImageReady(drawable, transition);
            }

            /**
             * 图片加载出错，降级使用默认图片
             */
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure, the error drawable's bitmap is used if there is one. Without it, the
                // result continues with no bitmap and the thumbnail step is skipped.
                if (errorDrawable != null) {
                    BitmapDrawable drawable = (BitmapDrawable) errorDrawable;
                    result.setBitmap(drawable.getBitmap());
                }
                emitter.onNext(result);
            }

            public void onImageReady(Drawable resource, Transition<? super Drawable> transition) {
                BitmapDrawable drawable = (BitmapDrawable) resource;
                result.setBitmap(drawable.getBitmap());
                emitter.onNext(result);
            }
        });
    }

    private Observable<VideoShareResult> createImageShare(final VideoShareResult result) {
        // Subscribing on the main thread starts the image load there. The emitted result then
        // flows into the thumbnail step.
        return Observable.create((ObservableOnSubscribe<VideoShareResult>)
                emitter -> loadShareImage(result, emitter)).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(obj -> maybeCompressThumbnail(obj));
    }

    private Observable maybeCompressThumbnail(final VideoShareResult result) throws Exception {
        // With no bitmap there are no thumbnail bytes, and the result passes through unchanged.
        if (result.hasBitmap()) {
            return compressThumbnail(result);
        }
        return Observable.just(result);
    }

    private Observable<VideoShareResult> compressThumbnail(VideoShareResult result) {
        // Any failure, such as a side shrinking to zero so that createScaledBitmap throws, is
        // swallowed. The result then continues without new thumbnail bytes.
        try {
            Bitmap bitmap = cropToSquare(result.getBitmap());
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            int scaleDivide = 2;
            // The loop tests the in-memory bitmap size, not the JPEG size, and each pass divides
            // the current bitmap by a factor that doubles. A 720x720 bitmap at four bytes per
            // pixel goes to 360x360, then 90x90, then 11x11 (484 bytes), so the loop stops after
            // three passes. A bitmap already at or under 2048 bytes is never compressed, and the
            // thumbnail array is then empty.
            while (bitmap.getByteCount() > 32 * 64) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
                                / scaleDivide,
                        bitmap.getHeight() / scaleDivide, false);
                // The stream is reset before each write, so only the last pass's JPEG is kept.
                bmpStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bmpStream);
                scaleDivide = scaleDivide << 1;
            }
            result.setThumbData(bmpStream.toByteArray());
            bmpStream.close();
        } catch (Exception ignored) {

        }
        return Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Portrait bitmaps are cut to the centred square; for example, 720x1280 starts at y = 280 and
     * keeps 720x720. Square and landscape bitmaps are returned unchanged.
     */
    private Bitmap cropToSquare(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int wh = Math.min(width, height);
        if (width < height) {
            return Bitmap.createBitmap(bm, 0,
                    (height - width) / 2, wh, wh, null, false);
        }
        return bm;
    }
}
