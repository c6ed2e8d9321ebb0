/*
 * Backs a chat message list in a RecyclerView and drives voice playback for it. Messages live in
 * one LinkedList that is mutated in place and that getData and getItemList hand out directly. The
 * add, recall, update and insert calls keep that list in step with the rows, and the append path
 * also inserts time separators. A tap or auto-play goes from playVoice or scroll through onClick
 * into play, which starts the shared AudioPlayer. Its callbacks update the message's remaining
 * duration and clear playingMsg, so only one message plays at a time. Long presses open a report
 * popup, and a function icon opens an action popup.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.define.ChatListConfig;
import com.lorvidor.elvetor.chatgroup.fragment.ChatGroupVoiceEvent;
import com.lorvidor.elvetor.chatgroup.log.GroupAudioMessageRetrive;
import com.lorvidor.elvetor.chatgroup.log.GroupAudioPlay;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MsgMaker;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.NoticeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TimeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.PopActionWindow;
import com.lorvidor.elvetor.chatgroup.view.function.ChatFunctionPop;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.chocliz.view.MiddleSmoothScroller;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

  /**
   * Single source of truth for rows: positions passed to notify calls and holders are indexes into
   * this list, so any outside mutation through getData or getItemList must be followed by a notify
   * call.
   */
  private LinkedList<ChatGroupMsg> mData = new LinkedList<>();
  private HashSet<Long> mUniqueStableIds = new HashSet<>();
  private ChatProxy session;
  private OnSendListener onSendListener;
  private MiddleSmoothScroller middleSmoothScroller;

  /**
   * The message whose audio is currently playing, or null; identity is checked with equals, and
   * changing it through setPlayingMsg also clears playingMsgAnimated.
   */
  private ChatGroupMsg playingMsg = null;
  private ChatListConfig chatListConfig = new ChatListConfig();

  private boolean playingMsgAnimated = false;
  /**
   * Set by the player's error callback; while true, the completion callback does nothing until a
   * caller clears it with setVoiceError(false).
   */
  private boolean voiceError = false;


  public interface OnSendListener {
    void resend(ChatGroupMsg msg);
  }

  private PopActionWindow reportPopWindow;
  private ChatFunctionPop chatFunctionPop;

  /**
   * When true, playVoice scrolls the target row toward the middle of the list before playing; a
   * user fling turns it off in the constructor's scroll listener.
   */
  private boolean autoPlayWithScroll;

  public boolean isAutoPlayWithScroll() {
    return autoPlayWithScroll;
  }

  private RecyclerView recyclerView;
  private Disposable disposable;

  /**
   * The view's context is cast to Activity for the report popup, so the RecyclerView must be
   * hosted directly in an Activity context or construction throws ClassCastException.
   */
  public ChatAdapter(RecyclerView view) {
    this.recyclerView = view;
    reportPopWindow = new PopActionWindow((Activity) recyclerView.getContext());
    chatFunctionPop = new ChatFunctionPop(view.getContext());

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A list settling without our own smooth scroller running means the user flung it, so
        // auto-play stops chasing the playing row; our own scroll is excluded so it does not
        // switch itself off.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING
                && (middleSmoothScroller == null || !middleSmoothScroller.isRunning())) {
          setAutoPlayWithScroll(false);
        }
      }
    });
  }

  private String source;

  /**
   * The value "PrivateChat" makes onClick and the completion callback log private-chat events; any
   * other value, including null, takes the group-chat logging path.
   */
  public ChatAdapter setSource(String source) {
    this.source = source;
    return this;
  }
  public String getSource(){
        return source;
  }

  /**
   * After this the report popup is gone for good, and report() then returns without showing
   * anything.
   */
  public void dismissReport() {
    dismissReportDialog();
    reportPopWindow = null;
  }

  public void dismissReportDialog() {
    if (reportPopWindow != null && reportPopWindow.isShowing()) {
      reportPopWindow.dismiss();
    }
  }
  public Disposable getDisposable(){
    return disposable;
  }
  public ChatAdapter setDisposable(Disposable disposable) {
    this.disposable = disposable;
    return this;
  }
  /**
   * Posts a ChatGroupVoiceEvent on every call, even with no subscription held, and disposes the
   * stored subscription only if it is still live.
   */
  public void dispose(){
    EventBus.getDefault().post(new ChatGroupVoiceEvent());
    if (disposable != null) {
      if(!disposable.isDisposed()) {
      disposable.dispose();
      disposable = null;
      }
    }
  }

  /**
   * Handles only the first message whose sender id matches uid. The break after removing is
   * required, because continuing the for-each after mData.remove would throw
   * ConcurrentModificationException. Messages sent by the current user stay in the list and are
   * only marked canceled.
   */
  public void recall(long uid) {
    if(mData.isEmpty()){
      return;
    }
    for (ChatGroupMsg chatGroupMsg : mData) {
      if (TextUtils.equals(chatGroupMsg.getFromId(), ""+uid ) ) {
        chatGroupMsg.setCanceled(true);
        if (!chatGroupMsg.isSelf()) {
          mData.remove(chatGroupMsg);
        }
        // Content types 3 and 1 post a GroupAudioMessageRetrive carrying the message's target id.
        if(chatGroupMsg.getContent_type() == 3 || chatGroupMsg.getContent_type() == 1){
          EventBus2.getInstance().post(new GroupAudioMessageRetrive(chatGroupMsg.getToId()));
        }
        break;
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Matches are collected first and removed in one removeAll, so the list is never modified while
   * it is iterated. Unlike recall, own messages are removed too. The cost is ids times list size,
   * and the list is refreshed only if something matched.
   */
  public void recallMsgs(List<String> ids) {
    if(mData.isEmpty()){
      return;
    }
    List<ChatGroupMsg> temp = new ArrayList<>();
    for (String messageId:ids){
      for (ChatGroupMsg chatGroupMsg : mData) {
        if (TextUtils.equals(chatGroupMsg.getMsg_id(), messageId) && !temp.contains(chatGroupMsg) ) {
          chatGroupMsg.setCanceled(true);
          temp.add(chatGroupMsg);
        }
      }
    }
    if(!temp.isEmpty()){
      mData.removeAll(temp);
      notifyDataSetChanged();

    }
  }
  /**
   * Plays the first message of content type 3 after position. For example, at position 4 in a list
   * of 5 it returns at once, and at position 2 with voice rows at 3 and 6 it plays row 3 only.
   */
  public void tryPlayNext(int position){
    if(position + 1 >= mData.size()){
      return;
    }
    for (int i = position + 1; i < mData.size(); i++) {
      ChatGroupMsg nextItem = mData.get(i);
      if(nextItem.getContent_type() ==3){
        playVoice(nextItem, recyclerView);
        break;
      }
    }


  }

  public void stopVoice() {
    // When the playing message is no longer in the list, playback still stops and playingMsg is
    // cleared, but no row is refreshed. The row is refreshed before the reference is cleared.
    if (playingMsg == null) {
      return;
    }

    AudioPlayer.getInstance().stop();
    int playingIndex = mData.indexOf(playingMsg);
    if (playingIndex >= 0) {
      notifyItemChanged(playingIndex);
    }
    setPlayingMsg(null);
  }

  /**
   * Any current playback is stopped before the lookup, so calling this with a message that is not
   * in the list still stops the player without starting anything.
   */
  public void playVoice(ChatGroupMsg chatGroupMsg, RecyclerView list){
    stopVoice();
    int index = mData.indexOf(chatGroupMsg);
    if (index >= 0) {
      if (autoPlayWithScroll) {
        playWithScroll(chatGroupMsg, list, index);
      } else {
        playWithoutScroll(chatGroupMsg, list, index);
      }
    }
  }

  /**
   * Unlike playVoice, always scrolls to the message regardless of autoPlayWithScroll, then plays
   * it.
   */
  public void scroll(ChatGroupMsg chatGroupMsg, RecyclerView list){
    stopVoice();
    int index = mData.indexOf(chatGroupMsg);
    if (index >= 0) {
      playWithScroll(chatGroupMsg, list, index);
    }
  }

  private void playWithoutScroll(ChatGroupMsg chatGroupMsg, RecyclerView list, int index) {
    onClick(chatGroupMsg, index, true);
  }

  /**
   * A null message or list returns before anything plays. The list must have a layout manager,
   * since the smooth scroll is started on it directly.
   */
  private void playWithScroll(ChatGroupMsg chatGroupMsg, RecyclerView list, int index) {
    if (chatGroupMsg == null || list == null) {
      return;
    }

    EventLogger.getInstance().log("reposition_to_playing_audio", "", new HashMap<>());
    // The scroller is kept in a field so the constructor's scroll listener can tell this
    // programmatic scroll apart from a user fling.
    middleSmoothScroller = new MiddleSmoothScroller(list.getContext()) {
      @Override
      protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel shrink as density grows: at 480 dpi this is about 0.21 ms per
        // pixel, so a 1,000 px scroll takes roughly 210 ms.
        return 100f / displayMetrics.densityDpi;
      }
    };
    middleSmoothScroller.setTargetPosition(index);
    list.getLayoutManager().startSmoothScroll(middleSmoothScroller);
    onClick(chatGroupMsg, index, true);

  }

  @Override
  public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    // When the holder factory knows no holder for the view type, an EmptyHolder with the
    // sender-side or receiver-side layout stands in, so unknown message types still get a row.
    ChatViewHolder holder = HolderManager.getInstance().newHolder(viewGroup, viewType, session);
    if (holder == null) {
      if (HolderManager.getInstance().isSelf(viewType)) {
        holder = new EmptyHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_item_chat_group_msg_self, viewGroup, false),
                session, viewType);
      } else {
        holder = new EmptyHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_item_chat_group_msg, viewGroup, false), session, viewType);
      }
    }

    if (holder != null) {
      // Holders call back into the adapter, for example onClick, report and handleFunctionClick,
      // so each one needs this reference.
      holder.setChatAdapter(this);
    }

    return holder;
  }


  @Override
  public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
    try {
      // getItem returns null for an out-of-range position. Any exception from binding is printed
      // and swallowed, which leaves the row showing whatever it was last bound to.
      holder.bindData(getItem(position), position);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true on every path. A canceled voice message only shows a toast. Otherwise a popup is
   * shown only when the holder supports reporting and the sender is not the current user, and only
   * for content types 3 and 1; the popup's anchor and report codes depend on whether the message
   * is an image, a notice or other content.
   */
  public boolean report(int position, ChatViewHolder viewHolder) {
    if (mData.get(position).getContent_type() == 3 && mData.get(position).isCanceled()) {
      ToastUtil.show("语音不可播放");
      return true;
    }
    if (viewHolder.isSupportReport() && !TextUtils.equals(AccountUtils
            .getUserId(MainApplication.getInstance()), mData.get(position).getFromId())) {

      // Playback is stopped before the popup opens, so a report never overlays a playing voice
      // row.
      stopVoice();
      if (reportPopWindow == null) {
        return true;
      }
      if (mData.get(position).getContent_type() == 3) {
        reportPopWindow.setReportItem(mData.get(position).getFromId(), 1, 3);
        reportPopWindow.showWindow(viewHolder.itemView.findViewById(R.id.voice_view));
      } else if (mData.get(position).getContent_type() == 1) {
        if(mData.get(position) instanceof ImageMsg){
          HashMap<String, Object> param = new HashMap<>();
          param.put("group_id", mData.get(position).getToId());
          param.put("message_id", mData.get(position).getMsg_id());
          param.put("to_uid", mData.get(position).getFromId());
          reportPopWindow.setReportItem(mData.get(position).getMsg_id(), 5, 25,param);
          reportPopWindow.showWindow(viewHolder.itemView.findViewById(R.id.rl_con));
        }else if(mData.get(position) instanceof NoticeMsg){
          reportPopWindow.setReportItem(mData.get(position).getMsg_id(), 5, 14);
          reportPopWindow.showWindow(viewHolder.itemView.findViewById(R.id.rl_notice));
        }else {
          reportPopWindow.setReportItem(mData.get(position).getMsg_id(), 5, 4);
          reportPopWindow.showWindow(viewHolder.itemView.findViewById(R.id.rl_con));
        }

      }
    }
    return true;
  }

  public ChatGroupMsg getItem(int position) {
    if (position >= 0 && position < mData.size()) {
      return mData.get(position);
    }
    return null;
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  @Override
  public int getItemViewType(int position) {
    ChatGroupMsg chat = getItem(position);
    // The view type combines the message type with whether it was sent by the current user, and
    // onCreateViewHolder decodes the same pair back through HolderManager.
    return HolderManager.getInstance().buildViewType(chat.getType(),mData.get(position).isSelf());
  }

  /**
   * Replaces the contents without removing duplicates or inserting time separators.
   */
  public void resetData(List<ChatGroupMsg> items) {
    mData.clear();
    mData.addAll(items);
    notifyDataSetChanged();
  }

  public LinkedList<ChatGroupMsg> getItemList() {
    return mData;
  }

  /**
   * Appends one message, skipping it when it has a non-empty id and equals an entry already
   * present. A time separator is considered only once the list holds at least two items, and never
   * right after a time or tips message. The public addItems calls this only from its append
   * branch, so header is false there.
   */
  private void addItems(ChatGroupMsg chat, boolean header) {

    if (!TextUtils.isEmpty(chat.getMsg_id()) && mData.contains(chat)) {
      return;
    }
    //  插入时间 messageList
    if (mData.size() > 1) {
      ChatGroupMsg last = mData.getLast();
      if (!(last instanceof TimeMsg) && !(last instanceof TipsMsg)) {
        // With last sent at 1,000,000 ms and the new one at 1,700,000 ms, the gap of 700,000
        // exceeds 600,000, so a separator stamped with the new message's time goes in just before
        // it.
        TimeMsg timeLine = insertTimeLine(last.getSend_time(), chat.getSend_time());
        if (timeLine != null) {
          if (header) {
            mData.add(0, timeLine);
          } else {
            mData.add(timeLine);
          }
        }
      }
    }
    if (header) {
      mData.add(0, chat);
    } else {
      mData.add(chat);
    }
  }

  /**
   * Messages with no id are always accepted. Others are dropped when an equal entry is already
   * present. Null entries are skipped.
   */
  public void addItems(List<ChatGroupMsg> items, boolean header) {
    List<ChatGroupMsg> adds = new ArrayList<>();
    for(ChatGroupMsg chatGroupMsg: items){
      if(chatGroupMsg == null){
        continue;
      }
      if (TextUtils.isEmpty(chatGroupMsg.getMsg_id())) {
        adds.add(chatGroupMsg);
      } else if (!mData.contains(chatGroupMsg)) {
        adds.add(chatGroupMsg);
      }
    }
    if (adds.isEmpty()) {
      return;
    }
    // Prepending inserts the batch in its given order with no time separators and no check for
    // repeats within the batch, then announces it as a range insert at the top.
    if (header) {
      mData.addAll(0, adds);
      notifyItemRangeInserted(0, adds.size());
    } else {
      // In the append branch, each message goes through the single-item add, so separators are
      // inserted and a repeat within the batch is caught there; the changing row count forces a
      // full refresh.
      for (ChatGroupMsg chat : adds) {
        addItems(chat, header);
      }
      notifyDataSetChanged();
    }
  }


  private TimeMsg insertTimeLine(long elder, long younger) {
    // The gap is taken as an absolute value, so argument order does not matter; the threshold is
    // ten minutes in milliseconds.
    if(Math.abs(younger - elder) > 10L * 60L * 1000L){
      return MsgMaker.createTime( younger);
    }
    return null;
  }

  /**
   * The stored instance found by equals keeps its identity, and only status and detail are copied
   * from the incoming message.
   */
  public void updateItem(ChatGroupMsg chat) {
    int index = mData.indexOf(chat);
    if (index < 0) {
      return;
    }
    mData.get(index).setStatus(chat.getStatus());
    mData.get(index).setMsgDetail(chat.getMsgDetail());
    notifyItemChanged(index);
  }

  /**
   * Matches a server-confirmed image sent by the current user to its local entry. A probe carrying
   * the old id locates that entry, which then takes the new id, status, detail and resource info.
   * Returns true only when an entry was updated, and sends no notify, so the caller must refresh
   * the row.
   */
  public boolean updateImageItem(ChatGroupMsg chat) {
    if (!(chat instanceof ImageMsg)) {
      return false;
    }
    ImageMsg image = (ImageMsg) chat;
    if (image.getMessageResourceInfo() == null) {
      return false;
    }
    if (TextUtils.isEmpty(image.getMessageResourceInfo().getOld_msg_id())) {
      return false;
    }
    if (!TextUtils.equals(AccountUtils.getUserId(MainApplication.getInstance()), image.getFromId())) {
      return false;
    }
    ImageMsg probe = (ImageMsg) MsgMaker.create(ImageMsg.class);
    probe.setMsg_id(image.getMessageResourceInfo().getOld_msg_id());
    int index = mData.indexOf(probe);
    if (index < 0) {
      return false;
    }
    mData.get(index).setMsg_id(image.getMsg_id());
    mData.get(index).setStatus(image.getStatus());
    mData.get(index).setMsgDetail(image.getMsgDetail());
    if(mData.get(index) instanceof ImageMsg){
      ((ImageMsg)mData.get(index)).setMessageResourceInfo(image.getMessageResourceInfo());
    }
    return true;
  }

  public void bindSession(ChatProxy session) {
    this.session = session;
  }

  /**
   * Prepends the batch as given, without duplicate checks or time separators.
   */
  public void insertBefore(List<ChatGroupMsg> messageList) {
    if (messageList == null || messageList.isEmpty()) {
      return;
    }
    int inserts = messageList.size();
    mData.addAll(0, messageList);
    notifyItemRangeInserted(0, inserts);
  }

  public void clear(){
    mData.clear();
    notifyDataSetChanged();
  }
  /**
   * Returns the first time separator rather than the first item, or null when the list holds none.
   */
  public ChatGroupMsg getFirst(){
    for (int i = 0; i < mData.size(); i++) {
      ChatGroupMsg chatGroupMsg = mData.get(i);
      if(chatGroupMsg instanceof TimeMsg){
        return chatGroupMsg;
      }
    }
    return null;
  }
  public void setAutoPlayWithScroll(boolean autoPlayWithScroll) {
    this.autoPlayWithScroll = autoPlayWithScroll;
  }

  public LinkedList<ChatGroupMsg> getData(){
    return mData;
  }

  public boolean isVoiceError() {
    return voiceError;
  }

  public void setVoiceError(boolean voiceError) {
    this.voiceError = voiceError;
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ChatViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    holder.deactivate();
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ChatViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    holder.activate();
  }

  public ChatGroupMsg getPlayingMsg() {
    return playingMsg;
  }

  public void setPlayingMsg(ChatGroupMsg playingMsg) {
    setPlayingMsgAnimated(false);
    this.playingMsg = playingMsg;
  }

  public boolean isPlayingMsgAnimated() {
    return playingMsgAnimated;
  }

  public void setPlayingMsgAnimated(boolean playingMsgAnimated) {
    this.playingMsgAnimated = playingMsgAnimated;
  }

  public void handleFunctionClick(ChatGroupMsg item, ChatViewHolder holder) {

    if (chatFunctionPop == null) {
      chatFunctionPop = new ChatFunctionPop(recyclerView.getContext());
    }

    chatFunctionPop.showPop(holder.itemView.findViewById(R.id.iv_function),
            item, holder.getFunctionList(item));

  }

  public void dismissPop() {
    if (chatFunctionPop != null && chatFunctionPop.isShowing()) {
      chatFunctionPop.dismiss();
    }
  }

  public void setConfig(ChatListConfig config) {
    this.chatListConfig = config;
  }

  public ChatListConfig getChatListConfig() {
    return chatListConfig;
  }
  /**
   * After release the list view reference is null; playWithScroll then returns early, and the
   * report popup cannot be shown again.
   */
  public void release(){
    dismissPop();
    chatFunctionPop = null;
    dismissReport();
    recyclerView = null;
  }

  /**
   * Package-private entry used by holders and by playVoice and scroll. Messages with an empty body
   * cannot play, and others' canceled messages are refused, while own canceled messages still
   * play. Tapping the message that is already playing stops it. The message must be a VoiceMsg,
   * because of the cast before play.
   */
  void onClick(ChatGroupMsg chat, int index, boolean isAuto) {
    if (TextUtils.isEmpty(chat.getBody())) {
      ToastUtil.show("语音不可播放");
      return;
    }
    if(!chat.isSelf()){
      if (chat.isCanceled() ) {
        ToastUtil.show("语音不可播放");
        return;
      }
    }

    if (chat.equals(getPlayingMsg())) {
      stopVoice();
    } else {
      if(TextUtils. equals("PrivateChat",getSource())){
        Map<String, Object> param = new HashMap<>();
        param.put("to_uid", chat.getToId());
        param.put("au_message_id", chat.getMsg_id());
        EventLogger.getInstance().log("message_audio_play", "", param);
      }else{
        // The group path posts a GroupAudioPlay event recording whether playback was automatic or
        // a tap, with the current session and impression ids.
        EventBus2.getInstance().post(new GroupAudioPlay(isAuto?"auto":"click",chat.getToId(), chat.getFromId()+"",
                chat.getMsg_id()+"",ChatManager.get().sessionID(),ChatManager.get().imprId()) );

      }

      // Repeats the stop because holders may call onClick directly; stopping here refreshes the
      // old row before playingMsg moves to the new one.
      stopVoice();
      setPlayingMsg(chat);
      play((VoiceMsg) chat, index, isAuto);
      notifyItemChanged(index);

    }
  }

  private void play(VoiceMsg chat, int index, boolean isAuto) {
    dispose();
    AudioPlayer.getInstance().stop();
    int position = index;
    // position is captured at start, while the row refreshed in each callback is found again with
    // indexOf, because inserts above the row can shift it during playback.
    AudioPlayer.getInstance().play(chat.getBody(), chat.getVoiceExtra().getDuration(), new PlayerListener() {
      @Override
      public void onDuration(int currentPos) {
        if (position >= getItemCount() || position < 0) {
          return;
        }
        // Progress for any message other than the current one is ignored, so callbacks from a
        // stopped playback cannot overwrite the new row.
        if(!chat.equals(getPlayingMsg())){
          return;
        }
        chat.getVoiceExtra().setRemain_duration(currentPos);
        // A negative position from the player is clamped to 0, so the row never shows a negative
        // remaining time.
        if (chat.getVoiceExtra().getRemain_duration() < 0) {
          chat.getVoiceExtra().setRemain_duration(0);
        }
        notifyItemChanged(getData().indexOf(chat));

      }

      @Override
      public void onPlay() {

      }

      @Override
      public boolean onError() {
        setVoiceError(true);
        // playingMsg is cleared first, so the stopVoice call that follows returns early; the
        // explicit player stop and the explicit row refresh below stand in for it.
        setPlayingMsg(null);
        stopVoice();
        AudioPlayer.getInstance().stop();
        chat.getVoiceExtra().setRemain_duration(chat.getVoiceExtra().getDuration());

        int errorIndex = getData().indexOf(chat);
        if (errorIndex >= 0) {
          notifyItemChanged(errorIndex);
        }
        dispose();

        ToastUtil.show("该条语音不可播放");
        // Shows an error toast and returns false to the player.
        return false;
      }

      @Override
      public void onComplete() {
        if(isVoiceError()){
          return;
        }
        AudioPlayer.getInstance().stop();
        setPlayingMsg(null);
        // The remaining duration is restored to the full length, so the row shows the whole clip
        // length again once playback ends.
        chat.getVoiceExtra().setRemain_duration(chat.getVoiceExtra().getDuration());
        int completeIndex = getData().indexOf(chat);
        if (completeIndex >= 0) {
          notifyItemChanged(completeIndex);
        }
        dispose();

        if (TextUtils.equals("PrivateChat", getSource())) {
          Map<String, Object> param = new HashMap<>();
          param.put("to_uid", chat.getToId());
          param.put("duration", chat.getVoiceExtra().getDuration() );
          param.put("au_message_id", chat.getMsg_id());
          EventLogger.getInstance().log("message_audio_over", "", param);
        }else{
          Map<String, Object> param = new HashMap<>();
          param.put("group_id", chat.getToId());
          param.put("duration", chat.getVoiceExtra().getDuration() );
          param.put("audio_author_id", chat.getFromId() );
          param.put("au_message_id", chat.getMsg_id());
          param.put("source", isAuto?"auto":"click");
          EventLogger.getInstance().log("group_audio_over", "", param);
        }
      }

      @Override
      public void onBuffer() {

      }

      @Override
      public void onRelease() {

      }

      @Override
      public void onSeekComplete(long l) {
      }

      @Override
      public void onVideoSizeChanged(int width, int height) {
      }
    });
  }
}
