/*
 * Shared base for personal-center list screens (watch history, collection, halo messages and
 * downloads), where the integer mRequestType picks the page tab, empty-state variant and log
 * labels. onCreate sets the layout, derives the page tab and reads the source extras that
 * setPageTabFrom puts on an Intent. onFindView and onBindListener wire the views, then onApplyData
 * triggers the subclass's loadData. The title bar's right text toggles an edit mode whose bottom
 * bar drives the subclass's selectAll, setEditMode and onItemDelete. showStatusView switches
 * between loading, error and empty overlays, and enables the edit button only in the normal state.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.BlankView;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public abstract class PersonalCenterListBaseActivity extends BaseActivity implements View.OnClickListener, PageFromSetter {
    public static final int INDEX_TODAY = 0;
    public static final int INDEX_YESTERDAY = 1;
    public static final int INDEX_WEEK = 2;
    public static final int INDEX_AGO = 3;

    public TextView mSelectAllText;
    public HkTitleBar mTitleBar;
    public ErrorView mErrorView;
    public LoadingView mLoadingView;
    public BlankView mEmptyView;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public View mLoadMoreView;
    /**
     * Page counter for loadData; onNewIntent resets it to 0 so reloading starts from the first
     * page.
     */
    public int mPn = 0;
    public boolean hasMore = false;

    //底部删除按钮部分
    public CheckBox mSelectAllCb;
    public RelativeLayout mBottomBar;
    public LinearLayout mSelectAllBtn;
    public TextView mDeleteBtn;
    /**
     * Selection count read by updateDeleteBtn; 0 dims the delete button, and resetEditMode sets it
     * back to 0.
     */
    public int mSelectCount;
    public ConstraintLayout mParentLayout;

    public ArrayList<SectionItem> mDeleteList = new ArrayList<>();

    public boolean isSelectedAll;
    public boolean isEditMode;

    public static final int STATUS_VIEW_NORMAL = 0;
    public static final int STATUS_VIEW_LOADING = 1;
    /**
     * There is no value 2, so showStatusView(2) falls to the default branch and changes nothing.
     */
    public static final int STATUS_VIEW_NODATA = 3;
    public static final int STATUS_VIEW_ERROR = 4;

    public int mRequestType;

    public static int sPageItemCount;

    /**
     * Builds or extends the Intent that onStart later reads. A null intent is replaced by a new
     * one, and each null argument is skipped, so any extra already on the intent under that key is
     * kept.
     */
    public static Intent setPageTabFrom(Intent intent, String pageTab, String pageTag, String pageEntry) {
        if (intent == null) {
            intent = new Intent();
        }

        if (pageTab != null) {
            intent.putExtra("page_tab_from", pageTab);
        }

        if (pageTag != null) {
            intent.putExtra("page_tag_from", pageTag);
        }

        if (pageEntry != null) {
            intent.putExtra("page_entry_from", pageEntry);
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_list_layout);
        // mRequestType is read right after super.onCreate returns, so a subclass must assign it by
        // then; 1, 2 and 4 have their own tabs, and any other value, including the default 0, maps
        // to my_download.
        if (mRequestType == 1) {
            mPageTab = "my_watch";
        } else if (mRequestType == 2) {
            mPageTab = "my_collection";
        } else if (mRequestType == 4) {
            mPageTab = "my_halo_msg";
        } else {
            mPageTab = "my_download";
        }
        mPageTag = "";
        mPageEntry = "";

        // The tag and entry were just cleared to empty strings, so only the Intent extras that
        // setPageFrom stores can change them here.
        onStart(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen logs another access with the current
        // tab, tag and entry.
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        // On Samsung Galaxy models the status bar color is reapplied using color_bg2 on each
        // resume.
        if (DeviceModelChecks.isSamsungGalaxyModel()) {
            StatusBarUtils.applyStatusBarColorStyle(getWindow(),
                    true, getResources().getColor(R.color.color_bg2), false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onStart(intent);
        // Order matters: the page counter is reset and the loading overlay shown before loadData,
        // so the new request replaces the list from page 0.
        mPn = 0;
        showStatusView(STATUS_VIEW_LOADING);
        loadData();
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mParentLayout = findViewById(R.id.personal_center_list_layout_parent);
        mTitleBar = findViewById(R.id.title_bar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mErrorView = findViewById(R.id.error_view);
        mLoadingView = findViewById(R.id.loading_view);
        mEmptyView = findViewById(R.id.empty_view);

        //底部删除按钮部分
        mBottomBar = findViewById(R.id.bottom_bar);
        mSelectAllText = findViewById(R.id.select_all_text);
        mSelectAllCb = findViewById(R.id.select_all_cb);
        mSelectAllBtn = findViewById(R.id.select_all_btn);
        mDeleteBtn = findViewById(R.id.delete_btn);

        mSelectAllBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        //头部部分
        CharSequence rightText = getText(R.string.editor);
        mTitleBar.setRightText(rightText);
        mTitleBar.showRightText();
        // Retry calls loadData directly, without resetting mPn or showing the loading overlay
        // first.
        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                loadData();
            }
        });

        mEmptyView.setRefreshBtnGone();

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Inflated with no parent, so it only becomes visible once a subclass attaches it to the
        // list; changeSkin still colors it.
        mLoadMoreView = LayoutInflater.from(this).inflate(R.layout.fragment_loadmore, null);

        // The loading overlay is shown before any data exists, which also disables the edit button
        // until showStatusView(STATUS_VIEW_NORMAL) is called.
        showStatusView(STATUS_VIEW_LOADING);

        // Runs last so that every view changeSkin touches has already been found.
        changeSkin(SkinManager.getInstance().isNightMode());
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(this);
        mTitleBar.setRightTextClickListener(this);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        loadData();
    }


    public String getPageTab() {
        return mPageTab;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public String getPageEntry() {
        return mPageEntry;
    }

    @Override
    public void setPageFrom(String pageEntry, String pageTag, String pageTab) {
        mPageEntry = pageEntry;
        if (mPageEntry == null) {
            mPageEntry = "";
        }
    }

    /**
     * Reads the three source extras from the given Intent, or nulls when the Intent is null, and
     * passes them on to setPageFrom.
     */
    private void onStart(Intent intent) {
        String pageTabFrom = getPageTabFrom(intent);
        String pageTagFrom = getPageTagFrom(intent);
        String pageEntryFrom = getPageEntryFrom(intent);
        setPageFrom(pageTabFrom, pageTagFrom, pageEntryFrom);
    }

    private String getPageTabFrom(Intent intent) {
        return intent == null ? null : intent.getStringExtra("page_tab_from");
    }

    private String getPageTagFrom(Intent intent) {
        return intent == null ? null : intent.getStringExtra("page_tag_from");
    }

    private String getPageEntryFrom(Intent intent) {
        return intent == null ? null : intent.getStringExtra("page_entry_from");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            // The right text toggles edit mode: when already editing it exits through
            // resetEditMode, otherwise it enters edit mode.
            case R.id.hk_titlebar_right_text:
                if (isEditMode) {
                    resetEditMode();
                } else {
                    // Only request types 1 and 2 get their own log label; every other type, 4
                    // included, is logged as my_download.
                    String pageTab = "my_download";
                    if (mRequestType == 1) {
                        pageTab = "my_watch";
                    } else if (mRequestType == 2) {
                        pageTab = "my_collection";
                    }
                    KPILog.sendPcEditorClickLog(pageTab);

                    CharSequence cancelText = getString(R.string.center_my_done);
                    mTitleBar.setRightText(cancelText);
                    mBottomBar.setVisibility(View.VISIBLE);
                    setEditMode(true);
                    isEditMode = true;
                    // Entering edit mode starts with nothing selected, so the delete button is
                    // dimmed and the select-all box is cleared.
                    mDeleteBtn.setAlpha(0.4f);
                    mSelectAllCb.setChecked(false);
                    mTitleBar.onEditModeEnter();
                }
                break;
            case R.id.select_all_btn:
                selectAll();
                break;
            case R.id.delete_btn:
                // Uses the same mapping as the edit click, logging before the subclass's
                // onItemDelete runs.
                String pageTab = "my_download";
                if (mRequestType == 1) {
                    pageTab = "my_watch";
                } else if (mRequestType == 2) {
                    pageTab = "my_collection";
                }
                KPILog.sendPcDeleteClickLog(pageTab);
                onItemDelete();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // While editing, Back only leaves edit mode; a second press then closes the screen.
        if (isEditMode) {
            resetEditMode();
        } else {
            super.onBackPressed();
        }
    }

    public abstract void onItemDelete();

    /**
     * For example, mSelectCount 3 gives full opacity and 0 gives 0.4. The text is always reset to
     * the plain delete label.
     */
    public void updateDeleteBtn() {
        CharSequence deleteText = getText(R.string.more_delete_text);
        if (mSelectCount != 0) {
            mDeleteBtn.setAlpha(1.0f);
        } else {
            mDeleteBtn.setAlpha(0.4f);
        }
        mDeleteBtn.setText(deleteText);
    }

    /**
     * Undoes edit mode: it hides the bottom bar, restores the editor label, zeroes the selection
     * count and tells the subclass through setEditMode(false). mDeleteList and the checkbox are
     * left as they are.
     */
    public void resetEditMode() {
        isSelectedAll = false;
        isEditMode = false;
        CharSequence editText = getText(R.string.editor);
        mTitleBar.setRightText(editText);
        mBottomBar.setVisibility(View.GONE);
        setEditMode(false);
        mSelectCount = 0;
        CharSequence deleteText = getText(R.string.more_delete_text);
        mDeleteBtn.setText(deleteText);
        mTitleBar.onEditModeExit();
    }

    public abstract void setEditMode(boolean isEditMode);

    /**
     * 列表全选
     */
    public abstract void selectAll();

    public abstract void loadData();

    /**
     * Only the three overlays are toggled; the RecyclerView's visibility is never changed here.
     * The edit button is enabled in STATUS_VIEW_NORMAL alone.
     */
    public void showStatusView(int viewType) {
        switch (viewType) {
            case STATUS_VIEW_NORMAL:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                updateEditBtnStatus(true);
                break;
            case STATUS_VIEW_LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                updateEditBtnStatus(false);
                break;
            case STATUS_VIEW_NODATA:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                // The empty view's content follows mRequestType with the same 1/2/4/other split
                // used for the page tab in onCreate.
                if (mRequestType == 1) {
                    mEmptyView.setChildVisible("from_type_history");
                } else if (mRequestType == 2) {
                    mEmptyView.setChildVisible("from_type_collection");
                } else if (mRequestType == 4) {
                    mEmptyView.setChildVisible("from_type_halo_msg");
                } else {
                    mEmptyView.setChildVisible("from_type_download");
                }
                updateEditBtnStatus(false);
                break;
            case STATUS_VIEW_ERROR:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                updateEditBtnStatus(false);
                break;
            default:
                break;
        }

    }

    /**
     * A disabled edit button is dimmed to 0.3 opacity and an enabled one is shown at full opacity.
     */
    public void updateEditBtnStatus(boolean isEnabled) {
        mTitleBar.getRightTextView().setEnabled(isEnabled);
        mTitleBar.getRightTextView().setAlpha(isEnabled ? 1.0f : 0.3f);
    }

    @Override
    public void changeSkin(boolean isDark) {
        // The title bar style follows the mode, Black when dark and White otherwise.
        super.changeSkin(isDark);
        if (isDark) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        // The null checks let changeSkin run safely even if it is called before onFindView has
        // found these views.
        if (mErrorView != null) {
            mErrorView.applySkin();
        }
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
        if (mEmptyView != null) {
            mEmptyView.applySkin();
        }
        // The page and the load-more footer share color_bg1, while the bottom bar uses color_bg2
        // so it stands apart from the list.
        SkinViewUtils.setBackgroundColor(mContext, mParentLayout, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, mBottomBar, R.color.color_bg2);
        SkinViewUtils.setGradientColor(mContext, mDeleteBtn, R.color.color_bg14);
        SkinViewUtils.setTextColor2(mContext, mSelectAllText, R.color.color_tx4);
    }
}
