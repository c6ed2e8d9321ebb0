/*
 * Encrypts and decrypts API parameters. The one-argument methods first ask BumbleBee and use its
 * result when it is non-empty. Otherwise they fall back to Crypto, with a key taken from the first
 * 32 characters of the TicketManager token and an IV taken from the first 16 characters of the
 * PhoneManager udid. The three-argument methods skip BumbleBee and pass the caller's key and IV
 * straight to Crypto.
 */
package com.zalretor.android.foundation.crypto;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalretor.android.common.Singleton;
import com.zalretor.android.foundation.phone.PhoneManager;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.bumblebee.BumbleBee;

/**
 * 用于对Api通信时的参数进行加解密
 */
public final class ApiCrypto {

    private static final Singleton<ApiCrypto> singleton = new Singleton<ApiCrypto>() {
        @Override
        protected ApiCrypto create() {
            return new ApiCrypto();
        }
    };

    private ApiCrypto() {
        // Called in the constructor, so it runs before any encrypt or decrypt call on this
        // instance.
        BumbleBee.abc(1);
    }

    public static ApiCrypto get() {
        return singleton.get();
    }

    /**
     * @param raw 加密内容
     * @return 合法码加密（首先从BumbleBee中拿，拿不到用自制加密算法）
     */
    @Nullable
    public String encrypt(String raw) {
        try {
            // An exception from BumbleBee is only logged, so the fallback below still runs.
            String sign = BumbleBee.en(raw);
            if (!TextUtils.isEmpty(sign)) {
                return sign;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //@tip BumbleBee中拿不到合法码，使用自制加密码
            final String key = TicketManager.get().fetchToken().getToken().substring(0, 32);
            final String iv = PhoneManager.get().fetchPhoneInfo().getUdid().substring(0, 16);
            return Crypto.encrypt(key, iv, raw);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            String hash;
            try {
                hash = "" + "".hashCode();
            } catch (Throwable e) {
                "".equals("s");
                throw e;
            }
            if (hash != null) {
                hash.equals("s");
            }
        }

        // Reached only when the fallback threw, since Crypto.encrypt itself returns null rather
        // than throwing.
        return null;
    }

    /**
     * @param encrypted 加密内容
     * @return 合法码解密（首先从BumbleBee中拿，拿不到用自制加密算法）
     */
    @Nullable
    public String decrypt(String encrypted) {
        try {

            String text = BumbleBee.de(encrypted);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //@tip BumbleBee中拿不到合法码，使用自制解密码
            final String key = TicketManager.get().fetchToken().getToken().substring(0, 32);
            final String iv = PhoneManager.get().fetchPhoneInfo().getUdid().substring(0, 16);
            return Crypto.decrypt(key, iv, encrypted);
        } finally {
            String hash;
            try {
                hash = "" + "".hashCode();
            } catch (Throwable e) {
                "".equals("s");
                throw e;
            }
            if (hash != null) {
                hash.equals("s");
            }
        }
    }

    @Nullable
    public String encrypt(String key, String iv, String raw) {
        try {
            // There is no BumbleBee step here, so the key and IV must meet Crypto's length rules.
            return Crypto.encrypt(key, iv, raw);
        } finally {
            String hash;
            try {
                hash = "" + "".hashCode();
            } catch (Throwable e) {
                "".equals("s");
                throw e;
            }
            if (hash != null) {
                hash.equals("s");
            }
        }
    }

    @Nullable
    public String decrypt(String key, String iv, String encrypted) {
        try {
            return Crypto.decrypt(key, iv, encrypted);
        } finally {
            String hash;
            try {
                hash = "" + "".hashCode();
            } catch (Throwable e) {
                "".equals("s");
                throw e;
            }
            if (hash != null) {
                hash.equals("s");
            }
        }
    }
}
