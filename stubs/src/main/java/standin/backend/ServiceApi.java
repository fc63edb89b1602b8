// Stands in for the app's backend server: the customer-service deck and profiles, and chat rooms.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.backend.Backend.Fail;
import standin.backend.Backend.Req;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.Backend.s;

final class ServiceApi {
    private static final String[] PROFILE = {"address", "characters", "education", "imgs", "interests",
            "oAvatarUrl", "tAvatarUrl", "constellation", "vip"};

    static void register() {
        Backend.on("queryAllCServices", false, true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : Backend.state().users) if ("12".equals(s(u, "appRole"))) out.add(Backend.pub(u));
            return out;
        });
        Backend.on("queryServiceInfo", false, true, r -> Backend.pub(AccountApi.user(r)));
        Backend.on("updateServiceInfo", false, true, ServiceApi::update);
        Backend.on("ROOM_ADD", false, true, ServiceApi::roomAdd);
        Backend.on("ROOM_MEMBER_UPDATE", false, true, ServiceApi::roomMembers);
    }

    private static Object update(Req r) {
        JsonObject u = AccountApi.user(r);
        if (u != r.user) throw new Fail("只能修改自己的资料");
        Backend.copy(r, u, PROFILE);
        if (r.p.containsKey("nickname")) {
            u.addProperty("nickname", r.get("nickname"));
            u.addProperty("nickName", r.get("nickname"));
        }
        if (r.p.containsKey("sex")) u.addProperty("sex", r.num("sex", 0));
        if (r.p.containsKey("birthday")) u.addProperty("birthday", Long.parseLong(r.get("birthday")));
        return null;
    }

    private static Object roomAdd(Req r) {
        String id = r.get("jid").isEmpty() ? Backend.state().next() : r.get("jid");
        JsonObject room = Backend.obj("id", id, "jid", id, "name", r.get("name"), "desc", r.get("desc"), "userId", r.me());
        JsonArray members = new JsonArray();
        members.add(r.me());
        room.add("memberIds", members);
        Backend.state().rooms.add(room);
        return pubRoom(room);
    }

    private static Object roomMembers(Req r) {
        JsonObject room = Backend.need(Backend.state().rooms, "id", r.get("roomId"), "房间");
        JsonArray members = room.getAsJsonArray("memberIds");
        for (String id : Backend.GSON.fromJson(r.get("text"), String[].class))
            if (!members.contains(new JsonPrimitive(id))) members.add(id);
        return null;
    }

    /** The room as MucRoom reads it (member ids kept aside). */
    private static JsonObject pubRoom(JsonObject room) {
        JsonObject o = room.deepCopy();
        o.remove("memberIds");
        return o;
    }
}
