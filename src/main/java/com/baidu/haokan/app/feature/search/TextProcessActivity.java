/*
 * Takes text chosen from the system text-selection menu and opens the in-app search result page
 * for it through a scheme URL. It then records a search stat and closes itself at once.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.rm.utils.AppContext;

import org.json.JSONObject;

/**
 * 文本区域处理
 */
public class TextProcessActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String processedText = intent
                .getStringExtra(Intent.EXTRA_PROCESS_TEXT);
        // Empty or missing text skips the search, but the activity still finishes.
        if (!TextUtils.isEmpty(processedText)) {
            // The text is URI-encoded so that spaces and symbols stay inside the keyword
            // parameter.
            String url = "baidulazymelon://search/result?keyword=" + Uri.encode(processedText) +"&source=clipboard";
            SchemeBuilder builder = new SchemeBuilder(url);
            builder.handle(AppContext.get());
            statSearch(processedText);
        }
        finish();
    }

    public static void statSearch(String word) {
        JSONObject statObj = new JSONObject();
        // If a put fails, the object is left partly filled and is still reported.
        try {
            statObj.put("k", "perf_ext_search");
            statObj.put("v", word);
        } catch (Exception e) {
        }
        StatsHub.KpiReporter.reportExpose(statObj);
    }
}
