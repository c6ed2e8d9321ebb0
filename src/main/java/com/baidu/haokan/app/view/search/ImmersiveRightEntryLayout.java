/*
 * Inflates a row of feed entry icons in which the search icon opens the search-discover page and
 * the camera icon starts mini-video capture, logging each click. All three constructors lead into
 * init, which inflates getLayoutId() and looks up the two icons and three layout views. Any of
 * these views may be absent, so every later method checks for null first. mPageTab, set through
 * setPageTab, tags the search page and its click logs with the current tab.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.search.discover.SearchDiscoverActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.minivideo.plugin.capture.MiniVlogPlugin;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class ImmersiveRightEntryLayout extends LinearLayout {
    public MyImageView searchImageView;
    public MyImageView cameraImageView;
    public View leftView;
    public View centerView;
    public View rightView;
    public Context mContext;
    /**
     * Defaults to "index" and setPageTab keeps it non-empty; the "index" value stops downstream
     * keywords from being passed in openSearchDiscover.
     */
    public String mPageTab = "index";

    public ImmersiveRightEntryLayout(Context context) {
        this(context, null);
    }

    public ImmersiveRightEntryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveRightEntryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns this layout itself, so the findViewById calls
        // below search the newly inflated children.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        searchImageView = (MyImageView) view.findViewById(R.id.feed_right_search_entry);
        cameraImageView = (MyImageView) view.findViewById(R.id.feed_right_camera_entry);

        leftView = view.findViewById(R.id.vi_left);
        centerView = view.findViewById(R.id.vi_center);
        rightView = view.findViewById(R.id.vi_right);
        // These null checks let a layout returned by an overriding getLayoutId leave out either
        // icon.
        if (searchImageView != null) {
            searchImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSearchInputClick();
                }
            });
        }

        if (cameraImageView != null) {
            cameraImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    KPILog.sendPublishVideoClick("release_vlog", "hide");
                    MiniVlogPlugin.startMiniCapture(mContext, "index", "", "");
                }
            });
        }
    }

    public void showLeftView() {
        if (leftView != null) {
            leftView.setVisibility(VISIBLE);
        }
    }

    public void hideLeftView() {
        if (leftView != null) {
            leftView.setVisibility(GONE);
        }
    }

    public void showCenterView() {
        if (centerView != null) {
            centerView.setVisibility(VISIBLE);
        }
    }

    public void hideCenterView() {
        if (centerView != null) {
            centerView.setVisibility(GONE);
        }
    }

    public void hideRightView() {
        if (rightView != null) {
            rightView.setVisibility(GONE);
        }
    }

    public void setSearchImageResource(int resId) {
        if (searchImageView != null) {
            searchImageView.setImageResource(resId);
        }
    }

    public void setCameraImageResource(int resId) {
        if (cameraImageView != null) {
            cameraImageView.setImageResource(resId);
        }
    }

    public void setPageTab(String mTab) {
        // A null or empty tab is ignored, so the previous tab stays in effect.
        if (!TextUtils.isEmpty(mTab)) {
            this.mPageTab = mTab;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 打开搜索页面，关键词中以“|”分隔的全部词在非首页时一并传入
     */
    private void openSearchDiscover(String keywords, int type) {
        String[] downstreamKeywords = null;
        int spindex = keywords.indexOf("|");

        String trim = keywords.replace(" ", "");
        // For "cat | dog", spindex is 4, trim is "cat|dog" and kws is ["cat","dog"]. "cat" becomes
        // the query, and off the index tab the whole array, "cat" included, is passed downstream.
        // A string whose only "|" is at index 0 takes the else branch, with the space-stripped
        // text as the query.
        if (spindex > 0){
            String[] kws = trim.split("\\|");
            String word = kws[0];
            // 首页不传下游词
            downstreamKeywords = this.mPageTab.equals("index") ? null : kws;
            SearchDiscoverActivity.show(mContext, word, this.mPageTab, type, downstreamKeywords);
        } else {
            SearchDiscoverActivity.show(mContext, trim, this.mPageTab, type, null);
        }
        KPILog.sendClickLog("search", "", this.mPageTab, "");
    }

    public void onSearchInputClick() {
        // The empty keyword always takes the else branch, so search opens with no query and no
        // downstream words.
        openSearchDiscover("", 0);
        List entryList = new ArrayList<>(2);
        String status = "0";
        // status is logged as "1" when the config says the search input is always shown, otherwise
        // "0".
        if (CommonConfig.getInstance().isSearchInputAlwaysShow()) {
            status = "1";
        }
        entryList.add(new AbstractMap.SimpleEntry("status", status));
        entryList.add(new AbstractMap.SimpleEntry("style", "hide"));
        KPILog.sendClickLog("search_input", "", this.mPageTab, "", entryList);
    }

    /**
     * Called from the constructor through init, so an override runs before subclass fields are
     * initialised and must not read them.
     */
    public int getLayoutId() {
        return R.layout.immersive_right_entry_layout;
    }
}
