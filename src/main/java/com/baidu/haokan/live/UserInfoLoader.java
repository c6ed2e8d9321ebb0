/*
 * Loads the user's profile fields and saves a new nickname through the logic dispatcher, then
 * reports the outcome to the live plug-in via LiveRouter.notifyEditUserInfoResult. Each request
 * registers this singleton for its code just before handling: 1403 for loading, 1404 for saving.
 * onLogicNotify unregisters that code on the first reply, so each result needs a fresh request. On
 * save success, the nickname is read from extra. On save failure, the message comes from a String
 * or from a nested usernick/update object.
 */
package com.baidu.haokan.live;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.rm.utils.AppContext;

import org.json.JSONObject;

public class UserInfoLoader implements DataDispatcher.DataListener {
    /**
     * Created lazily by getInstance with double-checked locking. The private constructor keeps
     * creation there.
     */
    public static UserInfoLoader instance;

    private UserInfoLoader() {
    }

    public static UserInfoLoader getInstance() {
        if (instance == null) {
            synchronized (UserInfoLoader.class) {
                if (instance == null) {
                    instance = new UserInfoLoader();
                }
            }
        }

        return instance;
    }

    public void getUserDetailInfo() {
        // Registration comes before handle, and onLogicNotify removes it on the first reply for
        // 1403.
        DataDispatcher.getInstance().register(1403, this);
        QueryBuilder query = new QueryBuilder(this, 1403);
        query.appendParam("method", "post").
                appendParam("attr", "nickname,gender,citycode,birth,sign,nickmtime");
        LogicDispatcher.getInstance().handle(query);
    }

    public void saveNickName(String nickName) {
        // Whenever the text contains nickname=, its first nine characters are dropped, so
        // nickname=Tom becomes Tom. Null input, or input without nickname=, saves an empty
        // nickname.
        String data = "";
        if (nickName != null && nickName.contains("nickname=")) {
            int startIndex = "nickname=".length();
            data = nickName.substring(startIndex, nickName.length());
        }

        DataDispatcher.getInstance().register(1404, this);
        QueryBuilder query = new QueryBuilder(this, 1404);
        query.appendParam("method", "post").
                appendParam("nickname", data);

        // The same nickname is attached as query data and also sent as the nickname parameter.
        query.setData(data);
        LogicDispatcher.getInstance().handle(query);
    }

    @Override
    public void onLogicNotify(int uniqueCode, Object data, DataDispatcher.State state, Object extra) {
        // Unregisters before looking at the state, so each registration serves only one reply,
        // whether it succeeded or failed.
        DataDispatcher.getInstance().unregister(uniqueCode, this);
        if (state == DataDispatcher.State.SUCCESS) {
            switch (uniqueCode) {
                case 1403:
                    // A success whose data is not a UserInfoEntity ends without notifying the
                    // plug-in.
                    if (data == null || !(data instanceof UserInfoEntity)) {

                        return;
                    }

                    UserInfoEntity entity = (UserInfoEntity) data;
                    // An empty nick message is reported as success with empty text. A non-empty
                    // one is passed on as a failure message.
                    if (TextUtils.isEmpty(entity.getNickMessage())) {
                        LiveRouter.notifyEditUserInfoResult(AppContext.get(), true,
                                "");
                    } else {
                        LiveRouter.notifyEditUserInfoResult(AppContext.get(), false,
                                entity.getNickMessage());
                    }
                    break;
                case 1404:
                    if (data == null || !(data instanceof UserInfoEntity)) {

                        return;
                    }

                    // The 1404 success path reports extra as the saved nickname. A non-String extra
                    // ends it with no notification.
                    if (extra == null || !(extra instanceof String)){
                        return;
                    }

                    UserInfoEntity userInfoEntity = (UserInfoEntity) data;
                    String nickName = (String) extra;
                    // An empty nickname sends nothing, so the plug-in gets no result for that
                    // save.
                    if (!TextUtils.isEmpty(nickName)) {
                        LiveRouter.notifyEditUserInfoResult(AppContext.get(), true,
                                nickName);
                    }
                    break;
            }
        } else {
            // Only 1404 failures are reported. A failed 1403 load sends no notification.
            switch (uniqueCode) {
                case 1404:
                    // A null failure payload sends nothing.
                    if (data == null) {
                        break;
                    }
                    // The message stays empty unless data is a String or a JSONObject holding
                    // usernick/update. For example, {usernick/update: {msg: taken}} gives taken,
                    // and a missing msg gives an empty string through optString.
                    String message = "";
                    if (data instanceof String) {
                        message = (String) data;
                    } else if (data instanceof JSONObject) {
                        JSONObject jo = (JSONObject) data;
                        jo = jo.optJSONObject("usernick/update");
                        if (jo != null) {
                            message = jo.optString("msg");
                        }
                    }

                    LiveRouter.notifyEditUserInfoResult(AppContext.get(), false,
                            message);
                    break;
            }
        }
    }
}
