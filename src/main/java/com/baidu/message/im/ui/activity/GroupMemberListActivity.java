/*
 * Lists the members of one group, either read-only or for picking members to remove. Intent extras
 * give the group id and the mode. onCreate reads them, binds views with a mode-specific setup,
 * then starts two independent SDK requests, one for group info and one for members; their
 * callbacks hop to the UI thread before touching views. In delete mode the user's own entry is
 * taken out, and selectedMembers holds the picks, matched by bduid and capped at 64. The confirm
 * button opens a dialog that sends the removal and closes the screen on success.
 */
package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.message.im.adapters.GroupMemberListAdapter;
import com.baidu.message.im.ui.material.dialog.ConfirmDialog;
import com.baidu.sapi2.SapiAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表页
 *
 */

public class GroupMemberListActivity
        extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String KEY_GROUP_CONTACTID = "key_contactid";
    public static final String KEY_GROUP_SHOWTYPE = "key_showtype";
    public static final int SHOW_TYPE_ALL_GROUP_NUMBER = 0;
    public static final int SHOW_TYPE_DEL_GROUP_NUMBER = 1;

    /**
     * Upper bound on selectedMembers; addPerson refuses any pick beyond it.
     */
    public static final int LIMIT_GROUP_OPERATE_NUM = 64;

    /**
     * Group id from the intent, 0 when absent; loadGroupMembers skips its request for values of 0
     * or less.
     */
    public long contactId;

    public Activity hostActivity;

    public TextView titleView;

    public ListView listView;

    public TextView emptyTextView;
    public TextView noOtherView;

    public GroupInfo groupInfo;
    /**
     * Assigned by onGetGroupMember and never null after it runs; in delete mode it no longer
     * contains the current user.
     */
    public List<GroupMember> members;

    public TextView confirmView;

    /**
     * Members picked for removal, kept in pick order; entries are matched by bduid, not by object
     * identity.
     */
    public List<GroupMember> selectedMembers = new ArrayList<>();

    /**
     * Current account uid as a string; delete mode parses it with Long.parseLong.
     */
    public String myUid = "";

    public GroupMemberListAdapter adapter;

    public int showType = SHOW_TYPE_ALL_GROUP_NUMBER;

    public TextView settingBackView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_member_list);
        applyImmersion();

        // Extras are read first because bindViews branches on showType. Loading comes last because
        // its callbacks write to the views and adapter bound here.
        readIntentExtras(getIntent());
        bindViews();
        loadData();
    }

    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        contactId = intent.getLongExtra(KEY_GROUP_CONTACTID, 0);
        // The request callbacks post their work through hostActivity, so it is set here along with
        // the extras.
        hostActivity = this;
        myUid = SapiAccountManager.getInstance().getSession().uid;
        // Any value other than the two SHOW_TYPE constants matches neither branch in bindViews.
        // The confirm button then stays visible, the adapter keeps its default selectability and
        // no item listener is set.
        showType = intent.getIntExtra(KEY_GROUP_SHOWTYPE, SHOW_TYPE_ALL_GROUP_NUMBER);

    }

    private void bindViews() {
        confirmView = (TextView) findViewById(R.id.bd_im_chat_open_main);
        confirmView.setOnClickListener(this);

        emptyTextView = (TextView) findViewById(R.id.bd_im_group_emptytext);

        noOtherView = (TextView) findViewById(R.id.bd_im_group_no_other);

        settingBackView = (TextView) findViewById(R.id.bd_im_chat_group_setting_backLL);
        settingBackView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.bd_im_chat_title);
        listView = (ListView) findViewById(R.id.bd_im_group_member_list);

        adapter = new GroupMemberListAdapter(this);

        // Read-only mode hides the confirm button and listens for row taps. Delete mode instead
        // retitles the page and makes rows selectable.
        if (showType == SHOW_TYPE_ALL_GROUP_NUMBER) {
            confirmView.setVisibility(View.GONE);
            adapter.setSelectable(false);
            listView.setOnItemClickListener(this);
        } else if (showType == SHOW_TYPE_DEL_GROUP_NUMBER) {
            titleView.setText(hostActivity.
                    getString(R.string.im_group_member_list_show_del_title));
            adapter.setSelectable(true);
        }

        listView.setAdapter(adapter);
    }

    private void loadData() {
        // The two requests are started back to back and may complete in any order; each callback
        // updates only its own views.
        loadGroupInfo();
        loadGroupMembers();
    }

    private void loadGroupInfo() {
        ArrayList<String> param = new ArrayList<String>();
        // The group id is sent as a one-element list of strings.
        param.add(contactId + "");
        BIMGroupManager.getGroupInfo(getApplicationContext(),
                param,
                new BIMValueCallBack() {
                    @Override
                    public void onResult(int resultCode, String errorMsg, Object data) {
                        onGetGroupInfo(resultCode, errorMsg, (ArrayList<GroupInfo>) data);
                    }
                });
    }

    private void onGetGroupInfo(int resultCode,
                                String errorMsg, ArrayList<GroupInfo> groupInfos) {
        // A non-zero result code leaves the page unchanged. Only the first returned group is used.
        // In read-only mode the title becomes the label followed by the count, e.g. with 5 members
        // "<title>(5)".
        if (resultCode == 0) {
            if ((groupInfos != null) && (groupInfos.size() > 0)) {
                groupInfo = groupInfos.get(0);
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (showType == SHOW_TYPE_ALL_GROUP_NUMBER) {
                            String titleText = hostActivity.
                                    getString(R.string.im_group_member_list_show_all_title);
                            titleView.setText(titleText
                                    + "(" + groupInfo.getNum() + ")");
                        }
                    }
                });
            } else {
                // A successful call that returns no group swaps the list for the empty-state text.
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void loadGroupMembers() {
        if (contactId > 0) {
            com.baidu.message.im.manager.GroupMemberManager.getInstance()
                    .getGroupMember(getApplicationContext(),
                            contactId + "",
                            null,
                            new BIMValueCallBack() {
                                @Override
                                public void onResult(int resultCode, String errorMsg, Object data) {
                                    onGetGroupMember(resultCode,
                                            errorMsg, (ArrayList<GroupMember>) data);
                                }
                            });
        }

    }

    private void onGetGroupMember(int resultCode, String errorMsg, ArrayList<GroupMember> members) {
        // The runnable reads this field, not the parameter. In delete mode the same list is edited
        // in place before it goes to the adapter. A failed request (null) counts as an empty list.
        this.members = members != null ? members : new ArrayList<GroupMember>();
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showType == SHOW_TYPE_DEL_GROUP_NUMBER) {
                    // Drops the user's own row so they cannot pick themselves. If nobody else is
                    // left, the list is replaced by noOtherView, but the adapter still receives
                    // the empty list.
                    removeMemberById(GroupMemberListActivity.this.members, Long.parseLong(myUid));
                    if (GroupMemberListActivity.this.members.size() == 0) {
                        listView.setVisibility(View.GONE);
                        noOtherView.setVisibility(View.VISIBLE);
                    }
                }

                adapter.setMembers(GroupMemberListActivity.this.members);
            }
        });
    }

    private void removeMemberById(List<GroupMember> members, long bduid) {
        // Null or empty lists and ids of 0 or below are ignored. Only the first member whose bduid
        // matches is removed, e.g. id 42 in [7, 42, 42] leaves [7, 42].
        if ((members == null) || (members.size() <= 0) || (bduid <= 0)) {
            return;
        }
        GroupMember removeUser = null;
        for (GroupMember user : members) {
            if (bduid == user.getBduid()) {
                removeUser = user;
                break;
            }
        }

        if (removeUser != null) {
            members.remove(removeUser);
        }
    }

    /**
     * Removes the selected entry whose bduid equals the given member's. It then refreshes the
     * button count and keeps the button clickable only while something remains picked. A null or
     * unselected member changes nothing.
     */
    public void deletePerson(GroupMember member) {
        if (member == null) {
            return;
        }

        GroupMember removeUser = null;
        for (GroupMember user : selectedMembers) {
            if (user.getBduid() == member.getBduid()) {
                removeUser = user;
                break;
            }
        }

        if (removeUser != null) {
            selectedMembers.remove(removeUser);
            updateConfirmText(selectedMembers.size());
            setConfirmEnabled(selectedMembers.size() > 0);
        }
    }

    /**
     * Linear scan by bduid, so a different object for the same user counts as selected; null is
     * never selected.
     */
    public boolean isPersonSelected(GroupMember member) {

        if (member == null) {
            return false;
        }

        for (GroupMember u : selectedMembers) {
            if (u.getBduid() == member.getBduid()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false with a toast when 64 members are already picked, so the 64th pick succeeds and
     * the 65th fails. A member already picked returns true with no change. Otherwise the member is
     * appended, and the button shows the new count and becomes clickable.
     */
    public boolean addPerson(GroupMember member) {

        if ((selectedMembers != null) && (selectedMembers.size() >= LIMIT_GROUP_OPERATE_NUM)) {
            showCenterToast(getString(R.string.im_group_member_select_too_more_to_delete));
            return false;
        }
        if (selectedMembers != null && !isPersonSelected(member)) {
            selectedMembers.add(member);
            updateConfirmText(selectedMembers.size());
            setConfirmEnabled(true);
        }

        return true;

    }

    private void setConfirmEnabled(boolean enable) {
        confirmView.setClickable(enable);
    }

    /**
     * Appends the count in parentheses only when it is positive: 3 gives "<label>(3)", and 0 gives
     * the bare label.
     */
    private void updateConfirmText(int n) {
        String txt = getResources().getString(R.string.im_user_zhida_ensure);
        if (n > 0) {
            txt += "(" + n + ")";
        }
        confirmView.setText(txt);
    }

    /**
     * Does nothing when nothing is picked; otherwise the dialog message is formatted with the pick
     * count.
     */
    private void confirmDelete() {
        ArrayList<String> bduids = getSelectedUids();
        if ((bduids != null) && (bduids.size() > 0)) {
            String msg = String.format(
                    getResources().getString(R.string.im_cofirm_delete_selecected_member),
                    bduids.size());
            String title = getResources().getString(R.string.im_group_memmber_del_prompt);

            String dt = getResources().getString(R.string.im_group_memmber_del_txt);
            String ct = getResources().getString(R.string.im_user_zhida_cancel);
            final ConfirmDialog confirmDialog = new ConfirmDialog(this, title, msg, dt, ct);
            confirmDialog.show();
            // The first listener only closes the dialog. The second also disables confirmView, so
            // no second request can start while this one runs, and then sends the removal.
            confirmDialog.setButtonListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancelWithAnimation();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.cancelWithAnimation();
                    confirmView.setEnabled(false);
                    deleteSelectedMembers();
                }
            });
        }

    }

    /**
     * Rebuilds the id list from the current picks. When it is empty, a toast is shown instead of
     * sending a request.
     */
    private void deleteSelectedMembers() {
        ArrayList<String> bduids = getSelectedUids();
        if ((bduids != null) && (bduids.size() > 0)) {
            BIMGroupManager.delGroupMember(getApplicationContext(),
                    contactId + "",
                    getSelectedUids(),
                    new BIMValueCallBack() {
                        @Override
                        public void onResult(int resultCode, String errorMsg, Object data) {
                            onDelGroupMember(resultCode,
                                    errorMsg, (ArrayList<String>) data);
                        }
                    });
        } else {
            showCenterToast(getString(R.string.im_group_memmber_del_select_none));
        }

    }

    private void onDelGroupMember(final int resultCode,
                                  String errorMsg, ArrayList<String> strings) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success shows a toast and closes the page. Failure shows an error toast and
                // enables the button again so the user can retry.
                if (resultCode == 0) {
                    showCenterToast(getString(R.string.im_group_memmber_del_success));
                    finish();
                } else {
                    showCenterToast(getString(R.string.im_duzhan_manual_toast));
                    confirmView.setEnabled(true);
                }

            }
        });
    }

    /**
     * Returns a new list on each call, empty when nothing is picked, with each bduid turned into a
     * decimal string in pick order.
     */
    private ArrayList<String> getSelectedUids() {
        ArrayList<String> uids = new ArrayList<>();
        for (GroupMember u : selectedMembers) {
            uids.add(u.getBduid() + "");
        }

        return uids;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bd_im_chat_group_setting_backLL) {
            finish();
        } else if (id == R.id.bd_im_chat_open_main) {
            confirmDelete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps are registered only in read-only mode, and they only show a toast.
        if (showType == SHOW_TYPE_ALL_GROUP_NUMBER) {
            showCenterToast(getString(R.string.im_user_setting_userpage));
        }
    }

}
