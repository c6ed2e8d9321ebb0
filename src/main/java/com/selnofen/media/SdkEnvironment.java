/*
 * Holds one process-wide set of SDK state: the app context, the config, the request core and
 * several status flags. setUp3 builds it once under LOCK. It fills and records the app key,
 * creates the SdkCore, sets the server base address if none is set, and starts Bootstrap. It then
 * posts a config request whose answer goes to a handler bound to that same core. getConfig,
 * getAppContext, isReady and getRequestManager return null or false before setUp3 has created the
 * instance.
 */
package com.selnofen.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnofen.Bootstrap;
import com.selnofen.DeviceInfo2;
import com.selnofen.HttpClient;
import com.selnofen.Logger;
import com.selnofen.SdkCore;
import com.selnofen.ServerConfig;
import com.selnofen.types.SdkConfig;

public class SdkEnvironment {
    public Context appContext;
    public int configRetryCount = 0;
    public SdkCore requestManager;
    public SdkConfig config;
    public int initAttempts = 0;
    public boolean initialized = false;
    public static SdkEnvironment instance;
    public static final Object LOCK = new Object();

    private SdkEnvironment(Context context) {
        this.appContext = context;
    }

    /**
     * Creates an empty SdkConfig on demand when the instance exists but holds none. This check is
     * not taken under LOCK.
     */
    public static SdkConfig getConfig() {
        if (instance != null) {
            if(instance.config == null){
                instance.config = new SdkConfig();
            }
        }

        if(instance != null){
            return instance.config;
        }else {
            return null;
        }
    }

    /**
     * Makes sure a config is held (an empty one before the server's answer); the player reads its
     * switches right after.
     */
    public static void loadConfig() {
        getConfig();
    }

    public static Context getAppContext() {
        if (instance != null) {
            return instance.appContext;
        } else {
            return null;
        }
    }

    /**
     * Passing a null config makes setUp3 read the app key through DeviceInfo2.getAppKey.
     */
    public static void init(Context context) {
        setUp3(context, null);
    }

    /**
     * Only the first call does any work, because later calls find instance set and skip the whole
     * block, even if they pass a different config. The instance is assigned before the key check.
     * So on an empty key the exception leaves instance set with initialized false, and later calls
     * do nothing.
     */
    public static void setUp3(Context appContext, SdkConfig config)
            throws IllegalArgumentException {
        synchronized (SdkEnvironment.LOCK) {
            if (instance == null) {
                Log.e("ThinkoEnvironment-sdk", "sdk init");
                SdkEnvironment environment = new SdkEnvironment(appContext);
                // Assigning instance this early lets getConfig() further down return this config
                // and not null.
                instance = environment;
                if (config != null) {
                    environment.config = config;
                } else {
                    environment.config = new SdkConfig();

                    instance.config.appKey = DeviceInfo2.getAppKey(appContext);
                }

                // Both paths must yield a key: a given config must carry appKey itself, and
                // otherwise the key comes from DeviceInfo2.
                if (TextUtils.isEmpty(instance.config.appKey)) {
                    throw new IllegalArgumentException("appkey is null");
                }

                // Version fields are static on SdkConfig, so every SdkConfig and reader sees them.
                SdkConfig.sdkVersion = "3.0.11.31";

                //记录appkey
                DeviceInfo2.setAppKey(instance.config.appKey);

                //SDK核心处理对象
                instance.requestManager = new SdkCore(appContext);
                SdkConfig.mVersionCode = 1;
                // initialized is set before the network request, so isInitialized reports true
                // even if posting the config request later fails.
                instance.initialized = true;

                //如果基地址为空（服务器地址）
                if(TextUtils.isEmpty(ServerConfig.baseUrl)){
                    //初始化环境
                    ServerConfig.init(instance.config.appKey);
                }


                Bootstrap.init(appContext);
                Bootstrap.start(appContext);

                // getConfig() returns instance.config here, because instance was assigned above.
                Logger.log("ThinkoEnvironment-sdk", "setUp() token=" + getConfig().appKey);
                Log.e("ThinkoEnvironment-sdk", "sdk verson:" + SdkConfig.sdkVersion);


                try {
                    SdkCore core = instance.requestManager;


                    boolean isDebug =false;

                    Logger.log("sdk", "get adConfig");

                    //拼装请求地址
                    String url = ServerConfig.baseUrl + "/cms/sdk/v1.0/config";

                    // The URL uses baseUrl, which ServerConfig.init above sets when it was empty.
                    // The body is the core's paramMap, and the answer is handled by a
                    // ConfigEngineHandler built on that same core.
                    HttpClient.withDebug(isDebug).postJson(
                            url,//请求路径
                            core.paramMap, new SdkCore.ConfigEngineHandler(core));//请求配置

                    // The attempt counter is reset only when posting returned without throwing.
                    instance.initAttempts = 0;

                } catch (UnsatisfiedLinkError e) {
                    // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own
                    // catch. Either failure is only printed, and setup still ends normally.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.log("ThinkoEnvironment-sdk", "setup finish");
            }
        }
    }

    public static boolean isReady() {
        synchronized (LOCK) {
            if (instance != null) {
                // ready is not assigned by any code shown here, so this stays false unless other
                // code sets it.
                return instance.ready;
            } else {
                return false;
            }
        }
    }

    public static void markStopped() {
        synchronized (LOCK) {
            // Expects setUp3 to have created the instance; unlike isReady it does not check for
            // null.
            instance.stopped = true;
        }
    }

    public static boolean isInitialized() {
        synchronized (LOCK) {
            // Same precondition as markStopped: instance must already exist.
            return instance.initialized;
        }
    }

    public static SdkCore getRequestManager() {
        synchronized (LOCK) {
            if (instance != null) {
                return instance.requestManager;
            } else {
                return null;
            }
        }
    }

    /**
     * Status flags shared with the static accessors above; markStopped sets stopped, and isReady
     * reads ready.
     */
    public boolean ready = false;
    public boolean stopped = false;
    public boolean enabled = false;
}
