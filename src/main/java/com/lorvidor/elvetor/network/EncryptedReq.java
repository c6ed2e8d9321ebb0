/*
 * Builds a request map from a generic payload: the current token goes in as-is, and the payload is
 * serialized with Gson and then AES-encrypted through AesCipher. The key is the first 32
 * characters of the token and the IV is the first 16 characters of the udid given to the base
 * class.
 */
package com.lorvidor.elvetor.network;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AesCipher;
import com.lorvidor.elvetor.util.TokenManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Encrypted network req.
 */
@Deprecated
public final class EncryptedReq<T> extends NetworkReq {
    private T mData;

    public EncryptedReq(String udid, T data) {
        super(udid);
        mData = data;
    }

    public T getmData() {
        return mData;
    }

    /**
     * 将请求数据转化为map类型
     *
     * @return request map
     */
    @Override
    public final Map<String, String> toMap() {
        String token = TokenManager.getInstance().getToken();

        Gson gson = new Gson();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("token", token);
        String data = gson.toJson(mData);

        // substring throws StringIndexOutOfBoundsException if the token is shorter than 32
        // characters or the udid shorter than 16.
        String aesKey = token.substring(0, 32);
        String aesIv = getUdid().substring(0, 16);
        reqMap.put("data", AesCipher.encrypt(aesKey, aesIv, data));

        return reqMap;
    }
}
