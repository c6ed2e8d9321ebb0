/*
 * Holds the state of one running activity task (type, token, task id, progress) in a lazily
 * created shared instance, and reports that task to the "ac/callback" endpoint.
 * reportIfTaskMatches filters by task id and then calls reportTask. reportTask builds a query
 * string with the video, tab, tag and a URL-encoded JSON of type and token, and sends it as a
 * single "data" parameter. On a reply it reads the entry keyed by the activity type into a
 * DialogInfo, which NewRapView shows. Both reply paths drop the shared instance, so the next
 * getInstance starts from empty defaults.
 */
package com.baidu.haokan.app.feature.huodong;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.huodong.dialog.DialogInfo;
import com.baidu.haokan.app.feature.huodong.view.NewRapView;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.sofire.ac.FH;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RapTaskManager {

    /**
     * Kept as a string; reportTask returns early when it is empty or parses to zero or less, and
     * it names the reply entry "activity_type_<value>".
     */
    public String activityType; // 活动类型
    public String token;
    public float mProgress;
    /**
     * -1 means no task; reportIfTaskMatches never reports for it.
     */
    public int taskId;

    /**
     * Reset to null by reportTask's reply callbacks, so these fields last only until one report
     * completes.
     */
    public static RapTaskManager instance;

    private RapTaskManager() {
        activityType = "";
        token = "";
        taskId = -1;
        mProgress = 0;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build one object.
     */
    public static RapTaskManager getInstance() {
        if(instance == null){
            synchronized (RapTaskManager.class){
                if(instance == null){
                    instance = new RapTaskManager();
                }
            }
        }
        return instance;
    }

    public void setActivityType(String typeId) {
        this.activityType = typeId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Reports only when the passed id equals the stored one and is not -1: stored 5 and passed 5
     * reports, while stored -1 and passed -1 does not.
     */
    public void reportIfTaskMatches(final int taskId, final int position, final NewRapView view, final String tab, final String mSource, final String videoId) {
        RapTaskManager manager = getInstance();
        if (manager.getTaskId() == taskId && taskId != -1) {
            reportTask(position, view, tab, mSource, videoId);
        }
    }

    /**
     * 报活
     */
    public void reportTask(final int position, final NewRapView view, final String tab, final String mSource, final String videoId) {
        try {
            if(TextUtils.isEmpty(activityType)){
                return;
            }

            // For example "3" passes, while "0" or "-2" returns without sending anything.
            int type = Integer.parseInt(activityType);
            if (type <= 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user id and the constant 2100 go to FH.gzfi, and its result is sent unchanged as
        // zid.
        String uid = LoginController.getUID();
        String zid = FH.gzfi(Application.get(), uid,
                2100, null);

        JSONObject extObj = new JSONObject();
        try {
            extObj.put("activity_type", activityType);
            extObj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The one-argument encode uses the platform default charset; encoding keeps the JSON's
        // characters from splitting the outer query string that carries it.
        String ext = URLEncoder.encode(extObj.toString());

        // These pairs are joined into one string and sent as the value of the single "data"
        // request parameter, not as separate request parameters.
        StringBuffer url = new StringBuffer();
        url.append("method=get");
        url.append("&productid=1");
        url.append("&zid=").append(zid);
        url.append("&videoid=").append(videoId);
        url.append("&tab=").append(tab);
        url.append("&tag=").append(mSource);
        url.append("&ext_content=").append(ext);

        String reportUrl = ApiConstant.getApiBase("ac/callback");

        HttpPoolManager.get(reportUrl,
                ApiParams.build("data", url.toString()), new JsonListener() {
            @Override
            public void onLoad(JSONObject object) {
                try {
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {
                        // The key is built from the current type; for type "3" it reads
                        // data.activity_type_3, and a missing entry shows nothing.
                        String activityKey = "activity_type_" + RapTaskManager.getType(RapTaskManager.this);
                        JSONObject mission = data.optJSONObject(activityKey);

                        if (mission != null) {

                            final DialogInfo info = new DialogInfo();
                            String msgSelect = mission.optString("message");
                            String btnTextSelect = mission.optString("btnText");
                            int timeSelect = mission.optInt("toastDuration");
                            String urlSelect = mission.optString("download_url");
                            String schemaSelect = mission.optString("schema");

                            // Optional style fields are set only when present in the reply and are
                            // otherwise left unset.
                            if (mission.has("arrow_type")) {
                                int arrowType = mission.optInt("arrow_type");
                                info.setStyle(arrowType);
                            }

                            // Mapping as written: title_color goes to setTitle, content_color to
                            // setSubtitle and background_color to setContent.
                            if (mission.has("title_color")) {
                                info.setTitle(mission.optString("title_color"));
                            }

                            if (mission.has("content_color")) {
                                info.setSubtitle(mission.optString("content_color"));
                            }

                            if (mission.has("background_color")) {
                                info.setContent(mission.optString("background_color"));
                            }

                            info.setMessage(msgSelect);
                            info.setBtnText(btnTextSelect);
                            info.setUrl(urlSelect);
                            info.setSchema(schemaSelect);
                            // The toastDuration value is stored through setPriority.
                            info.setPriority(timeSelect);

                            //处理Toast
                            if (view != null) {
                                // view.post queues show on the view's UI message queue instead of
                                // calling it inside this callback.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.show(info, position, tab, RapTaskManager.getType(RapTaskManager.this));
                                    }
                                });
                            }
                        }
                    }

                    // Drops the shared instance after any parsed reply, with or without a mission;
                    // this object keeps its fields for the posted show call.
                    instance = null;

                } catch (Exception e) {
                    // JSON errors, such as a reply without a "data" object, go through the same
                    // reset as a network failure.
                    onFailed(e.getMessage());
                }

            }

            @Override
            public void onFailed(String msg) {
                // Resets state: the instance is dropped, and a fresh one is created with its type
                // cleared. A top HomeActivity also gets its mNewRapPlayIndex set to -1.
                instance = null;
                RapTaskManager.getInstance().setActivityType("");
                Activity activity = ActivityTracker.getTopActivity();
                if (activity != null && activity instanceof HomeActivity) {
                    ((HomeActivity)activity).mNewRapPlayIndex = -1;
                }
            }
        });
    }

    /**
     * Static accessor for a given manager's activity type; the reply callback uses it to name and
     * show the entry.
     */
    public static String getType(RapTaskManager manager) {
        return manager.activityType;
    }
}
