package com.lorvidor.elvetor.commonlib;

import com.lorvidor.elvetor.chat.AlbumResponse;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import java.util.Map;

public class JsonUtils {
    public static String toJson(Object arg0) {
        return null;
    }

    public static com.lorvidor.elvetor.commonlib.JsonUtils toJsonObservable(Map<String,Object> arg0) {
        return null;
    }

    public Object flatMap(Function<String,ObservableSource<AlbumResponse>> arg0) {
        return null;
    }
}
