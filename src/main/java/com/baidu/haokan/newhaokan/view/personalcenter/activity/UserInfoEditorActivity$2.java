/*
 * Compresses a picked avatar bitmap off the main thread and uploads it as the user's new portrait.
 * onPreExecute shows a progress dialog and stores it in the activity's progressDialog field.
 * doInBackground scales and JPEG-compresses the bitmap. onPostExecute dismisses the dialog, then
 * passes the bytes and the session's bduss to setPortrait with UserInfoEditorActivity$2$1 as the
 * callback.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.my.uiutils.BitmapUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.lorvidor.elvetor.R;

public class UserInfoEditorActivity$2 extends AsyncTask<Bitmap, Void, byte[]> {
    public final UserInfoEditorActivity activity;

    public UserInfoEditorActivity$2(UserInfoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // The dialog is shown only when the activity is not finishing; dismissDialog checks for a
        // null dialog and for finishing before dismissing.
        if (!activity.isFinishing()) {
            activity.progressDialog = ProgressDialog.show(activity.mContext, null,
                    activity.getString(R.string.sapi_user_profile_uploading), true);
        }
    }

    @Override
    public byte[] doInBackground(Bitmap... params) {
        // Anything other than exactly one non-null, unrecycled bitmap gives null, which
        // onPostExecute reports with a failed-pick toast and no upload.
        if (null != params && params.length == 1 && null != params[0] && !params[0].isRecycled()) {
            Bitmap bitmap = BitmapUtils.scaleBitmap(params[0]);

            return BitmapUtils.compressToJpeg(bitmap);
        }
        return null;
    }

    @Override
    public void onPostExecute(byte[] compressed) {
        activity.dismissDialog();
        if (null == compressed) {
            MToast.showToastMessage(R.string.sapi_user_profile_failed_pick_portrait, android.widget.Toast.LENGTH_SHORT);
            return;
        }
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        SetPortraitCallback cb = new UserInfoEditorActivity$2$1(this);

        SapiAccountManager.getInstance().getAccountService().setPortrait(
                cb, sapiAccount.bduss, compressed, null);
    }
}
