// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves. Called
// members only.
package com.baidu.searchbox.aps.center.callback.impl;

import android.content.Context;

import com.baidu.searchbox.aps.center.callback.UICallback;

import java.util.ArrayList;
import java.util.List;

/** The default: a plug-in brings no commands of its own. */
public class UICallbackImpl extends UICallback {
    @Override
    public List<CommonCmd> parseCmdList(Context context, String packageName, String data) {
        return new ArrayList<>();
    }

    @Override
    public CommonCmd parseDefaultCmd(Context context, String packageName, String data) {
        return null;
    }
}
