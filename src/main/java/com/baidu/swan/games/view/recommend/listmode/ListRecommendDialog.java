/*
 * Shows recommendations as a trigger view that opens a dialog listing games. createContentView
 * takes the root from the base class, inflates the dialog layout, builds the dialog, sets up the
 * list with its adapter and divider, then wires the listeners. It must run before bindModel, which
 * uses adapter and mRecyclerView. Tapping the root reports onCloseClick and opens the dialog,
 * re-applying night mode each time. Picking a row, the game-center entry or cancel closes it.
 * bindModel gives the model to the adapter and sizes the list to the rows it should show.
 */
package com.baidu.swan.games.view.recommend.listmode;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.res.widget.dialog.DialogBuilder;
import com.baidu.swan.apps.runtime.SwanAppSession;
import com.baidu.swan.apps.settings.AppSettings;
import com.baidu.swan.games.view.recommend.base.RecommendBaseView;
import com.baidu.swan.games.view.recommend.base.RecommendContext;
import com.baidu.swan.games.view.recommend.model.RecommendModel;

/**
 * 利用Dialog弹板的方式来做推荐
 */
public class ListRecommendDialog extends RecommendBaseView {

    public DialogBuilder dialog;
    public RecyclerView mRecyclerView;
    public ListRecommendAdapter adapter;
    public View dialogView;
    public View contentView;
    public ImageView cancelButton;
    public View nightMaskView;

    public ListRecommendDialog(Context context, RecommendContext conf) {
        super(context, conf);
    }

    @Override
    public View createContentView() {
        View root = super.createContentView();

        dialogView = LayoutInflater.from(mContext).inflate(R.layout.swangame_recommend_dialog, null);
        contentView = dialogView.findViewById(R.id.swangame_recommend_dialog_content);
        nightMaskView = dialogView.findViewById(R.id.swangame_recommend_dialog_night_mask);
        cancelButton = dialogView.findViewById(R.id.swangame_recommend_dialog_cancel);
        //初始化Dialog
        createDialog();

        mRecyclerView = dialogView.findViewById(R.id.swangame_recommend_dialog_list);
        // With no item animator, rows are not animated when the adapter changes.
        mRecyclerView.setItemAnimator(null);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new ListRecommendDivider(mContext));

        adapter = new ListRecommendAdapter(mContext);
        mRecyclerView.setAdapter(adapter);

        // Runs last because it needs root, adapter, dialogView and cancelButton to be set.
        bindListeners(root);
        return root;
    }

    private void createDialog() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(mContext)
                    .setCanceledOnTouchOutside(true)
                    .setDismissOnStackClear(true)
                    .setTransitionEnabled(false)
                    .hideTitle()
                    .hideButtons()
                    .setBackgroundColorRes(android.R.color.transparent)
                    .setContentView(dialogView);
        builder.setShowShadow(false);
        dialog = builder.create();

        com.baidu.swan.apps.util.SwanAppDialogUtils.adaptDialog(SwanAppSession.get().getActivity(), dialog);
    }

    private void bindListeners(View root) {

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
                // The dialog opens even when no listener is set.
                showDialog();
            }
        });

        adapter.setItemClickListener(new ListRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onItemSelect(position);
                }
                // The dialog closes whether or not a listener received the selection.
                dismissDialog();
            }
        });

        dialogView.findViewById(R.id.swangame_recommend_dialog_game_center)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The game-center tap is reported only once a model is bound. The dialog
                        // closes either way.
                        if (dataModel != null && listener != null) {
                            listener.onGameCenterClick();
                        }
                        dismissDialog();
                    }
                });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public void bindModel(RecommendModel model) {
        super.bindModel(model);
        adapter.setDataModel(model);
        // Must follow setDataModel, because the size is based on the item count of the new model.
        updateDialogSize();
    }

    private void updateDialogSize() {
        SwanAppActivity activity = SwanAppSession.get().getActivity();
        boolean isLand = activity != null && activity.isLandScape();
        // the recyclerView will be scroller if mores more than 2.5 items in landscape mode
        float displayCount = isLand ? 2.5f : 5.0f;
        // In portrait, three items give min(5, 3) = 3 rows. In landscape, ten items give 2.5, so
        // half a row shows at the bottom. Zero items leave only the padding.
        displayCount = Math.min(displayCount, mRecyclerView.getAdapter().getItemCount());

        Resources res = mContext.getResources();
        float dividerHeight = res.getDimension(R.dimen.swangame_recommend_dialog_list_divider_height);
        float defaultPadding = res.getDimension(R.dimen.swangame_recommend_dialog_list_default_padding);
        float itemHeight = res.getDimension(R.dimen.swangame_recommend_dialog_list_item_height);
        // Example with item height 60, divider 1 and padding 10: 2.5 * 61 + 10 = 162.5, truncated
        // to 162.
        float expectHeight = (int) (displayCount * (dividerHeight + itemHeight) + defaultPadding);

        float expectWidth = res.getDimension(R.dimen.swangame_recommend_dialog_width);
        Pair<Integer, Integer> screenSize = SwanAppSession.get().getScreenSize();

        mRecyclerView.getLayoutParams().width = (int) Math.min(expectWidth, screenSize.first);
        // Width is capped at the screen width and height at 67% of the screen height, so the list
        // scrolls when the capped height is smaller.
        mRecyclerView.getLayoutParams().height = (int) Math.min(expectHeight, screenSize.second * 0.67f);
        mRecyclerView.requestLayout();
    }

    private void applyNightMode() {
        boolean isNightMode = AppSettings.get().getNightModeSwitcherState();
        //隐藏蒙板

        nightMaskView.setVisibility(View.GONE);
        cancelButton.setImageResource(isNightMode ? R.drawable.swangame_recommend_button_close_night :
                R.drawable.swangame_recommend_button_close);

        if (isNightMode) {
            // Posting waits until contentView has been laid out, so its width and height are real.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nightMaskView.getLayoutParams();
                    params.width = contentView.getWidth();
                    params.height = contentView.getHeight();
                    // A negative top margin equal to its own height pulls the mask up over the
                    // content in the LinearLayout.
                    params.topMargin = -params.height;
                    nightMaskView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void showDialog() {
        // Night mode is re-read on every show, so a setting change since the last show takes
        // effect.
        applyNightMode();
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
