// Stand-in for the maker's feedback SDK (ufosdk), which no registry serves: it keeps the settings
// that the app hands it and opens its help and feedback page (WebLoaderActivity, which shows the
// help center's web page).
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

import com.baidu.ufosdk.hybrid.base.WebLoaderActivity;

public final class UfoSDK {

    private static Context sContext;
    private static String sFirstServerText;
    private static String sUserName;
    private static String sUserId;
    private static String sCuid;
    private static int sFaceBottomEntrance;
    private static int sLogLevel;
    private static boolean sRobotAnswer;
    private static float sTitleTextSize;

    private UfoSDK() {
    }

    public static void init(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static void setFirstServerText(String text) {
        sFirstServerText = text;
    }

    public static void setUserName(String name) {
        sUserName = name;
    }

    public static void setUserId(String id) {
        sUserId = id;
    }

    public static void setBaiduCuid(String cuid) {
        sCuid = cuid;
    }

    public static void setFaceBottomEntrance(int show) {
        sFaceBottomEntrance = show;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void openRobotAnswer() {
        sRobotAnswer = true;
    }

    public static void setTitleHelpAndFeedbackTextSize(float size) {
        sTitleTextSize = size;
    }

    /** The page where the user writes feedback, for the given feedback source. */
    public static Intent getFeedbackInputIntent(Context context, int feedbackSource) {
        Intent intent = new Intent(context, WebLoaderActivity.class);
        intent.putExtra("feedback_source", feedbackSource);
        intent.putExtra("feedback_input", true);
        return intent;
    }
}
