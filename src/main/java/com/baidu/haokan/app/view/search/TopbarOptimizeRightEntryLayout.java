/*
 * A LinearLayout that shows a search icon and a camera icon, and loads their images according to
 * the current theme. A click on the search icon opens the search page with a word taken from the
 * list set by setRelationItemEntityList, or a default prompt. The camera icon starts capture. It
 * also fills a separately inflated publish list, which is never added to this layout, with two
 * fixed entries plus entries read from a stored JSON config. mPageTab, set through setPageTab, is
 * passed to the search page and to most of the logs.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.home.HomeConfig;
import com.baidu.haokan.app.feature.search.SearchRelationEntity;
import com.baidu.haokan.app.feature.search.discover.SearchDiscoverActivity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.minivideo.plugin.capture.MiniVlogPlugin;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页右侧入口，兼容搜索 和发布按钮    当前用于沉浸式视频。
 */
public class TopbarOptimizeRightEntryLayout extends LinearLayout {

    public Context mContext;

    public MyImageView searchEntryView;
    public MyImageView cameraEntryView;

    /**
     * Guards the single display log for the search icon in init.
     */
    public boolean displayLogSent = false;

    /**
     * Inflated with no parent, so it stays outside this layout's hierarchy.
     */
    public View publishPopView;
    public RecyclerView publishRecyclerView;

    public PublishAdapter publishAdapter;
    public List<SearchRelationEntity.RelationItemEntity> relationItemEntities;

    public String mPageTab = "index";

    public TopbarOptimizeRightEntryLayout(Context context) {
        this(context, null);

    }

    public TopbarOptimizeRightEntryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopbarOptimizeRightEntryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: the publish list must exist before refreshPublishItems sets its adapter,
     * and both icon views must be looked up before applySkin loads images into them.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.immersive_right_entry_layout, this, true);
        searchEntryView = (MyImageView) view.findViewById(R.id.feed_right_search_entry);
        cameraEntryView = (MyImageView) view.findViewById(R.id.feed_right_camera_entry);
        initPublishList();
        applySkin();
        if (null != searchEntryView) {
            // init runs inside the constructor, so this flag is still false and mPageTab is still
            // "index" here, even if setPageTab is called later.
            if (!displayLogSent) {
                displayLogSent = true;
                KPILog.sendDisplayLog("search_icon", mPageTab, "", null);
            }
            searchEntryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchIconClick();
                }
            });
        }
        if (cameraEntryView != null) {
            cameraEntryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KPILog.sendPublishVideoClick("release_vlog", "hide");
                    // The capture is started with "index" whatever mPageTab holds.
                    MiniVlogPlugin.startMiniCapture(mContext, "index", "", "");
                }
            });
        }
        refreshPublishItems();
    }

    private void initPublishList() {
        publishPopView = LayoutInflater.from(mContext).inflate(R.layout.layout_feed_publish_pop_immersive, null);
        publishRecyclerView = (RecyclerView) publishPopView.findViewById(R.id.rv_publish);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        publishRecyclerView.setLayoutManager(lm);
    }

    public void setPageTab(String tab) {
        if (!TextUtils.isEmpty(tab)) {
            mPageTab = tab;
        }
    }

    /**
     * Builds a new list on every call: the video entry, then the login-only entry, then one entry
     * per element of the config array. If the config does not parse as a JSON array, only the two
     * fixed entries remain. The adapter is created on the first call and only given new data after
     * that.
     */
    public void refreshPublishItems() {
        List<PublishItem> itemList = new ArrayList<>();
        PublishItem item = new PublishItem();
        item.setIconRes(R.drawable.dynamic_video_btn);
        item.setTitle(getContext().getResources().getString(R.string.dynamic_add_video));
        itemList.add(item);
        item = new PublishItem();
        item.setIconRes(R.drawable.dynamic_btn_icon);
        item.setTitle(getContext().getResources().getString(R.string.dynamic_add_btn));
        item.setNeedLogin(1);
        itemList.add(item);

        String itemConfig = Preference.getFeedShootBarConf();

        JSONArray array = null;
        try {
            array = new JSONArray(itemConfig);

            for (int i = 0; i < array.length(); i++) {
                PublishItem entity = new PublishItem();
                entity.parseJson(array.optJSONObject(i));
                itemList.add(entity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Adapter creation depends on initPublishList having set publishRecyclerView first.
        if (publishAdapter == null) {
            publishAdapter = new PublishAdapter(getContext(), itemList);
            publishRecyclerView.setAdapter(publishAdapter);
        } else {
            publishAdapter.setData(itemList);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Uses the displayName of the first relation item when the list is non-empty, otherwise the
     * built-in prompt. Each click sends two click logs: "search" from openSearch and then
     * "search_icon".
     */
    public void onSearchIconClick() {
        String text = "没有喜欢的视频？搜索一下";
        if (null != relationItemEntities && !relationItemEntities.isEmpty()) {
            text = relationItemEntities.get(0).displayName;
        }
        openSearch(text);
        List<AbstractMap.Entry<String, String>> params = new ArrayList<>(2);
        params.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
        KPILog.sendClickLog("search_icon", "", mPageTab, "", params);
    }

    private void openSearch(String text) {
        // The position of "|" is found before spaces are removed, and only its sign is used. For
        // "a b|c", pos is 3, the text becomes "ab|c", and split gives ["ab","c"]. For " |x", pos
        // is 1, so the split branch still runs and the first word is empty.
        int pos = text.indexOf("|");
        text = text.replace(" ", "");
        if (pos > 0) {
            final String[] split = text.split("\\|");
            // The full split array is passed only when the tab is not "index"; on "index" only the
            // first part is used.
            SearchDiscoverActivity.show(mContext, split[0], mPageTab, 0, mPageTab.equals("index") ? null : split);
        } else {
            // With no "|", or "|" as the first character, the whole space-free text is the search
            // word.
            SearchDiscoverActivity.show(mContext, text, mPageTab, 0, null);
        }
        KPILog.sendClickLog("search", "", mPageTab, "");
    }

    public void applySkin() {
        ThemeConfig themeConfig = ThemeManager2.getInstance().getCurrentTheme();
        String iconUrl = "";
        // White icons are chosen when an active skin has a non-light status bar, or when
        // SkinManager has skins enabled; the same test picks the publish icon below.
        if ((themeConfig != null && themeConfig.isSkinActive() && !themeConfig.isStatusBarLight())
                || SkinManager.getInstance().isSkinEnabled()) {
            iconUrl = HomeConfig.getFeedFloatEntrySearchReserveWhiteIcon();
        } else {
            iconUrl = HomeConfig.getFeedFloatEntrySearchIcon();
        }
        // An empty URL skips loading and leaves the icon's current drawable. Otherwise the bundled
        // drawable shows while loading and again if loading fails.
        if (!TextUtils.isEmpty(iconUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.topbar_optimize_search).error(R.drawable.topbar_optimize_search);
            HaokanGlide.with(mContext).asBitmap().apply(requestOptions).load(iconUrl).into(searchEntryView);
        }

        if ((themeConfig != null && themeConfig.isSkinActive() && !themeConfig.isStatusBarLight())
                || SkinManager.getInstance().isSkinEnabled()) {
            iconUrl = HomeConfig.getFeedEntryPublishWhiteIcon();
        } else {
            iconUrl = HomeConfig.getFeedEntryPublishIcon();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.dynamic_video_black_btn).error(R.drawable.dynamic_video_black_btn);
            HaokanGlide.with(mContext).asBitmap().apply(requestOptions).load(iconUrl).into(cameraEntryView);
        }
    }

    /**
     * The list is stored as given and read by the next search icon click.
     */
    public void setRelationItemEntityList(List<SearchRelationEntity.RelationItemEntity> list) {
        synchronized (this) {
            this.relationItemEntities = list;
        }
    }
}
