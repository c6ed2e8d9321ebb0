/*
 * Shows a chat message that has no dedicated renderer as plain text. The constructor inflates the
 * shared text-message layout and looks up its views, and bindData puts the message body or a fixed
 * placeholder into the content view. Reporting, clicks and activation hooks are all turned off.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.view.LineSpaceExtraCompatTextView;

@LayoutView
public class EmptyHolder extends ChatUserViewHolder<ChatGroupMsg> {

    public EmptyHolder(View itemView, ChatProxy chatProxy, int status) {
        super(itemView, chatProxy, status);
        viewCore.setLayoutResource(R.layout.view_chat_msg_text);
        // Views are looked up only if viewCore still has a parent; otherwise tvContent and bgText
        // stay null, which bindData checks for.
        if (viewCore != null && viewCore.getParent() != null) {
            viewCore.inflate();
            bgText = itemView.findViewById(R.id.bg_text);
            tvContent = itemView.findViewById(R.id.content);
        }
        progress = itemView.findViewById(R.id.progress);
    }

    protected LineSpaceExtraCompatTextView tvContent;
    private View bgText;
    private View progress;
    @Override
    public void bindData(ChatGroupMsg data, int position) {
        super.bindData(data,position);
        if (tvContent!=null){
            if (data!=null&&!TextUtils.isEmpty(data.getBody())){
                tvContent.setText(data.getBody());
            }else {
                // Used when data is null or its body is null or empty.
                tvContent.setText("[这是一条新消息类型，当前版本不支持查看]");
            }
        }
        // Every bind is logged at error level as JSON; a null message serialises as "null".
        Log.e("xgroup","empty msg:"+new Gson().toJson(data));
    }

    @Override
    protected boolean isSupportReport() {
        return false;
    }

    @Override
    protected void onClick(ChatGroupMsg item, int position) {

    }

    @Override
    protected void activate() {

    }

    @Override
    protected void deactivate() {

    }
}
