// Stand-in for the maker's sign-in SDK (sapi2): the account queries. There is no carrier here, so
// one-key sign-in is never available. The address book is read from the phone itself (nothing is
// uploaded: the passport server is not rebuilt); invitation texts are the server's to send, so none
// leave this machine.
package com.baidu.sapi2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.result.SetPortraitResult;
import com.baidu.sapi2.contacts.callback.GetContactsCallback;
import com.baidu.sapi2.contacts.dto.GetContactsDTO;
import com.baidu.sapi2.contacts.dto.SendSmsDTO;
import com.baidu.sapi2.contacts.result.GetContactsResult;
import com.baidu.sapi2.callback.OneKeyLoginCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.dto.GetOneKeyLoginStateDTO;
import com.baidu.sapi2.result.OneKeyLoginResult;
import com.baidu.sapi2.result.SapiResult;

import android.provider.ContactsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SapiAccountService {
    public void getOneKeyLoginIsAvailable(GetOneKeyLoginStateDTO dto, final OneKeyLoginCallback callback) {
        if (callback == null) {
            return;
        }
        final OneKeyLoginResult result = new OneKeyLoginResult();
        result.enable = false;
        result.setResultCode(OneKeyLoginResult.ONE_KEY_LOGIN_CODE_UNAVAILABLE);
        result.setResultMsg("no carrier");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.unAvailable(result);
            }
        });
    }

    /**
     * Takes a BDUSS that a web page signed in with as the session. Every account here is this
     * install's, so the session keeps the install's uid and name with the page's BDUSS.
     */
    public void web2NativeLogin(String bduss) {
        if (bduss == null || bduss.length() == 0) {
            return;
        }
        SapiAccountManager manager = SapiAccountManager.getInstance();
        SapiAccount current = manager.getSession();
        SapiAccount account = manager.newAccount(current == null ? null : current.displayname);
        account.bduss = bduss;
        manager.validate(account);
    }

    /**
     * The info of the session whose BDUSS is given: the session's account when it matches, an
     * expired BDUSS otherwise. Answers on the main thread.
     */
    public void getUserInfo(final GetUserInfoCallback callback, final String bduss) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                SapiAccount session = SapiAccountManager.getInstance().getSession();
                GetUserInfoResult result = new GetUserInfoResult();
                if (session == null || bduss == null || !bduss.equals(session.bduss)) {
                    result.setResultCode(400021);
                    result.setResultMsg("bduss expired");
                    callback.onBdussExpired(result);
                } else {
                    result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                    result.uid = session.uid;
                    result.username = session.username;
                    result.displayname = session.displayname;
                    result.portrait = session.portrait;
                    callback.onSuccess(result);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Reads the phone numbers of the address book; fails with -903 without the permission to
     * read it. Answers on the main thread.
     */
    public void getContacts(final GetContactsCallback callback, GetContactsDTO dto) {
        if (callback == null) {
            return;
        }
        SapiConfiguration configuration = SapiAccountManager.getInstance().getSapiConfiguration();
        Context context = configuration == null || configuration.context == null ? PassportSDK.appContext : configuration.context;
        final GetContactsResult result = new GetContactsResult();
        if (context == null || context.checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            result.setResultCode(GetContactsResult.ERROR_CODE_NO_PERMISSION);
            result.setResultMsg("no permission to read contacts");
        } else {
            result.userPhoneBeans = readPhones(context.getContentResolver());
            result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                if (result.getResultCode() == SapiResult.RESULT_CODE_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
                callback.onFinish();
            }
        });
    }

    private static List<String> readPhones(ContentResolver resolver) {
        List<String> phones = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null && !phones.contains(number)) {
                    phones.add(number);
                }
            }
        } catch (RuntimeException e) {
            // an address book that cannot be read counts as empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phones;
    }

    /**
     * The invitation is the passport server's to send; there is none here, so nothing is sent.
     */
    public void sendContactsSms(SendSmsDTO dto) {
    }

    /**
     * Sets the portrait of the session whose BDUSS is given. The passport server is not rebuilt:
     * the picture is kept in the app's files folder and the session's portrait points at it.
     * Answers on the main thread: expired for another BDUSS, failure for no picture or a write
     * error.
     */
    public void setPortrait(final SetPortraitCallback callback, final String bduss, final byte[] picture,
                            String portraitType) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                SapiAccountManager manager = SapiAccountManager.getInstance();
                SapiAccount session = manager.getSession();
                Context context = manager.getSapiConfiguration().context;
                SetPortraitResult result = new SetPortraitResult();
                if (session == null || bduss == null || !bduss.equals(session.bduss)) {
                    result.setResultCode(400021);
                    result.setResultMsg("bduss expired");
                    callback.onBdussExpired(result);
                } else if (picture == null || picture.length == 0 || context == null) {
                    result.setResultMsg("no picture");
                    callback.onFailure(result);
                } else {
                    File file = new File(context.getFilesDir(), "sapi_portrait_" + session.uid + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(picture);
                        session.portrait = file.toURI().toString();
                        manager.validate(session);
                        result.portrait = session.portrait;
                        result.setResultCode(SapiResult.RESULT_CODE_SUCCESS);
                        callback.onSuccess(result);
                    } catch (IOException e) {
                        result.setResultMsg(e.getMessage());
                        callback.onFailure(result);
                    }
                }
                callback.onFinish();
            }
        });
    }
}
