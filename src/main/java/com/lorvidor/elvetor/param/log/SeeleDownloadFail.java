/*
 * Adds an error message to the module keys set by SeeleBase and reports a seele_download_fail
 * event.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;

@Deprecated
public class SeeleDownloadFail extends SeeleBase {

    public SeeleDownloadFail(String moduleVersion, int moduleId, String msg) {
        super(moduleVersion, moduleId);
        try {
            //导致的错误
            body.put("msg", msg);
        } catch (JSONException e) {
            // A failed put is only printed, and the module keys from SeeleBase remain.
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "seele_download_fail";
    }
}
