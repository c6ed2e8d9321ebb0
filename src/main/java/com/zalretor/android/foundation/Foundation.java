package com.zalretor.android.foundation;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zalretor.android.common.Singleton;
import com.zalretor.android.foundation.app.AppliteManager;
import com.zalretor.android.foundation.network.NetworkManager;
import com.zalretor.android.foundation.phone.PhoneManager;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.SpeedyConfig;

/**
 * <pre>
 * This class is entrance for initializing components and will return
 * all attached {@link Context}. So {@link #active} method is strongly recommended
 * to call before all others.
 *
 * Besides it contains method to active all components that Speedy offers.
 */
public final class Foundation {

    private static Singleton<Foundation> singleton = new Singleton<Foundation>() {
        @Override
        protected Foundation create() {
            return new Foundation();
        }
    };

    private Context context;
    String pkgName;

    private Foundation() {}

    public static Foundation get() {
        return singleton.get();
    }

    public Context getContext() {
        return context;
    }

    public void active(@NonNull Context context) {
        init(context);
        activeComponentNoPermission(context);
    }

    /**
     * Activate logging Speedy.
     *
     * @param context the context
     * @param logConfig a logging configuration
     */
    public void activeLogSpeedy(@NonNull Context context, @NonNull SpeedyConfig logConfig) {
        Speedy.get().activeLog(context, logConfig);
    }

    /**
     * Activate normal Api Speedy.
     *
     * @param context the context
     * @param apiConfig a normal Api Speedy configuration
     */
    public void activeNormalApiSpeedy(@NonNull Context context, @NonNull SpeedyConfig apiConfig) {
        Speedy.get().activeApi(context, apiConfig);
    }

    /**
     * Activate observable Api Speedy.
     *
     * @param context the context
     * @param apiConfig a observable Api Speedy configuration
     */
    public void activeObservableApiSpeedy(@NonNull Context context, @NonNull SpeedyConfig apiConfig) {
        Speedy.get().activeObservalApi(context, apiConfig);
    }

    /**
     * Activate lite observable Api Speedy.
     *
     * @param context the context
     * @param apiConfig a lite observable Api Speedy configuration
     */
    public void activeLiteObservableApiSpeedy(@NonNull Context context, @NonNull SpeedyConfig apiConfig) {
        Speedy.get().activeLiteObservalApi(context, apiConfig);
    }

    /**
     * Activate observable Token Speedy.
     *
     * @param context the context
     * @param apiConfig a observable Token Speedy configuration
     */
    public void activeObservableTokenSpeedy(@NonNull Context context, @NonNull SpeedyConfig apiConfig) {
        Speedy.get().activeTokenObservalApi(context, apiConfig);
    }

    /**
     * Activate Glide Speedy.
     *
     * @param context the context
     * @param glideConfig a Glide Speedy configuration
     */
    public void activeGlideSpeedy(@NonNull Context context, @NonNull SpeedyConfig glideConfig) {
        Speedy.get().activeGlide(context, glideConfig);
    }

    /**
     * Activate all Speedy components.
     *
     * @param context context
     * @param apiConfig normal Api Speedy configuration
     * @param observableApiConfig observable Api Speedy configuration
     * @param logConfig logging Speedy configuration
     * @param glideConfig Glide Speedy configuration
     * @param tokenConfig observable token Speedy configuration
     */
    public void activeAllSpeedy(@NonNull Context context,
                                @NonNull SpeedyConfig apiConfig,
                                @NonNull SpeedyConfig observableApiConfig,
                                @NonNull SpeedyConfig logConfig,
                                @NonNull SpeedyConfig glideConfig,
                                @NonNull SpeedyConfig tokenConfig) {
        activeNormalApiSpeedy(context, apiConfig);
        activeObservableApiSpeedy(context, observableApiConfig);
        activeLogSpeedy(context, logConfig);
        activeGlideSpeedy(context, glideConfig);
        activeObservableTokenSpeedy(context, tokenConfig);
    }

    /**
     * Activate components that do not need permission.
     *
     * @param context the context
     */
    private void activeComponentNoPermission(@NonNull Context context) {
        //Applite
        AppliteManager.get().init(context);
        //Network
        NetworkManager.get().initNoPermission(context);
        //Phone
        PhoneManager.get().initNoPermission(context);
    }

    /**
     * Activate component that need permission.
     * you can called this method after required permission is granted.
     *
     * @param context the context
     */
    public void activeComponent(@NonNull Context context) {
        try {
            if (!(context instanceof Application)) {
                context = context.getApplicationContext();
            }
            //Network
            NetworkManager.get().initPermission(context);
            //Phone
            PhoneManager.get().initPermission(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        if (pkgName == null) {
            pkgName = context.getPackageName();
        }
        return pkgName;
    }
}
