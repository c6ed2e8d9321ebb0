/*
 * Callback that hands over a list of first-shown sessions in one call.
 */
package com.baidu.message.im.callback;

import com.baidu.message.im.sort.FirstShowSession;

import java.util.ArrayList;

public interface FirstSessionCallback {
    void onFirstSessions(ArrayList<FirstShowSession> firstSessions);
}
