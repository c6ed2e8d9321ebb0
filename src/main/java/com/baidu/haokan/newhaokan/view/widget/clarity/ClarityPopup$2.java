/*
 * Login outcome handler that loginAndPlay passes to the login popup, capturing the popup and the
 * clarity index the user tapped. On success it clears the paused-for-login marker, shows the login
 * tip toast for that index and applies the clarity through selectClarity. On cancel it hands over
 * to resumePlayback(1), which restarts the player only if pausePlayback(1) had really paused it.
 */
package com.baidu.haokan.newhaokan.view.widget.clarity;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ClarityPopup$2 implements ILoginListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ClarityPopup popup;
    public int clarity;

    public ClarityPopup$2(ClarityPopup popup, int clarity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = popup;
            initArgs[1] = clarity;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.popup = popup;
        this.clarity = clarity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled, so the body is skipped.
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        VideoLog.debug(HkVideoManager.LOG_TAG, "login onSuccess");
        // Resets the marker that pausePlayback stored, so a later resumePlayback(1) will not
        // resume the player; this method itself never resumes it.
        if (ClarityPopup.getPendingClarity(popup) == 1) {
            ClarityPopup.setPendingClarity(popup, 0);
        }

        ClarityPopup.showToast(popup, ClarityUtils.getLoginTipText(ClarityPopup.getContext(popup), clarity));
        popup.selectClarity(clarity);
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        VideoLog.debug(HkVideoManager.LOG_TAG, "login onCancel");
        // Passes 1 because loginAndPlay paused with 1; if the player was not playing at that time,
        // pendingClarity is still 0 and nothing resumes.
        popup.resumePlayback(1);
    }
}
