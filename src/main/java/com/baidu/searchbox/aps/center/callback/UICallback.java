/*
 * Defines the UI hooks a host supplies to the plugin center: command parsing, extra list entries,
 * transition animations and activity lifecycle events tagged with their page. Only the two parse
 * methods are abstract. Every other method defaults to null, 0 or nothing, so a subclass overrides
 * just what it needs.
 */
package com.baidu.searchbox.aps.center.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.List;
import java.util.Set;

public abstract class UICallback {

    /**
     * The value stored under this key is the subclass name that
     * CenterCallbackController.getUICallback loads by reflection.
     */
    public static final String META_DATA_NAME = "aps.plugin.callback.ui";

    /**
     * 根据UI交互界面解析CmdList
     */
    public abstract List<CommonCmd> parseCmdList(Context context, String packageName, String data);

    /**
     * 根据UI交互界面解析DefaultCmd
     */
    public abstract CommonCmd parseDefaultCmd(Context context, String packageName, String data);


    /**
     * Returns null unless a subclass supplies a set.
     */
    public Set<String> getFilterList() {
        return null;
    }


    /**
     * 由parseCmdList / parseDefaultCmd解析出的单项命令
     */
    public static class CommonCmd {
        /**
         * The constructor sets only the package name; name and listener stay null until the parser
         * fills them.
         */
        public String name;
        public String mPackageName;
        public OnClickListener listener;

        public CommonCmd(String packageName) {
            mPackageName = packageName;
        }

        public interface OnClickListener {
            public void onClick();
        }

        public String getPackageName() {
            return mPackageName;
        }
    }

    public List<ListItem> getExtraInstalledListItems(Context context) {
        return null;
    }

    public List<ListItem> getExtraUninstalledListItems(Context context) {
        return null;
    }

    /**
     * Item type returned by the two extra-item hooks, identified by its constructor id. Icon, name
     * and all three listeners start null.
     */
    public static class ListItem {
        public String mId;
        public Drawable icon;
        public String name;
        public OnClickListener openListener;
        public OnClickListener installListener;
        public OnClickListener enterListener;

        public ListItem(String id) {
            mId = id;
        }

        /**
         * A separate interface from CommonCmd.OnClickListener, so a listener written for one does
         * not fit the other.
         */
        public interface OnClickListener {
            public void onClick();
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * Each of the four animation getters returns 0 unless overridden.
     */
    public int getStartEnterAnim(Activity activity) {
        return 0;
    }

    public int getEndEnterAnim(Activity activity) {
        return 0;
    }

    public int getStartExitAnim(Activity activity) {
        return 0;
    }

    public int getEndExitAnim(Activity activity) {
        return 0;
    }

    /**
     * Every lifecycle hook is empty by default. The PageType argument tells a subclass which page
     * raised the event.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, PageType type) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState, PageType type) {
    }

    public void onActivityStarted(Activity activity, PageType type) {
    }

    public void onActivityResumed(Activity activity, PageType type) {
    }

    public void onActivityPaused(Activity activity, PageType type) {
    }

    public void onActivityStopped(Activity activity, PageType type) {
    }

    public void onActivityDestroyed(Activity activity, PageType type) {
    }

    public static class PageType {
        public static final int TYPE_CENTER = 1;
        public static final int TYPE_DETAIL = 2;
        public int mType;
        public String mPackageName;

        /**
         * The type is stored as given and is not checked against TYPE_CENTER or TYPE_DETAIL.
         */
        public PageType(int type, String packageName) {
            mType = type;
            mPackageName = packageName;
        }

        public int getType() {
            return mType;
        }

        public String getPackageName() {
            return mPackageName;
        }
    }


}
