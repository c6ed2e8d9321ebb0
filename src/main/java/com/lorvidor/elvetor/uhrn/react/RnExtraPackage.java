/*
 * Supplies React Native with eight native modules, among them both AudioPalyModule and
 * AudioPlayModule as separate entries, each built on the passed application context; every call
 * builds new instances, and no view managers are supplied.
 */
package com.lorvidor.elvetor.uhrn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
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

/** React Native package: the rest: audio, voice, the hotline, MQTT, the square and ads. */
public class RnExtraPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // Each call makes new module objects, so two contexts get separate instances.
        List<NativeModule> modules = new ArrayList<>();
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
        // An immutable empty list: this package contributes native modules only.
        return Collections.emptyList();
    }
}
