package com.tormelix.yhtool.ugcsource.other.model;

import android.app.Activity;
import android.content.Context;

import com.tormelix.yhtool.ugcsource.other.model.core.Model;

import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The items (subtitles type 1, mosaics type 2) added to the edit, by id. The label type of the
 * edit, which the bar list is asked for, is the kinds of items in it.
 */
public class ModelManager {
    public static final int TYPE_SUBTITLE = 1;
    public static final int TYPE_MOSAIC = 2;

    private static ModelManager sInstance;

    private final Map<Integer, Model> models = new ConcurrentHashMap<>();
    private final Map<Integer, Model> draft = new ConcurrentHashMap<>();
    private String labelType = "";

    public static synchronized ModelManager getInstance() {
        if (sInstance == null) {
            sInstance = new ModelManager();
        }
        return sInstance;
    }

    /** A new edit starts with no items. */
    public void loadModels() {
        clear();
    }

    /** Adds a mosaic under the id, unless the id has an item already. */
    public void addModel(Context context, int id) {
        MosaicModel model = new MosaicModel();
        model.setModelType(TYPE_MOSAIC);
        model.setModelId(id);
        models.putIfAbsent(id, model);
    }

    /** Adds the item under the id. */
    public void addModel(int id, Model model) {
        models.put(id, model);
    }

    public void removeModel(int id) {
        models.remove(id);
    }

    public Model getModel(int id) {
        return models.get(id);
    }

    public int countByType(int type) {
        int n = 0;
        for (Model m : models.values()) {
            if (m.getModelType() == type) {
                n++;
            }
        }
        return n;
    }

    public int getCount(int type) {
        return countByType(type);
    }

    /** The item was moved or resized on the canvas: it is kept as it is now. */
    public void updateModel(Activity activity, int id) {
        Model m = models.get(id);
        if (m != null) {
            draft.put(id, m);
        }
    }

    /** Keeps the items as the draft before the preview plays them. */
    public void prepareModels() {
        draft.clear();
        draft.putAll(models);
    }

    public void clearDraft() {
        draft.clear();
    }

    /** Works out the label type from the items now in the edit. */
    public void refresh() {
        TreeSet<Integer> types = new TreeSet<>();
        for (Model m : models.values()) {
            types.add(m.getModelType());
        }
        StringBuilder sb = new StringBuilder();
        for (Integer t : types) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(t);
        }
        labelType = sb.toString();
    }

    public String getLabelType() {
        return labelType;
    }

    public void clear() {
        models.clear();
        draft.clear();
        labelType = "";
    }

    public void release() {
        clear();
    }
}
