/*
 * Runs a one-to-one chat screen by passing the results of a PrivateModule (history, user profile,
 * sending, audio upload, content checks) on to a PrivateViewImp, while answering ChatProxy calls,
 * many of which do nothing or return null here. Most network work goes through RxJava, subscribed
 * on the io scheduler and observed on the Android main thread. Each outgoing message carries a
 * status that moves from sending to sent or failed as results arrive. loadUser sets the userId
 * that call-result events are matched against, and loadAcceptor stores the acceptor info that the
 * first history load uses for an introduction message. The constructor registers with the EventBus
 * and detachView, reached from onDestory, unregisters it.
 */
package com.lorvidor.elvetor.chat.private_chat;

import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.chatgroup.IChatGroupBusiness;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.define.ChatListComponent;
import com.lorvidor.elvetor.chatgroup.error.ErrorReport;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.SecurityResp;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.MsgMaker;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdLikeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.RedPacketMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TextMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatGroupGiftManager;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.voice.overlord.event.CallResultEvent;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.service.LineService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateChatNativePresenter extends BasePresenter implements PrivateChatImp, ChatProxy {

    public static final String TAG = "PrivateChat";

    /**
     * Created in the constructor with this presenter passed in, and set to null by release, after
     * which every method that uses it throws NullPointerException.
     */
    private PrivateModule imComponent;
    private PrivateViewImp privateViewImp;
    /**
     * Null until loadUser runs, so call-result events are ignored before then.
     */
    private String userId;
    /**
     * Null until loadAcceptor succeeds. appendIntroductionMsg reads it when the first page of
     * history arrives.
     */
    private AcceptorInfo acceptorInfo;
    /**
     * Looked up lazily through getLineService, so it stays null until the first acceptor load.
     */
    private LineService lineService;

    /**
     * Registering here means each instance must later reach detachView, or the EventBus keeps a
     * reference to it.
     */
    public PrivateChatNativePresenter(PrivateViewImp viewImp) {
        imComponent = new PrivateModule(this);
        this.privateViewImp = viewImp;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void appendMsg(ChatGroupMsg msg) {
        privateViewImp.appendMsg(msg);
    }

    @Override
    public void appendMsg(List<ChatGroupMsg> msgs) {
        // Only a null list is dropped. An empty list still goes to the view.
        if (msgs == null) {
            return;
        }
        privateViewImp.appendMsg(msgs);
    }

    @Override
    public void appendMsg() {
        // This overload adds nothing and only asks the view to redraw its current list.
        privateViewImp.refresh();
    }

    @Override
    public void flushUser(AuthorInfoRsp authorInfo) {
        privateViewImp.flushUser(authorInfo);
    }

    @Override
    public void flushUserFailed() {
        privateViewImp.flushUserFailed();
    }

    @Override
    public void fetchHistory(final String user, final long time, final int reverse, final int messageType) {
        // Loads a page of history on the io scheduler and delivers it on the main thread. A later
        // page and the first page differ only in time and reverse, which pass straight to the
        // module.
        imComponent.fetchHistory(user, time, reverse, messageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ChatGroupMsg>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(List<ChatGroupMsg> list) {
                        // Only the first page, with time 0 and reverse 0, gets the introduction.
                        // It is added at the end of the fetched list, so it shows after the
                        // history messages.
                        if (time == 0 && reverse == 0) {
                            appendIntroductionMsg(list);
                        }
                        privateViewImp.appendMsg(list);
                        privateViewImp.loadFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // loadFinish runs on both success and error, so the loading indicator
                        // always ends, even when the error is null.
                        privateViewImp.loadFinish();
                        if (e != null) {
                            handlerError("fetchHistory" + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds one introduction text built from the acceptor's uid, icon and introduce text. It is
     * skipped for enter source 10 or when AcceptorInfo.supportDirectedMatch rejects the stored
     * acceptor info.
     */
    private void appendIntroductionMsg(List<ChatGroupMsg> list) {
        if (privateViewImp.getEnterSource() == 10) {
            return;
        }

        if (!AcceptorInfo.supportDirectedMatch(acceptorInfo)) {
            return;
        }
        TextMsg textMsg = MsgMaker.createIntroduction(String.valueOf(acceptorInfo.getUid()), acceptorInfo.getIcon(), acceptorInfo.getIntroduce());
        // MsgMaker may return null here, in which case the list is left as it was.
        if (textMsg != null) {
            list.add(textMsg);
        }
    }

    /**
     * Turns a call-result event for the current chat partner into a local tip message in the chat
     * list.
     */
    @Subscribe
    public void onCallDialTimeoutEvent(CallResultEvent event) {
        log("onCallDialTimeoutEvent " + event.getStatus());
        String id = String.valueOf(event.getUid());
        // String.valueOf never returns null, so while userId is still null no event matches.
        // Events for other users are dropped as well.
        if (!TextUtils.equals(userId, id)) {
            return;
        }
        // 2: rejected, 1: cancelled, 0: no answer, -1: ended
        int status = event.getStatus();
        String tipMsg = null;
        if (status == 2) {
            tipMsg = "[连线被拒绝]";
        } else if (status == 1) {
            tipMsg = "[连线已取消]";
        } else if (status == 0) {
            tipMsg = "[连线无应答]";
        } else if (status == -1) {
            tipMsg = "[连线已结束]";
        }

        // Any status outside the four handled values leaves tipMsg null, so a status of 3, for
        // example, shows nothing.
        if (!TextUtils.isEmpty(tipMsg)) {
            TextMsg msg = MsgMaker.selfText(tipMsg);
            // The tip is only shown locally and never sent. Status 102 makes it display as an
            // already sent message.
            msg.setStatus(102);
            privateViewImp.appendMsg(msg);
        }
    }

    @Override
    public void addDisposable(Disposable rxDisposable) {

    }

    /**
     * Stores the partner id in both this presenter and the module, then fetches the profile and
     * passes it to flushUser.
     */
    @Override
    public void loadUser(final String user) {
        this.userId = user;
        imComponent.setUserId(user);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addSubscribe(imComponent.loadUser(user)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)
                            throws Exception {
                        addSubscribe(disposable);
                    }
                })
                .subscribe(new Consumer<RealRsp<AuthorInfoRsp>>() {
                    @Override
                    public void accept(RealRsp<AuthorInfoRsp> authorInfoRspR) {
                        // A null response, or one whose data is null, leaves the view unchanged
                        // and does not call flushUserFailed.
                        if (authorInfoRspR == null) {
                            return;
                        }

                        if (authorInfoRspR.data != null) {
                            flushUser(authorInfoRspR.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are reported with the prefix "loadUser" and no separator, for
                        // example "chat:loadUsertimeout" when the message is "timeout".
                        if (throwable != null) {
                            handlerError("loadUser" + throwable.getMessage());
                        }
                        privateViewImp.flushUserFailed();
                    }
                }));
    }

    @Override
    public void loadAcceptor(long acceptorUid) {
        // On success the acceptor info is stored for the introduction message and passed to the
        // view. On error the view gets flushLine(null).
        addDisposable(
                getLineService().getAcceptorInfo(acceptorUid).subscribe(
                        (Consumer<AcceptorInfo>) acceptorInfo -> {
                            this.acceptorInfo = acceptorInfo;
                            privateViewImp.flushLine(acceptorInfo);
                        },
                        (Consumer<Throwable>) throwable -> privateViewImp.flushLine(null)));
    }

    @Override
    public IChatGroupBusiness getChatGroupBusiness() {
        // A private chat has no group business, so callers through ChatProxy get null here and
        // from getGiftManager and getChatListComponent.
        return null;
    }

    @Override
    public ChatGroupGiftManager getGiftManager() {
        return null;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onLogin() {

    }

    private LineService getLineService() {
        if (lineService == null) {
            // The service is found by router path and cast, then cached in the field so later
            // calls reuse it.
            lineService = (LineService) Router.navigation("/voice/overlord");
        }
        return lineService;
    }

    private void handlerError(String error) {
        // Each error goes both to logcat under tag "chat" and to ErrorReport with a "chat:"
        // prefix.
        Log.e("chat", error);
        ErrorReport.sendError("chat:" + error);
    }

    @Override
    public void sendMsg(ChatGroupMsg chatGroupMsg, String sourcePage) {
        // The shorter overloads default isAppend to true and the callback to null.
        sendMsg(chatGroupMsg, true, sourcePage);
    }

    @Override
    public void sendMsg(ChatGroupMsg msg, boolean isAppend, String sourcePage) {
        sendMsg(msg, isAppend, sourcePage, null);
    }

    @Override
    public void sendMsg(ChatGroupMsg msg, boolean isAppend, String sourcePage, MsgCallBack callBack) {
        // When the view reports the user as banned, nothing happens: the message is not shown and
        // its status is left as it was.
        if (privateViewImp.checkBanned()) {
            return;
        }

        // message status: 100 sending, 101 failed, 102 sent
        msg.setStatus(100);
        // Callers pass false when the message is already in the list, as updateAudio does, so it
        // is not shown twice.
        if (isAppend) {
            privateViewImp.appendMsg(msg);
        }

        imComponent.sendMessage(msg, 0, sourcePage).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable rxDisposable) {
                addDisposable(rxDisposable);
            }

            @Override
            public void onNext(Boolean isSuc) {
                // On success the callback runs before the view redraws the message as sent.
                if (isSuc) {
                    msg.setStatus(102);
                    if (callBack != null) {
                        callBack.msgRecv();
                    }
                    privateViewImp.updateMsg(msg);
                } else {
                    // A false result is treated like an error: the message is marked failed and
                    // reported, but no message_fail event is logged.
                    msg.setStatus(101);
                    privateViewImp.updateMsg(msg);
                    handlerError("send msg error");
                }
            }

            @Override
            public void onError(Throwable e) {
                msg.setStatus(101);
                privateViewImp.updateMsg(msg);
                if (e != null) {
                    handlerError("sendMsg:" + e.getMessage());
                }
                // The failure event is logged only for messages that carry a log event name, and
                // any exception raised while logging is caught so it cannot escape onError.
                try {
                    String logEvent = msg.getLogEvent();
                    if (!TextUtils.isEmpty(logEvent)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("to_uid", msg.getToId());
                        map.put("error", e.getMessage());
                        EventLogger.getInstance().logEvent("message_fail", logEvent, map);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onTextSend(String text) {

    }

    /**
     * Lets a caller of sendMsg learn when a message has been sent successfully. It is not called
     * on failure.
     */
    public interface MsgCallBack {
        void msgRecv();
    }

    @Override
    public void onTextSend(boolean isReplyId, String extra, String src) {

    }

    @Override
    public void updateGroupInfoBean(ChatGroup.GroupInfosBean groupInfoBeans) {

    }

    @Override
    public void handleLikeMsg(CmdLikeMsg msg) {

    }

    @Override
    public void handleWelcomedMsg(ChatGroupMsg msg) {

    }

    @Override
    public void intentToMyRedPacketList(RedPacketMsg msg) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void shareVoice(VoiceMsg msg) {

    }

    @Override
    public void readReply(ChatGroupMsg msg) {

    }

    @Override
    public void doLike(@Nonnull ChatGroupMsg msg, String sourcePayload,
                       int status) {

    }

    @Override
    public void doDisLike(@Nonnull SingArenaInfo singArenaInfo, String sourcePayload, int status) {

    }

    @Override
    public void applyLike(ChatGroupMsg msg, int[] payload, String sourcePage) {

    }

    @Override
    public void showReplyNav() {

    }

    @Override
    public void hideReplyNav() {

    }

    @Override
    public void popReply(ChatGroupMsg item, String sourcePage) {

    }

    @Override
    public void popReply(String mid, String content) {

    }

    @Override
    public void showLottieAnimator() {

    }

    /**
     * Builds a voice message that points at the local file, shows it at once as sending, uploads
     * the file on the io scheduler, and then sends it with the returned url.
     */
    @Override
    public void updateAudio(final File file, final int duration) {
        final VoiceMsg voiceMsg = (VoiceMsg) MsgMaker.create(VoiceMsg.class);
        // Both the remaining duration and the total duration start at the recorded length.
        voiceMsg.getVoiceExtra().setRemain_duration(duration);
        voiceMsg.getVoiceExtra().setDuration(duration);
        voiceMsg.setTo(privateViewImp.buildToUser());
        voiceMsg.updateUrl(file.getAbsolutePath());
        voiceMsg.setStatus(100);
        voiceMsg.setExtra(voiceMsg.getVoiceExtra());
        privateViewImp.appendMsg(voiceMsg);
        imComponent.updateAudio(file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(String url) {
                try {
                    voiceMsg.updateUrl(url);
                    voiceMsg.setStatus(101);
                    privateViewImp.updateMsg(voiceMsg);
                    // isAppend is false because the message was already added to the list above.
                    sendMsg(voiceMsg, false, "");
                } catch (Exception e) {
                    handlerError(" null updateAudio:" +e.getMessage());
                    // If swapping the url or sending throws, the message is marked failed so it
                    // does not stay shown as sending.
                    voiceMsg.setStatus(101);
                    privateViewImp.updateMsg(voiceMsg);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    handlerError("updateAudio:" + e.getMessage());
                }
                // A new message id is created before the message is marked failed.
                voiceMsg.createMsgId();
                voiceMsg.setStatus(101);
                privateViewImp.updateMsg(voiceMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public ChatListComponent getChatListComponent() {
        return null;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void setBanned(int is_banned) {
        privateViewImp.setBanned(is_banned);
    }

    @Override
    public void recall(List<String> list) {

        // A null or empty id list is dropped before it reaches the view.
        if (list == null || list.isEmpty()) {

            return;
        }

        privateViewImp.recallMsgs(list);
    }

    @Override
    public void showToast(String tip) {
        // Empty or null tips are not shown.
        if (!TextUtils.isEmpty(tip)) {
            privateViewImp.showToast(tip);
        }
    }

    /**
     * Asks the server to check text before sending. Only a response whose data has is_secured
     * equal to 1 logs a message_sent event and sends the text. Every other response opens the
     * danger dialog.
     */
    @Override
    public void checkContent(final String content) {
        imComponent.checkContent(content).subscribe(new Observer<RealRsp<SecurityResp>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(RealRsp<SecurityResp> resp) {
                if (resp.data != null && resp.data.is_secured == 1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("style", "normal");
                    EventLogger.getInstance().logEvent("message_sent", "text", map);
                    privateViewImp.sendTextMsg(content, "normal");
                } else {
                    privateViewImp.showDangerMsgDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    handlerError("checkconten:" + e.getMessage());
                }
                // A failed check sends nothing and shows the network error string instead.
                privateViewImp.showToast(AppManger.getInstance().getApp().getString(R.string.net_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public int getEnterSource() {
        return privateViewImp.getEnterSource();
    }

    @Override
    public BaseMVPActivity getChatActivity() {
        // Assumes the view is a BaseMVPActivity. Any other view type throws ClassCastException
        // here.
        return (BaseMVPActivity) privateViewImp;
    }

    @Override
    public void showUserDialog(String name) {
        privateViewImp.showUserDialog(name);
    }

    @Override
    public void showShare() {

    }

    @Override
    public void saveTips() {

    }

    @Override
    public void popLyricPanel(Music music, boolean isAllInfo, String sourcePage, HashMap<String, String> feedInfo) {

    }

    @Override
    public void popLyricPanel(Music music, boolean isAllInfo, String source,
                              HashMap<String, String> feedInfo,
                              boolean supportAddition) {

    }

    @Override
    public void showOpenRedPacketDialog(int type, RedPacketMsg msg) {

    }

    @Override
    public void showMsgWaringDialog(String text) {

    }

    @Override
    public void onDestory() {
        // The module's dispose runs entirely on io threads, and its result is not used.
        imComponent.dispose(null)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // detachView unregisters from the EventBus, so call-result events stop arriving before the
        // module is paused.
        detachView();
        imComponent.onPause();
    }

    /**
     * Resends a message by parsing it again with a new message id off the main thread, then
     * choosing a path by message type on the main thread.
     */
    @Override
    public void onMessageResend(final ChatGroupMsg msg) {
        if (msg == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ChatGroupMsg>() {
            @Override
            public void subscribe(ObservableEmitter<ChatGroupMsg> e) throws Exception {
                ChatGroupMsg parserMsg = ChatMsgManager.getInstance().parseMsg(msg);
                parserMsg.createMsgId();
                e.onNext(parserMsg);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChatGroupMsg>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(ChatGroupMsg msg) {
                // An image is sent again from its local thumbnail file. If it has no local
                // thumbnail path, nothing is sent and no toast is shown.
                if (msg instanceof ImageMsg) {

                    try {
                        if (((ImageMsg) msg).getMessageResourceInfo() != null && !TextUtils
                                .isEmpty(((ImageMsg) msg).getMessageResourceInfo()
                                        .getLocal_thumb())) {
                            if (!new File(((ImageMsg) msg).getMessageResourceInfo()
                                    .getLocal_thumb()).exists()) {
                                privateViewImp.showToast(AppManger.getInstance().getApp()
                                        .getString(R.string.no_file));
                                // A missing thumbnail file gives a toast, and the resend stops
                                // there.
                                return;
                            }
                            privateViewImp.sendImage(new File(((ImageMsg) msg).getMessageResourceInfo()
                                    .getLocal_thumb()), privateViewImp.createPhotoPickListener());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg instanceof VoiceMsg) {
                    try {
                        // not a local path: the body already holds the uploaded url, so only resend
                        if (!TextUtils.isEmpty(msg.getBody()) && !new File(msg.getBody()).isAbsolute()) {
                            sendMsg(msg, "");
                            return;
                        }


                        // A voice body that is an absolute path to an existing file is uploaded
                        // again through updateAudio, which creates a new voice message. A missing
                        // or empty body gives a toast.
                        if (!TextUtils.isEmpty(msg.getBody()) && new File(msg.getBody()).exists()) {
                            updateAudio(new File(msg.getBody()),
                                    ((VoiceMsg) msg).getVoiceExtra().getDuration());
                        } else {
                            privateViewImp.showToast(AppManger.getInstance().getApp()
                                    .getString(R.string.no_file));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Other message types are resent with the "normal" source page, and isAppend
                    // defaults to true, so the parsed message is appended to the list again.
                    sendMsg(msg, "normal");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    handlerError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clears the view and module references. After this, any callback or call that uses them
     * throws NullPointerException.
     */
    public void release() {
        this.privateViewImp = null;
        this.imComponent = null;
    }

    /**
     * The text is discarded, so log calls such as the one in onCallDialTimeoutEvent have no
     * output.
     */
    private void log(String text) {
    }
}
