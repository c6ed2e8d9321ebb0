// Stand-in for the emotion panel SDK's resource installer (com.baidu.spswitch), which is not served.
// This build ships no emotion packages and no preset copy of them: there is nothing to restore or
// load, and a package handed in is not installed (the SDK's installer is not rebuilt): its callback
// hears an error code. Called members only.
package com.baidu.spswitch.emotion.resource;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class EmotionAPSManager {
    public static final int ERROR_NOT_INSTALLED = -1;
    private static final EmotionAPSManager INSTANCE = new EmotionAPSManager();

    public interface EmotionInstallResultCb {
        void onResult(int errorCode, String errorMessage);
    }

    public static EmotionAPSManager getInstance() {
        return INSTANCE;
    }

    /** The folder that downloaded emotion packages go to (under the app's files). */
    public static File getEmotionDownloadDir() {
        File dir = new File(AppRuntime.getAppContext().getFilesDir(), "emotion_download");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    /** The preset files that a broken install could be restored from: none ship here. */
    public static List<String> getRestoreFileList() {
        return Collections.emptyList();
    }

    public static boolean hasPresetRestoreFile(List<String> fileNames) {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isDebugLoadMode() {
        return false;
    }

    public void loadResourcesIfNeeded() {
    }

    public void presetDoAPSProcess() {
    }

    public void mockDoAPSProcess() {
    }

    public void doAPSProcess(EmotionResourceInfo info, EmotionInstallResultCb callback, boolean fromDownload) {
        if (callback != null) {
            callback.onResult(ERROR_NOT_INSTALLED, "no emotion installer");
        }
    }
}
