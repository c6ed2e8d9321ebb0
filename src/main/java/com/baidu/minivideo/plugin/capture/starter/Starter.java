/*
 * Gathers the media resources a capture session needs (music, face effect, theme template, video,
 * lyrics, chorus video) and makes sure they are ready before capture starts. Each setter keeps one
 * typed field and the shared mResourceGroup set in step, and execute works only from that set.
 * When some resources are not ready, execute loads them, shows a LoadingDialog driven by their
 * combined progress, and reports the result through OnExecuteResult when the dialog closes. While
 * loading, the instance is subscribed to EventBus so that outside events can complete or fail the
 * dialog.
 */
package com.baidu.minivideo.plugin.capture.starter;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.minivideo.app.progress.CompositeProgress;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.baidu.minivideo.loading.LoadingDialog;
import com.baidu.minivideo.plugin.capture.bean.FaceItem;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.minires.ChorusVideoResource;
import com.baidu.minivideo.plugin.capture.minires.DuFaceItemResource;
import com.baidu.minivideo.plugin.capture.minires.KrcResource;
import com.baidu.minivideo.plugin.capture.minires.MusicResource;
import com.baidu.minivideo.plugin.capture.minires.Resource;
import com.baidu.minivideo.plugin.capture.minires.ThemeTemplateResource;
import com.baidu.minivideo.plugin.capture.minires.VideoResource;
import com.baidu.minivideo.plugin.capture.report.ReportFlowProvided;
import com.baidu.minivideo.third.capture.MiniCaptureManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Starter {
    public MusicResource mMusicResource = null;
    public DuFaceItemResource mDuFaceItemResource = null;
    public ThemeTemplateResource mThemeTemplateResource = null;
    public VideoResource mVideoResource = null;
    public KrcResource mKrcResource;
    public ChorusVideoResource mChorusVideoResource;
    /**
     * Every resource that execute checks and loads; HashSet, so a resource equal to one already
     * held is stored only once.
     */
    public Set<Resource> mResourceGroup = new HashSet<Resource>();
    public LoadingDialog mSchemaLoadingDialog;
    public Context mContext;
    /**
     * Set on the first completed dismissal and never reset here, so a later completed dismissal on
     * the same instance does not call onReadyForStart again.
     */
    public boolean mStarted = false;
    public String preTab;
    public String preTag;
    public String preLoc;
    /**
     * Filled only on the loading path of execute, before the download logs are sent; stays empty
     * when nothing needs loading.
     */
    public String musicId = "";
    public String templateId = "";

    public Starter(Context context) {
        this(context, true);
    }

    public Starter(Context context, boolean isReenter) {
        mContext = context;
    }

    public void prepare() {
    }

    public void setVideoResource(VideoResource videoResource) {
        // Null clears this slot: the resource it held leaves the group too, so execute no longer
        // waits on it.
        if (videoResource == null) {
            mResourceGroup.remove(mVideoResource);
            mVideoResource = null;
        } else {
            mVideoResource = videoResource;
            mResourceGroup.add(videoResource);
        }
    }

    public void setKrcResource(KrcResource krcResource) {
        if (krcResource == null) {
            mResourceGroup.remove(mKrcResource);
            mKrcResource = null;
        } else {
            mKrcResource = krcResource;
            mResourceGroup.add(krcResource);
        }
    }

    public void setChorusVideoResource(ChorusVideoResource chorusVideoResource) {
        if (chorusVideoResource == null) {
            mResourceGroup.remove(mChorusVideoResource);
            mChorusVideoResource = null;
        } else {
            mChorusVideoResource = chorusVideoResource;
            mResourceGroup.add(chorusVideoResource);
        }
    }

    public void setMusicResource(MusicResource musicResource) {
        if (musicResource == null) {
            mResourceGroup.remove(mMusicResource);
            mMusicResource = null;
        } else {
            mMusicResource = musicResource;
            mResourceGroup.add(musicResource);
        }
    }

    public void setDuFaceItemResource(DuFaceItemResource duFaceItemResource) {
        if (duFaceItemResource == null) {
            mResourceGroup.remove(mDuFaceItemResource);
            mDuFaceItemResource = null;
        } else {
            mDuFaceItemResource = duFaceItemResource;
            mResourceGroup.add(duFaceItemResource);
        }
    }

    public void setTemplateResource(ThemeTemplateResource themeTemplateResource) {
        if (themeTemplateResource == null) {
            mResourceGroup.remove(mThemeTemplateResource);
            mThemeTemplateResource = null;
        } else {
            mThemeTemplateResource = themeTemplateResource;
            mResourceGroup.add(themeTemplateResource);
        }
    }

    /**
     * Nothing unready means a synchronous onReadyForStart with no dialog, no EventBus subscription
     * and no logs. Otherwise the result arrives later through the dialog's dismiss listener, or at
     * once through onFail(null) if show throws.
     */
    public void execute(final OnExecuteResult onExecuteResult) {

        Set<Resource> resourceSet = new HashSet<Resource>();
        for (Resource resource : mResourceGroup) {
            if (!resource.isReady()) {
                resourceSet.add(resource);
            }
        }
        if (resourceSet.size() == 0) {
            onExecuteResult.onReadyForStart(MiniCaptureManager.getInstance());
        } else {
            // Subscribes before loading starts, so a completion or failure event posted during
            // loading still reaches this instance.
            register();
            List<ProgressTask> progressTaskList = new ArrayList<ProgressTask>();
            for (Resource resource : resourceSet) {
                resource.load();
                progressTaskList.add(resource.getProgressProvider());
            }
            // One progress source for the dialog, built from the providers of the resources loaded
            // here; resources already ready add nothing to it.
            final ProgressTask progressProvider = new CompositeProgress(progressTaskList
                    .toArray(new ProgressTask[0]));

            if (mMusicResource != null && mMusicResource.getMusicData() != null) {
                musicId = mMusicResource.getMusicData().id;
            }
            if (mThemeTemplateResource != null && mThemeTemplateResource.getTemplateEntity() != null) {
                templateId = mThemeTemplateResource.getTemplateEntity().mThemeId;
            }
            mSchemaLoadingDialog = new LoadingDialog(mContext, null);
            // Decides the outcome from the dialog state: complete means start, failed means onFail
            // with the dialog's failCause, and anything else, such as a user dismissal, counts as
            // a cancel and is logged. Each branch ends by unsubscribing.
            mSchemaLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressProvider.detach();
                    if (mSchemaLoadingDialog.isComplete()) {
                        if (!mStarted) {
                            onExecuteResult.onReadyForStart(MiniCaptureManager.getInstance());
                        }
                        mStarted = true;
                    } else if (mSchemaLoadingDialog.isFailed() && dialog instanceof LoadingDialog) {
                        ProgressTask task = ((LoadingDialog) dialog).failCause;
                        onExecuteResult.onFail(task);
                    } else {
                        onExecuteResult.onCancelForStart(MiniCaptureManager.getInstance());
                        KPILog.sendMaterialDownloadLog("click", "material_dl_popup_cancel",
                                preTab, preTag, "", musicId, templateId);
                    }
                    unregister();
                }
            });
            mSchemaLoadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Covers resources that became ready before the dialog appeared: if every
                    // resource is ready, the dialog completes at once instead of waiting for more
                    // progress.
                    dismissDialog();
                }
            });
            progressProvider.attach(mSchemaLoadingDialog);
            try {
                // A failure to show is reported as a failure with no cause. The popup log and flow
                // teardown below still run.
                mSchemaLoadingDialog.show();
            } catch (Exception e) {
                // Undoes attach and register, because no dismiss listener will run for a dialog
                // that never appeared.
                progressProvider.detach();
                unregister();
                onExecuteResult.onFail(null);
            }
            KPILog.sendMaterialDownloadLog("click", "material_dl_popup", preTab, preTag, "", musicId, templateId);

            // Runs on every loading path, including one where show failed.
            cancelCaptureFlowLog();
        }
    }

    private void cancelCaptureFlowLog() {
        ReportFlowProvided.getInstance().destroy(0);
    }

    /**
     * Does nothing until every resource is ready, so a completion event that arrives early is
     * ignored and the dialog stays open. When it does complete, it unsubscribes straight away.
     */
    private void dismissDialog() {
        if (isReady() && mSchemaLoadingDialog != null) {
            mSchemaLoadingDialog.onComplete(null);
            unregister();
        }
    }

    /**
     * True when no resource in the group reports unready, and also when the group is empty.
     */
    private boolean isReady() {
        Set<Resource> resourceSet = new HashSet<Resource>();
        for (Resource resource : mResourceGroup) {
            if (!resource.isReady()) {
                resourceSet.add(resource);
            }
        }
        return resourceSet.size() == 0;
    }

    /**
     * Null when no music resource is set or it is still loading, so callers get data only from a
     * ready resource. The three getters below follow the same rule.
     */
    public MusicData getMusicData() {
        if (mMusicResource == null) {
            return null;
        }
        if (!mMusicResource.isReady()) {
            return null;
        }
        return mMusicResource.getMusicData();
    }

    public FaceItem getFaceItem() {
        if (mDuFaceItemResource == null) {
            return null;
        }
        if (!mDuFaceItemResource.isReady()) {
            return null;
        }
        return mDuFaceItemResource.getDuFaceItem();
    }

    public String getTemplate() {
        if (mThemeTemplateResource == null) {
            return null;
        }
        if (!mThemeTemplateResource.isReady()) {
            return null;
        }
        return mThemeTemplateResource.getTemplate();
    }

    public String getDownloadPath() {
        if (mVideoResource == null) {
            return null;
        }
        if (!mVideoResource.isReady()) {
            return null;
        }
        return mVideoResource.getDownloadPath();
    }

    /**
     * Uses the default EventBus; this instance gets TabParamBuilder events only between register
     * and unregister.
     */
    private void register() {
        EventBus.getDefault().register(this);
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder builder) {
        if (builder.type == 14011) {
            dismissDialog();
        } else if (builder.type == 14012) {
            if (mSchemaLoadingDialog != null) {
                mSchemaLoadingDialog.onFail(null);
            }
        }
    }

    /**
     * Callbacks from execute: the two start callbacks receive the MiniCaptureManager singleton,
     * and onFail may receive null when show throws or a failure event gives no cause.
     */
    public interface OnExecuteResult {
        void onReadyForStart(MiniCaptureManager captureManager);

        void onCancelForStart(MiniCaptureManager captureManager);

        void onFail(ProgressTask failCause);

        void onCancel();
    }

    /**
     * The tab and tag values fill the popup and cancel download logs.
     */
    public void setPreTab(String preTab) {
        this.preTab = preTab;
    }

    public void setPreTag(String preTag) {
        this.preTag = preTag;
    }

    public void setPreLoc(String preLoc) {
        this.preLoc = preLoc;
    }
}
