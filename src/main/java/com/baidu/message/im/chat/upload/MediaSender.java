/*
 * Takes one media message, image or audio, from a local file to a sent chat message. For audio,
 * onResult first receives a base64 payload, writes it over the existing local file and asks
 * BIMManager for object URLs. onGenBosObjectUrlListener stores the returned get URL on the message
 * and starts a BaseCollector upload on the thread pool, which reports back through
 * onUploadProgress and onUploadSuccess. onUploadSuccess then sends the message, either in the
 * media role or through ChatMsgManager, and the outcome reaches ChatMsgSender via
 * onSendMessageResult. Each failure along the way ends in ChatMsgSender.onSendFailed for the same
 * chatMsg and chatId.
 */
package com.baidu.message.im.chat.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.IGenBosObjectUrlListener;
import com.baidu.android.imsdk.chatmessage.IMediaSendChatMsgListener;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.chatdata.ChatMsgSender;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.ui.fragment.filter.ChatListener;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.message.im.util.Base64Util;
import com.baidu.message.im.util.audio.AudioRecords;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class MediaSender implements IGenBosObjectUrlListener, ISendMessageListener,
        BIMValueCallBack<String>, UploadStateListener {
    public static final String TAG = MediaSender.class.getSimpleName();

    /**
     * Format code passed with the remote URL when audio content is set; it is read from the MP3
     * entry of AudioRecords.FormatFactory.
     */
    public static final int FORMAT_AMR = AudioRecords.FormatFactory.MP3.getFormatCode();

    public static String getTag() {
        return TAG;
    }

    public String filePath;
    public String fileName;
    /**
     * The message being uploaded and sent; its URLs, content and progress are set on it in place
     * as the steps run.
     */
    public ChatMsg chatMsg;
    public String chatId = "";
    public Context context;
    /**
     * Looked up again in ListenerRegistry on each progress update, so it is null whenever no
     * listener is registered for chatId.
     */
    public ChatListener chatView;
    /**
     * Optional; when set, it is told after every object-URL reply, whether that reply succeeded or
     * not.
     */
    public MsgSender.ShareState callback;

    public MediaSender(Context context, String id, ChatMsg msg, String path, String name,MsgSender.ShareState callback) {
        this.chatId = id;
        this.chatMsg = msg;
        this.context = context;
        this.filePath = path;
        this.fileName = name;
        this.callback = callback;
    }

    @Override
    public void onGenBosObjectUrlListener(int requestId, String ak, String authoriaztion, String xBceData, Map<String, String> extToken) {
        // Drops the ak argument and hands the rest to the four-argument overload, where the first
        // int is checked as an error code.
        onGenBosObjectUrlListener(requestId, authoriaztion, xBceData, extToken);
    }

    public void onGenBosObjectUrlListener(int errorCode, String authoriaztion, String xBceData, Map<String, String> extToken) {
        // Zero means the URL request succeeded; any other value marks the message failed and skips
        // the upload.
        if (errorCode == 0) {
            // A key missing from extToken gives null here, and that null is then stored on the
            // message or handed to the upload.
            String remoteUrl = extToken.get("get_url");
            String putUrl = extToken.get("put_url");
            String thumbUrl = extToken.get("thumb_url");
            LogUtils.i(TAG, "get_url:" + remoteUrl);
            LogUtils.i(TAG, "put_url:" + putUrl);
            LogUtils.i(TAG, "thumb_url:" + thumbUrl);
            LogUtils.i(TAG, "authorication:" + (TextUtils.isEmpty(authoriaztion) ? "" : "***"));
            LogUtils.i(TAG, "xBceData:" + xBceData);
            // Type 1 is handled as an ImageMsg and type 2 as an AudioMsg; for any other type no
            // URL is set, yet the upload below still starts.
            if (chatMsg.getMsgType() == 1) {
                ((ImageMsg) chatMsg).setRemoteUrl(remoteUrl);
                ((ImageMsg) chatMsg).setThumbUrl(thumbUrl);
                ((ImageMsg) chatMsg).setContent(remoteUrl);
            } else if (chatMsg.getMsgType() == 2) {
                ((AudioMsg) chatMsg).setContent(remoteUrl, FORMAT_AMR, ((AudioMsg) chatMsg).getDuration());
                ((AudioMsg) chatMsg).setRemoteUrl(remoteUrl);
            }
            // The upload runs on AsyncTask's shared thread pool with this object as its
            // UploadStateListener, so the next steps arrive through onUploadProgress and
            // onUploadSuccess.
            new BaseCollector(context, putUrl, filePath, fileName, authoriaztion, xBceData, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
        	notifyFailed();
        }
        // Runs after both branches, so the callback hears of every URL reply, failed ones
        // included.
        if (callback!=null) {
            callback.onBosUrlResult();
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        // A send failure goes down the same failure path as upload errors; the error code and text
        // are not passed on.
        ChatMsgSender.getInstance(context).onSendFailed(chatMsg, chatId);
    }

    @Override
    public void onUploadSuccess(String remoteUrl) {
        if (chatMsg != null) {
            // ChatInfo.isMediaRole is global chat state, so the send route depends on the chat
            // currently open, not on this sender.
            if (ChatInfo.isMediaRole) {
                BIMManager.mediaSendChatMsg(context, ChatInfo.mContacterId, chatMsg, new IMediaSendChatMsgListener() {
                    @Override
                    public void onMediaSendChatMsgResult(int errorCode, ChatMsg sendChatMsg) {
                        LogUtils.d(getTag(), "BC> code=" + errorCode + ", sendChatMsg=" + sendChatMsg);
                        // The sent message gets status 0 on success and 2 otherwise, then joins
                        // the normal result path.
                        if (errorCode == 0) {
                            sendChatMsg.setStatus(0);
                        } else {
                            sendChatMsg.setStatus(2);
                        }
                        onSendMessageResult(errorCode, sendChatMsg);
                    }
                });

            } else {
                ChatMsgManager.sendMessage(context, chatMsg, this);
            }
        }

        // The argument is treated as a local path; the file is removed only for image messages and
        // only when it is a regular file.
        File file = new File(remoteUrl);
        if (file.isFile()) {
            if (chatMsg instanceof ImageMsg) {
                file.delete();
            }
        }
    }

    @Override
    public void onUploadProgress(String remoteUrl, int progress) {
        // Progress is tracked only for images; each update passes the message to onMessageInserted
        // of the listener registered for chatId.
        if (chatMsg instanceof ImageMsg) {
            ((ImageMsg) chatMsg).setProgress(progress);
            chatView = ListenerRegistry.getInstance().getChatListener(chatId);
            if (chatView != null) {
                chatView.onMessageInserted(chatMsg);
            }
        }
    }

    /**
     * 发送失败回调
     */
    private void notifyFailed() {
        ChatMsgSender.getInstance(context).onSendFailed(chatMsg, chatId);
    }

    @Override
    public void onResult(int errorCode, String resultMsg, String base64File) {
        // A non-zero code or an empty payload fails the message at once.
        if (errorCode == 0 && !TextUtils.isEmpty(base64File)) {
            LogUtils.d(TAG, "audio trans success, base64File length = " + base64File.length());
            byte[] decodeBytes;
            FileOutputStream fos = null;
            try {
                decodeBytes = Base64Util.decode(base64File);
                File file = new File(filePath);
                // The decoded bytes only overwrite a file that already exists at filePath; a
                // missing file counts as failure and no URL is requested.
                if (file.exists()) {
                    fos = new FileOutputStream(file);
                    fos.write(decodeBytes);
                    fos.flush();
                } else {
                    notifyFailed();
                    return;
                }
            } catch (Exception e) {
                notifyFailed();
                LogUtils.e(TAG, e.getMessage());
                return;
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.getMessage());
                    }
                }
            }
           
            // Example: a DUZHAN chat sends request type 1, and a C2C or GROUP chat sends 0.
            final int type = ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN ? 1 : 0;

            BIMManager.genBosObjectUrl(context, filePath, fileName, AudioRecords.FormatFactory.MP3.getFormatDesc(), type, 0, 0, this);

        } else {
            notifyFailed();
        }

    }

    @Override
    public void onSendMessageResult(int errorCode, ChatMsg sendChatMsg) {
        // Both send routes finish here, passing the code and the sent message to ChatMsgSender for
        // this chatId.
        ChatMsgSender.getInstance(context).onSendResult(errorCode, sendChatMsg, chatId);
    }
}
