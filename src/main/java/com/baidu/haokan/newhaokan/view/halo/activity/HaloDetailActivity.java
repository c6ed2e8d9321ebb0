/*
 * Shows one halo item in a full-screen fragment and handles its deletion, sharing and permission
 * follow-up. start() packs the id, entry, optional comment ids and the type (as a string) into an
 * Intent, and onApplyData reads them back into a Bundle for HaloDetailFragment. Types 3 and 4
 * count as the feeling kind: they get a different title, and only they open a share dialog when a
 * TabParamBuilder event of type 26001 arrives. Deletion sends query 2203 through LogicDispatcher,
 * and the result returns in onLogicNotify. Listeners added in onCreate and onApplyData are removed
 * in onDestroy.
 */
package com.baidu.haokan.newhaokan.view.halo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.ImageSaver;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView;
import com.baidu.haokan.newhaokan.view.halo.api.HaloPermissionApi;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloDetailFragment;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.ContentDialog;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Halo详情
 */

public class HaloDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fixed tag that lets onApplyData find a fragment already in content_layout, so it replaces
     * that fragment instead of adding a second one.
     */
    public static final String FRAGMENT_HALO_TAG = "fragment_halo_tag";

    /**
     * These keys are used both as Intent extras and as Bundle keys, so the fragment reads the same
     * names the caller wrote.
     */
    public static final String COMMENT_THREAD_ID_TAG = "comment_thread_id";
    public static final String COMMENT_PARENT_ID_TAG = "comment_parent_id";
    public static final String COMMENT_REPLY_ID_TAG = "comment_replay_id";

    public MyImageView mBtnBack;
    public MTextView mTitle;
    public HaloDetailFragment mHaloDetailFragment;

    /**
     * Stays 0 when the type extra is missing or not a number; 3 and 4 mark the feeling kind.
     */
    public int mHaloType;
    public String mHaloId;
    public ContentDialog mFeelingShareDailog;

    public static void start(Context mContext, int haloType, String haloId, String entry) {
        Intent intent = new Intent(mContext, HaloDetailActivity.class);
        intent.putExtra("halo_id", haloId);
        intent.putExtra("entry", entry);
        // The type travels as a string and is parsed back with Integer.parseInt in onApplyData.
        intent.putExtra("halo_type", String.valueOf(haloType));
        mContext.startActivity(intent);
    }

    /**
     * Same as the short overload, plus three comment ids passed through untouched; with the short
     * overload these extras are absent and read back as null.
     */
    public static void start(Context mContext, int haloType, String haloId, String entry, String threadId,
                             String parentId, String replyId) {
        Intent intent = new Intent(mContext, HaloDetailActivity.class);
        intent.putExtra("halo_id", haloId);
        intent.putExtra("entry", entry);
        intent.putExtra(COMMENT_THREAD_ID_TAG, threadId);
        intent.putExtra(COMMENT_PARENT_ID_TAG, parentId);
        intent.putExtra(COMMENT_REPLY_ID_TAG, replyId);
        intent.putExtra("halo_type", String.valueOf(haloType));
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halo_detail);
        mUseLifeTime = false;
        mPageTab = "guangquan_detail";
        // Subscribes to query type 2203 so deleteHaloByHaloId's result reaches onLogicNotify;
        // onDestroy undoes this.
        DataDispatcher.getInstance().register(2203, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFindView() {
        mBtnBack = (MyImageView) findViewById(R.id.btn_back);
        mTitle = (MTextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onBindListener() {
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (getIntent() != null) {
            mHaloId = getIntent().getStringExtra("halo_id");
            String mFrom = getIntent().getStringExtra("entry");
            String threadId = getIntent().getStringExtra(COMMENT_THREAD_ID_TAG);
            String parentId = getIntent().getStringExtra(COMMENT_PARENT_ID_TAG);
            String replyId = getIntent().getStringExtra(COMMENT_REPLY_ID_TAG);
            String type = getIntent().getStringExtra("halo_type");

            // A non-numeric type is caught and logged, leaving mHaloType at its previous value.
            // For example, "4" gives 4 (feeling, newyear tag), while "abc" leaves 0 (normal halo).
            try {
                if (!TextUtils.isEmpty(type)) {
                    mHaloType = Integer.parseInt(type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle mBundle = new Bundle();
            mBundle.putString("halo_id", mHaloId);
            mBundle.putInt("halo_type", mHaloType);
            mBundle.putString("entry", mFrom);
            mBundle.putString(COMMENT_THREAD_ID_TAG, threadId);
            mBundle.putString(COMMENT_PARENT_ID_TAG, parentId);
            mBundle.putString(COMMENT_REPLY_ID_TAG, replyId);
            mBundle.putString("loc", "fullscreen");

            mHaloDetailFragment = HaloDetailFragment.newInstance(mBundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // A fragment with this tag can already exist after the activity is recreated; replace
            // keeps a single copy in the container.
            if (null != fm.findFragmentByTag(FRAGMENT_HALO_TAG)) {
                fragmentTransaction.replace(R.id.content_layout, mHaloDetailFragment, FRAGMENT_HALO_TAG);
            } else {
                fragmentTransaction.add(R.id.content_layout, mHaloDetailFragment, FRAGMENT_HALO_TAG);
            }
            // Allows the commit even if state was already saved; the transaction may then be
            // missing after a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Runs even without an Intent; mHaloType is then 0, so this takes the normal branch with a
        // null mHaloId.
        if (isFeelingType()) {
            mTitle.setText(getResources().getString(R.string.comment_my_interesting_comment));
        } else {
            mTitle.setText(getResources().getString(R.string.halo_detail_title));
            // 将mHaloId加入到历史记录中
            HaloPrefs.addHistoryHaloId(mHaloId);
            HaloPermissionApi.loadPublishAuth(null);
        }

        // After a login, the listener reloads publish permission for non-feeling screens.
        LoginManager.registerLoginListener(mLoginListener);
    }

    /**
     * 删除Halo
     */
    public void deleteHaloByHaloId(String mHaloId) {
        // An empty id is rejected here with an error toast, and no request is sent.
        if (TextUtils.isEmpty(mHaloId)) {
            MToast.showToastMessage(getString(R.string.delete_error));
            return;
        }
        // Query type 2203 must match the number registered in onCreate, or the result is never
        // delivered to this activity.
        QueryBuilder mBuilder = new QueryBuilder(this, 2203);
        mBuilder.appendParam("halo_id", mHaloId);
        LogicDispatcher.getInstance().handle(mBuilder);
    }

    @Override
    public void onLogicNotify(int queryType, final Object logicQueueElement, final DataDispatcher.State state, final Object reqParam) {

        // Only the delete query is handled. On success the screen closes and a success toast is
        // shown; any other state shows the error toast.
        if (queryType == 2203) {
            if (state == DataDispatcher.State.SUCCESS) {
                finish();
                MToast.showToastMessage(getString(R.string.delete_success));
            } else {
                MToast.showToastMessage(getString(R.string.delete_error));
            }
        }
    }

    @Override
    public void onClick(View mView) {
        if (mView.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder mBuilder) {
        if (null == mBuilder) {
            return;
        }

        // 26001: show the share dialog for a feeling image
        if (mBuilder.type == 26001) {
            // On non-feeling screens the event is dropped, so only types 3 and 4 can open the
            // share dialog.
            if (!isFeelingType()) {
                return;
            }

            // The instanceof test alone already rejects null; only a non-empty String URL opens
            // the dialog.
            if (mBuilder.obj != null && mBuilder.obj instanceof String) {
                String imageUrl = (String) mBuilder.obj;
                if (!TextUtils.isEmpty(imageUrl)) {
                    showShareFeeling(imageUrl);
                }
            }
        }
    }

    final boolean isFeelingType() {
        return (3 == mHaloType || 4 == mHaloType);
    }

    /**
     * Kept so onRequestPermissionsResult can save the same image after permission is granted.
     */
    public String mLastImageUrl;

    private void showShareFeeling(String imageUrl) {
        // Type 4 passes the tag "newyear"; type 3 passes an empty tag.
        String tag = 4 == mHaloType ? "newyear" : "";
        mLastImageUrl = imageUrl;
        // The returned dialog is kept so onDestroy can dismiss it.
        mFeelingShareDailog = FeelingImageShareView.showShareDialog(this, imageUrl, new FeelingImageShareView.ShareResultListener() {
            @Override
            public void onResult(int status) {
                // Status 1 from the share view saves the image; other statuses do nothing here.
                if (status == 1) {
                    ImageSaver.saveImage(HaloDetailActivity.this, imageUrl, 2);
                }
            }
        }, -1, "", "emotion_detail", mPageTag, mPageTab, null, tag);
    }

    /**
     * Held in a field so the same instance registered in onApplyData can be unregistered in
     * onDestroy.
     */
    public ILoginListener mLoginListener = new ILoginListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess() {
            // Feeling screens never load publish permission, either on open or after a login.
            if (!isFeelingType()) {
                HaloPermissionApi.loadPublishAuth(null);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Passes host resume to the fragment; the field is null only before onApplyData creates
        // it.
        if (mHaloDetailFragment != null) {
            mHaloDetailFragment.onHostResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume so the fragment sees a matching pause.
        if (mHaloDetailFragment != null) {
            mHaloDetailFragment.onHostPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(2203, this);
        // Unregisters both channels so no delete result or TabParamBuilder event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

        if (null != mFeelingShareDailog) {
            // Dismisses the open share dialog and resets the static FeelingImageShareView.isShow
            // flag, which other screens can also read.
            mFeelingShareDailog.dismissDelayed();
            FeelingImageShareView.isShow = false;
        }
        LoginManager.unRegisterLoginListener(mLoginListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 1002 is handled here: if the first permission is granted, the last shared image
        // is saved again and any exception is swallowed. Other request codes go to the superclass.
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mLastImageUrl)) {
                    try {
                        ImageSaver.saveImage(this, mLastImageUrl, 2);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
