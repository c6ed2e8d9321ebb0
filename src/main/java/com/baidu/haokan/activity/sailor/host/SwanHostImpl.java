/*
 * Provides one shared host object that the web container calls for widgets, title callbacks,
 * player setup, broadcast registration, sharing, URL routing and downloads. For sharing,
 * parseShareEntity builds a ShareEntity from a JSON string or from defaults, and share shows it
 * with a ShareResultCallback that later reports back through invokeJsCallback. For navigation,
 * handleUrl lets web schemes load in the view and launches other schemes as intents. For
 * downloads, startDownload works out a name and type, then either shows a confirm dialog whose
 * DownloadDialogClick queues the task, or queues the task directly when there is no context.
 */
package com.baidu.haokan.activity.sailor.host;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.fc.devkit.DownloadUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.sailor.impl.UrlCallback;
import com.baidu.haokan.activity.sailor.player.PlayerFactory;
import com.baidu.haokan.activity.sailor.receiver.SailorWebViewReceiver;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.core.g.d;
import com.baidu.swan.apps.core.slave.SwanAppWebViewWidget;
import com.lorvidor.elvetor.R;

import java.net.URISyntaxException;
import java.util.IllegalFormatConversionException;
import java.util.Locale;

import org.json.JSONObject;

public class SwanHostImpl {
    /**
     * The holder idiom creates the instance when the holder class is first loaded on the first
     * getInstance call. The JVM makes class initialization thread-safe.
     */
    private static class SwanHostHolder {
        public static SwanHostImpl instance = new SwanHostImpl();

        public static SwanHostImpl getInstance() {
            return instance;
        }
    }

    public static SwanHostImpl getInstance() {
        return SwanHostHolder.getInstance();
    }

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private SwanHostImpl() {

    }

    /**
     * The returned widget reports isFullScreen through its nY override.
     */
    public SwanAppWebViewWidget createWebWidget(Context context, final boolean isFullScreen) {
        return new SwanWebWidget(this, context, isFullScreen);
    }

    public d createTextCallback(final TextView textView) {
        return new TextTitleCallback(this, textView);
    }

    public void registerPlayerFactory(final SwanAppWebViewWidget widget) {
        LogUtils.d("SwanHostImpl", "registerPlayerFactory");
        // Each call installs a new factory from PlayerFactory.create() on the object returned by
        // bsN.
        widget.bsN().setVideoPlayerFactory(PlayerFactory.create());
    }

    public void registerReceiver(final SailorWebViewReceiver receiver) {
        // Listens for the four local actions below. Each registration should later be undone with
        // unregisterReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_login");
        intentFilter.addAction("action_refresh_share");
        intentFilter.addAction("action_callback_share_result");
        intentFilter.addAction("action_callback_live_buytbean_result");
        Application.get().registerHao123LocalReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver(final SailorWebViewReceiver receiver) {
        Application.get().unregisterHao123LocalReceiver(receiver);
    }

    public void share(final Context context, final ShareEntity shareEntity,
                      final SwanAppWebViewWidget widget) {
        // A null entity, which is what parseShareEntity returns for malformed JSON, does nothing.
        if (shareEntity == null) {
            return;
        }
        // The entity's callback name decides which JavaScript function receives the share result.
        ShareResultCallback resultCallback = new ShareResultCallback(this, widget, shareEntity.callback);
        ShareManager.show(context, shareEntity, shareEntity.shareType, resultCallback);
        String url = shareEntity.mLinkUrl;
        // The click log is sent right after the share UI is shown, whatever the later share
        // result.
        KPILog.sendClickLogForWebView("share_clk",
                "\u5206\u4eab",
                shareEntity.tab, shareEntity.tag, url);
    }

    /**
     * Returns null if the JSON cannot be parsed. The title argument is used only when share is
     * empty.
     */
    public ShareEntity parseShareEntity(final String share, final String linkUrl, final String title) {
        ShareEntity entity = new ShareEntity();
        if (!TextUtils.isEmpty(share)) {
            try {
                JSONObject obj = new JSONObject(share);
                entity.title = obj.optString("title");
                if (TextUtils.isEmpty(entity.title)) {
                    entity.title = "\u8d85\u591a\u597d\u770b\u89c6\u9891\u5728\u8fd9\u91cc\uff0c\u6211\u53ea\u5077\u5077\u544a\u8bc9\u4f60";
                }
                // An absent key yields linkUrl through the fallback. A key present with an empty
                // value yields "", which the next check replaces with linkUrl.
                entity.mLinkUrl = obj.optString("url_key", linkUrl);
                if (TextUtils.isEmpty(entity.mLinkUrl)) {
                    entity.mLinkUrl = linkUrl;
                }
                entity.imgDownUrl = obj.optString("image_url");
                if (TextUtils.isEmpty(entity.imgDownUrl)) {
                    entity.imgDownUrl = "https://imgsa.baidu.com/normandy/pic/item/f2deb48f8c5494ee14609ef421f5e0fe98257e99.jpg";
                }
                entity.mSummary = obj.optString("content");
                if (TextUtils.isEmpty(entity.mSummary)) {
                    entity.mSummary = "\u6253\u5f00\u6709\u60ca\u559c\uff0c\u4e0d\u4fe1\u4f60\u5c31\u8bd5\u8bd5\u770b~";
                }
                // The long URL is copied after the fallbacks, so it always equals the final link
                // URL.
                entity.mLongUrl = entity.mLinkUrl;
                entity.type = obj.optString("type", "5");
                entity.shareType = obj.optString("share_type", "0");
                entity.tab = obj.optString("tab", "");
                entity.tag = obj.optString("tag", "");
                entity.source = obj.optString("source", "");
                entity.callback = obj.optString("callback", "");
                entity.wbtitle = obj.optString("wbtitle", "");
                entity.wbcontent = obj.optString("wbcontent", "");
                entity.mShowShare = obj.optBoolean("show_share", false);
                entity.activeId = obj.optString("active_id");
            } catch (Exception e) {
                return null;
            }
        } else {
            // Without JSON, only the title, summary, link, image, long URL, type and shareType are
            // set.
            entity.title = TextUtils.isEmpty(title) ? "\u8d85\u591a\u597d\u770b\u89c6\u9891\u5728\u8fd9\u91cc\uff0c\u6211\u53ea\u5077\u5077\u544a\u8bc9\u4f60" : title;
            entity.mSummary = "\u6253\u5f00\u6709\u60ca\u559c\uff0c\u4e0d\u4fe1\u4f60\u5c31\u8bd5\u8bd5\u770b~";
            entity.mLinkUrl = linkUrl;
            entity.imgDownUrl = "https://imgsa.baidu.com/normandy/pic/item/f2deb48f8c5494ee14609ef421f5e0fe98257e99.jpg";
            entity.mLongUrl = entity.mLinkUrl;
            entity.type = "5";
            entity.shareType = "0";
        }
        return entity;
    }

    public void invokeJsCallback(final String jsCallback, final String jsResult,
                                 final SwanAppWebViewWidget widget) {
        if (widget != null && !TextUtils.isEmpty(jsCallback)) {
            // For example, callback "onShare" and result {"status":1} load
            // javascript:onShare('{"status":1}');.
            widget.loadUrl("javascript:" + jsCallback + "('" + jsResult + "');");
        }
    }

    public boolean handleUrl(final Context context, final boolean isInternal,
                             final BdSailorWebView view, final String targetUrl, final UrlCallback callback) {
        // Web URLs return false so the view loads them itself, after reporting code 4.
        boolean isHttpUrl = targetUrl.startsWith("http") || targetUrl.startsWith("https") || targetUrl.startsWith("ftp");
        if (isHttpUrl) {
            if (callback != null) {
                callback.onUrl(view, targetUrl, 4);
            }
            return false;
        }
        // when restricted, only the listed schemes are opened; others are swallowed
        if (!isInternal
                || targetUrl.startsWith("baidulazymelon://")
                || targetUrl.startsWith("baiduboxapp://")
                || targetUrl.startsWith("baiduboxlite://")
                || targetUrl.startsWith("tel:")
                || targetUrl.startsWith("smsto:")
                || targetUrl.startsWith("mailto:")) {
            if (callback != null) {
                // Reports code 1 for tel: links and 4 for every other scheme in this branch.
                callback.onUrl(view, targetUrl,
                        targetUrl.startsWith("tel:") ? 1 : 4);
            }
            Intent intent;
            try {
                intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                LogUtils.info("SwanHostImpl", "URISyntaxException " + ex.getLocalizedMessage());
                // An unparsable URI returns false, so it is left to the view.
                return false;
            }
            // Adding BROWSABLE and clearing the component and selector make the intent resolve by
            // scheme and data to activities that accept browsable links, not to a component named
            // inside the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                LogUtils.info("SwanHostImpl", "Exception " + ex.getLocalizedMessage());
            }
            // Returns true even when startActivity throws, because the URL counts as handled.
            return true;
        }
        return true;
    }

    public void startDownload(final BdSailorWebView view, final Context context, final String targetUrl,
                              final String contentDisposition, final String mimeType, final long length,
                              final UrlCallback callback) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        String fileName = DownloadUtils.guessFileName(targetUrl, contentDisposition, mimeType);
        int fileType = DownloadUtils.getFileType(DownloadUtils.getExtension(fileName), mimeType);
        // Code 3 marks a video for the playback code and for the flag in the direct download.
        boolean isVideoFileType = (fileType == 3);

        if (TextUtils.isEmpty(fileName)) {
            String[] splits = targetUrl.split("/");
            if (splits.length > 1) {
                fileName = splits[splits.length - 1];
            } else {
                fileName = targetUrl;
            }
            if (fileName != null && fileName.length() > 50) {
                fileName = fileName.substring(0, 50);
            }
        }

        // A type code of 0 maps to the video type string, and any other code maps to the apk type
        // string.
        String downloadSrcType = fileType == 0
                ? "download_video_type"
                : "download_apk_type";

        if (context != null) {
            // With a context the download waits for the dialog. The callback fires right after the
            // dialog is shown, before the user picks.
            getInstance().showDownloadConfirm(context, targetUrl, fileName, length, downloadSrcType);
            if (callback != null) {
                callback.onUrl(view, targetUrl, isVideoFileType ? 0 : 4);
            }
            return;
        }
        // Without a context the task is queued at once, with isVideoFileType as the last flag.
        DownloadManager2.getInstance().addUrlTask(targetUrl, fileName, downloadSrcType, true,
                isVideoFileType);
        if (callback != null) {
            callback.onUrl(view, targetUrl,
                    isVideoFileType ? 0 : 4);
        }
    }

    private void showDownloadConfirm(final Context context, final String dataUrl,
                                     final String fileName, final long contentLength, final String downloadSrcType) {
        String sizeStr = "";
        // Lengths of 0 or less show no size, so the message is the file name followed by an empty
        // line.
        if (contentLength > 0) {
            try {
                // Thresholds are in powers of 1024. 512 gives "512.00 B", 1536 gives "1.50 K", and
                // 5242880 gives "5.00 M".
                if (contentLength < 1024) {
                    sizeStr = String.format(Locale.getDefault(), "%.2f B", Float.valueOf(contentLength));
                } else if (contentLength >= 1024 * 1024 * 1024) {
                    sizeStr = String.format(Locale.getDefault(), "%.2f g", Float.valueOf(contentLength / (1024f * 1024 * 1024)));
                } else if (contentLength >= 1024 * 1024) {
                    sizeStr = String.format(Locale.getDefault(), "%.2f M", Float.valueOf(contentLength / (1024f * 1024)));
                } else {
                    sizeStr = String.format(Locale.getDefault(), "%.2f K", Float.valueOf(contentLength / (1024f)));
                }
            } catch (IllegalFormatConversionException ex) {
                // size is left out of the dialog
            }
        }

        if (!TextUtils.isEmpty(sizeStr)) {
            // The formatted size is placed into the file_size_d resource string.
            sizeStr = context.getString(R.string.file_size_d, sizeStr);
        }
        // The handler is built with the dialog's URL, name and type, and starts the download only
        // when its negative-click callback runs.
        DialogUtils.showDoubleChoseConfirmDialog(context, context.getString(R.string.agree_download_apk),
                fileName + "\n" + sizeStr, context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_ok),
                new DownloadDialogClick(this, dataUrl, fileName, downloadSrcType));
    }
}
