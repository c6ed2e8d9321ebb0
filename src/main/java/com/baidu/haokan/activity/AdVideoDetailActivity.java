/*
 * Shows the detail screen for an ad video. startVideoDetailActivity leaves the entity in a static
 * soft reference and starts the activity with an intent that carries no extras. onQueryArguments
 * reads the entity back, and onApplyData builds the detail fragment from it and adds it under the
 * "main" tag. A video view is created only on request; it is resumed and paused with the host and
 * holds the swipe layout only while resumed. Back presses leave fullscreen first, then go to the
 * video view, then finish, and both exit paths call onExit on the fragment.
 */
package com.baidu.haokan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.fc.sdk.AppSessionHelper;
import com.baidu.fc.sdk.ViewReporter;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.fragment.BaseSwipeFragmentActivity;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.SoftReference;

public class AdVideoDetailActivity extends BaseSwipeFragmentActivity {

    public static final String FRAGMENT_TAG_MAIN = "main";
    /**
     * Created only by getHkVideoView(true). Until then it stays null, and resume, pause and back
     * handling skip the video.
     */
    public HkVideoView mVideoView = null;
    public AdVideoEntity mVideoEntity = null;
    public String mLpUrl = "";
    public AdVideoDetailFragment mDetailFragment;
    public FrameLayout mRootView;

    /**
     * Hands the entity to the new instance without putting it in the intent. The system may clear
     * the soft reference under memory pressure, and then onQueryArguments finishes the activity.
     */
    public static SoftReference<AdVideoEntity> sCacheVideoEntity;

    /**
     * Assigned only when the DeviceModelChecks condition in onCreate holds, so on other devices it
     * stays null.
     */
    public static AdVideoDetailActivity sVideoDetailActivity;

    /**
     * Does nothing if the context or entity is null. The entity goes through the static field, so
     * a second call overwrites the entity stored by the first.
     */
    public static void startVideoDetailActivity(Context context, AdVideoEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        sCacheVideoEntity = new SoftReference<>(entity);
        Intent intent = new Intent(context, AdVideoDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video_detail);
        setSwipeAnyWhere(false);
        setSwipeEnabled(true);

        // Resets the SharedInstanceHolder singleton each time a detail screen is created.
        SharedInstanceHolder.getInstance().clear();
        StatusBarUtils.setStatusBarColor(getWindow(), 0);
        StatusBarUtils.setSystemUiFlags(getWindow(), true, true, false);
        // on these devices, remember the current instance so onDestroy only clears it for itself
        if (DeviceModelChecks.isHuaweiHonorSubset()) {
            sVideoDetailActivity = this;
        }
        mRootView = findViewById(R.id.activity_root_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false never creates a view here, so resume only affects one that already exists.
        HkVideoView videoView = getHkVideoView(false);
        if (videoView != null) {
            // The swipe layout is given to the video view here and taken back in pauseVideoView,
            // so it is held only between resume and pause.
            videoView.setSwipeLayout(swipeLayout);
            videoView.onHostResume();
        }
        // Reports the root view under the same name and code 3 that onConfigurationChanged uses.
        ViewReporter.report("AdDetailRootView", mRootView, 3);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideoView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the cache dropped, a new instance started without another startVideoDetailActivity
        // call finds no entity and finishes.
        sCacheVideoEntity = null;
        // Compares hash codes, so an older instance being destroyed does not clear a newer
        // instance stored by a later onCreate.
        if (sVideoDetailActivity != null && hashCode() == sVideoDetailActivity.hashCode()) {
            sVideoDetailActivity = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent, but the entity still comes only from
        // sCacheVideoEntity.
        setIntent(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtils.applyStatusBarStyle(this, getWindow());
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, 0, false);
    }

    /**
     * Reverses onResume: it takes the swipe layout back and pauses the video view, if one was
     * created.
     */
    public void pauseVideoView() {
        HkVideoView videoView = getHkVideoView(false);
        if (videoView != null) {
            videoView.removeSwipeLayout(swipeLayout);
            videoView.onHostPause();
        }
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // If the reference was cleared, get() returns null and the activity finishes. If the
        // static field is null, mVideoEntity keeps any value it already holds.
        if (sCacheVideoEntity != null)
            mVideoEntity = sCacheVideoEntity.get();
        if (mVideoEntity == null) {
            finish();
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        // Guards against an entity that onQueryArguments could not provide.
        if (mVideoEntity == null) {
            finish();
            return;
        }

        // When data is applied again, the previous fragment is found by tag and removed first, so
        // repeated calls do not stack fragments in the content layout.
        if (mDetailFragment != null) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIN);
            if (f != null) {
                getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
            mDetailFragment = null;
        }
        String lpUrl = mVideoEntity.getLandingUrl(false);
        // The landing URL is passed through AppSessionHelper with the entity's model before the fragment
        // receives it.
        mLpUrl = AppSessionHelper.replaceAntiCkToken(mVideoEntity.model, lpUrl);
        // Built from the entity's url and vid, the rewritten landing URL and the model's
        // experiment info.
        mDetailFragment = AdVideoDetailFragment.newInstance(mVideoEntity.url, mVideoEntity.vid, mLpUrl,
                new int[]{0, 0}, mVideoEntity.model.experimentInfo());
        mDetailFragment.setShowing(true);
        mDetailFragment.setGuideShowing(true);
        mDetailFragment.setVideoEntity(mVideoEntity, false);
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // change may then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, mDetailFragment, FRAGMENT_TAG_MAIN).commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on onApplyData having set mDetailFragment. Landscape hides the details and turns
        // swipe off so the video can use the whole screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportFragmentManager().beginTransaction().hide(mDetailFragment).commitAllowingStateLoss();
            setSwipeEnabled(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportFragmentManager().beginTransaction().show(mDetailFragment).commitAllowingStateLoss();
            // On the way back to portrait the entity is set again with true, where onApplyData
            // passed false.
            mDetailFragment.setVideoEntity(mVideoEntity, true);
            setSwipeEnabled(true);
        }
        ViewReporter.report("AdDetailRootView", mRootView, 3);
    }

    @Override
    public void onBackPressed() {
        HkVideoView videoView = getHkVideoView(false);
        // Back handling goes in this order: leave fullscreen, let the video view consume the
        // press, then fall back to default back handling and onExit.
        if (videoView != null
                && videoView.isFullscreen()) {
            videoView.exitFullscreen();
            return;
        }
        // Skipped while finishing, so the video view cannot consume a press once the activity is
        // already exiting.
        if (!isFinishing() && videoView != null
                && videoView.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
        onExit();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path calls onExit, including the early finishes in onQueryArguments and
        // onApplyData.
        onExit();
    }

    /**
     * Does nothing before the fragment exists; otherwise it tells the fragment to exit and marks
     * it as not showing.
     */
    public void onExit() {
        if (mDetailFragment != null) {
            mDetailFragment.onExit();
            mDetailFragment.setShowing(false);
        }
    }

    /**
     * With create false, returns the current view, which may be null. With create true, it builds
     * the view once: full width, feed-item height, back button routed to onBackPressed, and
     * inserted at index 0 so it is drawn beneath the root view's other children.
     */
    public HkVideoView getHkVideoView(boolean create) {
        if (create && mVideoView == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.getFeedItemHeight());
            mVideoView = new HkVideoView(this);
            mVideoView.setLayoutParams(lp);
            mVideoView.setOnBackBtnClickListener(new HkBaseVideoView.VoidCallback() {
                @Override
                public void onClose2() {
                    onBackPressed();
                }
            });
            mRootView.addView(mVideoView, 0);
        }
        return mVideoView;
    }
}
