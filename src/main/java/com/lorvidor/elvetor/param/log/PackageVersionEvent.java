/*
 * Builds an installed_app event recording one package name and its version string.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PackageVersionEvent implements LogEvent {

  private JSONObject body = new JSONObject();

  public PackageVersionEvent(String packageName, String version) {
    try {
      // This key is camelCase, unlike the snake_case keys of the other events here. A null value
      // makes put remove the key rather than store it.
      body.put("packageName", packageName);
      body.put("version", version);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "installed_app";
  }
}
