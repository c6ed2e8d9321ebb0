/*
 * Full-screen activity that plays a reward ad video and requests a task reward when the
 * container's countdown ends. Views are bound by TaskAdVideoActivity$$Injector, arguments are
 * parsed into mSchemeEntity, and onApplyData then initialises the ad SDK, creates the player and
 * requests ad materials, in that order. TaskAdVideoActivity$4 stores the materials and binds them
 * to the ad container, while TaskAdVideoActivity$1 handles container events such as clicks and the
 * countdown. Lifecycle methods pause and resume the container and player, and onDestroy releases
 * them and unregisters from EventBus.
 */
package com.baidu.haokan.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.task.ad.AdVideoContract;
import com.baidu.haokan.task.adlog.AdTaskParams;
import com.baidu.haokan.task.adlog.AdVideoLogger;
import com.baidu.haokan.task.advideo.AdVideoPresenter;
import com.baidu.haokan.task.widget.TaskAdVideoControllerView;
import com.baidu.haokan.widget.CustomDialog;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.device.CuidHelper;

public class TaskAdVideoActivity extends BaseActivity implements AdVideoContract.AdPlayerListener {
    public static final String TAG = "TaskAdVideo";
    public ViewGroup mVideoContainer;
    public TaskAdContainerView mTaskAdContainer;
    public TaskAdVideoControllerView mVideoControllerView;

    /**
     * Filled from the launch intent in onQueryArguments; supplies the ids, reward type and keys
     * used by the SDK and reward calls.
     */
    public AdTaskParams mSchemeEntity = new AdTaskParams();
    /**
     * Created in initVideo and set to null in onDestroy.
     */
    public AdVideoContract.AdPlayer mPresenter;
    /**
     * Null until the material request succeeds; getMaterial walks it down to the first ad's
     * material.
     */
    public GetAdMaterialsResp mAdMaterialsResp;

    /**
     * Set by showPlayComplete; decides which click event the listener logs.
     */
    public boolean isPlayComplete = false;
    /**
     * With the value 1, showTaskActiveErrorToast silences exactly one error and shows every later
     * one.
     */
    public int showTaskActiveErrorTime = 1;//第一次调用时不弹toast
    /**
     * Kept so the click listener can tell whether a download dialog is already showing.
     */
    public CustomDialog mDownloadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_ad_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        mSchemeEntity.parseIntent(intent);
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if (event == null) {
            return;
        }
        if (event.type == 17201) {
            if (mVideoControllerView != null) {
                mVideoControllerView.refreshVolumeState();
            }
        }
    }

    public static void start(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TaskAdVideoActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    @Override
    public void onFindView() {
        super.onFindView();
    }


    @Override
    public void onApplyData() {
        super.onApplyData();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the SDK is set up before any SDK request, and initVideo creates
        // mPresenter, which loadData uses.
        initAdSdk();
        initVideo();
        loadData();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // The listener keeps this activity and holds the per-click conversion state for the
        // activity's lifetime.
        mTaskAdContainer.setOnAdContainerListener(new TaskAdVideoActivity$1(this));
    }

    public void getTaskReward() {
        GetAdMaterialsResp.Material material = getMaterial();
        // Returns without a request until materials have loaded; since getMaterial is non-null
        // only when the response and its data exist, the getData call cannot hit a null response.
        if (material == null || mSchemeEntity == null || mAdMaterialsResp.getData().getTaskPf() == null) {
            return;
        }

        GetAdMaterialsResp.TaskPf taskPf = mAdMaterialsResp.getData().getTaskPf();
        String actId = taskPf.getActId();
        String taskId = taskPf.getTaskId();
        String advItemId = material.getPkg();

        AdSdkApi.fetchTaskReward(actId, taskId, mSchemeEntity.rewardType, advItemId, mSchemeEntity.rewardVideoDrawKey, mSchemeEntity.date, new TaskAdVideoActivity$2(this));
    }

    @Override
    public void onProgressChange(long currentPosition, long duration) {
        mVideoControllerView.onProgressChange(currentPosition, duration);
    }

    @Override
    public void showPlayComplete() {
        isPlayComplete = true;
        if (mTaskAdContainer != null) {
            mTaskAdContainer.playCollapseAnimation();
        }
        AdVideoLogger.logPlayComplete();
    }

    @Override
    public void showDoneTask(String schemeUrl) {
        // Opens the given scheme and then closes the ad screen.
        SchemeBuilder builder = new SchemeBuilder(schemeUrl);
        builder.handle(TaskAdVideoActivity.this);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setSystemUiFlags(getWindow(), false, false, false);
        // Playback resumes only when the container has no dialog open, so returning to the screen
        // does not restart the video behind a dialog; a player that is not paused is left alone.
        if (mTaskAdContainer != null && !mTaskAdContainer.isDialogShowing()) {
            mTaskAdContainer.resume();
            if (mPresenter.isPaused()) {
                mPresenter.startPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTaskAdContainer != null) {
            mTaskAdContainer.pause();
        }
        mPresenter.pausePlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters, then destroys the player and nulls it so container callbacks that check
        // mPresenter do nothing afterwards.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mTaskAdContainer != null) {
            mTaskAdContainer.destroy();
        }
        if (mVideoControllerView != null) {
            mVideoControllerView.releasePresenter();
        }
    }

    private void initAdSdk() {
        // Login and device identifiers are passed to the SDK before the activation request that
        // follows.
        AdSdkApi.init(mSchemeEntity.productId, LoginController.getBDUSS(), CuidHelper.getCuid(getApplicationContext()), LoginController.getUID());
        AdSdkApi.fetchTaskActive(mSchemeEntity.tid, new TaskAdVideoActivity$3(this));

    }

    private void initVideo() {
        // The same presenter instance is shared with the controller view so its controls act on
        // this player.
        AdVideoPresenter presenter = new AdVideoPresenter(TaskAdVideoActivity.this, mVideoContainer);
        mPresenter = presenter;
        mVideoControllerView.setPresenter(presenter);
    }

    private void loadData() {
        //广告物料
        mPresenter.requestAdMaterials(mSchemeEntity.tid, mSchemeEntity.type, new TaskAdVideoActivity$4(this));
    }

    final void showTaskActiveErrorToast() {
        // Shared by the activation and material callbacks: with the counter at 1 the first call
        // only lowers it to 0, and every later call shows the retry toast.
        if (showTaskActiveErrorTime > 0) {
            showTaskActiveErrorTime--;
        } else {
            MToast.showToastMessage(R.string.task_ad_network_error_retry);
        }
    }

    final void updateAdData(GetAdMaterialsResp resp) {
        // Does nothing unless the first ad entry and its material exist.
        if (resp.getData().getAdInfo() == null || resp.getData().getAdInfo().size() <= 0
                || resp.getData().getAdInfo().get(0) == null || resp.getData().getAdInfo().get(0).getMaterial() == null) {
            return;
        }
        // Reads mAdMaterialsResp, which TaskAdVideoActivity$4 sets to this same response just
        // before calling; a first ad flagged default sets AdVideoLogger.disabled and records its
        // download URL as the source tag, any other flag clears both.
        if ("default".equals(mAdMaterialsResp.getData().getAdInfo().get(0).getAdFlag())) {
            AdVideoLogger.disabled = true;
            AdVideoLogger.sourceTag = mAdMaterialsResp.getData().getAdInfo().get(0).getMaterial().getDownloadUrl();
        } else {
            AdVideoLogger.disabled = false;
            AdVideoLogger.sourceTag = "";
        }
        String rewardType = mSchemeEntity.rewardType;
        if (mTaskAdContainer != null) {
            mTaskAdContainer.bindAd(resp.getData(), rewardType);
        }
    }

    final GetAdMaterialsResp.Material getMaterial() {
        // Returns the first ad's material, or null while any link of the chain is missing or
        // mSchemeEntity is null; only the first entry of the ad list is used anywhere in this
        // class.
        if (mAdMaterialsResp != null && mAdMaterialsResp.getData() != null
                && mAdMaterialsResp.getData().getAdInfo() != null && mAdMaterialsResp.getData().getAdInfo().size() > 0
                && mAdMaterialsResp.getData().getAdInfo().get(0) != null && mAdMaterialsResp.getData().getAdInfo().get(0).getMaterial() != null
                && mSchemeEntity != null) {
            return mAdMaterialsResp.getData().getAdInfo().get(0).getMaterial();
        }

        return null;
    }

    @Override
    public void setPresenter(AdVideoContract.AdPlayer presenter) {

    }
}
