// Stand-in server of the Haokan program (not part of the app): the ad server's requests (part B6).
// The ad service is not rebuilt: this answers the ad SDK's requests with ads from the store.
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ad requests (cmd addpfeed, and the video-list ad request on "api" with no cmd that carries an adparam)
 * get the store's "ads" whose "pid" is one that the request's adparam names, grouped by pid, in
 * the envelope that the SDK's parser reads (its keys are the ones the code reads, "" included).
 * A store record is {"id": ..., "pid": ..., "ad": {the ad's JSON}}; "ad_switch" records' "value"
 * objects are merged into exp_ad_switch.
 * The mini video detail's ad request ("api" with videodetailad) gets the store's "detail_ad"
 * records ({"id", "ad": {the ad's JSON}}, "tpl" default ad_video) in that loader's envelope.
 * The ad logs (clog/clog, elog/plog, afd/close) are kept in the store's "ad_logs" (path and
 * parameters, in order) and answered {"errno":0}.
 */
public final class AdRoutes implements HaokanRoute {
    private static final Pattern PID = Pattern.compile("\"pid2?\"\\s*:\\s*\"([^\"]*)\"");

    @Override
    public boolean handles(HaokanRequest request) {
        return isAdRequest(request) || isLog(request);
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            if (request.params.containsKey("videodetailad")) {
                return detailAds(store);
            }
            return isLog(request) ? log(request, store) : ads(request, store);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isAdRequest(HaokanRequest request) {
        return "addpfeed".equals(request.name())
                || (request.path.equals("api") && request.param("cmd").isEmpty()
                        && decodedBody(request).contains("adparam="));
    }

    private static boolean isLog(HaokanRequest request) {
        return request.path.endsWith("clog/clog") || request.path.endsWith("elog/plog")
                || request.path.endsWith("afd/close");
    }

    private static HaokanResponse log(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("id", String.valueOf(store.all("ad_logs").length() + 1));
        record.put("path", request.path);
        record.put("params", new JSONObject(request.params));
        store.put("ad_logs", record);
        return HaokanResponse.json(new JSONObject().put("errno", 0));
    }

    /**
     * The ad list of the store's "ads" for the places that the request's adparam names, as the
     * SDK's parser reads it: {"errno": 0, "res": {"": [{"": pid, "adInfo": [...]}, ...]}}.
     */
    static JSONObject adList(HaokanRequest request, HaokanStore store) throws JSONException {
        Set<String> pids = new LinkedHashSet<>();
        Matcher m = PID.matcher(decodedBody(request) + " " + request.params.values());
        while (m.find()) {
            if (!m.group(1).isEmpty()) {
                pids.add(m.group(1));
            }
        }
        Map<String, JSONArray> byPid = new LinkedHashMap<>();
        JSONArray all = store.all("ads");
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.optJSONObject(i);
            String pid = record == null ? "" : record.optString("pid");
            if (pids.contains(pid) && record.optJSONObject("ad") != null) {
                JSONArray list = byPid.get(pid);
                if (list == null) {
                    list = new JSONArray();
                    byPid.put(pid, list);
                }
                list.put(record.getJSONObject("ad"));
            }
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byPid.entrySet()) {
            groups.put(new JSONObject().put("", e.getKey()).put("adInfo", e.getValue()));
        }
        return new JSONObject().put("errno", 0).put("res", new JSONObject().put("", groups));
    }

    private static HaokanResponse ads(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONObject adList = adList(request, store);

        JSONObject switches = new JSONObject();
        JSONArray sw = store.all("ad_switch");
        for (int i = 0; i < sw.length(); i++) {
            JSONObject value = sw.optJSONObject(i) == null ? null : sw.optJSONObject(i).optJSONObject("value");
            if (value != null) {
                for (java.util.Iterator<String> it = value.keys(); it.hasNext(); ) {
                    String k = it.next();
                    switches.put(k, value.get(k));
                }
            }
        }
        JSONObject data = new JSONObject().put("exp_ad_switch", switches.toString()).put("", adList.toString());
        JSONObject inner = new JSONObject().put("status", 0).put("msg", "").put("data", data);
        return HaokanResponse.json(new JSONObject().put("", inner));
    }

    private static HaokanResponse detailAds(HaokanStore store) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray records = store.all("detail_ad");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            JSONObject info = new JSONObject(record.getJSONObject("ad").toString()).put("", record.optString("tpl", "ad_video"));
            items.put(new JSONObject().put("", "detail").put("adInfo", new JSONArray().put(new JSONObject()
                    .put("extra", new JSONArray().put(new JSONObject().put("", "extraParam")))
                    .put("material", new JSONArray().put(new JSONObject().put("info", new JSONArray().put(info).toString()))))));
        }
        String list = new JSONObject().put("errno", 0).put("res", new JSONObject().put("", items)).toString();
        return HaokanResponse.ok("videodetailad", new JSONObject().put("", new JSONObject().put("", list)));
    }

    private static String decodedBody(HaokanRequest request) {
        try {
            return URLDecoder.decode(request.body, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return request.body;
        }
    }
}
