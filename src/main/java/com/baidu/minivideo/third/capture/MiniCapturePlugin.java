/*
 * Forwards requests from the host app to the capture plugin. Most helpers pack their arguments
 * into a JSON string, or pass a raw string or null, and then call loadPoxy. loadPoxy hands the
 * plugin id, a method-name string, a fixed origin value and the data to HkPluginLoader. Replies
 * come back through a LoadListener: most helpers wrap the caller's InvokeCallback in an anonymous
 * listener that forwards the code and first message and drops the third string. The launch-style
 * calls startCaptureActivity, setData and initStartData also store their JSON through
 * CaptureProvided.putCache, and put it into the load call itself only on old Android releases or
 * old installed plugin versions.
 */
package com.baidu.minivideo.third.capture;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.LoadListener;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.minivideo.app.draft.DraftInfo;
import com.baidu.minivideo.plugin.capture.CaptureProvided;
import com.baidu.minivideo.plugin.capture.UgcSharedPreferences;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.third.capture.config.ArBrandConfig;
import com.baidu.minivideo.third.capture.config.ArSharedPreferences;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.lorvidor.elvetor.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constants and helpers, with no instance fields. getPopLimit is the one helper not
 * declared static, so it needs an object to be called on, though it reads no state from it.
 */
public class MiniCapturePlugin {
    /**
     * Plugin id passed to HkPluginLoader on every load made here. tryShowToast also compares
     * against it.
     */
    public static final String CAPTURE_PLUGIN_ID = "com.baidu.capture";
    /**
     * Origin value passed unchanged as the fourth argument of every HkPluginLoader.load call in
     * this class.
     */
    public static final String PLUGIN_FROM_CAPTURE = "9";

    /**
     * Each METHOD_NAME constant is sent verbatim as the function name the plugin is asked to run.
     * Editing a string changes which plugin entry is reached, so the spelling must stay exactly as
     * it is, including names that look misspelled.
     */
    public static final String METHOD_NAME_MUXER_LISTENER_STATUS = "onMuxerStatus";
    public static final String METHOD_NAME_PLAY_NO_LOOP = "playNoLoop";
    public static final String METHOD_NAME_RELEASE_MUSIC = "releaseMusic";
    public static final String METHOD_NAME_STOP_MUSIC = "stopMusic";

    /**
     * Conversion event names, sent by the deprecated onConvert helpers without any reply listener.
     */
    public static final String METHOD_NAME_ON_CONVERT_SUCCESS  = "onConvertSuccess";
    public static final String METHOD_NAME_ON_CONVERT_FAILED  = "onConvertFailed";
    public static final String METHOD_NAME_ON_CONVERT_PROGRESS  = "onConvertProgress";
    public static final String METHOD_NAME_ON_CONVERT_ABORTED  = "onConvertAborted";

    /**
     * Names used by the query and draft helpers below. Several of these calls hand their answer
     * back only through an InvokeCallback, never as a return value.
     */
    public static final String METHOD_NAME_IS_INITIALIZED = "isInitialized";
    public static final String METHOD_NAME_SET_ASYNC_PUBLISH = "setAsyncPublish";
    public static final String METHOD_NAME_INIT_START_DATA = "initStartData";
    public static final String METHOD_NAME_GET_CURRENT_EDIT_DRAFT = "getCurrentEditDraft";
    public static final String METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB = "updateDraftBeanAndDB";
    public static final String METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS =
            "resetFirstlyShootGuideHttpStatus";
    public static final String METHOD_NAME_LOGIN_FOR_FIRST_SHOOT_GUIDE =
            "loginForFirstlyShootGuide";
    public static final String METHOD_NAME_ON_NET_AVAILABLE = "onNetAvailable";
    public static final String METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH =
            "getDetailDraftFilePath";
    public static final String METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR =
            "getDetailDraftFilePath";
    public static final String METHOD_NAME_INIT_POST_MANAGER = "initPostManager";
    public static final String METHOD_NAME_RELEASE_OF_POST_MANAGER = "releaseOfPostManager";
    public static final String METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY = "getPublishProgressEntity";
    public static final String METHOD_NAME_RETRY_OF_POST_MANAGER = "retryOfPostManager";
    public static final String METHOD_NAME_DRAFT_IS_DELETED = "draftIsDeleted";
    public static final String METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES = "setFollowSyncIconCloseTimes";
    public static final String METHOD_NAME_DOWNLOADAI_MODULE = "downloadAIodel";
    public static final String METHOD_NAME_IS_PUBLISH_VIDEO = "isPublishVideo";
    public static final String METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES = "setIndexSyncIconCloseTimes";
    public static final String METHOD_NAME_SET_DRAFT_FILE_PATH = "setDraftFilePath";
    public static final String METHOD_NAME_GET_DRAFT_CHILD_FILE = "getDraftChildFile";
    public static final String METHOD_NAME_GET_POP_LIMIT = "getPopLimit";
    public static final String METHOD_NAME_ON_LIGIN_CHANGED = "onLiginChanged";
    public static final String METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM = "onSelectVideoFromAlbum";
    public static final String METHOD_NAME_GET_TEMP_MUSIC_PATH = "getTempMusicPath";
    public static final String METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT = "setAuthorityAlbumResult";
    public static final String METHOD_NAME_CLEAR_PUBLISHED_FOLDER  = "clearPublishedFolder";
    public static final String METHOD_NAME_GET_PUBLISHED_FILE = "getPublishedFile";
    public static final String METHOD_NAME_GET_DRAFT_FILE_NAME = "getDraftFileName";
    public static final String METHOD_NAME_REVERT_BACK_UP = "revertBackUp";
    public static final String METHOD_NAME_INSERT_DRAFT_BACKUP = "insertDbDraftBackUp";
    public static final String METHOD_NAME_UPDATE_DRAFT_ID = "updateDraftwithUserId";
    public static final String METHOD_NAME_QUERY_DRAFT_BY_NAME_ID = "queryByDraftNameAndUserId";
    public static final String METHOD_NAME_START_LOCAL_VIDEO = "startLocalVideoActivity";
    public static final String METHOD_NAME_START_MUSIC_LIST = "startMusicAssortActivity";
    public static final String METHOD_NAME_START_CLIP = "startClipActivity";
    public static final String METHOD_NAME_START_DRAF_LIST_ACTIVITY = "startDrafListActivity";
    public static final String METHOD_NAME_FINISH_ALL_ACTIVITY = "finishAllActivity";
    public static final String METHOD_NAME_LATEST_DRAFT = "getLatestDraft";
    public static final String METHOD_NAME_SE_TDATA = "setData";
    public static final String METHOD_NAME_UPDATE_TOPIC = "updateTopic";
    public static final String METHOD_NAME_UPDATE_GOODS_INFO = "updateGoodsInfo";
    public static final String METHOD_NAME_UPDATE_GOODS_PERMISSION = "updateGoodsPermission";
    public static final String METHOD_NAME_START_PREVIEW = "startPreviewActivity";
    public static final String METHOD_NAME_UPDATE_ATTACH_INFO = "updateAttachInfo";
    public static final String METHOD_NAME_START_CARTOON_VIDEO_PRODUCE = "startCartoonVideoProduceActivity";
    public static final String METHOD_NAME_AUTHORITY_UPDATE_CONFIG = "authorityUpdateConfig";
    public static final String METHOD_NAME_STOP_CARTOON_PRODUCE = "stopCartoonProduce";
    public static final String METHOD_NAME_START_UGC_VIDEO_KSONG_SELECT_ACTIVITY = "startUgcVideoKSongSelectActivity";

    /**
     * Launch function name. tryShowToast also matches against it to decide whether to show the
     * loading toast.
     */
    public static final String METHOD_NAME_START_CAPTURE = "startCaptureActivity";

    /**
     * Numeric status codes from 0 to 4, in the order fail, success, progress, abort and start.
     */
    public static int STATUS_FAIL = 0;
    public static int STATUS_SUC  = 1;
    public static int STATUS_PROGRESS  = 2;
    public static int STATUS_ABORT  = 3;
    public static int STATUS_START = 4;

    /**
     * Single funnel to the plugin loader. It fixes the plugin id and origin value and forwards
     * everything else unchanged. data is null for calls that take no arguments, and for the cached
     * launch calls on newer setups. listener is null when no reply is wanted. Every caller here
     * passes null for invokeListener and true for needShowToast. Only setAsyncPublish and
     * initStartData pass true for isRealTime.
     */
    public static void loadPoxy(Context context, String methodName, String data,
                                 LoadListener listener, InvokeListener invokeListener[],
                                 boolean isRealTime, boolean needShowToast) {
        HkPluginLoader.get().load(context, CAPTURE_PLUGIN_ID, methodName, PLUGIN_FROM_CAPTURE, data, listener, invokeListener, isRealTime, needShowToast);
    }

    /**
     * Reports a muxer status string to the plugin. The listener is non-null but has an empty body,
     * so any reply is received and ignored.
     */
    public static void onMuxerStatus(Context context, String data) {
        loadPoxy(context, METHOD_NAME_MUXER_LISTENER_STATUS, data, new LoadListener() {
            @Override
            public void onResult(int errorCode, String errorMsg, String result) {
            }
        }, null, false, true);
    }

    /**
     * Takes no arguments and expects no reply: data, listener and invokeListener are all null.
     */
    public static void stopMusic(Context context) {
        loadPoxy(context, METHOD_NAME_STOP_MUSIC, null, null, null, false, true);
    }

    public static void releaseMusic(Context context) {
        loadPoxy(context, METHOD_NAME_RELEASE_MUSIC, null, null, null, false, true);
    }

    /**
     * Sends the given string under the key url. With a null string, org.json's put removes the
     * key, so the plugin receives {}.
     */
    @Deprecated
    public static void playNoLoop(Context context, String data) {
        JSONObject param = new JSONObject();
        // JSONException is a checked exception in org.json. If it is thrown, the trace is printed
        // and the call still goes ahead with whatever keys were set before the failure. Each JSON
        // builder in this class follows this pattern.
        try {
            param.put("url",data);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_PLAY_NO_LOOP, param.toString(), null, null, false,true);
    }

    /**
     * Sends the flag text under asyncUpload and asks for a real-time load. For example, "1"
     * becomes {"asyncUpload":"1"}. The reply's code and message go to callback.
     */
    public static void setAsyncPublish(Context context, String data, final InvokeCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("asyncUpload",data);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_SET_ASYNC_PUBLISH, param.toString(), new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                // A null callback is allowed, and the reply is then discarded. Every forwarding
                // listener in this class applies the same null check and drops the listener's
                // third string argument.
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, true, true);
    }
    /**
     * Deprecated event notice with no data and no reply listener.
     */
    @Deprecated
    public static void onConvertSuccess(Context context) {
        loadPoxy(context, METHOD_NAME_ON_CONVERT_SUCCESS, null, null, null, false, true);
    }
    @Deprecated
    public static void onConvertFailed(Context context) {
        loadPoxy(context, METHOD_NAME_ON_CONVERT_FAILED, null, null, null, false, true);
    }
    @Deprecated
    public static void onConvertProgress(Context context, int progress) {
        JSONObject param = new JSONObject();
        try {
            param.put("progress",progress);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_ON_CONVERT_PROGRESS, param.toString(), null, null, false, true);
    }
    @Deprecated
    public static void onConvertAborted(Context context) {
        loadPoxy(context, METHOD_NAME_ON_CONVERT_ABORTED, null, null, null, false, true);
    }

    /**
     * The answer arrives only through callback, so returning from this method says nothing about
     * whether the plugin is initialized.
     */
    public static void isInitialized(Context context, final InvokeCallback callback) {
        loadPoxy(context, METHOD_NAME_IS_INITIALIZED, null, new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }
    /**
     * The catch-all around loadPoxy prints and swallows any runtime exception thrown while
     * starting the load. In that case callback is not called from here, so callers must not wait
     * on it indefinitely.
     */
    public static void getCurrentEditDraft(Context context, final InvokeCallback callback) {
        try {
            loadPoxy(context, METHOD_NAME_GET_CURRENT_EDIT_DRAFT, null, new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The draft bean is put as a string, not a nested object, so the plugin receives it escaped.
     * For example, {"videoDraftBeanJsonString":"{\"a\":1}","isSync":true}. No listener is passed,
     * so the outcome is not reported.
     */
    public static void updateDraftBeanAndDB(Context context, String data, boolean iSync) {
        JSONObject param = new JSONObject();
        try {
            param.put("videoDraftBeanJsonString", data);
            param.put("isSync", iSync);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB, param.toString(), null, null, false, true);
    }

    /**
     * No arguments. Runtime failures from the loader are printed and swallowed.
     */
    public static void resetFirstlyShootGuideHttpStatus(Context context) {
        try {
            loadPoxy(context, METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS, null, null, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps isLoginSuccess to isLogin, type to tag and from to businessType. JSON building and
     * loading sit in separate try blocks, so a build error does not stop the load and a load error
     * does not escape to the caller.
     */
    public static void loginForFirstlyShootGuide(Context context, boolean isLoginSuccess, int type, String from) {
        JSONObject param = new JSONObject();
        try {
            param.put("isLogin", isLoginSuccess);
            param.put("tag", type);
            param.put("businessType", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadPoxy(context, METHOD_NAME_LOGIN_FOR_FIRST_SHOOT_GUIDE, param.toString(), null, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No arguments. The catch-all keeps loader failures from reaching the caller.
     */
    public static void onNetAvailable(Context context) {
        try {
            loadPoxy(context, METHOD_NAME_ON_NET_AVAILABLE, null, null, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * dirName is sent under the key fileName, not dirName. A null dirName removes the key and
     * sends {}. Both the build and the load are inside an outer catch-all.
     */
    public static void getDetailDraftFilePath(Context context, String dirName, final InvokeCallback callback) {
        try {
            JSONObject param = new JSONObject();
            try {
                param.put("fileName", dirName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadPoxy(context, METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH, param.toString(), new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No arguments. The file name comes back only as the message string passed to callback.
     */
    public static void getDraftFileName(Context context, final InvokeCallback callback) {
        try {
            loadPoxy(context, METHOD_NAME_GET_DRAFT_FILE_NAME, null, new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends dirName under the key dirName, using METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR as
     * the function name. The result arrives through callback.
     */
    public static void getPrivateCaptureRootChildDir(Context context,String dirName, final InvokeCallback callback) {
        try {
            JSONObject param = new JSONObject();
            try {
                param.put("dirName", dirName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadPoxy(context, METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR, param.toString(), new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user id under uid. A null uid removes the key and the plugin receives {}. No reply
     * is requested.
     */
    public static void initPostManager(Context context, String uid) {
        JSONObject param = new JSONObject();
        try {
            param.put("uid",uid);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_INIT_POST_MANAGER, param.toString(), null, null, false, true);
    }

    /**
     * No arguments and no reply listener.
     */
    public static void releaseOfPostManager(Context context) {
        loadPoxy(context, METHOD_NAME_RELEASE_OF_POST_MANAGER, null, null, null, false, true);
    }

    /**
     * The progress entity comes back only through callback. Loader exceptions are printed and
     * swallowed.
     */
    public static void getPublishProgressEntity(Context context, final InvokeCallback callback) {
        try {
            loadPoxy(context, METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY, null, new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No arguments and no reply listener.
     */
    public static void setFollowSyncIconCloseTimes(Context context) {
        loadPoxy(context, METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES, null, null, null, false, true);
    }


    /**
     * Unlike most query helpers, this call is not wrapped in try/catch, so exceptions thrown while
     * starting the load propagate to the caller.
     */
    public static void downloadAIodel(Context context, final InvokeCallback callback) {
        loadPoxy(context, METHOD_NAME_DOWNLOADAI_MODULE, null, new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }

    /**
     * No arguments and no reply listener.
     */
    public static void retryOfPostManager(Context context) {
        loadPoxy(context, METHOD_NAME_RETRY_OF_POST_MANAGER, null, null, null, false, true);
    }

    /**
     * The boolean reports only whether loadPoxy returned without throwing, not the plugin's
     * answer. For example, if the plugin later replies that nothing is publishing, this method has
     * already returned true. Read the real answer from callback.
     */
    public static boolean isPublishVideo(Context context, final InvokeCallback callback) {
        try {
            loadPoxy(context, METHOD_NAME_IS_PUBLISH_VIDEO, null, new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * No arguments and no reply listener.
     */
    public static void setIndexSyncIconCloseTimes(Context context) {
        loadPoxy(context, METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES, null, null, null, false, true);
    }

    /**
     * Full launch entry. Several argument names differ from their JSON keys: key is stored as
     * hePaiVideoPath and profomManager as arType. Any String argument that is null is dropped from
     * the object by org.json, so the plugin sees the key as absent rather than as null.
     */
    public static void startCaptureActivity(Context context, boolean hideAlumb, String publishHintMessage, String preTab, String preTag, String preLoc, int form, String topicSelectJson, String musicDataJson, String faceItem, String key, String hePaiType, String hePaiVid, String hePaiMusicId, boolean isFollowSwitch, int profomManager, String publishBtnTxt, String extInfo,boolean startWithMultipleTask, String kSongData,final InvokeCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("isHideAlbum", hideAlumb);
            param.put("publishHint", publishHintMessage);
            param.put("preTab", preTab);
            param.put("preTag", preTag);
            param.put("preLoc", preLoc);
            param.put("form", form);
            param.put("topic", topicSelectJson);
            param.put("musicData", musicDataJson);
            param.put("faceItem", faceItem);
            param.put("hePaiVideoPath", key);
            param.put("hePaiType", hePaiType);
            param.put("hePaiVid", hePaiVid);
            param.put("hePaiMusicId", hePaiMusicId);
            param.put("isFollow", isFollowSwitch);
            param.put("arType", profomManager);
            param.put("publishBtnTxt", publishBtnTxt);
            param.put("extInfo", extInfo);
            param.put("kSongData", kSongData);
            param.put("startWithMultipleTask", startWithMultipleTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The cache is written every time and before loadPoxy, so the entry is in place by the
        // time the loader is asked to run the function, whether or not the JSON is also passed in
        // the call.
        CaptureProvided.putCache("startCaptureActivity", param);

        // Stays null unless the check below passes. For example, on API 19, or with installed
        // plugin version 323 or lower, data becomes the JSON string. On API 21 with plugin version
        // 324, data stays null and only the putCache copy holds the parameters.
        String data = null;
        // 低系统版本或旧版本插件时直接传参
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH
                || PluginCache.getInstance(CAPTURE_PLUGIN_ID).getInstallVersion(Application.get()) <= 323L) {
            data = param.toString();
        }

        // The callback gets the launch result code and message. The third reply string is not
        // forwarded.
        loadPoxy(context, METHOD_NAME_START_CAPTURE, data, new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }

    /**
     * Shorter launch overload that builds the JSON from typed objects. MusicData.toJSON converts
     * the music data, and reportType is stored as arType. It sets none of the preTag, form, face,
     * hePai and kSong keys of the other overload.
     */
    public static void startCaptureActivity(Context context, boolean follow, MusicData musicData, boolean ishide, String pubText, String preTab, String loc, TopicSelect data, int reportType, String publishBtnTxt, String extInfo, boolean startWithMultipleTask, final InvokeCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("isFollow", follow);
            param.put("musicData", MusicData.toJSON(musicData));
            param.put("isHideAlbum", ishide);
            param.put("publishHint", pubText);
            param.put("preTab", preTab);
            param.put("preLoc", loc);
            param.put("arType",reportType);
            // The topic key is added only for a non-null TopicSelect, which avoids calling toJson
            // on null. Its value is the JSON text, not a nested object.
            if (data != null) {
                param.put("topic", data.toJson().toString());
            }
            param.put("publishBtnTxt", publishBtnTxt);
            param.put("extInfo", extInfo);
            param.put("startWithMultipleTask", startWithMultipleTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same cache key as the other startCaptureActivity overload.
        CaptureProvided.putCache("startCaptureActivity", param);

        // The local is named data2 because data is already the TopicSelect parameter. It follows
        // the same API 20 and plugin version 323 rule as the other overload.
        String data2 = null;
        // 低系统版本或旧版本插件时直接传参
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH
                || PluginCache.getInstance(CAPTURE_PLUGIN_ID).getInstallVersion(Application.get()) <= 323L) {
            data2 = param.toString();
        }

        loadPoxy(context, METHOD_NAME_START_CAPTURE, data2, new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }
    /**
     * Does nothing unless at least one flag is true. For example, if the debug model is off and
     * 1080p is unsupported, nothing is cached or sent and callback is never called. Otherwise the
     * int is sent as arType together with both flags.
     */
    public static void setData(Context context, int data, final InvokeCallback callback) {

        boolean arParam = ArBrandConfig.isArFaceParamDebugModel();
        boolean support1080p = ArSharedPreferences.is1080pSupport() ;

        if (arParam || support1080p) {
            JSONObject param = new JSONObject();
            try {
                param.put("arType", data);
                param.put("arParamDebug", arParam);
                param.put("ar1080pSupport", support1080p);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Cache key setData. The cache is written before the load, as in startCaptureActivity.
            CaptureProvided.putCache("setData", param);

            // Uses the same inline rule as the launch calls: API 20 or lower, or plugin version
            // 323 or lower.
            String data2 = null;
            // 低系统版本或旧版本插件时直接传参
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH
                    || PluginCache.getInstance(CAPTURE_PLUGIN_ID).getInstallVersion(Application.get()) <= 323L) {
                data2 = param.toString();
            }

            loadPoxy(context, METHOD_NAME_SE_TDATA, data2, new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }
    }

    /**
     * The draft is sent as the text returned by its toString, and only when it is non-null. preTab
     * and loc become preTab and preLoc. Replies go to VLogInvokeCallback, since there is no caller
     * callback.
     */
    public static void startPreviewActivity(Context context, String preTab, String loc, DraftInfo cartoonProgressStr) {
        JSONObject param = new JSONObject();
        try {
            param.put("preTab", preTab);
            param.put("preLoc", loc);
            if (null != cartoonProgressStr) {
                param.put("cartoonProgressStr", cartoonProgressStr.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadPoxy(context, METHOD_NAME_START_PREVIEW, param.toString(), new VLogInvokeCallback(), null, false, true);
    }

    /**
     * data is forwarded as given, with no JSON wrapping, and the reply is passed to callback.
     */
    public static void startLocalVideoActivity(Context context, String data, final InvokeCallback callback) {
        loadPoxy(context, METHOD_NAME_START_LOCAL_VIDEO, data, new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }

    /**
     * Raw data string. Replies are handled only by VLogInvokeCallback.
     */
    public static void startCartoonVideoProduceActivity(Context context, String data){
        loadPoxy(context, METHOD_NAME_START_CARTOON_VIDEO_PRODUCE, data, new VLogInvokeCallback(), null, false, true);
    }

    /**
     * dirName is sent as the raw data string, not wrapped in a JSON object, and no reply is
     * requested.
     */
    public static void draftIsDeleted(Context context, String dirName) {
        loadPoxy(context, METHOD_NAME_DRAFT_IS_DELETED, dirName, null, null, false, true);
    }

    /**
     * Same shape as draftIsDeleted: the raw dirName is sent with no listener.
     */
    public static void stopCartoonProduce(Context context, String dirName) {
        loadPoxy(context, METHOD_NAME_STOP_CARTOON_PRODUCE, dirName, null, null, false, true);
    }

    /**
     * Raw data string. The loading toast on code -2 comes from VLogInvokeCallback.
     */
    public static void startMusicListActivity(Context context, String data){
        loadPoxy(context, METHOD_NAME_START_MUSIC_LIST, data, new VLogInvokeCallback(), null, false, true);
    }

    /**
     * Clip launch with a caller callback. The keys are path, updateData from pageParam,
     * isOuterAlbumUpload and cartoon_data. A null cartoonData or pageParam removes that key.
     */
    public static void startVideoClipActivity(Context context, String videoPath, String pageParam, String cartoonData, boolean isOuterAlbumUpload, final InvokeCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("path",videoPath);
            param.put("updateData",pageParam);
            param.put("isOuterAlbumUpload", isOuterAlbumUpload);
            param.put("cartoon_data",cartoonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_START_CLIP, param.toString(), new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }

    /**
     * Minimal clip launch that sends only path. The reply goes to VLogInvokeCallback instead of a
     * caller callback.
     */
    public static void startVideoClipActivity(Context context, String videoPath){
        JSONObject param = new JSONObject();
        try {
            param.put("path",videoPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_START_CLIP, param.toString(), new VLogInvokeCallback(), null, false, true);
    }

    /**
     * Always returns true once loadPoxy returns. The draft itself arrives only through callback.
     * Exceptions from the load are not caught here.
     */
    public static boolean getLatestDraft(Context context, String data, final InvokeCallback callback){
        loadPoxy(context, METHOD_NAME_LATEST_DRAFT, data, new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
        return true;
    }

    /**
     * Sent under the plugin function name updateTopic with the keys id and name. For example,
     * ("7","travel") becomes {"id":"7","name":"travel"}.
     */
    public static void updateSelectTopic(Context context, String topicId, String topicName) {
        JSONObject param = new JSONObject();
        try {
            param.put("id",topicId);
            param.put("name",topicName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_UPDATE_TOPIC, param.toString(), null, null, false, true);
    }

    /**
     * Raw data string with no reply listener. The attach-info and goods-permission helpers below
     * have the same shape.
     */
    public static void updateGoodsInfo(Context context, String data) {
        loadPoxy(context, METHOD_NAME_UPDATE_GOODS_INFO, data, null, null, false, true);
    }

    public static void updateAttachInfo(Context context, String data){
        loadPoxy(context, METHOD_NAME_UPDATE_ATTACH_INFO, data, null, null, false, true);
    }

    public static void updateGoodsPermission(Context context, String data) {
        loadPoxy(context, METHOD_NAME_UPDATE_GOODS_PERMISSION, data, null, null, false, true);
    }
    
    /**
     * Same JSON shape as updateDraftBeanAndDB, but sent to the plugin function
     * insertDbDraftBackUp.
     */
    public static void insertDbDraftBackUp(Context context, String dataString, boolean isSync) {
        JSONObject param = new JSONObject();
        try {
            param.put("videoDraftBeanJsonString", dataString);
            param.put("isSync", isSync);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_INSERT_DRAFT_BACKUP, param.toString(), null, null, false, true);
    }

    /**
     * Sends draftName and userId with a null listener, so no query result reaches the caller
     * through this method.
     */
    public static void queryByDraftNameAndUserId(Context context, String draftName, String userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("draftName", draftName);
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_QUERY_DRAFT_BY_NAME_ID, param.toString(), null, null, false, true);
    }

    /**
     * The user id is sent under the key id.
     */
    public static void updateDraftwithUserId(Context context, String useId) {
        JSONObject param = new JSONObject();
        try {
            param.put("context", context);
            param.put("id", useId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_UPDATE_DRAFT_ID, param.toString(), null, null, false, true);
    }

    /**
     * No arguments and no reply listener.
     */
    public static void revertBackUp(Context context) {
        loadPoxy(context, METHOD_NAME_REVERT_BACK_UP, null, null, null, false, true);
    }

    /**
     * No arguments and no reply listener.
     */
    public static void authorityUpdateConfig(Context context) {
        loadPoxy(context, METHOD_NAME_AUTHORITY_UPDATE_CONFIG, null, null, null, false, true);
    }

    /**
     * Wraps the permission flag under result. For example, false becomes {"result":false}.
     */
    public static void setAuthorityAlbumResult(Context context, boolean perMit) {
        JSONObject param = new JSONObject();
        try {
            param.put("result", perMit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = param.toString();
        loadPoxy(context, METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT, result, null, null, false, true);
    }

    /**
     * No arguments and no reply listener.
     */
    public static void finishAllActivity(Context context) {
        loadPoxy(context, METHOD_NAME_FINISH_ALL_ACTIVITY, null, null, null, false, true);
    }

    /**
     * pageParam is sent under updateData and uid under uid. The launch result goes to callback.
     */
    public static void startDrafListActivity(Context context, String uid, String pageParam, final InvokeCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("updateData", pageParam);
            param.put("context", context);
            param.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_START_DRAF_LIST_ACTIVITY, param.toString(), new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }

    /**
     * Sends vid under vid, and the file answer comes back through callback. Loader failures are
     * printed and swallowed.
     */
    public static void getPublishedFile(Context context, String vid, final InvokeCallback callback) {
        try {
            JSONObject param = new JSONObject();
            try {
                param.put("vid",vid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadPoxy(context, METHOD_NAME_GET_PUBLISHED_FILE, param.toString(), new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends fileName under fileName. The result arrives through callback.
     */
    public static void getDraftChildFile(Context context, String fileName, final InvokeCallback callback) {
        try {
            JSONObject param = new JSONObject();
            try {
                param.put("fileName",fileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadPoxy(context, METHOD_NAME_GET_DRAFT_CHILD_FILE, param.toString(), new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The config path is sent under the key fileName, the same key getDraftChildFile uses, but to
     * the plugin function getTempMusicPath.
     */
    public static void getTempMusicPath(Context context, String draftConfigPath, final InvokeCallback callback) {
        try {
            JSONObject param = new JSONObject();
            try {
                param.put("fileName",draftConfigPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadPoxy(context, METHOD_NAME_GET_TEMP_MUSIC_PATH, param.toString(), new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends name under name with no reply listener.
     */
    public static void setDraftFilePath(Context context, String name) {
        JSONObject param = new JSONObject();
        try {
            param.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_SET_DRAFT_FILE_PATH, param.toString(), null, null, false, true);
    }

    /**
     * Instance method, unlike the rest of this class, so callers need an object of
     * MiniCapturePlugin. The limit comes back only through callback.
     */
    public void getPopLimit(Context context, final InvokeCallback callback) {
        try {
            loadPoxy(context, METHOD_NAME_GET_POP_LIMIT, null, new LoadListener() {
                @Override
                public void onResult(int i, String s, String s1) {
                    if (callback != null) {
                        callback.onResult(i, s);
                    }
                }
            }, null, false, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the login flag under login. For example, true becomes {"login":true}.
     */
    public static void onLiginChanged(Context context, boolean isLogin) {
        JSONObject param = new JSONObject();
        try {
            param.put("login", isLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_ON_LIGIN_CHANGED, param.toString(), null, null, false, true);
    }

    /**
     * Sends onSelectVideoFromAlbum with no reply listener.
     */
    public static void onSelectVideoFromAlbum(Context context) {
        JSONObject param = new JSONObject();
        try {
            param.put("context", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM, param.toString(), null, null, false, true);
    }

    /**
     * Deprecated call with no arguments and no reply listener.
     */
    @Deprecated
    public static void clearPublishedFolder(Context context) {
        loadPoxy(context, METHOD_NAME_CLEAR_PUBLISHED_FOLDER, null, null, null, false, true);
    }

    /**
     * Reply listener for launches that have no caller callback. It reacts only to result code -2,
     * by showing the loading toast. Every other code, message and result is ignored.
     */
    private static class VLogInvokeCallback implements LoadListener {
        @Override
        public void onResult(int i, String s, String s1) {
            if (i == -2) {
                MToast.showToastMessage(Application.get().getString(R.string.fun_vlog_loading));
            }
        }
    }

    /**
     * Shows the loading toast and returns true only when the plugin id is the capture id and the
     * function is startCaptureActivity. For example, ("com.baidu.capture","setData") returns false
     * with no toast. equals is called on the constants, so null arguments give false instead of
     * throwing.
     */
    public static boolean tryShowToast(String pluginId, String functionId){
        boolean needShowToast = false;
        if((CAPTURE_PLUGIN_ID.equals(pluginId))
                && METHOD_NAME_START_CAPTURE.equals(functionId)) {
            MToast.showToastMessage(Application.get().getString(R.string.fun_vlog_loading));
            needShowToast = true;
        }
        return needShowToast;
    }

    /**
     * Uses the literal function name getCroppedDraftList rather than a constant. userId is wrapped
     * under userId, and the draft list comes back through callback.
     */
    public static void getAllDrafts(Context context, String userId, final InvokeCallback callback){
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, "getCroppedDraftList", param.toString(),
                new LoadListener() {
                    @Override
                    public void onResult(int i, String s, String s1) {
                        if (callback != null)
                            callback.onResult(i, s);
                    }
                },
                null, false, true);
    }

    /**
     * The JSONArray is nested as an array, not a string. For example, ["a","b"] becomes
     * {"list":["a","b"]}. A null idList removes the key and sends {}.
     */
    public static void batchDeleteDrafts(Context context, JSONArray idList,
                                         final InvokeCallback callback){
        JSONObject param = new JSONObject();
        try {
            param.put("list", idList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, "deleteCroppedDraftList", param.toString(),
                new LoadListener() {
                    @Override
                    public void onResult(int i, String s, String s1) {
                        if (callback != null)
                            callback.onResult(i, s);
                    }
                },
                null, false, true);
    }

    /**
     * bean is nested as an object under beanStr when non-null. A non-empty stored capture config
     * is parsed and added under updateData. If that text is not valid JSON, the JSONException is
     * caught after beanStr was already set, so the plugin still receives the bean without
     * updateData.
     */
    public static void clickDraft(Context context, JSONObject bean,
                                  final InvokeCallback callback){
        JSONObject param = new JSONObject();
        try {
            if (bean != null) {
                param.put("beanStr", bean);
            }
            String captureConfig = UgcSharedPreferences.getCaptureConfig();
            if (!TextUtils.isEmpty(captureConfig)) {
                param.put("updateData", new JSONObject(captureConfig));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, "doCroppedDraftClick", param.toString(),
                new LoadListener() {
                    @Override
                    public void onResult(int i, String s, String s1) {
                        if (callback != null)
                            callback.onResult(i, s);
                    }
                },
                null, false, true);
    }

    /**
     * Copies the drafts into a JSONArray that is sent as a top-level array, not wrapped in an
     * object. A null or empty list sends "[]".
     */
    public static void moveDrafts(Context context, List<JSONObject> draftList,
                                  final InvokeCallback callback){
        JSONArray jsonArray=new JSONArray();
        if (null != draftList && draftList.size() > 0) {
            for (JSONObject jsonObject : draftList) {
                jsonArray.put(jsonObject);
            }
        }

        loadPoxy(context, "batchInsertCompatDrafts", jsonArray.toString(),
                new LoadListener() {
                    @Override
                    public void onResult(int i, String s, String s1) {
                        if (callback != null)
                            callback.onResult(i, s);
                    }
                },
                null, false, true);
    }


    /**
     * Pre-launch data set for the capture flow. topicSelectJson goes under topicSelect here, where
     * startCaptureActivity uses topic. The load is requested as real-time, and null strings are
     * dropped from the object.
     */
    public static void initStartData(Context context, boolean hideAlumb, String publishHintMessage,
                                     String preTab, String preLoc, int form, String topicSelectJson,
                                     String publishBtnTxt, String extInfo,
                                     String schemeCameraDirection, String showInCameraEntrance,
                                     String updateDataJson, String shootScheme, String cartoonData,
                                     String familySource, String schemeData,
                                     final InvokeCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("updateData", updateDataJson);
            param.put("isHideAlbum", hideAlumb);
            param.put("publishHint", publishHintMessage);
            param.put("preTab", preTab);
            param.put("preLoc", preLoc);
            param.put("form", form);
            param.put("topicSelect", topicSelectJson);
            param.put("publishBtnTxt", publishBtnTxt);
            param.put("extInfo", extInfo);
            param.put("schemeCameraDirection", schemeCameraDirection);
            param.put("showInCameraEntrance", showInCameraEntrance);
            param.put("shootScheme", shootScheme);
            param.put("cartoon_data", cartoonData);
            param.put("familySource", familySource);
            param.put("schemeData", schemeData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cache key initStartData. The cache is written before the load so the entry already
        // exists when the plugin function is invoked.
        CaptureProvided.putCache("initStartData", param);
        // The inline threshold here is plugin version 288, not the 323 used elsewhere. For
        // example, version 288 gets the JSON in the call, while version 289 on API 21 gets null.
        String data2 = null;
        // 低系统版本或旧版本插件时直接传参
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH
                || PluginCache.getInstance(CAPTURE_PLUGIN_ID).getInstallVersion(Application.get()) <= 288L) {
            data2 = param.toString();
        }

        loadPoxy(context, METHOD_NAME_INIT_START_DATA, data2, new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, true, true);
    }

    /**
     * The argument names shift between keys: preTab is sent as selectTab, preTabForFollow as
     * preTab and locForFollow as loc, while tab_switch keeps its name. Mixing these up sends the
     * tab values to the wrong keys.
     */
    public static void startUgcVideoKSongSelectActivity(Context context, String preTab, String tab_switch, String preTabForFollow, String locForFollow, final InvokeCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("selectTab", preTab);
            param.put("tab_switch", tab_switch);
            param.put("preTab", preTabForFollow);
            param.put("loc", locForFollow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_START_UGC_VIDEO_KSONG_SELECT_ACTIVITY, param.toString(), new LoadListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (callback != null) {
                    callback.onResult(i, s);
                }
            }
        }, null, false, true);
    }
}
