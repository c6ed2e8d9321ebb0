/*
 * Connects callbacks from the group chat message list to the group screen's business object, the
 * list component, the bottom panel manager, the gift manager and several helper delegates. Most
 * user actions change a message's detail bean in place and then refresh the list. Network actions
 * (fetching a replied-to message, sending a flower or a dislike) subscribe to Rx observables and
 * pass each disposable to the business object through addDisposable. The group info bean can be
 * replaced later, but the group id is read from it once, in the constructor. After onDestory the
 * business, fragment, list and bottom-panel references are null, and every method that
 * dereferences them depends on them being set.
 */
package com.lorvidor.elvetor.chatgroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.define.ChatListComponent;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupFuncFragment;
import com.lorvidor.elvetor.chatgroup.log.GroupSendFlowerFailed;
import com.lorvidor.elvetor.chatgroup.lyric.music.MusicPanelFragment;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupDisLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatLikeCommand;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.ChatWelcomeBannerCommand;
import com.lorvidor.elvetor.chatgroup.model.LikeResult;
import com.lorvidor.elvetor.chatgroup.model.LikeSingerEvent;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.ReplyMsg;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdLikeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdWelcomeBannerMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.RedPacketMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.singarena.frag.SingArenaViewManager;
import com.lorvidor.elvetor.chatgroup.view.UserOperationDialog;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatGroupGiftManager;
import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.GroupBottomViewManager;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the collaborators handed over by the group screen and adapts each ChatProxy call to one of
 * them.
 */
class ChatGroupProxy implements ChatProxy{
  /**
   * Used only by flushFlowerCount, to redraw the flower rank and the admin's flower count;
   * onDestory sets it to null.
   */
  private ChatGroupFuncFragment chatGroupFragment ;
  private IChatGroupBusiness chatGroupBusiness;
  private ChatListComponent chatListComponent;
  /**
   * Replaced through updateGroupInfoBean; read for the group id and admin uid in showUserDialog,
   * for sharing, and for the admin check in flushFlowerCount.
   */
  private ChatGroup.GroupInfosBean mGroupInfoBean;
  /**
   * Read once from the constructor's bean and never updated, so red-packet pages, gift logs and
   * lyric logs keep using the first group id even after updateGroupInfoBean.
   */
  private final String mGroupId;
  /**
   * Used only by popReply(ChatGroupMsg, String) to open the REPLY bottom view.
   */
  private GroupBottomViewManager manager;
  /**
   * Created on the first showUserDialog call and reused afterwards; onDestory clears and dismisses
   * it.
   */
  private UserOperationDialog userOperationDialog;
  /**
   * May be null; applyLike does nothing after the login check when it is.
   */
  private ChatGroupGiftManager giftManager;
  public ChatGroupProxy(IChatGroupBusiness chatGroupBusiness,
      ChatListComponent chatListComponent,
      ChatGroup.GroupInfosBean groupInfoBean,
      GroupBottomViewManager manager,
      ChatGroupFuncFragment chatGroupFragment,
      ChatGroupGiftManager giftManager) {

    this.chatGroupBusiness = chatGroupBusiness;
    this.chatListComponent = chatListComponent;
    this.mGroupInfoBean = groupInfoBean;
    // groupInfoBean must be non-null, because its group id is read here.
    this.mGroupId = groupInfoBean.getGroup_id();
    this.manager = manager;
    this.chatGroupFragment =chatGroupFragment;
    this.giftManager = giftManager;
  }

  @Override
  public void updateGroupInfoBean(ChatGroup.GroupInfosBean mGroupInfoBean) {
    // Replaces only the bean; mGroupId keeps the id captured in the constructor.
    this.mGroupInfoBean=mGroupInfoBean;
  }

  @Override
  public BaseMVPActivity getChatActivity() {
    return chatGroupBusiness.getChatGroupActivity();
  }

  @Override
  public ChatListComponent getChatListComponent() {
    return chatListComponent;
  }

  @Override
  public void intentToMyRedPacketList(RedPacketMsg msg) {
    // The page address carries the status bar height converted from px to dp, the app version
    // code, the red envelope id and the group id, and the page is opened with the group-chat login
    // source.
    CampaignActivity.startCampaign(String.format("https://h5.app.example/redbag/?status_bar_height=%d&vapp=%d&red_id=%d&g_id=%s&brand=v82#/home",
        DensityUtils.px2dp(chatGroupBusiness.getChatGroupActivity(), chatGroupBusiness.getChatGroupActivity().getStatusBarHeight()),
        MainApplication.getInstance().getVersionCode(),msg.getRedPacketInfo().getRed_envelope_id(),
        mGroupId), EMConstant.LoginPageSource.group_chat);
  }

  @Override
  public ChatGroupGiftManager getGiftManager() {
    return giftManager;
  }

  @Override
  public IChatGroupBusiness getChatGroupBusiness() {
    return chatGroupBusiness;
  }

  @Override
  public void showOpenRedPacketDialog(int position, RedPacketMsg data) {
    // Hands this proxy and the business object to the red-packet delegate, which builds and shows
    // the dialog for this packet.
    ChatGroupRedPacketDelegate.get().showOpenRedPacketDialog(this, chatGroupBusiness, data);
  }

  @Override
  public void popReply(ChatGroupMsg get, String style) {
    // The reply message and its style go to the REPLY view as its parameter map.
    Map<String, Object> map = new HashMap<>();
    map.put("style", style);
    map.put("chat_message", get);
    this.manager.show(GroupBottomViewManager.ViewType.REPLY, map);
  }

  @Override
  public void popReply(String msgId, String style) {
    // When the fetch fails, onError shows a toast and no reply panel appears.
    ChatManager.get().fetchChatGroupMsgById(msgId)
        .subscribe(new Observer<RealRsp<ReplyMsg>>() {

          @Override
          public void onSubscribe(Disposable d) {
            // The subscription is registered with the business object instead of being kept here.
            addDisposable(d);
          }

          @Override
          public void onNext(RealRsp<ReplyMsg> replyMsgRealRsp) {
            // Passes the fetched message on to the ChatGroupMsg overload, so both entry points
            // open the same REPLY panel.
            popReply(replyMsgRealRsp.data.getMsg_info(),style);
          }

          @Override
          public void onError(Throwable e) {
            ToastUtil.show("网络异常，请稍后重试");
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void onUpdate() {
    // Does the same as refresh(): it redraws the whole list component.
    chatListComponent.refresh();
  }

  @Override
  public void onLogin() {
    // Null-checked because onDestory clears chatGroupBusiness, so a login callback after teardown
    // is ignored.
    if(chatGroupBusiness!=null){
      chatGroupBusiness.onLogin();
    }
  }

  @Override
  public void showLottieAnimator() {
    chatGroupBusiness.showRecentFlowerAnimator();
  }

  @Override
  public void addDisposable(Disposable d) {
    chatGroupBusiness.addDisposable(d);
  }

  @Override
  public void shareVoice(VoiceMsg msg) {
    // Marks the list inactive before the share flow takes over, as showUserDialog and
    // _popLyricPanel also do before covering the list.
    chatListComponent.inactive();
    ChatGroupShareDelegate.get().shareVoice(this.chatGroupBusiness.getChatGroupActivity(),this.mGroupInfoBean,msg);
  }

  @Override
  public void showReplyNav() {

  }

  @Override
  public void hideReplyNav() {

  }

  @Override
  public void applyLike(ChatGroupMsg chat, int[] location, String source) {
    // When no user is logged in, the login flow starts with a tip and empty callbacks, so the gift
    // window does not open after login and the user has to tap again.
    if (!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
      LoginManager2.getInstance().from(EMConstant.LoginPageSource.group_chat.toString()).with(chatGroupBusiness.getChatGroupActivity(), new LoginCallback() {
        @Override
        public void onLoginSuccess() {

        }

        @Override
        public void onLoginCancel() {

        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum type) {

        }
      }).tips("请登录").start();
      return ;
    }
    if(this.giftManager != null) {
      //用户信息
      ChatUserBean bean = new ChatUserBean();
      bean.setUser_icon(chat.getFromAvatar());
      bean.setNick_name(chat.getFromName());
      bean.setUser_id(chat.getFromId());

      this.giftManager.selectUser(bean,chat,null);
      this.giftManager.showGiftsWindow();
      Map<String,Object> map = new HashMap<>();
      map.put("group_id",mGroupId);
      // The caller's source becomes the event label, and the group id is attached.
      EventLogger.getInstance().logEvent("click_gift_entrance_button",source,map);
    }
  }

  @Override
  public void readReply(ChatGroupMsg message) {
    chatGroupBusiness.readReply(message);
  }

  @Override
  public void doLike(@Nonnull ChatGroupMsg chat,String style,int sessionId) {
    // A non-zero isLike means a flower was already sent for this message, so a failure event with
    // code 2 is posted and a toast is shown without a request.
    if( chat.getMsgDetail() != null && chat.getMsgDetail().getIsLike() != 0){

      EventBus2.getInstance().post(new GroupSendFlowerFailed("group_chat",2));
      ToastUtil.show(chatGroupBusiness.getChatGroupActivity().getResources().getString(R.string.sended_flower_toast));
      return;
    }

    // Creates an empty detail bean so the like flag below has somewhere to be stored.
    if (chat.getMsgDetail() == null) {
      MsgDetailResponse.MsgInfosBean msgInfosBean = new MsgDetailResponse.MsgInfosBean();
      chat.setMsgDetail(msgInfosBean);
    }
    // The flag is set and the list refreshed before the request (onError resets it to 0), so a
    // second tap while the request is running is rejected by the check above.
    chat.getMsgDetail().setIsLike(1);
    refresh();

    // A failure to refresh the recent-reply list is only printed, so the flower request is still
    // sent.
    try {
      chatGroupBusiness.notifyRecentReplyList();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Built from the message's target group id, message id, send time and sender id, with a fixed
    // value of 1.
    final ChatGroupLikeModel chatGroupLikeModel = new ChatGroupLikeModel(
        chat.getToId(), chat.getMsg_id(),
        chat.getSend_time(), chat.getFromId(), 1);
    chatGroupLikeModel.setSession_id(sessionId);
    // Only messages with sub type 11 get send_source 1; the send_source value is also the label of
    // the sent_flower and sent_flower_fail events, e.g. "1" for such a message.
    if(chat.getSubType() == 11){
      chatGroupLikeModel.setSend_source(1);
    }
    ChatManager.get().sendLikeMsg(chatGroupLikeModel)
        .subscribe(new Observer<MsgDetailResponse.MsgInfosBean>() {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(MsgDetailResponse.MsgInfosBean msgDetail) {
            // Only the like count is taken from the server; isLike stays at 1 from the optimistic
            // update.
            if (chat.getMsgDetail() != null) {
              chat.getMsgDetail().setLikeNum(msgDetail.getLikeNum());
            }
            String flowerMsg = msgDetail.getFlowerMsg();
            // The server's flower message is shown only when it is not empty.
            if (!TextUtils.isEmpty(flowerMsg)) {
              ToastUtil.show(flowerMsg);
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", chat.getToId());
            map.put("to_uid", chat.getFromId());
            map.put("message_id", chat.getMsg_id());
            EventLogger.getInstance().logEvent("sent_flower",String.valueOf(chatGroupLikeModel.getSend_source()),map);
            try {
              // Posts like=1 for this message id on the default EventBus, while the already-sent
              // failure above goes through EventBus2.
              LikeSingerEvent event = new LikeSingerEvent();
              event.setLike(1);
              event.setMsgId(chat.getMsg_id());
              EventBus.getDefault().post(event);
            }catch (Exception e){
              Log.e("xgroup", "doLike" + (e == null ? "empty" : e.getMessage()));
            }

          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            Log.e("xgroup", "like flower error" + e.getMessage());
            // Undoes the optimistic flag so the flower can be sent again, then redraws the list.
            if (chat.getMsgDetail() != null) {
              chat.getMsgDetail().setIsLike(0);
            }
            refresh();
            HashMap<String, Object> map = new HashMap<>();
            map.put("group_id", chat.getToId());
            map.put("to_uid", chat.getFromId());
            EventLogger.getInstance().logEvent("sent_flower_fail",
                String.valueOf(chatGroupLikeModel.getSend_source()), map);
          }

          @Override
          public void onComplete() {

          }
        });

  }

  @Override
  public void doDisLike(@Nonnull SingArenaInfo chat,String style,int sessionId) {
    // Sender and message ids must parse as longs; if either one does not, the method returns with
    // no request and no toast.
    long from, msgId;
    try {
      from = Long.parseLong(chat.getMsg_info().getFromId());
      msgId = Long.parseLong(chat.getMsg_info().getMsg_id());
    }catch (Exception e){
      return ;
    }
    // Unlike the flower model, this model takes the numeric ids parsed above, plus the group id as
    // given.
    ChatGroupDisLikeModel chatGroupLikeModel = new  ChatGroupDisLikeModel
        (chat.getMsg_info().getToId(), msgId,from);
    chatGroupLikeModel.setSession_id(sessionId);
    ChatManager.get().sendDisLikeMsg(chatGroupLikeModel)
        .subscribe(new Observer<LikeResult>() {
          @Override
          public void onSubscribe(Disposable d) {
            addDisposable(d);
          }

          @Override
          public void onNext(LikeResult likeResult) {
            if (chat == null) {
              return;
            }
            // On success the arena info is marked with 2 and a LikeSingerEvent with like=2 is
            // posted (doLike posts 1); on failure only a toast is shown.
            if (likeResult.isResult()) {
              chat.setIs_like_current_msg(2);
              try {
                LikeSingerEvent event = new LikeSingerEvent();
                event.setLike(2);
                event.setMsgId(chat.getMsg_info().getMsg_id());
                EventBus.getDefault().post(event);
                HashMap<String, Object> map = new HashMap<>();
                map.put("group_id", chat.getMsg_info().getToId());
                map.put("to_uid", chat.getMsg_info().getFromId());
                map.put("message_id", chat.getMsg_info().getMsg_id());
                // Logged with an empty label and the group, target user and message ids.
                EventLogger.getInstance().logEvent("sent_dislike", "", map);
              }catch (Exception e){
                Log.e("xgroup", "doDisLike" + (e == null ? "empty" : e.getMessage()));
              }
            }else{
              ToastUtil.show("不喜欢发送失败～");
            }

          }

          @Override
          public void onError(Throwable e) {
            ToastUtil.show("网络异常，请稍后重试");
          }

          @Override
          public void onComplete() {

          }
        });

  }

  @Override
  public void onBackPressed() {
    if(chatGroupBusiness != null){
      chatGroupBusiness.onBackPressed();
    }

  }

  @Override
  public void onTextSend(String text) {

  }

  @Override
  public void onTextSend(boolean skipTips, String text, final String style) {
    // Passes skipTips and style through unchanged to the business object.
    chatGroupBusiness.onTextSend(skipTips, text, style);
  }

  @Override
  public void onMessageResend(ChatGroupMsg message) {
    chatGroupBusiness.onMessageResend(message);
  }

  @Override
  public void saveTips() {
    chatGroupBusiness.saveTips();
  }

  @Override
  public void showMsgWaringDialog(String jumpUrl) {
    // Hands the business object and the target address to the warning delegate, which shows the
    // dialog.
    ChatGroupWarningDelegate.get().showMsgWaringDialog(chatGroupBusiness,jumpUrl);
  }

  @Override
  public void showUserDialog(String userId) {
    ChatGroup chatGroup;
    try{
      // Stays false unless a user is logged in; only then is the chat room's group asked whether
      // the viewer is an admin (is_group_admin == 1).
      boolean isGroupAdmin = false;
      if(AccountUtils.isLogin(AppManger.getInstance().getApp())) {
        chatGroup = ChatManager.get().getChatRoom(mGroupInfoBean.getGroup_id()).getChatGroup();
        isGroupAdmin = chatGroup.getIs_group_admin() == 1;
      }

      // Both sides are turned into strings before comparing, e.g. admin uid 42 and userId "42"
      // give true.
      boolean isCurrentGroupAdmin = TextUtils.equals(mGroupInfoBean.getGroup_admin().getUid() + "", userId + "");
      if (userOperationDialog == null) {
        userOperationDialog = new UserOperationDialog();
      }

      // A null or empty userId becomes author id 0; a non-numeric id throws here, the catch below
      // handles it, and no dialog is shown.
      long authorId = !TextUtils.isEmpty(userId) ? Long.parseLong(userId) : 0;
      chatListComponent.inactive();
      // The listener callbacks below only log analytics events, with the group id and the target
      // uid.
      userOperationDialog.showDialog(chatGroupBusiness.getChatGroupActivity(), mGroupInfoBean.getGroup_id(),
          authorId, isGroupAdmin, isCurrentGroupAdmin, new UserOperationDialog.IClickListener() {
            @Override
            public void onPersonalPage(View view, long authorUid) {
              Map<String, Object> map = new HashMap<>();
              map.put("group_id", mGroupInfoBean.getGroup_id());
              map.put("author_id", authorUid);
              map.put("source_type", 1);
              EventLogger.getInstance().logEvent("author_page", "group_chat", map);

            }

            @Override
            public void onChatPrivate(View view, long authorUid) {
            }

            @Override
            public void kick(View view, long authorUid) {
              Map<String, Object> map = new HashMap<>();
              map.put("group_id", mGroupInfoBean.getGroup_id());
              map.put("to_uid", authorUid);
              EventLogger.getInstance().logEvent("group_author_card_clk", "remove", map);
            }

            @Override
            public void report(View view, long authorUid) {
              Map<String, Object> map = new HashMap<>();
              map.put("group_id", mGroupInfoBean.getGroup_id());
              map.put("to_uid", authorUid);
              EventLogger.getInstance().logEvent("group_author_card_clk", "report", map);
            }

            @Override
            public void attention(View view, long authorUid, boolean isAttention) {
              // isAttention chooses between the follow and unfollow event names; both send the
              // same parameters.
              if (isAttention) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", mGroupInfoBean.getGroup_id());
                map.put("to_uid", authorUid);
                map.put("source_type", 1);
                EventLogger.getInstance().logEvent("follow", "group_chat", map);
              } else {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", mGroupInfoBean.getGroup_id());
                map.put("to_uid", authorUid);
                map.put("source_type", 1);
                EventLogger.getInstance().logEvent("unfollow", "group_chat", map);
              }

            }
          });
    }catch (Exception e){
      e.printStackTrace();

    }
  }



  @Override
  public void refresh() {
    chatListComponent.refresh();
  }

  @Override
  public void onDestory() {
    // The dialog is cleared before it is dismissed, so it is emptied as well as closed.
    if (userOperationDialog != null) {
      userOperationDialog.clear();
      userOperationDialog.dismiss();
    }
    // giftManager and mGroupInfoBean stay set; only these four references are released.
    chatGroupBusiness = null;
    chatGroupFragment = null;
    chatListComponent = null;
    manager = null;
  }

  @Override
  public void showShare() {
    ChatGroupShareDelegate.get().shareGroup(chatGroupBusiness.getChatGroupActivity(),mGroupInfoBean);
  }

  @Override
  public void popLyricPanel(Music music, boolean b, String style,
      HashMap<String, String> moreParams) {
    // Passes skipLog=false, so the lyric-click event is logged.
    popLyricPanel( music,  b,  style,moreParams,false);
  }


  @Override
  public void popLyricPanel(final Music music, final boolean b, final String style,
      final HashMap<String, String> moreParams,boolean skipLog) {
    // A no-op once onDestory has cleared the business object; the ban check runs before the login
    // check, so a banned user never sees a login prompt.
    if(chatGroupBusiness != null){
      final boolean isBanned = chatGroupBusiness.checkBanned();
      if(isBanned){
        return ;
      }
      if(!AccountUtils.isLogin(AppManger.getInstance().getApp())) {
        LoginManager2.getInstance().from(EMConstant.LoginPageSource.group_chat.toString()).with(chatGroupBusiness.getChatGroupActivity(), new LoginCallback() {
          @Override
          public void onLoginSuccess() {
            // onLogin runs first so the business object picks up the new login, then the panel is
            // reopened through the overload that always logs, even if this call asked to skip
            // logging.
            onLogin();
            popLyricPanel( music,  b,  style,moreParams);

          }

          @Override
          public void onLoginCancel() {

          }

          @Override
          public void onLoginFail(EMConstant.LoginFailEnum type) {

          }
        }).tips("登录后才可选歌词").start();
      }else {
        // Only reached when a user is logged in and not banned.
        _popLyricPanel( music,  b,  style,moreParams,skipLog);
      }
    }
  }

  private void _popLyricPanel(Music music, boolean b, String style,HashMap<String, String> moreParams,boolean skipLog) {
    if(chatListComponent!= null){
      chatListComponent.inactive();
    }
    // Marks the sing arena as recording before the music panel opens.
    SingArenaViewManager.get().onRecording(true);
    chatGroupBusiness.setLyricBgVisibility(View.VISIBLE);
    MusicPanelFragment musicPanelFragment = new MusicPanelFragment();
    musicPanelFragment.setMusicRecordListener(chatGroupBusiness.getChatGroupFragment());
    Bundle bundle = new Bundle();
    // "challenge" gives msg_type 11 and any other style gives 12; style must be non-null, because
    // equals is called on it.
    if (style.equals("challenge")) {
      bundle.putInt("msg_type", 11);
    } else {
      bundle.putInt("msg_type", 12);
    }
    if(music != null) {
      bundle.putSerializable("music", music);
    }
    musicPanelFragment.setArguments(bundle);
    HashMap<String,Object> eventParams = new HashMap<String,Object>();
    eventParams.put("group_id",mGroupId);
    // b=true gives "icon" and b=false gives "function", but any non-null music overrides both with
    // "lyric", e.g. b=true with a song logs "lyric".
    String eventTag = b ? "icon" : "function";
    if(music != null){
      eventTag = "lyric";
    }
    eventParams.put("group_id",mGroupId);
    if (!skipLog)
      EventLogger.getInstance().logEvent("group_find_lyric_clk", eventTag,eventParams);

    // The song-click event is logged only when b is false and music is present; moreParams entries
    // are copied after the defaults, so they can overwrite group_id, item_id or style.
    if(!b) {
      if(music != null){
        try {
          HashMap<String, Object> map = new HashMap<>();
          map.put("group_id", mGroupId);
          map.put("item_id", music.getId() + "");
          map.put("style", "group");
          if (moreParams != null) {
            try {
              for (Map.Entry<String, String> entry : moreParams.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
              }
            }catch (Exception e){
              e.printStackTrace();
            }
          }
          // The label is the style, or "song" when the style is empty.
          EventLogger.getInstance().logEvent("group_find_song_clk", TextUtils.isEmpty(style)? "song" : style,
                  map);
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    }

    // The panel slides in from the bottom into the music container, and the synchronous commit
    // attaches it before the container is shown and the chat view is hidden below.
    chatGroupBusiness.getChatGroupActivity().getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.activity_bottom_in, R.anim.activity_bottom_out)
        .add(R.id.fl_music_panel_container, musicPanelFragment,
           MusicPanelFragment.class.getName())
        .commitNowAllowingStateLoss();
    chatGroupBusiness.setPanelContainerVisibility(View.VISIBLE);
    View chatView = chatGroupBusiness.getChatView();
    if(chatView != null){
      chatView.setVisibility(View.GONE);
    }
  }


  @Override
  public void handleLikeMsg(CmdLikeMsg message) {
    // Looks through the current list for the first message whose id matches the command's message
    // id.
    ChatLikeCommand likeCommand = message.getLikeCommand();
    List<ChatGroupMsg> messages = chatListComponent.dumpMessageList();
    for (ChatGroupMsg chatGroupMsg : messages) {
      if (!TextUtils.equals(likeCommand.getMsgId(), chatGroupMsg.getMsg_id())) {
        continue;
      }
      // If the stored detail's uid equals the logged-in user, the whole detail bean is replaced by
      // the command's bean; otherwise only the id, like users, like count and target uid are
      // copied, and flower totals are refreshed.
      if (chatGroupMsg.getMsgDetail() != null && TextUtils.equals(chatGroupMsg.getMsgDetail().getUid(),
          AccountUtils.getUid(MainApplication.getInstance()))) {
        chatGroupMsg.setMsgDetail(likeCommand.getMsgInfosBean());
      }else{
        MsgDetailResponse.MsgInfosBean msgDetail = chatGroupMsg.getMsgDetail();
        if(msgDetail == null){
          msgDetail = new MsgDetailResponse.MsgInfosBean();
          chatGroupMsg.setMsgDetail(msgDetail);
        }
        msgDetail.setMsgId(likeCommand.getMsgInfosBean().getMsgId());
        msgDetail.setLikeUser(likeCommand.getMsgInfosBean().getLikeUser());
        msgDetail.setLikeNum(likeCommand.getMsgInfosBean().getLikeNum());
        msgDetail.setTUid(likeCommand.getMsgInfosBean().getTUid());
        flushFlowerCount(message, likeCommand, chatGroupMsg);
      }
      // Redraws just this message, and the loop stops at the first match.
      chatListComponent.update(chatGroupMsg);
      break;
    }
    // The banner event is logged even when no message in the list matched.
    HashMap<String, Object> map = new HashMap<>();
    map.put("group_id", mGroupId);
    map.put("from_uid", likeCommand.getMsgInfosBean().getUid());
    map.put("au_message_id", likeCommand.getMsgInfosBean().getMsgId());
    EventLogger.getInstance().logEvent("flower_banner_show", "", map);
    // The received-flower banner is shown only when the command's target uid is the logged-in
    // user; false is passed here, while handleWelcomedMsg passes true.
    if (TextUtils.equals(likeCommand.getTUid(),
        AccountUtils.getUid(MainApplication.getInstance()))) {
      chatGroupBusiness.displayWelcomeLayout(likeCommand.getUser_icon(), likeCommand.getCity(),
          likeCommand.getNick_name(), chatGroupBusiness.getChatGroupActivity().getResources().getString(R.string.receive_flower),false);
    }

  }

  private void flushFlowerCount(CmdLikeMsg message,
      final ChatLikeCommand likeCommand, ChatGroupMsg chatGroupMsg) {
    // Stores the liked user's total flower count, writes the top-three rank into the group found
    // by the message's target id, redraws the rank, and updates the admin flower count when the
    // liked message's sender is the group admin.
    ChatManager.get().setUserFlowerCount(chatGroupMsg.getFromId(), likeCommand.getLikedUserTotalFlowerCount());
    ChatManager.get().getChatRoom(message.getToId()).getChatGroup().getGroup_infos().setFlower_rank_top3(likeCommand.getFlowerRankTop3());
    chatGroupFragment.flushRank(likeCommand.getFlowerRankTop3());
    if (TextUtils.equals(chatGroupMsg.getFromId(),
        "" + mGroupInfoBean.getGroup_admin().getUid())) {
      chatGroupFragment.setAdminFlowerNum(likeCommand.getLikedUserTotalFlowerCount());
    }
  }

  @Override
  public void handleWelcomedMsg(ChatGroupMsg message) {
    try {
      // Any message that is not a CmdWelcomeBannerMsg throws here, the catch below handles it, and
      // nothing is shown.
      CmdWelcomeBannerMsg cmdWelcomeBannerMsg = (CmdWelcomeBannerMsg) message;
      ChatWelcomeBannerCommand welcomeBannerCommand = cmdWelcomeBannerMsg
          .getWelcomeBannerCommand();
      // The numeric target uid is turned into a string so it can be compared with the logged-in
      // uid.
      if (TextUtils.equals(welcomeBannerCommand.getT_uid() + "",
          AccountUtils.getUid(MainApplication.getInstance()))) {

        // Shows the sender's avatar and name with an empty city, a fixed greeting and the flag set
        // to true.
        chatGroupBusiness.displayWelcomeLayout(welcomeBannerCommand.getUser_icon(), "", welcomeBannerCommand.getNick_name(), "欢迎你进群",true);

      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }


}
