// Part of the stand-in for Elvetor's API server (see ElvetorServer): the data it answers from,
// kept in memory by collection, seeded with a small set of records.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();

    public Store() {
        Seed.fill(this);
    }

    /** The records of a collection, in insertion order (a live list). */
    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public synchronized void add(String collection, JsonObject record) {
        all(collection).add(record);
    }

    /** The first record whose field equals the value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject record : all(collection)) {
            JsonElement e = record.get(field);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    /** The uid of the last session signed in and not signed out (this server's one device), or null. */
    public synchronized String lastSession() {
        String uid = null;
        for (Map.Entry<String, String> value : values.entrySet()) {
            if (value.getKey().startsWith("session:") && value.getValue() != null) {
                uid = value.getValue();
            }
        }
        return uid;
    }

    /** A records page: from index page*size, at most size records (copies). */
    public synchronized JsonArray page(String collection, int page, int size) {
        JsonArray out = new JsonArray();
        List<JsonObject> list = all(collection);
        for (int i = Math.max(0, page * size); i < list.size() && out.size() < size; i++) {
            out.add(list.get(i).deepCopy());
        }
        return out;
    }

    public static JsonObject ok(JsonElement data) {
        return envelope("A0000", "", data);
    }

    public static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("time", System.currentTimeMillis() / 1000);
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }
}
