/*
 * Shows a row of function items, each with an icon, a label and an optional Lottie click
 * animation, and reports taps on them. setData replaces the list and redraws it. onBindViewHolder
 * draws each item in its normal or clicked look and resets the animation view. A tap goes to
 * handleItemClick, which switches the item to its clicked look and may play its animation. It then
 * calls the dismiss listener, either when the animation ends or at once, and calls the item's own
 * click listener.
 */
package com.lorvidor.elvetor.chatgroup.view.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFunctionAdapter extends RecyclerView.Adapter<ChatFunctionAdapter.AppViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called; setData keeps the caller's
     * list itself, which must not be null because getItemCount calls size() on it.
     */
    private List<ChatFunctionData> mDdata = new ArrayList<>();
    private LayoutInflater inflater;

    private OnDismissListener onDismissListener;

    public ChatFunctionAdapter(Context context, OnDismissListener onDismissListener) {
        inflater = LayoutInflater.from(context);
        this.onDismissListener = onDismissListener;
    }

    public void setData(List<ChatFunctionData> functions) {
        mDdata = functions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.view_pop_chat_itemt_function_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        ChatFunctionData data = mDdata.get(position);
        // A null entry returns early, so its holder keeps whatever views and click listener it was
        // last bound with.
        if (data == null) {
            return;
        }
        if (data.getClicked()) {
            holder.ivIcon.setImageResource(data.getClickedIcon());
            holder.tvName.setText(data.getClickedFuncName());
        } else {
            holder.ivIcon.setImageResource(data.getIcon());
            holder.tvName.setText(data.getFuncName());
        }
        // Holders are recycled, so the animation view is hidden and its listeners dropped here;
        // otherwise an animation started for one item could show, or dismiss the popup, for
        // another.
        holder.lavClickAnim.setVisibility(View.GONE);
        holder.lavClickAnim.clearAnimation();
        holder.lavClickAnim.removeAllAnimatorListeners();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(data, holder);
            }
        });
    }

    /**
     * Apart from the listener callbacks, this changes only the holder's views; the data's clicked
     * flag is read here but not changed.
     */
    private void handleItemClick(ChatFunctionData data, AppViewHolder holder) {
        holder.ivIcon.setImageResource(data.getClickedIcon());
        holder.tvName.setText(data.getClickedFuncName());
        // The animation plays only when the item is not yet in its clicked state and has a
        // non-empty animation name; every other tap dismisses at once.
        if ((!data.getClicked()) && !TextUtils.isEmpty(data.getClickAnim())) {
            holder.lavClickAnim.setVisibility(View.VISIBLE);
            holder.lavClickAnim.setImageAssetsFolder("images");
            holder.lavClickAnim.setAnimation(data.getClickAnim());
            holder.lavClickAnim.playAnimation();
            // Earlier listeners are removed before adding this one, so repeated taps register a
            // single dismiss callback instead of stacking them.
            holder.lavClickAnim.removeAllAnimatorListeners();
            holder.lavClickAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }
            });
        } else {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
        // In the animated case the item's callback runs right after playback starts, before the
        // dismiss that waits for the animation to end.
        if (data.getChatFunctionClickListener() != null) {
            data.getChatFunctionClickListener().click(data);
        }
    }

    @Override
    public int getItemCount() {
        return mDdata.size();
    }

    /**
     * Looks up the three child views once per inflated item, so binding does no further view
     * searches.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public LottieAnimationView lavClickAnim;

        public AppViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            lavClickAnim = itemView.findViewById(R.id.lav_click_anim);
        }

    }

    /**
     * Called once per handled tap, either when the click animation ends or right away when there
     * is none.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
