/*
 * Runnable that does the background part of a splash sync. It first retries the subscribe and
 * favorite state syncs for a logged-in user, then hands its JSON to SplashSync.applySplashData on
 * the same thread. SplashSync.syncInBackground creates it with that SplashSync and non-null data.
 */
package com.baidu.haokan.app.feature.splash.cache;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.preference.Preference;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class SplashSyncTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    private JSONObject data;
    private SplashSync splashSync;

    public SplashSyncTask(SplashSync splashSync, JSONObject data2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            context.initArgs = initArgs;
            initArgs[0] = splashSync;
            initArgs[1] = data2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Not reached when the interceptor takes over construction; in that case these fields are
        // not assigned here.
        this.splashSync = splashSync;
        this.data = data2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Each sync needs a logged-in user and no recorded success. The subscribe sync is
            // retried while the stored count is at most 5, so a count of 5 still syncs and 6 does
            // not; favorites stop once the count passes 3.
            if (UserEntity.get().isLogin() && !Preference.getHasSyncSubscribeState() && Preference.getHasSyncSubscribeNum() <= 5) {
                SubscribeModel.syncSubscribeState(Application.get());
            }
            if (UserEntity.get().isLogin() && !Preference.getHasSyncFavoriteState() && Preference.getHasSyncFavoriteNum() <= 3) {
                FavoriteSync.syncFavorites(Application.get());
            }
            // Splash data is applied only after both sync calls have returned, using the
            // application context rather than any activity.
            this.splashSync.applySplashData(Application.get(), this.data);
        }
    }
}
