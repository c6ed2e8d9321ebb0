/*
 * Turns vlog feed responses into page and section models, dispatches them, and keeps a static
 * in-memory map of pages keyed by string. onResponse checks the envelope of actions 1600 to 1603.
 * It replaces reqInfo.data with the inner data object and hands it to handleResponse, which builds
 * a VlogPage for action 1600 and a single VlogSection for action 1603 and dispatches each through
 * DataDispatcher. Pages whose source is discover are also written to the map under one fixed key:
 * page 1 replaces the entry and later pages append their sections. queryCached, getCachedData,
 * clearTopicCache and removeCache read or reset that map, and most methods first offer the call to
 * the static interceptor $ic, skipping their own body when it returns a result.
 */
package com.baidu.haokan.app.feature.vlog;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.vlog.feed.VlogEntry;
import com.baidu.haokan.app.feature.vlog.feed.VlogLink;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.feed.VlogPage;
import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.app.feature.vlog.feed.VlogSource;
import com.baidu.haokan.app.feature.vlog.feed.VlogVideo;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a single shared instance through getInstance; the private constructor leaves
 * SingletonHolder as the only place that creates it.
 */
public class VlogDataCache extends BaseLogic {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Static, so every instance shares one map from a page key to the merged VlogPage for that
     * key. It stays null if the static initializer's interceptor skips creation, which is why
     * getCachedData and storeData create it on demand.
     */
    public static HashMap<String, VlogPage> dataCache;
    /**
     * Tab and tag of the most recent discover page stored under the topic key; they are set only
     * in the action 1600 discover branch.
     */
    public String mPageTab;
    public String mPageTag;

    /**
     * Receives the cached page from queryCached, or null when the page for the tab has no
     * sections.
     */
    public interface DataCallback {
        void onResult(VlogPage data);
    }

    static {
        // When an interceptor result has bit 1 of its flags set, the labelled block is left before
        // the map is created, so dataCache stays null; otherwise the map is created here.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initCache: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2022746060,
                        "Lcom/baidu/haokan/app/feature/vlog/b;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2022746060, "Lcom/baidu/haokan/app/feature/vlog/b;");
                        break initCache;
                    }
                }
            }
            dataCache = new HashMap<>();
        }
    }

    /**
     * Holder class, so the instance is built the first time getInstance touches it; JVM class
     * initialization ensures this runs once.
     */
    private static class SingletonHolder {
        public static final VlogDataCache INSTANCE;
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        static {
            VlogDataCache instance = null;
            ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
            createInstance: {
                if (interceptable != null) {
                    InterceptResult result = interceptable.invokeClinit(1761202422,
                            "Lcom/baidu/haokan/app/feature/vlog/b$b;");
                    if (result != null) {
                        Interceptable interceptor = result.interceptor;
                        if (interceptor != null) {
                            $ic = interceptor;
                        }
                        // With bit 1 set, construction is skipped and INSTANCE keeps the null it
                        // was given, which getInstance then returns.
                        if ((result.flags & 1) != 0) {
                            interceptable.invokePostClinit(1761202422, "Lcom/baidu/haokan/app/feature/vlog/b$b;");
                            break createInstance;
                        }
                    }
                }
                instance = new VlogDataCache();
            }
            INSTANCE = instance;
        }

        public static VlogDataCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * When an interceptor is present, its init body runs with this instance as the target, but
     * only if the context flag has bit 1 set.
     */
    private VlogDataCache() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
            }
        }
    }

    /**
     * Returns the interceptor's object when it supplies a result; otherwise returns the holder's
     * lazily created instance.
     */
    public static VlogDataCache getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, null);
            if (result != null) {
                return (VlogDataCache) result.objValue;
            }
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Validates the response envelope: status must be 0 and a data object must exist, otherwise
     * the request is reported as DATA_NULL with a message and nothing is parsed. For actions 1600
     * to 1603 a valid response gets state SUCCESS and is handed on; any other action is ignored.
     * handleResponse builds models only for 1600 and 1603.
     */
    @Override
    public void onResponse(final RequestInfo reqInfo, String from) {
        JSONObject data;
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled there and this body is skipped;
        // the other methods use the same guard.
        if (interceptable != null && interceptable.invokeLL(1048577, this, reqInfo, from) != null) {
            return;
        }
        if (reqInfo == null) {
            return;
        }
        data = (JSONObject) reqInfo.data;
        if (data == null) {
            return;
        }
        switch (reqInfo.action) {
            case 1600:
            case 1601:
            case 1602:
            case 1603:
                // optInt returns 0 for a missing status, so an envelope with no status field
                // passes this check.
                if (data.optInt("status") != 0) {
                    notifyState(reqInfo, DataDispatcher.State.DATA_NULL, "root节点数据为null");
                    return;
                }
                JSONObject dataJson = data.optJSONObject("data");
                if (dataJson == null || "".equals(dataJson.toString())) {
                    notifyState(reqInfo, DataDispatcher.State.DATA_NULL, "data节点数据为null");
                    return;
                }
                // The payload must be swapped here because handleResponse reads keys such as
                // pageIndex and topics directly from reqInfo.data.
                reqInfo.data = data.optJSONObject("data");
                reqInfo.state = DataDispatcher.State.SUCCESS;
                handleResponse(reqInfo);
                return;
            default:
                return;
        }
    }

    /**
     * Turns the inner data object into a model, stores it back into reqInfo.data and dispatches
     * it. A JSONException from a strict getter stops parsing, but whatever model was built up to
     * that point is still dispatched.
     */
    @Override
    public void handleResponse(RequestInfo reqInfo) {
        JSONObject data;
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, reqInfo) != null) {
            return;
        }
        if (reqInfo == null) {
            return;
        }
        data = (JSONObject) reqInfo.data;
        if (data == null) {
            return;
        }
        VlogSource source;
        switch (reqInfo.action) {
            case 1600:
                VlogPage page = null;
                try {
                    source = null;
                    // When the request carries a source, it supplies the tab and tag copied onto
                    // every banner, section and item, and it decides whether the page is cached.
                    if (reqInfo.extra != null && reqInfo.extra instanceof VlogSource) {
                        source = (VlogSource) reqInfo.extra;
                    }

                    page = new VlogPage();
                    // pageIndex drives the caching below: 1 means a fresh first page, and any
                    // other value is appended to the cached entry.
                    int count = data.optInt("pageIndex");
                    int size = data.optInt("pageSize");
                    page.pageIndex = count;
                    page.pageSize = size;

                    JSONArray banners = null;
                    // optJSONArray yields null when banner is not an array, so a malformed banner
                    // field leaves banners null instead of throwing.
                    if (data.has("banner")) {
                        banners = data.optJSONArray("banner");
                    }
                    if (banners != null) {
                        int bannerCount = banners.length();
                        if (bannerCount > 0) {
                            // Lists are allocated only when their array is non-empty, so an empty
                            // array leaves the field null, and queryCached treats a null sections
                            // list as no data.
                            page.banners = new ArrayList<>(bannerCount);
                            BannerItem banner;
                            for (int i = 0; i < bannerCount; i ++) {
                                banner = new BannerItem();
                                if (source != null) {
                                    banner.setTab(source.tab);
                                    banner.setTag(source.tag);
                                }
                                JSONObject bObj = banners.getJSONObject(i);
                                banner.setActId(bObj.optString("id"));
                                banner.setImgUrl(bObj.optString("imgSrc"));
                                banner.setJumpUrl(bObj.optString("imgLink"));
                                banner.setName(bObj.optString("name"));
                                page.banners.add(banner);
                            }
                        }
                    }

                    JSONArray sectionlist = null;
                    if (data.has("topics")) {
                        // Unlike banner, getJSONArray throws when topics exists but is not an
                        // array, and that aborts the rest of parsing.
                        sectionlist = data.getJSONArray("topics");
                    }
                    if (sectionlist != null) {
                        int sectionCount = sectionlist.length();
                        if (sectionCount > 0) {
                            page.sections = new ArrayList<>(sectionCount);
                            VlogSection section;
                            JSONObject secObj;
                            JSONArray items;
                            VlogItem item;
                            JSONObject leftBtnObj;
                            JSONObject rightBtnObj;
                            JSONObject itemObj;
                            // Builds one VlogSection per topic object, in array order, with its
                            // nested videos parsed into items.
                            for (int j = 0; j < sectionCount; j ++) {
                                section = new VlogSection();
                                if (source != null) {
                                    section.tab = source.tab;
                                    section.tag = source.tag;
                                }
                                secObj = sectionlist.getJSONObject(j);
                                section.id = secObj.optString("id");
                                section.title = secObj.optString("title");
                                // type defaults to 1 when absent; expanded is true only when
                                // isHaveModel equals 1.
                                section.type = secObj.optInt("type", 1);
                                section.count = secObj.optInt("count");
                                section.expanded = secObj.optInt("isHaveModel") == 1;
                                section.width = secObj.optInt("topicIconWidth");
                                section.height = secObj.optInt("topicIconHeight");
                                // Each field takes the string of the key written beside it, or an
                                // empty string when the key is missing, since optString returns
                                // empty for absent keys.
                                section.shareUrl = secObj.optString("iconJumpUrl");
                                section.desc = secObj.optString("titleJumpUrl");
                                section.tplName = secObj.optString("tplName");
                                section.sectionUrl = secObj.optString("subTitle");
                                section.subtitle = secObj.optString("topicIcon");
                                section.cover = secObj.optString("joinText");
                                section.extra = secObj.optString("seeAll");
                                section.link = secObj.optString("joinJumpUrl");
                                section.moreText = secObj.optString("seeAllJumpUrl");
                                items = secObj.optJSONArray("videos");
                                if (items != null) {
                                    int itemCount = items.length();
                                    if (itemCount > 0) {
                                        // items is allocated only when videos is non-empty; an
                                        // empty or missing videos array leaves section.items null.
                                        section.items = new ArrayList<>(itemCount);
                                        for (int k = 0; k < itemCount; k ++) {
                                            itemObj = items.getJSONObject(k);
                                            item = new VlogItem();
                                            if (source != null) {
                                                item.tab = source.tab;
                                                item.tag = source.tag;
                                            }
                                            // Every item in a section gets the same position, the
                                            // section's count, not its index k; a section with
                                            // count 12 and three videos gives all three position
                                            // 12.
                                            item.position = section.count;
                                            item.desc = itemObj.optString("modelShowText");
                                            item.label = itemObj.optString("modelShootText");
                                            item.nid = itemObj.optString("nid");
                                            item.title = itemObj.optString("title");
                                            item.subTitle = itemObj.optString("subTitle");
                                            item.tips = itemObj.optString("tips");
                                            item.picUrl = itemObj.optString("hotTag");
                                            item.cover = itemObj.optString("coverImage");
                                            item.shareUrl = itemObj.optString("play");
                                            // liked is true only when isModel equals 1; a missing
                                            // key or any other value gives false.
                                            item.liked = itemObj.optInt("isModel", 0) == 1;
                                            item.avatar = itemObj.optString("modelName");
                                            item.coverUrl = itemObj.optString("model_id");
                                            item.type = itemObj.optString("type");
                                            item.jumpUrl = itemObj.optString("videoJumpUrl");
                                            JSONObject authorObj = itemObj.optJSONObject("authorInfo");
                                            if (authorObj != null) {
                                                item.entry = new VlogEntry();
                                                item.entry.icon = authorObj.optString("icon");
                                                item.entry.text = authorObj.optString("text");
                                                item.entry.scheme = authorObj.optString("scheme");
                                            }
                                            // Author, video and both buttons are nested objects
                                            // that are each optional; their sub-models are created
                                            // only when the object is present, so the fields stay
                                            // unset otherwise.
                                            JSONObject videoObj = itemObj.optJSONObject("videoInfo");
                                            if (videoObj != null) {
                                                item.template = new VlogVideo();
                                                item.template.coverUrl = videoObj.optString("cover");
                                                item.template.duration = videoObj.optInt("vTime");
                                                item.template.playUrl = videoObj.optString("playUrl");
                                                item.template.tplName = videoObj.optString("tplName");
                                                item.template.vid = videoObj.optString("vid");
                                            }
                                            leftBtnObj = itemObj.optJSONObject("listButton");
                                            if (leftBtnObj != null) {
                                                item.leftLink = new VlogLink();
                                                item.leftLink.text = leftBtnObj.optString("text");
                                                item.leftLink.scheme = leftBtnObj.optString("scheme");
                                            }
                                            rightBtnObj = itemObj.optJSONObject("preButton");
                                            if (rightBtnObj != null) {
                                                item.rightLink = new VlogLink();
                                                item.rightLink.text = rightBtnObj.optString("text");
                                                item.rightLink.scheme = rightBtnObj.optString("scheme");
                                            }
                                            // cateTag must be an array when present, or
                                            // getJSONArray throws and parsing ends; each element
                                            // is read with getString into tagList, in order.
                                            if (itemObj.has("cateTag")) {
                                                JSONArray cateArray = itemObj.getJSONArray("cateTag");
                                                int tagCount = cateArray.length();
                                                item.tagList = new ArrayList<>(tagCount);
                                                for (int v = 0; v < tagCount; v ++) {
                                                    String tagItem = cateArray.getString(v);
                                                    item.tagList.add(tagItem);
                                                }
                                            }
                                            // Statistics reuse the section id as album type and
                                            // the item nid as video id; videoType is always the
                                            // literal album.
                                            item.statistics.albumType = section.id;
                                            item.statistics.distingType = item.type;
                                            item.statistics.tab = item.tab;
                                            item.statistics.tag = item.tag;
                                            item.statistics.vid = item.nid;
                                            item.statistics.videoType = "album";
                                            // Overwritten for each item, so the section ends up
                                            // with the type of its last video.
                                            section.distingType = item.type;
                                            section.items.add(item);
                                        }
                                    }
                                }
                                page.sections.add(section);
                            }
                        }
                    }
                    // Only pages requested from the discover tab are kept in the topic cache
                    if (source != null && TextUtils.equals(source.from, "discover")) {
                        // The old entry is dropped only for page 1 and only when a banner array or
                        // a topics array was present; storeData with isMore false then puts the
                        // new page either way.
                        if (count == 1 && (banners != null || sectionlist != null)) {
                            removeCache("dynamic_tab_topic_key");
                        }
                        // Recorded before storing, so the public fields show which tab and tag the
                        // cached topic page came from.
                        mPageTab = source.tab;
                        mPageTag = source.tag;
                        // Example: pageIndex 1 stores this page as the entry; pageIndex 2 carrying
                        // sections [C], with [A, B] already cached, leaves [A, B, C], and the
                        // banners of page 2 are not merged.
                        storeData(page, "dynamic_tab_topic_key", count != 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a JSONException, so listeners may receive a partly parsed page.
                reqInfo.data = page;
                DataDispatcher.getInstance().dispatch(reqInfo);
                break;
            // Builds one section from a list of videos. Unlike action 1600, the result is never
            // cached, and hasMore is true only when the field equals 1.
            case 1603:
                VlogSection model = null;
                try {
                    source = null;
                    if (reqInfo.extra != null && (reqInfo.extra instanceof VlogSource)) {
                        source = (VlogSource) reqInfo.extra;
                    }
                    model = new VlogSection();
                    if (source != null) {
                        model.tab = source.tab;
                        model.tag = source.tag;
                    }
                    model.title = data.optString("title");
                    model.type = data.optInt("type");
                    model.count = data.optInt("count");
                    model.hasMore = data.optInt("hasMore") == 1;
                    JSONArray videoArr = data.optJSONArray("videos");
                    if (videoArr != null) {
                        int nums = videoArr.length();
                        if (nums > 0) {
                            model.items = new ArrayList<>(nums);
                            VlogItem item;
                            JSONObject videoJson;
                            for (int g = 0; g < nums; g ++) {
                                videoJson = videoArr.getJSONObject(g);
                                item = new VlogItem();
                                if (source != null) {
                                    item.tab = source.tab;
                                    item.tag = source.tag;
                                }
                                // As in action 1600, every item takes the section count as its
                                // position.
                                item.position = model.count;
                                item.nid = videoJson.optString("nid");
                                item.title = videoJson.optString("title");
                                // This response is read with the key subtitle in lowercase, where
                                // the topic list reads subTitle.
                                item.subTitle = videoJson.optString("subtitle");
                                item.picUrl = videoJson.optString("hotTag");
                                item.tips = videoJson.optString("tips");
                                item.cover = videoJson.optString("coverImage");
                                item.shareUrl = videoJson.optString("play");
                                item.liked = videoJson.optInt("isModel", 0) == 1;
                                item.avatar = videoJson.optString("modelName");
                                item.type = videoJson.optString("type");
                                item.jumpUrl = videoJson.optString("videoJumpUrl");
                                item.coverUrl = videoJson.optString("model_id");
                                JSONObject authorJObj = videoJson.optJSONObject("authorInfo");
                                if (authorJObj != null) {
                                    item.entry = new VlogEntry();
                                    item.entry.icon = authorJObj.optString("icon");
                                    item.entry.text = authorJObj.optString("text");
                                    item.entry.scheme = authorJObj.optString("scheme");
                                }
                                JSONObject videoJObj = videoJson.optJSONObject("videoInfo");
                                if (videoJObj != null) {
                                    item.template = new VlogVideo();
                                    item.template.coverUrl = videoJObj.optString("cover");
                                    item.template.duration = videoJObj.optInt("vTime");
                                    item.template.playUrl = videoJObj.optString("playUrl");
                                    item.template.tplName = videoJObj.optString("tplName");
                                    item.template.vid = videoJObj.optString("vid");
                                }
                                JSONObject leftBtnJObj = videoJson.optJSONObject("listButton");
                                if (leftBtnJObj != null) {
                                    item.leftLink = new VlogLink();
                                    item.leftLink.text = leftBtnJObj.optString("text");
                                    item.leftLink.scheme = leftBtnJObj.optString("scheme");
                                }
                                JSONObject rightBtnJObj = videoJson.optJSONObject("preButton");
                                if (rightBtnJObj != null) {
                                    item.rightLink = new VlogLink();
                                    item.rightLink.text = rightBtnJObj.optString("text");
                                    item.rightLink.scheme = rightBtnJObj.optString("scheme");
                                }
                                if (videoJson.has("cateTag")) {
                                    JSONArray cateArr = videoJson.getJSONArray("cateTag");
                                    int tagCount = cateArr.length();
                                    item.tagList = new ArrayList<>(tagCount);
                                    for (int m = 0; m < tagCount; m ++) {
                                        String tag = cateArr.getString(m);
                                        item.tagList.add(tag);
                                    }
                                }
                                item.statistics.albumType = model.id;
                                item.statistics.distingType = item.type;
                                item.statistics.tab = item.tab;
                                item.statistics.tag = item.tag;
                                item.statistics.vid = item.nid;
                                item.statistics.videoType = "album";
                                model.distingType = item.type;
                                model.items.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reqInfo.data = model;
                DataDispatcher.getInstance().dispatch(reqInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Reports null both when nothing is cached and when the cached page has no sections, so a page
     * holding only banners counts as empty. Because getCachedData inserts an empty VlogPage for an
     * unknown key, querying a new tab also leaves an empty entry in the map. A null callback
     * returns before the map is touched.
     */
    public void queryCached(String tab, DataCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048578, this, tab, callback) != null) {
            return;
        }
        if (callback == null) {
            return;
        }
        VlogPage result = getCachedData(tab);
        if (result == null || result.sections == null) {
            callback.onResult(null);
        } else {
            callback.onResult(result);
        }
    }

    /**
     * Returns a non-null page on the normal path: a missing key gets a fresh empty VlogPage that
     * is also put into the map. Later appends and clearTopicCache then work on that same object.
     */
    public VlogPage getCachedData(String page) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048580, this, page);
            if (invokeL != null) {
                return (VlogPage) invokeL.objValue;
            }
        }
        if (dataCache == null) {
            dataCache = new HashMap<>();
        }
        VlogPage result;
        // containsKey is checked rather than the result of get, so a null stored under a key is
        // returned as null instead of being replaced.
        if (dataCache.containsKey(page)) {
            result = dataCache.get(page);
        } else {
            result = new VlogPage();
            dataCache.put(page, result);
        }
        return result;
    }

    // The first page replaces the cached entry; later pages append their sections to it
    private void storeData(VlogPage data, String page, boolean isMore) {
        // data is the freshly parsed page, page is the map key and isMore selects append; with
        // isMore false the value is put as is, even if it is null.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLZ(65539, this, data, page, isMore) == null) {
            if (dataCache == null) {
                dataCache = new HashMap<>();
            }
            if (!isMore) {
                dataCache.put(page, data);
            } else {
                // Appending goes through getCachedData so a missing entry is created first. Only
                // sections are merged; the cached banners, pageIndex and pageSize stay as they
                // were from the first page.
                VlogPage cache = getCachedData(page);
                if (data != null && data.sections != null) {
                    if (cache.sections == null) {
                        cache.sections = new ArrayList<>();
                    }
                    cache.sections.addAll(data.sections);
                }
                dataCache.put(page, cache);
            }
        }
    }

    /**
     * Empties the discover topic entry in place rather than removing it, so anyone holding that
     * VlogPage sees empty lists, and then deletes the cache file named after the same key. A
     * missing entry is first created empty by getCachedData.
     */
    public void clearTopicCache() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048579, this) != null) {
            return;
        }
        VlogPage cache = getCachedData("dynamic_tab_topic_key");
        if (cache != null) {
            if (cache.banners != null) {
                cache.banners.clear();
            }
            if (cache.sections != null) {
                cache.sections.clear();
            }
        }
        deleteCacheFile("dynamic_topic_cache_dynamic_tab_topic_key");
    }

    /**
     * Drops the entry so the next getCachedData for the key creates a new empty page; removing a
     * key that is absent changes nothing.
     */
    public void removeCache(String page) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, page) == null) {
            if (dataCache.containsKey(page)) {
                dataCache.remove(page);
            }
        }
    }

    /**
     * Resolves fileName inside the storage cache directory and deletes that file; when the cache
     * path is empty, nothing is deleted.
     */
    public void deleteCacheFile(String fileName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, fileName) == null) {
            String cachePath = StorageUtils2.getCachePath();
            if (TextUtils.isEmpty(cachePath)) {
                return;
            }
            String path = cachePath + File.separator + fileName;
            StorageUtils2.delete(new File(path));
        }
    }
}
