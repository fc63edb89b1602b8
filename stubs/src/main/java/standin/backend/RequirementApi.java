// Stands in for the app's backend server: requirement and scheme endpoints (lists, detail, create/edit,
// grab, write schemes, send them to the customer, select one).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.Backend.Fail;
import standin.backend.Backend.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.backend.Backend.GSON;
import static standin.backend.Backend.ROOM;
import static standin.backend.Backend.nick;
import static standin.backend.Backend.s;

final class RequirementApi {
    private static final String[] FIELDS = {"actTime", "cServiceId", "userId", "address", "personNum", "reqDesc",
            "title", "type", "typeName"};

    static void register() {
        Backend.on("jdg_service_requirement_list", true, true, r -> list(r, "cServiceId"));
        Backend.on("jdg_zhixing_requirement_list", true, true, r -> list(r, "zhixingCsId"));
        Backend.on("jdg_queryRequirementDetailByCServiceId", true, true, r -> out(req(r)));
        Backend.on("jdg_add_modify_requirement", true, true, RequirementApi::addModify);
        Backend.on("jdg_zhixing_qiangdan", true, true, RequirementApi::grab);
        Backend.on("jdg_new_scheme", true, true, RequirementApi::newScheme);
        Backend.on("jdg_service_send_scheme_to_customer", true, true, RequirementApi::sendToCustomer);
        Backend.on("jdg_customer_select_scheme", true, true, RequirementApi::select);
    }

    /** An executor's list also holds every requirement still waiting to be grabbed (4). */
    private static List<JsonObject> list(Req r, String key) {
        String st = r.get("reqStatus"), kw = r.get("keywords"), time = r.get("time");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : Backend.state().requirements) {
            boolean open = key.equals("zhixingCsId") && "4".equals(s(q, "reqStatus"));
            if (!open && !s(q, key).equals(r.get(key))) continue;
            if (!st.isEmpty() && !"-1".equals(st) && !st.equals(s(q, "reqStatus"))) continue;
            if (!(s(q, "title") + s(q, "reqDesc") + s(q, "typeName") + s(q, "address")).contains(kw)) continue;
            if (!s(q, "actTime").startsWith(time)) continue;
            rows.add(out(q));
        }
        return Backend.page(rows, r.num("pageIndex", 1), r.num("pageSize", 15));
    }

    private static JsonObject req(Req r) {
        String id = r.get("requirementId").isEmpty() ? r.get("id") : r.get("requirementId");
        return Backend.need(Backend.state().requirements, "id", id, "需求");
    }

    private static void status(JsonObject q, String to, String... from) {
        if (!Arrays.asList(from).contains(s(q, "reqStatus"))) throw new Fail("需求当前状态不能进行此操作");
        q.addProperty("reqStatus", to);
    }

    private static Object addModify(Req r) {
        String id = r.get("requirementId").isEmpty() ? r.get("id") : r.get("requirementId");
        JsonObject q;
        if (id.isEmpty()) {
            q = Backend.obj("id", Backend.state().next(), "reqStatus", "4", "creatTime", Backend.now());
            Backend.copy(r, q, FIELDS);
            if (s(q, "cServiceId").isEmpty()) q.addProperty("cServiceId", r.me());
            Backend.state().requirements.add(0, q);
            String from = s(q, "cServiceId"), json = GSON.toJson(out(q));
            for (JsonObject u : Backend.state().users)
                if ("18".equals(s(u, "appRole")) || from.equals(s(u, "userId"))) Notify.card(s(u, "userId"), from, nick(from), 1800, json, ROOM);
        } else {
            q = Backend.need(Backend.state().requirements, "id", id, "需求");
            status(q, "4", "4");
            Backend.copy(r, q, "actTime", "address", "personNum", "reqDesc", "title", "type", "typeName");
        }
        return Backend.obj("id", s(q, "id"), "reqStatus", s(q, "reqStatus"));
    }

    private static Object grab(Req r) {
        JsonObject q = req(r);
        if (!"4".equals(s(q, "reqStatus"))) throw new Fail("该需求已被抢单");
        String z = r.get("zhixingCsId").isEmpty() ? r.me() : r.get("zhixingCsId");
        q.addProperty("reqStatus", "8");
        q.addProperty("zhixingCsId", z);
        String json = GSON.toJson(out(q));
        Notify.card(s(q, "cServiceId"), z, nick(z), 1801, json, ROOM);
        for (JsonObject u : Backend.state().users)
            if ("18".equals(s(u, "appRole"))) Notify.card(s(u, "userId"), z, nick(z), 1801, json, ROOM);
        return Backend.obj("grap", "1", "id", s(q, "id"));
    }

    private static Object newScheme(Req r) {
        JsonObject q = req(r);
        String z = r.get("zhixingCsId").isEmpty() ? r.me() : r.get("zhixingCsId");
        if (!z.equals(s(q, "zhixingCsId"))) throw new Fail("只有接单的执行可以写方案");
        JsonArray sent = GSON.fromJson(r.get("schemeList"), JsonArray.class);
        if (sent == null || sent.size() == 0) throw new Fail("方案为空");
        status(q, "12", "8", "12", "16");
        JsonArray list = schemes(q);
        for (JsonElement e : sent) {
            JsonObject sc = Backend.obj("id", Backend.state().next(), "title", s(e.getAsJsonObject(), "title"),
                    "brief", s(e.getAsJsonObject(), "brief"), "orderNumber", s(e.getAsJsonObject(), "orderNumber"));
            list.add(sc);
        }
        for (String to : new String[]{s(q, "cServiceId"), z}) Notify.card(to, z, nick(z), 1900, GSON.toJson(out(q)), ROOM);
        return null;
    }

    private static Object sendToCustomer(Req r) {
        JsonObject q = req(r);
        status(q, "16", "12", "16");
        String sv = s(q, "cServiceId");
        Notify.card(s(q, "userId"), sv, nick(sv), 1900, GSON.toJson(out(q)), "");
        return null;
    }

    private static Object select(Req r) {
        JsonObject q = req(r);
        String id = r.get("schemeIds");
        boolean known = false;
        for (JsonElement e : schemes(q)) known |= id.equals(s(e.getAsJsonObject(), "id"));
        if (!known) throw new Fail("方案不存在");
        status(q, "20", "16");
        q.addProperty("selectedSchemeId", id);
        String c = s(q, "userId"), sv = s(q, "cServiceId"), json = GSON.toJson(out(q));
        Notify.card(sv, c, nick(c), 1900, json, "");
        Notify.card(s(q, "zhixingCsId"), sv, nick(sv), 1900, json, ROOM);
        return null;
    }

    private static JsonArray schemes(JsonObject q) {
        if (!q.has("schemeResponseList")) q.add("schemeResponseList", new JsonArray());
        return q.getAsJsonArray("schemeResponseList");
    }

    /** The requirement as the beans read it: with the executor's nick name and a scheme list. */
    static JsonObject out(JsonObject q) {
        schemes(q);
        JsonObject o = q.deepCopy();
        o.addProperty("zhixingCsNickname", nick(s(q, "zhixingCsId")));
        return o;
    }
}
