/*
 * Supplies React Native with four utility native modules, all created on the given application
 * context in a new list per call, and contributes no view managers.
 */
package com.lorvidor.elvetor.uhrn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvidor.elvetor.uhrn.module.UserModule;
import com.lorvidor.elvetor.uhrn.module.ToastModule;
import com.lorvidor.elvetor.uhrn.module.ImagePickerModule;
import com.lorvidor.elvetor.uhrn.module.UtilsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** React Native package: utilities: the user, toasts, image picking and small helpers. */
public class RnUtilPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // Modules are listed in the order added, and the returned list is mutable.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new UserModule(context));
        modules.add(new ToastModule(context));
        modules.add(new ImagePickerModule(context));
        modules.add(new UtilsModel(context));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }
}
