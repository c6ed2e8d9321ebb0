/*
 * Holds the ads parsed from one response, sorted by floor and trimmed to those whose floors form
 * an unbroken run from the first slot. Any parse failure leaves ads null, so hasAds reads false.
 */
package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdRequest;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDataSet {
    public AdBaseModel[] ads = null;

    /**
     * Resets first, so an early return or a failed parse never leaves ads from a previous load.
     */
    public void loadData(JSONObject data, AdRequest.Stats stats, int offset) {
        resetData();
        if (data == null) {
            return;
        }
        try {
            // The nested string is parsed as a JSON object and written back to text. Text that is
            // not an object throws JSONException here, before parseAdsWithConfig is reached.
            this.ads = filterAds(AdResponseParser2.parseAdsWithConfig(new JSONObject(data.optString("")).toString(), stats), offset);
        } catch (JSONException e) {
            resetData();
            e.printStackTrace();
        } catch (ParseError e2) {
            resetData();
            e2.printStackTrace();
        }
    }

    // Sorts by floor and keeps the leading ads whose floors fit the given offset.
    private AdBaseModel[] filterAds(AdBaseModel[] candidates, int offset) {
        if (candidates != null && candidates.length > 0) {
            ArrayList sortedAds = new ArrayList(candidates.length);
            AdCollectionUtils.addAll(sortedAds, candidates);
            AdCollectionUtils.sort(sortedAds, new Comparator() {
                @Override
                public int compare(Object first, Object second) {
                    return compare((AdBaseModel) first, (AdBaseModel) second);
                }

                public int compare(AdBaseModel first, AdBaseModel second) {
                    // Orders ads by ascending floor.
                    return first.getFloor() - second.getFloor();
                }
            });
            int keptCount = 0;
            // An ad at sorted index i is kept only if floor-1 lies between 0 and i+offset. The
            // first ad that fails stops the scan. Example with offset 0 and floors 1, 2, 4:
            // floor-1 values 0, 1, 3 are checked against 0, 1, 2, so two ads are kept. A floor of
            // 0 gives -1 and ends the scan at once.
            while (keptCount < AdCollectionUtils.sizeOf(sortedAds)) {
                AdBaseModel adBaseModel = (AdBaseModel) AdCollectionUtils.getItem(sortedAds, keptCount);
                int floor = adBaseModel.getFloor() - 1;
                if (floor < 0 || floor > keptCount + offset) {
                    break;
                }
                keptCount++;
            }
            if (keptCount == 0) {
                return new AdBaseModel[0];
            }
            AdBaseModel[] keptAds = new AdBaseModel[keptCount];
            // Copies only the first keptCount entries of the sorted list.
            System.arraycopy(AdCollectionUtils.toArrayOf(sortedAds, new AdBaseModel[0]), 0, keptAds, 0, keptCount);
            return keptAds;
        }
        return new AdBaseModel[0];
    }

    public void resetData() {
        this.ads = null;
    }

    /**
     * False both after a reset (ads null) and when filtering kept nothing (empty array).
     */
    public boolean hasAds() {
        AdBaseModel[] adBaseModelArr = this.ads;
        return adBaseModelArr != null && adBaseModelArr.length > 0;
    }
}
