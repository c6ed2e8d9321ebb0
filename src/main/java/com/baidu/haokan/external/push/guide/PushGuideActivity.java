/*
 * Shows a push guide dialog for a scene that callers must store with setPushGuideScene before
 * starting the activity; otherwise the activity finishes at once. The scene is static and the
 * AppConfig2.pushGuideShowing flag is global, so only one instance shows the dialog at a time.
 * Later instances close themselves, and the instance that showed the dialog clears both the flag
 * and the scene when it is destroyed.
 */
package com.baidu.haokan.external.push.guide;

import android.os.Bundle;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.external.reporting.AppConfig2;

public class PushGuideActivity extends BaseActivity {

    public static GuideScene mGuideScene;
    public PushGuideDialog mPushGuideDialog;

    public static void setPushGuideScene(GuideScene guideScene) {
        mGuideScene = guideScene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mGuideScene != null && !AppConfig2.pushGuideShowing) {
            AppConfig2.pushGuideShowing = true;
            mPushGuideDialog = new PushGuideDialog(this, mGuideScene);
            mPushGuideDialog.show();
            mGuideScene.onGuideShow();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mGuideScene == null){
            finish();
            return;
        }
        // Once the dialog is no longer showing, the scene decides on each resume: a nonzero result
        // from handleResume keeps the activity open.
        if (mPushGuideDialog != null && !mPushGuideDialog.isShowing()) {
            // a result of 0 means the guide is done and the activity can close
            if (mGuideScene.handleResume(this) == 0) {
                finish();
                // The scene is destroyed and nulled here, so onDestroy finds it null and does not
                // destroy it a second time.
                mGuideScene.destroy();
                mGuideScene = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that opened the dialog owns the shared flag and the scene.
        if (mPushGuideDialog == null) {
            return;
        }
        // Clearing the flag lets a later launch show the guide again.
        AppConfig2.pushGuideShowing = false;
        if (mGuideScene != null) {
            mGuideScene.destroy();
            mGuideScene = null;
        }
        if (mPushGuideDialog != null) {
            mPushGuideDialog.cancel();
            mPushGuideDialog = null;
        }
    }

}
