/*
 * Responds to a login started from the private-letter entry. On success it asks the activity to
 * request user info again and sends a "login_suc" click log tagged "private_letter". A cancelled
 * login does nothing unless intercepted.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcActivity$4 implements ILoginListener {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    /**
     * Stores the activity unless an interceptor sets bit 1 of context.flag and runs the body
     * instead.
     */
    public UgcActivity$4(UgcActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        // Each method passes its own id to the interceptor, 1048577 here and 1048576 for
        // onCancel(), which is how the interceptor tells them apart.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The user info is requested before the log is sent, so the refresh starts whether or
            // not logging succeeds.
            this.activity.requestUserInfo(true);
            JSONObject params = new JSONObject();
            // A JSONException from put() is printed, and the method still goes on to send the log.
            try {
                params.put("loc", "private_letter");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            KPILog.sendClickLog("login_suc", null, null, null, "private_letter", null, null, null);
        }
    }

    @Override
    public void onCancel() {
        Interceptable interceptable = $ic;
        // With no interceptor, or a null result, a cancelled login has no effect.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            return;
        }
    }
}
