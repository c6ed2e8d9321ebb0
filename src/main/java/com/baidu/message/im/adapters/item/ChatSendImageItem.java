/*
 * Builds and fills the chat row for an image the user sends. The constructor inflates the layout
 * and finds its views, and obtainHolder reuses a holder tagged on a recycled row. bindData shows
 * the picture and the upload state, then passes the message to the base class. loadImage looks for
 * the picture in three places, in order: a cached file named after the last segment of the local
 * path without its extension, then a remote thumbnail or full URL loaded asynchronously, then the
 * local file itself, compressed and written to the cache. Only the first and last paths return the
 * scaled size, and bindData uses it to size the upload cover.
 */
package com.baidu.message.im.adapters.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.R;
import com.baidu.message.im.util.image.BitmapUtil;
import com.baidu.message.im.util.image.CacheDirs;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 *
 * 发送图片Item
 *
 */
public class ChatSendImageItem extends ChatItemViewHolder {
    public View itemView;
    public View mContentView;

    public View uploadingLayout;//上传进度布局
    public ImageView coverImage;//专门显示图片的一个覆盖层，用于在上传图片时，设置为正在上传的状态
    public TextView progressText;

    public ImageView contentImage;

    // 构造函数
    public ChatSendImageItem(Context context, LayoutInflater inflater) {

        // 布局绑定
        this.itemView = inflater.inflate(R.layout.im_chating_send_img_item, null);

        // 绑定布局
        timeText = itemView.findViewById(R.id.bd_im_chating_time_txt);
        headView = itemView.findViewById(R.id.bd_im_headview);
        vipView = itemView.findViewById(R.id.bd_im_headview_vip);

        this.mContentView = itemView
                .findViewById(R.id.bd_im_chating_msg_content_layout);

        this.uploadingLayout = itemView.findViewById(R.id.bd_im_chating_msg_uploadingLayout);
        this.progressText = itemView.findViewById(R.id.progressTV);
        this.contentImage = itemView.findViewById(R.id.bd_im_chating_msg_content_img);

        this.coverImage = itemView.findViewById(R.id.bd_im_chating_msg_content_cover);

        sendStatusView = itemView.findViewById(R.id.bd_im_chating_msg_send_status);
        sendStatusLayout = itemView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
        sendProgressBar = itemView.findViewById(R.id.bd_im_chating_msg_send_progress);
        // Tags the root view with this holder so obtainHolder can find it again when the list
        // passes this view back as convertView.
        this.itemView.setTag(this);
    }

    @Override
    public View getRootView() {
        return itemView;
    }

    @Override
    public View getContentView() {
        return this.mContentView;
    }

    public static ChatSendImageItem obtainHolder(Context context,
                                                 LayoutInflater inflater, ChatMsg msg, View convertView) {
        Object tag = null;
        if (convertView != null)
            tag = convertView.getTag();
        ChatSendImageItem item = null;
        // When convertView is null or carries a different holder type, a new holder with a freshly
        // inflated view is returned instead, so the caller must use getRootView rather than assume
        // convertView is reused.
        if (tag instanceof ChatSendImageItem) {
            item = (ChatSendImageItem) tag;
        } else {
            item = new ChatSendImageItem(context, inflater);
        }
        return item;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindData(Context context, ChatMsg msg) {
        ImageMsg imgMsg = (ImageMsg) msg;
        // The image is loaded first because its scaled size decides how big the upload cover is;
        // the size is null when the image loads asynchronously or cannot be found.
        Pair<Integer,Integer> rect = loadImage(context,imgMsg);
        if(msg.isReSend()){//重新发送中
            uploadingLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
        }else{
            // Only values from 1 to 99 update the label, so at 0 or 100 the text keeps whatever it
            // showed before.
            if(imgMsg.getProgress()>0 && imgMsg.getProgress()<100){//正在上传
                progressText.setText(String.valueOf(imgMsg.getProgress())+ "%");
            }

            if (msg.isMsgSendSuccess()) {// 发送成功
                uploadingLayout.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
            } else if (msg.getStatus() == 1) {// 消息处于发送中状态
                // The cover gets exactly the scaled bitmap's width and height so it overlays the
                // picture; with no known size it is 0 by 0 and cannot be seen, while the uploading
                // layout still shows.
                RelativeLayout.LayoutParams lp = null;
                if(rect !=null){
                    lp = new RelativeLayout.LayoutParams(rect.first, rect.second);
                }else{
                    lp = new RelativeLayout.LayoutParams(0, 0);
                }
                coverImage.setLayoutParams(lp);
                coverImage.setVisibility(View.VISIBLE);
                uploadingLayout.setVisibility(View.VISIBLE);
            } else if (msg.getStatus() == 2) {// 消息发送失败
                uploadingLayout.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
            }
        }

        // Any exception from resolving the colour is printed and ignored, so binding still reaches
        // the base class.
        try {
            if (timeText != null) {
                timeText.setTextColor(ContextCompat.getColor(context,
                        R.color.im_color_999999));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.bindData(context, msg);
    }

    private Pair<Integer,Integer> loadImage(Context context, ImageMsg msg) {

        Pair<Integer,Integer> rect = null;
        // The local path must not be null, or split throws; for "/a/b/pic.v2.jpg" the file name
        // becomes "pic.v2.jpg" and then "pic.v2".
        String preFileName = msg.getLocalUrl();//1.从发送完图片的时候，返回图片的本地路径
        //获取文件名
        String fileName = null;
        String[] splits = preFileName.split("/");

        // A path made only of slashes splits to an empty array, which leaves fileName null.
        if(splits.length >0){
            fileName = splits[splits.length-1];
        }

        if (fileName != null && fileName.contains(".")) {//去除扩展名
            // lastIndexOf strips only the final extension, so any earlier dots stay in the cache
            // name.
            fileName = fileName.substring(0,fileName.lastIndexOf("."));
        }

        // 2. 图片发送的时候，本地缓存的图片
        contentImage.setImageDrawable(null);
        // Without a cache directory the method returns null after clearing the image, so the row
        // shows no picture.
        File mCacheDir = CacheDirs.getCacheDir();
        if (mCacheDir == null) {
            return null;
        }

        File destinationFile = null;

        //3. 发送图片之后，我们从这个文件去加载图片
        destinationFile = new File(mCacheDir.getAbsolutePath()
                + File.separator + fileName);
        // On a cache hit a failed decode or scale still returns here with a null size, and the
        // other sources are not tried.
        if (destinationFile.isFile()) {//存在
            Bitmap cacheBitmap = BitmapFactory.decodeFile(destinationFile.getAbsolutePath());
            if (cacheBitmap != null) {
                Bitmap bitmap = scaleBitmap(context, cacheBitmap);
                if (bitmap != null) {
                    contentImage.setImageBitmap(bitmap);//显示图片
                    rect = new Pair<>(bitmap.getWidth(),bitmap.getHeight());
                }
            }
            return rect;
        }else if(!TextUtils.isEmpty(msg.getRemoteUrl())){//远程Url不为空
            //a.发送图片，每次都是希望从本地获取图片
            //b.但是假如，本地没有获取到图片的话，应该再去获取图片
            //c.异步加载图片
            loadThumbnail(context, msg,contentImage);
            // The size is unknown until ImageLoader finishes, so null is returned and the cover is
            // not sized.
            return null;
        }else{
            // Any failure while compressing or saving is logged and gives a null size.
            try {
                //a.加载并压缩图片
                Bitmap bitmap = BitmapUtil.loadCompressedBitmap(context, preFileName, 250);
                //b.保存到缓存文件
                BitmapUtil.saveBitmap(bitmap, destinationFile);

                // The bitmap is saved before scaling because scaleBitmap may recycle its input,
                // and this keeps the cached file at the compressed, unscaled size so later
                // bindings take the cache path.
                if (bitmap != null) {
                    bitmap = scaleBitmap(context, bitmap);
                    if (bitmap != null) {
                        contentImage.setImageBitmap(bitmap);
                        rect = new Pair<>(bitmap.getWidth(),bitmap.getHeight());
                    }
                }
                return rect;
            } catch (Exception e) {
                LogUtils.e("SendImgItem", e.toString());
            }
            return null;
        }
    }

    /**
     * Scales the image so its longer side equals im_image_max_wh and keeps the aspect ratio,
     * enlarging small images too. With a maximum of 300, an image of 400x200 becomes 300x150 and
     * one of 200x400 becomes 150x300; a square image takes the width branch.
     */
    private Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        if (bitmap != null) {

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int dstW = 0;
            int dstH = 0;

            int minW = (int) context.getResources().getDimension(R.dimen.im_image_min_wh);
            int minH = (int) context.getResources().getDimension(R.dimen.im_image_min_wh);
            int maxW = (int) context.getResources().getDimension(R.dimen.im_image_max_wh);
            int maxH = (int) context.getResources().getDimension(R.dimen.im_image_max_wh);

            if (w >= h) {
                dstW = maxW;
                dstH = (int)(((float)dstW / w) * h);
            } else {
                dstH = maxH;
                dstW = (int)(((float)dstH / h) * w);
            }

            Bitmap returnBitmap = Bitmap.createScaledBitmap(bitmap, dstW, dstH,
                    true);

            // createScaledBitmap can return the input itself when the size already matches, so the
            // input is recycled only when it differs; callers must not use the input bitmap after
            // this call.
            if (bitmap != returnBitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return returnBitmap;
        }
        return null;
    }

    /**
     * load thumbnail 加载缩略图
     */
    private void loadThumbnail(Context context, ChatMsg chatMsg,
                               ImageView imageView) {

        ImageMsg imageMsg = (ImageMsg) chatMsg;
        String thumbnailUrl = imageMsg.getThumbUrl();
        String fullUrl = imageMsg.getRemoteUrl();
        String loadUrl;

        // 优先加载缩略图，如果为空加载完整图
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            loadUrl = thumbnailUrl;
        } else {
            loadUrl = fullUrl;
        }

        // The loader is configured before displayImage so that displayOptions is set up; the image
        // then arrives asynchronously into the given view.
        ImageCacheInit.init(context);//参数配置
        ImageLoader.getInstance().displayImage(loadUrl, imageView,
                ImageCacheInit.displayOptions);
    }

}
