/*
 * Parses the ad list carried in a response's "ad" field and keeps only the ads whose floors fit
 * within the current view count, publishing them through the public ads field. loadAds always
 * clears ads first, so a null input, a JSON failure or a parse failure leaves it null, while a
 * successful parse leaves an array that may be empty. Parse failures are also reported as events.
 */
package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class FloorAdLoader {

    public AdBaseModel[] ads = null;

    public void loadAds(JSONObject jsonObject, int viewcount) {
        resetData();
        if (jsonObject == null) {
            resetData();
            return;
        }
        try {
            AdBaseModel[] adVideos =
                    AdResponseParser.parseMiniVideoList(new JSONObject(jsonObject.optString("ad")).toString());
            ads = filterByFloor(adVideos, viewcount);
        } catch (JSONException e) {
            resetData();
        } catch (ParseError error) {
            resetData();
            AdEventReporter.reportParseError(error, null, 0, error.mExtraParam, Als.Page.NA_VIDEO);
        }
    }

    // Sorts by floor and keeps the leading ads whose floor still fits before the given view count
    @SuppressWarnings("unchecked")
    private AdBaseModel[] filterByFloor(AdBaseModel[] ads, int viewcount) {
        if (ads == null || ads.length <= 0) {
            return new AdBaseModel[] {};
        }

        ArrayList<AdBaseModel> adCollection = new ArrayList<AdBaseModel>(ads.length);
        AdCollectionUtils.addAll(adCollection, ads);
        AdCollectionUtils.sort(adCollection, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByFloor((AdBaseModel) lhs, (AdBaseModel) rhs);
            }

            public int compareByFloor(AdBaseModel lhs, AdBaseModel rhs) {
                return lhs.getFloor() - rhs.getFloor();
            }
        });

        // Floors are 1-based. Trace with viewcount 2 and sorted floors 1, 3, 6: i=0 gives 0 ≤ 2
        // and is kept, i=1 gives 2 ≤ 3 and is kept, and i=2 gives 5 > 4, which stops the loop, so
        // 2 ads are kept.
        int result = 0;
        for (int i = 0; i < AdCollectionUtils.sizeOf(adCollection); i++) {
            int floor = AdCollectionUtils.getItem(adCollection, i).getFloor() - 1;
            // Because the list is sorted ascending, a first floor of 0 or less stops the loop at
            // once and nothing is kept.
            if (floor < 0 || floor > viewcount + i) {
                break;
            }
            result++;
        }
        if (result == 0) {
            return new AdBaseModel[] {};
        }
        AdBaseModel[] res = new AdBaseModel[result];
        System.arraycopy(AdCollectionUtils.toArrayOf(adCollection, new AdBaseModel[] {}), 0, res, 0, result);
        return res;

    }

    public void resetData() {
        ads = null;
    }

}
