/*
 * Maps a scheme name to its fixed slice count, resolves a global slice index across several
 * schemes into one scheme's slice description, checks a URL's host against the domain whitelist,
 * and loads the description patch. getSchemesDes relies on getSchemesDesListSize for both the
 * per-scheme slice counts and their total. The patch is kept in SchemeDescPatchListener's static
 * fields and read from a file only while that cache is empty.
 */
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.util.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeCollecter {

    /**
     * 获取某个scheme列表的长度
     *
     * @return 列表的长度
     */
    public static int getSchemesDesListSize(String scheme) {
        // Names not in the table, including null, return 0, so they contribute no slices.
        int len = 0;
        if ("all".equals(scheme)) {
            len = 6;
        }
        if ("swan/webview".equals(scheme)) {
            len = 3;
        }
        if ("swan/v8".equals(scheme)) {
            len = 3;
        }
        if ("swan/v8_ab".equals(scheme)) {
            len = 0;
        }
        if ("base".equals(scheme)) {
            len = 1;
        }
        if ("empty".equals(scheme)) {
            len = 1;
        }
        if ("swan/webview_ab".equals(scheme)) {
            len = 0;
        }
        return len;
    }

    /**
     * 按全局下标在多个scheme中查找对应分片，并把分片信息改写为全局的总数和下标
     */
    public static String getSchemesDes(String[] schemes, int len) {
        if (schemes == null || schemes.length == 0) {
            return "";
        }
        if (schemes.length == 1) {
            return getSchemesDes(schemes[0], len);
        }
        // Each scheme owns a contiguous range of global indices, starting where the previous
        // scheme's range ended.
        int findSchemeStart = 0;
        int[] schemesLens = new int [schemes.length];
        int listSize = 0;
        for (int i = 0; i < schemes.length; i++) {
            listSize += getSchemesDesListSize(schemes[i]);
            schemesLens[i] = getSchemesDesListSize(schemes[i]);
        }
        for (int i = 0; i < schemes.length; i++) {
            // A scheme with zero slices gets an end below its start, so no index ever matches it.
            int findSchemeEnd = findSchemeStart + schemesLens[i] - 1;
            if (len >= findSchemeStart && len <= findSchemeEnd) {
                int indexInScheme = len - findSchemeStart;
                String s = getSchemesDes(schemes[i], indexInScheme);
                // For schemes {"swan/webview","swan/v8"} (3 + 3 = 6 slices) and len 4: the second
                // range is 3..5, indexInScheme is 1, and "totalSlices":3,"currentIndex":1 becomes
                // "totalSlices":6,"currentIndex":4.
                String patternStr = "\"totalSlices\":" + schemesLens[i] + ",\"currentIndex\":" + indexInScheme;
                String replaceStr = "\"totalSlices\":" + listSize + ",\"currentIndex\":" + len;
                return s.replace(patternStr, replaceStr);

            }
            findSchemeStart += schemesLens[i];
        }
        // Negative indices, or indices at or beyond the total, fall through to here.
        return "";
    }

    /**
     * 判断url的host是否在域名白名单中
     *
     * @param url 待检查的url
     * @return ture代表url在白名上，false代表不在
     */
    public static boolean isUrlInWhiteList(String url) {
        // With the whitelist disabled, every URL passes.
        if (!JsNativeDomainWhiteListListener.whiteListEnable) {
            return true;
        }
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                List<String> list = JsNativeDomainWhiteListListener.getDomainWhiteList();
                // The loop walks a copy, so it does not read the shared list while iterating.
                ArrayList<String> domainWhiteList = new ArrayList<>(list);
                for (int i = 0; i < domainWhiteList.size(); i++) {
                    String domain = domainWhiteList.get(i);
                    // The leading dot means "m.a.com" matches domain "a.com" but "xa.com" does
                    // not.
                    if (TextUtils.equals(domain, host) || host.endsWith("." + domain)) {
                        return true;
                    }
                }
            }
            // A non-file URL with no parsable host is rejected.
            return false;
        }
        return true;
    }

    public static String getAmendDes() {
        String startVersion = SchemeDescPatchListener.startVersion;
        String endVersion = SchemeDescPatchListener.endVersion;
        // The file is read only while the cached patch is empty; otherwise the listener's cached
        // versions are checked.
        if (TextUtils.isEmpty(SchemeDescPatchListener.amendDes)) {
            File file = new File(SchemeConfig.getAppContext().getFilesDir(),
                    "desc_patch_data");
            try {
                String serailizedData = FileUtils.readFileData(file);
                JSONObject jsonObject = new JSONObject(serailizedData);
                JSONArray jsonArray = jsonObject.optJSONArray("patch");
                if (jsonArray != null) {
                    SchemeDescPatchListener.amendDes = jsonArray.toString();
                }
                // Versions from the file replace the cached ones; optString yields "" when a key
                // is absent.
                startVersion = jsonObject.optString("startVersion");
                endVersion = jsonObject.optString("endVersion");
            } catch (Exception e) {
                // On a read or parse failure the cached versions are still checked below.
                e.printStackTrace();
            }
        }
        boolean isVersionValid = SchemeDescPatchListener.checkVersionIsValid(startVersion, endVersion);
        if (isVersionValid) {
            return SchemeDescPatchListener.amendDes;
        } else {
            return "";
        }
    }
}
