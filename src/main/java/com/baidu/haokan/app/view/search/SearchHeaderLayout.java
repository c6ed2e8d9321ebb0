/*
 * Builds the top search bar for the home and long-video pages: rolling search hints in a
 * ViewFlipper, a voice button, and up to three configurable buttons on the right, styled from the
 * active skin or from gradient colours kept in preferences. Callers feed hint items through
 * setRelationItemEntityList or setSearchAct; refreshFlipper turns each item into a child view
 * tagged with its 1-based position, and taps on a hint, the search icon or submitSearch all end in
 * startSearch, which opens SearchDiscoverActivity. The style helpers write shared fields (text
 * colour, icon resources, icon alpha) that refreshFlipper and updateSearchTextColors read later,
 * so a style must be applied before the hints are recoloured. mPageTab picks the config source:
 * FeedEntryConfig on the "index" tab, LongVideoEntryPrefs elsewhere. Display events for the entry
 * buttons are logged once, until onLeaveTab or resetPublishExposed clears the exposure flags.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.home.FeedEntryConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.longvideo.LongVideoEntryPrefs;
import com.baidu.haokan.app.feature.search.SearchRelationEntity;
import com.baidu.haokan.app.feature.search.discover.SearchDiscoverActivity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.voice.VoiceSearch;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.minivideo.plugin.capture.MiniVlogPlugin;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.searchbox.common.util.UIUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索Header控件
 */
public class SearchHeaderLayout extends ConstraintLayout {

    public static final int[] bgColors = {0xf3f3f3, 0xfff3f3f3};

    /**
     * Constructor context; openIndexPublish reaches the index fragment only when this is the
     * HomeActivity itself, so a wrapped context skips that step.
     */
    private Context mContext;

    private MyImageView searchIcon;   // 搜索icon
    private RelativeLayout searchIconContainer; // 搜索icon容器
    private MyImageView entryBtn;           // 右上角入口
    private MyImageView entryRightBtn;      // 右上角第二个入口
    private MyImageView entryPublishBtn;    // 右上角入口：发布vlog
    private ConstraintLayout mRoot;          // 最外层container
    private ConstraintLayout searchLayout;   // 搜索框的背景色
    private ViewFlipper searchFlipper; // 一组搜索提示的容器
    /**
     * One placeholder and error drawable shared by both right-side entry buttons while their
     * remote icons load or fail.
     */
    public static final RequestOptions entryIconOptions = new RequestOptions()
            .placeholder(R.drawable.icon_search_header_entry_holder)
            .error(R.drawable.icon_search_header_entry_holder);

    /**
     * Used only to post the delayed showNext from pauseFlipping; its pending posts are removed in
     * onDetachedFromWindow.
     */
    private Handler mHandler;

    /**
     * Null or inactive means no skin: the stored gradient colours and resource defaults decide the
     * look instead.
     */
    private ThemeConfig skinConfig = null;
    /**
     * Style state written by applyColorStyle and applyLightStyle and read by refreshFlipper and
     * updateSearchTextColors; the values set in init match applyColorStyle's defaults.
     */
    private int titleTextColor;
    private int searchIconRes;
    private int voiceIconRes;
    private float searchIconAlpha;

    private MyImageView voiceIcon;

    /**
     * Holds the caller's list itself, not a copy, so setSearchAct and the placeholder step in
     * refreshFlipper change the caller's list in place.
     */
    private List<SearchRelationEntity.RelationItemEntity> relationItems;

    /**
     * Set after the first display log of each right-side button so later refreshes do not log
     * again; onLeaveTab clears both.
     */
    private boolean entryExposed = false;
    private boolean rightEntryExposed = false;
    private View headerShadowView;

    /**
     * Feeds getHiddenStateText, which tags the publish display and click logs as "hide" or
     * "unhide".
     */
    private boolean hidden;
    /**
     * Defaults to "index"; it picks FeedEntryConfig or LongVideoEntryPrefs and is passed into
     * every KPI log and search launch.
     */
    private String mPageTab = "index";
    /**
     * startSearch sets this back to true after each search, so a false set by a caller lasts only
     * until the next search.
     */
    private boolean isFromDiscover = true;  //voice启动来源

    public SearchHeaderLayout(Context context) {
        this(context, null);
    }

    public SearchHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init runs once per instance after the ConstraintLayout
     * is built.
     */
    public SearchHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the header into this layout, finds its child views, sets the default style values
     * and installs the voice and search-icon click handlers before building the publish popup.
     */
    private void init(Context context) {
        mContext = context;
        mHandler = new Handler();
        // attachToRoot is true, so the layout's views become children of this layout and the
        // returned view is this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_header, this, true);
        searchIcon = view.findViewById(R.id.feed_search_icon);
        searchIconContainer = view.findViewById(R.id.search_icon_container);
        entryBtn = view.findViewById(R.id.feed_entry_btn);
        entryRightBtn = view.findViewById(R.id.feed_entry_right_btn);
        entryPublishBtn = view.findViewById(R.id.feed_entry_publish_btn);

        mRoot = view.findViewById(R.id.feed_search_root);
        searchLayout = view.findViewById(R.id.feed_search_layout);

        searchFlipper = view.findViewById(R.id.view_flipper);

        titleTextColor = mContext.getResources().getColor(R.color.color_tx7);
        searchIconRes = R.drawable.image_11;
        searchIconAlpha = 1.0f;

        voiceIcon = view.findViewById(R.id.feed_search_voice_icon);
        headerShadowView = view.findViewById(R.id.search_header_shadow_view);

        voiceIconRes = R.drawable.image_10;

        // The voice search reads mPageTab and isFromDiscover when tapped, not when the listener is
        // made, so later setters still apply.
        voiceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KPILog.sendClickLog("voice_search", "", mPageTab, "");
                VoiceSearch.launchVoiceSearch(mPageTab, isFromDiscover);
            }
        });

        searchIconContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child on show right now; its tag is the 1-based position set by
                // refreshFlipper, and it is null before any hints are added.
                View view = searchFlipper.getCurrentView();

                if (view != null && view.getTag() != null && relationItems != null) {
                    // Tags start at 1, so position 3 maps to relationItems index 2; the range
                    // check skips a tag that no longer fits the list after it was swapped.
                    int pos = (Integer) view.getTag() - 1;

                    if (pos >= 0 && pos < relationItems.size()) {
                        final String keyword = relationItems.get(pos).displayName;

                        // The built-in placeholder hint opens an empty search at position 0
                        // instead of searching for its own text.
                        if (TextUtils.equals(keyword, "没有喜欢的视频？搜索一下")) {
                            startSearch("", 0);
                        } else {
                            startSearch(keyword, (Integer) view.getTag());
                        }

                        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>(2);
                        // status is "1" when the config keeps the search input always shown, else
                        // "0".
                        String status = CommonConfig.getInstance().isSearchInputAlwaysShow() ? "1" : "0";
                        kpiList.add(new AbstractMap.SimpleEntry<>("status", status));
                        kpiList.add(new AbstractMap.SimpleEntry<>("style", "unhide"));
                        KPILog.sendClickLog("search_icon", "", mPageTab, "", kpiList);
                    }
                }
            }
        });
        // Runs last so the popup is set up with the same context once all header views exist.
        initPublishPopup();
    }

    private View publishPopupView;
    private View publishContentView;
    private ImageView publishArrow;

    private RecyclerView publishRecycler;

    private PublishAdapter publishAdapter;

    /**
     * Inflates the publish popup with no parent and styles its panel and arrow from the skin; the
     * list gets its adapter later in setupPublishItems.
     */
    private void initPublishPopup() {
        publishPopupView = LayoutInflater.from(mContext).inflate(R.layout.layout_feed_publish_pop, null);
        publishContentView = publishPopupView.findViewById(R.id.ll_publish);
        publishArrow = publishPopupView.findViewById(R.id.dynamic_publish_arrow);
        SkinViewUtils.setBackground(mContext, publishContentView, R.drawable.dynamic_publish_content_bg);
        SkinViewUtils.setImageResource2(mContext, publishArrow, R.drawable.image_254);
        publishRecycler = publishPopupView.findViewById(R.id.rv_publish);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        publishRecycler.setLayoutManager(layoutManager);
    }

    /**
     * An empty or null tab is ignored, so the last value (at first "index") stays.
     */
    public void setPageTab(String pageTab) {
        if (!TextUtils.isEmpty(pageTab)) {
            mPageTab = pageTab;
        }
    }

    public void setFromDiscover(boolean fromDiscover) {
        isFromDiscover = fromDiscover;
    }

    /**
     * Replaces the hint source with the given list and rebuilds the flipper at once; a null list
     * gets the placeholder hint from refreshFlipper.
     */
    public void setRelationItemEntityList(List<SearchRelationEntity.RelationItemEntity> list) {
        synchronized (this) {
            relationItems = list;
            refreshFlipper();
        }
    }

    /**
     * Shows a single hint; clear empties the current list object, which may be the one a caller
     * passed to setRelationItemEntityList.
     */
    public void setSearchAct(String displayName) {
        synchronized (this) {
            if (relationItems == null) {
                relationItems = new ArrayList<>();
            }

            relationItems.clear();

            synchronized (relationItems) {
                SearchRelationEntity.RelationItemEntity relationItemEntity = new SearchRelationEntity.RelationItemEntity();
                relationItemEntity.displayName = displayName;
                relationItemEntity.tag = "";
                relationItems.add(relationItemEntity);
            }

            refreshFlipper();
        }
    }

    /**
     * Only stores the config; nothing is redrawn until applyBackground, refreshFlipper or
     * updateSearchTextColors runs.
     */
    public void setSkinConfig(ThemeConfig skinConfig) {
        this.skinConfig = skinConfig;
    }

    /**
     * 动态设置背景
     */
    public void applyBackground() {
        // Chooses the box fill, margins, shadow strip and icon set from the skin if active, else
        // from the stored start and end colours, then reloads the publish icon, reskins the popup
        // and recolours the hints.
        if (mRoot != null) {
            String colorStart = PreferenceUtils2.getString("color_start");
            String colorEnd = PreferenceUtils2.getString("color_end");
            GradientDrawable bg = new GradientDrawable();
            ConstraintLayout.LayoutParams llp = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
            // -1 stands for a colour that is missing or could not be parsed.
            int start = -1;
            int end = -1;

            if (!TextUtils.isEmpty(colorStart) && !TextUtils.isEmpty(colorEnd)) {
                // parseColor throws on a bad string; the catch keeps whatever parsed before it, so
                // a good start and bad end leaves end at -1 and falls to the default style.
                try {
                    start = Color.parseColor(colorStart);
                    end = Color.parseColor(colorEnd);
                } catch (Throwable th) {
                }
            }

            if (skinConfig != null && skinConfig.isSkinActive()) {

                // 皮肤有搜索框颜色属性值
                if (!TextUtils.isEmpty(skinConfig.getSearchInputColor())) {
                    // The skin's input colour becomes the box fill; applyColorStyle also resets
                    // text colour, icons and alpha to their defaults.
                    applyColorStyle(bg, llp, Color.parseColor(skinConfig.getSearchInputColor()));
                }


                // The shadow strip shows only when the skin gives both gradient ends; otherwise it
                // is hidden.
                if (!TextUtils.isEmpty(skinConfig.getSearchShadowStartColor()) && !TextUtils.isEmpty(skinConfig.getSearchShadowEndColor())) {
                    setShadowBackground(View.VISIBLE, new int[]{Color.parseColor(skinConfig.getSearchShadowStartColor()), Color.parseColor(skinConfig.getSearchShadowEndColor())});
                } else {
                    setShadowBackground(View.GONE, null);
                }

                // Colour 0 is fully transparent, so the skin shows through behind the header.
                mRoot.setBackground(new ColorDrawable(0));
            } else {
                // No usable stored gradient: default box with the bg30 to bg31 shadow.
                if (start == -1 || end == -1) {
                    applyDefaultStyle(bg, llp);
                    int[] colors = {getContext().getResources().getColor(R.color.color_bg30), getContext().getResources().getColor(R.color.color_bg31)};
                    setShadowBackground(View.VISIBLE, colors);
                } else if (colorStart.equals(colorEnd)) {
                    applyDefaultStyle(bg, llp);
                    int[] colors = {start, end};
                    setShadowBackground(View.VISIBLE, colors);
                } else {
                    // A real gradient gets the translucent white box with white icons; for example
                    // start "#FF0000" and end "#0000FF" land here.
                    applyLightStyle(bg, llp);
                    int[] colors = {start, end};
                    setShadowBackground(View.VISIBLE, colors);
                }
            }

            // Reloads the publish icon only when config enables it and refreshPublishBtn has
            // already made the button visible.
            if (FeedEntryConfig.isFeedEntryPublishExist() && FeedEntryConfig.isFeedEntryPublishBtnShow() &&
                    entryPublishBtn.getVisibility() == View.VISIBLE) {
                String publishIcon;
                // && binds tighter than ||, so the white icon is chosen for an active skin with a
                // dark status bar, or in night mode whatever the skin.
                if (skinConfig != null && skinConfig.isSkinActive() && !skinConfig.isStatusBarLight() || SkinManager.getInstance().isNightMode()) {
                    publishIcon = FeedEntryConfig.getFeedEntryPublishWhiteIcon();
                } else {
                    publishIcon = FeedEntryConfig.getFeedEntryPublishIcon();
                }
                if (!TextUtils.isEmpty(publishIcon)) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.image_56)
                            .error(R.drawable.image_56);
                    HaokanGlide.with(mContext)
                            .asBitmap()
                            .apply(options)
                            .load(publishIcon)
                            .into(entryPublishBtn);
                }

            }

            // Re-applied here so the popup follows a skin or night-mode change along with the
            // header.
            SkinViewUtils.setBackground(mContext, publishContentView, R.drawable.dynamic_publish_content_bg);
            SkinViewUtils.setImageResource2(mContext, publishArrow, R.drawable.image_254);
            // 8dp corners for every style, since each call starts from a fresh GradientDrawable.
            bg.setCornerRadius(DisplayUtils.dip2px(mContext, 8.0f));

            // Margins were set on llp by the style helper; they take effect only once
            // setLayoutParams passes them back.
            searchLayout.setBackground(bg);
            searchLayout.setLayoutParams(llp);

            // Runs after the style helper has updated the shared colour and icon fields, so the
            // hints pick up the new look.
            updateSearchTextColors();
        }

        // Outside the mRoot check, so the index-tab entry guide runs even if the root view was not
        // found.
        if (mPageTab.equals("index")) {
            initEntryGuide();
        }
    }

    /**
     * Shows the strip below the header as a left-to-right gradient of exactly two colours; GONE or
     * any other colour count hides it, and the || means colours may be null when visible is GONE.
     */
    private void setShadowBackground(int visible, int[] colors) {
        if (headerShadowView == null) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headerShadowView.getLayoutParams();
        // Margins are zeroed on every call whatever the visibility.
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        headerShadowView.setLayoutParams(layoutParams);
        if (visible != VISIBLE || colors.length != 2) {
            headerShadowView.setVisibility(GONE);
        } else {
            GradientDrawable bg = new GradientDrawable();
            bg.setColors(colors);
            bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            headerShadowView.setBackground(bg);
            headerShadowView.setVisibility(visible);
        }
    }

    /**
     * The first call ever on the index tab turns the first entry button into a publish shortcut
     * and stores a flag so that happens once; each later call opens the index fragment's publish
     * flow instead.
     */
    private void initEntryGuide() {
        if (entryBtn != null) {
            if (!PreferenceUtils2.getBoolean("show_home_top_guide_task", false)) {
                // The flag is stored before the button is shown, so the guide is not shown again
                // even if this run stops early.
                PreferenceUtils2.putBoolean("show_home_top_guide_task", true);
                entryBtn.setVisibility(VISIBLE);
                entryBtn.setImageResource(R.drawable.btn_publish_icon);
                entryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPublishArrowMargin(12);

                        MiniVlogPlugin.startMiniCapture(mContext, "index", "", "");
                        String entryType = FeedEntryConfig.getFeedConfMiniVideoEntryType();
                        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                        kpiList.add(new AbstractMap.SimpleEntry<>("type", entryType));
                        kpiList.add(new AbstractMap.SimpleEntry<>("style", "unhide"));
                        KPILog.sendClickLog("feed_right_upper_icon", null, mPageTab, "recommend", kpiList);
                    }
                });
            } else {
                // Reached on every call after the first; hands off to the index fragment if the
                // context is HomeActivity.
                openIndexPublish();
            }
        }
    }

    private void openIndexPublish() {
        if (mContext instanceof HomeActivity) {
            IndexAct indexFragment = ((HomeActivity) mContext).getIndexFragment();
            if (indexFragment != null) {
                indexFragment.openPublish();
            }
        }
    }

    /**
     * 更新入口按钮
     */
    public void refreshEntries() {
        // Publish runs first because refreshEntryBtn checks whether the publish button is visible
        // when deciding to hide the first entry.
        refreshPublishBtn();
        refreshEntryBtn();
        refreshEntryRightBtn();
    }

    /**
     * 更新入口按钮
     */
    private void refreshEntryBtn() {

        // Icon, target URL and logged type come from the feed config on the index tab and from the
        // long-video prefs on any other tab.
        String entryIcon;
        if (isIndexTab()) {
            entryIcon = FeedEntryConfig.getEntryIcon();
        } else {
            entryIcon = LongVideoEntryPrefs.getEntryIcon();
        }
        String entryUrl;
        if (isIndexTab()) {
            entryUrl = FeedEntryConfig.getEntryUrl();
        } else {
            entryUrl = LongVideoEntryPrefs.getEntryUrl();
        }

        final String entryType;
        if (isIndexTab()) {
            entryType = FeedEntryConfig.getFeedConfMiniVideoEntryType();
        } else {
            entryType = LongVideoEntryPrefs.getFeedMiniVideoEntryType();
        }
        // A non-empty icon shows the button and loads it from the network, with the shared
        // placeholder while loading.
        if (!TextUtils.isEmpty(entryIcon)) {
            entryBtn.setVisibility(VISIBLE);
            HaokanGlide.with(mContext)
                    .asBitmap()
                    .load(entryIcon)
                    .apply(entryIconOptions)
                    .into(entryBtn);

            // The display log fires once per exposure cycle: a "feed_right_upper_icon" event on
            // the index tab, "screening_btn" on "longvideo", nothing on other tabs, but the flag
            // is set in all three cases.
            if (!entryExposed) {
                if (isIndexTab()) {
                    List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                    kpiList.add(new AbstractMap.SimpleEntry<>("type", entryType));
                    KPILog.sendCommonPackLog("display", "feed_right_upper_icon", mPageTab, "recommend", kpiList);
                } else if (mPageTab.equals("longvideo")) {
                    KPILog.sendCommonPackLog("display", "screening_btn", mPageTab, "", null);
                }
                entryExposed = true;
            }
        } else if (entryBtn.getDrawable() == null) {
            entryBtn.setVisibility(GONE);
        }

        // On the index tab that leftover drawable is hidden when the publish button is showing, so
        // the two publish shortcuts do not appear together.
        if (TextUtils.isEmpty(entryIcon) && entryBtn.getDrawable() != null && mPageTab.equals("index")) {
            if (entryPublishBtn != null && entryPublishBtn.getVisibility() == VISIBLE) {
                entryBtn.setVisibility(GONE);
            }
        }

        // An empty URL leaves any earlier click listener in place, such as the one from
        // initEntryGuide.
        if (!TextUtils.isEmpty(entryUrl)) {
            final String finalEntryUrl = entryUrl;
            entryBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 0);
                    new SchemeBuilder(finalEntryUrl).putExtras(bundle).handle(mContext);

                    if (isIndexTab()) {
                        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                        kpiList.add(new AbstractMap.SimpleEntry<>("type", entryType));
                        kpiList.add(new AbstractMap.SimpleEntry<>("style", "unhide"));
                        KPILog.sendClickLog("feed_right_upper_icon", null, mPageTab, "recommend", kpiList);
                    } else if (mPageTab.equals("longvideo")) {
                        KPILog.sendClickLog("screening_btn", "", mPageTab, "", null, null, null, null);
                    }
                }
            });
        }
    }

    /**
     * 更新入口按钮
     */
    private void refreshEntryRightBtn() {
        // Same flow as refreshEntryBtn for the second button, gated by the "entry two exists"
        // flag; when it is off the button is hidden and no log or listener is set.
        boolean isExist;
        if (isIndexTab()) {
            isExist = FeedEntryConfig.isFeedEntryTwoExist();
        } else {
            isExist = LongVideoEntryPrefs.isEntryTwoExist();
        }

        if (isExist) {
            String entryRightIcon;
            if (isIndexTab()) {
                entryRightIcon = FeedEntryConfig.getFeedEntryTwoIcon();
            } else {
                entryRightIcon = LongVideoEntryPrefs.getEntryTwoIcon();
            }
            String entryRightUrl;
            if (isIndexTab()) {
                entryRightUrl = FeedEntryConfig.getFeedEntryTwoScheme();
            } else {
                entryRightUrl = LongVideoEntryPrefs.getEntryTwoScheme();
            }
            final String type;
            if (isIndexTab()) {
                type = FeedEntryConfig.getFeedEntryTwoType();
            } else {
                type = LongVideoEntryPrefs.getEntryTwoType();
            }
            if (!TextUtils.isEmpty(entryRightIcon)) {
                entryRightBtn.setVisibility(VISIBLE);
                HaokanGlide.with(mContext)
                        .asBitmap()
                        .load(entryRightIcon)
                        .apply(entryIconOptions)
                        .into(entryRightBtn);

                if (!rightEntryExposed) {
                    if (isIndexTab()) {
                        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                        kpiList.add(new AbstractMap.SimpleEntry<>("type", type));
                        KPILog.sendCommonPackLog("display", "feed_right_upper_icon", mPageTab, "recommend", kpiList);
                    } else if (mPageTab.equals("longvideo")) {
                        KPILog.sendCommonPackLog("display", "watch_history", mPageTab, "", null);
                    }
                    rightEntryExposed = true;
                }
            } else {
                entryRightBtn.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(entryRightUrl)) {
                // Despite its name, finalType holds the scheme URL that the click opens; type is
                // what gets logged.
                final String finalType = entryRightUrl;
                entryRightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 0);
                        new SchemeBuilder(finalType).putExtras(bundle).handle(mContext);

                        if (isIndexTab()) {
                            List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                            kpiList.add(new AbstractMap.SimpleEntry<>("type", type));
                            kpiList.add(new AbstractMap.SimpleEntry<>("style", "unhide"));
                            KPILog.sendClickLog("feed_right_upper_icon", null, mPageTab, "recommend", kpiList);
                        } else if (mPageTab.equals("longvideo")) {
                            KPILog.sendClickLog("watch_history", "", mPageTab, "", null, null, null, null);
                        }
                    }
                });
            }
        } else {
            entryRightBtn.setVisibility(GONE);
        }
    }

    /**
     * 更新发布vlog按钮
     */
    private void refreshPublishBtn() {
        // The publish button is configured only on the index tab; on other tabs it is left as it
        // is.
        if (!isIndexTab()) {
            return;
        }
        boolean isPublishEntryExist = FeedEntryConfig.isFeedEntryPublishExist();
        boolean isPublishBtnShow = FeedEntryConfig.isFeedEntryPublishBtnShow();
        if (isPublishEntryExist && isPublishBtnShow) {
            String publishIcon;
            // Same icon rule as applyBackground: white icon for a skin with a dark status bar or
            // in night mode.
            if (skinConfig != null && skinConfig.isSkinActive() && !skinConfig.isStatusBarLight() || SkinManager.getInstance().isNightMode()) {
                publishIcon = FeedEntryConfig.getFeedEntryPublishWhiteIcon();
            } else {
                publishIcon = FeedEntryConfig.getFeedEntryPublishIcon();
            }
            if (!TextUtils.isEmpty(publishIcon)) {
                entryPublishBtn.setVisibility(VISIBLE);
                // Logged once until resetPublishExposed clears publishExposed; the state text
                // shows whether the header is hidden.
                if (!publishExposed && isIndexTab()) {
                    KPILog.sendPublishVideoDisplay("release_vlog", getHiddenStateText());
                    publishExposed = true;
                }
                // Rebuilds the popup's list on each refresh so changes to the stored shoot-bar
                // config show up.
                setupPublishItems();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.btn_publish_icon)
                        .error(R.drawable.btn_publish_icon);
                HaokanGlide.with(mContext)
                        .asBitmap()
                        .load(publishIcon)
                        .apply(options)
                        .into(entryPublishBtn);

                // Tapping logs the click, moves the popup arrow to 12dp from the right edge and
                // opens mini video capture from "index".
                entryPublishBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KPILog.sendPublishVideoClick("release_vlog", getHiddenStateText());
                        setPublishArrowMargin(12);
                        MiniVlogPlugin.startMiniCapture(mContext, "index", "", "");
                    }
                });
            } else {
                entryPublishBtn.setVisibility(GONE);
            }
        } else {
            entryPublishBtn.setVisibility(GONE);
        }
    }

    /**
     * Gives the popup arrow fresh layout params with right gravity and a right margin in dp,
     * converted to pixels for this screen.
     */
    private void setPublishArrowMargin(int margin) {
        MyImageView arrow = publishPopupView.findViewById(R.id.dynamic_publish_arrow);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // 5 is the value of Gravity.RIGHT, so the arrow sits at the right end of its row.
        layoutParams.gravity = 5;
        layoutParams.setMargins(0, 0, UIUtils.dip2px(getContext(), margin), 0);
        arrow.setLayoutParams(layoutParams);
    }

    /**
     * Maps the hidden flag set by setHidden to the text passed in publish logs.
     */
    private String getHiddenStateText() {
        if (hidden) {
            return "hide";
        } else {
            return "unhide";
        }
    }

    private boolean publishExposed = false;

    /**
     * Builds the popup list: a video item and a login-flagged dynamic item first, then one item
     * per entry of the stored shoot-bar JSON array, in array order.
     */
    public void setupPublishItems() {
        List<PublishItem> dataList = new ArrayList<>();
        PublishItem videoItem = new PublishItem();
        videoItem.setIconRes(R.drawable.dynamic_video_btn);
        videoItem.setTitle(getContext().getResources().getString(R.string.dynamic_add_video));
        dataList.add(videoItem);
        PublishItem dynamicItem = new PublishItem();
        dynamicItem.setIconRes(R.drawable.dynamic_btn_icon);
        dynamicItem.setTitle(getContext().getResources().getString(R.string.dynamic_add_btn));
        dynamicItem.setNeedLogin(1);
        dataList.add(dynamicItem);
        // With a config of two objects the list holds four items; a parse failure is logged and
        // leaves just the two built-in items.
        String conf = Preference.getFeedShootBarConf();
        try {
            JSONArray array = new JSONArray(conf);
            for (int i = 0; i < array.length(); i++) {
                PublishItem shootItem = new PublishItem();
                shootItem.parseJson(array.optJSONObject(i));
                dataList.add(shootItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is created and attached on the first call; later calls only swap its data.
        if (publishAdapter == null) {
            publishAdapter = new PublishAdapter(getContext(), dataList);
            publishRecycler.setAdapter(publishAdapter);
        } else {
            publishAdapter.setData(dataList);
        }
    }

    /**
     * 更新入口按钮图标
     */
    public void refreshEntryIcons() {
        // Reloads both right-side buttons with their "reserve white" icons, then refreshes the
        // publish button with its usual icon rule.
        refreshEntryBtnReserveWhite();
        refreshEntryRightBtnReserveWhite();
        refreshPublishBtn();
    }


    /**
     * 更新入口按钮
     * 白色模式
     */
    private void refreshEntryBtnReserveWhite() {

        // Same sources as refreshEntryBtn but with the white icon variants.
        String entryIcon;
        if (isIndexTab()) {
            entryIcon = FeedEntryConfig.getEntryIconReserveWhite();
        } else {
            entryIcon = LongVideoEntryPrefs.getEntryIconReserveWhite();
        }
        String entryUrl;
        if (isIndexTab()) {
            entryUrl = FeedEntryConfig.getEntryUrl();
        } else {
            entryUrl = LongVideoEntryPrefs.getEntryUrl();
        }
        final String entryType;
        if (isIndexTab()) {
            entryType = FeedEntryConfig.getFeedConfMiniVideoEntryType();
        } else {
            entryType = LongVideoEntryPrefs.getFeedMiniVideoEntryType();
        }
        // Unlike refreshEntryBtn, an empty icon hides the button even if it still shows a
        // drawable.
        if (!TextUtils.isEmpty(entryIcon)) {
            entryBtn.setVisibility(VISIBLE);

            HaokanGlide.with(mContext)
                    .asBitmap()
                    .load(entryIcon)
                    .apply(entryIconOptions)
                    .into(entryBtn);

            // Logs with the index tab's event and page values whatever the current tab.
            if (!entryExposed) {
                List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                kpiList.add(new AbstractMap.SimpleEntry<>("type", entryType));
                KPILog.sendCommonPackLog("display", "feed_right_upper_icon", mPageTab, "recommend", kpiList);
                entryExposed = true;
            }
        } else {
            entryBtn.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entryUrl)) {
            final String finalEntryUrl = entryUrl;
            entryBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 0);
                    new SchemeBuilder(finalEntryUrl).putExtras(bundle).handle(mContext);

                    List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                    kpiList.add(new AbstractMap.SimpleEntry<>("type", entryType));
                    kpiList.add(new AbstractMap.SimpleEntry<>("style", "unhide"));
                    KPILog.sendClickLog("feed_right_upper_icon", null, mPageTab, "recommend", kpiList);
                }
            });
        }
    }

    /**
     * 更新入口按钮
     * 白色模式
     */
    private void refreshEntryRightBtnReserveWhite() {
        // White-icon counterpart of refreshEntryRightBtn; here the display and click logs always
        // use the "feed_right_upper_icon" event.
        boolean isExist;
        if (isIndexTab()) {
            isExist = FeedEntryConfig.isFeedEntryTwoExist();
        } else {
            isExist = LongVideoEntryPrefs.isEntryTwoExist();
        }
        if (isExist) {
            String entryRightIcon;
            if (isIndexTab()) {
                entryRightIcon = FeedEntryConfig.getFeedEntryTwoIconReserveWhite();
            } else {
                entryRightIcon = LongVideoEntryPrefs.getEntryTwoIconReserveWhite();
            }
            String entryRightUrl;
            if (isIndexTab()) {
                entryRightUrl = FeedEntryConfig.getFeedEntryTwoScheme();
            } else {
                entryRightUrl = LongVideoEntryPrefs.getEntryTwoScheme();
            }
            final String type;
            if (isIndexTab()) {
                type = FeedEntryConfig.getFeedEntryTwoType();
            } else {
                type = LongVideoEntryPrefs.getEntryTwoType();
            }
            if (!TextUtils.isEmpty(entryRightIcon)) {
                entryRightBtn.setVisibility(VISIBLE);

                HaokanGlide.with(mContext)
                        .asBitmap()
                        .load(entryRightIcon)
                        .apply(entryIconOptions)
                        .into(entryRightBtn);

                if (!rightEntryExposed) {
                    List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                    kpiList.add(new AbstractMap.SimpleEntry<>("type", type));
                    KPILog.sendCommonPackLog("display", "feed_right_upper_icon", mPageTab, "recommend", kpiList);
                    rightEntryExposed = true;
                }
            } else {
                entryRightBtn.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(entryRightUrl)) {
                final String finalType = entryRightUrl;
                entryRightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 0);
                        new SchemeBuilder(finalType).putExtras(bundle).handle(mContext);

                        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                        kpiList.add(new AbstractMap.SimpleEntry<>("type", type));
                        kpiList.add(new AbstractMap.SimpleEntry<>("style", "unhide"));
                        KPILog.sendClickLog("feed_right_upper_icon", null, mPageTab, "recommend", kpiList);
                    }
                });
            }
        } else {
            entryRightBtn.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds all hint views from relationItems: stops the flipper, drops old children, adds the
     * placeholder when the list is empty, then inflates, colours and tags one view per item with a
     * non-empty name.
     */
    private void refreshFlipper() {
        synchronized (this) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view;

            // Stopping first keeps the flipper from advancing while its children are being
            // replaced.
            searchFlipper.stopFlipping();
            searchFlipper.removeAllViews();

            if (relationItems == null) { // 默认词
                relationItems = new ArrayList<>();
            }

            // The inner check runs again under the list's lock before the placeholder is added in
            // place to the list.
            if (relationItems.isEmpty()) {
                synchronized (relationItems) {
                    if (relationItems.isEmpty()) {
                        SearchRelationEntity.RelationItemEntity relationItemEntity = new SearchRelationEntity.RelationItemEntity();
                        relationItemEntity.displayName = "没有喜欢的视频？搜索一下";
                        relationItemEntity.tag = "";
                        relationItems.add(relationItemEntity);
                    }
                }
            }

            for (int i = 0; i < relationItems.size(); i++) {

                // Positions are 1-based and follow the list index, so an item skipped for an empty
                // name leaves a gap: with names "a", "", "b" the views carry tags 1 and 3.
                final int position = i + 1;
                final SearchRelationEntity.RelationItemEntity clickEntity = relationItems.get(i);

                view = inflater.inflate(R.layout.search_header_viewflipper_item, null);
                TextView hint = view.findViewById(R.id.feed_search_hint);
                final String displayStr = clickEntity.displayName;

                // Skipped after inflating, so the inflated view is dropped and never added.
                if (TextUtils.isEmpty(displayStr)) {
                    continue;
                }

                String separatorColor = null;

                // With an active skin the hint uses the skin's title colour or titleTextColor if
                // the skin gives none, and the search and voice icons come from the skin; the
                // title colour is also passed on as the separator colour.
                if (skinConfig != null && skinConfig.isSkinActive()) {
                    separatorColor = skinConfig.getSearchTitleColor();

                    // 有皮肤颜色
                    if (TextUtils.isEmpty(separatorColor)) {
                        hint.setTextColor(titleTextColor);
                    } else {
                        hint.setTextColor(Color.parseColor(separatorColor));
                    }

                    if (searchIcon != null) {
                        searchIcon.setBackground(skinConfig.getSearchIcon(getContext()));
                        searchIcon.setAlpha(searchIconAlpha);
                    }
                    voiceIcon.setBackground(skinConfig.getVoiceIcon(getContext()));
                } else {
                    hint.setTextColor(titleTextColor);
                    if (searchIcon != null) {
                        searchIcon.setBackgroundDrawable(getContext().getResources().getDrawable(searchIconRes));
                        searchIcon.setAlpha(searchIconAlpha);
                    }
                    voiceIcon.setBackgroundDrawable(getContext().getResources().getDrawable(voiceIconRes));
                }

                // separatorColor stays null without a skin, which makes setHintText use the
                // default separator colour.
                setHintText(hint, displayStr, separatorColor);

                // The tag is what the search-icon click and pauseFlipping's later showNext rely on
                // to know the shown hint.
                view.setTag(position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(clickEntity.displayName, "没有喜欢的视频？搜索一下")) {
                            startSearch("", 0);
                        } else {
                            startSearch(clickEntity.displayName, position);
                        }

                        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>(2);
                        String status = CommonConfig.getInstance().isSearchInputAlwaysShow() ? "1" : "0";
                        kpiList.add(new AbstractMap.SimpleEntry<>("status", status));
                        kpiList.add(new AbstractMap.SimpleEntry<>("style", "unhide"));
                        KPILog.sendClickLog("search_input", "", mPageTab, "", kpiList);
                    }
                });

                searchFlipper.addView(view);
            }

            // A single hint is shown without flipping; two or more start the automatic rotation.
            if (searchFlipper.getChildCount() > 1) {
                searchFlipper.startFlipping();
            }
        }
    }

    /**
     * Recolours the current hint views and icons in place without rebuilding them; call it after a
     * style helper or skin change.
     */
    public void updateSearchTextColors() {

        int count = searchFlipper.getChildCount();
        String titleColor = null;
        String separatorColor = null;

        if (skinConfig != null && skinConfig.isSkinActive()) {
            titleColor = skinConfig.getSearchTitleColor();
            separatorColor = skinConfig.getSearchTitleSeparatorColor();
            // An active skin with no separator colour uses the title colour for the separators
            // too.
            if (TextUtils.isEmpty(separatorColor)) {
                separatorColor = titleColor;
            }

            if (searchIcon != null) {
                searchIcon.setBackground(skinConfig.getSearchIcon(getContext()));
                searchIcon.setAlpha(searchIconAlpha);
            }
            voiceIcon.setBackground(skinConfig.getVoiceIcon(getContext()));
        } else {
            if (searchIcon != null) {
                searchIcon.setBackgroundDrawable(getContext().getResources().getDrawable(searchIconRes));
                searchIcon.setAlpha(searchIconAlpha);
            }
            voiceIcon.setBackgroundDrawable(getContext().getResources().getDrawable(voiceIconRes));
        }

        for (int i = 0; i < count; i++) {
            View view = searchFlipper.getChildAt(i);
            TextView tv = view.findViewById(R.id.feed_search_hint);
            // getText().toString() drops old spans, so setHintText can re-split the plain text
            // with the new colours.
            String hint = tv.getText().toString();

            if (TextUtils.isEmpty(titleColor)) {
                tv.setTextColor(titleTextColor);
            } else {
                tv.setTextColor(Color.parseColor(titleColor));
            }

            setHintText(tv, hint, separatorColor);
        }
    }

    /**
     * Text holding "|" gets a SizedColorSpan at each separator in the given colour (color_li4 if
     * none) at the 8dp size; text without one is set plain.
     */
    private void setHintText(TextView tv, String text, String separatorColor) {
        if (text.contains("|")) {
            SpannableString spannable = new SpannableString(text);
            int color;
            if (TextUtils.isEmpty(separatorColor)) {
                color = getContext().getResources().getColor(R.color.color_li4);
            } else {
                color = Color.parseColor(separatorColor);
            }
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
            int index = 0;
            // For "ab|cd" the split is ["ab","cd"]; the loop runs once with index 3, so the span
            // covers [2,4), starting at the "|" at position 2 and spanning two characters.
            String[] split = text.split("\\|");
            for (int j = 0; j < split.length - 1; j++) {
                index += split[j].length() + 1;
                spannable.setSpan(new SizedColorSpan(size, color), index - 1, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannable);
        } else {
            tv.setText(text);
        }
    }

    /**
     * Dropping pending posts stops a delayed showNext from running after the view leaves the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops rotation and, 100ms later, steps to the next hint once; it does nothing when the
     * flipper is not rotating, and flipping stays off until resumeFlipping.
     */
    public void pauseFlipping() {
        if (searchFlipper.isFlipping()) {
            searchFlipper.stopFlipping();
            if (mHandler != null)
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchFlipper.showNext();
                    }
                }, 100);
        }
    }

    /**
     * Restarts rotation only when there is more than one hint, matching refreshFlipper.
     */
    public void resumeFlipping() {
        if (!searchFlipper.isFlipping() && searchFlipper.getChildCount() > 1) {
            searchFlipper.startFlipping();
        }
    }

    /**
     * Spaces are removed from the query; if the original text has "|" after its first character,
     * the part before the first "|" is searched, and off the index tab all parts are passed on
     * too.
     */
    private void startSearch(String text, int position) {
        int index = text.indexOf("|");
        String keyword = text.replace(" ", "");
        if (index > 0) {
            String[] strArr = keyword.split("\\|");
            // Example: "cat video|funny" becomes "catvideo|funny", split into
            // ["catvideo","funny"]; "catvideo" is the query and the array goes along only when the
            // tab is not "index".
            SearchDiscoverActivity.show(mContext, strArr[0], mPageTab, position, mPageTab.equals("index") ? null : strArr);
        } else {
            SearchDiscoverActivity.show(mContext, keyword, mPageTab, position, null);
        }

        // Resets the voice-search source after each search launch.
        setFromDiscover(true);
        KPILog.sendClickLog("search", "", mPageTab, "");
    }

    /**
     * Translucent white box with white search and voice icons at 0.4 alpha and 10dp side / 7dp top
     * and bottom margins, meant for a coloured header.
     */
    private void applyLightStyle(GradientDrawable bg, ConstraintLayout.LayoutParams llp) {
        bg.setColor(Color.parseColor("#45FFFFFF"));
        titleTextColor = mContext.getResources().getColor(R.color.search_text);
        searchIconRes = R.drawable.icon_home_topbar_search_white;
        voiceIconRes = R.drawable.search_voice_alpha60;
        searchIconAlpha = 0.4f;

        // Records in preferences that the light search-bar style was applied.
        PreferenceUtils2.putBoolean("search_bar_has_set", true);

        int dpH = DisplayUtils.dip2px(mContext, 10.0f);
        int dpV = DisplayUtils.dip2px(mContext, 7.0f);
        // Unlike applyColorStyle, this keeps a bottom margin; llp only takes effect once the
        // caller calls setLayoutParams.
        llp.setMargins(dpH, dpV, dpH, dpV);
    }

    /** The box on a dark page top (a skin with a dark status bar): translucent white, white icons. */
    public void setDarkStyle() {
        applyBoxStyle(true);
    }

    /** The box on a light page top: the default box. */
    public void setLightStyle() {
        applyBoxStyle(false);
    }

    /**
     * Shared body of setDarkStyle and setLightStyle: picks the style helper, rounds 8dp corners,
     * applies fill and margins, then recolours the hints.
     */
    private void applyBoxStyle(boolean onDarkTop) {
        if (searchLayout == null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        ConstraintLayout.LayoutParams llp = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        if (onDarkTop) {
            applyLightStyle(bg, llp);
        } else {
            applyDefaultStyle(bg, llp);
        }
        bg.setCornerRadius(DisplayUtils.dip2px(mContext, 8.0f));
        searchLayout.setBackground(bg);
        searchLayout.setLayoutParams(llp);
        updateSearchTextColors();
    }

    /**
     * The default box is the color_bg8 fill with the default text and icons.
     */
    private void applyDefaultStyle(GradientDrawable bg, ConstraintLayout.LayoutParams llp) {
        applyColorStyle(bg, llp, getContext().getResources().getColor(R.color.color_bg8));
    }

    /**
     * Fills the box with the given colour and resets text colour, icon resources and alpha to the
     * defaults; the margins are 10dp on the sides, 6dp on top and 0 below.
     */
    private void applyColorStyle(GradientDrawable bg, ConstraintLayout.LayoutParams llp, int color) {
        bg.setColor(color);
        titleTextColor = getContext().getResources().getColor(R.color.color_tx7);
        searchIconRes = R.drawable.image_11;
        voiceIconRes = R.drawable.image_10;
        searchIconAlpha = 1f;

        int dpH = DisplayUtils.dip2px(mContext, 10.0f);
        int dpV = DisplayUtils.dip2px(mContext, 6.0f);
        llp.setMargins(dpH, dpV, dpH, 0);
    }

    public MyImageView getmVoiceSearchIcon() {
        return voiceIcon;
    }

    /**
     * Exact match on "index"; a tab changed through setPageTab changes the outcome of every later
     * check.
     */
    private boolean isIndexTab() {
        return "index".equals(mPageTab);
    }

    /**
     * Configures a button the caller owns rather than this header's own; the existence check
     * follows the tab, but the icon, URL and type are always read from the feed config.
     */
    public void setEntryTwoIcon(MyImageView entryRightBtn) {
        boolean isExist;
        if (isIndexTab()) {
            isExist = FeedEntryConfig.isFeedEntryTwoExist();
        } else {
            isExist = LongVideoEntryPrefs.isEntryTwoExist();
        }
        if (isExist) {
            final String entryIcon;
            entryIcon = FeedEntryConfig.getFeedEntryTwoIcon();
            final String entryUrl;
            entryUrl = FeedEntryConfig.getFeedEntryTwoScheme();
            final String type;
            type = FeedEntryConfig.getFeedEntryTwoType();
            if (!TextUtils.isEmpty(entryIcon)) {
                entryRightBtn.setVisibility(VISIBLE);
                HaokanGlide.with(mContext).asBitmap().load(entryIcon).into(entryRightBtn);
                if (!TextUtils.isEmpty(entryUrl)) {
                    entryRightBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 0);
                            new SchemeBuilder(entryUrl).putExtras(bundle).handle(mContext);
                            List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                            kpiList.add(new AbstractMap.SimpleEntry<>("type", type));
                            // These external buttons log style "hide", while this header's own
                            // buttons log "unhide".
                            kpiList.add(new AbstractMap.SimpleEntry<>("style", "hide"));
                            KPILog.sendClickLog("feed_right_upper_icon", null, mPageTab, "recommend", kpiList);
                        }
                    });
                }
            } else {
                entryRightBtn.setVisibility(GONE);
            }
        } else {
            entryRightBtn.setVisibility(GONE);
        }
    }

    /**
     * Publish setup for an external button on the index tab: default icon only, no placeholder,
     * and a display log on every call since publishExposed is not checked.
     */
    public void setPublishIcon(MyImageView entryPublishBtn) {
        if (!isIndexTab()) {
            return;
        }
        boolean isPublishEntryExist = FeedEntryConfig.isFeedEntryPublishExist();
        boolean isPublishBtnShow = FeedEntryConfig.isFeedEntryPublishBtnShow();
        if (isPublishEntryExist && isPublishBtnShow) {
            String publishIcon;
            publishIcon = FeedEntryConfig.getFeedEntryPublishIcon();
            if (!TextUtils.isEmpty(publishIcon)) {
                entryPublishBtn.setVisibility(VISIBLE);
                if (isIndexTab()) {
                    KPILog.sendPublishVideoDisplay("release_vlog", getHiddenStateText());
                }
                setupPublishItems();
                HaokanGlide.with(mContext).asBitmap().load(publishIcon).into(entryPublishBtn);
                entryPublishBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KPILog.sendPublishVideoClick("release_vlog", getHiddenStateText());
                        // An 8dp arrow margin here against 12dp for the header's own button.
                        setPublishArrowMargin(8);
                        MiniVlogPlugin.startMiniCapture(mContext, "index", "", "");
                    }
                });
            } else {
                entryPublishBtn.setVisibility(GONE);
            }
        } else {
            entryPublishBtn.setVisibility(GONE);
        }
    }

    /**
     * Sets up an external first-entry button from the feed config whatever the tab, keeping its
     * current drawable when no icon is configured.
     */
    public void setEntryIcon(MyImageView entryBtn) {
        String entryIcon;
        entryIcon = FeedEntryConfig.getEntryIcon();
        String entryUrl;
        entryUrl = FeedEntryConfig.getEntryUrl();

        final String entryType;
        entryType = FeedEntryConfig.getFeedConfMiniVideoEntryType();
        if (!TextUtils.isEmpty(entryIcon)) {
            entryBtn.setVisibility(VISIBLE);
            HaokanGlide.with(mContext)
                    .asBitmap()
                    .load(entryIcon)
                    .into(entryBtn);

        } else if (entryBtn.getDrawable() == null) {
            entryBtn.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entryUrl)) {
            final String finalEntryUrl = entryUrl;
            entryBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 0);
                    new SchemeBuilder(finalEntryUrl).putExtras(bundle).handle(mContext);

                    List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>();
                    kpiList.add(new AbstractMap.SimpleEntry<>("type", entryType));
                    kpiList.add(new AbstractMap.SimpleEntry<>("style", "hide"));
                    KPILog.sendClickLog("feed_right_upper_icon", null, mPageTab, "recommend", kpiList);
                }
            });
        }
    }

    /**
     * Searches the first hint as if tapped at position 1, or runs an empty search at position 0
     * when there are no hints or only the placeholder.
     */
    public void submitSearch() {
        SearchRelationEntity.RelationItemEntity entity = null;
        if (relationItems != null && !relationItems.isEmpty()) {
            entity = relationItems.get(0);
        }

        if (entity != null && !TextUtils.equals(entity.displayName, "没有喜欢的视频？搜索一下")) {
            startSearch(entity.displayName, 1);
        } else {
            startSearch("", 0);
        }

        List<AbstractMap.SimpleEntry<String, String>> kpiList = new ArrayList<>(2);
        String status = CommonConfig.getInstance().isSearchInputAlwaysShow() ? "1" : "0";
        kpiList.add(new AbstractMap.SimpleEntry<>("status", status));
        kpiList.add(new AbstractMap.SimpleEntry<>("style", "hide"));
        KPILog.sendClickLog("search_input", "", mPageTab, "", kpiList);
    }

    /**
     * Stores the hidden state for later publish logs and passes it to the popup adapter if
     * setupPublishItems has already made one.
     */
    public void setHidden(boolean isHidden) {
        hidden = isHidden;
        if (publishAdapter == null) {
            return;
        }
        publishAdapter.setHidden(isHidden);
    }

    /**
     * With no skin config the colour comes from color_bg33; otherwise the skin's header colour
     * string is parsed.
     */
    public int getFloatEntryBg() {
        if (this.skinConfig == null) {
            return getContext().getResources().getColor(R.color.color_bg33);
        }
        return Color.parseColor(skinConfig.getHeaderBackgroundColor(mContext));
    }

    /**
     * Left-to-right gradient: bg32 to bg33 without a skin, else the skin's shadow colours.
     */
    public GradientDrawable getFloatEntryShadowBg() {
        GradientDrawable floatEntryShadowBg = new GradientDrawable();
        if (this.skinConfig == null) {
            int[] colors = {getContext().getResources().getColor(R.color.color_bg32), getContext().getResources().getColor(R.color.color_bg33)};
            floatEntryShadowBg.setColors(colors);
        } else {
            floatEntryShadowBg.setColors(skinConfig.getShadowColors());
        }
        floatEntryShadowBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return floatEntryShadowBg;
    }

    /**
     * The next publish refresh on the index tab logs its display event again.
     */
    public void resetPublishExposed() {
        publishExposed = false;
    }

    /** Leaving the index tab stops the rolling search hints and their exposure state. */
    public void onLeaveTab() {
        if (searchFlipper != null) {
            searchFlipper.stopFlipping();
        }
        // Clearing these makes the next entry refresh log each right-side button's display event
        // again.
        entryExposed = false;
        rightEntryExposed = false;
    }
}
