package common.crypto;

import android.content.Context;

import common.device.CuidHelper;

/**
 * The per-device key that the search service's encrypted "data" payload is read with
 * (AESHelper.decrypt(token, key, data)): the device's CUID.
 */
public class KeyUtils {

    public static String getKey(Context context) {
        return CuidHelper.getCuid(context);
    }
}
