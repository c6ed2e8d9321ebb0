/*
 * Starts a face identity check through the passport SDK for a logged-in user and routes the
 * outcome either back to the scheme caller or onto the event bus. handle fills a verification
 * request with fixed subproduct and scene values, plus the session BDUSS when present, picks the
 * hosting activity, and attaches one of two callbacks that share the scheme instance and request.
 * Each callback logs a living-check KPI. If the request keeps the caller open, it replies through
 * sendResult; otherwise it posts a UGC message event of type 7 on success or 8 on failure.
 */
package com.baidu.haokan.scheme.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.VerifyUserFaceIDCallback;
import com.baidu.sapi2.dto.FaceIDVerifyDTO;
import com.baidu.sapi2.result.RealNameFaceIDResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.ugc.UgcMessageEvents;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FaceVerifyScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        // Null inputs return false, the only unhandled outcome; every later path returns true.
        if (context == null || schemeBuilder == null) {
            return false;
        }
        // A logged-out user gets a toast, no verification starts, and the scheme still counts as
        // handled.
        if (!UserEntity.get().isLogin()) {
            MToast.showToastMessage(R.string.creator_user_unlogin);
            return true;
        }

        FaceIDVerifyDTO faceIDVerifyDTO = new FaceIDVerifyDTO();
        faceIDVerifyDTO.subpro = "bjh";
        faceIDVerifyDTO.businessSence = "bhj_face_verify";

        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // The BDUSS is copied only when a session exists and its value is non-empty; otherwise the
        // request goes out without it.
        if (sapiAccount != null && !TextUtils.isEmpty(sapiAccount.bduss)) {
            faceIDVerifyDTO.bduss = sapiAccount.bduss;
        }

        // Verification is presented on an Activity. For any other context the top of the activity
        // stack is tried, and if that is null or not an Activity nothing starts, although true is
        // still returned.
        if (!(context instanceof Activity)) {
            ActivityRecord activityRecord = ActivityStack.getInstance().getTopActivity();
            if (activityRecord != null && activityRecord instanceof Activity) {
                PassportSDK.getInstance().verifyUserFaceId((Activity) activityRecord, new FaceVerifyCallbackForApp(this, schemeBuilder), faceIDVerifyDTO);
            }
        } else {
            // An Activity context hosts the check itself, with the activity-specific callback.
            PassportSDK.getInstance().verifyUserFaceId((Activity) context, new FaceVerifyCallbackForActivity(this, schemeBuilder), faceIDVerifyDTO);
        }

        return true;
    }

    /*
    context 不是 Activity 时使用，验证在栈顶 Activity 上发起
     */
    static class FaceVerifyCallbackForApp extends VerifyUserFaceIDCallback {

        /**
         * Scheme whose addParam and sendResult helpers deliver the outcome; held so the callback
         * can reply after the asynchronous check finishes.
         */
        private FaceVerifyScheme faceVerifyScheme;
        /**
         * Original request; its keep-open flag decides between replying to the caller and posting
         * an event.
         */
        private SchemeBuilder schemeBuilder;

        public FaceVerifyCallbackForApp(FaceVerifyScheme faceVerifyScheme, SchemeBuilder schemeBuilder) {
            this.faceVerifyScheme = faceVerifyScheme;
            this.schemeBuilder = schemeBuilder;
        }


        @Override
        public void onSuccess(SapiResult result) {
            JSONObject obj = new JSONObject();

            // Only a RealNameFaceIDResult supplies callBackKey and authSid; any other success
            // result leaves the JSON object empty.
            if (result instanceof RealNameFaceIDResult) {
                RealNameFaceIDResult realNameFaceIDResult = (RealNameFaceIDResult) result;
                String callBackKey = realNameFaceIDResult.callBackKey;
                String authSid = realNameFaceIDResult.authSid;
                faceVerifyScheme.addParam(obj, "callBackKey", callBackKey);
                faceVerifyScheme.addParam(obj, "authSid", authSid);
            }

            // "1" marks a passed check in the living log; onFailure sends "0".
            KPILog.sendLivingLog("1");

            // Keep-open callers get code 0 with the payload; otherwise the same keys plus tpl
            // "bjh" go out in a type 7 event.
            if (schemeBuilder.isKeepOpen()) {
                faceVerifyScheme.sendResult(schemeBuilder, 0, "验证成功", obj);
            } else {
                faceVerifyScheme.addParam(obj, "tpl", "bjh");
                UgcMessageEvents eventMsg = new UgcMessageEvents();
                eventMsg.setType(7);
                eventMsg.setObj(obj);
                EventBus.getDefault().post(eventMsg);
            }

        }

        @Override
        public void onFailure(SapiResult result) {

            KPILog.sendLivingLog("0");

            // Failures pass the SDK's own code and message through unchanged with an empty
            // payload; without keep-open only a bare type 8 event is posted.
            if (schemeBuilder.isKeepOpen()) {
                faceVerifyScheme.sendResult(schemeBuilder, result.getResultCode(), result.getResultMsg(), new JSONObject());
            } else {
                UgcMessageEvents eventMsg = new UgcMessageEvents();
                eventMsg.setType(8);
                EventBus.getDefault().post(eventMsg);
            }
        }
    }

    /*
    context 是 Activity 时使用
     */
    static class FaceVerifyCallbackForActivity extends VerifyUserFaceIDCallback {

        /**
         * Same role as in the non-activity callback: the scheme that sends the reply.
         */
        private FaceVerifyScheme faceVerifyScheme;
        /**
         * Request whose keep-open flag picks reply or event, as in the other callback.
         */
        private SchemeBuilder schemeBuilder;

        public FaceVerifyCallbackForActivity(FaceVerifyScheme faceVerifyScheme, SchemeBuilder schemeBuilder) {
            this.faceVerifyScheme = faceVerifyScheme;
            this.schemeBuilder = schemeBuilder;
        }


        @Override
        public void onSuccess(SapiResult result) {
            JSONObject obj = new JSONObject();

            // Only a RealNameFaceIDResult adds callBackKey and authSid to the payload.
            if (result instanceof RealNameFaceIDResult) {
                RealNameFaceIDResult realNameFaceIDResult = (RealNameFaceIDResult) result;
                String callBackKey = realNameFaceIDResult.callBackKey;
                String authSid = realNameFaceIDResult.authSid;
                faceVerifyScheme.addParam(obj, "callBackKey", callBackKey);
                faceVerifyScheme.addParam(obj, "authSid", authSid);
            }

            KPILog.sendLivingLog("1");

            // Keep-open gets code 0 and the payload; otherwise a type 7 event carries it with tpl
            // "bjh".
            if (schemeBuilder.isKeepOpen()) {
                faceVerifyScheme.sendResult(schemeBuilder, 0, "验证成功", obj);
            } else {
                faceVerifyScheme.addParam(obj, "tpl", "bjh");
                UgcMessageEvents eventMsg = new UgcMessageEvents();
                eventMsg.setType(7);
                eventMsg.setObj(obj);
                EventBus.getDefault().post(eventMsg);
            }

        }

        @Override
        public void onFailure(SapiResult result) {

            KPILog.sendLivingLog("0");

            // The SDK failure code and message are returned as-is, or a type 8 event is posted
            // when the caller is not kept open.
            if (schemeBuilder.isKeepOpen()) {
                faceVerifyScheme.sendResult(schemeBuilder, result.getResultCode(), result.getResultMsg(), new JSONObject());
            } else {
                UgcMessageEvents eventMsg = new UgcMessageEvents();
                eventMsg.setType(8);
                EventBus.getDefault().post(eventMsg);
            }
        }
    }
}
