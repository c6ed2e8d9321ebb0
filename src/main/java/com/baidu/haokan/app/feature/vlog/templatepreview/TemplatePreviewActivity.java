/*
 * Opens a full-screen preview of a list of template items, starting at a given card. The caller's
 * list, start position and page counter travel through WeakDataCache under fixed keys rather than
 * through the Intent, which carries only the previous tab. onQueryArguments reads them back,
 * onApplyData hands them to a single TemplatePreviewFragment, and onDestroy removes the keys. The
 * activity closes itself when no items arrive.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.baidu.haokan.app.feature.vlog.WeakDataCache;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.player.VlogFullscreenManager;
import com.baidu.haokan.fragment.BaseFragmentActivity;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TemplatePreviewActivity extends BaseFragmentActivity {

    public List<VlogItem> mEntities;
    public int mPosition = 0;
    /**
     * Passed to the fragment as the counter object itself, not as its current value.
     */
    public AtomicInteger mPageIndex;

    public TemplatePreviewFragment mTemplatePreviewFragment;

    private static final String KEY_POSITION = "template_position";
    private static final String KEY_PAGE_INDEX = "template_pageIndex";
    private static final String KEY_CARD_ITEMS = "VlogHomeVideoEntities";

    public static void launchActivity(Context context, String preTab, int position, AtomicInteger pageIndex, List<VlogItem> entities) {
        // The values are saved before startActivity is called, and the Intent never carries the
        // list.
        WeakDataCache.getInstance().save(KEY_CARD_ITEMS, entities);
        WeakDataCache.getInstance().save(KEY_POSITION, position);
        WeakDataCache.getInstance().save(KEY_PAGE_INDEX, pageIndex);

        WeakDataCache.getInstance().print();
        Intent intent = new Intent(context, TemplatePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pretab", preTab);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_preview);

        // Paired with VlogFullscreenManager.release in onDestroy.
        VlogFullscreenManager.attach(this);
    }

    @Override
    public int getContentId() {
        return R.id.layout_template_preview;
    }

    @Override
    public void onApplyData() {

        if (mTemplatePreviewFragment == null) {
            mTemplatePreviewFragment = TemplatePreviewFragment.newInstance();
        }

        // The setters run on every call, so a fragment that already exists still gets the current
        // position, items and counter.
        mTemplatePreviewFragment.setPosition(mPosition);
        mTemplatePreviewFragment.setCardItems(mEntities);
        mTemplatePreviewFragment.setPageIndex(mPageIndex);

        FragmentManager fm = getSupportFragmentManager();
        // The tag check stops a second copy from being added when a fragment with that tag is
        // already in the manager, such as one the system restored.
        if (!mTemplatePreviewFragment.isAdded() && fm != null && fm.findFragmentByTag("template_preview") == null) {
            fm.beginTransaction().add(R.id.layout_template_preview, mTemplatePreviewFragment, "template_preview").commit();
        }
    }

    @Override
    public void onInitStatusBar() {
        // API 18 gets false for the second argument and every other level gets true; all of them
        // use a black colour.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatusBarUtils.applyStatusBarColorStyle(getWindow(), false, Color.BLACK, false);
        } else {
            StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, Color.BLACK, false);
        }
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // A missing key keeps the field's earlier value, so the start position falls back to 0.
        Object positionObj = WeakDataCache.getInstance().retrieve(KEY_POSITION);
        Object pageIndexObj = WeakDataCache.getInstance().retrieve(KEY_PAGE_INDEX);
        Object entityObj = WeakDataCache.getInstance().retrieve(KEY_CARD_ITEMS);
        if (positionObj != null) {
            mPosition = (Integer) positionObj;
        }
        if (pageIndexObj != null) {
            mPageIndex = (AtomicInteger)pageIndexObj;
        }
        if (entityObj != null) {
            mEntities = (List<VlogItem>) entityObj;
        }
        WeakDataCache.getInstance().print();
        // With no items there is nothing to page through, so the activity finishes; a non-null but
        // empty list is treated the same way.
        if (mEntities == null || mEntities.size() == 0) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        VlogFullscreenManager.release();
        // Removing the keys lets the cache drop this session's list, position and counter once the
        // preview is gone.
        WeakDataCache.getInstance().remove(KEY_POSITION);
        WeakDataCache.getInstance().remove(KEY_PAGE_INDEX);
        WeakDataCache.getInstance().remove(KEY_CARD_ITEMS);
    }
}
