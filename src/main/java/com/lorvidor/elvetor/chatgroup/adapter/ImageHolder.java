/*
 * Shows an image message in the group chat as a rounded thumbnail that opens a full media browser
 * when tapped. bindData chooses the thumbnail source, loads it with Glide only when the source has
 * changed, and sizes the views either from the message's stored dimensions or from the decoded
 * drawable. The fields submit and currentRes carry state between binds of the same reused holder:
 * the pending request, which is cancelled on the next bind, and the last source that loaded
 * successfully. A failed load shows a broken-image icon, and tapping that icon asks the adapter to
 * rebind the row, which starts the load again.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionData;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.view.ninegrid.preview.MediaBrowseActivity;
import com.zalretor.android.lib.AppManger;
import com.zalretor.emoji.data.ImageSize;
import com.zalretor.emoji.util.ImageSizeUtils;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Main type:1, Sub type:2: ImageHolder
 * 图片
 */
@ChatMsgType(mainType = 1, subType = 2)
@LayoutView
public class ImageHolder extends ChatUserViewHolder<ImageMsg> {

    private RoundedImageView ivImageContent;
    private RoundedImageView ivBroken;
    private View lvAnim;
    /**
     * Unlike the other views, this one is looked up outside the stub branch, so it can come from
     * the item layout itself; bindData checks it for null before use.
     */
    private final View progress;
    /**
     * Pending Glide request for the current thumbnail, kept so the next bind can cancel it before
     * it starts a new one.
     */
    private FutureTarget<Drawable> submit;
    /**
     * Source of the last thumbnail that loaded successfully. It is set only in onResourceReady, so
     * after a failure, or while offline, it keeps its old value and the next bind loads again.
     */
    private String currentRes = null;

    public ImageHolder(View itemView, ChatProxy proxy, int position) {
        super(itemView, proxy, position);
        viewCore.setLayoutResource(R.layout.view_chat_msg_image);
        // The stub is inflated only while it still has a parent, which is the first time; the
        // content, broken-icon and animation views are looked up only in that case.
        if(viewCore != null && viewCore.getParent() != null) {
            viewCore.inflate();
            ivImageContent = itemView.findViewById(R.id.iv_xgroup_image);
            ivBroken = itemView.findViewById(R.id.iv_broken);
            lvAnim = itemView.findViewById(R.id.lv_anim);
        }
        progress = itemView.findViewById(R.id.progress);
    }

    @Override
    protected void activate() { }

    @Override
    protected void deactivate() { }

    @Override
    public void onClick(ImageMsg chat, int position) {

    }

    @Override
    protected boolean isSupportReport() {
        // Turns on the report path that the long-press listener below calls.
        return true;
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(ImageMsg chat, int position) {
        super.bindData(chat, position);
        if (progress != null) {
            // Only status 100 shows the progress view; status 102 and every other value hide it.
            if (chat.getStatus() == 102) {
                progress.setVisibility(View.GONE);
            } else if (chat.getStatus() == 100) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }
        }

        MessageResourceInfo messageImageInfo = chat.getMessageResourceInfo();
        // 图片地址：自己发的优先使用本地缩略图
        String imageRes;
        Context context = AppManger.getInstance().getApp();
        // A message counts as from another user when its sender id differs from the signed-in
        // user's id. Such messages always use the remote thumbnail URL.
        boolean isFromOther = !TextUtils.equals(AccountUtils.getUserId(context), chat.getFromId());
        if (isFromOther) {
            imageRes = messageImageInfo.getThumbnail_url();
        } else {
            // For the user's own messages the local thumbnail is preferred, and the remote URL is
            // the fallback when no local path is set.
            if(TextUtils.isEmpty(messageImageInfo.getLocal_thumb())) {
                imageRes = messageImageInfo.getThumbnail_url();
            }else {
                imageRes = messageImageInfo.getLocal_thumb();
            }
        }

        // Reload only when the source is empty or differs from the last successful one. For
        // example, rebinding the same URL after it has loaded leaves the shown image untouched,
        // while an empty source always clears the views and tries again.
        boolean shouldBind = TextUtils.isEmpty(imageRes) || !TextUtils.equals(imageRes, currentRes);
        if (shouldBind) {
            // Cancel the earlier request so that it cannot deliver an image for a previous message
            // into this reused holder.
            if (submit != null) {
                submit.cancel(true);
                submit = null;
            }
            // Clear the old picture and Glide's hold on the view before the new load, so a reused
            // row does not keep showing the previous message's image.
            ivImageContent.setImageDrawable(null);
            ImageLoader2.with(ivImageContent).clear(ivImageContent);
            // The loading animation stays visible until one of the listener callbacks decides
            // between the image and the broken icon.
            lvAnim.setVisibility(View.VISIBLE);
            ivBroken.setVisibility(View.GONE);
            String thumbUrl;
            // When both stored dimensions are non-zero, the views are sized up front and Glide is
            // asked for that size. Otherwise the size is taken from the decoded drawable's
            // intrinsic width and height inside the callback.
            if (messageImageInfo.getHeight()  != 0 &&  messageImageInfo.getWidth() != 0) {

                //根据比例来调整图片的大小
                ImageSize imageSize = ImageSizeUtils.getDisplaySize(messageImageInfo.getWidth(), messageImageInfo.getHeight());
                //这边创建view的LayoutParams
                ViewGroup.LayoutParams params = ivImageContent.getLayoutParams();
                // The display size is treated as dp and converted to pixels for the layout params.
                params.height = DensityUtils.
                        dip2px(MainApplication.getInstance(), imageSize.getHeight());
                params.width = DensityUtils.
                        dip2px(MainApplication.getInstance(), imageSize.getWidth());
                //给view设置设置比例大小
                ivImageContent.setLayoutParams(params);
                // The broken icon gets the same params, so a failed load takes up the same space
                // as the image would.
                ivBroken.setLayoutParams(params);
                //通过计算之后的大小加载网络图片
                if (NetworkUtils2.isNetworkAvailable(itemView.getContext())) {
                    // Captured for the callback, so currentRes records the source this particular
                    // request was started for.
                    thumbUrl = imageRes;
                    // submit() loads into a FutureTarget instead of the view, so the listener has
                    // to set the drawable on the view itself.
                    submit = ImageLoader2.with(itemView).load(imageRes).override(imageSize.getWidth(), imageSize.getHeight()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // On failure the image and the animation are hidden and the broken
                            // icon is shown; the click listener on that icon retries the load.
                            lvAnim.setVisibility(View.GONE);
                            ivBroken.setVisibility(View.VISIBLE);
                            ivImageContent.setVisibility(View.GONE);
                            // Returning false leaves Glide's own handling of the target in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            currentRes = thumbUrl;
                            ivImageContent.setImageDrawable(resource);
                            lvAnim.setVisibility(View.GONE);
                            ivBroken.setVisibility(View.GONE);
                            ivImageContent.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                            .submit();
                }
            } else {

                if (NetworkUtils2.isNetworkAvailable(itemView.getContext())) {
                    thumbUrl = imageRes;
                    submit = ImageLoader2.with(itemView).load(imageRes).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            lvAnim.setVisibility(View.GONE);
                            ivBroken.setVisibility(View.VISIBLE);
                            ivImageContent.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            currentRes = thumbUrl;
                            if (resource != null) {
                                // Any exception while sizing or setting the drawable is shown as a
                                // broken image, the same as a failed load.
                                try {
                                    //根据比例来调整图片的大小
                                    ImageSize imageSize = ImageSizeUtils.getDisplaySize(
                                            resource.getIntrinsicWidth(), resource.getIntrinsicHeight());

                                    //这边创建view的LayoutParams
                                    ViewGroup.LayoutParams params = ivImageContent.getLayoutParams();
                                    params.height = DensityUtils.
                                            dip2px(MainApplication.getInstance(), imageSize.getHeight());
                                    params.width = DensityUtils.
                                            dip2px(MainApplication.getInstance(), imageSize.getWidth());
                                    //给view设置设置比例大小
                                    ivImageContent.setLayoutParams(params);

                                    ivImageContent.
                                            setImageDrawable(resource);
                                    lvAnim.setVisibility(View.GONE);
                                    ivBroken.setVisibility(View.GONE);
                                    ivImageContent.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    lvAnim.setVisibility(View.GONE);
                                    ivBroken.setVisibility(View.VISIBLE);
                                    ivImageContent.setVisibility(View.GONE);
                                }
                            }
                            return false;
                        }
                    })
                            .submit();
                }
            }
        }

        // The corner radius and visibility are set again on every bind, including binds that skip
        // reloading; the load callbacks may still hide the image afterwards.
        ivImageContent.setCornerRadius(DensityUtils.
                dip2px(MainApplication.getInstance(), 10));
        ivImageContent.setVisibility(View.VISIBLE);

        // The browser receives one resource and one view, so start index 0 points at this image.
        final List<View> viewList = new ArrayList<>();
        viewList.add(ivImageContent);

        ivImageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MessageResourceInfo> messageResourceInfoList = new ArrayList<>();
                messageResourceInfoList.add(messageImageInfo);
                MediaBrowseActivity.startBrowse(
                        itemView.getContext(), messageResourceInfoList, viewList, 0);
            }
        });

        ivImageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press goes to the adapter's report flow, and its result decides whether
                // the long press counts as consumed.
                return getAdapter().report(position, ImageHolder.this);
            }
        });

        ivBroken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry: notifying the adapter rebinds this row. Because a failed load never sets
                // currentRes, shouldBind is true and the load starts again. A negative position
                // means the holder is no longer bound to an item.
                int currentPosition = getAdapterPosition();
                if (currentPosition >= 0) {
                    getAdapter().notifyItemChanged(currentPosition);
                }
            }
        });
    }

    @Override
    protected List<ChatFunctionData> getFunctionList(ImageMsg chat) {
        // The user's own image offers only the flower action; an image from someone else offers
        // flower and reply.
        List<ChatFunctionData> l = new ArrayList<>();
        if (chat.isSelf()) {
            ChatFunctionData flower = getFlowerChatFunctionData(chat);
            l.add(flower);
        } else {
            ChatFunctionData flower = getFlowerChatFunctionData(chat);
            ChatFunctionData reply = getReplyChatFunctionData(chat);
            l.add(flower);
            l.add(reply);
        }
        return l;
    }
}
