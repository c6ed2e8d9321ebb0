package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.chatgroup.model.ChatRoomConfig;
import io.reactivex.Observable;
import java.util.HashMap;

public class JsonParamHelper {
    public static Observable<ChatRoomConfig> toJsonObservable(HashMap<String,Object> arg0) {
        return null; // GEN
    }
}
