/*
 * Shows the app's cache size and clears it on request. On each resume it asks DiskSpaceCleaner for
 * a size through CalcCacheCallback, and a tap on the clear row asks it to clear through
 * ClearCacheCallback. Both callbacks hold the activity only weakly and route their outcome as
 * messages to CacheHandler, which updates tvCacheSize. mIsBusyClearCache is shared between
 * clearCache and the handler to block a second clear until the first reports back. The view fields
 * are filled by ManageSpaceActivity$$Injector and must be set before onApplyData and
 * onBindListener use them.
 */
package com.baidu.haokan.app.feature.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.StorageUtils2;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class ManageSpaceActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout vwClearCache;
    public TextView tvCacheSize;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * activity; callbacks reporting from another thread reach the views through it.
     */
    public CacheHandler handler = new CacheHandler(this);

    public final static int MSG_WHAT_CALCCACHE = 0;
    public final static int MSG_WHAT_CLEARCACHE = 1;

    /**
     * Last size passed to onCalcCache; reset to 0 when a clear completes.
     */
    public long mCacheSize;
    /**
     * True from the moment clearCache starts a clear until CacheHandler handles
     * MSG_WHAT_CLEARCACHE; while true, further taps only show a toast.
     */
    public boolean mIsBusyClearCache;
    public HkTitleBar mTitleBar;

    public static String[] CACHE_FOLDERS = {"json", "apk"};

    public static final int REQUEST_CODE_QR_CODE = 1;

    @Override
    public void onClick(View v) {

        // One listener serves both the clear row and the title bar's back image, so the branch is
        // chosen by view id.
        if (v.getId() == R.id.rlclearcache) {
            clearCache();
        } else if (v.getId() == R.id.hk_titlebar_left_image) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_space);
        mPageTab = "space_manage";
    }

    @Override
    public void onResume() {
        super.onResume();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        // Runs on every resume, so the shown size is refreshed whenever the screen comes back to
        // the front.
        calcCache();
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText("管理空间");
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        vwClearCache.setOnClickListener(this);
        mTitleBar.setLeftBackClickListener(this);
    }

    /**
     * The weak reference lets a finished activity be collected while a size request is pending; if
     * it is gone, the size is dropped.
     */
    public static class CalcCacheCallback implements DiskSpaceCleaner.SizeCallback {
        public WeakReference<ManageSpaceActivity> activityRef;

        public CalcCacheCallback(ManageSpaceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSize(long size) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onCalcCache(size);
            }
        }

    }

    public static class ClearCacheCallback implements DiskSpaceCleaner.ResultCallback {
        public WeakReference<ManageSpaceActivity> activityRef;

        public ClearCacheCallback(ManageSpaceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(Boolean result) {
            if (activityRef != null && activityRef.get() != null && activityRef.get().handler != null) {
                activityRef.get().handler.sendEmptyMessage(MSG_WHAT_CLEARCACHE);
            }
        }
    }

    private void calcCache() {
        DiskSpaceCleaner.clearCacheWithSize(new CalcCacheCallback(this));
    }

    /**
     * Stores the raw size, then posts its formatted text under MSG_WHAT_CALCCACHE so tvCacheSize
     * is set on the handler's thread rather than the callback's.
     */
    private void onCalcCache(long size) {
        mCacheSize = size;
        Message msg = handler.obtainMessage();
        msg.what = MSG_WHAT_CALCCACHE;
        msg.obj = StorageUtils2.formatSize(mCacheSize);
        handler.sendMessage(msg);
    }

    /**
     * Sums the bytes under Glide's photo cache directory; any exception, such as one from
     * getPhotoCacheDir, yields 0.
     */
    public long getCacheSize() {
        try {
            return getFolderSize(Glide.getPhotoCacheDir(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Recursive byte total: a folder holding a 10-byte file and a subfolder with a 5-byte file
     * gives 10 + 5 = 15. If listFiles returns null, the loop throws, the catch logs it and that
     * level contributes 0.
     */
    public long getFolderSize(File folder) {
        long size = 0;

        try {
            File[] files = folder.listFiles();
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    private void clearCache() {
        if (mIsBusyClearCache) {
            showToastMessage(R.string.clear_cache);
            return;
        }
        mIsBusyClearCache = true;

        DiskSpaceCleaner.clearCacheWithResult(new ClearCacheCallback(this));
    }

    private static class CacheHandler extends Handler {

        public WeakReference<ManageSpaceActivity> activityRef;

        public CacheHandler(ManageSpaceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ManageSpaceActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_WHAT_CALCCACHE:
                        // msg.obj is the formatted string built in onCalcCache.
                        String size = msg.obj.toString();
                        activity.tvCacheSize.setText(size);
                        break;

                    case MSG_WHAT_CLEARCACHE:
                        // Completes a clear: it drops the busy flag so the row can be tapped
                        // again, shows zero and then sends the clean report.
                        activity.mCacheSize = 0;
                        activity.mIsBusyClearCache = false;
                        activity.showToastMessage(R.string.clear_cache_all);
                        activity.tvCacheSize.setText(StorageUtils2.formatSize(0));

                        DiskSpaceCleaner.sendCleanReport();
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
