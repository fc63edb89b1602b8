// Stands in for the app's backend server: account flows, finance, the user record, file and avatar uploads.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.backend.Backend.Fail;
import standin.backend.Backend.Req;
import standin.backend.Backend.Top;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.backend.Backend.s;

final class AccountApi {
    static void register() {
        Backend.on("jdg_URL_MY_MEMBERS_FLOW", true, true, r -> listBean(r, Backend.state().members));
        Backend.on("jdg_URL_MY_TIXIAN_FLOW", true, true, r -> listBean(r, Backend.state().tixian));
        Backend.on("jdg_URL_QUERY_FREEZE_INFO", true, true, r -> Backend.page(mine(r, Backend.state().freeze), r.num("page", 1), r.num("size", 10)));
        Backend.on("jdg_URL_QUER_UNFREEZE_INFO", true, true, r -> Backend.page(mine(r, Backend.state().unfreeze), r.num("page", 1), r.num("size", 10)));
        Backend.on("jdg_URL_FREEZEE_DEPOSIT", true, true, r -> user(r).get("deposit").getAsDouble());
        Backend.on("jdg_URL_PERSON_FINANCE_INFO", true, true, AccountApi::finance);
        Backend.on("USER_GET_URL", false, true, r -> Backend.pub(user(r)));
        Backend.on("USER_UPDATE", false, true, r -> {
            Backend.copy(r, r.user, "oAvatarUrl", "tAvatarUrl");
            return null;
        });
        Backend.on("UPLOAD_URL", false, true, AccountApi::upload);
        Backend.on("AVATAR_UPLOAD_URL", false, false, AccountApi::avatar);
    }

    /** The user named by the userId param, else the caller. */
    static JsonObject user(Req r) {
        return r.get("userId").isEmpty() ? r.user : Backend.need(Backend.state().users, "userId", r.get("userId"), "用户");
    }

    private static List<JsonObject> mine(Req r, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (s(o, "userId").equals(s(user(r), "userId"))) out.add(o);
        return out;
    }

    /** {list: page n of the caller's rows (page/limit, 1-based), total}. */
    private static JsonObject listBean(Req r, List<JsonObject> rows) {
        List<JsonObject> all = mine(r, rows);
        JsonObject o = new JsonObject();
        o.add("list", Backend.GSON.toJsonTree(Backend.page(all, r.num("page", 1), r.num("limit", 10))));
        o.addProperty("total", all.size());
        return o;
    }

    private static JsonObject finance(Req r) {
        double balance = 0;
        for (JsonObject o : mine(r, Backend.state().members)) balance += o.get("money").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("balance", Math.round(balance * 100) / 100.0);
        o.add("deposit", r.user.get("deposit"));
        return o;
    }

    private static Object upload(Req r) {
        JsonArray images = new JsonArray();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String n = f.getKey(), url = Backend.store(Backend.state().next() + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".jpg"), f.getValue());
            images.add(Backend.obj("oFileName", n.substring(n.indexOf('-') + 1), "originalUrl", url, "thumbnailUrl", url));
        }
        JsonObject top = new JsonObject(), data = new JsonObject();
        data.add("images", images);
        top.add("data", data);
        top.addProperty("success", images.size());
        top.addProperty("failure", 0);
        top.addProperty("total", images.size());
        return new Top(top);
    }

    /** Sent with userId and file1 only (no token): stored as files/avatar-USERID.jpg. */
    private static Object avatar(Req r) {
        String uid = s(Backend.need(Backend.state().users, "userId", r.get("userId"), "用户"), "userId");
        if (r.files.isEmpty()) throw new Fail("没有上传文件");
        String url = Backend.store("avatar-" + uid + ".jpg", r.files.values().iterator().next());
        return Backend.obj("oUrl", url, "tUrl", url);
    }
}
