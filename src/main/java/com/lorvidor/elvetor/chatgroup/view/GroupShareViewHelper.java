/*
 * Wraps WeChat sharing for chat-group screens behind one shared instance. shareText and
 * shareWebPage both start with checkWX, which stops with a toast when WeChat is missing or the
 * title, description or link is empty. They then hand the content to WXShareManager and log a
 * share event tagged with the channel. shareWebPage first fetches a thumbnail with Glide, or uses
 * the launcher icon, before loadSharePage sends it. showContentShareDialog builds a bottom sheet
 * whose rows initCommonShareView wires to forward the click and close the sheet.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.wechat.WXShareManager;

import java.util.Map;

/**
 * 封装分享的逻辑
 */
public class GroupShareViewHelper {

    /**
     * 单例模式
     */
    static class Holder {
        /**
         * The JVM initialises Holder once, on the first getInstance call, so the single instance
         * is built lazily and never twice.
         */
        public static final GroupShareViewHelper instance = new GroupShareViewHelper();
    }

    /**
     * Private so the only instance is the one held by Holder.
     */
    private GroupShareViewHelper () {

    }

    public static GroupShareViewHelper getInstance() {
        return Holder.instance;
    }

    /**
     * 分享文字
     *
     * @param context 上下文
     * @param type 分享类型
     * @param title 标题
     * @param desc 分享内容
     * @param url 链接
     * @param event 埋点
     * @param params 埋点参数
     */
    public void shareText(final Context context, WXShareManager.ShareType type, String title,
                          String desc, String url,
                          String event, Map<String, Object> params) {
        // Both toasts use the caller's context here. title is only checked for emptiness; the
        // share below never sends it.
        if (!checkWX(context, title, desc, url, context)) return;

        // The message body is the description and link joined by a space, e.g. desc "Join us" and
        // url "u" give "Join us u"; desc is also passed for the two remaining text arguments.
        WXShareManager.getInstance().shareText(desc + " " + url,
                desc, desc, type, new WXShareManager.ShareResultCallback() {
                    // The callback is empty, so the share outcome is not acted on, and the event
                    // below is logged right after the hand-off whether or not the user finishes
                    // sharing.
                    @Override
                    public void onShareResult(boolean success) {
                    }
                });

        // 埋点需要添加场景参数，区分分享渠道
        EventLogger.getInstance().logShareEvent(event,
                type == WXShareManager.ShareType.SCENESESSION ? "wechat" : "moment", params);
    }

    /**
     * 分享网页
     *
     * @param context 上下文
     * @param type 分享类型
     * @param title 标题
     * @param desc 分享内容
     * @param url 链接
     * @param imageUrl 分享图片地址，为空时使用默认图标
     * @param event 埋点
     * @param params 埋点参数
     */
    public void shareWebPage(final Context context,
            WXShareManager.ShareType type, String title, String desc,
            String url, String imageUrl, String event,
            Map<String, Object> params) {
        // The missing-info toast here uses the application context from AppManger, while the
        // WeChat-missing toast still uses the caller's context.
        if (!checkWX(context, title, desc, url, AppManger.getInstance().getApp())) return;

        // With no image address the share goes out at once with the launcher icon; otherwise it
        // waits for the asynchronous image load.
        if (!TextUtils.isEmpty(imageUrl)) {
            // asBitmap().submit() loads without a view, so this listener is the only place the
            // result is used; each outcome must end in loadSharePage or nothing is shared.
            ImageLoader2.with(context).asBitmap().listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                        Target<Bitmap> target, boolean isFirstResource) {
                    // A failed download still shares, with the launcher icon as thumbnail.
                    loadSharePage(type, title, desc, url, getDefaultBitmap(context), event, params);
                    // Returning false leaves Glide's own failure handling in place; the share has
                    // already been started.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource,
                        Object model, Target<Bitmap> target,
                        DataSource dataSource,
                        boolean isFirstResource) {
                    loadSharePage(type, title, desc, url, resource, event, params);
                    // Returning false lets Glide deliver the bitmap to its target as usual after
                    // the share is started.
                    return false;
                }
            }).load(imageUrl).submit();
        } else {
            loadSharePage(type, title, desc, url, getDefaultBitmap(context), event, params);
        }
    }

    /**
     * 控制三方分享到微信的展示
     *
     * @param manager fragment在activity栈
     * @param contentView 自定义的view
     * @param clickListener 点击事件
     * @param dismissListener 回调监听
     */
    public void showContentShareDialog(FragmentManager manager, View contentView, View.OnClickListener
            clickListener,
            DismissListener dismissListener) {
        // The sheet is anchored to the bottom with the enter/exit animation, a height value of 266
        // and a 0.3 dim; the dismiss listener is attached to the dialog that show returns.
        SimpleDialog
                .newDialog()
                .setLayoutId(R.layout.popup_share_bottom)
                .setConvertListener(new ViewConverter() {
                    @Override
                    protected void convertView(DialogViewHolder holder, DialogFragment dialog) {
                        // A null contentView leaves rl_content_view empty, so only the common
                        // share rows appear.
                        if (contentView != null) {
                            holder.addView(R.id.rl_content_view, contentView);
                        }
                        initCommonShareView(holder, dialog, clickListener);
                    }
                })
                .setShowBottom(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .setHeight(266)
                .setDimAmount(0.3F)
                .show(manager)
                .setDismissListener(dismissListener);
    }

    /**
     * Each share row passes its own view to clickListener, so the caller tells the channels apart
     * by v's id, then closes the dialog with dismissAllowingStateLoss, which also works after the
     * activity has saved its state.
     */
    private void initCommonShareView(DialogViewHolder holder, final DialogFragment dialog,
                                     final View.OnClickListener clickListener) {
        holder.getView(R.id.ll_share_wechat)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                });
        holder.getView(R.id.ll_share_friend)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                });
        holder.getView(R.id.ll_share_qq)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                });
        // The QR row is optional in the layout and is wired only when the inflated view has it;
        // the other rows are assumed present.
        if (holder.getView(R.id.ll_share_qr) != null) {
            holder.getView(R.id.ll_share_qr)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                            if (dialog != null) {
                                dialog.dismissAllowingStateLoss();
                            }
                        }
                    });
        }
        // Cancel only closes the sheet and never reaches clickListener.
        holder.getView(R.id.ll_share_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * Returns true only when WeChat is installed and title, desc and url are all non-empty.
     * context shows the install toast and con shows the missing-info toast, so each caller chooses
     * which context each message uses.
     */
    private boolean checkWX(Context context, String title, String desc, String url, Context con) {
        if (!WXShareManager.getInstance().isWXAppInstalled()) {
            ToastUtil.show(context, "请安装微信");
            return false;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)
                || TextUtils.isEmpty(url)) {
            ToastUtil.show(con, "未获取到分享信息，请重试");
            return false;
        }
        return true;
    }

    /**
     * Shared tail of shareWebPage: sends url as the link, desc for both text fields and bitmap as
     * thumbnail, with null for the last argument. It then logs the event with channel "wechat" for
     * SCENESESSION and "moment" for any other type.
     */
    private void loadSharePage(WXShareManager.ShareType type, String title,
            String desc, String url, Bitmap bitmap,
            String event, Map<String, Object> params) {
        WXShareManager.getInstance().shareWebpageScaled(url, desc, desc, bitmap, type,
                new WXShareManager.ShareResultCallback() {
                    @Override
                    public void onShareResult(boolean success) {
                    }
                }, null);
        // 埋点需要添加场景参数，区分分享渠道
        EventLogger.getInstance().logShareEvent(event,
                type == WXShareManager.ShareType.SCENESESSION ? "wechat" : "moment", params);
    }

    /**
     * Decodes the launcher icon anew on each call; used whenever no downloaded thumbnail is
     * available.
     */
    private Bitmap getDefaultBitmap(Context context) {
        return BitmapFactory
                .decodeResource(context.getResources(),
                        R.mipmap.ic_launcher_app);
    }
}
