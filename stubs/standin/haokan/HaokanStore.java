// Stand-in server of the Haokan program (not part of the app): the data it answers from.
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data, by collection name: each collection is a list of JSON records with an "id".
 * Routes read and change it; a test may seed it before the program asks. All in memory, per
 * server.
 */
public final class HaokanStore {
    private final Map<String, JSONArray> collections = new ConcurrentHashMap<>();

    public synchronized JSONArray all(String collection) {
        JSONArray list = collections.get(collection);
        if (list == null) {
            list = new JSONArray();
            collections.put(collection, list);
        }
        return list;
    }

    public synchronized JSONObject get(String collection, String id) {
        JSONArray list = all(collection);
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && id != null && id.equals(o.optString("id"))) {
                return o;
            }
        }
        return null;
    }

    /** Adds the record, or replaces the one with the same id. */
    public synchronized JSONObject put(String collection, JSONObject record) {
        JSONArray list = all(collection);
        String id = record.optString("id");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && !id.isEmpty() && id.equals(o.optString("id"))) {
                try {
                    list.put(i, record);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return record;
            }
        }
        list.put(record);
        return record;
    }

    public synchronized boolean remove(String collection, String id) {
        JSONArray list = all(collection);
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null && id != null && id.equals(o.optString("id"))) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        collections.clear();
    }
}
