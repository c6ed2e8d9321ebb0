/*
 * Sends chat messages to the server and reports each outcome both to the attached view and as
 * analytics events on EventBus2. Text is posted as JSON to the add_msg endpoint through Pip, while
 * audio goes through FileUploader as the audio_file field with the request serialised alongside
 * it. Each send posts a MessageSentEvent first, then a MessageSuccess or MessageFail tagged with
 * pageSource and toUid. So setToUid, updatePageSource and, for audio replies, setInitData should
 * run before sending. onDestroy detaches the view and calls exitChat for toUid.
 */
package com.lorvidor.elvetor.chat.mvp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.chat.pojo.AddMsgReq;
import com.google.common.base.Preconditions;
import com.lorvidor.elvetor.param.log.chat.MessageFail;
import com.lorvidor.elvetor.param.log.chat.MessageSentEvent;
import com.lorvidor.elvetor.param.log.chat.MessageSuccess;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FileUploader;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ChatPresenter implements ChatContract.Presenter {

    /**
     * Cleared by onDestroy; every callback checks it so replies arriving later do not touch a
     * detached view.
     */
    ChatContract.View chatView;
    Pip pip;
    @NonNull
    private CompositeDisposable mCompositeDisposable;

    FragmentActivity fragmentActivity;
    ChatApi req;
    /**
     * Stays 0 until setToUid is called, and is copied into every event and the exit request.
     */
    long toUid;
    /**
     * Request of the latest audio upload, read by uploadListener to tell a reply from a plain
     * message, so it is set before the upload starts.
     */
    AddMsgReq currentAddMsgReq;
    /**
     * Only onAudioReplySuccess reads this JSON, for comment_vid, category_id and comment_id.
     */
    String initData;
    /**
     * Latest audio upload call, cancelled by unsubscribe; each new audio send replaces it.
     */
    Call<ResponseBody> call;

    /**
     * Reply events map Private to Private_reply and any other source to Servant_reply.
     */
    EMConstant.ChatSource pageSource = EMConstant.ChatSource.Private;

    public void updatePageSource(EMConstant.ChatSource pageSource) {
        this.pageSource = pageSource;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    public ChatPresenter(@NonNull FragmentActivity activity, @NonNull ChatContract.View view) {

        fragmentActivity = Preconditions.checkNotNull(activity);
        this.chatView = Preconditions.checkNotNull(view);
        this.req = Speedy.get().appendObservalApi(ChatApi.class);

        mCompositeDisposable = new CompositeDisposable();

        // Creating the presenter wires it into the view, so no separate setup call is needed.
        view.setPresenter(this);

        pip = MainApplication.getInstance().getPip();
    }

    @Override
    public void sendChatText(AddMsgReq param, final String content) {
        // The sent event goes out before the request, so it is posted even when the request later
        // fails.
        onChatSend(false);
        String addMsgReq = new Gson().toJson(param);
        String url =
            ApiConfig.getBaseUrl() + "api/chat/add_msg/";
        Call<BaseRsp> call = pip.getApi().postJson(url, addMsgReq);
        RspCall rspCall = new RspCall<RealRsp<String>>(String.class) {
            @Override
            public void onReturn(RealRsp<String> rep) {
                onTextSendSuccess();
                if (chatView != null) {
                    // rep.data is the server's string reply; content is the typed text, passed
                    // back unchanged.
                    chatView.onTextSendSuccess(rep.data, content);
                }
            }

            @Override
            public void onError(Throwable t) {
                onChatFail(false);
                if (chatView != null) {
                    chatView.onTextSendFail(param);
                    // The toast shows only while a view is still attached.
                    ToastUtil.show(MainApplication.getInstance(), "请求失败，请稍后重试");
                }
            }
        };

        pip.enqueue(call, rspCall);
    }

    @Override
    public void sendAudioChat(AddMsgReq param, String url, String udid, String path) {
        // A null or empty path does nothing: no event, no upload and no view callback.
        if(!TextUtils.isEmpty(path)) {
            onChatSend(true);
            currentAddMsgReq = param;

            call = FileUploader.upload(
                new File(path),
                url,
                "audio_file",
                new Gson().toJson(param),
                uploadListener
            );
        }
    }


    FileUploader.UploadCallback uploadListener = new FileUploader.UploadCallback() {
        // Progress is ignored; only the final result matters.
        @Override public void onProgress(long progress, long total, boolean done) {
        }

        @Override public void onResponse(Call<ResponseBody> call, String url) {
            // A non-null comment id marks a reply, which switches to the reply event that also
            // reads initData.
            boolean isReply = (currentAddMsgReq.getComment_id() != null);
            if (isReply) {
                onAudioReplySuccess(currentAddMsgReq.getDuration());
            } else {
                onAudioSuccess(currentAddMsgReq.getDuration());
            }
            if (chatView != null) {
                chatView.onAudioSendSuccess(url, isReply);
            }
        }

        @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
            requestFail(t);
        }

        private void requestFail(Throwable t) {
            onChatFail(true);
            if (chatView != null) {
                chatView.onAudioSendFail(t, currentAddMsgReq);
            }
        }
    };

    @Override
    public void unsubscribe() {
        mCompositeDisposable.dispose();
        // Only the audio upload is held and cancelled here; text and exit requests queued through
        // pip are not tracked.
        if(call != null) {
            call.cancel();
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void onDestroy() {
        chatView = null;
        fragmentActivity = null;
        // Runs after the view is cleared; its result is ignored on both success and error.
        exitPrivateChat();
    }

    private void exitPrivateChat() {
        try {
            JSONObject object = new JSONObject();
            object.put("t_uid", toUid);
            Call<BaseRsp> call = pip.getApi().exitChat(object.toString());
            RspCall rspCall = new RspCall<RealRsp<String>>(String.class) {
                @Override
                public void onReturn(RealRsp<String> rep) {
                }

                @Override
                public void onError(Throwable t) {
                }
            };
            pip.enqueue(call, rspCall);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public void onTextSendSuccess() {
        MessageSuccess messageSuccess = new MessageSuccess(
            pageSource, EMConstant.ChatStyle.text, toUid,0);
        EventBus2.getInstance().post(messageSuccess);
    }

    public void onChatFail(boolean audio) {
        EMConstant.ChatStyle style = audio ? EMConstant.ChatStyle.audio : EMConstant.ChatStyle.text;
        EventBus2.getInstance().post(new MessageFail(pageSource, style));
    }

    public void onAudioSuccess(int lastTime) {
        // lastTime is the duration from the audio request.
        MessageSuccess messageSuccess = new MessageSuccess(
            pageSource, EMConstant.ChatStyle.audio, toUid,lastTime);
        EventBus2.getInstance().post(messageSuccess);
    }

    public void onAudioReplySuccess(int lastTime) {
        try {
            EMConstant.ChatSource source;
            JSONObject jsonObject = new JSONObject(initData);
            // optString gives an empty string for a missing key, and Long.parseLong then throws; a
            // null initData or a non-numeric field also throws, and the catch below swallows it,
            // so no event is posted. For example "12" parses to 12.
            long commentVid = Long.parseLong(jsonObject.optString("comment_vid"));
            long categoryId = Long.parseLong(jsonObject.optString("category_id"));
            long commentId = Long.parseLong(jsonObject.optString("comment_id"));
            source = pageSource == EMConstant.ChatSource.Private ?
                    EMConstant.ChatSource.Private_reply : EMConstant.ChatSource.Servant_reply;

            MessageSuccess messageSuccess = new MessageSuccess(source,
                    EMConstant.ChatStyle.audio, toUid, lastTime, commentVid, categoryId,
                    commentId);
            EventBus2.getInstance().post(messageSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onChatSend(boolean isAudio) {
        // The flag picks the style carried by the sent event; pageSource and toUid come from the
        // fields.
        EMConstant.ChatStyle style = isAudio ? EMConstant.ChatStyle.audio : EMConstant.ChatStyle.text;
        EventBus2.getInstance().post(new MessageSentEvent(pageSource, style, toUid));
    }
}
