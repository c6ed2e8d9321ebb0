/*
 * Relays MQTT messages to JavaScript as device events. onRegisterMsgCallBack stores the JS event
 * name and registers the single shared callback under a tag with MQTTManager2. Received messages
 * that carry both meta and plain data are serialised with Gson and emitted under that name. A
 * connection is reported on the fixed init event, and onUnregisterMsgCallBack removes the same
 * callback for a tag.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.zalretor.mqtt2.MQTTManager2;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.UHMessage;

public class MqttModule extends ReactContextBaseJavaModule  {

    /**
     * Empty until a registration supplies a name; while it is empty, received messages are dropped
     * instead of emitted.
     */
    private String mEventName = "";
    private String mInitSuccessEventName = "mqtt_init_success";
    public MqttModule(ReactApplicationContext context){
        super(context);
    }

    @ReactMethod
    public void onRegisterMsgCallBack(String tag, String eventName){
        Logger2.log("onRegisterMsgCallBack");
        // One field serves every tag, so each registration overwrites it, and messages for all
        // tags are emitted under the most recently registered name.
        mEventName = eventName;
        MQTTManager2.getInstance().registerMsgCallBack(tag, mqttCallBack);
    }

    @ReactMethod
    public void onUnregisterMsgCallBack(String tag){
        Logger2.log("onUnregisterMsgCallBack");
        if(mqttCallBack != null) {
            // Unregisters the same callback object that registration passed in, so the manager can
            // match it.
            MQTTManager2.getInstance().unregisterMsgCallBack(tag, mqttCallBack);
        }
    }

    @Override
    public String getName() {
        return "MqttModule";
    }

    private MQTTCallBack mqttCallBack = new MQTTCallBack() {
        @Override
        public void receiveMsg(UHMessage uhMessage) {
            Logger2.log("mqtt_rev="+uhMessage.getTag());
            // Messages missing meta or plain data are skipped before any serialisation.
            if(uhMessage.getMeta() == null || uhMessage.getPlain_data() == null){
                return;
            }

            Gson gson = new Gson();
            String msgJson = gson.toJson(uhMessage);

            WritableMap responseMap = Arguments.createMap();
            responseMap.putString("data", msgJson);

            if(!TextUtils.isEmpty(mEventName)) {
                sendEvent(mEventName, responseMap);
            }
        }

        @Override
        public void connected() {
            Logger2.log("mqtt=connected");
            WritableMap responseMap = Arguments.createMap();
            // Sent under the fixed init event name, whatever mEventName currently holds.
            responseMap.putString("data", "connected");
            sendEvent(mInitSuccessEventName, responseMap);
        }
    };

    /**
     * Exceptions from emitting are printed and swallowed, so a failed emit never throws back into
     * the MQTT callback.
     */
    public void sendEvent( String eventName,WritableMap params) {
        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
