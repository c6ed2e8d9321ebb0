/*
 * Shows a subscribe prompt as a view added into a caller-supplied LinearLayout, with tip text read
 * from a stored JSON preference or, failing that, a string resource. The constructor inflates and
 * configures the view. show() checks that the host Activity's window is live, wires the subscribe
 * button by chatType and adds the view once. dismiss() animates and then removes the view after
 * dismissDelay, while hide() removes it at once. The shown flag is the shared state that keeps the
 * view from being added twice and makes removal a no-op when it is not attached.
 */
package com.baidu.message.im.ui.material.dialog;

import com.baidu.message.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.message.im.callback.MessageQueryCallback;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.model.MessageQuery;
import com.baidu.message.im.util.prefs.PreferenceKeys;
import com.baidu.message.subscribe.SubscribeHelper2;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  IMSubscribeDialog: IM订阅弹窗
 */


public class SubscribeDialog {
    /**
     * Parent the prompt view is added into by show and removed from by removeView; it is supplied
     * by the caller, not created here.
     */
    public LinearLayout container;
    public LayoutInflater inflater;
    public TextView subscribeButton;
    public LinearLayout textRoot;
    public TextView subscribeText;
    public ImageView closeButton;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Set after the view is added and cleared by removeView. It stops show from adding the view a
     * second time, which would fail because a view can have only one parent.
     */
    public boolean shown = false;
    /**
     * Milliseconds dismiss waits after posting the exit animation before it removes the view.
     */
    public int dismissDelay = 300;
    public View view;
    public Context context;
    /**
     * Only the values 1 and 0 choose a close-time preference key and a subscribe path; any other
     * value does neither.
     */
    public int chatType = 1;
    /**
     * Read only for chatType 0, where it forms the close-time preference key.
     */
    public long targetId = -1;

    public SubscribeDialog(Context context, int chatType, long targetId, LinearLayout container) {
        this.context = context;
        this.chatType = chatType;
        this.targetId = targetId;
        this.container = container;
        // Runs in the constructor so every child view and layoutParams exist before show or
        // dismiss can touch them.
        initView(context);
    }

    // 初始化弹窗视图
    private void initView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are not applied; explicit
        // params are assigned below and passed again to addView.
        view = inflater.inflate(R.layout.im_subscribe_dialog, null);
        subscribeButton = view.findViewById(R.id.subscribe_button);
        textRoot = view.findViewById(R.id.subscribe_text_root);
        subscribeText = view.findViewById(R.id.subscribe_text);
        closeButton = view.findViewById(R.id.subscribe_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 记录关闭时间
                if (chatType == 1) {
                    // The key joins the prefix with the static ChatInfo.mPaid and
                    // ChatInfo.groupId, so the close time is stored per account and group, not per
                    // targetId.
                    com.baidu.message.im.util.prefs.PreferenceUtils2.putLong4(SubscribeDialog.this.context, PreferenceKeys.paSbClickPrefix + ChatInfo.mPaid + ChatInfo.groupId, System.currentTimeMillis());
                } else if (chatType == 0){
                    com.baidu.message.im.util.prefs.PreferenceUtils2.putLong4(SubscribeDialog.this.context, PreferenceKeys.userSbClickPrefix + targetId, System.currentTimeMillis());
                }
            }
        });

        //弹窗文字提示内容可以动态配置
        String bdpbmsg = PreferenceUtils2.getString("bpart_msg");
        // Starting from an empty string lets a missing preference, unparsable JSON and an absent
        // or empty "tips" value all fall through to the resource text; for example {"tips":""}
        // gives "" from optString and so the default.
        String subTips = "";
        if (!TextUtils.isEmpty(bdpbmsg)) {
            try {
                JSONObject object = new JSONObject(bdpbmsg);
                subTips = object.optString("tips");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(subTips)) {
            subTips = context.getString(R.string.im_chat_user_sub_tip);
        }

        subscribeText.setText(subTips);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.gravity = Gravity.TOP;

        //以标题栏高度作为弹窗的纵向偏移
        layoutParams.y = (int) context.getResources().getDimension(R.dimen.im_chat_title_bar);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置订阅按钮点击、显示弹窗
     */
    public void show(final String appId, final long userId, final String uk, final IIsSubscribedListener listener) {
        Context context = this.context;
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // A finishing Activity, or one whose decor view is missing or not visible, gets nothing
        // added, and shown stays unchanged.
        if (activity == null || activity.isFinishing() || activity.getWindow().peekDecorView() == null || activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
            return;
        }

        // The click handler is rebound on every call, even when already shown, so a later show
        // replaces the subscribe behaviour without adding the view again; with a null listener the
        // button is made non-clickable instead.
        if (listener != null) {
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatType == 1) {
                        // For chatType 1 the userId, turned into a string, is sent as the query's
                        // appId.
                        requestSubscribe(SubscribeDialog.this.context, false, String.valueOf(userId), listener);
                    } else if (chatType == 0) {
                        // A one-to-one chat with a non-empty uk queries by uk; otherwise the
                        // subscription goes through SubscribeHelper2 with appId and userId.
                        if (ChatInfo.ChatCategory.C2C == ChatInfo.chatCategory
                                && !TextUtils.isEmpty(uk)) {
                            requestSubscribe(SubscribeDialog.this.context, false, uk, listener);
                        } else {
                            SubscribeHelper2.getInstance(SubscribeDialog.this.context).subscribe(appId, userId, listener);
                        }
                    }
                }
            });
        } else {
            subscribeButton.setClickable(false);
        }

        if (!shown) {
            container.addView(view, layoutParams);
        }
        shown = true;
    }

    /**
     * Builds a single, non-forced query with result notification on and reports only success or
     * failure to the listener as the boolean argument, with 0, null and 0 for the rest; exceptions
     * the listener throws are caught and printed.
     */
    public void requestSubscribe(Context context, boolean fetchall, String appid, final IIsSubscribedListener listener) {
        MessageQuery query = new MessageQuery();
        // Callers in this class always pass false for fetchall, so the query is always single.
        query.single = ! fetchall;
        query.forceRefresh = false;
        query.appId = appid;
        query.notifyResult = true;
        ImManager.getInstance().queryMessages(context, query, 1, new MessageQueryCallback() {
            @Override
            public void onSuccess() {
                try {
                    if (listener != null) {
                        listener.onIsSubscribedResult(0, null, 0, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String reason) {
                try {
                    if (listener != null) {
                        listener.onIsSubscribedResult(0, null, 0, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 播放退出动画后移除view
    public void dismiss() {
        // Posting to the main looper lets dismiss be called from any thread, since both the
        // animation start and the removal run on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.im_dimiss_tip);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(animation);
            }
        });
        // After dismissDelay, 300 ms by default, the view is removed; if hide ran in between,
        // removeView finds shown false and skips the removal.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView();
            }
        }, dismissDelay);
    }

    // 直接移除view
    public void hide() {
        removeView();
    }

    /**
     * shown ends false even if removal threw, so a later show adds the view again.
     */
    private void removeView() {
        if (shown) {
            try {
                if (container != null && view != null) {
                    container.removeView(view);
                }
            } catch (Exception e) {
                Log.e("IMSubscribeDialog", e.getMessage());
            }
        }
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public int getMode() {
        return chatType;
    }
}
