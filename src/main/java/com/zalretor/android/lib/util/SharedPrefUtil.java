/*
 * Stores small app settings in private SharedPreferences files and passes every value through
 * Crypto.encrypt on write and Crypto.decrypt on read, with one shared key and iv. Each setting has
 * its own file and entry: start mode, last version-check time, and push-switch tip time and count,
 * the last two sharing one file. The clear methods wipe a whole file, and the generic by-key pair
 * lets callers choose both file and entry. Every write uses commit, so the value is persisted
 * before the setter returns.
 */
package com.zalretor.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalretor.android.foundation.crypto.Crypto;

public class SharedPrefUtil {

  private static final String KEY_APP_START = "APP_START_SP";
  private static final String KEY_VERSION_CHECK = "APP_VERSION_CH";
  private static final String KEY_APP_MODE = "uh_app_m";
  private static final String KEY_CHECK_VERSION_TIME = "uh_ch_v_t";
  private static final String KEY_PUSH_SWITCH_CHECK_TIME = "ps_switch_check_t";
  private static final String KEY_PUSH_SWITCH_CHECK_COUNT = "ps_switch_check_c";
  private static final String SP_PUSH_SWITCH_CHECK = "PUSH_SWITCH_TIPS";

  // 加密使用的密钥是key,初始化向量是 iv
  private final static String iv = "ENCRYPTION_IV_PLACEHOLDER";
  /**
   * Every encrypt and decrypt call in this class uses this key together with iv, so the two must
   * stay paired across writes and reads.
   */
  private static final String key = "ENCRYPTION_KEY_PLACEHOLDER";

  public static void setAppStartMode(Context context, String value) {
    SharedPreferences sf = context.getSharedPreferences(KEY_APP_START, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    editor.putString(KEY_APP_MODE, Crypto.encrypt(key, iv, value));
    editor.commit();
  }

  public static String getAppStartMode(Context context) {
    SharedPreferences sf = context.getSharedPreferences(KEY_APP_START, Context.MODE_PRIVATE);
    // When nothing is stored, the default "0" goes through decrypt like a stored value; it is not
    // returned directly.
    return Crypto.decrypt(key, iv, sf.getString(KEY_APP_MODE, "0"));
  }

  public static void clearAppStartMode(Context context) {
    SharedPreferences sf = context.getSharedPreferences(KEY_APP_START, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    // Clears every entry of the KEY_APP_START file, not just the mode entry.
    editor.clear();
    editor.commit();
  }

  public static void setCheckLastVersionTime(Context context, String value) {
    SharedPreferences sf = context.getSharedPreferences(KEY_VERSION_CHECK, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    editor.putString(KEY_CHECK_VERSION_TIME, Crypto.encrypt(key, iv, value));
    editor.commit();
  }

  public static String getCheckLastVersionTime(Context context) {
    SharedPreferences sf = context.getSharedPreferences(KEY_VERSION_CHECK, Context.MODE_PRIVATE);
    // A missing value falls back to a fixed default string that also goes through decrypt, so the
    // result for an unset time comes from Crypto and not from this class.
    return Crypto.decrypt(key, iv, sf.getString(KEY_CHECK_VERSION_TIME, "0d49c5635a117edb3efccc436eface99"));
  }

  public static void clearCheckLastVersionTime(Context context) {
    SharedPreferences sf = context.getSharedPreferences(KEY_VERSION_CHECK, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    editor.clear();
    editor.commit();
  }

  public static void setPushSwitchTipsTime(Context context, String value) {
    SharedPreferences sf = context.getSharedPreferences(SP_PUSH_SWITCH_CHECK, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    // Tip time and tip count live in the same SP_PUSH_SWITCH_CHECK file under separate entries.
    editor.putString(KEY_PUSH_SWITCH_CHECK_TIME, Crypto.encrypt(key, iv, value));
    editor.commit();
  }

  public static String getPushSwitchTipsTime(Context context) {
    SharedPreferences sf = context.getSharedPreferences(SP_PUSH_SWITCH_CHECK, Context.MODE_PRIVATE);
    return Crypto.decrypt(key, iv, sf.getString(KEY_PUSH_SWITCH_CHECK_TIME, "0d49c5635a117edb3efccc436eface99"));
  }

  public static void setPushSwitchTipsCount(Context context, int count) {
    SharedPreferences sf = context.getSharedPreferences(SP_PUSH_SWITCH_CHECK, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    // The count is kept as encrypted decimal text: 3 is stored as the encryption of "3" and parsed
    // back on read.
    editor.putString(KEY_PUSH_SWITCH_CHECK_COUNT, Crypto.encrypt(key, iv, String.valueOf(count)));
    editor.commit();
  }

  public static int getPushSwitchTipsCount(Context context) {
    SharedPreferences sf = context.getSharedPreferences(SP_PUSH_SWITCH_CHECK, Context.MODE_PRIVATE);
    // Integer.parseInt throws NumberFormatException whenever the decrypted text is not a plain
    // integer, and that includes the text produced for the default when no count has been stored.
    return Integer.parseInt(Crypto.decrypt(key, iv, sf.getString(KEY_PUSH_SWITCH_CHECK_COUNT, "0d49c5635a117edb3efccc436eface99")));
  }

  public static void clearPushSwitchTips(Context context) {
    SharedPreferences sf = context.getSharedPreferences(SP_PUSH_SWITCH_CHECK, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    // Removes the tip time and the tip count together, because both sit in this one file.
    editor.clear();
    editor.commit();
  }


  public static void setSharePreferencesByKey(Context context, String spName, String key, String value) {
    SharedPreferences sf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sf.edit();
    // The key parameter shadows the field, so the encryption key is reached through the class
    // name; the parameter only names the preferences entry.
    editor.putString(key, Crypto.encrypt(SharedPrefUtil.key, iv, value));
    editor.commit();
  }

  public static String getSharePreferencesByKey(Context context, String spName, String key) {
    SharedPreferences sf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    // Unset entries return whatever decrypt gives for the same fixed default string used by the
    // other getters.
    return Crypto.decrypt(SharedPrefUtil.key, iv, sf.getString(key, "0d49c5635a117edb3efccc436eface99"));
  }
}
