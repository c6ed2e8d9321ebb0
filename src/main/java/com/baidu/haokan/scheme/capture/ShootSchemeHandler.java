/*
 * Handles the video shoot scheme. After a version check it either starts the capture flow at once,
 * when camera and audio are available, or opens a permission screen and starts the flow from that
 * screen's success callback. The flow builds a Starter from the scheme extras: music, a face
 * sticker and, for karaoke data, a chorus video and a lyric resource. When the Starter is ready,
 * the scheme parameters are copied onto the MiniCaptureManager. The handler then either migrates
 * old drafts or chains async-publish setup, start-data initialisation and startCapture, which
 * picks one capture entry point. The fields are written along this path and read by later
 * callbacks, so handle must run first.
 */
package com.baidu.haokan.scheme.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.minivideo.app.ActionCallback;
import com.baidu.minivideo.app.authority.AuthorityManager;
import com.baidu.minivideo.app.authority.UgcAuthorityActivity;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.UgcSharedPreferences;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.plugin.capture.bean.VideoDraftItem;
import com.baidu.minivideo.plugin.capture.bean.VideoDraftSourceData;
import com.baidu.minivideo.plugin.capture.db.VlogGetDraftData;
import com.baidu.minivideo.plugin.capture.minires.ChorusVideoResource;
import com.baidu.minivideo.plugin.capture.minires.DuFaceItemResource;
import com.baidu.minivideo.plugin.capture.minires.KrcResource;
import com.baidu.minivideo.plugin.capture.minires.MusicResource;
import com.baidu.minivideo.plugin.capture.report.ReportFlowProvided;
import com.baidu.minivideo.plugin.capture.starter.Starter;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;
import com.baidu.minivideo.third.capture.CaptureDataInit;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArKpiLog;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShootSchemeHandler extends BaseSchemeMatcher {
    /**
     * Source values taken from the scheme extras in handle. They are passed to the Starter and the
     * permission intent, and included in every fault log in startCapture.
     */
    public String preTab;
    public String preTag;
    public String preLoc;
    /**
     * Set from sync_upload in applySchemeParams, defaulting to "0", and handed to setAsyncPublish.
     * It stays null if the bundle was null.
     */
    public String syncUpload;
    /**
     * Context from the last handle call. The asynchronous steps further down use it instead of
     * taking a context parameter.
     */
    public Context mContext;
    /**
     * Karaoke data parsed from the extras in startKSongFlow. A non-null value with a non-zero
     * mKsongType adds the karaoke resources and selects the karaoke entry point in startCapture.
     */
    public KSongData mKSongData;

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        // Devices at API level 23 (M) or lower get a toast, and the method returns true even
        // though nothing starts. Because this check comes first, null input on such devices also
        // returns true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            MToast.showToastMessage(Application.get().getString(R.string.fun_vlog_system_low));
            return true;
        }

        // Null input is the only case that returns false.
        if (context == null || schemeBuilder == null) {
            return false;
        }
        mContext = context;

        preTab = schemeBuilder.getExtraValue("tab", "");
        preTag = schemeBuilder.getExtraValue("tag", "");
        preLoc = schemeBuilder.getExtraValue("", "");

        AuthorityManager preManager = new AuthorityManager();
        preManager.refreshPermissions();
        // With camera and audio both available the full flow starts directly. Otherwise the
        // permission screen is shown first and the flow resumes from the callback.
        if (preManager.hasCameraAndAudio()) {
            AuthorityManager.log("");
            startKSongFlow(context, schemeBuilder);
        } else {
            // While permission is pending, prepareStarter builds a Starter from the music and
            // sticker extras. The callback is registered before the permission activity starts, so
            // a result from that screen has somewhere to go.
            ReportFlowProvided.getInstance().destroy(0);
            AuthorityManager.log("");
            prepareStarter(context, schemeBuilder);

            // Success runs the same flow with the same context and scheme. Failure reports code
            // 904 with an empty message and an empty JSON object.
            AuthorityManager.addCallback(new ActionCallback() {
                @Override
                public void onSuccess() {
                    AuthorityManager.log("");
                    startKSongFlow(context, schemeBuilder);
                }

                @Override
                public void onFailure() {
                    AuthorityManager.log("");
                    sendResult(schemeBuilder, 904, "", new JSONObject());
                }
            });
            Intent intent = new Intent(context, UgcAuthorityActivity.class);
            intent.putExtra("", preTab);
            intent.putExtra("", preTag);
            intent.putExtra("", preLoc);
            // An Activity context starts the screen with no transition animation. Any other
            // context needs FLAG_ACTIVITY_NEW_TASK because it has no task to start an activity
            // into.
            if (context instanceof Activity) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
                AuthorityManager.log("activity : startActivity");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AuthorityManager.log("context : startActivity");
            }
        }
        // Both permission branches return true, since the capture itself starts asynchronously.
        return true;
    }

    /**
     * Builds a Starter with false as its second argument and calls prepare rather than execute.
     * Only music and sticker are set; the pre-tab values and karaoke resources that startKSongFlow
     * adds are not.
     */
    private void prepareStarter(Context context, SchemeBuilder schemeBuilder) {
        Starter starter = new Starter(context, false);
        // Music is added only when the music extra is non-empty. The sticker is added whenever its
        // key is present, even with an empty value.
        if (!TextUtils.isEmpty(schemeBuilder.getExtraValue("music", ""))) {
            starter.setMusicResource(new MusicResource(schemeBuilder.getExtraValue("music")));
        }
        if (hasDuFaceSticker(schemeBuilder.getExtra())) {
            starter.setDuFaceItemResource(new DuFaceItemResource(schemeBuilder.getExtraValue("BaiduVRSticker")));
        }
        starter.prepare();
    }

    /**
     * Everything after starter.execute runs inside the Starter's callbacks.
     */
    private void startKSongFlow(final Context context, SchemeBuilder schemeBuilder) {
        mKSongData = KSongData.loadFromBundle(schemeBuilder.getExtra());
        final Starter starter = new Starter(context);
        starter.setPreTab(preTab);
        starter.setPreTag(preTag);
        starter.setPreLoc(preLoc);
        if (!TextUtils.isEmpty(schemeBuilder.getExtraValue("music", ""))) {
            MusicResource musicResource = new MusicResource(schemeBuilder.getExtraValue("music"));
            // The music resource carries the karaoke data, which may be null; the code checks for
            // null before using it below.
            musicResource.setKSongData(mKSongData);
            starter.setMusicResource(musicResource);
        }
        if (hasDuFaceSticker(schemeBuilder.getExtra())) {
            starter.setDuFaceItemResource(new DuFaceItemResource(schemeBuilder.getExtraValue("BaiduVRSticker")));
        }

        // Karaoke resources are attached only for a non-zero mKsongType, and each only when its
        // URL is non-empty. A chorus video URL adds a ChorusVideoResource, and a background lyric
        // URL adds a KrcResource.
        if (mKSongData != null && mKSongData.mKsongType != 0) {
            if (mKSongData.mKsongChorusData != null && !TextUtils.isEmpty(mKSongData.mKsongChorusData.getChorusVideoUrl())) {
                starter.setChorusVideoResource(new ChorusVideoResource(mKSongData));
            }
            if (mKSongData.mMusicData != null && !TextUtils.isEmpty(mKSongData.mMusicData.bgKrcUrl)) {
                starter.setKrcResource(new KrcResource(mKSongData));
            }
        }

        starter.execute(new Starter.OnExecuteResult() {
            @Override
            public void onReadyForStart(final MiniCaptureManager manager) {
                // The parameters must be applied first, because applySchemeParams sets syncUpload
                // and setupAsyncPublish reads it.
                applySchemeParams(manager, schemeBuilder.getExtra());

                // When preLoc equals "draft", old drafts are migrated and startCapture is not
                // reached. Any other value goes through async publish, start-data initialisation
                // and startCapture.
                if (TextUtils.equals(preLoc, "draft")) {
                    moveOldDrafts();
                } else {
                    setupAsyncPublish(starter, manager, schemeBuilder.getExtra());
                }
            }

            @Override
            public void onCancelForStart(MiniCaptureManager manager) {
            }

            @Override
            public void onCancel() {
                // Only a user cancel reports back to the scheme caller, with code 904.
                // onCancelForStart and onFail report nothing.
                sendResult(schemeBuilder, 904, "用户触发了隐藏", new JSONObject());
            }

            @Override
            public void onFail(ProgressTask progressTask) {
            }
        });
    }

    /**
     * 处理scheme跳转传递的参数
     */
    private void applySchemeParams(MiniCaptureManager manager, Bundle schemeData) {
        // A null bundle leaves the manager untouched and syncUpload unset.
        if (schemeData == null) {
            return;
        }

        // comic分享来源
        manager.setCartoonData(schemeData.getString("comicSource", ""));
        // family分享来源
        manager.setFamilySource(schemeData.getString("familySource", ""));
        // 更新数据
        manager.setUpdateData(CaptureDataInit.sInstance.getMergedUpdateData());
        // 相机前后置
        MiniCaptureManager.mSchemeCameraDirection = schemeData.getString("first_boot_camera_direction");
        // 是否在相机页展示入口
        manager.setShowInCameraEntrance(schemeData.getString("showInCameraEntrance"));
        // shoot scheme
        manager.setShootScheme("baidulazymelon://video/shoot");
        // 是否隐藏相册
        String hideAlbumValue = schemeData.getString("hide_album", "0");
        // Only the exact string "1" hides the album. A missing key yields "0", and any other value
        // keeps the album shown.
        boolean isHideAlbum = !TextUtils.isEmpty(hideAlbumValue) && hideAlbumValue.equals("1");
        manager.setHideAlbum(isHideAlbum);
        // 同步发布
        syncUpload = schemeData.getString("sync_upload", "0");
        // 发布页输入框提示用语
        manager.setmPublishHint(schemeData.getString("publish_hint", ""));
        // 相机来源相关填入
        String preTab = schemeData.getString("tab", "");
        // These locals shadow the fields of the same names. The manager gets values re-read from
        // the bundle, and the fields set in handle keep their values.
        String preTag = schemeData.getString("tag", "");
        String preLoc = schemeData.getString("", "");
        manager.setPreTab(preTab);
        manager.setPreTag(preTag);
        manager.setPreLoc(preLoc);
        // 发布按钮文案
        String publishBtnTxt = schemeData.getString("publish_btn_txt", "");
        String from = schemeData.getString("", "");
        manager.setPublishBtnTxt(publishBtnTxt);
        manager.setExtInfo(from);
        // 话题赋值
        TopicSelect topicSelect = new TopicSelect();
        // The topic is left at its defaults when it is missing, is not valid JSON or lacks an
        // integer type. The possibly empty TopicSelect is still set on the manager.
        if (schemeData.containsKey("topic")) {
            try {
                String topicJson = schemeData.getString("topic");
                JSONObject jsonObject = new JSONObject(topicJson);
                topicSelect.type = jsonObject.getInt("type");
                topicSelect.id = jsonObject.optString("", "");
                topicSelect.name = jsonObject.optString("name", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        manager.setTopicSelect(topicSelect);

        // 设置schemeData
        try {
            // The scheme data is always a fresh object with from fixed at 1. With neither key
            // present it is {"recordType":"0","whereGoing":"0","from":1}.
            JSONObject object = new JSONObject();
            object.put("recordType", schemeData.getString("record_type", "0"));
            object.put("whereGoing", schemeData.getString("where_going", "0"));
            object.put("from", 1);
            if (!TextUtils.isEmpty(object.toString())) {
                manager.setSchemeData(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置同步发布使用的callback
     */
    private void setupAsyncPublish(final Starter starter, final MiniCaptureManager manager, final Bundle schemeData) {
        // The callback ignores its code and message and always continues to initCaptureStartData,
        // so capture proceeds whatever the publish setup reports.
        manager.setAsyncPublish(mContext, syncUpload, new InvokeCallback() {
            @Override
            public void onResult(int code, String msg) {
                initCaptureStartData(starter, manager, schemeData);
            }
        });
    }

    /**
     * 初始化启动数据
     */
    private void initCaptureStartData(final Starter starter, final MiniCaptureManager manager, final Bundle schemeData) {
        // Start data are initialised on the shared manager instance, and startCapture then runs
        // regardless of the result code. The two config calls before it are made for their effect;
        // their return values are not used.
        MiniCaptureManager.getInstance().initStartData(mContext, new InvokeCallback() {
            @Override
            public void onResult(int code, String msg) {
                ArBrandConfig.isArFaceParamDebugModel();
                ArSharedPreferences.is1080pSupport();

                startCapture(starter, manager, schemeData);

            }
        });
    }

    /**
     * 迁移draft
     */
    private void moveOldDrafts() {
        // Migration runs only while the draft database exists and UgcSharedPreferences does not
        // report the moved state. Each draft with at least one path becomes {"resources":[...]}
        // holding the JSON of its items, skipping null items and items whose toJson is null. For
        // example, three items with one null give a two-entry array.
        if (VlogGetDraftData.getInstance().isDatabaseExist() && (!UgcSharedPreferences.isMoveDraftState())) {
            List<VideoDraftSourceData> draftList = VlogGetDraftData.getInstance().getDraftDatas();
            List<JSONObject> resourceList = new ArrayList<>();
            if (draftList != null && draftList.size() > 0) {
                for (int i = 0; i < draftList.size(); i++) {
                    VideoDraftSourceData data = draftList.get(i);
                    if (data != null && data.paths != null && data.paths.size() > 0) {
                        List<VideoDraftItem> videoList = data.paths;
                        JSONArray jsonArray = new JSONArray();
                        for (VideoDraftItem item : videoList) {
                            if (item == null) {
                                continue;
                            }
                            JSONObject material = item.toJson();
                            if (material == null) {
                                continue;
                            }
                            jsonArray.put(material);
                        }
                        try {
                            JSONObject object = new JSONObject();
                            object.put("resources", jsonArray);
                            resourceList.add(object);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
                // Nothing is sent when no draft had paths. A non-zero result code shows a toast.
                if (resourceList.size() > 0) {
                    MiniCaptureManager.getInstance().moveDrafts(mContext, resourceList, new InvokeCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            if (code != 0) {
                                MToast.showToastMessage("");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 根据scheme参数判断采用何种启动方式
     */
    private void startCapture(Starter starter, MiniCaptureManager manager, final Bundle schemeData) {
        // The first matching case picks the entry point, in this order: isFollow,
        // is_from_musictab, a non-empty hepai_video_path, karaoke with a non-zero mKsongType, then
        // plain capture with the Starter's music and face item. Each case logs failures with its
        // own code, from 5 to 9.
        boolean bShootFollow = schemeData.getBoolean("isFollow", false);
        boolean bShootMusicTabFollow = schemeData.getBoolean("is_from_musictab", false);
        HepaiParams hepaiParams = new HepaiParams();
        hepaiParams.loadFromBundle(schemeData);
        boolean bHepaiVideo = !TextUtils.isEmpty(hepaiParams.videoPath);

        if (bShootFollow) {
            manager.startCaptureActivity(mContext, true, (MusicData) schemeData.getSerializable("music_path"), new InvokeCallback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code != 0) {
                        ArKpiLog.pluginAccessFault(null, null, preTab, preTag, preLoc, 5, " ShootScheme5 " + msg, null, null);
                    }
                }
            });
        } else if (bShootMusicTabFollow) {
            // The music data comes from the serializable music_path extra. The nested callbacks
            // copy its local file into the temp music directory and repoint localPath to the copy.
            // startCaptureActivity below is called as soon as getDraftFileName has been issued,
            // not from inside its callback.
            final MusicData musicData = (MusicData) schemeData.getSerializable("music_path");
            manager.getDraftFileName(mContext, new InvokeCallback() {
                @Override
                public void onResult(int code, String msg) {
                    MiniCaptureManager.getInstance().getTempMusicPath(mContext, msg, new InvokeCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            try {
                                // The target is the returned directory, a separator and sk; for
                                // example, directory /tmp/m with sk abc gives /tmp/m/abc.
                                // localPath changes only after copyFile returns, so an IOException
                                // leaves it pointing at the original file.
                                String checkMusic = new StringBuilder(msg).append(File.separator).append(musicData.sk).toString();
                                // copy music to temp music path
                                FileUtils.copyFile(musicData.localPath, checkMusic);
                                musicData.localPath = checkMusic;
                            } catch (IOException e) {
                            }
                        }
                    });
                }
            });
            manager.startCaptureActivity(mContext, musicData, null, new InvokeCallback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code != 0) {
                        ArKpiLog.pluginAccessFault(null, null, preTab, preTag, preLoc, 6, " ShootScheme6 " + msg, null, null);
                    }
                }
            });
        } else if (bHepaiVideo) {
            // The Starter's face item is passed along with the hepai values loaded from the
            // bundle.
            manager.startCaptureActivity(mContext, hepaiParams.videoPath, hepaiParams.hepaiFrom, hepaiParams.hepaiType, hepaiParams.hepaiVid, starter.getFaceItem(), hepaiParams.hepaiMusicId, new InvokeCallback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code != 0) {
                        ArKpiLog.pluginAccessFault(null, null, preTab, preTag, preLoc, 7, " ShootScheme7 " + msg, null, null);
                    }
                }
            });
        } else {
            // Karaoke capture passes the parsed karaoke data, so mKSongData from startKSongFlow
            // must still be the one for this scheme.
            if (mKSongData != null && mKSongData.mKsongType != 0) {
                manager.startCaptureActivity(mContext, starter.getMusicData(), starter.getFaceItem(),
                        mKSongData, new InvokeCallback() {
                            @Override
                            public void onResult(int code, String msg) {
                                if (code != 0) {
                                    ArKpiLog.pluginAccessFault(null, null, preTab, preTag, preLoc, 8, " ShootScheme8 " + msg, null, null);
                                }
                            }
                        });
            } else {
                manager.startCaptureActivity(mContext, starter.getMusicData(), starter.getFaceItem(), new InvokeCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        if (code != 0) {
                            ArKpiLog.pluginAccessFault(null, null, preTab, preTag, preLoc, 9, " ShootScheme9 " + msg, null, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true whenever the sticker key is present, whatever its value, including null or
     * empty.
     */
    public boolean hasDuFaceSticker(Bundle bundle) {
        return bundle.containsKey("BaiduVRSticker");
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Holds the hepai_* extras read in startCapture. loadFromBundle overwrites every constructor
     * default, so absent keys end up null. Only a non-empty videoPath selects this entry point.
     */
    private static class HepaiParams {
        public String videoPath;
        public String hepaiFrom;
        public String hepaiType;
        public String hepaiVid;
        public String hepaiMusicId;

        private HepaiParams() {
            videoPath = null;
            hepaiFrom = "";
            hepaiType = "";
            hepaiVid = "";
            hepaiMusicId = "";
        }

        public void loadFromBundle(Bundle schemeData) {
            videoPath = schemeData.getString("hepai_video_path");
            hepaiFrom = schemeData.getString("hepai_from");
            hepaiType = schemeData.getString("hepai_type");
            hepaiVid = schemeData.getString("hepai_vid");
            hepaiMusicId = schemeData.getString("hepai_music_id");
        }
    }
}
