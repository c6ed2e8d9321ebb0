/*
 * Turns the three walked trees and the byte totals from CacheStats into one JSON string with app,
 * data and cache sections. Each section holds a total in megabytes and a list of the entries
 * larger than a size threshold.
 */
package com.baidu.haokan.cache;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描结果, 可转换为JSON
 */
public class CacheReport {
    public DirTreeWalker appTree;
    public DirTreeWalker dataTree;
    public DirTreeWalker cacheTree;

    public CacheReport() {
    }

    public String toJson(CacheStats stats, int maxEntrySizeMb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", appJson(stats, maxEntrySizeMb));
            jsonObject.put("data", dataJson(stats, maxEntrySizeMb));
            jsonObject.put("cache", cacheJson(stats, maxEntrySizeMb));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private JSONObject appJson(CacheStats stats, int blockMb) throws JSONException {
        JSONObject root = new JSONObject();
        // Integer division truncates, so 5,767,168 bytes (5.5 MB) is reported as 5.
        root.put("total", stats.getAppBytes() / 1024 / 1024);
        root.put("info", toJsonArray(appTree.getEntries(), blockMb));
        return root;
    }

    private JSONObject dataJson(CacheStats stats, int blockMb) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("total", stats.getDataBytes() / 1024 / 1024);
        root.put("info", toJsonArray(dataTree.getEntries(), blockMb));
        return root;
    }

    private JSONObject cacheJson(CacheStats stats, int blockMb) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("total", stats.getCacheBytes() / 1024 / 1024);
        root.put("info", toJsonArray(cacheTree.getEntries(), blockMb));
        return root;
    }

    private JSONArray toJsonArray(List<CacheEntry> entries, int blockSize) {
        JSONArray array = new JSONArray();
        for (CacheEntry entry : entries) {
            // The threshold is in bytes: with blockSize 10, only entries over 10,485,760 bytes are
            // listed, and an entry of exactly that size is left out. A directory's size includes
            // all its contents, so a large directory and its large children can both appear.
            if (entry.size > blockSize * 1024 * 1024) {
                array.put(entryToJson(entry));
            }
        }
        return array;
    }

    private JSONObject entryToJson(CacheEntry entry) {
        JSONObject object = new JSONObject();
        try {
            // Keys are short: p is the display path, t is the type (1 for a directory), and s is
            // the size in whole megabytes.
            object.put("p", entry.getDisplayPath());
            object.put("t", entry.type);
            object.put("s", entry.size / 1024 / 1024);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
