package com.baidu.minivideo.plugin.capture.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A face sticker of the AR engine: beside its art it may need a model ("ability_model") and a set
 * of native libraries ("so_file"); it is ready when all three are in place.
 */
public class DuFaceItem extends FaceItem {
    public DuAbilityModel mAbilityModel;
    public DuSoFileModel mSoFileModel;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        DuAbility ability = DuAbility.parse(json.optJSONObject("ability_model"));
        mAbilityModel = ability == null ? null : new DuAbilityModel(ability);
        DuAbility so = DuAbility.parse(json.optJSONObject("so_file"));
        mSoFileModel = so == null ? null : new DuSoFileModel(so);
    }

    public DuAbilityModel getAbilityModel() {
        return mAbilityModel;
    }

    public DuSoFileModel getSoFileModel() {
        return mSoFileModel;
    }

    public boolean isAbilityModelLoaded() {
        return mAbilityModel == null || mAbilityModel.isLoaded();
    }

    public boolean isSoFileLoaded() {
        return mSoFileModel == null || mSoFileModel.isLoaded();
    }

    @Override
    public boolean isResLoaded() {
        return isStickerLoaded() && isAbilityModelLoaded() && isSoFileLoaded();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            if (mAbilityModel != null) {
                json.put("ability_model_path", mAbilityModel.getLocalFile().getAbsolutePath());
            }
            if (mSoFileModel != null) {
                json.put("so_file_path", DuSoFileModel.getSoDownloadDir().getAbsolutePath());
            }
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return json;
    }
}
