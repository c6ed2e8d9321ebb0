/*
 * Renders a timeline row showing when messages were sent, styled to match the adapter's list
 * colour scheme. bindData picks a text appearance from the colour type, adjusts the vertical
 * margins by row position, and fills the text through parseTime, which hands a seconds-precision
 * date to TimeUtil for display formatting.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TimeMsg;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间
 */
@LayoutView(selfView = R.layout.view_item_chat_timeline, otherView = R.layout.view_item_chat_timeline)
@ChatMsgType(mainType = 6)
public class TimeHolder extends ChatViewHolder<TimeMsg> {
    private TextView tvTime;

    public TimeHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView, proxy, viewType);

        tvTime = itemView.findViewById(R.id.tv_time);
    }

    @Override
    protected void activate() {

    }

    @Override
    protected void deactivate() {

    }

    @Override
    protected boolean isSupportReport() {
        return false;
    }

    @Override
    protected void onClick(TimeMsg chat, int position) {
    }

    @Override
    public void bindData(TimeMsg timeMsg, int position) {
        // Colour type 1 selects the deep text style; every other value falls back to the light
        // style.
        if (this.getAdapter().getChatListConfig().getColorType() == 1) {
            tvTime.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_deep);
        } else {
            tvTime.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_light);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTime.getLayoutParams();
        // The first row gets extra top spacing, 16dp instead of 8dp, with 8dp below in both cases,
        // converted to pixels through the application context.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dp2px(MainApplication.getInstance(), 16.0F);
            layoutParams.bottomMargin = DensityUtils.dp2px(MainApplication.getInstance(), 8.0F);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(MainApplication.getInstance(), 8.0F);
            layoutParams.bottomMargin = DensityUtils.dp2px(MainApplication.getInstance(), 8.0F);
        }
        // Reassigning the params makes the view pick up the mutated margins.
        tvTime.setLayoutParams(layoutParams);

        tvTime.setText(parseTime(timeMsg.getSend_time()));
    }

    private String parseTime(long time) {
        TimeUtil timeUtil = new TimeUtil();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Formatting and then parsing back drops the milliseconds, so a send time of 1,234 ms
            // reaches TimeUtil as 1,000 ms; if parsing fails, the formatted string is shown as is.
            return timeUtil.formatTime(sdf2.parse(sdf2.format(new Date(time))));
        } catch (ParseException e) {
            e.printStackTrace();
            return sdf2.format(new Date(time));
        }
    }
}
