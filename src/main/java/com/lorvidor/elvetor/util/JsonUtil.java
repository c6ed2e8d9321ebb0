package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.TextMessageExtraInfo;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import com.lorvidor.elvetor.chatgroup.model.RedPacketInfo;
import com.lorvidor.elvetor.network.AuthorInfo;
import com.lorvidor.elvetor.network.FollowRequest;
import io.reactivex.Observable;
import java.util.HashMap;

public class JsonUtil {
    public static Observable<ChatRoomConfig> toJsonObservable(HashMap<String,Object> arg0) {
        return null; // GEN
    }

    public static String toJson(ChatMessage arg0) {
        return null; // GEN
    }

    public static String toJson(RedPacketInfo arg0) {
        return null; // GEN
    }

    public static String toJson(MessageResourceInfo arg0) {
        return null; // GEN
    }

    public void fromJson(String arg0, Class<TextMessageExtraInfo> arg1) {
        // GEN
    }

    public static String toJson(AuthorInfo.AuthorInfoReq arg0) {
        return null; // GEN
    }

    public static String toJson(FollowRequest arg0) {
        return null; // GEN
    }
}
