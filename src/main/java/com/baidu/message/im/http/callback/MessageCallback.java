package com.baidu.message.im.http.callback;

import com.baidu.android.imsdk.IMListener;
import com.baidu.message.im.common.ContacterInfo;

import java.util.List;

/**
 * Told the answer of a user-info request: 200 and the users, or an error code (users null).
 */
public interface MessageCallback extends IMListener {
    void onUsersLoaded(int resultCode, String resultInfo, List<ContacterInfo> users);
}
