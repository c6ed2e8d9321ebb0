/*
 * Speedy is a shared facade that keeps one SpeedyImpl, a configured OkHttp and Retrofit pair, for
 * each request category: normal API, reporting, lite reporting, token, log and image loading. Each
 * active* call builds the SpeedyImpl for one category from a SpeedyConfig, after overwriting the
 * config's timeouts, and stores the application context the first time. A category's active* call
 * must come before its append* or client getter, because the field stays null until then. fetch
 * and asyncR enqueue a Retrofit call with a SpeedyCallback, which parses on EXECUTOR and reports
 * through onReturn or onError. Those methods post to a main-looper Handler, so every RspCall
 * callback runs on the main thread. Static fields hold the server clock offset and the logout hook
 * that the callback uses.
 */
package com.zalretor.android.foundation.speedy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalretor.android.util.Singleton;
import com.zalretor.android.foundation.network.NetInfo;
import com.zalretor.android.foundation.network.NetworkManager;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * server请求封装工具
 */
public final class Speedy {

    /**
     * The message 'what' codes tell the Handler whether to call onReturn or onError on the
     * RspCall.
     */
    private static final int MSG_OK = 0;
    private static final int MSG_ERROR = 1;

    /**
     * create() is the factory the Singleton helper uses to build the shared instance. The
     * constructor is private, so get() is the only way to obtain one.
     */
    private static Singleton<Speedy> singleton = new Singleton<Speedy>() {
        @Override
        protected Speedy create() {
            return new Speedy();
        }
    };

    public static Speedy get() {
        return singleton.get();
    }

    /**
     * 获取超时时间
     *
     * @param good 网络好情况下
     * @param poor 网络不好下的超时时间
     */
    public static int getNetworkTimeout(int good, int poor) {
        // Returns good only on Wi-Fi or 4G and poor on any other network, in seconds as SpeedyImpl
        // applies them. For example, getNetworkTimeout(5, 10) gives 5 on Wi-Fi and 10 on 3G.
        NetInfo info = NetworkManager.get().fetchNetworkInfo();
        if (info.isWifi() || info.is4G()) {
            return good;
        } else {
            return poor;
        }
    }

    /**
     * Every SpeedyImpl except the image-loading one derives its client from one of these through
     * newBuilder. tokenClient has its own connection pool that keeps at most 1 idle connection for
     * 1 minute.
     */
    private final OkHttpClient apiClient, tokenClient;

    private SpeedyImpl apiImpl, observalImpl, liteObservalImpl, tokenImpl, logImpl, glideImpl;

    private Context context;

    /**
     * These are codes for failures detected on the client side. They are carried in CodeThrowable
     * just like server codes such as "A0000".
     */
    public interface SpeedyErrorCode {

        /**
         * 网络连接有问题
         */
        String ERROR_CONNECTION = "2000";

        /**
         * 无响应信息
         */
        String ERROR_NO_RESPONSE = "1002";

        /**
         * 响应信息为空
         */
        String ERROR_RESPONSE_EMPTY = "1003";

        /**
         * app无法解析或解密相应信息
         */
        String ERROR_APP_INTERNAL = "3000";

    }

    private Speedy() {
        apiClient = new OkHttpClient.Builder().build();
        tokenClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(1, 1, TimeUnit.MINUTES))
                .build();
    }

    public void activeApi(@NonNull Context context, @NonNull SpeedyConfig config) {
        // Only the first active* call stores a context, and it stores the application context so
        // the singleton does not hold an Activity.
        if (null == this.context) {
            this.context = context.getApplicationContext();
        }
        initApi(config);
    }

    public void activeObservalApi(@NonNull Context context, @NonNull SpeedyConfig config) {
        if (null == this.context) {
            this.context = context.getApplicationContext();
        }
        initObservalApi(config);
    }

    public void activeLiteObservalApi(@NonNull Context context, @NonNull SpeedyConfig config) {
        if (null == this.context) {
            this.context = context.getApplicationContext();
        }
        initLiteObservalApi(config);
    }


    public void activeTokenObservalApi(@NonNull Context context, @NonNull SpeedyConfig config) {
        if (null == this.context) {
            this.context = context.getApplicationContext();
        }
        initTokenObservalApi(config);
    }


    public void activeLog(@NonNull Context context, @NonNull SpeedyConfig config) {
        if (null == this.context) {
            this.context = context.getApplicationContext();
        }
        initLog(config);
    }

    public void activeGlide(@NonNull Context context, @NonNull SpeedyConfig config) {
        if (null == this.context) {
            this.context = context.getApplicationContext();
        }
        initGlide(config);
    }

    /**
     * {@link Speedy#activeApi(Context, SpeedyConfig)}
     */
    private void initApi(@NonNull SpeedyConfig config) {
        // Both arguments are apiTimeout, so the result is 10 seconds on every network. The
        // caller's config object is modified in place, and calling this again replaces apiImpl.
        int time = getNetworkTimeout(SpeedyConfig.apiTimeout, SpeedyConfig.apiTimeout);
        config.connectTimeout = time;
        config.readTimeout = time;
        config.writeTimeout = time;
        apiImpl = new SpeedyImpl(config, apiClient);
    }

    /**
     * {@link Speedy#activeObservalApi(Context, SpeedyConfig)}
     */
    private void initObservalApi(@NonNull SpeedyConfig config) {
        int time = getNetworkTimeout(SpeedyConfig.apiTimeout, SpeedyConfig.apiTimeout);
        config.connectTimeout = time;
        config.readTimeout = time;
        config.writeTimeout = time;
        observalImpl = new SpeedyImpl(config, apiClient);
    }

    /**
     * 网络良好时使用5秒超时
     */
    private void initLiteObservalApi(@NonNull SpeedyConfig config) {
        // This timeout is chosen once, at activation: 5 seconds on Wi-Fi or 4G, otherwise
        // apiTimeout (10). It is not re-evaluated per request.
        int time = getNetworkTimeout(5, SpeedyConfig.apiTimeout);
        config.connectTimeout = time;
        config.readTimeout = time;
        config.writeTimeout = time;
        liteObservalImpl = new SpeedyImpl(config, apiClient);
    }

    private void initTokenObservalApi(@NonNull SpeedyConfig config) {
        int time = getNetworkTimeout(SpeedyConfig.apiTimeout, SpeedyConfig.apiTimeout);
        config.connectTimeout = time;
        config.readTimeout = time;
        config.writeTimeout = time;
        // This category is the only one built on tokenClient, with its single-connection pool.
        tokenImpl = new SpeedyImpl(config, tokenClient);
    }

    private void initLog(@NonNull SpeedyConfig config) {
        int time = getNetworkTimeout(SpeedyConfig.apiTimeout, SpeedyConfig.apiTimeout);
        config.connectTimeout = time;
        config.readTimeout = time;
        config.writeTimeout = time;
        logImpl = new SpeedyImpl(config, apiClient);
    }

    private void initGlide(@NonNull SpeedyConfig config) {
        int time = getNetworkTimeout(SpeedyConfig.apiTimeout, SpeedyConfig.apiTimeout);
        config.connectTimeout = time;
        config.readTimeout = time;
        config.writeTimeout = time;
        // With no base client, SpeedyImpl starts from a fresh builder, so this client does not
        // share apiClient's pool.
        glideImpl = new SpeedyImpl(config);
    }

    /**
     * 加入Log请求到Speedy框架中
     *
     * @param logCls Log接口Class
     * @param <T>    相应Api接口
     * @return 返回相应实现
     */
    public <T> T appendLog(Class<T> logCls) {
        // Retrofit.create returns a proxy that implements the interface's annotated methods.
        // logImpl exists only after activeLog.
        T logApi = logImpl.getRetrofit().create(logCls);
        return logApi;
    }

    /**
     * 加入普通Api请求到Speedy框架中
     *
     * @param serviceCls Api接口Class
     * @param <T>        相应Api接口
     * @return 返回相应实现
     */
    public <T> T appendNormalApi(Class<T> serviceCls) {
        // apiImpl must have been built by activeApi first.
        T serviceCall = apiImpl.getRetrofit().create(serviceCls);
        return serviceCall;
    }

    /**
     * 加入用于上报的的Api请求到Speedy框架中
     *
     * @param serviceCls Api接口Class
     * @param <T>        相应Api接口
     * @return 返回相应实现
     */
    public <T> T appendObservalApi(Class<T> serviceCls) {
        // observalImpl must have been built by activeObservalApi first.
        T observal = observalImpl.getRetrofit().create(serviceCls);
        return observal;
    }

    public <T> T appendLiteObservalApi(Class<T> serviceCls) {
        // This uses the client with the 5-second good-network timeout chosen in
        // initLiteObservalApi.
        T observal = liteObservalImpl.getRetrofit().create(serviceCls);
        return observal;
    }

    public <T> T appendTokenObservalApi(Class<T> serviceCls) {
        // Calls made through this proxy go over tokenClient's separate connection pool.
        T observal = tokenImpl.getRetrofit().create(serviceCls);
        return observal;
    }


    // 在主线程回调结果
    private static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // message.obj is always a Holder built by onError or onReturn. A Holder without an
            // RspCall is logged, and the message is consumed without a callback.
            Holder holder = (Holder) message.obj;
            if (holder.rspCall == null) {
                Log.e("Speedy", "handleMessage rspCall is NULL!");
                return true;
            }
            switch (message.what) {
                case MSG_OK:
                    holder.rspCall.onReturn(holder.mRealRsp);
                    break;
                case MSG_ERROR:
                    holder.rspCall.onError(holder.t);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    final <T> void onError(RspCall<RealRsp<T>> rspCall, Throwable t) {
        // This is called from EXECUTOR or a Retrofit thread. The RspCall is invoked later, on the
        // main thread, when the Handler processes the message.
        Message message = Message.obtain();
        message.obj = new Holder<>(rspCall, t, null);
        message.what = MSG_ERROR;
        mHandler.sendMessage(message);
    }

    final <T> void onReturn(RspCall<RealRsp<T>> rspCall, RealRsp mRealRsp) {
        Message message = Message.obtain();
        message.obj = new Holder<>(rspCall, null, mRealRsp);
        message.what = MSG_OK;
        mHandler.sendMessage(message);
    }

    /**
     * SpeedyCallback runs response checking, decryption and Gson parsing on these 8 threads.
     */
    static final Executor EXECUTOR = Executors.newFixedThreadPool(8);

    /**
     * Exactly one of t or mRealRsp is set, matching the message's 'what' code.
     */
    private static class Holder<T> {

        public RspCall<RealRsp<T>> rspCall;

        public Throwable t;

        public RealRsp mRealRsp;

        protected Holder(RspCall<RealRsp<T>> rspCall, Throwable t, RealRsp mRealRsp) {
            this.rspCall = rspCall;
            this.t = t;
            this.mRealRsp = mRealRsp;
        }

    }

    public <T> void asyncR(retrofit2.Call<BaseRsp> reqCall, RspCall<RealRsp<T>> rspCall) {
        // A new SpeedyCallback is created for each call, so its one-time token retry applies to
        // this request only.
        reqCall.enqueue(new SpeedyCallback(this, rspCall, reqCall));
    }

    public <T> void fetch(retrofit2.Call<BaseRsp> reqCall, RspCall<RealRsp<T>> rspCall) {
        // fetch simply delegates to asyncR.
        asyncR(reqCall, rspCall);
    }

    /**
     * When true, SpeedyCallback logs the first server time it records.
     */
    public static boolean openLog = false;

    public OkHttpClient getNormalOkHttpClient() {
        // apiImpl is null until activeApi has run.
        return apiImpl.getClient();
    }

    public OkHttpClient getGlideOkHttpClient() {
        // null until Elvetor's start makes the Glide client (Haokan's start, in the same build, does not)
        return glideImpl == null ? null : glideImpl.getClient();
    }

    /**
     * 获取服务器时间戳
     */
    public static long serverTime = -1;
    /**
     * localTime is the device clock, in seconds, at the moment serverTime was recorded. Both stay
     * -1 until SpeedyCallback sees the first valid server time.
     */
    public static long localTime = -1;

    public static int getTickTime() {
        // Before a server time is known, this returns the device clock in seconds. Afterwards it
        // returns server time plus the elapsed device seconds. For example, serverTime 1000,
        // localTime 900 and now 950 gives 1050.
        if (serverTime <= 0) {
            return (int) (System.currentTimeMillis() / 1000l);
        } else {
            return (int) ((serverTime + System.currentTimeMillis() / 1000l) - localTime);
        }
    }

    /***************非框架内调整方法，需要框架外部进行调用***************/
    public static LogoutInterface mLogoutInterface;

    /**
     * SpeedyCallback calls logout after it posts the "U0005" relogin error.
     */
    public interface LogoutInterface {
        void logout();
    }

    public static void setLogout(LogoutInterface mLogoutInterface) {
        Speedy.mLogoutInterface = mLogoutInterface;
    }
}
