/*
 * Reacts to playback progress of the fragment's video, with positions compared in milliseconds
 * against freeLong * 1000. It first enforces the free-preview limit of paid column videos: once
 * the position passes the free length, it releases the player and shows a purchase layer.
 * Otherwise it treats the fragment's mTab string as a one-shot task marker. Depending on the
 * active floating task type, it either reports a watched fraction to FloatingManager or parses
 * mTab as JSON and requests a task dialog once the fraction passes its percent. Setting mTab to an
 * empty string stops further triggers until it is set again.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.dialog.DialogShowHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class ProgressHandler implements HkBaseVideoView.ProgressListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    public ProgressHandler(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
    }

    @Override
    public void onProgressUpdate(long position) {
        Interceptable interceptable = $ic;
        // Nothing runs without a video entity, since every branch reads it.
        if ((interceptable == null || interceptable.invokeJ(1048576, this, position) == null) && VideoDetailFragment.getVideoEntity3(this.fragment) != null) {
            // Past the free part of an unpaid column video: stop and show the purchase layer
            if (!HkVideoView.sFreeLimitDisabled && position > VideoDetailFragment.getVideoEntity3(this.fragment).freeLong * 1000 && VideoDetailFragment.getVideoEntity3(this.fragment).status == 1) {
                // The release and the purchase layer need both the video view and the column info.
                // The method returns after the limit check either way, so no task logic runs past
                // the free limit. Example: freeLong 30 sets the limit at 30000, so position 30001
                // with status 1 stops playback.
                if (!(this.fragment.mVideoView == null || this.fragment.getCollectionInfo() == null)) {
                    this.fragment.mVideoView.release();
                    VideoDetail columnItem = this.fragment.getCollectionInfo();
                    this.fragment.mVideoView.showPurchaseLayer(columnItem.getPayMoney(), columnItem.getOriginalPrice(), columnItem.getViewCount());
                    this.fragment.mVideoView.setVideoComplete();
                    KPILog.sendDisplayLog("purchase_layer", this.fragment.mPageTab, "pay_column", null);
                }
                return;
            }
            // A null vid is reported as an empty string, so the task calls never receive null.
            String vid = VideoDetailFragment.getVideoEntity3(this.fragment).vid != null ? VideoDetailFragment.getVideoEntity3(this.fragment).vid : "";
            try {
                // Only the first matching task type is handled. The three floating branches report
                // only when the view's duration is positive, which avoids dividing by zero. They
                // send the current fraction at once instead of waiting for a threshold; for
                // example, position 15000 of a 60000 duration sends 0.25.
                if (!TextUtils.isEmpty(this.fragment.mTab) && FloatingManager.getInstance().isFeedTask()) {
                    if (this.fragment.mVideoView.getDuration() > 0) {
                        float per = (((float) position) * 1.0f) / ((float) this.fragment.mVideoView.getDuration());
                        this.fragment.mTab = "";
                        FloatingManager.getInstance().triggerTaskEvent(VideoDetailFragment.getVideoEntity3(this.fragment).getFirstVideoTopicTitle(), per, vid);
                    }
                } else if (!TextUtils.isEmpty(this.fragment.mTab) && FloatingManager.getInstance().isLongVideoTask()) {
                    if (this.fragment.mVideoView.getDuration() > 0) {
                        float per2 = (((float) position) * 1.0f) / ((float) this.fragment.mVideoView.getDuration());
                        this.fragment.mTab = "";
                        FloatingManager.getInstance().triggerTaskEvent(VideoDetailFragment.getVideoEntity3(this.fragment).contentTag, per2, vid);
                    }
                } else if (!TextUtils.isEmpty(this.fragment.mTab) && FloatingManager.getInstance().isHotPlayTask()) {
                    if (this.fragment.mVideoView.getDuration() > 0) {
                        float per3 = (((float) position) * 1.0f) / ((float) this.fragment.mVideoView.getDuration());
                        this.fragment.mTab = "";
                        FloatingManager.getInstance().triggerTaskEvent(this.fragment.mPageEntry, per3, vid);
                    }
                } else if (!TextUtils.isEmpty(this.fragment.mTab)) {
                    // This branch takes the duration from the player manager instead of the view
                    // and divides before checking it, so a zero duration gives a non-finite
                    // fraction that the check below keeps from triggering. The JSON needs id,
                    // taskid and percent, with percent as a string. A missing key or bad JSON
                    // throws into the catch and leaves mTab set.
                    float per4 = ((float) position) / HkVideoManager.getInstance().getDuration();
                    JSONObject jsonObject = new JSONObject(this.fragment.mTab);
                    int id = jsonObject.getInt("id");
                    int taskId = jsonObject.getInt("taskid");
                    float percent = Float.valueOf(jsonObject.getString("percent")).floatValue();
                    String pageType = this.fragment.mPageSource;
                    // The dialog is requested only past the threshold and with a network
                    // connection. For example, percent 0.5 triggers at 30001 ms of a 60000 ms
                    // video. Until then mTab stays set, so later updates check again.
                    if (HkVideoManager.getInstance().getDuration() > 0 && per4 > percent && NetworkMonitor.getInstance().isNetworkAvailable()) {
                        this.fragment.mTab = "";
                        DialogShowHelper.requestDialog(VideoDetailFragment.taskContext(this.fragment), id, taskId, vid, pageType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
