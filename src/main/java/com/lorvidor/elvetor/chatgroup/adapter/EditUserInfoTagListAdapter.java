/*
 * Feeds EditUserInfoTag groups to EditUserInfoHolder rows and serves as their shared selection
 * listener: after each change it scans all groups and enables the chat input only when every group
 * has at least one selected tag.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.IChatGroupBusiness;
import com.lorvidor.elvetor.chatgroup.model.EditUserInfoTag;

import java.util.List;

public class EditUserInfoTagListAdapter extends RecyclerView.Adapter<EditUserInfoHolder> implements OnTagSelectedListener {

    private List<EditUserInfoTag> data;

    private IChatGroupBusiness chatGroupBusiness;

    /**
     * The list is kept by reference; getData returns that same list, including selections the
     * holders wrote into it.
     */
    public EditUserInfoTagListAdapter(IChatGroupBusiness chatGroupBusiness, List<EditUserInfoTag> data) {
        this.chatGroupBusiness = chatGroupBusiness;
        this.data = data;
    }

    public List<EditUserInfoTag> getData() {
        return data;
    }

    @NonNull
    @Override
    public EditUserInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditUserInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_chat_edit_user_info_tags, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EditUserInfoHolder holder, int position) {
        // The chat group activity serves as the holder's inflation context, and this adapter is
        // passed as the selection callback.
        holder.bindData(chatGroupBusiness.getChatGroupActivity(), data.get(position), this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Disables the input with the option hint at the first group whose selection is null or empty;
     * an empty list reaches the enable branch.
     */
    public void iterateOptionTags() {
        for (EditUserInfoTag tags : data) {
            if (tags.getSelectTags() == null || tags.getSelectTags().isEmpty()) {
                //disable
                chatGroupBusiness.setChatInputViewEnable(false, R.string.chatgroup_edit_user_info_input_option_tags_hint);
                return;
            }
        }
        //enable
        chatGroupBusiness.setChatInputViewEnable(true, R.string.chatgroup_edit_user_info_input_option_tags_hint_enable);
    }

    @Override
    public void onSelectedChanged() {
        iterateOptionTags();
    }
}
