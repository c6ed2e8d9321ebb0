/*
 * Shows the settings of one group chat and opens its sub-screens. onCreate reads the group id from
 * the intent and the signed-in uid from the account session, then binds views and click handlers.
 * onResume calls renewData every time the screen returns: it loads the local nickname, requests
 * group info for the title and name, and loads the member list. Member results fill the grid, and
 * the owner check (a member with role 1 whose bduid equals myUid) sets the adapter's second
 * visibility flag and how many members fit. Clicks rename the group, edit the nickname, list
 * members, clear messages, quit, or toggle do-not-disturb; SDK callbacks post UI changes through
 * runOnUiThread.
 */
package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupManagerImpl;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.message.im.adapters.GroupSettingMemberAdapter;
import com.baidu.message.im.manager.GroupMemberManager;
import com.baidu.message.im.ui.fragment.filter.ChatListener;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.message.im.ui.material.dialog.ConfirmDialog;
import com.baidu.sapi2.SapiAccountManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class GroupSettingActivity extends BaseActivity
implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	public static final String TAG = "GroupSettingActivity";
	
	public long groupId ;
	public TextView titleView ;
	public Activity activity ;

	public GridView memberGrid ;
	public TextView groupNameView ;
	public TextView myNicknameView ;
	public CheckBox disturbCheckBox ;

	public static final int SHOW_TYPE_MEMBERS = 1 ;

	public static final int MAX_SHOWN_MEMBERS = 40 ;

	/**
	 * Recomputed in refreshDisplayedMembers: 40 minus 2 when the current user owns the group,
	 * minus 1 otherwise.
	 */
	public int memberLimit = 40 ;

	public Handler handler  = new ActivityHandler(this);

	/**
	 * Replaced wholesale by each member-list callback and may become null.
	 */
	public List<GroupMember> members = new ArrayList<GroupMember>();
	
	/**
	 * Null until the first successful group-info callback; openGroupRemarkName and
	 * isCurrentUserOwner both return early while it is null.
	 */
	public GroupInfo groupInfo ;

	/**
	 * Compared as text with each member's bduid, and parsed to a long for the nickname lookup.
	 */
	public String myUid = "";

	public String groupNickName ;

	/**
	 * The adapter holds this same list instance, which is cleared and refilled in place before
	 * setData is called again.
	 */
	public List<GroupMember> displayedMembers = new ArrayList<GroupMember>();

	public GroupSettingMemberAdapter memberAdapter ;

	//群组信息列表
	public BIMValueCallBack<ArrayList<GroupInfo>> groupInfoCallback = new BIMValueCallBack<ArrayList<GroupInfo>>() {
		@Override
		public void onResult(int i, String s, ArrayList<GroupInfo> groupInfos) {
			handleResult(i,s,groupInfos);
		}

		public void handleResult(int i, String s, ArrayList<GroupInfo> groupInfos) {
			if (i == 0) {
				// Only one id is requested in renewData, so only the first entry is used.
				if (groupInfos != null && groupInfos.size() > 0) {

					groupInfo = groupInfos.get(0);
					// The SDK callback may run off the main thread, so view updates are posted to
					// the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// getNum supplies the count shown in brackets in the title.
							updateTitle(groupInfo.getNum());
							if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
								groupNameView.setText(groupInfo.getGroupName());
							} else {
								groupNameView.setText(getString(R.string.im_group_no_name));
							}
						}
					});

				}
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCenterToast(getString(R.string.im_group_fetch_server_error));
					}
				});
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_activity_group_setting);
		applyImmersion();
		
		processIntent(getIntent());
		initView();
	}

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so changes made in the rename or nickname screens show on return.
        renewData() ;
    }

    private void processIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		
		// The -1 default keeps loadData from requesting members, since it needs groupId > 0.
		groupId = intent.getLongExtra("key_contactid", -1);
		activity = this;
		myUid = SapiAccountManager.getInstance().getSession().uid ;
	}
	
	private void initView() {
		findViewById(R.id.bd_im_chat_backLL).setVisibility(View.GONE);
		findViewById(R.id.bd_im_chat_open_main).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.bd_im_chat_title);

		memberGrid = (GridView) findViewById(R.id.gridview_member) ;
		groupNameView = (TextView) findViewById(R.id.txt_group_name);
		myNicknameView = (TextView) findViewById(R.id.tv_nickname_msgsetting_group_my) ;
		disturbCheckBox = (CheckBox) findViewById(R.id.cb_disturb) ;

	
		
		findViewById(R.id.bd_im_chat_user_setting_backLL).setOnClickListener(this);
		findViewById(R.id.all_member).setOnClickListener(this);
		findViewById(R.id.clear_msg).setOnClickListener(this);
		findViewById(R.id.quit_group_layout).setOnClickListener(this);
		findViewById(R.id.group_ercode).setOnClickListener(this);
		findViewById(R.id.group_name).setOnClickListener(this) ;
		findViewById(R.id.rl_msg_group_nickname).setOnClickListener(this) ;
		disturbCheckBox.setOnClickListener(this) ;

		memberAdapter = new GroupSettingMemberAdapter(this);
        memberAdapter.setData(displayedMembers);
		// Initial flags; the second stays false until updateAdapterPermissions evaluates
		// ownership.
		memberAdapter.setAddDeleteVisible(true,false);
		memberGrid.setAdapter(memberAdapter) ;
		memberGrid.setOnItemClickListener(this) ;
	}

	private void renewData() {
		// Local lookup keyed by the group id as a string and the numeric account id.
		groupNickName = getGroupNickName(groupId + "",Long.parseLong(myUid)) ;
		if (!TextUtils.isEmpty(groupNickName)) {
			myNicknameView.setText(groupNickName);
		} else {
			myNicknameView.setText(getString(R.string.im_group_no_name));
		}

		ArrayList<String> uids = new ArrayList<String>() ;
		uids.add(groupId+"") ;

		// isCurrentUserOwner needs both this group info and the members from loadData; it returns
		// false while groupInfo is still null.
		BIMGroupManager.getGroupInfo(getApplicationContext(),uids, groupInfoCallback) ;

		loadData() ;
	}

	private void loadData() {
        if (groupId > 0){
            GroupMemberManager.getInstance().getGroupMember(getApplicationContext(), groupId + "", null, new BIMValueCallBack() {
                @Override
                public void onResult(int resultCode, String resultMsg, Object object) {
                    handleResult(resultCode, resultMsg, (ArrayList<GroupMember>) object);
                }

                public void handleResult(int resultCode, String resultMsg, final ArrayList<GroupMember> members) {
                    // A null result is stored too, but then no grid refresh happens.
                    GroupSettingActivity.this.members = members;
                    if (GroupSettingActivity.this.members != null) {
                            // Already on the UI thread inside this runnable, so the helpers' own
                            // runOnUiThread calls run their work immediately, in the order
                            // written.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateAdapterPermissions();
                                    refreshDisplayedMembers(members);
                                    refreshAdapterData();
                                }
                            });
                    }
                }
            });
        }
    }



	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bd_im_chat_user_setting_backLL) {
			finish();

		} else if (id == R.id.all_member) {
			// Type 0 is the all-members entry, unlike SHOW_TYPE_MEMBERS used from the grid item.
			openMemberList(0);

		} else if (id == R.id.clear_msg) {
			confirmClearMessages();

		} else if (id == R.id.quit_group_layout) {
			confirmQuitGroup();

		} else if (id == R.id.group_ercode) {
			showCenterToast(getString(R.string.im_group_setting_qrencode));

		} else if (id == R.id.group_name) {
			openGroupRemarkName() ;

		}else if (id == R.id.rl_msg_group_nickname) {
			openGroupNickName() ;

		}else if (id == R.id.cb_disturb) {
			toggleDisturb() ;

		}
	}

	private void openGroupRemarkName() {
		// Nothing opens until group info has loaded, because the rename screen needs the current
		// name.
		if (groupInfo == null) {
			return ;
		}
		Intent intent = new Intent(this, GroupRemarkNameActivity.class) ;
		intent.putExtra("key_contactid", groupId);
		intent.putExtra("key_group_name", groupInfo.getGroupName()) ;
		startActivity(intent) ;
	} 

	private void openGroupNickName() {
		Intent intent = new Intent(this,GroupNickNameActivity.class) ;
		intent.putExtra("key_contactid", groupId);
		intent.putExtra("key_group_contact_nickname", groupNickName);
		intent.putExtra("key_group_contact_my_uid", Long.parseLong(myUid)) ;
		startActivity(intent) ;
	}

	private void openMemberList(int type) {
		Intent intent = new  Intent(this,GroupMemberListActivity.class) ;
		intent.putExtra("key_contactid", groupId);
		intent.putExtra("key_showtype", type) ;
		startActivity(intent) ;
	}

	private void toggleDisturb() {
		// The checkbox has already switched state when onClick runs, so isChecked is the requested
		// value: checked sends 1, unchecked 0.
		final int disturb = disturbCheckBox.isChecked() ? 1 : 0 ;
		GroupManagerImpl.getInstance(activity).setGroupDisturb(groupId + "", disturb, new BIMValueCallBack() {
			@Override
			public void onResult(int i, String s, Object o) {
				handleResult(i, s, (String) o);
			}

			public void handleResult(final int i, String s, String o) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (i != 0) {
							// On failure the checkbox is flipped back to its previous state, and
							// the stored disturb value is left unchanged.
							disturbCheckBox.toggle();
							showCenterToast(activity.getString(R.string.im_pa_menu_server_error));
						} else if (groupInfo != null) {
							groupInfo.setDisturb(disturb);
						}
					}
				});
			}
		});
	}
	private void confirmClearMessages() {
		String clearMsg = getResources().getString(R.string.im_user_clear_allmsg);
		String prompt = getResources().getString(R.string.im_user_zhida_prompt);
		String sure = getResources().getString(R.string.im_user_zhida_clear);
		String cancel = getResources().getString(R.string.im_user_zhida_cancel);
		final ConfirmDialog dialog= new ConfirmDialog(GroupSettingActivity.this,prompt,clearMsg,sure,cancel);
		dialog.show();
		dialog.setButtonListeners(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.cancelWithAnimation();
			}
		},new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.cancelWithAnimation();
				ChatMsgManager.deleteAllMsgs(GroupSettingActivity.this, 1, groupId);
				// Notifies the chat listener registered under the current key, if one exists,
				// through onLoadFinish.
				ChatListener chatListener = ListenerRegistry.getInstance().getChatListener(ListenerRegistry.getInstance().getCurrentKey());
				if (chatListener != null) {
					chatListener.onLoadFinish();
				}
				String cleared = getResources().getString(R.string.im_user_zhida_msgclr);
				showCenterToast(cleared);
			}
		});
	}
	
	private void confirmQuitGroup() {
		String quitMsg = getResources().getString(R.string.im_group_setting_quit_content);
		String prompt = getResources().getString(R.string.im_user_zhida_prompt);
		String sure = getResources().getString(R.string.im_group_setting_quit_txt);
		String cancel = getResources().getString(R.string.im_user_zhida_cancel);

		final ConfirmDialog dialog = new ConfirmDialog(GroupSettingActivity.this,prompt,quitMsg,sure,cancel) ;
		dialog.show();
		dialog.setButtonListeners(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.cancelWithAnimation();
			}
		},new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dialog.cancelWithAnimation();
				BIMGroupManager.quitGroup(activity ,groupId+"", new BIMValueCallBack() {
					@Override
					public void onResult(int i, String s, Object o) {
						handleResult(i, s, (String) o);
					}

					public void handleResult(int i, String s, String o) {
						if (i == 0) {
							// Only this settings screen closes after a successful quit.
							finish() ;
						} else {
							String failed = activity.getResources().getString(R.string.im_pa_menu_server_error);
							showCenterToast(failed);
						}
					}
				});
			}
		});
	}

	public String getGroupNickName(final String groupId,final long accountId ) {
		String nikeName = BIMGroupManager.getNickName(getApplicationContext(),groupId, accountId);
		return nikeName ;
	}

	private void updateTitle(final int count) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// E.g. a count of 12 gives the base title followed by "(12)".
				String tabTitle = activity.getResources().getString(R.string.im_group_setting_title_base_txt) + "(" + count + ")";
				titleView.setText(tabTitle);
			}
		});
	}

	private boolean isCurrentUserOwner() {
		GroupMember groupOwner = null ;
		if (groupInfo == null) {
			return false ;
		}

		if ( members != null && members.size() > 0) {
			for(GroupMember groupMember : members) {
				// The first member with role 1 is taken as the owner.
				if (groupMember.getRole() == 1) {
					groupOwner = groupMember ;
					break ;
				}
			}

			// The owner's numeric bduid is turned into text to compare with myUid.
			return !TextUtils.isEmpty(myUid) && groupOwner != null && TextUtils.equals(myUid, groupOwner.getBduid() + "");
		}
		return false ;
	}

	private void updateAdapterPermissions() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				memberAdapter.setAddDeleteVisible(true, isCurrentUserOwner());
            }
		});
	}

    private void refreshDisplayedMembers(List<GroupMember> members) {

		displayedMembers.clear();
		memberLimit = MAX_SHOWN_MEMBERS;

		if (members != null && members.size() > 0) {

			// Leave grid cells for the adapter's extra items (one more for the owner)
			if (isCurrentUserOwner()) {
				// E.g. an owner of a 50-member group gets a limit of 38 and sees the first 38; a
				// non-owner of a 10-member group gets 39 and sees all 10.
				memberLimit -= 2;
			} else {
				memberLimit -= 1;
			}

			int max = memberLimit;
			if (members.size() <= memberLimit) {
				max = members.size();
			}

				displayedMembers.addAll(members.subList(0, max));
		}
    }

	private void refreshAdapterData() {

		// activity is null when processIntent returned early on a null intent.
		if (activity == null) {
			return;
		}

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				memberAdapter.setData(displayedMembers);
            }
        });
    }
	private static class ActivityHandler extends Handler {
		/**
		 * A soft reference, so the handler does not keep the activity strongly reachable.
		 */
		public final SoftReference<GroupSettingActivity> activityRef;

		private ActivityHandler(GroupSettingActivity activity) {
			activityRef = new SoftReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Negative ids mark the adapter's extra cells: -2 shows a toast, -1 opens the member list
		// in SHOW_TYPE_MEMBERS mode, and any other id shows the user-page toast.
		if (id == -2) {
			showCenterToast(getString(R.string.im_user_setting_plus));
		}else if (id == -1) {
			openMemberList(SHOW_TYPE_MEMBERS) ;
		} else
			showCenterToast(getString(R.string.im_user_setting_userpage));
	}
}
