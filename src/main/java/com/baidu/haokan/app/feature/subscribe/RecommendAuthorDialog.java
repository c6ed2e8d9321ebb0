/*
 * A dialog that shows recommended accounts in a three-column grid, lets the user tick some of them
 * and batch-subscribes the ticked ones. The constructor only stores the list and page tab/tag;
 * onCreate runs init, which builds the views, fixes the window height, sends the display log,
 * records the show time and wires the click handlers. Tapping an item's title or description opens
 * that author's page, and tapping its check area flips the item's isSelect. The add button
 * dismisses the dialog before subscribing. The dismiss listener reads hasClickAddSubBtn to choose
 * whether to send the close log, then notifies dismissCallback.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.longdetail.TvSeriesGridSpacingItemDecoration;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.ThirdPartyAccount;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.listener.OnItemClickListener;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐作者关注弹窗
 */
public class RecommendAuthorDialog extends Dialog implements View.OnClickListener {

    public View mRootView;

    public TextView titleView;

    public View closeView;

    public ImageView closeIcon;

    public RecyclerView mRecyclerView;

    public TextView addButton;

    public GridLayoutManager mGridLayoutManager; // RecyclerView的layoutManager

    public Context mContext;

    public TvSeriesGridSpacingItemDecoration spacingDecoration;

    public RecommendAuthorDialogAdapter<ThirdPartyAccount> adapter;

    public ArrayList<ThirdPartyAccount> authors;

    public String mPageTab;
    public String mPageTag;
    /**
     * Becomes true only when a non-empty selection is submitted. It must be set before dismiss()
     * so the dismiss listener can tell a subscribe dismissal from a close.
     */
    public boolean hasClickAddSubBtn;
    public OnSubscribeListener listener;
    public DismissCallback dismissCallback;

    public void setListener(OnSubscribeListener listener) {
        this.listener = listener;
    }

    /** The page is told once the dialog went away (whatever closed it). */
    public void setOnDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * No views exist yet; they are created in init when onCreate runs.
     */
    public RecommendAuthorDialog(Context context, int themeResId, ArrayList<ThirdPartyAccount> authors, String pageTab, String pageTag) {
        super(context, themeResId);

        this.authors = authors;
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        hasClickAddSubBtn = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(getContext());

    }

    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.subscribe_popup_layout, null);
        setContentView(view);

        Window window = getWindow();

        if (window != null) {
            // 固定弹窗高度
            WindowManager.LayoutParams params = window.getAttributes();
            // Height is 414dp converted to pixels for the device density; the width is left as the
            // theme sets it.
            params.height = DisplayUtils.dip2px(mContext, 414);

            window.setAttributes(params);
        }

        KPILog.sendDisplayLog("guide_follow_pop", mPageTab, mPageTag, null);
        // Stores the current time as the moment this dialog was shown.
        SubscribeLogic.getInstance().recordRecDialogShown(System.currentTimeMillis());

        mRootView = view.findViewById(R.id.cl_root);

        titleView = view.findViewById(R.id.subscribe_popup_title);

        closeView = view.findViewById(R.id.subscribe_popup_close);

        closeIcon = view.findViewById(R.id.iv_close);

        mRecyclerView = view.findViewById(R.id.subscribe_popup_rv);

        addButton = view.findViewById(R.id.subscribe_popup_add);

        adapter = new RecommendAuthorDialogAdapter<>(mContext);
        mRecyclerView.setAdapter(adapter);

        // The span count of 3 must match the column count passed to the spacing decoration and
        // assumed by computeSpacing.
        mGridLayoutManager = new GridLayoutManager(mContext, 3,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        spacingDecoration = new TvSeriesGridSpacingItemDecoration(computeSpacing(),3);
        mRecyclerView.addItemDecoration(spacingDecoration);

        adapter.setData(authors);

        closeView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Routes taps by the id of the child view that was clicked; taps on any other child are
        // ignored.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.author_desc || id == R.id.author_title) {
                    openAuthor(position);
                } else if (id == R.id.check_ll) {
                    toggleSelection(position);
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.d("RecommendAuthorDialog", "onDismiss hasClickAddSubBtn:" + hasClickAddSubBtn);
                // Any dismissal that did not come from a successful add press is logged as a
                // close, including the close button.
                if (!hasClickAddSubBtn) {
                    // 点击推荐列表弹出框的关闭按钮
                    KPILog.sendSubscribePopCloseLog("click_close", "guide_follow_pop",
                            mPageTab, mPageTag);
                }
                if (dismissCallback != null) {
                    // Runs on every dismissal, after the close log when one is sent.
                    dismissCallback.onDismissed();
                }
            }
        });

        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackground(mContext, mRootView, R.drawable.custom_dialog_bg);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, closeIcon, R.drawable.image_32);
    }

    /**
     * Flips the flag on the adapter's item, then puts that item back at the same position so the
     * adapter shows the new check state.
     */
    private void toggleSelection(int position) {
        if (adapter != null) {
            ThirdPartyAccount item = adapter.getItem(position);
            item.isSelect = !item.isSelect;
            adapter.replaceItem(position, item);
        }
    }

    // 列间距 = (弹窗宽度 - 左右边距 - 3个item宽度) / 2
    private int computeSpacing() {
        int width = DisplayUtils.dip2px(mContext, 315);
        int itemWidth = DisplayUtils.dip2px(mContext, 91);

        int space = (width - 2 * DisplayUtils.dip2px(mContext,15) - 3 * itemWidth) / 2;
        return  space >= 0 ? space : 0;
    }

    /**
     * Does nothing when the adapter has no data. Shows a toast when items exist but none is
     * selected. Otherwise it sets the flag, dismisses, then subscribes.
     */
    private void subscribeSelected() {
        List<ThirdPartyAccount> data = adapter.getData();
        if (data != null && data.size() > 0) {
            List<String> thirdIds = new ArrayList<>();
            for (ThirdPartyAccount thirdPartyAccount : data) {
                if (thirdPartyAccount.isSelect) {
                    thirdIds.add(thirdPartyAccount.thirdId);
                }
            }

            if (thirdIds.size() <= 0) {
                MToast.showToastMessage("至少关注一个人哦");
            } else {
                hasClickAddSubBtn = true;
                dismiss();
                // The callbacks arrive after the dialog is already gone, so listener is the only
                // way the page hears the outcome.
                SubscribeModel.batchSubscribe(mContext,
                        SubscribeModel.SubscribeOperateModel.EntrySource.LIST_RECOMMEND,
                        new SubscribeModel.SubscribeCallback2() {
                            @Override
                            public void onSuccess() {
                                // Logs how many accounts were selected; thirdIds is captured by
                                // this callback.
                                KPILog.sendRecommendPopupClickLog(thirdIds.size(), mPageTab, mPageTag,
                                        "follow", "guide_follow_pop");

                                if (listener != null) {
                                    listener.onSubscribed();
                                }
                            }

                            @Override
                            public void onFailed(String errorStr) {
                                if (listener != null) {
                                    listener.onSubscribeFailed();
                                }
                            }
                        }, true, thirdIds.toArray(new String[thirdIds.size()]));
            }
        }
    }

    private void openAuthor(int position) {
        if (adapter != null) {
            ThirdPartyAccount item = adapter.getItem(position);
            // Items without a thirdId are skipped, so nothing opens for them.
            if (item != null && !TextUtils.isEmpty(item.thirdId)) {
                UgcActivity.startUgcActivity(mContext, item.thirdId, "follow");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe_popup_close:
                // Leaves hasClickAddSubBtn false, so the dismiss listener sends the close log.
                dismiss();
                break;
            case R.id.subscribe_popup_add:
                subscribeSelected();
                break;
        }
    }

    /**
     * Called from the dismiss listener, whatever closed the dialog.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Receives the batch subscribe result; by then the dialog has already been dismissed.
     */
    public interface OnSubscribeListener {
        void onSubscribed();

        void onSubscribeFailed();
    }
}
