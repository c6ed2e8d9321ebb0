/*
 * Builds a new set of native modules each time React Native asks for them, all bound to the given
 * application context, and contributes no view managers. Because the list is created on each call,
 * every React instance built with this package gets its own module objects. React Native registers
 * modules by the name each one reports, so every module in the list must report a name distinct
 * from the others.
 */
package com.lorvidor.elvetor.uhrn.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lorvidor.elvetor.uhrn.module.NotificationModule;
import com.lorvidor.elvetor.uhrn.module.NetModule;
import com.lorvidor.elvetor.uhrn.module.PageModule;
import com.lorvidor.elvetor.uhrn.module.DataModule;
import com.lorvidor.elvetor.uhrn.module.ConfigModule;
import com.lorvidor.elvetor.uhrn.module.UserModule;
import com.lorvidor.elvetor.uhrn.module.ToastModule;
import com.lorvidor.elvetor.uhrn.module.ImagePickerModule;
import com.lorvidor.elvetor.uhrn.module.UtilsModel;
import com.lorvidor.elvetor.uhrn.module.AudioModule;
import com.lorvidor.elvetor.uhrn.module.AudioPalyModule;
import com.lorvidor.elvetor.uhrn.module.AudioPlayModule;
import com.lorvidor.elvetor.uhrn.module.VoiceModule;
import com.lorvidor.elvetor.uhrn.module.HotlineModule;
import com.lorvidor.elvetor.uhrn.module.MqttModule;
import com.lorvidor.elvetor.uhrn.module.SquareModule;
import com.lorvidor.elvetor.uhrn.module.AdModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** React Native package: every native module of the app, for a React screen that builds its own instance. */
public class NativeModulesReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // Seventeen modules are added below, each built with the same context; adding a module
        // here is what exposes it to scripts run with this package.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NotificationModule(context));
        modules.add(new NetModule(context));
        modules.add(new PageModule(context));
        modules.add(new DataModule(context));
        modules.add(new ConfigModule(context));
        modules.add(new UserModule(context));
        modules.add(new ToastModule(context));
        modules.add(new ImagePickerModule(context));
        modules.add(new UtilsModel(context));
        modules.add(new AudioModule(context));
        modules.add(new AudioPalyModule(context));
        modules.add(new AudioPlayModule(context));
        modules.add(new VoiceModule(context));
        modules.add(new HotlineModule(context));
        modules.add(new MqttModule(context));
        modules.add(new SquareModule(context));
        modules.add(new AdModel(context));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        // An immutable empty list: this package adds no native UI components, and callers must not
        // try to add to it.
        return Collections.emptyList();
    }
}
