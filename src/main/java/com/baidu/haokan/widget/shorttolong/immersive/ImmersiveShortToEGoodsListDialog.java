/*
 * Shows a bottom sheet that lists ShortDataEntity items through an ImmersiveEGoodsListAdapter.
 * Tapping an item opens its link and sends a click log. The two-argument constructor must supply
 * the context, list and adapter. onCreateView then inflates the layout and sizes the list and the
 * peek height from the item count. It also posts a step that expands the sheet. The adapter is
 * attached one post later, and the cancel view dismisses the sheet.
 */
package com.baidu.haokan.widget.shorttolong.immersive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorvidor.elvetor.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveShortToEGoodsListDialog extends BottomSheetDialogFragment implements BaseRecyclerViewAdapter.OnItemSelectListener {
    public List<ShortDataEntity> shortDataList;
    public Context mContext;
    public View mRootView;
    public ImmersiveEGoodsListAdapter goodsAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Computed in createContentView before the posted runnable in onCreateView runs, which is
     * where the bottom sheet behavior reads it.
     */
    public int peekHeight;

    /**
     * Leaves every field null, so onCreateView dismisses at once and shows nothing.
     */
    public ImmersiveShortToEGoodsListDialog() {
    }

    /**
     * The context is used later for resources, the layout manager and link handling, and the list
     * is kept alongside the adapter's copy.
     */
    public ImmersiveShortToEGoodsListDialog(Context context, List<ShortDataEntity> list) {
        this.mContext = context;
        this.shortDataList = list;
        goodsAdapter = new ImmersiveEGoodsListAdapter(context, list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (goodsAdapter == null) {
            // Rebuilt by the system without its list, so there is nothing to show
            dismissAllowingStateLoss();
            return null;
        }
        // Besides building the view, this sets peekHeight, which the runnable below reads.
        final View contentView = createContentView(inflater,container,savedInstanceState);
        if (contentView != null && getActivity() != null){
            // Once laid out, open the bottom sheet fully and clear the sheet's own background
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // The cast on the next line assumes the content's parent sits in a
                    // CoordinatorLayout, as the bottom sheet dialog's container does.
                    View parent = (View)contentView.getParent();
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) parent.getLayoutParams()).getBehavior();
                    if (behavior instanceof BottomSheetBehavior){
                        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior)behavior;
                        bottomSheetBehavior.setPeekHeight(peekHeight);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    // Colour 0 is fully transparent, so only the inflated layout's own background
                    // is visible.
                    parent.setBackgroundColor(0);
                }
            });
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on mRootView having been set by createContentView during onCreateView.
        bindCancelListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden whenever the sheet starts.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    private View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.immersive_short_to_egoods_list_dialog_layout, container, false);
        mRecyclerView = mRootView.findViewById(R.id.immersive_egoods_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        goodsAdapter.setData(shortDataList);
        goodsAdapter.setOnItemSelectListener(this);
        // The list is sized to fit every item
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Example with 3 items: 6dp + 7dp + 3 × 80dp = 253dp, converted to pixels; an empty list
        // gives 13dp.
        layoutParams.height= mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6dp)+ mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_7dp)+ mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_80dp)*shortDataList.size();
        mRecyclerView.setLayoutParams(layoutParams);
        // The adapter is attached on a later pass, after the new height has been applied.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setAdapter(goodsAdapter);
            }
        });
        // Peek height is the list height plus 30dp and 50dp; with 3 items that is 30 + 50 + 253 =
        // 333dp.
        peekHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_30dp)+ mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_50dp)+ mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6dp)+ mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_7dp)+ mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_80dp)*shortDataList.size();
        return mRootView;
    }

    /**
     * False before the dialog exists, as well as when it has been hidden.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    private void bindCancelListener() {
        mRootView.findViewById(R.id.immersive_egoods_list_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Needs goodsAdapter, which only the two-argument constructor creates.
     */
    public void setShortDataList(List<ShortDataEntity> list) {
        this.shortDataList = list;
        goodsAdapter.setData(list);
    }

    @Override
    public void onItemSelected(View view, int position) {

    }

    @Override
    public boolean onItemClick2(final View view, int position) {
        // A null item skips all work, yet the click is still reported as handled.
        ShortDataEntity item = goodsAdapter.getItemAt(position);
        if (item!=null) {
            // The item's link is handed to SchemeBuilder with the context passed at construction.
            new SchemeBuilder(item.egoodsInfoEntity.link).handle(mContext);
            try {
                JSONObject jsonObject;
                String ext = item.extData;
                // Empty or null extData starts a new object; non-empty text that is not valid JSON
                // jumps to the catch.
                if (TextUtils.isEmpty(ext)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(ext);
                }
                // pos and loc are merged in and written back to extData before the log is sent, so
                // the log carries them.
                jsonObject.put("pos",item.position);
                jsonObject.put("loc", "other_zone");
                item.extData = jsonObject.toString();
                KPILog.sendShortRecLongLog("click", "index", item.vid, item.egoodsInfoEntity.btnLink,"", item.upType, "short_long_list", item);
            } catch (JSONException e) {
                // On a parse or put failure, the same log is sent with extData left as it was.
                KPILog.sendShortRecLongLog("click", "index", item.vid, item.egoodsInfoEntity.btnLink,"", item.upType, "short_long_list", item);
            }
        }
        // Returns true whether or not an item was found.
        return true;
    }
}
