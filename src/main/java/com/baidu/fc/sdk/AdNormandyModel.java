/*
 * Parses the Normandy part of an ad from JSON into mutable public fields that the content holders
 * and transition views read. fromJson turns a null object into an empty one, so every field then
 * takes its org.json default: empty strings, 0 for type and NaN for iconScale and score. The
 * "transition" array becomes four style slots. applyTransitionStates sets the normal, full-screen
 * and immersive starting states together, so all three always name the same step. isNoTransition
 * then tells callers whether the transition can be used at all.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.view.AdFullScreenNormandyTransitionView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNormandyModel {
    public boolean enabled = false;
    public String mIcon;
    public double iconScale;
    public String mTitle;
    public String subtitle;
    public int mType;
    public String buttonText;
    public String buttonType;
    public String buttonUrl;
    public String url;
    public String price;
    public String subPrice;
    public String rank;
    public double score;
    public String popularityText;
    public String[] tagList;
    public StyleConfig[] transitions;
    public AdNormandyTransitionView.NormandyTransitionState transitionState;
    public AdFullScreenNormandyTransitionView.NormandyTransitionState fullScreenTransitionState;
    public AdImmersiveNormandyTransitionView.NormandyTransitionState immersiveTransitionState;
    /** The show event of the transition was sent for this ad. */
    public boolean showLogged;

    public static AdNormandyModel fromJson(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        return new AdNormandyModel(json);
    }

    private AdNormandyModel(JSONObject json) {
        this.mIcon = json.optString("icon");
        if (!TextUtils.isEmpty(this.mIcon)) {
            // When an icon URL is given, this clears any cached copy of that image in the shared
            // loader before the rest of the fields are read.
            ImageLoader.instance.get().clearCache(this.mIcon);
        }
        this.iconScale = json.optDouble("iconScale");
        this.mTitle = json.optString("title");
        this.subtitle = json.optString("subtitle");
        this.mType = json.optInt("type");
        this.buttonText = json.optString("buttonText");
        this.buttonType = json.optString("buttonType");
        this.buttonUrl = json.optString("buttonUrl");
        this.url = json.optString("url");
        this.price = json.optString("price");
        this.subPrice = json.optString("subPrice");
        this.rank = json.optString("rank");
        // A missing score stays NaN. NormandyDownloadContentHolder shows the score only when it is
        // greater than 0.0, which NaN never is, so a missing score hides both the score and the
        // stars.
        this.score = json.optDouble("score");
        this.popularityText = json.optString("popularityText");
        JSONArray tagArray = json.optJSONArray("tagList");
        if (tagArray != null) {
            this.tagList = parseTagList(tagArray);
        }
        JSONArray transitionArray = json.optJSONArray("transition");
        if (transitionArray != null) {
            this.transitions = StyleConfig.parseFourStyles(transitionArray);
            if (!applyTransitionStates(this.transitions)) {
                this.transitions = null;
                return;
            }
            return;
        }
        this.transitions = null;
    }

    /**
     * Returns an array as long as the JSON array. An entry that is not an object leaves a null
     * slot at its index instead of shifting the later names.
     */
    private String[] parseTagList(JSONArray tagArray) {
        String[] names = new String[tagArray.length()];
        for (int i = 0; i < tagArray.length(); i++) {
            JSONObject tag = tagArray.optJSONObject(i);
            if (tag != null) {
                names[i] = tag.optString("name");
            }
        }
        return names;
    }

    // The first missing style, checked from the end, decides the starting state.
    private boolean applyTransitionStates(StyleConfig[] styles) {
        if (styles[2] == null) {
            this.transitionState = AdNormandyTransitionView.NormandyTransitionState.STATE_FOUR;
            this.fullScreenTransitionState = AdFullScreenNormandyTransitionView.NormandyTransitionState.STATE_FOUR;
            this.immersiveTransitionState = AdImmersiveNormandyTransitionView.NormandyTransitionState.STATE_FOUR;
            return true;
        } else if (styles[1] == null) {
            this.transitionState = AdNormandyTransitionView.NormandyTransitionState.STATE_THREE;
            this.fullScreenTransitionState = AdFullScreenNormandyTransitionView.NormandyTransitionState.STATE_THREE;
            this.immersiveTransitionState = AdImmersiveNormandyTransitionView.NormandyTransitionState.STATE_THREE;
            return true;
        } else if (styles[0] == null) {
            this.transitionState = AdNormandyTransitionView.NormandyTransitionState.STATE_TWO;
            this.fullScreenTransitionState = AdFullScreenNormandyTransitionView.NormandyTransitionState.STATE_TWO;
            this.immersiveTransitionState = AdImmersiveNormandyTransitionView.NormandyTransitionState.STATE_TWO;
            return true;
        } else {
            this.transitionState = AdNormandyTransitionView.NormandyTransitionState.STATE_ONE;
            this.fullScreenTransitionState = AdFullScreenNormandyTransitionView.NormandyTransitionState.STATE_ONE;
            this.immersiveTransitionState = AdImmersiveNormandyTransitionView.NormandyTransitionState.STATE_ONE;
            return true;
        }
    }

    /**
     * True when there are no transition styles or the type is outside 1 to 3. A missing "type"
     * reads as 0, so such an ad counts as having no transition.
     */
    public boolean isNoTransition() {
        return this.transitions == null || this.mType < 1 || this.mType > 3;
    }
}
