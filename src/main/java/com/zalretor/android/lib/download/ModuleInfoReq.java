/*
 * Request data for module info: platform, version code, pcid and a list of module id/version
 * pairs, each of which can serialize itself to JSON with Gson.
 */
package com.zalretor.android.lib.download;

import com.google.gson.Gson;

import java.util.List;

/**
 * Describe:远端module info请求等
 */
public class ModuleInfoReq {

    int plat;
    int version_code;
    String pcid;
    List<ModuleDetail> modules;

    public ModuleInfoReq(int plat, int version_code, String pcid, List modules) {
        this.plat = plat;
        this.version_code = version_code;
        this.pcid = pcid;
        this.modules = modules;
    }

    public List<ModuleDetail> getModules() {
        return modules;
    }

    public static class ModuleDetail {
        String module_id;
        int module_version;

        public ModuleDetail(String module_id, int module_version) {
            this.module_id = module_id;
            this.module_version = module_version;
        }

        /**
         * Returns a JSON string, not an object, keyed by the field names: ("a", 3) gives
         * {"module_id":"a","module_version":3}.
         */
        public String toJsonObject(){
            Gson gson = new Gson();

            return gson.toJson(this);
        }
    }
}
