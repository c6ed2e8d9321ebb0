/*
 * Wraps a theme template described by JSON that holds a file URL and an id. load downloads the
 * archive, and the progress callback created just before the download unzips it into the directory
 * that EffectInfoHelp derives from the same URL. EffectInfoHelp also decides readiness from that
 * URL. A template whose JSON failed to parse counts as ready and yields an empty template string.
 */
package com.baidu.minivideo.plugin.capture.minires;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.minivideo.app.progress.core.FileProgressCallback;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.bean.EffectInfoHelp;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskStartEndListener;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;

import java.io.File;

import org.json.JSONObject;

public class ThemeTemplateResource implements Resource {

    /**
     * Null when parse failed.
     */
    public ThemeTemplateEntity mThemeTemplateEntity;

    /**
     * Stays null until load runs; before that, getProgressProvider hands out an already-completed
     * stub.
     */
    public FileProgressCallback mProgressProvider = null;

    public ThemeTemplateResource(String info) {
        mThemeTemplateEntity = ThemeTemplateEntity.parse(info);
    }

    @Override
    public boolean isReady() {
        if (mThemeTemplateEntity == null) {
            return true;
        }
        return EffectInfoHelp.isResourceLoaded(mThemeTemplateEntity.mTemplateFilePath);
    }

    /**
     * Expects a parsed entity. The provider is created before the download starts because taskEnd
     * forwards its result to it.
     */
    @Override
    public void load() {
        setupProgressProvider();

        // Saved as filesDir/downloader/theme-template-<id>.
        DownloadHelper.startDownload(mThemeTemplateEntity.mTemplateFilePath,
                Application.get().getFilesDir() + "/downloader",
                String.format("theme-template-%s", mThemeTemplateEntity.mThemeId),
                new DownloadTaskStartEndListener() {
                    @Override
                    public void taskStart(DownloadTask downloadTask) {

                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception e) {
                        // COMPLETED is forwarded as completion. Any other end cause is reported as a failure.
                        if (cause == EndCause.COMPLETED) {
                            mProgressProvider.onComplete(task.getFile());
                        } else {
                            // When the listener gives no exception, the end cause's text becomes
                            // the failure message.
                            mProgressProvider.onFail(e != null ? e : new Exception(String.valueOf(cause)));
                        }
                    }
                });
    }

    /**
     * Overrides onComplete so that success is forwarded only after unzipping. An unzip failure
     * deletes the partly filled directory and turns the completion into a failure.
     */
    private void setupProgressProvider() {
        mProgressProvider = new FileProgressCallback() {
            @Override
            public void onComplete(final File file) {
                File targetDir = new File(EffectInfoHelp.getFilePath(mThemeTemplateEntity.mTemplateFilePath));
                try {
                    EffectInfoHelp.unzipFile(file, targetDir);

                    super.onComplete(file);
                } catch (Exception e) {
                    FileUtils.deleteFile(targetDir);
                    super.onFail(e);
                }
            }
        };
    }

    /**
     * The stub completes as soon as it is attached and reports 1.0, so a caller who asks before
     * load gets a finished task instead of the download's callback.
     */
    @Override
    public ProgressTask getProgressProvider() {
        if (mProgressProvider == null) {
            return new ProgressTask() {
                @Override
                public void onAttach() {
                    getProgressReceiver().onComplete(this);
                }

                @Override
                public void onDetach() {

                }

                @Override
                public float getProgress() {
                    return 1.0f;
                }

                @Override
                public boolean isCompleted() {
                    return true;
                }
            };
        }
        return mProgressProvider;
    }

    public String getTemplate() {
        // The original JSON text, or an empty string when it didn't parse.
        return mThemeTemplateEntity == null ? "" : mThemeTemplateEntity.mRawData;
    }

    public ThemeTemplateEntity getTemplateEntity() {
        return mThemeTemplateEntity;
    }

    public static class ThemeTemplateEntity {
        public String mTemplateFilePath;
        public String mThemeId;

        public String mRawData;

        /**
         * A missing file or id becomes an empty string; only unparsable JSON returns null.
         */
        public static ThemeTemplateEntity parse(String info) {
            try {
                ThemeTemplateEntity entity = new ThemeTemplateEntity();
                JSONObject jsonObject = new JSONObject(info);
                entity.mTemplateFilePath = jsonObject.optString("file");
                entity.mThemeId = jsonObject.optString("id");
                entity.mRawData = info;

                return entity;
            } catch (Exception ex) {
                return null;
            }
        }
    }
}
