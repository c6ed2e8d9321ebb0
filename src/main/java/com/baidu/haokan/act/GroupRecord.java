package com.baidu.haokan.act;

import android.os.Bundle;

/**
 * One child of a GroupAct: the act, the id of the view it sits in, its tag, whether it is
 * hidden, and the state it is to be created from.
 */
public class GroupRecord {
    public int viewId;
    public Act act;
    public String tag;
    public boolean hidden;
    public Bundle bundle;

    public static GroupRecord create(int viewId, Act act, String tag) {
        GroupRecord r = new GroupRecord();
        r.viewId = viewId;
        r.act = act;
        r.tag = tag;
        return r;
    }

    public boolean isHidden() {
        return hidden;
    }
}
