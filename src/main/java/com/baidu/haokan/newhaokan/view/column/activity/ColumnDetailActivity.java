/*
 * Shows a column's detail screen by hosting one ColumnDetailFragment. The static starters pack
 * nid, tab and, in one variant, isBuy into the intent extras. onCreate makes the status bar
 * transparent and sets the layout. onApplyData hands those extras to the fragment and adds it into
 * fl_root. The fragment's callbacks either close the screen or open a video's detail page.
 */
package com.baidu.haokan.newhaokan.view.column.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.fragment.BaseSwipeFragmentActivity;
import com.baidu.haokan.newhaokan.view.column.callback.ColumnActivityCallback;
import com.baidu.haokan.newhaokan.view.column.fragment.ColumnDetailFragment;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

public class ColumnDetailActivity extends BaseSwipeFragmentActivity implements ColumnActivityCallback {

    public static final String PARAM_NID = "nid";
    public static final String PARAM_IS_BUY = "isBuy";
    public ColumnDetailFragment mColumnDetailFragment;

    public static void startColumnDetailActivity(Context context, String nid, String tab) {
        Intent intent = new Intent(context, ColumnDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NID, nid);
        bundle.putString("tab", tab);
        intent.putExtras(bundle);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application context; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Same as the three-argument starter, but it also stores isBuy; the other starter leaves that
     * extra absent.
     */
    public static void startColumnDetailActivity(Context context, String nid, String tab, boolean isBuy) {
        Intent intent = new Intent(context, ColumnDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NID, nid);
        bundle.putBoolean(PARAM_IS_BUY, isBuy);
        bundle.putString("tab", tab);
        intent.putExtras(bundle);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNeedsetStatusbarHeight = false;
        // Colour 0 is fully transparent. The system UI flags are used where dark status bar icons
        // are supported, and setStatusBar is the fallback.
        StatusBarUtils.setStatusBarColor(getWindow(), 0);
        if (StatusBarUtils.supportsDarkStatusBarIcon()) {
            StatusBarUtils.setSystemUiFlags(getWindow(), true, true, false);
        } else {
            StatusBarUtils.setStatusBar(getWindow(), true, 0, false);
        }
        setContentView(R.layout.activity_column_detail);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        // A missing intent or missing extras becomes an empty Bundle, so the fragment always
        // receives non-null arguments.
        bundle = bundle == null ? (new Bundle()) : bundle;
        mColumnDetailFragment = ColumnDetailFragment.newInstance(this, bundle);
        // commitAllowingStateLoss lets the add run even after the activity state has been saved;
        // the cost is that the add can be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_root, mColumnDetailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void finishActivity(View view) {
        finish();
    }

    @Override
    public void onBack() {
        // Back closes the screen the same way as the close button; null is fine because
        // finishActivity ignores its view.
        finishActivity(null);
    }

    /**
     * Opens the video's detail page with the column's page tab and tag; without a vid there is
     * no video to open.
     */
    @Override
    public void loadColumnPage(String nid, String tab, String tag, String vid, boolean play) {
        // Only vid, tab and tag reach the video page; nid and play are not passed on.
        VideoDetailActivity.startVideoDetailActivity(this, "", vid, tab, tag, "column", false);
    }

    /**
     * Left empty because the status bar is already set up in onCreate.
     */
    @Override
    public void onInitStatusBar() {
    }

    @Override
    public boolean setStatusBarLightModeEnable() {
        return false;
    }

}
