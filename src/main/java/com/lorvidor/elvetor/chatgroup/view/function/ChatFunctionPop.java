/*
 * Popup window that shows a ChatFunctionAdapter row above a chat message view. The constructor
 * builds the content once: a horizontal RecyclerView that does not scroll, plus an adapter whose
 * dismiss callback closes this popup. showPop sizes the width from the item count, loads the items
 * and positions the popup centered over the anchor. It then logs an interaction event carrying the
 * message's ids.
 */
package com.lorvidor.elvetor.chatgroup.view.function;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFunctionPop extends PopupWindow {

    private View root;
    private ChatFunctionAdapter adapter;

    public ChatFunctionPop(Context context) {
        super(context);
        root = LayoutInflater.from(context).inflate(R.layout.view_pop_chat_item_function, null, false);
        RecyclerView recyclerView = root.findViewById(R.id.rl_function_view);
        // Scrolling is turned off because showPop makes the popup wide enough for every item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatFunctionAdapter(context, new ChatFunctionAdapter.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The check skips dismiss when the popup is already closed, for example when an
                // animation ends after an outside touch.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is fixed at 80dp here, while the width set here is replaced on every showPop.
        setHeight(DensityUtils.dpToPx(context, 80.0F));
    }

    public void showPop(View parent, ChatGroupMsg msg, List<ChatFunctionData> functions) {
        // Nothing is shown for a null anchor, a null message or an empty list.
        if (parent == null || msg == null) {
            return;
        }
        if (functions == null || functions.isEmpty()) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
        // Width is n × 48dp + 16dp; for example, 3 items give 160dp.
        setWidth(functions.size() * DensityUtils.dpToPx(MainApplication.getInstance(), 48.0F) + DensityUtils.dpToPx(MainApplication.getInstance(), 16.0F));
        adapter.setData(functions);
        // showAsDropDown puts the popup's top at the anchor's bottom. The x offset centers it over
        // the anchor and then moves it 2dp right; at density 1 with a 200px anchor and a 160px
        // popup, that is (200 − 160) / 2 + 2 = 22px. The y offset lifts it by the anchor's height
        // plus its own height less 12dp, so its bottom sits 12dp below the anchor's top.
        showAsDropDown(parent, (parent.getWidth() - getWidth()) / 2 + DensityUtils.dpToPx(MainApplication.getInstance(), 2.0F),
                -(parent.getHeight() + getHeight() - DensityUtils.dpToPx(MainApplication.getInstance(), 12.0F)));
        sendShowLog(msg);
    }

    /**
     * The group id comes from the message's toId and the target user from its fromId.
     */
    private void sendShowLog(ChatGroupMsg msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", msg.getToId());
        map.put("to_uid", msg.getFromId());
        map.put("message_id", msg.getMsg_id());
        map.put("message_type", msg.getLogMessageType());
        EventLogger.getInstance().logEvent("group_message_interaction_clk", "", map);
    }

}
