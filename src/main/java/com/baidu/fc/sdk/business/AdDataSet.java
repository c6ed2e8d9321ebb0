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

    public void loadData(JSONObject jSONObject, AdRequest.Stats stats, int i) {
        resetData();
        if (jSONObject == null) {
            return;
        }
        try {
            this.ads = filterAds(AdResponseParser2.parseAdsWithConfig(new JSONObject(jSONObject.optString("")).toString(), stats), i);
        } catch (JSONException e) {
            resetData();
            e.printStackTrace();
        } catch (ParseError e2) {
            resetData();
            e2.printStackTrace();
        }
    }

    // Sorts by floor and keeps the leading ads whose floors fit the given offset.
    private AdBaseModel[] filterAds(AdBaseModel[] adBaseModelArr, int i) {
        if (adBaseModelArr != null && adBaseModelArr.length > 0) {
            ArrayList arrayList = new ArrayList(adBaseModelArr.length);
            AdCollectionUtils.addAll(arrayList, adBaseModelArr);
            AdCollectionUtils.sort(arrayList, new Comparator() {
                @Override
                public int compare(Object obj, Object obj2) {
                    return compare((AdBaseModel) obj, (AdBaseModel) obj2);
                }

                public int compare(AdBaseModel adBaseModel, AdBaseModel adBaseModel2) {
                    return adBaseModel.getFloor() - adBaseModel2.getFloor();
                }
            });
            int i2 = 0;
            while (i2 < AdCollectionUtils.sizeOf(arrayList)) {
                AdBaseModel adBaseModel = (AdBaseModel) AdCollectionUtils.getItem(arrayList, i2);
                int floor = adBaseModel.getFloor() - 1;
                if (floor < 0 || floor > i2 + i) {
                    break;
                }
                i2++;
            }
            if (i2 == 0) {
                return new AdBaseModel[0];
            }
            AdBaseModel[] adBaseModelArr2 = new AdBaseModel[i2];
            System.arraycopy(AdCollectionUtils.toArrayOf(arrayList, new AdBaseModel[0]), 0, adBaseModelArr2, 0, i2);
            return adBaseModelArr2;
        }
        return new AdBaseModel[0];
    }

    public void resetData() {
        this.ads = null;
    }

    public boolean hasAds() {
        AdBaseModel[] adBaseModelArr = this.ads;
        return adBaseModelArr != null && adBaseModelArr.length > 0;
    }
}
