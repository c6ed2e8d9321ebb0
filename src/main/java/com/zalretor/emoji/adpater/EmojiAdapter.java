/*
 * Shows stickers in a RecyclerView, loading each cell's thumbnail as an animated GIF through Glide
 * and passing taps on to a ChatInputCallback. Callers fill the list with appendEmojis or
 * replaceEmojis, which also record whether the source tab is the recent tab. setGifAnim switches
 * every bound GIF between playing and still by rebinding all cells. Each holder keeps its current
 * Glide target in its view tag, so a rebind can cancel the old load and a late result is dropped
 * unless it still belongs to that holder.
 */
package com.zalretor.emoji.adpater;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.emoji.ChatInputCallback;
import com.zalretor.emoji.R;
import com.zalretor.emoji.util.DensityUtils;
import com.zalretor.emoji.data.EmojiEntity;
import com.zalretor.emoji.data.EmojiTab;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {

    private final List<EmojiEntity> emojis = new ArrayList<>();
    private ChatInputCallback clickListener;
    /**
     * Static, so the one-second throttle spans every EmojiAdapter instance, for example all emoji
     * pages at once.
     */
    private static long lastClickTime;
    private boolean gifAnim = false;
    private boolean inputEnabled = false;

    public void appendEmojis(List<EmojiEntity> emojis, EmojiTab tab) {
        if (emojis == null) {
            return;
        }
        // inputEnabled is false only for a tab of TYPE_RECENT. A null tab or any other type gives
        // true.
        inputEnabled = !(tab != null && tab.getType() == EmojiTab.TYPE_RECENT);

        this.emojis.addAll(emojis);
        notifyDataSetChanged();
    }

    public void replaceEmojis(List<EmojiEntity> emojis, EmojiTab tab) {
        if (emojis == null) {
            return;
        }
        inputEnabled = !(tab != null && tab.getType() == EmojiTab.TYPE_RECENT);
        this.emojis.clear();
        this.emojis.addAll(emojis);
        notifyDataSetChanged();
    }

    @NonNull
    public EmojiHolder createEmojiHolder(@NonNull ViewGroup parent, final int viewType) {
        return new EmojiHolder(View.inflate(parent.getContext(), R.layout.item_emoticon, null));
    }

    public void bindEmojiHolder(@NonNull final EmojiHolder holder, final int position) {
        // Corners are rounded by 4 dp, converted to pixels for the current screen.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(4.0F)));
        // The gray placeholder shows until the new GIF arrives, so a recycled cell does not keep
        // showing the previous emoji.
        holder.gifView.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.chatroom_img_gif_bg_gray));
        Object previousTarget = holder.gifView.getTag();
        // Clearing the target left by the last bind cancels a load that would otherwise finish for
        // an emoji this holder no longer shows.
        if (previousTarget instanceof Target) {
            Glide.with(holder.gifView).clear((Target<?>) previousTarget);
        }
        holder.gifView.setTag(ImageLoader2.with(holder.gifView)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(requestOptions)
                .load(emojis.get(position).getThumbnail_url())
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                        // Returning false leaves failure handling to Glide. The cell keeps the
                        // gray placeholder.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                        return handleResource((GifDrawable) o, o2, target, dataSource, b);
                    }

                    public boolean handleResource(final GifDrawable resource, Object o2,
                                                  final Target<GifDrawable> target, DataSource dataSource, boolean b) {
                        if (resource == null) {
                            return false;
                        }
                        // The update is posted to the main looper so the view is touched on the UI
                        // thread, whichever thread delivered the callback. The tag check drops the
                        // result if the holder has since been rebound to another request.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (holder.gifView.getTag() == target) {
                                showGif(holder, resource);
                            }
                        });
                        // Returning false lets Glide finish the request as usual after the
                        // drawable is handed over.
                        return false;
                    }

                    private void showGif(EmojiHolder holder, GifDrawable resource) {
                        holder.gifView.setImageDrawable(resource);
                        if (gifAnim) {
                            // 开启动画
                            resource.start();
                        } else {
                            resource.stop();
                        }
                    }
                })
                .submit());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so it is checked again in case the
                // list has shrunk since then.
                if (position < 0 || position >= emojis.size()) {
                    return;
                }
                if (clickListener != null) {
                    long curTime = System.currentTimeMillis();
                    // A click within 1000 ms of the last accepted one is refused with a toast and
                    // does not update lastClickTime. For example, a click accepted at 5000 makes
                    // one at 5800 refused and one at 6001 accepted. With no context, the check is
                    // skipped and the click goes through.
                    if (curTime - lastClickTime <= 1000L && holder.itemView.getContext() != null) {
                        ToastUtil.show(holder.itemView.getContext(), "您发的太快了, 歇会儿再发吧");
                        return;
                    }
                    lastClickTime = curTime;
                    clickListener.clickEmoji(position, emojis.get(position), inputEnabled);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void setGifAnim(boolean gifAnim) {
        // An unchanged value returns early, which avoids a full rebind that would clear and reload
        // every GIF.
        if (this.gifAnim == gifAnim) {
            return;
        }
        this.gifAnim = gifAnim;
        notifyDataSetChanged();
    }

    public void setClickListener(ChatInputCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        bindEmojiHolder((EmojiHolder) viewHolder, pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createEmojiHolder(viewGroup, i);
    }
}
