/*
 * Receives events from the capture plugin as an integer code plus a JSON string, and turns each
 * code into a host-side action: EventBus posts, a stored publish status, or calls on remote muxer
 * and revert clients. Each branch catches and discards every exception, so malformed JSON simply
 * ends that branch with nothing done. The two client fields are created on first use and reused by
 * later calls on the same instance. As a result, an abort only reaches a muxer that an earlier
 * start created. Codes with no matching case are ignored.
 */
package com.baidu.minivideo.capture;

import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.minivideo.app.draft.DraftInfo;
import com.baidu.minivideo.handler.MainHandler;
import com.baidu.minivideo.plugin.capture.VideoUploadLinkage;
import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;
import com.baidu.minivideo.plugin.capture.datatransmit.PluginDataListener;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;
import com.baidu.minivideo.third.capture.PublishStatus;
import com.baidu.minivideo.third.capture.RemoteMuxerClient;
import com.baidu.minivideo.third.capture.RevertVideoClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PluginDataListenerImpl implements PluginDataListener {

    public static final int VIDEO_UPLOAD_LINKAGE_LISTENER = 103;

    public static final int VIDEO_UPLOAD_PROGRESS_LISTENER = 104;

    public static final int START_MUX_VIDEO_LISTENER = 105;

    public static final int ABORT_MUX_VIDEO_LISTENER = 106;

    public static final int START_REVERT_VIDEO_LISTENER = 107;

    public static final int AR_DATA_INIT_FAIL = 108;

    public static final int ADD_OR_DELETE_DRAFT = 109;

    public static final int ADD_PUBLISH_VIDEO_TO_PLAYER = 110;

    public static final int UPDATE_CARTOON_PRODUCE_STATE = 111;

    public static final int WORKS_FAILED_SAVE_DRAFT_NOTICE = 116;

    /**
     * Null until the first START_MUX_VIDEO_LISTENER, then reused for later starts and for aborts.
     */
    public RemoteMuxerClient mRemoteMuxerClient;

    /**
     * Created on the first START_REVERT_VIDEO_LISTENER and reused afterwards.
     */
    public RevertVideoClient mRevertVideoClient;

    @Override
    public void passiveExecute(int code, String json) {

        switch (code) {
        case VIDEO_UPLOAD_LINKAGE_LISTENER:
            try {
                VideoUploadLinkage.VideoUploadEvent event = new VideoUploadLinkage.VideoUploadEvent();
                // If parsing throws, send is skipped and the event is dropped silently.
                event.parse(json);
                VideoUploadLinkage.send(event);
            } catch (Exception e) {
            }
            break;
        case ADD_PUBLISH_VIDEO_TO_PLAYER:
            try {
                // An empty or null payload skips the branch without trying to parse it.
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    final String vidIdentifier = jsonObject.optString("vid_identifier", "");
                    final String videoPath = jsonObject.optString("temp_video_path", "");

                    if (!TextUtils.isEmpty(vidIdentifier) && FileUtils.isExists(videoPath)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).start();
                    }
                }
            } catch (Exception e) {
            }
            break;
        case VIDEO_UPLOAD_PROGRESS_LISTENER:
            try {
                PublishProgressEntity progressEntity = new PublishProgressEntity();
                progressEntity.parse(json);
                // Progress is kept both in a static field and as a sticky EventBus event, so
                // subscribers that register later still receive the latest progress entity.
                PublishStatus.publishEntiy = progressEntity;
                EventBus.getDefault().postSticky(progressEntity);
            } catch (Exception e) {
            }
            break;
        case START_MUX_VIDEO_LISTENER:
            try {
                if (mRemoteMuxerClient == null) {
                    mRemoteMuxerClient = new RemoteMuxerClient();
                }
                // The raw JSON is passed to the client unparsed, and the client interprets it.
                mRemoteMuxerClient.startMuxer(json);
            } catch (Exception e) {

            }
            break;
        case ABORT_MUX_VIDEO_LISTENER:
            try {
                // If no mux was ever started through this instance, the abort request does
                // nothing.
                if (mRemoteMuxerClient != null) {
                    mRemoteMuxerClient.abortMuxer();
                }
            } catch (Exception e) {

            }
            break;
        case START_REVERT_VIDEO_LISTENER:
            try {
                if (mRevertVideoClient == null) {
                    mRevertVideoClient = new RevertVideoClient();
                }
                mRevertVideoClient.startRevertVideo(json);
            } catch (Exception e) {

            }
            break;
        case ADD_OR_DELETE_DRAFT:
            try {
                if (!TextUtils.isEmpty(json)) {
                    // A missing or non-numeric update_type reads as -1. Only 1 (posting type
                    // 14004) and 2 (posting type 14005) produce an event; any other value posts
                    // nothing.
                    int updateType = (new JSONObject(json)).optInt("update_type", -1);
                    if (updateType == 1) {
                        EventBus.getDefault().post(
                                new TabParamBuilder().setType(14004));
                    } else if (updateType == 2) {
                        EventBus.getDefault().post(
                                new TabParamBuilder().setType(14005));
                    }
                }
            } catch (Exception e) {

            }
            break;
        case UPDATE_CARTOON_PRODUCE_STATE:
            try {
                DraftInfo draftInfo = new DraftInfo();
                // The parsed draft travels as the obj of a type 14013 TabParamBuilder, so
                // subscribers must read it from that field.
                draftInfo.parse(json);
                TabParamBuilder params = new TabParamBuilder().setType(
                        14013);
                params.obj = draftInfo;
                EventBus.getDefault().post(params);
            } catch (Exception e) {

            }
            break;
        case WORKS_FAILED_SAVE_DRAFT_NOTICE:
            try {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Exception e) {

            }
            break;
        default:
            break;
        }
    }

}
