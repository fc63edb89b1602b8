// Stands in for the app's backend server: task endpoints (lists, detail, create/edit, status moves, pay, rating).
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.Backend.Req;

import static standin.backend.Backend.GSON;
import static standin.backend.Backend.s;

final class TaskApi {
    private static final String[] FIELDS = {"type", "typeName", "title", "brief", "price", "actTime", "personNum",
            "city", "address", "userId", "cServiceId", "zhixingCsId", "requirementId"};

    static void register() {
        Backend.on("jdg_queryByUserId", true, true, r -> list(r, "userId"));
        Backend.on("jdg_queryByCServiceId", true, true, r -> list(r, "cServiceId"));
        Backend.on("jdg_queryTaskByZhixingId", true, true, r -> list(r, "zhixingCsId"));
        Backend.on("jdg_queryByTaskId", true, true, r -> out(task(r)));
        Backend.on("jdg_get_all_task_type", true, true, r -> Backend.state().taskTypes);
        Backend.on("jdg_add_modify_order", true, true, TaskApi::addModify);
        Backend.on("jdg_customer_cancel_order", true, true, r -> move(r, true, "33", "4", "6", "8"));
        Backend.on("jdg_service_sure_order", true, true, r -> move(r, true, "18", "6", "8"));
        Backend.on("jdg_zhixing_finish_order", true, true, r -> move(r, true, "24", "18"));
        Backend.on("jdg_customer_ask_refund", true, true, r -> move(r, true, "12", "6", "8"));
        Backend.on("jdg_zhixing_agree_tuikuan", true, true, r -> move(r, false, "13", "12"));
        Backend.on("jdg_zhixing_reject_tuikuan", true, true, r -> move(r, false, "14", "12"));
        Backend.on("jdg_customer_rank", true, true, r -> move(r, false, "37", "24"));
        Backend.on("customerRankService", false, true, TaskApi::rank);
        Backend.on("jdg_URL_PAY", true, true, TaskApi::pay);
        standin.pay.PayService.onPaid = order -> paid(GSON.fromJson(order, JsonObject.class));
    }

    /** The pay service's notice that this order (tradeCode = task id) is paid: 4 → 8 and the others are told. */
    private static void paid(JsonObject order) {
        synchronized (Backend.class) {
            JsonObject t = Backend.find(Backend.state().tasks, "id", s(order, "tradeCode"));
            if (t == null || !"4".equals(s(t, "taskStatus"))) return;
            t.addProperty("taskStatus", "8");
            t.addProperty("payTime", Backend.now());
            t.addProperty("payType", s(order, "type"));
            tell(t, s(t, "userId"), "");
        }
    }

    private static List<JsonObject> list(Req r, String key) {
        List<String> statuses = Arrays.asList(r.get("taskStatus").split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Backend.state().tasks) {
            if (!s(t, key).equals(r.get(key))) continue;
            if (!r.get("taskStatus").isEmpty() && !statuses.contains("-1") && !statuses.contains(s(t, "taskStatus"))) continue;
            rows.add(out(t));
        }
        return Backend.page(rows, r.num("pageStart", 1), r.num("pageSize", 15));
    }

    private static JsonObject task(Req r) {
        String id = r.get("taskId").isEmpty() ? r.get("id") : r.get("taskId");
        return Backend.need(Backend.state().tasks, "id", id, "任务");
    }

    private static Object addModify(Req r) {
        String id = r.get("taskId").isEmpty() ? r.get("id") : r.get("taskId");
        JsonObject t;
        if (id.isEmpty()) {
            t = Backend.obj("id", Backend.state().next(), "taskStatus", "4", "creatTime", Backend.now());
            Backend.copy(r, t, FIELDS);
            if (s(t, "cServiceId").isEmpty()) t.addProperty("cServiceId", r.me());
            JsonObject req = Backend.find(Backend.state().requirements, "id", s(t, "requirementId"));
            if (req != null) {
                if (s(t, "zhixingCsId").isEmpty()) t.addProperty("zhixingCsId", s(req, "zhixingCsId"));
                req.addProperty("reqStatus", "100");
                String sv = s(t, "cServiceId");
                Notify.card(s(req, "zhixingCsId"), sv, Backend.nick(sv), 1900, GSON.toJson(RequirementApi.out(req)), Backend.ROOM);
            }
            Backend.state().tasks.add(0, t);
        } else {
            t = Backend.need(Backend.state().tasks, "id", id, "任务");
            if (!"4".equals(s(t, "taskStatus"))) throw new Backend.Fail("任务已付款，不能修改");
            Backend.copy(r, t, FIELDS);
        }
        return Backend.obj("id", s(t, "id"), "taskStatus", s(t, "taskStatus"));
    }

    /**
     * Moves the task to status {@code to} when it stands in one of {@code from}, and tells the other parties;
     * {@code appSends}: the actor's app sends its own card to the customer (service) or the service (others).
     */
    private static Object move(Req r, boolean appSends, String to, String... from) {
        JsonObject t = task(r);
        if (!Arrays.asList(from).contains(s(t, "taskStatus"))) throw new Backend.Fail("任务当前状态不能进行此操作");
        t.addProperty("taskStatus", to);
        if ("24".equals(to)) t.addProperty("completeTime", Backend.now());
        if ("12".equals(to)) Backend.copy(r, t, "refundCause");
        tell(t, r.me(), !appSends ? "" : r.me().equals(s(t, "cServiceId")) ? s(t, "userId") : s(t, "cServiceId"));
        return Backend.obj("id", s(t, "id"), "taskStatus", to);
    }

    private static Object rank(Req r) {
        JsonObject t = task(r);
        if (!"24".equals(s(t, "taskStatus"))) throw new Backend.Fail("任务未完成，不能评价");
        JsonObject rank = Backend.obj("userId", r.me(), "createDate", Backend.now());
        Backend.copy(r, rank, "taskId", "comment", "dayingId", "dayingScore", "taskScore", "picLinks");
        Backend.state().ranks.add(rank);
        return null;
    }

    private static Object pay(Req r) {
        JsonObject t = Backend.need(Backend.state().tasks, "id", r.get("tradeCode"), "任务");
        if (!"4".equals(s(t, "taskStatus"))) throw new Backend.Fail("任务不是待付款状态");
        JsonObject o = Backend.obj("orderId", Backend.state().next(), "userId", r.me(), "createDate", Backend.now());
        Backend.copy(r, o, "tradeCode", "topicId", "type", "amount");
        Backend.state().orders.add(o);
        return o;
    }

    /** The task as the beans read it: with user / cService name objects. */
    static JsonObject out(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.add("user", Backend.obj("userId", s(t, "userId"), "userNickName", Backend.nick(s(t, "userId"))));
        o.add("cService", Backend.obj("userId", s(t, "cServiceId"), "userNickName", Backend.nick(s(t, "cServiceId"))));
        return o;
    }

    /** Drops a 2000 card with the task into the chats of every party but the actor and {@code appTo}, whom the app tells. */
    private static void tell(JsonObject t, String actor, String appTo) {
        String c = s(t, "userId"), sv = s(t, "cServiceId"), z = s(t, "zhixingCsId"), json = GSON.toJson(out(t));
        if (!c.equals(actor) && !c.equals(appTo)) Notify.card(c, sv, Backend.nick(sv), 2000, json, "");
        if (!sv.equals(actor) && !sv.equals(appTo)) Notify.card(sv, c, Backend.nick(c), 2000, json, "");
        if (!z.equals(actor)) Notify.card(z, sv, Backend.nick(sv), 2000, json, Backend.ROOM);
    }
}
