/*
 * Listens to the ad container view and drives the ad interactions of TaskAdVideoActivity.
 * Countdown events pause or resume playback and request the reward, close finishes the activity,
 * and an ad click either opens its link as a scheme or probes it over HTTP and offers a download
 * dialog. Each click also sends a click report; the returned click id and the conversion link set
 * when a download is confirmed are kept in two fields, whichever arrives second triggers the
 * conversion upload, and both are then cleared. The static helpers let the nested callback classes
 * reach those fields and private methods.
 */
package com.baidu.haokan.task;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.fc.devkit.DownloadUtils;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.task.adlog.AdVideoLogger;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.IllegalFormatConversionException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TaskAdVideoActivity$1 implements TaskAdContainerView.AdContainerListener {
    /**
     * Conversion link of the current ad, set only when a download is confirmed; empty means no
     * confirmed download is waiting to be reported.
     */
    public String conversionLink;
    /**
     * Click id returned by the last click report; empty until that report answers and again after
     * a conversion was sent.
     */
    public String clickId;
    public final TaskAdVideoActivity activity;

    public TaskAdVideoActivity$1(TaskAdVideoActivity activity) {
        this.activity = activity;
        conversionLink = "";
        clickId = "";
    }

    public static String setConversionLink(TaskAdVideoActivity$1 listener, String conversionLink) {
        listener.conversionLink = conversionLink;
        return conversionLink;
    }

    public static void flushConversion(TaskAdVideoActivity$1 listener) {
        listener.uploadConversion();
    }

    public static void startDownloadPrompt(TaskAdVideoActivity$1 listener, Context context, String url,
                                           String contentDisposition, long contentLength) {
        listener.showDownloadDialog(context, url, contentDisposition, contentLength);
    }

    public static String setClickId(TaskAdVideoActivity$1 listener, String clickId) {
        listener.clickId = clickId;
        return clickId;
    }

    @Override
    public void onCountdownComplete() {
        activity.getTaskReward();
    }

    @Override
    public void onCountdownUpdate() {
        // mPresenter is null before initVideo and after onDestroy, so late container events do
        // nothing instead of failing.
        if (activity.mPresenter != null) {
            activity.mPresenter.pausePlay();
        }

    }

    @Override
    public void onContinueWatch() {
        if (activity.mPresenter != null) {
            activity.mPresenter.startPlay();
        }

    }

    @Override
    public void onAdClicked(String url, int clickX, int clickY, int clickRealX, int clickRealY) {
        // Clicks that ImageUtils2 reports as a fast double click are dropped entirely: no
        // navigation, no download probe and no click report.
        if (!ImageUtils2.isFastDoubleClick()) {
            LogUtils.info("TaskAdVideo", "url:" + url);
            GetAdMaterialsResp.Material material = activity.getMaterial();
            // Nothing happens for an empty URL or before ad materials have loaded, because
            // getMaterial returns null until the whole material chain exists.
            if (!TextUtils.isEmpty(url) && material != null) {
                // Interact type 0 opens the URL through the app's scheme handler; any other value
                // treats it as a downloadable file and first fetches its headers.
                if (material.getInteractType() == 0) {
                    SchemeBuilder builder = new SchemeBuilder(url);
                    builder.handle(activity);
                } else {
                    requestDownloadInfo(url);
                }

                // Logged as an end-screen click once showPlayComplete has set isPlayComplete,
                // otherwise as an in-play click.
                if (activity.isPlayComplete) {
                    AdVideoLogger.logEndPlayAdClick();
                } else {
                    AdVideoLogger.logInPlayAdClick();
                }

                reportClick(material, clickX, clickY, clickRealX, clickRealY);
            }

        }
    }

    /**
     * Sends a GET on a new OkHttpClient and returns at once; TaskAdVideoActivity$1$1 handles the
     * headers later and opens the dialog on the UI thread.
     */
    private void requestDownloadInfo(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okhttp3.Request request = (new okhttp3.Request.Builder()).url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new TaskAdVideoActivity$1$1(this));
    }

    private void showDownloadDialog(final Context context, final String url, String contentDisposition, long contentLength) {
        // Only one download dialog at a time: while the activity's dialog exists and is showing,
        // repeated clicks do nothing here.
        if ((activity.mDownloadDialog == null || activity.mDownloadDialog.dialog == null ||
                !activity.mDownloadDialog.dialog.isShowing())) {
            // The name comes from Content-Disposition or the URL; an empty result falls back to
            // the last path segment below.
            String fileName = DownloadUtils.guessFileName(url, contentDisposition, "");
            if (TextUtils.isEmpty(fileName)) {
                String[] fileNames = url.split("/");
                if (fileNames.length > 1) {
                    fileName = fileNames[fileNames.length - 1];
                } else {
                    fileName = url;
                }

                // Fallback names are cut to 50 characters so a long URL does not fill the dialog
                // message.
                if (fileName != null && fileName.length() > 50) {
                    fileName = fileName.substring(0, 50);
                }
            }

            String customSize = "";
            // A length of 0 or -1 leaves the size empty, and the dialog message is then the file
            // name followed by an empty line.
            if (contentLength > 0L) {
                try {
                    // The band picks the divisor: raw bytes below 1024, 2^30 from 1 GiB, 2^20 from
                    // 1 MiB, else 1024; for example 5,242,880 bytes lands in the MiB band and
                    // passes 5.0.
                    if (contentLength < 1024L) {
                        customSize = String.format("", contentLength);
                    } else if (contentLength >= 1073741824L) {
                        customSize = String.format("", (float) contentLength / 1.07374182E9F);
                    } else if (contentLength >= 1048576L) {
                        customSize = String.format("", (float) contentLength / 1048576.0F);
                    } else if (contentLength >= 1024L) {
                        customSize = String.format("", (float) contentLength / 1024.0F);
                    }
                } catch (IllegalFormatConversionException ignored) {
                    customSize = "";
                }
            }

            // The size is wrapped in its resource string only when one was produced.
            if (!TextUtils.isEmpty(customSize)) {
                customSize = context.getString(R.string.file_size_d, customSize);
            }

            // The dialog is stored on the activity so the visibility check above can see it;
            // TaskAdVideoActivity$1$2 receives the URL and final file name for the download.
            activity.mDownloadDialog = DialogUtils.showDoubleChoseConfirmDialog(context, context.getString(
                    R.string.agree_download_apk), fileName + "\n" + customSize, context.getString(
                    R.string.dialog_cancel), context.getString(R.string.dialog_ok),
                    new TaskAdVideoActivity$1$2(this, url, fileName));
            // Clearing the link means a conversion can only follow a confirmation of this dialog,
            // never an older download's link.
            this.conversionLink = "";
        }
    }

    /**
     * Gathers material size, interact type and click link from the material and the rendered video
     * size from the player, then sends them with the click coordinates.
     */
    private void reportClick(GetAdMaterialsResp.Material material, int clickX, int clickY, int clickRealX, int clickRealY) {
        // Without video info the material size stays 0 and the click link empty, while the action
        // still comes from the interact type.
        int materialWidth = 0;
        int materialHeight = 0;
        int action = material.getInteractType();
        String clickLink = "";
        if (material.getVideoInfo() != null) {
            materialWidth = material.getVideoInfo().getVideoWidth();
            materialHeight = material.getVideoInfo().getVideoHeight();
            action = material.getInteractType();
            clickLink = material.getClickLink();
        }

        int videoWidth = 0;
        int videoHeight = 0;
        // Player size stays 0 once the player has been released.
        if (activity.mPresenter != null) {
            videoWidth = activity.mPresenter.getVideoWidth();
            videoHeight = activity.mPresenter.getVideoHeight();
        }

        // The previous click id is cleared before sending so a new conversion cannot pair with an
        // older click; TaskAdVideoActivity$1$3 stores the new id.
        this.clickId = "";
        AdVideoLogger.logGdtClickUpdate(clickLink, materialWidth, materialHeight, videoWidth, videoHeight,
                clickX, clickY, clickRealX, clickRealY, action, new TaskAdVideoActivity$1$3(this));
    }

    private void uploadConversion() {
        synchronized (this) {
            // Both values are required, so the first of the two callbacks to arrive returns here
            // and the second one sends the report.
            if (TextUtils.isEmpty(clickId) || TextUtils.isEmpty(conversionLink)) {
                return;
            }

            AdVideoLogger.logGdtConversionUpdate(conversionLink, "", clickId, new TaskAdVideoActivity$1$4(this));
        }
    }

    @Override
    public void close() {
        activity.finish();
    }
}
