/*
 * Keeps, per tab id, a cache of feed ads keyed by model id and decides for each incoming ad
 * whether to insert it, drop it, or blank an earlier copy, following the duplicate type, range and
 * removal switch of the ad policy. addAdToList and tryInsertAd look for an earlier copy in
 * adsById, or in shownAds under range 1, report code 9 or 11, and then register and place the new
 * entry. archiveShownAds keeps shown ads in shownAds and empties adsById for the next round.
 * fetchAdDetail requests a real ad for a stub entry in the background, and applyModel swaps it in
 * under the same duplicate checks.
 */
package com.baidu.haokan.ad.feed;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdRequest.Stats;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.AdRequestHelper;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdFeedCache {
    /**
     * Passed into every AdEntity this cache creates.
     */
    public String tabId;

    /**
     * Maps a model id to the entry now in the feed; only putEntry fills it, so nothing is cached
     * while duplicate removal is off or the id is empty.
     */
    public Map<String, AdEntity> adsById;
    /**
     * Shown ads carried across archiveShownAds calls; no code in this class removes from it.
     */
    public Map<String, AdEntity> shownAds;

    /**
     * Fetched once at construction; every duplicate decision reads its type, range or removal
     * switch.
     */
    public AdConfig adPolicy;

    /**
     * One cache per tab id, created lazily by getInstance.
     */
    public static Map<String, AdFeedCache> instances = new HashMap<>(4);

    /**
     * The unlocked read skips the lock once a tab has a cache; the second read inside the lock
     * stops two threads from each creating one for the same tab.
     */
    public static AdFeedCache getInstance(String tabId) {
        AdFeedCache instance = instances.get(tabId);
        if (instance == null) {
            synchronized (AdFeedCache.class) {
                instance = instances.get(tabId);
                if (instance == null) {
                    instance = new AdFeedCache(tabId);
                    instances.put(tabId, instance);
                }
            }
        }
        return instance;
    }

    private AdFeedCache(String tabId) {
        adsById = new HashMap<>(32);
        shownAds = new HashMap<>(16);
        adPolicy = AdSdkFacade.getManager().getAdInfo();
        this.tabId = tabId;
    }

    public void archiveShownAds() {
        // Duplicate type 1 leaves the cache untouched.
        if (adPolicy.getFeedDuplicateType() == 1) {
            return;
        }

        // With duplicate range 1, ads already shown are kept in shownAds before the cache is cleared.
        if (adPolicy.getFeedDuplicateRange() == 1) {
            for (Map.Entry<String, AdEntity> item : adsById.entrySet()) {
                String proId = item.getKey();
                AdEntity ad = item.getValue();
                AdBaseModel model = ad.model;
                // An entry whose model id no longer equals its key, such as one whose model was
                // replaced by a default ad, is not archived.
                if (model.hasShown && TextUtils.equals(proId, model.mId)) {
                    shownAds.put(proId, ad);
                }
            }
        }

        // Shown or not, every entry leaves adsById; only the copies put into shownAds survive.
        adsById.clear();
    }

    /**
     * Returns the entry that was stored under the same id before, or null when there was none,
     * when removal is off, or when the id is empty.
     */
    public AdEntity putEntry(AdEntity ad) {
        if (!adPolicy.isFeedDuplicateRemovalOn()) return null;
        String proId = ad.model.mId;
        if (TextUtils.isEmpty(proId)) return null;

        return adsById.put(proId, ad);
    }

    /**
     * Lookups go to adsById only; the insert methods read shownAds themselves.
     */
    public AdEntity findByModel(AdBaseModel model) {
        String proId = model.mId;
        return findById(proId);
    }

    public AdEntity findById(String proId) {
        return adsById.get(proId);
    }

    /**
     * All three contains checks end in a key lookup on adsById by model id.
     */
    public boolean hasEntry(AdEntity ad) {
        return containsModel(ad.model);
    }

    public boolean containsModel(AdBaseModel model) {
        String proId = model.mId;
        return contains(proId);
    }

    public boolean contains(String proId) {
        return adsById.containsKey(proId);
    }

    /**
     * Does nothing if the entry has no stats or no environment is set. On success the first ad
     * parsed from the response goes through applyModel; a parse error is reported with the stats
     * width, and a failed request leaves the entry as it is.
     */
    public void fetchAdDetail(final AdEntity entry) {
        final Stats stats = entry.adData;
        AdEnvironment env = AdEnvironment.instance.get();
        if (stats != null && env != null) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("feed_async_ad", "1");
            AdRequestHelper.requestFeed(AdSdkFacade.getManager(), stats, env, paramMap, new AdRequestHelper.ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        AdBaseModel adLikeModel = AdResponseParser2.parseFirstAdWithConfig(response, stats);
                        AdFeedCache.this.applyModel(entry, adLikeModel);
                    } catch (ParseError e) {
                        AdEventReporter.reportParseError(e, "", stats.getWidth(), null, Als.Page.VIDEO_LIST);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    private void applyModel(AdEntity entry, AdBaseModel model) {
        // Ignore a null model, an entry that already holds a real model, or one already shown.
        if (model == null) {
            return;
        }
        if (!entry.model.isStub()) {
            return;
        }
        if (entry.model.hasShown) {
            return;
        }

        // If another entry already holds this id and has been shown, the new model is dropped with
        // code 9; otherwise that entry is reported with code 11 and blanked with a default ad, so
        // the id appears only once.
        AdEntity existingAd = findByModel(model);
        if (existingAd != null) {
            if (existingAd.model.hasShown) {
                reportEvent(model, 9);
                return;
            }
            reportEvent(existingAd.model, 11);

            existingAd.model = AdSdkFacade.createDefaultAd();
        }

        entry.model = model;
        // Replaces the blanked entry under the same id, so adsById now points at this entry.
        putEntry(entry);
    }

    public void reportEvent(AdBaseModel ad, int errorCode) {
        AdEventReporter.reportTemplateErrorCode(ad, Als.Page.VIDEO_LIST, errorCode);
    }

    /**
     * fromInner is false here, so adsById is searched for an earlier copy.
     */
    public void addAdToList(AdBaseModel adModel, List<FeedEntity> originAds, Stats stats, int adIndex) {
        addAdToList(adModel, originAds, stats, adIndex, false);
    }

    /**
     * With no earlier copy, the ad is inserted at adIndex and registered. With one, type 1 drops
     * it; type 2 reports, blanks an unshown copy and does not insert; type 3 inserts either a
     * default ad (copy shown) or the new ad after blanking the copy. Example, type 3, id a cached
     * and unshown, big screen off: code 11 for the old model, the new entry takes id a, the old
     * one gets a default ad, the new one goes in at adIndex. Other types do nothing.
     */
    public void addAdToList(AdBaseModel adModel, List<FeedEntity> originAds, Stats stats, int adIndex, boolean fromInner) {
        int dupType = adPolicy.getFeedDuplicateType();

        AdEntity newAd = new AdEntity(adModel, tabId);
        newAd.adData = stats;

        // With fromInner set, only shownAds can supply a duplicate.
        AdEntity existingAd = (fromInner ? null : findByModel(adModel));
        // A shown ad with the same id stands in for the cached one; its model is restored at the end.
        AdEntity shownAd = shownAds.get(adModel.mId);
        AdBaseModel realShownModel = null;
        if (shownAd != null && adPolicy.getFeedDuplicateRange() == 1) {
            existingAd = shownAd;
            realShownModel = shownAd.model;
        }

        do {
            if (existingAd != null) {
                if (dupType == 1) {
                    return;
                }
                AdBaseModel existingModel = existingAd.model;
                if (dupType == 2) {
                    if (existingModel.hasShown) {
                        reportEvent(adModel, 9);
                    } else {
                        if (!IndexImmersiveMode.isBigScreenEnabled()) {
                            existingAd.model = AdSdkFacade.createDefaultAd();
                        }
                        reportEvent(existingModel, 11);
                    }
                }
                if (dupType == 3) {
                    if (existingModel.hasShown) {
                        reportEvent(adModel, 9);
                        newAd.model = AdSdkFacade.createDefaultAd();
                        // In big screen mode the default-ad entry is not inserted.
                        if (!IndexImmersiveMode.isBigScreenEnabled()) {
                            insertIntoList(originAds, adIndex, newAd);
                        }
                    } else {
                        reportEvent(existingModel, 11);
                        putEntry(newAd);
                        // In big screen mode the new entry is registered but neither inserted nor
                        // does it blank the old copy.
                        if (!IndexImmersiveMode.isBigScreenEnabled()) {
                            existingAd.model = AdSdkFacade.createDefaultAd();
                            insertIntoList(originAds, adIndex, newAd);
                        }
                    }
                }
            } else {
                // Preloads the video of a video ad before it is inserted in big screen mode.
                if (IndexImmersiveMode.isBigScreenEnabled()) {
                    if (newAd.model instanceof AdFeedVideoModel) {
                        HkVideoManager.getInstance().preload(new AdVideoEntity((AdFeedVideoModel) newAd.model));
                    }
                }
                insertIntoList(originAds, adIndex, newAd);
                putEntry(newAd);
            }
        } while (false);

        // Lets later rounds still compare against the shown ad's real model and its hasShown flag.
        if (shownAd != null && realShownModel != null) {
            shownAd.model = realShownModel;
        }
    }

    /**
     * Applies the same duplicate decisions as addAdToList without a list and reports the outcome:
     * true for a new id and for type 3 duplicates, false for types 1 and 2 and for any other type.
     */
    public boolean tryInsertAd(AdBaseModel adModel, Stats stats, boolean fromInner) {
        int dupType = adPolicy.getFeedDuplicateType();

        AdEntity newAd = new AdEntity(adModel, tabId);
        newAd.adData = stats;

        AdEntity existingAd = (fromInner ? null : findByModel(adModel));
        AdEntity shownAd = shownAds.get(adModel.mId);
        AdBaseModel realShownModel = null;
        if (shownAd != null && adPolicy.getFeedDuplicateRange() == 1) {
            existingAd = shownAd;
            realShownModel = shownAd.model;
        }

        do {
            if (existingAd != null) {
                if (dupType == 1) {
                    return false;
                }
                AdBaseModel existingModel = existingAd.model;
                if (dupType == 2) {
                    if (existingModel.hasShown) {
                        reportEvent(adModel, 9);
                    } else {
                        if (!IndexImmersiveMode.isBigScreenEnabled()) {
                            existingAd.model = AdSdkFacade.createDefaultAd();
                        }
                        reportEvent(existingModel, 11);
                    }
                    return false;
                }
                if (dupType == 3) {
                    if (existingModel.hasShown) {
                        reportEvent(adModel, 9);
                        newAd.model = AdSdkFacade.createDefaultAd();
                    } else {
                        reportEvent(existingModel, 11);
                        putEntry(newAd);
                        existingAd.model = AdSdkFacade.createDefaultAd();
                    }
                    return true;
                }
                // Leaves the duplicate neither cached nor accepted when the type is not 1, 2 or 3.
                break;
            }


            if (IndexImmersiveMode.isBigScreenEnabled()) {
                if (newAd.model instanceof AdFeedVideoModel) {
                    HkVideoManager.getInstance().preload(new AdVideoEntity((AdFeedVideoModel) newAd.model));
                }
            }
            putEntry(newAd);
            return true;
        } while (false);

        // Reached only through the break above.
        if (shownAd != null && realShownModel != null) {
            shownAd.model = realShownModel;
        }

        return false;
    }

    /**
     * Inserts at adIndex without consulting the cache or the duplicate policy.
     */
    public void addAdToListDirect(AdBaseModel adModel, ArrayList<FeedEntity> originAds, Stats stats, int adIndex) {
        int dupType = adPolicy.getFeedDuplicateType();
        AdEntity newAd = new AdEntity(adModel, tabId);
        newAd.adData = stats;
        AdCollectionUtils.insertItem(originAds, adIndex, newAd);
    }

    /**
     * Appends when adPos equals the size and inserts before adPos otherwise; a null list or item,
     * or a position below zero or beyond the size, changes nothing. With size 5, position 5
     * appends, 2 inserts, 6 is ignored.
     */
    public static <T> void insertIntoList(List<T> originItems, int adPos, T adItem) {
        if (originItems == null || adItem == null) {
            return;
        }

        if (adPos >= 0 && adPos <= originItems.size()) {

            if (adPos == originItems.size()) {
                AdCollectionUtils.addItem(originItems, adItem);
            } else {
                AdCollectionUtils.insertItem(originItems, adPos, adItem);
            }
        }
    }
}
