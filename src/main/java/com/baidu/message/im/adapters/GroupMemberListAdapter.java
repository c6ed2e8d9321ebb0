/*
 * Shows group members as list rows with an avatar, a display name, an owner badge and, when
 * selectable, a checkbox. The rows hold no selection state of their own. Each bind asks the owning
 * activity whether a member is selected. A row click reports the change back through addPerson or
 * deletePerson. The name falls back from nickname to name to the start of the bduid. The
 * selectable flag is read on each bind, so the list must be refreshed after setSelectable for a
 * change to show.
 */
package com.baidu.message.im.adapters;

import com.baidu.message.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.message.im.ui.activity.GroupMemberListActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {
    public GroupMemberListActivity activity;
    public List<GroupMember> members;
    /**
     * Defaults to true, so rows show checkboxes until setSelectable(false) is called;
     * setSelectable does not call notifyDataSetChanged itself.
     */
    public boolean selectable = true;

    public GroupMemberListAdapter(GroupMemberListActivity activity) {
        this.activity = activity;
        this.members = new ArrayList<GroupMember>();
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * show only after another setMembers call; the argument must be non-null.
     */
    public void setMembers(List<GroupMember> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so ids are not stable when the member list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupMemberListHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.im_show_group_member_item, parent, false);
            holder = new GroupMemberListHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.site_icon);
            holder.title = (TextView) convertView.findViewById(R.id.site_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            // This first visibility is overwritten on every bind below; it only covers the freshly
            // inflated view.
            holder.checkBox.setVisibility(isSelectable() ? View.VISIBLE : View.GONE);
            holder.managerBadge = (ImageView) convertView.findViewById(R.id.img_group_manager);

            // Background, text colour and checkbox background are set only when a view is
            // inflated, because recycled views keep them.
            convertView.setBackground(activity.getResources().getDrawable(R.drawable.im_user_setting_list_item_bg));
            holder.title.setTextColor(activity.getResources().getColor(R.color.im_poster_tip_color));
            holder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.im_chat_selectbox_bg));

            // The click listener reads the holder back from this tag, so the tag must be set
            // before any click can happen.
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberListHolder) convertView.getTag();
        }

        GroupMember member = (GroupMember) getItem(position);
        holder.managerBadge.setVisibility(isOwner(member) ? View.VISIBLE : View.GONE);

        final GroupMember person = members.get(position);
        if (isSelectable()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(activity.isPersonSelected(person));

            // The listener is set again on every bind so that it captures the row's current
            // position instead of the one from the view's last use.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupMemberListHolder temp = (GroupMemberListHolder) v.getTag();
                    // The box is toggled first and then checked: if the activity's addPerson
                    // returns false the box is toggled back, so the checkbox always ends up
                    // matching what the activity accepted; an uncheck always calls deletePerson.
                    temp.checkBox.toggle();
                    if (temp.checkBox.isChecked()) {
                        if (!activity.addPerson(members.get(position))) {
                            temp.checkBox.toggle();
                        }
                    } else {
                        activity.deletePerson(members.get(position));
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        String name = person.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = person.getName();
        }
        // Last fallback: the bduid is turned into text and cut to at most four characters, e.g.
        // 987654321 shows "9876" and 12 shows "12".
        if (TextUtils.isEmpty(name)) {
            String bduid = "" + person.getBduid();
            name = bduid.substring(0, Math.min(4, bduid.length()));
        }
        holder.title.setText(name);

        // The image cache is initialised with the activity on every bind before the shared
        // ImageLoader loads the portrait into the avatar.
        ImageCacheInit.init(activity);
        ImageLoader.getInstance().displayImage(person.getPortrait(), holder.avatar, ImageCacheInit.displayOptions);
        return convertView;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private static class GroupMemberListHolder {
        public RoundedImageView avatar;
        public TextView title;
        public ImageView managerBadge;
        public CheckBox checkBox;
    }

    /**
     * A member whose role equals 1 gets the badge; a null member gets none.
     */
    private boolean isOwner(GroupMember member) {
        if (member == null) {
            return false;
        }
        return member.getRole() == 1;
    }
}
