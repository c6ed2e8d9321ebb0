/*
 * Builds a fixed table of ad templates when the class loads: first the stub template, then every
 * entry of AdTemplate.TEMPLATES. TYPES and typeByName index that table by template name, and
 * TYPES[i] names allTypes[i]. createModel resolves a name and delegates parsing to the matching
 * template, while createView selects a template by its index in allTypes.
 */
package com.baidu.fc.sdk.business;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdBaseView;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdModelParser;
import com.baidu.fc.sdk.AdTemplate;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.ViewFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class AdTypeRegistry {

    public static final AdTemplate[] stubTypes;
    public static final String[] TYPES;
    public static final AdTemplate[] allTypes;
    public static final HashMap<String, AdTemplate> typeByName;

    static {
        // The stub template ignores its JSON and yields StubAd(0), and its views are AdHiddenView.
        stubTypes = new AdTemplate[]{AdTemplate.create("ad_stub", new AdModelParser() {
            @Override
            public AdBaseModel parseModel(int i, JSONObject json, String adType, String compression) {
                return new StubAd(0);
            }
        }, new ViewFactory() {
            @Override
            public AdViewHolder2 createView(int type, Context context) {
                return createHiddenView(type, context);
            }

            public AdBaseView createHiddenView(int type, Context context) {
                return new AdHiddenView(context);
            }
        })};

        // 类型总和
        allTypes = new AdTemplate[AdTemplate.TEMPLATES.length + stubTypes.length];
        int stubCount = stubTypes.length;

        // Example: with one stub and three templates, allTypes has four slots; i=0 takes the stub,
        // and i=1..3 take TEMPLATES[0..2].
        for (int i = 0; i < allTypes.length; i++) {
            boolean isStub = i < stubCount;

            AdCollectionUtils.setArrayItem(allTypes, i,
                    AdCollectionUtils.getArrayItem(
                            isStub ? stubTypes : AdTemplate.TEMPLATES, isStub ? i : i - stubCount));
        }

        // 所有的模版名称
        TYPES = new String[allTypes.length];
        typeByName = new HashMap<String, AdTemplate>(allTypes.length);

        // If two templates share a name, TYPES keeps both entries, but the map keeps only the
        // later template.
        for (int i = 0; i < allTypes.length; i++) {
            AdCollectionUtils.setArrayItem(TYPES, i, AdCollectionUtils.getArrayItem(allTypes, i).getTplName());
            typeByName.put(AdCollectionUtils.getArrayItem(allTypes, i).getTplName(), AdCollectionUtils.getArrayItem(allTypes, i));
        }
    }


    /**
     * When adType is null, the type key is read from the JSON, and resolvePositionKey may add
     * "_top" to it. A name with no template returns null.
     */
    public static AdBaseModel createModel(int position, String adType, JSONObject json, String compression, String type) {
        if (json == null) {
            return null;
        }

        String typeKey = adType == null ? json.optString("") : adType;
        String tplName = resolvePositionKey(compression, typeKey, json);
        AdTemplate template = typeByName.get(tplName);

        return template != null ? template.parseModel(position, json, compression, type) : null;
    }

    /**
     * For a stub, the raw model's type is used when a raw model exists, and the stub's own type
     * otherwise; a null model gives -1.
     */
    public static int getModelType(AdBaseModel model) {
        if (model == null) {
            return -1;
        }

        AdBaseModel raw = model.isStub() ? model.getRawModel() : model;
        return raw != null ? raw.getType() : model.getType();
    }

    /**
     * templateIndex is a position in allTypes, and therefore also in TYPES; any out-of-range index
     * falls back to a hidden view.
     */
    public static AdViewHolder2<AdBaseModel> createView(int type, int templateIndex, Context context) {
        if (templateIndex < 0 || templateIndex >= allTypes.length) {
            return new AdHiddenView(context);
        }
        return AdCollectionUtils.getArrayItem(allTypes, templateIndex).createView(type, context);
    }

    public static AdBaseModel createBlankModel(String pid, String adType) {
        return new EmptyAdModel(pid, adType);
    }

    public static AdBaseModel createStubModel() {
        return new StubAd(0);
    }

    /**
     * Appends "_top" only for a non-empty typeKey that does not already end in "_top", when type
     * matches the compared literal and content.topview.switch is true. Example: video becomes
     * video_top. A missing content or topview object leaves the key unchanged.
     */
    public static String resolvePositionKey(String type, String typeKey, JSONObject json) {
        if (!TextUtils.isEmpty(typeKey) && "".equals(type) && !typeKey.endsWith("_top")) {
            JSONObject content = json == null ? null : json.optJSONObject("content");
            JSONObject topView = content == null ? null : content.optJSONObject("topview");
            boolean emptyAD = topView != null && topView.optBoolean("switch");
            if (emptyAD) {
                return typeKey + "_top";
            }
        }
        return typeKey;
    }
}
