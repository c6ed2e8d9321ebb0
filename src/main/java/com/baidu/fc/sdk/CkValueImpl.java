/*
 * Computes the replacement for the __CPC_ANTI_CK__ placeholder in ad urls from the click and view
 * geometry of an ad. The constructor records screen metrics, the touch record from the click
 * provider and a weak reference to the ad view. It also marks the AdCKInfoModel ready by storing
 * the screen density. encodeParams fills the model with the view's size and position, the
 * touch-down and touch-up coordinates, the press duration and the screen size. It then derives a
 * checksum from the redirect url with computeCkValue and puts the model's key string in place of
 * the placeholder. getUserAgentSuffix builds a separate comma-joined string from the click areas
 * and the same geometry.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计算广告url中__CPC_ANTI_CK__的替换值
 */
public final class CkValueImpl implements UrlEncoder {

    public final Context context;
    public final AdViewHolder2.ClickInfoProvider touchHost;
    /**
     * Fetched once in the constructor from touchHost; encodeParams reads its positions and times
     * each time it runs.
     */
    public final TouchTracker mAdTouchInfoCollector;
    /**
     * Held weakly so the encoder does not keep the ad view alive; every use checks whether the
     * reference has been cleared.
     */
    public final WeakReference<View> viewRef;
    public final AdCKInfoModel ckInfo;
    public final int widthPixels;
    public final int heightPixels;
    public final int densityDpi;
    public final AdEnvironment deviceInfo = AdEnvironment.instance.get();

    public CkValueImpl(AdViewHolder2.ClickInfoProvider touchHost, View adTouchLayout, AdBaseModel adInfo) {
        this.context = deviceInfo.getContext();
        //广告点击位置信息
        this.touchHost = touchHost;
        this.viewRef = new WeakReference<View>(adTouchLayout);
        //获取屏幕尺寸和密度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.widthPixels = dm.widthPixels;
        this.heightPixels = dm.heightPixels;
        this.densityDpi = dm.densityDpi;
        //广告触摸信息
        this.mAdTouchInfoCollector = this.touchHost.getClickInfo();
        //ck计算
        this.ckInfo = new AdCKInfoModel(adInfo.imTimeSign);
        initCkInfo();
    }

    private void initCkInfo() {
        // A model that its constructor already marked successful keeps its own values. Otherwise
        // the density is stored and the model is marked ready, which encodeParams requires.
        if (ckInfo.isSuccess) {
            return;
        }
        ckInfo.mDensity = densityDpi;
        ckInfo.isSuccess = true;
    }

    @Override
    public String getUserAgentSuffix() {
        // Reads the click x from index 0 and the click y from index 1, so the array needs at least
        // two entries.
        int[] clickPosition = touchHost.getClickAreas();
        int[] touchViewLocation = new int[2];
        View v = viewRef.get();
        if (v != null) {
            v.getLocationOnScreen(touchViewLocation);
        }
        //广告view在屏幕的y坐标
        int touchViewY = touchViewLocation[1];
        //广告view在屏幕的下边y坐标
        int touchViewHeight = v != null ? v.getHeight() : 0;
        // Turns the height into the bottom edge: a view at y=300 with height 200 reports 500. If
        // the view is gone, both the top and the bottom stay 0.
        touchViewHeight += touchViewY;
        //手机屏幕尺寸
        Point size = getScreenSize();
        //屏幕宽
        int w = widthPixels;
        //屏幕高
        int h = heightPixels;
        if (size != null) {
            w = size.x;
            h = size.y;
        }
        // Produces nine fields, for example v2,0,120,340,300,500,1080,2340,480 on a device not in
        // test mode.
        return TextUtils.join(",", new String[]{
                "v2",
                deviceInfo.isTestMode() ? "1" : "0",
                String.valueOf(clickPosition[0]),
                String.valueOf(clickPosition[1]),
                //广告view在屏幕的顶边y坐标
                String.valueOf(touchViewY),
                //广告view在屏幕的下边y坐标
                String.valueOf(touchViewHeight),
                //手机屏幕宽度
                String.valueOf(w),
                //手机屏幕高度
                String.valueOf(h),
                //手机屏幕密度
                String.valueOf(densityDpi)

        });
    }

    /**
     * On API 17 and later, returns the full display size from getRealSize, including system
     * decorations. It returns null when the view is gone, has no display, or the API level is
     * older; callers then fall back to the DisplayMetrics values.
     */
    private Point getScreenSize() {
        Point size = null;
        View v = viewRef.get();
        if (v == null) {
            return size;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = v.getDisplay();
            if (display == null) {
                return null;
            }
            size = new Point();
            display.getRealSize(size);
        }
        return size;
    }

    @Override
    public String encodeParams(String initValue) {
        // Urls without the placeholder, or calls made while the model is not ready, are returned
        // untouched.
        if (!initValue.contains("__CPC_ANTI_CK__")) {
            return initValue;
        }
        if (!ckInfo.isSuccess) {
            return initValue;
        }
        //广告view
        View v = viewRef.get();
        // When the view is gone, ckInfo keeps the geometry values it already had.
        if (v != null) {
            //广告view宽
            ckInfo.loadCount = v.getWidth();
            //广告view高
            ckInfo.errorCount = v.getHeight();
            //广告view在屏幕上的左上角坐标(x屏幕左边为0坐标算起,y屏幕上边为0坐标算起)
            int[] touchViewLocation = new int[2];
            v.getLocationOnScreen(touchViewLocation);
            //广告view左上角x坐标
            ckInfo.downloadCount = touchViewLocation[0];
            //广告view左上角y坐标
            ckInfo.installCount = touchViewLocation[1];
        }
        ckInfo.skipCount = deviceInfo.isTestMode() ? 1 : 0;
        // networkType and adType receive the touch-down x and y, and playCount and clickCount
        // receive the touch-up x and y. The next assignment stores the press duration, up time
        // minus down time, in startTime.
        ckInfo.networkType = mAdTouchInfoCollector.downPosition[0];
        ckInfo.adType = mAdTouchInfoCollector.downPosition[1];
        ckInfo.playCount = mAdTouchInfoCollector.upPosition[0];
        ckInfo.clickCount = mAdTouchInfoCollector.upPosition[1];
        //广告点击耗时
        ckInfo.startTime = mAdTouchInfoCollector.touchUpTime - mAdTouchInfoCollector.touchDownTime;
        Point size = getScreenSize();
        if (size != null) {
            ckInfo.mWidth = size.x;
            ckInfo.mHeight = size.y;
        } else {
            ckInfo.mWidth = widthPixels;
            ckInfo.mHeight = heightPixels;
        }
        //截取从baidu.php?url=开始的字符串
        String outerUrl = extractRedirectUrl(initValue);
        // If no baidu.php?url= segment comes before the placeholder, the url is returned unchanged
        // and no key is written.
        if (outerUrl == null) {
            return initValue;
        }
        // The checksum is stored in sdkVersion. It uses the touch-down x (held in networkType) as
        // the step through the url text.
        ckInfo.sdkVersion = computeCkValue(outerUrl, ckInfo.crcErrorCode, ckInfo.startTime, ckInfo.networkType);
        //注入__CPC_ANTI_CK__token值,并返回
        return initValue.replace("__CPC_ANTI_CK__", ckInfo.toKeyString());
    }

    /**
     * Takes the text before the first placeholder and URL-decodes it again and again while an
     * encoded '=' or '?' remains, which unwraps redirect urls that were encoded several times. It
     * then returns the text from the last baidu.php?url= onward, or null if there is none.
     */
    private String extractRedirectUrl(String url) {
        // 获取ck起始位置
        int idx = url.indexOf("__CPC_ANTI_CK__");
        if (idx < 0) {
            return null;
        }
        //截取ck起始位置之前的字串
        String realUrl = url.substring(0, idx);
        // 反复decode,直到不再含有编码后的=或?
        try {
            while (realUrl.contains("%3D") || realUrl.contains("%3F") || realUrl.contains("%3d") || realUrl.contains("%3f")) {
                realUrl = URLDecoder.decode(realUrl, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //在realUrl中查找并截取字串,规则是找最后一个baidu.php?url=
        idx = realUrl.lastIndexOf("baidu.php?url=");
        if (idx < 0) {
            return null;
        }
        return realUrl.substring(idx);
    }

    /**
     * Returns an error code when crcErrorCode is -1 or the pattern does not match. Otherwise it
     * sums the character codes of the text between ?url= and the first dot, over l*crcErrorCode %
     * 99 + 9 steps, indexing networkType*i modulo the length. Example: "abc" with l=100,
     * crcErrorCode=2 and networkType=1 gives 11 steps over indices 0,1,2,0,...; that is 4*97 +
     * 4*98 + 3*99 = 1077.
     */
    private int computeCkValue(String s, int crcErrorCode, long l, int networkType) {
        if (crcErrorCode == -1) {
            return AdCKInfoModel.CRCErrorCode.NO_IM_TIME_SIGN.getErrorType();
        }
        //取"?url="之后到第一个"."之前的部分
        String[] matches = regexGroups("\\?url\\=([^\\.]+)\\.", s);
        if (matches == null || matches.length <= 1) {
            return AdCKInfoModel.CRCErrorCode.NO_OUT_PATTERN_MATCHER.getErrorType();
        }
        //拿到第二个数组元素
        String subrid = AdCollectionUtils.getArrayItem(matches, 1);
        int ck = 0;
        int length = subrid.length();
        // Stops a zero length from reaching the modulo in the loop.
        if (length <= 0) {
            return ck;
        }
        //参与累加的字符个数
        long wn1 = l * crcErrorCode % 99 + 9;
        for (int i = 0; i < wn1; ++i) {
            ck += subrid.charAt(networkType * i % length);
        }
        return ck;
    }

    /**
     * Returns group 0 (the whole match) followed by each capturing group of the first match only,
     * or null when nothing matches. The pattern is compiled anew on every call.
     */
    public static String[] regexGroups(String expression, String input) {
        Pattern p = Pattern.compile(expression);
        Matcher m = p.matcher(input);
        int length = m.groupCount();
        String[] groups = new String[length + 1];
        if (m.find()) {
            for (int i = 0; i < groups.length; i++) {
                //下标0为完整匹配,之后依次为各分组
                AdCollectionUtils.setArrayItem(groups, i, m.group(i));
            }
            return groups;
        }
        return null;
    }

}
