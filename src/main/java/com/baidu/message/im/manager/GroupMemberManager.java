/*
 * Loads user profiles and uses them to fill in group member names and avatars. queryCurrentUser
 * sends a MessageRequest for the signed-in account's uid. getGroupMember first asks
 * BIMGroupManager for the group's members, then requests profiles for either the caller's uid list
 * or every returned member, and merges the two. Each profile callback is registered with
 * ListenerRegistry, the request runs through HttpHelper.executor, and results arrive through the
 * given callbacks.
 */
package com.baidu.message.im.manager;

import android.content.Context;

import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.message.im.common.ContacterInfo;
import com.baidu.message.im.http.callback.MessageCallback;
import com.baidu.message.im.http.request.MessageRequest;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberManager {

    public static volatile GroupMemberManager instance;

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized GroupMemberManager getInstance() {
        if (instance == null) {
            instance = new GroupMemberManager();
        }

        return instance;
    }

    public void queryCurrentUser(final Context context, MessageCallback messageCallback) {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // With no signed-in session nothing is sent and messageCallback is never called.
        if (sapiAccount != null) {
            ArrayList<String> uids = new ArrayList<String>();
            uids.add(sapiAccount.uid);
            final MessageRequest request = new MessageRequest(context, uids, ListenerRegistry.getInstance().registerIMListener(messageCallback));
            com.baidu.android.imsdk.utils.HttpHelper.executor(context, request, request);
        }
    }


    /**
     * 获取群成员，并用请求到的用户资料补全成员的名称和头像
     */
    public void getGroupMember(final Context context, final String groupId, final ArrayList<String> userIds, final BIMValueCallBack<ArrayList<GroupMember>> valueCallBack) {
        BIMGroupManager.getGroupMember(context, groupId, userIds, new BIMValueCallBack() {
            @Override
            public void onResult(int resultCode, String resultInfo, Object data) {
                onMembersLoaded(resultCode, resultInfo, (ArrayList<GroupMember>) data);
            }

            public void onMembersLoaded(final int resultCode, final String resultInfo, final ArrayList<GroupMember> members) {
                final ArrayList<String> uids = new ArrayList<String>();
                // A non-null userIds list takes priority. Otherwise uids come from the loaded
                // members, and only when the member query returned code 0.
                if (userIds != null) {
                    uids.addAll(userIds);
                } else {
                    if (resultCode == 0 && members != null) {
                        int len = members.size();
                        if (len > 0) {
                            for (GroupMember member : members) {
                                // Each member's numeric bduid is turned into a string so it can be
                                // compared with the ContacterInfo ids below.
                                uids.add(member.getBduid() + "");
                            }
                        }
                    }
                }

                if (uids.size() > 0) {
                    MessageRequest request = new MessageRequest(context, uids, ListenerRegistry.getInstance().registerIMListener(new MessageCallback() {
                        @Override
                        public void onUsersLoaded(int userResultCode, String userResultInfo, List<ContacterInfo> userList) {
                            ArrayList<GroupMember> list = new ArrayList<GroupMember>();
                            // Profiles are merged only for code 200. Otherwise list ends up
                            // holding just the original members, with names unchanged.
                            if (userResultCode == 200 && userList != null) {
                                for (ContacterInfo info : userList) {
                                    boolean newData = true;
                                    if (members != null) {
                                        for (GroupMember member : members) {
                                            // A matching profile updates that member's name and
                                            // portrait in place. A profile with no match becomes a
                                            // new GroupMember with zero in the other numeric
                                            // fields; e.g. a requested uid "42" that is not among
                                            // the members is added with bduid 42.
                                            if (info.getId().equals(member.getBduid() + "")) {
                                                member.setName(info.getDisplayName());
                                                member.setPortrait(info.getAvatar());
                                                newData = false;
                                                break;
                                            }
                                        }
                                    }

                                    if (newData) {
                                        list.add(new GroupMember(groupId, 0L, info.getDisplayName(), Long.parseLong(info.getId()), 0, 0L));
                                    }
                                }

                            }

                            // New members come first, then every original member, so when userIds
                            // is given the result may include users outside the loaded member
                            // list.
                            if (members != null) {
                                list.addAll(members);
                            }
                            // 回调沿用获取群成员时的结果码和信息
                            valueCallBack.onResult(resultCode, resultInfo, list);
                        }
                    }));
                    com.baidu.android.imsdk.utils.HttpHelper.executor(context, request, request);
                } else {
                    // When there are no uids to look up, the member query's result is passed
                    // through unchanged.
                    valueCallBack.onResult(resultCode, resultInfo, members);
                }
            }
        });
    }

}
