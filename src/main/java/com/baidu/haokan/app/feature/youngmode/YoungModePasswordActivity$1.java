/*
 * Reacts to the password widget's three callbacks for YoungModePasswordActivity, choosing its
 * behaviour from the activity's mPageState. Multi-step flows are chained screens. A first-entry
 * state relaunches the activity via start, passing the typed PIN as the password extra together
 * with the next state. The confirm state then compares a fresh entry with that carried password
 * before storing it through YoungModeManager. Verification states check the entry with
 * isPasswordValid; on a mismatch they show an error and reopen the keyboard. onPwdVerified serves
 * the popup states, and onForgetClick starts the account-based reset path.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.cloudsdk.common.util.Utils;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.youngmode.widget.PwdLayout;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class YoungModePasswordActivity$1 implements PwdLayout.OnPwdClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The owning screen; every branch reads its state (mPageState, mPassword, operationCode) and
     * its widget through this field.
     */
    public YoungModePasswordActivity activity;

    public YoungModePasswordActivity$1(YoungModePasswordActivity this_) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this_};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.activity = this_;
    }

    /**
     * Receives the entered PIN as pwd, but every branch reads the entry again from
     * mPwdController.getPwdStr() instead of using pwd.
     */
    @Override
    public void onGoClick(String pwd) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, pwd) == null) {
            Intent intent;
            switch (this.activity.mPageState) {
                // First entry of a new PIN opens a fresh confirm screen that carries this entry as
                // its mPassword and keeps operationCode. This screen is not finished here.
                case YoungModePasswordActivity.YOUNG_MODE_PASSWORD_SET:
                    YoungModePasswordActivity.start(this.activity.mContext, this.activity.operationCode, this.activity.mPwdController.getPwdStr(), YoungModePasswordActivity.YOUNG_MODE_PASSWORD_SET, YoungModePasswordActivity.YOUNG_MODE_PASSWORD_CONFIRM);
                    return;
                case YoungModePasswordActivity.YOUNG_MODE_PASSWORD_CONFIRM:
                    // The confirm screen received the first entry as mPassword through start, so
                    // equality means both entries match. For example, 1234 then 1234 passes, while
                    // 1234 then 1243 falls through to the mismatch error.
                    if (this.activity.mPwdController.getPwdStr().equals(this.activity.mPassword)) {
                        String from;
                        // Operation code 4 brings HomeActivity forward and only stores the new
                        // password. It neither switches the mode nor reports entry.
                        if (this.activity.operationCode == 4) {
                            intent = new Intent(this.activity.mContext, HomeActivity.class);
                            intent.addFlags(603979776);
                            this.activity.startActivity(intent);
                            MToast.showToastMessage(this.activity.mContext.getResources().getString(R.string.youngmode_pwd_reset_success));
                            YoungModeManager.getInstance().setPassword(this.activity.mPassword);
                            return;
                        }
                        // Any other code reports "other" as the origin; codes 1 and 2 replace it
                        // and also show their own success toast.
                        from = "other";
                        if (this.activity.operationCode == 1) {
                            from = "setting";
                            MToast.showToastMessage(this.activity.mContext.getResources().getString(R.string.youngmode_open_success));
                        } else if (this.activity.operationCode == 2) {
                            from = "dialog";
                            MToast.showToastMessage(this.activity.mContext.getResources().getString(R.string.youngmode_popwindow_open_success));
                        }
                        // The password is stored before switchMode receives it, and the
                        // lock-notified flag is cleared. The entry report carries an MD5 of the
                        // PIN, not the PIN itself.
                        YoungModeManager.getInstance().setPassword(this.activity.mPassword);
                        YoungModeManager.getInstance().switchMode(this.activity.mPassword);
                        YoungModeManager.getInstance().setLockNotified(false);
                        YoungModeManager.getInstance().reportEnter(from, Utils.md5(this.activity.mPassword));
                        return;
                    }
                    // On a mismatch the user stays on this screen, sees an error and gets the
                    // keyboard back to retype.
                    this.activity.mPwdController.showError(this.activity.getResources().getString(R.string.youngmode_pwd_error_different));
                    this.activity.mPwdController.showKeyboard();
                    return;
                // Changing the PIN requires the old one to pass checkPassword before the new-PIN
                // screen opens, with the old entry as its password extra.
                case YoungModePasswordActivity.YOUNG_MODE_PASSWORD_OLD:
                    if (this.activity.isPasswordValid()) {
                        YoungModePasswordActivity.start(this.activity.mContext, this.activity.operationCode, this.activity.mPwdController.getPwdStr(), YoungModePasswordActivity.YOUNG_MODE_PASSWORD_OLD, YoungModePasswordActivity.YOUNG_MODE_PASSWORD_NEW);
                        return;
                    } else {
                        this.activity.mPwdController.showError(this.activity.getResources().getString(R.string.youngmode_pwd_error));
                        this.activity.mPwdController.showKeyboard();
                        return;
                    }
                // Second step of a change: this new entry becomes the password the confirm screen
                // compares against.
                case YoungModePasswordActivity.YOUNG_MODE_PASSWORD_NEW:
                    YoungModePasswordActivity.start(this.activity.mContext, this.activity.operationCode, this.activity.mPwdController.getPwdStr(), YoungModePasswordActivity.YOUNG_MODE_PASSWORD_NEW, YoungModePasswordActivity.YOUNG_MODE_PASSWORD_CONFIRM);
                    return;
                // Closing the mode requires the current PIN. switchMode receives an empty string;
                // then today's day is saved as the guide date and the close is reported.
                case YoungModePasswordActivity.YOUNG_MODE_CLOSE:
                    if (this.activity.isPasswordValid()) {
                        YoungModeManager.getInstance().switchMode("");
                        MToast.showToastMessage(this.activity.mContext.getResources().getString(R.string.youngmode_close_success));
                        YoungModeManager.getInstance().saveGuideDate(YoungModeManager.getInstance().getCurrentDay());
                        TeenagersKpiReporter.reportCloseSuccess();
                        return;
                    }
                    this.activity.mPwdController.showError(this.activity.getResources().getString(R.string.youngmode_pwd_error));
                    this.activity.mPwdController.showKeyboard();
                    return;
                // A correct PIN finishes this screen and posts a TabParamBuilder event of type
                // 15042 on the default EventBus.
                case YoungModePasswordActivity.YOUNG_MODE_LOGIN:
                    if (this.activity.isPasswordValid()) {
                        this.activity.finish();
                        EventBus.getDefault().post(new TabParamBuilder().setType(15042));
                        return;
                    }
                    this.activity.mPwdController.showError(this.activity.getResources().getString(R.string.youngmode_pwd_error));
                    this.activity.mPwdController.showKeyboard();
                    return;
                // The reset flow mirrors the set flow but moves on to the reset-confirm state.
                case YoungModePasswordActivity.YOUNG_MODE_REST_PASSWORD:
                    YoungModePasswordActivity.start(this.activity.mContext, this.activity.operationCode, this.activity.mPwdController.getPwdStr(), YoungModePasswordActivity.YOUNG_MODE_REST_PASSWORD, YoungModePasswordActivity.YOUNG_MODE_REST_PASSWORD_CONFIRM);
                    return;
                // On the anti-addiction lock, a correct PIN resets the usage timer, logs the pass
                // and closes the screen. The activity's onBackPressed ignores back presses in this
                // state.
                case YoungModePasswordActivity.YOUNG_MODE_PREVENT_ADDICATION:
                    if (this.activity.isPasswordValid()) {
                        YoungModeManager.getInstance().resetTimer();
                        this.activity.sendPasswordSettingDisplayLog("anti_addiction_password_pass_verifi");
                        this.activity.finish();
                        return;
                    }
                    this.activity.mPwdController.showError(this.activity.getResources().getString(R.string.youngmode_pwd_error));
                    this.activity.mPwdController.showKeyboard();
                    return;
                // Unlike the first confirm case, a matched reset stores the password, finishes
                // this screen and then brings HomeActivity forward.
                case YoungModePasswordActivity.YOUNG_MODE_REST_PASSWORD_CONFIRM:
                    if (this.activity.mPwdController.getPwdStr().equals(this.activity.mPassword)) {
                        MToast.showToastMessage(this.activity.mContext.getResources().getString(R.string.youngmode_pwd_reset_success));
                        YoungModeManager.getInstance().setPassword(this.activity.mPassword);
                        this.activity.finish();
                        intent = new Intent(this.activity.mContext, HomeActivity.class);
                        intent.addFlags(603979776);
                        this.activity.startActivity(intent);
                        return;
                    }
                    this.activity.mPwdController.showError(this.activity.getResources().getString(R.string.youngmode_pwd_error_different));
                    this.activity.mPwdController.showKeyboard();
                    return;
                // Logout and over-time have no case here; their check runs in onPwdVerified.
                default:
                    return;
            }
        }
    }

    /**
     * Fetches account info and, on success, opens the reset screen. It then logs the click, which
     * is only sent for the close and old-PIN states.
     */
    @Override
    public void onForgetClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            YoungModePasswordActivity.startResetPassword(this.activity.mContext);
            this.activity.sendForgetPwdBtnClickLog();
        }
    }

    /**
     * Only the popup states (logout and over-time) act on a verified entry. Any other non-empty
     * state just hides the keyboard.
     */
    @Override
    public void onPwdVerified(String pwd) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, pwd) == null) {
            // An empty or null state exits early, before the equality checks below.
            if (TextUtils.isEmpty(this.activity.mPageState)) {
                return;
            }
            if (this.activity.isPopupWindow()) {
                if (this.activity.isPasswordValid()) {
                    this.activity.mPwdController.hideKeyboard();
                    // Logout marks the guide as shown, and over-time resets the usage timer; in
                    // both cases the popup then finishes.
                    if (YoungModePasswordActivity.YOUNG_MODE_LOGOUT.equals(this.activity.mPageState)) {
                        YoungModeManager.getInstance().setGuideShown(true);
                        this.activity.sendPasswordSettingDisplayLog("exit_login_password_pass_verifi");
                    } else if (YoungModePasswordActivity.YOUNG_MODE_OVER_TIME.equals(this.activity.mPageState)) {
                        this.activity.sendPasswordSettingDisplayLog("exceed_password_pass_verifi");
                        YoungModeManager.getInstance().resetTimer();
                    }
                    this.activity.finish();
                    return;
                }
                // For a wrong PIN in a popup, the error is shown 100 ms later through a runnable
                // posted on the widget.
                this.activity.mPwdController.postDelayed(new YoungModePasswordActivity$1$1(this), 100);
                return;
            }
            this.activity.mPwdController.hideKeyboard();
        }
    }
}
