/*
 * Reports seele_install_success with only the module keys set by SeeleBase.
 */
package com.lorvidor.elvetor.param.log;

@Deprecated
public class SeeleInstallSuccess extends SeeleBase {

    public SeeleInstallSuccess(String moduleVersion, int moduleId) {
        super(moduleVersion, moduleId);
    }

    @Override
    public String getEventType() {
        return "seele_install_success";
    }
}
