/*
 * Supplies React Native with five native modules, each built on the application context passed in;
 * createNativeModules makes new instances in a fresh list on every call, and the package adds no
 * view managers.
 */
package com.lorvidor.elvetor.uhrn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvidor.elvetor.uhrn.module.NotificationModule;
import com.lorvidor.elvetor.uhrn.module.NetModule;
import com.lorvidor.elvetor.uhrn.module.PageModule;
import com.lorvidor.elvetor.uhrn.module.DataModule;
import com.lorvidor.elvetor.uhrn.module.ConfigModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** React Native package: the app's bridge: notifications, network, pages, data and config. */
public class RnBridgePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // Modules go into the list in this order, and the list is returned as built.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NotificationModule(context));
        modules.add(new NetModule(context));
        modules.add(new PageModule(context));
        modules.add(new DataModule(context));
        modules.add(new ConfigModule(context));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        // Collections.emptyList is immutable, so no view manager can be added to the returned
        // list.
        return Collections.emptyList();
    }
}
