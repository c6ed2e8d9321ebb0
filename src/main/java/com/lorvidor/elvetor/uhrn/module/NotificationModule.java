/*
 * Pushes native app events to JavaScript as device events. The constructor adds a login callback
 * that emits "loginStateChange" with state login or logout, and joins the React lifecycle. It also
 * subscribes the instance to EventBus, whose main-thread handlers emit popup, tab-change and
 * generic RnEvent messages. Two methods callable from JavaScript show a toast and report a
 * component bundle load, at most once per name while the name stays in the shared whitelist.
 */
package com.lorvidor.elvetor.uhrn.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorvidor.elvetor.event.PopupEvent;
import com.lorvidor.elvetor.event.RnEvent;
import com.lorvidor.elvetor.hotfix.model.ComponentLoadInfo;
import com.lorvidor.elvetor.stats.StatsReporter;
import com.lorvidor.elvetor.uhrn.event.TabChangeEvent;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.uhrn.util.ReactWhitelist;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationModule  extends ReactContextBaseJavaModule implements LifecycleEventListener{

    public  NotificationModule(ReactApplicationContext context){
        super(context);

        LoginCallback callback = new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                WritableMap responseMap = Arguments.createMap();
                responseMap.putString("state", "login");
                sendEvent("loginStateChange", responseMap);
            }

            @Override
            public void onLogout() {
                WritableMap responseMap = Arguments.createMap();
                responseMap.putString("state", "logout");
                sendEvent("loginStateChange", responseMap);
            }
        };
        callback.setKey("loginStateChange_rn");
        LoginManager2.getInstance().addCallback(callback);
        // Joining the lifecycle is what makes onHostDestroy run, which the EventBus unsubscribe
        // depends on.
        context.addLifecycleEventListener(this);
        // EventBus registration happens per instance. It is unregistered in onHostDestroy when the
        // current activity is FourFeedActivity, and always when the catalyst instance is destroyed.
        EventBus.getDefault().register(this);
    }


    /**
     * Sticky, so a PopupEvent posted sticky before this module registered is still delivered once
     * it registers; the event's content is not read, and only a fixed "show" payload is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onShowPopup(PopupEvent popupEvent){
        WritableMap responseMap = Arguments.createMap();
        responseMap.putString("event", "show");
        sendEvent("ShowPopupEvent", responseMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rnEvent(RnEvent event) {
        if(event == null) return;
        WritableMap responseMap = Arguments.createMap();
        HashMap<String, String> params = event.getParams();
        try {
            if(params != null) {
                if (params.size() > 0) {
                    Set<String> keySet = params.keySet();
                    for (String key : keySet) {
                        responseMap.putString(key, params.get(key));
                    }
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        sendEvent(event.getEventName(), responseMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabChangeEvent tabChangeEvent) {
        Logger2.log("onEventMainThread=="+tabChangeEvent.tag);
        WritableMap responseMap = Arguments.createMap();
        responseMap.putString("tag", tabChangeEvent.tag);
        sendEvent("TabChangeEvent", responseMap);
    }

    /**
     * Exceptions from emitting are printed and swallowed, so an EventBus or login callback never
     * throws from here.
     */
    public void sendEvent(String eventName, WritableMap params) {
        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    @Override
    public String getName() {
        return "NotificationModule";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        Logger2.log("onHostDestroy");
        // With no current activity, the module stays subscribed to EventBus until the catalyst
        // instance is destroyed.
        if(getCurrentActivity() == null){
            return;
        }
        String className = getCurrentActivity().getClass().getSimpleName();
        // Compares only the simple class name, so any activity with that name, in any package,
        // triggers the unsubscribe.
        if("FourFeedActivity".equals(className)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Checks registration first because onHostDestroy may already have unsubscribed this
        // instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @ReactMethod
    public void onVCCreateSuccess(String data){
        try {
            ToastUtil.show("vc创建成功~");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void notificationWithNotiName(String data){
        Logger2.log("notificationWithNotiName="+data);
        // ReactWhitelist.whitelist is a static collection shared across instances, so a name
        // already in it returns before reporting, and repeated calls with the same name report
        // once while it stays there.
        if(ReactWhitelist.whitelist.contains(data)){
            return;
        }
        ReactWhitelist.whitelist.add(data);
        ComponentLoadInfo componentLoadInfo = new ComponentLoadInfo();
        componentLoadInfo.setName(data);
        StatsReporter.report("component_jsbundle_load", "success", "", componentLoadInfo);
    }


}
