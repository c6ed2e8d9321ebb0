/*
 * Shows group members as tiles, optionally followed by an "add" tile and then a "delete" tile at
 * the end. The two flags are stored as 0 or 1 so they can be added straight into the item count
 * and position arithmetic. getItemId marks the add tile with -2 and the delete tile with -1, which
 * lets click handlers tell them apart from member positions. Member tiles show the fallback name,
 * the portrait, and a manager badge for members whose role is 2.
 */
package com.baidu.message.im.adapters;

import com.baidu.message.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.group.GroupMember;
import com.makeramen.roundedimageview.RoundedImageView;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingMemberAdapter extends BaseAdapter{
    public Context context = null;
    /**
     * Each flag is 0 or 1, never a boolean, because getCount and the tile checks add and subtract
     * them directly.
     */
    public int showAdd = 0;
    public int showDelete = 0;
    public List<GroupMember> members = new ArrayList<GroupMember>();

    public GroupSettingMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list just empties the adapter; otherwise the elements are copied into the adapter's
     * own list.
     */
    public void setData(List<GroupMember> members) {
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
        this.notifyDataSetChanged();
    }

    public void setAddDeleteVisible(boolean showAdd, boolean showDelete) {
        this.showAdd = showAdd ? 1 : 0;
        this.showDelete = showDelete ? 1 : 0;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if(members == null){
            return 0;
        }
        // Example: 5 members with both tiles gives 7 rows; positions 0–4 are members, 5 is add and
        // 6 is delete.
        return members.size() + showAdd + showDelete;
    }

    @Override
    public Object getItem(int position) {
        // Only member positions are valid here; the extra tile positions lie past the end of the
        // list.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getCount() - showAdd - showDelete equals members.size(), the first slot after the
        // members. With 5 members and both tiles: position 5 gives -2 and position 6 (count-1)
        // gives -1. With only delete shown, position 5 is last and gives -1.
        if (showAdd == 1 && position == getCount() - showAdd - showDelete) {
            return -2;
        } else if (position == getCount() - 1 && showDelete == 1) {
            return -1;
        } else {
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_group_setting_member_item, parent, false);
            holder = new GroupMemberHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.site_icon);
            holder.title = (TextView) convertView.findViewById(R.id.site_title);
            holder.managerBadge = (ImageView) convertView.findViewById(R.id.img_group_manager);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberHolder) convertView.getTag();
        }
        // The badge is hidden first because a recycled view may still show it from an earlier
        // admin tile.
        holder.managerBadge.setVisibility(View.GONE);
        // The same arithmetic as getItemId: the add tile sits right after the members, and
        // getCount() - showDelete is the last position when the delete tile is shown.
        if (showAdd == 1 && position == getCount() - showAdd - showDelete) {
            holder.avatar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.im_chat_message_group_add));
            // INVISIBLE rather than GONE keeps the title's space, so action tiles line up with
            // member tiles.
            holder.title.setVisibility(View.INVISIBLE);
        } else if (showDelete == 1 && position == getCount() - showDelete) {
            holder.avatar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.im_chat_message_group_delete));
            holder.title.setVisibility(View.INVISIBLE);
        } else {
            // The title is made visible again because this view may have been an add or delete
            // tile before.
            holder.title.setVisibility(View.VISIBLE);
            GroupMember person = members.get(position);
            String title;
            if (!TextUtils.isEmpty(person.getNickName())) {
                title = person.getNickName();
            } else if (!TextUtils.isEmpty(person.getName())) {
                title = person.getName();
            } else {
                // Without a nickname or name, at most the first four characters of bduid are shown, e.g.
                // 123456789 gives "1234".
                title = ("" + person.getBduid()).substring(0, Math.min(4, ("" + person.getBduid()).length()));
            }
            holder.title.setText(title);
            holder.managerBadge.setVisibility(isAdmin(person) ? View.VISIBLE : View.GONE);
            bindPortrait(person, holder);
        }
        // Text colour and badge drawable are applied on every bind, for action tiles as well as
        // member tiles.
        holder.title.setTextColor(context.getResources().getColor(R.color.im_smart_evaluation_bg));
        holder.managerBadge.setImageDrawable(context.getResources().getDrawable(R.drawable.im_chat_group_manager));

        return convertView;
    }

    /**
     * Does nothing when either argument is null; otherwise it initialises the image cache and
     * loads the portrait URL into the avatar.
     */
    public void bindPortrait(GroupMember msg, GroupMemberHolder holder){
        if(msg == null || holder == null) {
            return;
        }

        String portrait = msg.getPortrait();
        ImageCacheInit.init(context);
        ImageLoader.getInstance().displayImage(portrait, holder.avatar, ImageCacheInit.displayOptions);
    }

    private static class GroupMemberHolder{
        public RoundedImageView avatar;
        public TextView title;
        public ImageView managerBadge;
    }

    /**
     * Only a role value of 2 shows the manager badge; a null member shows none.
     */
    private boolean isAdmin(GroupMember member) {
        if (member == null) {
            return false;
        }
        return member.getRole() == 2;
    }
}
