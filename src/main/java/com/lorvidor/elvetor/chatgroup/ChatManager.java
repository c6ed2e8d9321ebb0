/*
 * Singleton hub that a chat-group screen uses to reach the server and the IM layer: it fetches and
 * caches the current room, joins and leaves it, uploads voice and image files before sending them
 * as messages, and keeps per-user flower counts and charm values in memory. Most network calls
 * build a JSON body, call ChatApi through Speedy, unwrap the RealRsp data, run on a four-thread
 * "chat_manager" pool and deliver on the Android main thread. Room-level calls go to a
 * ChatManagerMQTT delegate, and live messaging goes to a ChatGroupIM component. State is shared
 * through sharedGroupInfo, the cached chatRoom pair, the joined RoomData and impr_id. The expected
 * order is fetch, then fetchHistory to join, then sendMessage calls, then dispose to leave, with
 * release clearing the caches.
 */
package com.lorvidor.elvetor.chatgroup;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.chatgroup.im.ChatGroupIM;
import com.lorvidor.elvetor.chatgroup.im.IMComponent;
import com.lorvidor.elvetor.chatgroup.im.RoomData;
import com.lorvidor.elvetor.chatgroup.model.CharmData;
import com.lorvidor.elvetor.chatgroup.model.ChatAudioResponse;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupDisLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroupLikeModel;
import com.lorvidor.elvetor.chatgroup.model.ChatRoom;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfoRsp;
import com.lorvidor.elvetor.chatgroup.model.KickResult;
import com.lorvidor.elvetor.chatgroup.model.LikeResult;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.OfflineGiftsInfo;
import com.lorvidor.elvetor.chatgroup.model.OpenRedPacketRsp;
import com.lorvidor.elvetor.chatgroup.model.RankData;
import com.lorvidor.elvetor.chatgroup.model.RefreshCharm;
import com.lorvidor.elvetor.chatgroup.model.ReplyMsg;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MsgMaker;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.view.ImageSource;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import top.zibin.luban.Luban;

/**
 * Only one instance exists, reached through get(); the constructor is private.
 */
public class ChatManager extends BasePresenter implements IChatGroupManager {

  /**
   * Pairs the session id that a fetch was made with (first) with the ChatRoom built from the
   * response (second); getChatRoom matches against first, and reset() sets the pair to null.
   */
  private Pair<String, ChatRoom> chatRoom;

  /**
   * share chat_group_infos
   */
  private ChatGroup.GroupInfosBean sharedGroupInfo;

  private Disposable disposable;
  /**
   * User id to the highest flower count reported so far; setUserFlowerCount never lowers a stored
   * value.
   */
  private ConcurrentHashMap<String, Long> userFlowers = new ConcurrentHashMap<>();

  private static final String GROUPCHAT_FIRST = "groupchat_first";
  public static final int LIST_COLOR_TYPE_DEEP = 1;
  public static final int LIST_COLOR_TYPE_LIGHT = 0;
  private static final String LOG_TAG = "xgroup ---------";

  /**
   * Set by registerMessageHandler and cleared only by the public unregisterMessageHandler.
   */
  private boolean isInvokeRegister = false;
  private boolean isOnResume = false;
  /**
   * True between fetchHistory joining a room and dispose leaving it; getRoomData returns
   * joinRoomData only while this is true.
   */
  private boolean isJoin = false;
  private IMMessageHandler imMessageHandler;
  private RoomData joinRoomData;
  /**
   * Volatile so that a write from one thread is seen by others; in this class it is only set to
   * false, by dispose.
   */
  private volatile boolean requestUserChange;
  /**
   * Per-room override for the impression id; when it is non-empty, imprId() returns it instead of
   * the value in sharedGroupInfo.
   */
  private String impr_id;
  /**
   * Ids of recalled messages in arrival order; duplicates are kept and contains() is a linear
   * scan.
   */
  private List<String> recallMsgIds = new ArrayList<>();

  /**
   * User id to CharmData; entries are only replaced by a larger charm value, both here and in
   * flushCharmDataByUserIds.
   */
  private final ConcurrentHashMap<String, CharmData> charmData = new ConcurrentHashMap<>();

  private DisposableBag manager = new DisposableBag();

  private ChatManager() {
  }

  /**
   * Countdown read by isGuideViewIsVisible; each read lowers it by one.
   */
  private static int sCoupon;

  public static void setCoupon(int coupon) {
    sCoupon = coupon;
  }

  /**
   * @return 是否可见
   */
  public static boolean isGuideViewIsVisible() {
    // Compares first and then decrements, so setCoupon(2) gives false, false, then true, and every
    // later call also gives true because the counter keeps going below zero.
    return sCoupon-- <= 0;
  }

  /**
   * Empties the recall list and the charm cache, then disposes the presenter's tracked work and
   * any room fetch still running; the cached room, flower counts and joined state are left as they
   * are.
   */
  public void release() {
    recallMsgIds.clear();
    charmData.clear();
    if (mDisposableManager != null) {
      mDisposableManager.clear();
    }
    fetchDisposables.clear();
  }

  /** The room fetches, apart from the other calls, so that a new fetch drops only earlier ones. */
  private final CompositeDisposable fetchDisposables = new CompositeDisposable();

  /**
   * All work moved off the main thread here runs on these four threads; blocking calls in
   * fetchHistory occupy one of them until they finish.
   */
  private ExecutorService executorService = Executors.newFixedThreadPool(4, new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      return new Thread(r, "chat_manager");
    }
  });

  /**
   * Holder idiom: the JVM creates the instance when get() first touches this class, which makes
   * the creation lazy and thread-safe without locking.
   */
  static class Holder {

    public static final ChatManager instance = new ChatManager();
  }

  public static ChatManager get() {
    return Holder.instance;
  }

  /**
   * The room-level calls below all pass through to the MQTT delegate, adding only the pool for
   * subscription and the main thread for delivery.
   */
  @Override
  public Observable<ChatRoomConfig> fetchConfig(String sessionId) {
    return getChatManager().fetchConfig(sessionId)
        .subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<Object> quitRoom(String sessionId) {
    return getChatManager().quitRoom(sessionId)
        .subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<KickResult> doKickUser(String sessionId, long userId) {
    return getChatManager().doKickUser(sessionId, userId)
        .subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<MsgDetailResponse.MsgInfosBean> sendLikeMsg(ChatGroupLikeModel modle) {
    return getChatManager().sendLikeMsg(modle)
        .subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<LikeResult> sendDisLikeMsg(ChatGroupDisLikeModel modle) {
    return getChatManager().sendDisLikeMsg(modle)
        .subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<RealRsp<Object>> sendWelcome(String groupId) {
    return getChatManager().sendWelcome(groupId)
        .subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Reads the group id from the cached room's group info, and returns an empty string when any
   * link in that chain is null; this can differ from sharedGroupInfo, which fetchHistory sets
   * separately.
   */
  public String getCurrentGroupId() {
    if (chatRoom != null && chatRoom.second != null && chatRoom.second.getChatGroup() != null
        && chatRoom.second.getChatGroup().getGroup_infos() != null) {
      return chatRoom.second.getChatGroup().getGroup_infos().getGroup_id();
    }
    return "";
  }

  /**
   * Stores the count only when it is higher than the stored one: with 10 stored, a report of 8 is
   * dropped and a report of 12 replaces it; an empty user id is ignored.
   */
  public void setUserFlowerCount(String userId, long flowerCount) {
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    if (userFlowers.containsKey(userId) && userFlowers.get(userId) >= flowerCount) {
      return;
    }
    userFlowers.put(userId, flowerCount);
  }


  /**
   * 得到人的排行
   *
   * @param userId 用户 ID
   * @return 人的排行
   */
  public int getRankIdx(String userId) {
    // Any exception, including a null sharedGroupInfo, gives rank 0.
    try {
      return sharedGroupInfo.getRankIdx(userId);
    } catch (Exception e) {
      return 0;
    }
  }

  public RoomData getRoomData() {
    if (isJoin) {
      return joinRoomData;
    }
    return null;
  }

  public List<RankData> getRankList() {
    try {
      // Falls back to a new empty list when sharedGroupInfo is null or the getter throws, so
      // callers never get null from this path.
      return sharedGroupInfo.getFlower_rank_top3();
    } catch (Exception e) {
    }
    return new ArrayList<>();
  }

  /**
   * Unknown or empty ids count as zero flowers.
   */
  public long getFlowerCountByUserId(String userId) {
    if (TextUtils.isEmpty(userId)) {
      return 0;
    }
    if (userFlowers.containsKey(userId)) {
      return userFlowers.get(userId);
    }
    return 0;
  }

  public void clearFlowerData() {
    userFlowers.clear();
  }

  /**
   * The single IM component behind init, subscribe, fetchHistory, sendMessage, pause/resume and
   * dispose in this class.
   */
  private IMComponent<String, RoomData, ChatGroupMsg> imComponentMqtt = new ChatGroupIM();

  public IMComponent<String, RoomData, ChatGroupMsg> getImComponent() {
    return imComponentMqtt;
  }

  /**
   * Gets the IM component ready before a room is entered; the room list calls this on its first
   * show. A failure here is met again when a room is joined.
   */
  public void preInitRongCloud() {
    getImComponent().init()
        .subscribeOn(Schedulers.from(executorService))
        .subscribe(ready -> { }, throwable -> { });
  }

  /**
   * Records the handler as well as passing it on, so the class knows a handler is in place.
   */
  public void registerMessageHandler(IMMessageHandler handler) {
    isInvokeRegister = true;
    imMessageHandler = handler;
    getImComponent().registerMessageHandler(handler);
  }

  /**
   * With isStopListener false, only the IM component forgets the handler and the local record
   * stays; the public overload always passes true.
   */
  private void unregisterMessageHandler(IMMessageHandler handler, boolean isStopListener) {
    if (isStopListener) {
      isInvokeRegister = false;
      imMessageHandler = null;
    }
    getImComponent().unregisterMessageHandler(handler);
  }

  public void unregisterMessageHandler(IMMessageHandler handler) {
    unregisterMessageHandler(handler, true);
  }

  private IChatGroupManager chatManagerMqtt = new ChatManagerMQTT();

  private static final int IM_CHANNEL_MQTT = 1;
  private static int imChannel = IM_CHANNEL_MQTT;

  private IChatGroupManager getChatManager() {
    return chatManagerMqtt;
  }

  public void onPause() {
    onPause(true);
  }

  /**
   * A call with false still pauses the IM component but keeps isOnResume as it was; the public
   * onPause passes true.
   */
  private void onPause(boolean status) {
    if (status) {
      isOnResume = false;
    }
    getImComponent().onPause();
  }


  public void onResume() {
    isOnResume = true;
    getImComponent().onResume();
  }

  /**
   * Returns the cached room only when it was fetched for exactly this group id; otherwise it
   * returns null, including before any fetch and after reset().
   */
  public ChatRoom getChatRoom(String groupId) {
    if (chatRoom != null && chatRoom.first != null && TextUtils
        .equals(groupId, chatRoom.first)) {
      return chatRoom.second;
    }
    return null;
  }

  /**
   * A null list is ignored; ids accumulate until release() clears them.
   */
  public void addRecallMsg(List<String> msgIds) {
    if (msgIds != null) {
      recallMsgIds.addAll(msgIds);
    }
  }

  public boolean isRecallMsg(String msgId) {
    if (!TextUtils.isEmpty(msgId)) {
      return recallMsgIds.contains(msgId);
    }
    return false;
  }


  /**
   * Loads a single message, used as a reply target, by id; a JSONException while building the body
   * is only printed, so the request still goes out.
   */
  public Observable<RealRsp<ReplyMsg>> fetchChatGroupMsgById(String msgId) {
    JSONObject body = new JSONObject();
    try {
      body.put("msg_id", msgId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return Speedy.get().appendObservalApi(ChatApi.class).getReplyMsg(body.toString())
        .subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * 加入房间后拉去历史消息，并且加上本地的欢迎消息
   *
   * @param chatGroup 聊天组 information
   * @return 聊天群消息
   */
  public Observable<List<ChatGroupMsg>> fetchHistory(final ChatGroup.GroupInfosBean chatGroup,
      final EMConstant.GroupJoinSource source) {
    // Runs right away on the caller's thread, before subscription, so the shared info is replaced
    // even if the returned stream is never subscribed.
    setSharedGroupInfo(chatGroup);

    // Both subscribe and observe use the pool, so the blockingFirst calls inside flatMap wait on a
    // pool thread and not on the main thread; the result is delivered on that pool thread too.
    return Observable.just(new RoomData(chatGroup.getGroup_id(), chatGroup, source))
        .subscribeOn(Schedulers.from(executorService))
        .observeOn(Schedulers.from(executorService))
        .flatMap(new Function<RoomData, ObservableSource<List<ChatGroupMsg>>>() {

          @Override
          public ObservableSource<List<ChatGroupMsg>> apply(final RoomData roomData) throws Exception {
            DebugLog.log("onCreate 888");
            // The room counts as joined before the IM subscribe is attempted, so a failure further
            // on still leaves isJoin true and joinRoomData set.
            isJoin = true;
            joinRoomData = roomData;
            // Waits for the IM subscription to finish before history is requested; the Boolean it
            // returns is not checked, and an error thrown here fails the whole stream.
            Boolean subscribed = getImComponent().subscribe(roomData, roomData.chatGroup.getIs_chatroom()).blockingFirst();

            List<ChatGroupMsg> msgList = getImComponent()
                .fetchHistory(roomData, 0, roomData.chatGroup.getIs_chatroom() == 1 ? 1 : 0, 2).blockingFirst();


            DebugLog.log("onCreate 888.1");
            // Local tips come first, then the history: a warning tip, a welcome tip if the user is
            // logged in, then the fetched messages.
            List<ChatGroupMsg> extraList = new ArrayList<>();
            extraList.add(MsgMaker.createTips(MainApplication.getInstance()
                .getString(com.lorvidor.elvetor.R.string.warn_chat_group_tip)));

            if (AccountUtils.isLogin(MainApplication.getInstance())) {
              String accountPrefix = "";
              String accountName = AccountUtils.getAccountName(MainApplication.getInstance());
              String nickName = AccountUtils.getNickName(MainApplication.getInstance());
              if (!TextUtils.isEmpty(accountName)) {
                accountPrefix = accountName + "的";
              }
              // For account name "A" and nickname "N" this builds "欢迎 A的 N 进入群聊"; with no account
              // name the prefix is empty, so two spaces stand before the nickname.
              String content = "欢迎 " + accountPrefix + " " + nickName + " 进入群聊";
              extraList.add(MsgMaker.createTips(content));
            }
            extraList.addAll(msgList);
            return Observable.just(extraList);
          }
        });
  }

  /**
   * 查询
   */
  public Observable<ChatRoom> fetch(String id) {
    // Same as fetch(id, false); forceReset is not read in the two-argument fetch.
    return this.fetch(id, false);
  }

  /**
   * 查询chatGroup
   *
   * @param sessionId  id
   * @param forceReset bool
   * @return q
   */
  public Observable<ChatRoom> fetch(String sessionId, boolean forceReset) {
    // Drops whatever earlier fetch calls registered in fetchDisposables. The getChatGroup
    // request below is added there again on subscription.
    fetchDisposables.clear();

    // Raw HashMap serialised by JsonUtils; has_ticket is sent only when the ticket feature switch
    // is on.
    HashMap map = new HashMap();
    map.put("group_id", sessionId);
    if (FeatureSwitch.hasTicket()) {
      map.put("has_ticket", 1);
    }
    // The clear above has already run at call time, so building a new fetch disposes earlier
    // in-flight fetches even before the new one is subscribed.
    return JsonUtils.toJsonObservable(map).flatMap(new Function<String, ObservableSource<ChatRoom>>() {
      @Override
      public ObservableSource<ChatRoom> apply(String json) throws Exception {
        return Speedy.get().appendObservalApi(ChatApi.class).getChatGroup(json)
            .doOnSubscribe(new Consumer<Disposable>() {
              @Override
              public void accept(final Disposable disposable) throws Exception {
                fetchDisposables.add(disposable);
              }
            })
            .map(new Function<RealRsp<ChatGroup>, ChatRoom>() {
              @Override
              public ChatRoom apply(final RealRsp<ChatGroup> realRsp) throws Exception {
                ChatRoom chatRoom = new ChatRoom();
                chatRoom.setChatGroup(realRsp.data);
                // Each successful response replaces the cached pair, keyed by the session id
                // passed to this call, as a side effect of mapping.
                ChatManager.this.chatRoom = new Pair<>(sessionId, chatRoom);
                return chatRoom;
              }
            });
      }
    });
  }

  /**
   * 是否有歌词
   *
   * @param session_id 组ID
   * @return boolean truth
   */
  public Observable<Boolean> isLyricButtonVisible(String session_id) {
    return fetchConfig(session_id).map(new Function<ChatRoomConfig, Boolean>() {
      @Override
      public Boolean apply(ChatRoomConfig chatRoomConfig) throws Exception {
        // Only the exact value 1 shows the lyric button; 0 or any other value hides it.
        return chatRoomConfig.is_songs_visible == 1;
      }
    });
  }

  public Observable<String> updateAudio(final File file) {
    // Wraps the callback-based upload in an Observable: the MD5 of the file and the scene go in
    // the form JSON, and the callback later emits the audio URL or an error.
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

        String url = ApiConfig.getBaseUrl() + "api/chatroom/upload_audio_msg/";

        JSONObject json = new JSONObject();
        try {
          // from_chat_group is added only when AppConfig2 reports the chat-group origin; a
          // JSONException is printed and the upload still goes out with whatever fields were set.
          json.put("md5", FileUtil2.getMd5(file));
          if (AppConfig2.isFromChatGroup(MainApplication.getInstance())) {
            json.put("from_chat_group", 1);
          }
          json.put("scene", "chatroom");

        } catch (JSONException e) {
          e.printStackTrace();
        }
        FileUploader.upload(file, url, "audio", json.toString(),
            new FileUploader.UploadCallback() {
              @Override
              public void onResponse(Call<ResponseBody> call, String json) {
                try {
                  // The response string is parsed straight into the DataBean; a parse failure or a
                  // null result lands in the catch and becomes onError.
                  ChatAudioResponse.DataBean response = new Gson()
                      .fromJson(json, ChatAudioResponse.DataBean.class);

                  emitter.onNext(response.getAudio_url());
                  emitter.onComplete();
                } catch (Exception e) {
                  emitter.onError(new Throwable("upload audio failed" + e.getMessage()));
                  e.printStackTrace();
                }
              }

              @Override
              public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                emitter.onError(new Throwable("upload audio failed" + throwable.getMessage()));
              }

              @Override
              public void onProgress(long pos, long len, boolean hasFinish) {

              }
            });
      }
    });
  }


  /**
   * 房间信息
   * <p>
   * 网络 消息 卸载 监听器
   */
  public Observable<Boolean> dispose(String chatGroupId, final EMConstant.GroupJoinSource source) {
    // Both fields are cleared when dispose is called, not when the stream is subscribed.
    requestUserChange = false;
    impr_id = null;
    return Observable.create(new ObservableOnSubscribe<RoomData>() {
      @Override
      public void subscribe(ObservableEmitter<RoomData> e) throws Exception {
        // RoomData is built from the current sharedGroupInfo at subscription time, paired with the
        // id passed in.
        e.onNext(new RoomData(chatGroupId, sharedGroupInfo, source));
        e.onComplete();
      }
    }).flatMap(new Function<RoomData, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(final RoomData roomData) throws Exception {
            // The joined state is dropped before the IM component is asked to leave, so
            // getRoomData returns null even if leaving fails.
            isJoin = false;
            joinRoomData = null;
            // 网络卸载
            return getImComponent().dispose(roomData);
          }
        }).doOnNext(new Consumer<Boolean>() {
          @Override
          public void accept(final Boolean aBoolean) throws Exception {
            // Clears the cached room once for each value the IM dispose emits; if it only errors,
            // the cached room stays.
            reset();
          }
        });
  }

  public Observable<Boolean> sendMessage(final ChatGroupMsg chatMessage, final String groupId) {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
        // The target group is set at subscription time, so the message is addressed before either
        // upload path or the direct send reads it.
        chatMessage.setToId(groupId);
        e.onNext(true);
        e.onComplete();
      }
    }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
      @Override
      public ObservableSource<Boolean> apply(Boolean b) throws Exception {
        // Voice and image messages not yet uploaded go through their upload path first; already
        // uploaded ones and all other types are sent directly.
        if (!chatMessage.isUpload()) {
          if (chatMessage instanceof VoiceMsg) {
            return sendVoiceMessage((VoiceMsg) chatMessage, groupId);
          } else if (chatMessage instanceof ImageMsg) {
            return sendImageMessage(chatMessage, groupId);
          }
        }
        return getImComponent()
            .sendMessage(chatMessage, sharedGroupInfo.getIs_chatroom() != 1 ? 0 : 1, "");
      }
    });
  }

  public Observable<Boolean> sendVoiceMessage(final VoiceMsg audio, final String groupId) {
    // The message body is treated as the local file path of the recording; after upload the URL
    // replaces it and the message is marked uploaded, so a resend skips the upload.
    return updateAudio(new File(audio.getBody()))
        .subscribeOn(Schedulers.from(executorService))
        .observeOn(Schedulers.from(executorService))
        .flatMap((Function<String, ObservableSource<? extends Boolean>>) url -> {
          audio.updateUrl(url);
          audio.setUpload(true);
          return getImComponent()
              .sendMessage(audio, sharedGroupInfo.getIs_chatroom() != 1 ? 0 : 1, "");
        });
  }

  public Observable<Boolean> sendImageMessage(final ChatGroupMsg msg, final String groupId) {
    if (!(msg instanceof ImageMsg)) {
      // Non-image messages give false without uploading anything.
      return Observable.just(false);
    }
    final ImageMsg chatMessage = (ImageMsg) msg;
    return updateImage(chatMessage.getMessageResourceInfo(), groupId)
        .subscribeOn(Schedulers.from(executorService))
        .observeOn(Schedulers.from(executorService))
        .flatMap(new Function<MessageResourceInfo, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(MessageResourceInfo resourceInfo) throws Exception {
            // The server's resource info replaces the local one, but the local thumbnail path is
            // copied across first so the sender can still show the local file.
            resourceInfo.setLocal_thumb(chatMessage.getMessageResourceInfo().getLocal_thumb());
            chatMessage.setMessageResourceInfo(resourceInfo);
            chatMessage.setUpload(true);
            return getImComponent()
                .sendMessage(chatMessage, sharedGroupInfo.getIs_chatroom() != 1 ? 0 : 1, "");
          }
        });
  }


  /**
   * Only the cached room is cleared; sharedGroupInfo and the join state are left untouched.
   */
  public void reset() {
    this.chatRoom = null;
  }

  /**
   * Empty string when no room has been fetched since the last reset().
   */
  public String sessionID() {
    if (chatRoom != null && chatRoom.second != null) {
      return chatRoom.second.sessionId();
    }
    return "";
  }

  public String imprId() {
    // Needs both a cached room and shared info; then a non-empty override set through setImpr_id
    // wins over the id carried by the group info.
    if (chatRoom != null && chatRoom.second != null && sharedGroupInfo != null) {
      if (!TextUtils.isEmpty(impr_id)) {
        return impr_id;
      }
      return sharedGroupInfo.getImpr_id();
    }
    return "";
  }

  public ChatGroup.GroupInfosBean getSharedGroupInfo() {
    return sharedGroupInfo;
  }

  /**
   * A null argument leaves the current info in place.
   */
  public void setSharedGroupInfo(ChatGroup.GroupInfosBean groupInfos) {
    if (groupInfos == null)
      return;

    String oldId = sharedGroupInfo != null ? sharedGroupInfo.getGroup_id() : "";

    // When the new info is for the same group, it inherits the previous impr_id, so a refresh does
    // not lose the impression id set earlier.
    if (TextUtils.equals(groupInfos.getGroup_id(), oldId)) {
      groupInfos.setImpr_id(sharedGroupInfo.getImpr_id());
    }

    this.sharedGroupInfo = groupInfos;
  }

  public Observable<OpenRedPacketRsp> openRedPacket(long envelopeId, String groupId) {

    JSONObject json = new JSONObject();
    try {
      json.put("group_id", groupId);
      json.put("red_envelope_id", envelopeId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Only the data part of the response is passed on; RealRsp's other fields are dropped here.
    return Speedy.get().appendObservalApi(ChatApi.class).openRedPacket(json.toString())
        .map(new Function<RealRsp<OpenRedPacketRsp>, OpenRedPacketRsp>() {
          @Override
          public OpenRedPacketRsp apply(RealRsp<OpenRedPacketRsp> openRedPacketRspRealRsp)
              throws Exception {
            return openRedPacketRspRealRsp.data;
          }
        }).subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * 获取图片的宽高
   *
   * @param imagePath 图像路径
   * @return 宽高
   */
  public static int[] getImageWidthHeight(String imagePath) {
    // inJustDecodeBounds makes BitmapFactory read only the header and allocate no bitmap; when the
    // file cannot be decoded, outWidth and outHeight are -1.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imagePath, options);
    int[] wh = new int[]{options.outWidth, options.outHeight};
    return wh;
  }

  /**
   * 上传图片
   *
   * @param imageInfo 图像信息
   * @param groupId   群组id
   * @return MessageResourceInfo
   */
  public Observable<MessageResourceInfo> updateImage(final MessageResourceInfo imageInfo,
      final String groupId) {
    return Observable.create(new ObservableOnSubscribe<MessageResourceInfo>() {
      @Override
      public void subscribe(
          final ObservableEmitter<MessageResourceInfo> e) throws Exception {

        // The size is taken from the local thumbnail path, while the compressed upload below comes
        // from origin_url.
        int[] wh = getImageWidthHeight(imageInfo.getLocal_thumb());
        int width = wh[0];
        imageInfo.setWidth(wh[0]);
        int height = wh[1];
        imageInfo.setHeight(wh[1]);

        // 压缩原图后再上传
        ImageSource iSource = new ImageSource().setPath(imageInfo.getOrigin_url());
        List<File> list;
        try {
          // Luban compresses the original and skips files under 200 KB; the first file of the
          // result is the one uploaded.
          list = Luban.with(AppManger.getInstance().getApp())
              .load(iSource).ignoreBy(200)
              .get();
        } finally {
          // The image source is closed once compression has finished.
          iSource.close();
        }
        File file = list.get(0);

        String url = ApiConfig.getBaseUrl() + "api/chatroom/upload_image/";
        JSONObject json = new JSONObject();
        try {
          json.put("md5", FileUtil2.getMd5(file));
          json.put("group_id", groupId);
          // The uid, group id and the measured width and height go in the form JSON with the MD5,
          // so the server receives the size without decoding the image.
          json.put("uid", AccountUtils.getUid(MainApplication.getInstance()));

          json.put("height", height);
          json.put("width", width);


          if (AppConfig2.isFromChatGroup(MainApplication.getInstance())) {
            json.put("from_chat_group", 1);
          }
        } catch (JSONException er) {
          er.printStackTrace();
        }

        FileUploader.upload(file, url, "image", json.toString(),
            new FileUploader.UploadCallback() {
              @Override
              public void onResponse(Call<ResponseBody> call, String json) {
                try {
                  // The raw response is parsed straight into MessageResourceInfo; parse errors
                  // become onError with the exception message.
                  MessageResourceInfo resourceInfo = new Gson()
                      .fromJson(json, MessageResourceInfo.class);

                  e.onNext(resourceInfo);
                  e.onComplete();
                } catch (Exception ex) {
                  e.onError(new Throwable("upload image failed" + ex.getMessage()));
                }
              }

              @Override
              public void onFailure(Call<ResponseBody> call, Throwable t) {
                e.onError(new Throwable("upload audio failed" + t.getMessage()));
              }

              @Override
              public void onProgress(long pos, long len, boolean isFinish) {

              }
            });
      }
    });
  }

  /**
   * True only when the cached room for the shared group reports user_is_banned == 1; any
   * exception, including when no room is cached under that id, leaves the result false.
   */
  public boolean isBanned() {
    boolean status = false;
    try {
      if (sharedGroupInfo != null && get().getChatRoom(sharedGroupInfo.getGroup_id())
          .getChatGroup() != null && get().getChatRoom(sharedGroupInfo.getGroup_id()).getChatGroup()
          .getUser_is_banned() == 1) {
        status = true;
      }
    } catch (Exception es) {
      es.printStackTrace();
    }
    return status;
  }

  public String getImpr_id() {
    return impr_id;
  }

  public void setImpr_id(String impr_id) {
    this.impr_id = impr_id;
  }

  /**
   * 更新群聊通知
   *
   * @param groupId       群组id
   * @param noticeContent 通知内容
   */
  public Observable<ChatRoomNoticeInfo> updateGroupNotice(String groupId, String noticeContent) {
    JSONObject json = new JSONObject();
    try {
      json.put("group_id", groupId);
      json.put("notice_content", noticeContent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The result is the notice id taken from the response data; a null response, null data or a
    // success value other than 1 makes map return null, which RxJava 2 turns into an error for the
    // subscriber.
    return Speedy.get().appendObservalApi(ChatApi.class).updateGroupNotice(json.toString())
        .map(new Function<RealRsp<ChatRoomNoticeInfoRsp>, ChatRoomNoticeInfo>() {
          @Override
          public ChatRoomNoticeInfo apply(RealRsp<ChatRoomNoticeInfoRsp> chatRoomNoticeInfoRspRealRsp)
              throws Exception {
            if (chatRoomNoticeInfoRspRealRsp == null || chatRoomNoticeInfoRspRealRsp.data == null
                || chatRoomNoticeInfoRspRealRsp.data.getSuccess() != 1) {
              return null;
            }

            ChatRoomNoticeInfo notice = new ChatRoomNoticeInfo();
            notice.setNotice_id(chatRoomNoticeInfoRspRealRsp.data.getNotice_id());

            return notice;
          }
        }).subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<OfflineGiftsInfo> getOfflineGifts(String groupId) {
    JSONObject json = new JSONObject();
    try {
      json.put("group_id", groupId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Missing data becomes an IllegalArgumentException, so subscribers see onError and not a null
    // value.
    return Speedy.get().appendObservalApi(ChatApi.class).getOfflineGifts(json.toString())
        .map(new Function<RealRsp<OfflineGiftsInfo>, OfflineGiftsInfo>() {
          @Override
          public OfflineGiftsInfo apply(RealRsp<OfflineGiftsInfo> offlineGiftsInfoRealRsp)
              throws Exception {
            if (offlineGiftsInfoRealRsp == null || offlineGiftsInfoRealRsp.data == null) {
              throw new IllegalArgumentException("data is invalid");
            }
            return offlineGiftsInfoRealRsp.data;
          }
        })
        .subscribeOn(Schedulers.from(executorService))
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<SingArenaInfo> getSingArenaInfo(String groupId, String msgId) {
    JSONObject json = new JSONObject();
    try {
      json.put("group_id", groupId);
      // msg_id is sent only when non-empty; without it the request carries just the group id.
      if (!TextUtils.isEmpty(msgId)) {
        json.put("msg_id", msgId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Log.i("xgroup-tmp", "getSingArenaInfo req = " + json.toString());
    return Speedy.get().appendObservalApi(ChatApi.class).getSingArenaInfo(json.toString())
        .map(new Function<RealRsp<SingArenaInfo>, SingArenaInfo>() {
          @Override
          public SingArenaInfo apply(RealRsp<SingArenaInfo> singArenaInfoRealRsp) throws Exception {
            if (singArenaInfoRealRsp == null || singArenaInfoRealRsp.data == null) {
              throw new IllegalArgumentException("SingArenaInfo is invalid, groupId = " + groupId + ", msgId = " + msgId);
            }
            Log.i("xgroup-tmp", singArenaInfoRealRsp.data.toString());
            return singArenaInfoRealRsp.data;
          }
        })
        .subscribeOn(Schedulers.from(executorService))
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<MsgDetailResponse.MsgInfosBean> getMsgDetail(String groupId, String msgId) {
    JSONArray msgIds = new JSONArray();
    // Wraps the one id in an array for the batch call and keeps only the first returned entry; an
    // empty or missing list becomes an error.
    msgIds.put(msgId);
    return getMsgDetail(groupId, msgIds)
        .map(new Function<MsgDetailResponse, MsgDetailResponse.MsgInfosBean>() {
              @Override
              public MsgDetailResponse.MsgInfosBean apply(MsgDetailResponse msgDetailResponse)
                  throws Exception {
                if (msgDetailResponse == null ||
                    msgDetailResponse.getMsgInfos() == null ||
                    msgDetailResponse.getMsgInfos().size() <= 0) {
                  throw new IllegalArgumentException("MsgDetail is invalid");
                }
                return msgDetailResponse.getMsgInfos().get(0);
              }

            }
        );
  }

  public Observable<MsgDetailResponse> getMsgDetail(String groupId, JSONArray msgIds) {
    JSONObject json = new JSONObject();
    try {
      json.put("group_id", groupId)
          .put("msg_ids", msgIds);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return Speedy.get().appendObservalApi(ChatApi.class).getMsgDetail(json.toString())
        .delay(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .map(new Function<RealRsp<MsgDetailResponse>, MsgDetailResponse>() {
          @Override
          public MsgDetailResponse apply(RealRsp<MsgDetailResponse> msgDetailResponseRealRsp)
              throws Exception {
            if (msgDetailResponseRealRsp == null || msgDetailResponseRealRsp.data == null) {
              throw new IllegalArgumentException("MsgDetailResponse is invalid");
            }
            return msgDetailResponseRealRsp.data;
          }
        });
  }

  public CharmData getCharmDataByUserId(String userId) {
    return getCharmDataByUserId(userId, false);
  }

  /**
   * Returns only what is cached right now. With isLoadWhenNotExist and no entry it still returns
   * null, but starts a background load whose result arrives later as a RefreshCharm event.
   */
  public CharmData getCharmDataByUserId(String userId, boolean isLoadWhenNotExist) {
    if (TextUtils.isEmpty(userId)) {
      return null;
    }
    CharmData charm = charmData.get(userId);
    if (isLoadWhenNotExist && charm == null) {
      List<String> tmpList = new ArrayList<>();
      tmpList.add(userId);
      flushCharmDataByUserIds(tmpList);
    }
    return charm;
  }

  public void flushCharmData(String userId, boolean isForce) {
    List<String> tmpList = new ArrayList<>();
    tmpList.add(userId);
    flushCharmData(tmpList, isForce);
  }

  /**
   * Drops empty ids and, unless isForce is set, ids already cached; e.g. ids [1, 2] with 1 cached
   * and isForce false request only 2.
   */
  public void flushCharmData(List<String> userIds, boolean isForce) {
    if (userIds == null || userIds.isEmpty()) {
      return;
    }
    List<String> tmpList = new ArrayList<>();
    for (String id : userIds) {
      if (!TextUtils.isEmpty(id) && (isForce || getCharmDataByUserId(id) == null)) {
        tmpList.add(id);
      }
    }
    flushCharmDataByUserIds(tmpList);
  }

  /**
   * Local charm updates only move upward: with 100 cached, (80, level) is ignored and (120, level)
   * replaces both value and level; an absent or null entry is created. A RefreshCharm event
   * carrying just this user is posted only when something changed.
   */
  public void updateCharmData(String userId, long charmValue, int charmLevel) {
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    boolean needNotify = false;
    CharmData charm = null;
    if (charmData.containsKey(userId)) {
      charm = getCharmDataByUserId(userId);
      if (charm != null) {
        if (charm.getCharm_value() < charmValue) {
          charm.setCharm_value(charmValue);
          charm.setCharm_level(charmLevel);
          charmData.put(userId, charm);
          needNotify = true;
        }
      } else {
        charm = new CharmData();
        charm.setCharm_level(charmLevel);
        charm.setCharm_value(charmValue);
        charmData.put(userId, charm);
        needNotify = true;
      }
    } else {
      charm = new CharmData();
      charm.setCharm_level(charmLevel);
      charm.setCharm_value(charmValue);
      charmData.put(userId, charm);
      needNotify = true;
    }

    if (needNotify && charm != null) {
      HashMap<String, CharmData> retData = new HashMap<>();
      retData.put(userId, charm);
      EventBus.getDefault().post(new RefreshCharm(retData));
    }
  }

  /**
   * Each id must parse as a long because the server gets a numeric array; an empty or null list
   * sends nothing.
   */
  private void flushCharmDataByUserIds(List<String> userIds) {
    if (userIds == null || userIds.isEmpty()) {
      return;
    }
    JSONObject queryData = new JSONObject();
    try {
      JSONArray idValue = new JSONArray();
      for (String id : userIds) {
        idValue.put(Long.parseLong(id));
      }
      queryData.put("user_ids", idValue);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Speedy.get().appendObservalApi(ChatApi.class).getCharmData(queryData.toString())
        .map(new Function<RealRsp<HashMap<String, CharmData>>, HashMap<String, CharmData>>() {
          @Override
          public HashMap<String, CharmData> apply(
              RealRsp<HashMap<String, CharmData>> retData) throws Exception {
            // Merges the server map with the same upward-only rule as updateCharmData and returns
            // only the entries that changed, so listeners redraw just those users.
            if (retData == null) {
              return new HashMap<>();
            }
            HashMap<String, CharmData> retMap = new HashMap<>();
            for (Map.Entry<String, CharmData> changedCharm : retData.data.entrySet()) {
              if (charmData.containsKey(changedCharm.getKey())) {
                if (charmData.get(changedCharm.getKey()).getCharm_value()
                    < changedCharm.getValue().getCharm_value()) {
                  charmData.put(changedCharm.getKey(), changedCharm.getValue());
                  retMap.put(changedCharm.getKey(), changedCharm.getValue());
                }
              } else {
                charmData.put(changedCharm.getKey(), changedCharm.getValue());
                retMap.put(changedCharm.getKey(), changedCharm.getValue());
              }
            }
            return retMap;
          }
        }).subscribeOn(Schedulers.from(executorService)).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HashMap<String, CharmData>>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Registers the subscription with the presenter's disposables so it can be disposed
            // with them.
            addSubscribe(d);
          }

          @Override
          public void onNext(HashMap<String, CharmData> it) {
            // Posted on the main thread even when nothing changed, in which case the map is empty;
            // errors end the stream silently with no event.
            EventBus.getDefault().post(new RefreshCharm(it));
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onComplete() {
          }
        });
  }
}
