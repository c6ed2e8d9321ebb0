/*
 * Shows recommendations as one button that cross-fades through the bound items and ends each round
 * on the game-center entry. createContentView stacks a hidden back holder under a blank front
 * holder, and bindModel loads the game center into the back and resets mPosition. Each flipItem
 * advances mPosition, fades the back in and the front out over 160 ms, then swaps contents so the
 * front shows the current entry and the hidden back holds the next one. The click handler reads
 * the same mPosition, and flipItem only animates after bindModel has stored a model with non-null
 * itemList and gameCenterItem.
 */
package com.baidu.swan.games.view.recommend.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.games.view.recommend.base.RecommendBaseView;
import com.baidu.swan.games.view.recommend.base.RecommendContext;
import com.baidu.swan.games.view.recommend.model.RecommendItemModel;
import com.baidu.swan.games.view.recommend.model.RecommendModel;

/**
 * 利用在游戏界面上添加按钮的方式来做推荐
 */
public class ButtonRecommendView extends RecommendBaseView {

    /**
     * Values of 0 and up index into dataModel.itemList.
     */
    public int mPosition = -2;//-2为特殊标记，-1为游戏中心

    /**
     * Front is the visible, clickable layer; back holds the entry that the next flip reveals.
     */
    public RecommendButtonHolder frontButton;
    public RecommendButtonHolder backButton;

    public ButtonRecommendView(Context context, RecommendContext conf) {
        super(context, conf);
    }

    @Override
    public View createContentView() {
        FrameLayout root = new FrameLayout(mContext);

        //游戏中心位于背面
        backButton = new RecommendButtonHolder(mContext);
        backButton.root.setAlpha(0f);
        root.addView(backButton.root);

        frontButton = new RecommendButtonHolder(mContext);
        frontButton.root.setAlpha(0f);
        // The front starts empty and transparent, so nothing shows until the first flip fills it.
        frontButton.iconView.setActualImageResource(android.R.color.transparent);
        frontButton.nameView.setText(null);
        root.addView(frontButton.root);

        frontButton.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener == null) {
                    return;
                }

                // -2 means no flip has run since binding, so there is no entry to report yet.
                if(mPosition < -1) {
                    return;
                }

                if (mPosition == -1) {
                    listener.onGameCenterClick();
                } else {
                    listener.onItemSelect(mPosition);
                }
            }
        });

        return root;
    }

    @Override
    public void bindModel(RecommendModel model) {
        super.bindModel(model);

        if (isInvalidModel(model)) {
            return;
        }

        //首次直接展示游戏中心
        mPosition = -2;
        // The back is preloaded with the game center because getNextPosition(-2) is -1, so the
        // first flip reveals exactly this entry.
        backButton.iconView.setImageURI(model.gameCenterItem.iconUrl);
        backButton.nameView.setText(model.gameCenterItem.appName);
    }

    @Override
    public void flipItem() {
        if (isInvalidModel(dataModel)) {
            // Without usable data the front shows the bundled game-center icon and label at once,
            // with no fade.
            frontButton.root.setAlpha(1f);
            frontButton.iconView.setActualImageResource(R.drawable.swangame_recommend_gamecenter);
            frontButton.nameView.setText(R.string.swangame_recommend_button_goto_game_center);
            super.flipItem();
            return;
        }

        // The position moves before the fade starts, so a click during the 160 ms already reports
        // the incoming entry. With two items, starting from -2 the sequence is -1, 0, 1, then -1
        // again.
        mPosition = getNextPosition(mPosition);

        // The back already holds the next entry, so fading it in while the front fades out reveals
        // it.
        backButton.root.animate().setDuration(160L).alpha(1f);

        frontButton.root.animate().setDuration(160L).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the front is hidden it takes over the entry the back revealed and turns
                // opaque again. The back is then loaded with the following entry and hidden for
                // the next flip.
                RecommendItemModel itemModel = getItemModel(mPosition);
                frontButton.iconView.setImageURI(itemModel.iconUrl);
                frontButton.nameView.setText(itemModel.appName);
                frontButton.root.setAlpha(1f);

                int nextPosition = getNextPosition(mPosition);
                RecommendItemModel nextItemModel = getItemModel(nextPosition);
                backButton.iconView.setImageURI(nextItemModel.iconUrl);
                backButton.nameView.setText(nextItemModel.appName);
                backButton.root.setAlpha(0f);

                // Base flip handling runs only after the content swap has finished.
                ButtonRecommendView.super.flipItem();
            }
        });
    }

    private boolean isInvalidModel(RecommendModel model) {
        return model == null || model.itemList == null || model.gameCenterItem == null;
    }

    private int getNextPosition(int currentPos) {
        currentPos++;
        // Stepping past the last index wraps to -1, so the game center closes each cycle. With an
        // empty list, both -2 and -1 lead to -1.
        if (currentPos == dataModel.itemList.size()) {
            currentPos = -1; //到达末尾用游戏中心作为最后一个元素
        }
        return currentPos;
    }

    private RecommendItemModel getItemModel(int position) {
        return position == -1 ? dataModel.gameCenterItem : dataModel.itemList.get(position);
    }
}
