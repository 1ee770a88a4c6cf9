/*
 * Stub server: the repair approval paths (maintenance registration). A repair is in progress
 * (approvalStatus 10) while it has approvers left, finished (20, approvalResult 10 agreed or 20
 * refused) or withdrawn (30); its first approver is the one whose turn it is.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class RepairRoutes {

    private static final String BASE = "/cloud/checkApprove/api/np/hand/approvalApp/";

    static void register(StubServer s) {
        // a tab's repairs ("type": dw mine to approve, cs copied to me, sq applied by me, sp approved by me), by "state"
        s.route("/cloud/clwxfw/api/np/v1/hand/approvalApp/queryList.smvc", p -> {
            String staff = staffOf(s, Routes.require(p, "userId"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.array("repairs")) {
                JsonObject repair = e.getAsJsonObject();
                if (inTab(repair, Routes.require(p, "type"), p.get("userId"), staff) && inState(repair, p.getOrDefault("state", ""))) {
                    JsonObject row = repair.deepCopy();
                    row.addProperty("carDetailJson", repair.get("carDetail").toString());
                    rows.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", rows);
            return reply;
        });
        // the four tabs' counts
        s.route(BASE + "getCount.smvc", p -> {
            String staff = staffOf(s, Routes.require(p, "userId"));
            JsonObject counts = new JsonObject();
            for (String tab : new String[]{"dw", "cs", "sq", "sp"}) {
                int n = 0;
                for (JsonElement e : s.array("repairs")) {
                    n += inTab(e.getAsJsonObject(), tab, p.get("userId"), staff) ? 1 : 0;
                }
                counts.addProperty(tab, n);
            }
            return counts;
        });
        // the repair's approval steps
        s.route(BASE + "follow.smvc", p -> {
            JsonObject reply = new JsonObject();
            reply.add("data", repair(s, Routes.require(p, "approvalRecordId")).get("nodes"));
            return reply;
        });
        // agree (ty), refuse (jj) or hand over to passStaffId (zj), by the approver whose turn it is
        s.route(BASE + "approval.smvc", p -> {
            JsonObject repair = repair(s, Routes.require(p, "approvalRecordId"));
            String staff = staffOf(s, Routes.require(p, "userId"));
            JsonArray approvers = repair.getAsJsonArray("approvers");
            if (repair.get("approvalStatus").getAsInt() != 10) {
                throw new StubServer.Failure(1, "审批已结束");
            }
            if (approvers.size() == 0 || !approvers.get(0).getAsString().equals(staff)) {
                throw new StubServer.Failure(1, "未轮到您审批");
            }
            String type = Routes.require(p, "type");
            if (!Arrays.asList("zj", "ty", "jj").contains(type)) {
                throw new StubServer.Failure(1, "未知审批类型 " + type);
            }
            repair.getAsJsonArray("done").add(staff);
            if ("zj".equals(type)) {
                String to = Routes.require(p, "passStaffId");
                approvers.set(0, new JsonPrimitive(to));
                node(s, repair, staff, "转接", "转给" + name(s, to));
            } else if ("ty".equals(type)) {
                approvers.remove(0);
                node(s, repair, staff, "已同意", p.get("memo"));
                if (approvers.size() == 0) {
                    repair.addProperty("approvalStatus", 20);
                    repair.addProperty("approvalResult", 10);
                }
            } else {
                approvers.remove(0);
                node(s, repair, staff, "已拒绝", p.get("memo"));
                repair.addProperty("approvalStatus", 20);
                repair.addProperty("approvalResult", 20);
            }
            return repair.get("id").getAsString();
        });
        // withdraws a repair still in progress
        s.route(BASE + "revoke.smvc", p -> {
            JsonObject repair = repair(s, Routes.require(p, "approvalRecordIds"));
            if (repair.get("approvalStatus").getAsInt() != 10) {
                throw new StubServer.Failure(1, "审批已结束，不能撤销");
            }
            repair.addProperty("approvalStatus", 30);
            node(s, repair, staffOf(s, Routes.require(p, "userId")), "已撤销", null);
            return repair.get("id").getAsString();
        });
        // a comment (memo, fileJson) on a repair
        s.route(BASE + "comment.smvc", p -> {
            JsonObject repair = repair(s, Routes.require(p, "approvalRecordId"));
            node(s, repair, staffOf(s, Routes.require(p, "userId")), "评论", p.get("memo"));
            return repair.get("id").getAsString();
        });
        // a new repair from the registration (Fix): approvers staffJson, copied staffCopyJson
        s.route("/cloud/clwxfw/api/np/v1/hand/approvalApp/addmaintain.smvc", p -> {
            String userId = Routes.require(p, "userId");
            JsonObject car = Routes.find(s, "cars", "id", Routes.require(p, "carCodeId"));
            JsonObject project = Routes.find(s, "fixProjects", "id", Routes.require(p, "maintainProjectId"));
            JsonArray approvers = JsonParser.parseString(Routes.require(p, "staffJson")).getAsJsonArray();
            if (car == null || project == null || approvers.size() == 0) {
                throw new StubServer.Failure(1, "车辆、维修方式或审批人不存在");
            }
            String applicant = name(s, staffOf(s, userId));
            JsonObject detail = new JsonObject();
            detail.addProperty("msgOne", project.get("parmName").getAsString());
            detail.addProperty("msgTwo", applicant);
            detail.addProperty("msgFour", car.get("carCode").getAsString());
            detail.addProperty("msgFive", project.get("parmName").getAsString());
            detail.addProperty("msgSix", Routes.require(p, "estimatedAmount"));
            detail.addProperty("msgEight", p.get("maintainDate"));
            JsonObject repair = new JsonObject();
            repair.addProperty("id", "r" + (s.array("repairs").size() + 1));
            repair.addProperty("groupCode", car.get("groupCode").getAsString());
            repair.addProperty("carClassName", car.get("carClassName").getAsString());
            repair.addProperty("driverName", name(s, p.get("driverId")));
            repair.addProperty("maintainReason", p.get("maintainReason"));
            repair.addProperty("location", p.get("location"));
            repair.addProperty("address", p.get("address"));
            repair.addProperty("fileJsonStr", p.get("fileJson"));
            repair.add("carDetail", detail);
            repair.addProperty("approvalStatus", 10);
            repair.addProperty("approvalResult", 0);
            repair.addProperty("applyUserId", userId);
            repair.add("approvers", approvers);
            repair.add("copyTo", p.containsKey("staffCopyJson") ? JsonParser.parseString(p.get("staffCopyJson")) : new JsonArray());
            repair.add("done", new JsonArray());
            repair.add("nodes", new JsonArray());
            node(s, repair, staffOf(s, userId), "提交", p.get("maintainReason"));
            s.array("repairs").add(repair);
            return repair.get("id").getAsString();
        });
    }

    static boolean inTab(JsonObject repair, String tab, String userId, String staff) {
        switch (tab) {
            case "dw":
                JsonArray approvers = repair.getAsJsonArray("approvers");
                return repair.get("approvalStatus").getAsInt() == 10 && approvers.size() > 0
                        && approvers.get(0).getAsString().equals(staff);
            case "cs":
                return repair.getAsJsonArray("copyTo").contains(new JsonPrimitive(staff));
            case "sq":
                return repair.get("applyUserId").getAsString().equals(userId);
            case "sp":
                return repair.getAsJsonArray("done").contains(new JsonPrimitive(staff));
            default:
                throw new StubServer.Failure(1, "未知列表类型 " + tab);
        }
    }

    /** "" all, spwc finished, spz in progress, ycx withdrawn. */
    static boolean inState(JsonObject repair, String state) {
        int status = repair.get("approvalStatus").getAsInt();
        return state.isEmpty() || ("spwc".equals(state) && status == 20) || ("spz".equals(state) && status == 10)
                || ("ycx".equals(state) && status == 30);
    }

    static JsonObject repair(StubServer s, String id) {
        JsonObject repair = Routes.find(s, "repairs", "id", id);
        if (repair == null) {
            throw new StubServer.Failure(1, "审批记录不存在");
        }
        return repair;
    }

    static String staffOf(StubServer s, String userId) {
        JsonObject user = Routes.find(s, "users", "userId", userId);
        if (user == null) {
            throw new StubServer.Failure(1, "用户不存在");
        }
        return user.get("staffId").getAsString();
    }

    static String name(StubServer s, String staffId) {
        JsonObject staff = Routes.find(s, "staff", "id", staffId);
        return staff == null ? "" : staff.get("name").getAsString();
    }

    static void node(StubServer s, JsonObject repair, String staff, String status, String memo) {
        JsonObject node = new JsonObject();
        node.addProperty("nodeStaffName", name(s, staff));
        node.addProperty("applyNodeStatus", status);
        node.addProperty("nodeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        node.addProperty("nodeMemo", memo);
        repair.getAsJsonArray("nodes").add(node);
    }
}
