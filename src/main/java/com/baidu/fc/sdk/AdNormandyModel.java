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

    /**
     * A null JSON object is parsed as empty. That gives "" strings, NaN doubles and type 0, so
     * isNoTransition() returns true.
     */
    public static AdNormandyModel fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        return new AdNormandyModel(jSONObject);
    }

    private AdNormandyModel(JSONObject jSONObject) {
        this.mIcon = jSONObject.optString("icon");
        if (!TextUtils.isEmpty(this.mIcon)) {
            // Any cached image for this icon URL is dropped on every parse.
            ImageLoader.instance.get().clearCache(this.mIcon);
        }
        // Missing numeric keys give NaN from optDouble, not 0.
        this.iconScale = jSONObject.optDouble("iconScale");
        this.mTitle = jSONObject.optString("title");
        this.subtitle = jSONObject.optString("subtitle");
        this.mType = jSONObject.optInt("type");
        this.buttonText = jSONObject.optString("buttonText");
        this.buttonType = jSONObject.optString("buttonType");
        this.buttonUrl = jSONObject.optString("buttonUrl");
        this.url = jSONObject.optString("url");
        this.price = jSONObject.optString("price");
        this.subPrice = jSONObject.optString("subPrice");
        this.rank = jSONObject.optString("rank");
        this.score = jSONObject.optDouble("score");
        this.popularityText = jSONObject.optString("popularityText");
        // tagList stays null when the key is absent. Entries that are not objects stay null inside
        // the array.
        JSONArray optJSONArray = jSONObject.optJSONArray("tagList");
        if (optJSONArray != null) {
            this.tagList = parseTagList(optJSONArray);
        }
        JSONArray optJSONArray2 = jSONObject.optJSONArray("transition");
        if (optJSONArray2 != null) {
            // Only indexes 0 to 2 of the parsed styles are read.
            this.transitions = StyleConfig.parseFourStyles(optJSONArray2);
            if (!applyTransitionStates(this.transitions)) {
                this.transitions = null;
                return;
            }
            return;
        }
        this.transitions = null;
    }

    private String[] parseTagList(JSONArray jSONArray) {
        String[] strArr = new String[jSONArray.length()];
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            if (optJSONObject != null) {
                strArr[i] = optJSONObject.optString("name");
            }
        }
        return strArr;
    }

    // The first missing style, checked from the end, decides the starting state.
    private boolean applyTransitionStates(StyleConfig[] styleConfigArr) {
        // With [a, null, c], index 2 is present and index 1 is null, giving STATE_THREE. With all
        // three present the state is STATE_ONE. The normal, full-screen and immersive states are
        // always set together.
        if (styleConfigArr[2] == null) {
            this.transitionState = AdNormandyTransitionView.NormandyTransitionState.STATE_FOUR;
            this.fullScreenTransitionState = AdFullScreenNormandyTransitionView.NormandyTransitionState.STATE_FOUR;
            this.immersiveTransitionState = AdImmersiveNormandyTransitionView.NormandyTransitionState.STATE_FOUR;
            return true;
        } else if (styleConfigArr[1] == null) {
            this.transitionState = AdNormandyTransitionView.NormandyTransitionState.STATE_THREE;
            this.fullScreenTransitionState = AdFullScreenNormandyTransitionView.NormandyTransitionState.STATE_THREE;
            this.immersiveTransitionState = AdImmersiveNormandyTransitionView.NormandyTransitionState.STATE_THREE;
            return true;
        } else if (styleConfigArr[0] == null) {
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
     * Only types 1 to 3 animate, so a type of 0 or 4 means no transition, even when styles are
     * present.
     */
    public boolean isNoTransition() {
        return this.transitions == null || this.mType < 1 || this.mType > 3;
    }
}
