/*
 * Renders a welcome tip for a new group member, which the user can tap once to greet them.
 * bindData shows either the tappable tip content or, once the message is marked clicked, the plain
 * body. A tap marks the message, sends a formatted greeting as a chat text through the proxy, and
 * posts a welcome request to the server with the current user id and the group id. The clicked
 * flag lives on the message object, so it survives view recycling.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.util.Log;
import android.view.View;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsWelcomeMsg;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.cloud.Cloud;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 提示消息[欢迎进群]
 */
@LayoutView(selfView = R.layout.chat_group_tips, otherView = R.layout.chat_group_tips)
@ChatMsgType(mainType = 4, subType = -1)
public class TipsWelcomeHolder extends TipsHolder<TipsWelcomeMsg> {
    public TipsWelcomeHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView, proxy, viewType);
    }

    @Override
    public void bindData(final TipsWelcomeMsg chat, int position) {
        if (this.getAdapter().getChatListConfig().getColorType() == 1) {
            tvTips.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_deep);
        } else {
            tvTips.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_light);
        }

        // A clicked message loses its listener and shows the body, so rebinding after a tap never
        // offers the greeting again.
        if (chat.isClicked()) {
            tvTips.setClickable(false);
            tvTips.setText(chat.getBody());
            tvTips.setOnClickListener(null);
        } else {
            tvTips.setClickable(true);
            tvTips.setText(chat.getTipsContent());
            tvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleWelcomeTipsClick(chat);
                }
            });
        }
    }

    private void handleWelcomeTipsClick(TipsWelcomeMsg chat) {
        try {
            // The message is marked clicked before anything that can throw, so a later failure
            // still leaves it in the clicked state.
            chat.setClicked(true);
            tvTips.setText(chat.getBody());

            Log.e("xgroup", "click welcome:" + chat.getMsg_id());

            // The built string is only a default: a value stored under chat_group_welcome_tip_text
            // in the Cloud config takes precedence, and its %s is filled with the message's from
            // name.
            String welcomeTip = new StringBuilder().append("%s，欢迎进群").append(String.valueOf(Character.toChars(Integer.parseInt("1F44F", 16)))).append(String.valueOf(Character.toChars(Integer.parseInt("1F337", 16)))).toString();
            proxy.onTextSend(false, String.format(Cloud.get().getString("chat_group_welcome_tip_text", welcomeTip), chat.getFromName()), "welcome");

            // The message id is sent as the t_uid field and the message's target id as group_id.
            sendWelcome(chat.getMsg_id(), chat.getToId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendWelcome(String uid, String group_id) {
        try {
            JSONObject obj = new JSONObject();

            obj.put("uid", AccountUtils.getUid(MainApplication.getInstance()));
            obj.put("t_uid", uid);
            obj.put("group_id", group_id);

            // The observer only logs the outcome, so a failed request is not retried and does not
            // undo the clicked state.
            ChatManager.get().sendWelcome(obj.toString())
                    .subscribe(new Observer<RealRsp<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RealRsp<Object> rsp) {
                            Log.e("xgroup", "click welcome success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("xgroup", "click welcome failed");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
