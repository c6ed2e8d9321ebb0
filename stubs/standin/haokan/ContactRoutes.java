// Stand-in server of the Haokan program (not part of the app): the address book's friends (part B3).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * subscribe/contacts (total): the signed-in user's address book as the sign-in SDK uploads it on a
 * phone (the store's "contacts": {"id" = phone, "name"}), at most total of them, matched to the
 * "authors" by their "phone": {"subscribe/contacts": {"status": 0, "data": {"tips", "haokan_list":
 * the authors among them ({"appid", "uname", "contact_uname", "is_subscribe", "avatar"}),
 * "mobile_list": the other contacts ({"mobile", "enc_phone", "address_book", "uname"})}}}.
 */
public final class ContactRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("subscribe/contacts");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            JSONArray friends = new JSONArray();
            JSONArray others = new JSONArray();
            JSONArray contacts = store.all("contacts");
            JSONArray authors = store.all("authors");
            for (int i = 0; i < Math.min(contacts.length(), total(request)); i++) {
                JSONObject contact = contacts.getJSONObject(i);
                JSONObject author = null;
                for (int j = 0; j < authors.length(); j++) {
                    if (contact.getString("id").equals(authors.getJSONObject(j).optString("phone"))) {
                        author = authors.getJSONObject(j);
                    }
                }
                if (author != null) {
                    friends.put(new JSONObject().put("appid", author.getString("id")).put("uname", author.optString("name"))
                            .put("contact_uname", contact.optString("name")).put("avatar", author.optString("avatar"))
                            .put("is_subscribe", store.get("follows", author.getString("id")) != null ? 1 : 0));
                } else {
                    others.put(new JSONObject().put("mobile", contact.getString("id")).put("enc_phone", "enc_" + contact.getString("id"))
                            .put("address_book", contact.optString("name")).put("uname", contact.optString("name")));
                }
            }
            JSONObject tips = new JSONObject().put("title", "Friends").put("content", "Find your friends")
                    .put("button_login", "Allow").put("button_unlogin", "Sign in").put("empty_tips", "No friends yet")
                    .put("haokan_list_tips", "Friends here").put("mobile_list_tips", "Invite").put("sms_tips", "Join me");
            return HaokanResponse.ok(request.path, new JSONObject().put("tips", tips)
                    .put("haokan_list", friends).put("mobile_list", others));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int total(HaokanRequest request) {
        try {
            return Integer.parseInt(request.find("total"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
