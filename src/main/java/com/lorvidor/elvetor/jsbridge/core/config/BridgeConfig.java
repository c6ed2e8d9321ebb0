/*
 * Holds a root directory and a data provider, both set after construction; the constructor does
 * nothing with its MainApplication argument, so both fields stay null until their setters run.
 */
package com.lorvidor.elvetor.jsbridge.core.config;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.jsbridge.config.DefaultDataProvider;
import java.io.File;

public class BridgeConfig {
    private File rootDir;
    private DefaultDataProvider dataProvider;

    public BridgeConfig(MainApplication arg0) {
    }

    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }

    public void setDataProvider(DefaultDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }
}
