package com.zalretor.square.ui.adapter.flower;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.zalretor.square.R;
import com.zalretor.square.listener.OnSquareClickListener;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.adapter.holder.BaseSquareHolder;

/**
 * The flower button of a square row: the gold flower once the member gave one, else the red one,
 * with the post's flower count (or "send flower" while it has none). A tap sends a flower through
 * the list's click listener, as the like of the post.
 */
public class FlowerButtonHolder {

    private final BaseSquareHolder holder;
    private ImageView flowerIcon;
    private TextView flowerCount;
    private LottieAnimationView flowerLottie;
    private OnSquareClickListener clickListener;
    private ListBean post;

    public FlowerButtonHolder(BaseSquareHolder holder) {
        this.holder = holder;
    }

    public void bindViews(View itemView) {
        flowerIcon = itemView.findViewById(R.id.iv_square_flower);
        flowerCount = itemView.findViewById(R.id.tv_square_flower_count);
        flowerLottie = itemView.findViewById(R.id.flower_lottie);
        if (flowerIcon != null) {
            flowerIcon.setOnClickListener(this::onFlowerClick);
        }
    }

    public void setOnSquareClickListener(OnSquareClickListener listener) {
        this.clickListener = listener;
    }

    public void bindData(ListBean post) {
        this.post = post;
        reset();
        if (flowerIcon != null) {
            flowerIcon.setImageResource(post.getLiked() == 1 ? R.drawable.square_list_flower_gold
                    : R.drawable.square_list_flower_red);
        }
        if (flowerCount == null) {
            return;
        }
        if (post.getNums_info() == null || post.getNums_info().getDigg_num() == 0) {
            flowerCount.setText(flowerCount.getContext().getString(R.string.send_flower));
            flowerCount.setTypeface(Typeface.DEFAULT);
            flowerCount.setTextColor(flowerCount.getResources().getColor(R.color.square_color_999999));
        } else {
            flowerCount.setText(holder.formatCount(post.getNums_info().getDigg_num()));
            flowerCount.setTypeface(Typeface.DEFAULT_BOLD);
            flowerCount.setTextColor(flowerCount.getResources().getColor(R.color.square_color_ff524e));
        }
    }

    /** Ends a flower animation that is still showing. */
    public void reset() {
        if (flowerLottie != null) {
            flowerLottie.cancelAnimation();
            flowerLottie.setVisibility(View.GONE);
        }
    }

    private void onFlowerClick(View view) {
        if (post == null || clickListener == null || ClickUtil.isFastClick()) {
            return;
        }
        clickListener.onLikeClick(holder.getDataPosition(), post);
    }
}
