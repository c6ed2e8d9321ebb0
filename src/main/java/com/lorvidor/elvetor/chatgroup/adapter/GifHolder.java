/*
 * Displays a chat GIF message in a recycled list row. bindData sizes the image slot from the
 * message's stored dimensions, then fetches the GIF through Glide into a FutureTarget. On the main
 * thread it swaps the loading animation for either the playing GIF or a broken-image placeholder.
 * The fetched drawable is kept in a field so activate and deactivate can restart or stop playback,
 * and the pending request is kept so the next bind can cancel it. Tapping the placeholder asks the
 * adapter to rebind the row, which repeats the whole load.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GifMsg;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.android.lib.AppManger;
import com.zalretor.emoji.data.ImageSize;
import com.zalretor.emoji.util.EmojiDensityUtils;
import com.zalretor.emoji.util.ImageSizeUtils;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@LayoutView()
@ChatMsgType(mainType = 1, subType = 3)
public class GifHolder extends ChatUserViewHolder<GifMsg> {

    /**
     * Shows the GIF; its size is set twice, first from the message metadata during bind and then
     * from the decoded GIF.
     */
    GifImageView ivImageContent;
    /**
     * Loading animation, made visible at each bind and hidden only once the load resolves one way
     * or the other.
     */
    LottieAnimationView lvAnim;
    /**
     * Broken-image placeholder shown on failure; its click listener triggers a rebind and
     * therefore a retry.
     */
    RoundedImageView ivBroken;

    /**
     * GIF currently attached to ivImageContent, or null before one has loaded; activate and
     * deactivate start and stop it.
     */
    GifDrawable gifDrawable;

    public GifHolder(View view, ChatProxy proxy, int viewType) {
        super(view, proxy, viewType);
        // The layout must be chosen before inflate() is called below.
        this.viewCore.setLayoutResource(R.layout.view_chat_msg_gif);
        if (this.viewCore == null || this.viewCore.getParent() == null) {
            return;
        }
        this.viewCore.inflate();
        ivImageContent = view.findViewById(R.id.iv_xgroup_image);
        lvAnim = view.findViewById(R.id.lv_anim);
        ivBroken = view.findViewById(R.id.iv_broken);
    }

    /**
     * Request in flight for the current binding; it is cancelled at the start of the next bind, so
     * a recycled holder drops the previous message's load.
     */
    private FutureTarget<GifDrawable> submit;

    @Override
    public void onClick(GifMsg msg, int position) {

    }


    @Override
    public void bindData(GifMsg msg, int position) {
        super.bindData(msg, position);
        // The function icon is hidden for GIFs, and the loader is shown until the request below
        // finishes.
        ivFunction.setVisibility(View.GONE);
        lvAnim.setVisibility(View.VISIBLE);
        MessageResourceInfo messageImageInfo = msg.getMessageImageInfo();
        RequestOptions optionss = RequestOptions.bitmapTransform(
                new RoundedCorners(EmojiDensityUtils.dp2px(4.0F)));
        // Cancel the previous binding's request before starting a new one; any exception from
        // cancelling is only printed.
        try {
            if (submit != null) {
                submit.cancel(true);
                submit = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pre-sizing needs both dimensions nonzero; a height of 0, for example, leaves both views
        // at whatever size the last bind gave them. The placeholder and the image get the same
        // size, taken as dp and converted to pixels.
        if (messageImageInfo != null && messageImageInfo.getHeight() != 0 && messageImageInfo.getWidth() != 0) {
            ImageSize imageSize = ImageSizeUtils.getDisplaySize(messageImageInfo.getWidth(), messageImageInfo.getHeight());
            ViewGroup.LayoutParams layoutParams = ivBroken.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(AppManger.getInstance().getApp(), imageSize.getHeight());
            layoutParams.width = DensityUtils.dip2px(AppManger.getInstance().getApp(), imageSize.getWidth());
            ivBroken.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = ivImageContent.getLayoutParams();
            layoutParams2.height = DensityUtils.dip2px(AppManger.getInstance().getApp(), imageSize.getHeight());
            layoutParams2.width = DensityUtils.dip2px(AppManger.getInstance().getApp(), imageSize.getWidth());
            ivImageContent.setLayoutParams(layoutParams2);
        }
        // Reset to the loading state: no placeholder, no leftover drawable from a recycled row,
        // and an image view that is visible but empty.
        ivBroken.setVisibility(View.GONE);
        ivImageContent.setImageDrawable(null);
        ivImageContent.setVisibility(View.VISIBLE);
        if (ivImageContent != null && ivImageContent.getContext() != null) {
            // Without network no request is made, so the loading animation stays visible and no
            // new drawable is set.
            if (NetworkUtils2.isNetworkAvailable(ivImageContent.getContext())) {
                // Stop and drop the previous GIF so activate cannot restart it, and clear any
                // Glide load tied to the view.
                if (gifDrawable != null && gifDrawable.isRunning()) {
                    gifDrawable.stop();
                }
                gifDrawable = null;
                ImageLoader2.with(ivImageContent).clear(ivImageContent);

                // submit() delivers into a FutureTarget instead of the view, so the listener
                // installs the drawable itself. Null resource info falls back to an empty-string
                // model. The rounded-corner transform uses a 4 dp radius.
                submit = ImageLoader2.with(ivImageContent).asGif().apply(optionss).load(messageImageInfo == null ? "" : messageImageInfo.getOrigin_url())
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // UI changes are posted to the main looper because the listener
                                // may be called off the main thread.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    lvAnim.setVisibility(View.GONE);
                                    ivImageContent.setImageDrawable(null);
                                    ivBroken.setVisibility(View.VISIBLE);
                                    ivImageContent.setVisibility(View.GONE);
                                });
                                // Returning false leaves Glide's normal failure handling to the
                                // FutureTarget.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource,
                                    boolean isFirstResource) {
                                // A null resource makes no UI change, so the loader keeps showing.
                                if (resource == null) {
                                    return false;
                                }
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    if (resource == null) {
                                        //显示坏图占位图
                                        lvAnim.setVisibility(View.GONE);
                                        ivBroken.setVisibility(View.VISIBLE);
                                        ivImageContent.setVisibility(View.GONE);
                                    } else {
                                        try {
                                            // Keeping the drawable lets activate and deactivate
                                            // control playback later.
                                            gifDrawable = resource;
                                            // The final size comes from the decoded GIF's
                                            // intrinsic size and replaces the metadata-based size
                                            // set during bind.
                                            ImageSize imageSize = ImageSizeUtils.getDisplaySize(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                                            ViewGroup.LayoutParams layoutParams = ivImageContent.getLayoutParams();
                                            layoutParams.height = DensityUtils.dip2px(AppManger.getInstance().getApp(), imageSize.getHeight());
                                            layoutParams.width = DensityUtils.dip2px(AppManger.getInstance().getApp(), imageSize.getWidth());
                                            ivImageContent.setLayoutParams(layoutParams);
                                            ivImageContent.setImageDrawable(resource);
                                            resource.start();
                                            lvAnim.setVisibility(View.GONE);
                                            ivBroken.setVisibility(View.GONE);
                                            ivImageContent.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            lvAnim.setVisibility(View.GONE);
                                            ivBroken.setVisibility(View.VISIBLE);
                                            ivImageContent.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                return false;
                            }
                        })
                        .submit();
            }
        }
        // notifyItemChanged makes the adapter run bindData again, which retries the load;
        // NO_POSITION is skipped because the holder is then not tied to an adapter item.
        ivBroken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    getAdapter().notifyItemChanged(currentPosition);
                }
            }
        });
    }

    @Override
    protected void activate() {
        // Restarts a loaded GIF that is stopped; start errors are only printed.
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            try {
                gifDrawable.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @Override
    protected void deactivate() {
        // Stops a running GIF only when the view has a context and the network is reported
        // available; otherwise playback continues.
        if (gifDrawable != null && gifDrawable.isRunning() &&
                ivImageContent != null && ivImageContent.getContext() != null
                && NetworkUtils2.isNetworkAvailable(ivImageContent.getContext())
        ) {
            try {
                gifDrawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Own messages offer only the flower action; other people's messages add reply after it.
     */
    @Override
    protected List<ChatFunctionData> getFunctionList(GifMsg msg) {
        List<ChatFunctionData> functionDataList = new ArrayList<>();
        if (msg.isSelf()) {
            functionDataList.add(getFlowerChatFunctionData(msg));
            return functionDataList;
        } else {
            functionDataList.add(getFlowerChatFunctionData(msg));
            functionDataList.add(getReplyChatFunctionData(msg));

            return functionDataList;
        }
    }
}
