// Part of the stand-in for Elvetor's API server (see ElvetorServer): the platform's calls (request
// token, phone sign-in, phone binding, profile, report categories).
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class CoreRoutes implements ElvetorServer.Routes {
    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/token/request/", CoreRoutes::token);
        routes.put("api/user/send_code/", CoreRoutes::sendCode);
        routes.put("api/user/login_phone/", CoreRoutes::loginPhone);
        routes.put("api/user/bind_phone/", CoreRoutes::bindPhone);
        routes.put("api/user/update_profile/", CoreRoutes::updateProfile);
        routes.put("api/feedback/get/report/category/", (request, store) -> {
            JsonArray list = new JsonArray();
            store.all("report_categories").forEach(item -> list.add(item.deepCopy()));
            return Store.ok(list);
        });
    }

    /** One token per device: 64 hex characters from the device id and the time it was made. */
    private static JsonObject token(ElvetorServer.Request request, Store store) {
        String device = request.data().has("device_id") ? request.data().get("device_id").getAsString() : "";
        long now = System.currentTimeMillis() / 1000;
        String token = store.get("token:" + device);
        if (token == null) {
            token = sha256(device + ":" + now);
            store.put("token:" + device, token);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("time_stamp", now);
        data.addProperty("tts_interval", 0);
        return Store.ok(data);
    }

    /** Makes a six-digit code for the number and keeps it as "code:<mobile>" (what a text would carry). */
    private static JsonObject sendCode(ElvetorServer.Request request, Store store) {
        String mobile = string(request.data(), "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Store.envelope("P0002", "手机号格式不正确", null);
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        store.put("code:" + mobile, code);
        return Store.ok(new JsonObject());
    }

    /**
     * Signs in with the texted code. A number seen for the first time becomes a new user, who must
     * fill in the profile (need_update_user_profile 1). The request's token keeps the account as its
     * session.
     */
    private static JsonObject loginPhone(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String mobile = string(data, "mobile");
        String code = string(data, "code");
        if (code.isEmpty() || !code.equals(store.get("code:" + mobile))) {
            return Store.envelope("U0003", "验证码错误", null);
        }
        store.put("code:" + mobile, null);
        JsonObject account = store.find("accounts", "phone", mobile);
        boolean created = account == null;
        if (created) {
            account = new JsonObject();
            account.addProperty("uid", 50001 + store.all("accounts").size());
            account.addProperty("phone", mobile);
            account.addProperty("nick_name", "用户" + mobile.substring(7));
            account.addProperty("user_icon", "");
            account.addProperty("sex", 0);
            account.addProperty("age_group", 0);
            store.add("accounts", account);
        }
        JsonObject rsp = account.deepCopy();
        rsp.addProperty("need_update_user_profile", created ? 1 : 0);
        rsp.addProperty("token", store.get("token:" + string(data, "udid")));
        store.put("session:" + request.param("token"), account.get("uid").getAsString());
        return Store.ok(rsp);
    }

    private static JsonObject bindPhone(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String mobile = string(data, "mobile");
        String code = string(data, "code");
        if (code.isEmpty() || !code.equals(store.get("code:" + mobile))) {
            return Store.envelope("U0003", "验证码错误", null);
        }
        String uid = data.has("uid") ? string(data, "uid") : store.get("session:" + request.param("token"));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        if (account != null) {
            account.addProperty("phone", mobile);
        }
        return Store.ok(new JsonObject());
    }

    /** Saves gender, age group and nickname on the account of the request's uid, else of its session. */
    private static JsonObject updateProfile(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String nick = string(data, "nick_name");
        if (nick.trim().isEmpty()) {
            return Store.envelope("P0003", "昵称不能为空", null);
        }
        String uid = data.has("uid") ? string(data, "uid") : store.get("session:" + request.param("token"));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        if (account != null) {
            account.addProperty("nick_name", nick);
            account.add("sex", data.get("sex"));
            account.add("age_group", data.get("age_group"));
        }
        return Store.ok(new JsonObject());
    }

    static String string(JsonObject data, String field) {
        return data.has(field) && !data.get(field).isJsonNull() ? data.get(field).getAsString() : "";
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
