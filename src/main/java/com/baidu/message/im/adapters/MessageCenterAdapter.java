/*
 * Lists message center sessions in a RecyclerView. Position 0 is always a function header,
 * positions 1..n show sessions.get(position - 1), and one footer row follows only when footerText
 * is non-empty. setData casts the context to MessageCenterActivity to trigger a network check, so
 * the adapter must be built with that activity. footerHolder keeps the most recently created
 * footer holder.
 */
package com.baidu.message.im.adapters;

import com.baidu.message.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.message.im.holders.MessageCenterFooterHolder;
import com.baidu.message.im.holders.MessageCenterFunctionHolder;
import com.baidu.message.im.holders.MessageCenterTemplateHolder;
import com.baidu.message.im.sort.FirstShowSession;
import com.baidu.message.im.ui.activity.MessageCenterActivity;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter{

    private static final int VIEW_TYPE_FUNCTION = 1;
    private static final int VIEW_TYPE_TEMPLATE = 2;
    private static final int VIEW_TYPE_FOOTVIEW = 3;

    public List<FirstShowSession> sessions;
    public Context context;
    public LayoutInflater inflater;
    public String footerText = "";
    public MessageCenterFooterHolder footerHolder;

    public MessageCenterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * on the next refresh.
     */
    public void setData(List<FirstShowSession> sessions) {
        this.sessions = sessions;

        //每次更新数据后检测网络
        ((MessageCenterActivity)context).checkNetwork();

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){

        // With 3 sessions and footer text set, there are 5 rows: 0 is the function header, 1–3 are
        // sessions and 4 is the footer.
        if (position == 0){
            return VIEW_TYPE_FUNCTION;
        }

        // This early return covers null or empty sessions before sessions.size() is read below; it
        // yields the footer type at position 1.
        if (position == 1){
            if (sessions == null || sessions.size() == 0){
                return VIEW_TYPE_FOOTVIEW;
            }
        }

        if (position >= 1 && position <= sessions.size()){
            return VIEW_TYPE_TEMPLATE;
        }

        return VIEW_TYPE_FOOTVIEW;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FUNCTION) {
            viewHolder = new MessageCenterFunctionHolder(inflater.inflate(R.layout.im_message_center_function, parent, false));
            return viewHolder;
        } else if (viewType == VIEW_TYPE_TEMPLATE) {
            viewHolder = new MessageCenterTemplateHolder(inflater.inflate(R.layout.im_message_center_messagelist, parent, false));
            return viewHolder;
        } else {
            viewHolder = new MessageCenterFooterHolder(inflater.inflate(R.layout.im_message_center_footer, parent, false));
            // Only the latest footer holder created is remembered; earlier ones are replaced.
            footerHolder = (MessageCenterFooterHolder) viewHolder;
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Session rows are offset by one because position 0 is taken by the function header.
        if (holder != null && holder instanceof MessageCenterFunctionHolder){
            ((MessageCenterFunctionHolder)holder).refresh(position);
        } else if (holder != null && holder instanceof MessageCenterTemplateHolder ){
            ((MessageCenterTemplateHolder)holder).bind(position, sessions.get(position - 1));
        } else if (holder != null && holder instanceof MessageCenterFooterHolder){
            ((MessageCenterFooterHolder)holder).setTitleText(footerText);
        }

    }

    @Override
    public int getItemCount() {
        // Without sessions there is only the header, plus the footer when its text is non-empty.
        if (sessions == null) {
            return 1 + (TextUtils.isEmpty(footerText) ? 0 : 1);
        }
        return 1 + sessions.size() + (TextUtils.isEmpty(footerText) ? 0 : 1);
    }
}
