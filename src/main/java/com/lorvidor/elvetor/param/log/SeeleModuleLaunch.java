/*
 * Reports seele_module_launch; the body holds only the two module keys from SeeleBase.
 */
package com.lorvidor.elvetor.param.log;

@Deprecated
public class SeeleModuleLaunch extends SeeleBase {

    public SeeleModuleLaunch(String moduleVersion, int moduleId) {
        super(moduleVersion, moduleId);
    }

    @Override
    public String getEventType() {
        return "seele_module_launch";
    }
}
