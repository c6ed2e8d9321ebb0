/*
 * Drives one red-packet rain on a video detail screen. It fetches the rain config for the video,
 * shows the rain dialog once its background image has loaded, and after the lottery either claims
 * the reward or first asks a logged-out user to log in. The listener classes hold a manager and
 * reach its fields through the static accessors here. Static methods keep the rain's animation
 * files current: cloud control data carries a resource URL and MD5, and a changed MD5 starts a zip
 * download into the cache folder, from which playLottieAnimation plays animations. sRunning is
 * shared by all instances.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.download2.DownloadAndDecZipTask;
import com.baidu.haokan.app.feature.download2.DownloadConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.dialog.LoginPopupDialog;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class RedPacketRainManager implements RedPacketRainDialog.OnLotteryResultListener {
    /**
     * Folders for the countdown, feed and click animations, all under
     * getCacheDir()/redPacketRainSource. The static block sets them, and they stay null if the
     * interceptor skips that setup.
     */
    public static String sCountDownDir;
    public static String sFeedDir;
    public static String sClickDir;
    /**
     * Folder under the storage path that holds the downloaded resources; it is also passed to
     * DownloadAndDecZipTask.
     */
    public static String sCacheDirName = ".redPacketRain";
    /**
     * Static, so shared by every manager. Each constructor sets it true;
     * RainConfigCallback.onFailed and BackgroundImageTarget clear it.
     */
    public static boolean sRunning = false;
    public Context context;
    /**
     * The rain dialog: BackgroundImageTarget sets it and dismissDialog clears it.
     */
    public RedPacketRainDialog dialog;
    public VideoEntity videoEntity;
    public VideoDetailFragment detailFragment;
    /**
     * The data object from the config reply, stored by RainConfigCallback even when the rain is
     * not open.
     */
    public JSONObject rainConfig;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Created in onLotteryResult for logged-out users; LoginImageTarget and RainLoginListener read
     * it.
     */
    public LoginPopupDialog loginDialog;

    static {
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        initPaths:
        {
            // The hotfix runtime may take over class initialization and skip the path setup
            if (clinitInterceptable != null) {
                InterceptResult result = clinitInterceptable.invokeClinit(-93784974,
                        "Lcom/baidu/haokan/app/feature/huodong/hongbaorain/c;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // The interceptor is stored before the flag test, so methods are routed
                        // through it even when the path setup below still runs.
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        clinitInterceptable.invokePostClinit(-93784974,
                                "Lcom/baidu/haokan/app/feature/huodong/hongbaorain/c;");
                        break initPaths;
                    }
                }
            }
            // $ic is already assigned here, so getCacheDir can be intercepted. If getFilePath()
            // returns /sd/files, sCountDownDir becomes
            // /sd/files/.redPacketRain/redPacketRainSource/countDown.
            sCountDownDir = getCacheDir() + File.separator + "redPacketRainSource" + File.separator + "countDown";
            sFeedDir = getCacheDir() + File.separator + "redPacketRainSource" + File.separator + "feed";
            sClickDir = getCacheDir() + File.separator + "redPacketRainSource" + File.separator + "click";
        }
    }

    /**
     * These static accessors let the listener classes read and replace the manager's fields; each
     * setter returns the value it stored.
     */
    public static RedPacketRainDialog setDialog(RedPacketRainManager manager, RedPacketRainDialog dialog) {
        manager.dialog = dialog;
        return dialog;
    }

    public static JSONObject getRainConfig(RedPacketRainManager manager) {
        return manager.rainConfig;
    }

    public static JSONObject setRainConfig(RedPacketRainManager manager, JSONObject rainConfig) {
        manager.rainConfig = rainConfig;
        return rainConfig;
    }

    public static Context getContext(RedPacketRainManager manager) {
        return manager.context;
    }

    public static VideoDetailFragment getDetailFragment(RedPacketRainManager manager) {
        return manager.detailFragment;
    }

    public static RedPacketRainDialog getDialog(RedPacketRainManager manager) {
        return manager.dialog;
    }

    public static LoginPopupDialog getLoginDialog(RedPacketRainManager manager) {
        return manager.loginDialog;
    }

    public RedPacketRainManager(Context context, VideoEntity videoEntity, VideoDetailFragment detailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[3];
            initContext.initArgs = initArgs;
            initArgs[0] = context;
            initArgs[1] = videoEntity;
            initArgs[2] = detailFragment;
            // The interceptor sees construction first. If it sets bit 1 of flag, it runs the body
            // itself, and neither the fields below nor sRunning are set by this code.
            interceptable.invokeUnInit(65537, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        this.context = context;
        this.videoEntity = videoEntity;
        this.detailFragment = detailFragment;
        // sRunning is raised for every new manager, before any request is made.
        sRunning = true;
    }

    public void dismissDialog() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeV(1048577, this) != null) {
                return;
            }
        }
        try {
            // The reference is cleared even if the dialog was already hidden, so getDialog returns
            // null afterwards. If dismiss throws, the exception is logged and the reference stays
            // set.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestRainConfig() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeV(1048576, this) != null) {
                return;
            }
        }
        Map<String, String> postParams = new HashMap<>();
        // The post body has one field named data; for vid 123 its value is vid=123.
        postParams.put("data", "vid=" + videoEntity.getVid());
        HttpPoolManager.request(
                ApiConstant.getApiBase(ApiConstant.API_RED_PACKET_RAIN),
                postParams,
                new RainConfigCallback(this)
        );
    }

    public void claimReward() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeV(1048578, this) != null) {
                return;
            }
        }
        // The reward popup's content is requested from DialogManager, and RainDialogCallback shows
        // it. This runs after the lottery for a logged-in user, or from RainLoginListener after
        // login.
        DialogManager.getInstance().requestTaskDialogSource(50001, videoEntity.getVid(), new RainDialogCallback(this));
    }

    public static String getCacheDir() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65538, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        // The result is <StorageUtils2.getFilePath()>/.redPacketRain; the download target and all
        // three animation folders are built on it.
        return new StringBuilder().append(StorageUtils2.getFilePath())
                .append(File.separator)
                .append(sCacheDirName).toString();
    }

    public static void updateCloudControl(String cloudControl) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeL(65547, null, cloudControl) != null) {
                return;
            }
        }
        try {
            String jsonString = Preference.getRedPacketCloudControl();
            String localMd5 = "";
            // A missing stored or remote value counts as an empty MD5. For example, nothing stored
            // and remote abc differ, so the resource is fetched and the new config saved; a later
            // remote abc matches and is skipped.
            if (!UrlUtils.isEmpty(jsonString)) {
                JSONObject localJson = new JSONObject(jsonString);
                localMd5 = localJson.optString("android_resource_md5");
            }
            String remoteMd5 = "";
            if (!UrlUtils.isEmpty(cloudControl)) {
                JSONObject remoteJson = new JSONObject(cloudControl);
                remoteMd5 = remoteJson.optString("android_resource_md5");
            }
            // The download is started before the new config is saved. downloadResource catches its
            // own exceptions, so the save still happens if the download could not start. Invalid
            // JSON in either string throws earlier, and both steps are skipped.
            if (!TextUtils.equals(localMd5, remoteMd5)) {
                downloadResource(cloudControl);
                Preference.setRedPacketCloudControl(cloudControl);
            }
        } catch (Exception ignored) {
        }
    }

    public static void downloadResource(String cloudControl) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeL(65548, null, cloudControl) != null) {
                return;
            }
        }
        try {
            JSONObject json = new JSONObject(cloudControl);
            String resourceUrl = json.optString("android_resource");
            String resourceMd5 = json.optString("android_resource_md5");
            DownloadConfig downloadConfig = new DownloadConfig();
            // ResourceDownloadCallback receives this id, 0. The resource MD5 is passed as the
            // config's sign.
            downloadConfig.setId(0);
            downloadConfig.setUrl(resourceUrl);
            downloadConfig.setSign(resourceMd5);
            downloadConfig.setFilePath(getCacheDir());
            // An empty URL returns after the config is built but before any task is created.
            if (UrlUtils.isEmpty(resourceUrl)) {
                return;
            }
            // The task runs on AsyncTask's shared thread pool, so it does not wait behind other
            // tasks on the serial executor.
            new DownloadAndDecZipTask(downloadConfig,
                    sCacheDirName,
                    new ResourceDownloadCallback()
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playLottieAnimation(Context context,
                                           LottieAnimationView imageView,
                                           boolean loop,
                                           String lottieDir,
                                           String lottieFileName) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeCommon(65542, null, new Object[]{context,
                    imageView,
                    Boolean.valueOf(loop),
                    lottieDir,
                    lottieFileName}) != null) {
                return;
            }
        }
        // The animation JSON is read from lottieDir/lottieFileName and its images from
        // lottieDir/images. For dir /a and file data.json, that is /a/data.json and /a/images. If
        // the JSON file does not exist, nothing happens.
        String imagesDir = lottieDir + File.separator + "images";
        File assetFile = new File(lottieDir + File.separator + lottieFileName);
        if (assetFile.exists()) {
            FileInputStream fileInputStream = null;
            try {
                if (imagesDir != null) {
                    imageView.setImageAssetDelegate(new LottieImageDelegate(imagesDir));
                }
                fileInputStream = new FileInputStream(assetFile);
                // Lottie parses the stream asynchronously; LottieCompositionListener starts
                // playback once the composition is ready.
                LottieCompositionFactory.fromJsonInputStream(fileInputStream, lottieFileName)
                        .addListener(new LottieCompositionListener(imageView, loop));
            } catch (RejectedExecutionException rejectedExecutionException) {
                // The factory's executor may reject the load task; on that path the stream is
                // closed before the error is logged.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                rejectedExecutionException.printStackTrace();
            } catch (IOException notFoundException) {
                // A FileNotFoundException from opening the file arrives here as an IOException,
                // and the stream is closed if it was opened.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                notFoundException.printStackTrace();
            }
        }
    }

    @Override
    public void onLotteryResult(boolean won) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeZ(1048579, this, won) != null) {
                return;
            }
        }
        try {
            // A logged-in user claims at once; otherwise a login popup is prepared with the image
            // named in the stored cloud control.
            if (UserEntity.get().isLogin()) {
                claimReward();
            } else {
                String jsonString = Preference.getRedPacketCloudControl();
                String imageUrl = "";
                // If a cloud control is stored but has no login_img_url, the method returns with
                // no popup. If none is stored, imageUrl stays empty and the popup is still built.
                if (!UrlUtils.isEmpty(jsonString)) {
                    JSONObject json = new JSONObject(jsonString);
                    imageUrl = json.optString("login_img_url");
                    if (UrlUtils.isEmpty(imageUrl)) {
                        return;
                    }
                }
                // The popup's RainLoginListener is bound to this manager and claims the reward
                // after a successful login.
                loginDialog = new LoginPopupDialog(context, false, new RainLoginListener(this));
                loginDialog.loadBackImage(imageUrl);
                // loginDialog is assigned before the load starts: LoginImageTarget reads it in its
                // callback, which an image already in the memory cache runs at once.
                HaokanGlide.with(context).load(imageUrl).into(new LoginImageTarget(this));
            }
        } catch (Exception e) {
            // Any exception, such as bad stored JSON, is logged and the flow stops with no popup
            // shown.
            e.printStackTrace();
        }
    }
}
