/*
 * Prepares a face sticker item, parsed from JSON, by downloading up to three parts: the sticker
 * archive, an ability model and a so-file model. Each part is tracked by its own BaseCollector,
 * and load() replaces the shared, already-complete default collector only for the parts the item
 * reports as not loaded. Each download runs through DownloadHelper into filesDir/downloader. On
 * success the file goes to the matching collector's onComplete, which copies or unzips it and only
 * then passes completion up. getProgressProvider() combines the three collectors into one
 * CompositeProgress, built from whatever the fields hold at its first call.
 */
package com.baidu.minivideo.plugin.capture.minires;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.minivideo.app.feature.progress.BaseCollector;
import com.baidu.minivideo.app.progress.CompositeProgress;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.plugin.capture.bean.DuAbility;
import com.baidu.minivideo.plugin.capture.bean.DuFaceItem;
import com.baidu.minivideo.plugin.capture.bean.DuSoFileModel;
import com.baidu.minivideo.plugin.capture.bean.FaceItem;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskStartEndListener;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 一个人脸挂件制作需要以下资源:
 * 1.贴纸文件
 * 2.AbilityModel
 * 3.SoFileModel
 */
public class DuFaceItemResource implements Resource {
    public static final String TAG = "Resource.DuFaceItem";
    public DuFaceItem mDuFaceItem;

    /**
     * All three fields start out as the same default collector, which already counts as complete.
     * load() swaps in a real collector only for parts that still need downloading.
     */
    public BaseCollector mStickerProgressProvider = null;
    public BaseCollector mAbilityModelProgressProvider = null;
    public BaseCollector mSoFileProgressProvider = null;
    public BaseCollector mDefProgressProvider;
    /**
     * Created lazily in getProgressProvider() and then kept. Later changes to the three collector
     * fields are not reflected in it.
     */
    public ProgressTask mProgressProvider = null;

    public DuFaceItemResource(String faceItemJSON) {
        initDefProvider();
        mStickerProgressProvider = mDefProgressProvider;
        mAbilityModelProgressProvider = mDefProgressProvider;
        mSoFileProgressProvider = mDefProgressProvider;
        try {
            mDuFaceItem = new DuFaceItem();
            JSONObject json = new JSONObject(faceItemJSON);
            mDuFaceItem.parse(json);
        } catch (Exception e) {
            mDuFaceItem = null;
        }
    }

    private void initDefProvider() {
        // Stands in for a part that needs no download: progress is 1 and it is always completed.
        // Once attached, it immediately reports completion to the composite.
        mDefProgressProvider = new BaseCollector() {
            @Override
            public float getProgress() {
                return 1;
            }

            @Override
            public void onAttach() {
                // Calling getProgressProvider() here can itself create the composite, if it does
                // not exist yet, from the fields as they are at that moment.
                DuFaceItemResource.this.getProgressProvider().onComplete(this);
            }

            @Override
            public void onDetach() {

            }

            @Override
            public boolean isCompleted() {
                return true;
            }
        };
    }

    public FaceItem getDuFaceItem() {
        return mDuFaceItem;
    }

    @Override
    public boolean isReady() {
        // A failed parse counts as ready, so nothing is loaded for it. Otherwise readiness is
        // whatever the item reports for its resources.
        return mDuFaceItem == null ? true : mDuFaceItem.isResLoaded();
    }

    @Override
    public void load() {
        // Requires a successfully parsed item. Each of the three parts is checked on its own, so
        // only the missing ones are downloaded.
        if (!mDuFaceItem.isStickerLoaded()) {
            mStickerProgressProvider = new BaseCollector() {
                @Override
                public void onComplete(File file) {
                    DuFaceItemResource.this.log("开始复制贴纸");
                    // 下载成功，复制到本地
                    long length = FileUtils.copyFile(file, new File(mDuFaceItem.getLoadingFile()));
                    if (length == 0) {
                        DuFaceItemResource.this.log("复制贴纸失败");
                        onFail(this);
                        return;
                    }
                    DuFaceItemResource.this.log("开始解压贴纸");
                    // onResLoaded receives the copied file's path. A false return fails the
                    // collector before completion is ever reported.
                    if (!mDuFaceItem.onResLoaded(mDuFaceItem.getLoadingFile())) {
                        DuFaceItemResource.this.log("解压贴纸失败");
                        onFail(this);
                        return;
                    }
                    // Completion goes up only after both the copy and onResLoaded succeed. Either
                    // failure ends in onFail instead.
                    super.onComplete(file);
                }
            };
            // The file name is sticker-<sk>, which keeps each sticker's download separate from the
            // ability-model and so-file downloads in the same directory.
            DownloadHelper.startDownload(mDuFaceItem.file,
                    Application.get().getFilesDir() + "/downloader",
                    String.format("sticker-%s", mDuFaceItem.sk),
                    new DownloadTaskStartEndListener() {
                        @Override
                        public void taskStart(DownloadTask task) {
                        }

                        @Override
                        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                            if (cause == EndCause.COMPLETED) {
                                // 下载成功后，拷贝到缓存目录
                                mStickerProgressProvider.onComplete(task.getFile());
                            } else {
                                mStickerProgressProvider.onFail(mStickerProgressProvider);
                            }
                        }
                    });
        }

        if (!mDuFaceItem.isAbilityModelLoaded()) {
            // The ability is read before the collector is built. Its URL and sk name the download
            // below.
            DuAbility ability = mDuFaceItem.getAbilityModel().getAbility();
            mAbilityModelProgressProvider = new BaseCollector() {
                @Override
                public void onComplete(File file) {
                    try {
                        DuFaceItemResource.this.log("开始解压AbilityModel");
                        // The archive is extracted to the ability model's local file path. An
                        // IOException fails the collector and skips completion.
                        com.baidu.minivideo.plugin.capture.utils.FileUtils.unzipFile(file,
                                mDuFaceItem.getAbilityModel().getLocalFile().getAbsolutePath());
                    } catch (IOException e) {
                        onFail(this);
                        return;
                    }
                    super.onComplete(file);
                }
            };
            // 下载模型
            DownloadHelper.startDownload(ability.mUrl,
                    Application.get().getFilesDir() + "/downloader",
                    String.format("ability-model-%s", ability.mSk),
                    new DownloadTaskStartEndListener() {
                        @Override
                        public void taskStart(DownloadTask task) {
                        }

                        @Override
                        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                            if (cause == EndCause.COMPLETED) {
                                mAbilityModelProgressProvider.onComplete(task.getFile());
                            } else {
                                mAbilityModelProgressProvider.onFail(mAbilityModelProgressProvider);
                            }
                        }
                    });
        }
        // The so-file part is always checked, whether or not the other two parts needed
        // downloading.
        loadSoFileModel();
    }

    @Override
    public ProgressTask getProgressProvider() {
        // Call load() before the first call here. The composite captures the collectors held at
        // that moment, so calling earlier would lock in the default ones.
        if (mProgressProvider == null) {
            mProgressProvider = new CompositeProgress(mStickerProgressProvider, mAbilityModelProgressProvider, mSoFileProgressProvider);
        }
        return mProgressProvider;
    }

    private void loadSoFileModel() {
        if (!mDuFaceItem.isSoFileLoaded()) {
            DuAbility ability = mDuFaceItem.getSoFileModel().getAbility();
            mSoFileProgressProvider = new BaseCollector() {
                @Override
                public void onComplete(File file) {
                    try {
                        DuFaceItemResource.this.log("开始解压SoFileModel");
                        // The archive is unpacked into a sibling path ending in .ziping. A stale
                        // one is deleted first.
                        File unZipFile = new File(mDuFaceItem.getSoFileModel().getLocalFile() + ".ziping");
                        if (unZipFile.exists()) {
                            unZipFile.delete();
                        }
                        com.baidu.minivideo.plugin.capture.utils.FileUtils.unzipFile(file, unZipFile.getAbsolutePath());
                        File soDir = DuSoFileModel.getSoDownloadDir();
                        if (unZipFile.exists()
                                && com.baidu.minivideo.plugin.capture.utils.FileUtils.copy(unZipFile.listFiles(), soDir)) {
                            unZipFile.renameTo(mDuFaceItem.getSoFileModel().getLocalFile());
                        } else {
                            onFail(this);
                            return;
                        }
                    } catch (IOException e) {
                        onFail(this);
                        return;
                    }
                    super.onComplete(file);
                }
            };

            DownloadHelper.startDownload(ability.mUrl,
                    Application.get().getFilesDir() + "/downloader",
                    String.format("so-file-model-%s", ability.mSk),
                    new DownloadTaskStartEndListener() {
                        @Override
                        public void taskStart(DownloadTask task) {
                        }

                        @Override
                        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                            if (cause == EndCause.COMPLETED) {
                                mSoFileProgressProvider.onComplete(task.getFile());
                            } else {
                                mSoFileProgressProvider.onFail(mSoFileProgressProvider);
                            }
                        }
                    });
        }
    }

    private void log(String message) {
    }
}
