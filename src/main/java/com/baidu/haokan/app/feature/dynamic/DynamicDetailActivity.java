/*
 * Opens a detail screen for a dynamic post. startActivity puts a DynamicDetailEntity into a
 * Bundle, which it nests in the intent extras. onCreate reads that Bundle back and passes it to
 * DynamicDetailFragment.newInstance, then places the fragment in the content layout under a fixed
 * tag. The root view's background comes from a skin color, set at creation and again whenever
 * changeSkin runs, and finish drops the exit animation.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

public class DynamicDetailActivity extends BaseSwipeActivity {
    /**
     * The same tag is used to look up an earlier detail fragment and to register the new one, so
     * only one fragment is tracked under it.
     */
    public static final String FRAGMENT_DYNAMIC_TAG = "fragment_dynamic_tag";
    public View rootView;

    /**
     * The outer key "dynamic_intent_bundle" is what onCreate reads back, and the inner Bundle
     * holding the entity goes unchanged to the fragment as its arguments.
     */
    public static void startActivity(Context mContext, DynamicDetailEntity detailEntity) {
        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dynamic_intent_entity", detailEntity);
        intent.putExtra("dynamic_intent_bundle", bundle);
        mContext.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        if (getIntent() != null) {
            Bundle args = getIntent().getBundleExtra("dynamic_intent_bundle");
            DynamicDetailFragment fragment = DynamicDetailFragment.newInstance(args);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment existsFragment = fm.findFragmentByTag(FRAGMENT_DYNAMIC_TAG);

            // If a fragment is already registered under the tag, for example one restored by the
            // FragmentManager after recreation, it is replaced rather than stacked under a second
            // copy.
            if (existsFragment != null) {
                ft.replace(R.id.content_layout, fragment, FRAGMENT_DYNAMIC_TAG);
            } else {
                ft.add(R.id.content_layout, fragment, FRAGMENT_DYNAMIC_TAG);
            }
            // This lets the commit go through even after state has been saved, at the cost that
            // the transaction may not survive a later restore.
            ft.commitAllowingStateLoss();
        }
        // Must run after setContentView and before fixDarkMode, which paints this view.
        rootView = findViewById(R.id.root_view);
        fixDarkMode();
    }

    @Override
    public void changeSkin(boolean modekChange) {
        // Reapplies the status bar and the root background, so a skin switch shows without
        // recreating the activity.
        onInitStatusBar();
        fixDarkMode();
    }

    private void fixDarkMode() {
        SkinViewUtils.setBackgroundColor(this, rootView, R.color.color_bg1);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources turns off the closing transition.
        overridePendingTransition(0, 0);
    }

}
