/*
 * Builds a hook configuration from a JSON string holding a switch value and a list of host names;
 * because the setters are private, parse is the only place the fields are filled.
 */
package com.baidu.haokan.activity.sailor.hook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hook 配置
 */
public class HookConfig {
    
    /** hook 总开关 */
    public int hookSwitch;
    
    /** 需要hook host列表 */
    public ArrayList<String> hostList;

    public int getHookSwitch() {
        return hookSwitch;
    }

    private void setHookSwitch(int hookSwitch) {
        this.hookSwitch = hookSwitch;
    }

    public ArrayList<String> getHostList() {
        return hostList;
    }

    private void setHostList(ArrayList<String> hostList) {
        this.hostList = hostList;
    }
    
    /**
     * 解析json 
     */
    public static HookConfig parse(String json) {
        HookConfig hookConfig = new HookConfig();

        try {
            JSONObject jsonObject = new JSONObject(json);
            int hookSwitch = jsonObject.optInt("hook_switch", 0);
            JSONArray hostArr = jsonObject.optJSONArray("host_list");

            // The switch is kept only together with a non-empty host list. For hook_switch 1 with
            // an empty or missing host_list, the result has switch 0 and a null list, and
            // malformed JSON gives the same defaults.
            if(hostArr != null && hostArr.length() > 0) {

                ArrayList<String> list = new ArrayList<>();

                for(int i = 0; i < hostArr.length(); i++) {
                    list.add(hostArr.optString(i));
                }

                hookConfig.setHookSwitch(hookSwitch);
                hookConfig.setHostList(list);
            }

        } catch (Exception e) {
        }
        
        return hookConfig;
    }
}
