/*
 * Stub server: the data the app keeps in its database (staff, departments, cars, repair types,
 * alarm types, divisions, infrastructure types and items) and the user tree with permissions.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class SyncRoutes {

    static void register(StubServer s) {
        // staff and departments changed after "syncTime" (ms), page "pageNumber" (0-based) of "pageSize"
        s.route("/cloud/management/rest/np/staff/syncStaffByPage.read", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : page(changedSince(s.array("staff"), p.get("syncTime")), p)) {
                JsonObject staff = new JsonObject();
                staff.add("id", e.getAsJsonObject().get("id"));
                staff.add("name", e.getAsJsonObject().get("name"));
                staff.add("departmentId", e.getAsJsonObject().get("departmentId"));
                staff.addProperty("beenDeleted", 0);
                list.add(staff);
            }
            return list;
        });
        s.route("/cloud/management/rest/np/department/syncDeptByPage.read", p -> page(changedSince(s.array("departments"), p.get("syncTime")), p));
        // cars changed after "startTimeStr" (ms)
        s.route("/cloud/clwxfw/api/np/v1/hand/increment/carCodeIncrement.smvc", p -> changedSince(s.array("cars"), p.get("startTimeStr")));
        // the repair types ("paramTypeCode" param_car_wx_type)
        s.route("/cloud/management/rest/np/param/getByParamTypeCode", p -> {
            if (!"param_car_wx_type".equals(Routes.require(p, "paramTypeCode"))) {
                throw new StubServer.Failure(1, "未知参数类型");
            }
            return s.array("fixProjects");
        });
        s.route("/cloud/gps/api/np/v101/alarmInfo/queryAllAlarmTypes.smvc", p -> Routes.wrap(s.array("gpsAlarmTypes")));
        // divisions: areas with their streets, {"items":[...]}
        s.route("/cloud/management/rest/np/tenant/division/loadDivisionTree", p -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.array("areas")) {
                JsonObject area = node(e.getAsJsonObject(), "0", false, "area");
                JsonArray streets = new JsonArray();
                for (JsonElement street : Routes.where(s.array("streets"), "areaId", area.get("id").getAsString())) {
                    streets.add(node(street.getAsJsonObject(), area.get("id").getAsString(), true, "street"));
                }
                area.add("children", streets);
                items.add(area);
            }
            return items(items);
        });
        // infrastructure types, {"items":[...]} with their typeCode
        s.route("/cloud/jcss/rest/np/common/JcssType/getAllJcssType.smvc", p -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.array("jcssTypes")) {
                JsonObject type = new JsonObject();
                type.add("id", e.getAsJsonObject().get("typeCode"));
                type.addProperty("pid", "0");
                type.add("name", e.getAsJsonObject().get("name"));
                type.addProperty("leaf", true);
                type.addProperty("nodeType", "jcssType");
                JsonObject attributes = new JsonObject();
                attributes.add("typeCode", e.getAsJsonObject().get("typeCode"));
                type.add("attributes", attributes);
                items.add(type);
            }
            return items(items);
        });
        // the items of an infrastructure type ("jcssTypeCode"): toilets or transfer stations
        s.route("/cloud/jcss/rest/np/common/jcsssync", p -> {
            String type = Routes.require(p, "jcssTypeCode");
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement e : s.array("toilet".equals(type) ? "toilets" : "transferStations")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", type + "-" + (++n));
                item.add("jcssName", e.getAsJsonObject().has("name") ? e.getAsJsonObject().get("name") : e.getAsJsonObject().get("area"));
                item.addProperty("jcssType", type);
                list.add(item);
            }
            return list;
        });
        // the user's tree: departments with their staff as users, {"items":[...]}
        s.route("/cloud/management/rest/np/user/loadUserTreeWithPermission.read", p -> {
            Routes.require(p, "userId");
            JsonArray items = new JsonArray();
            for (JsonElement e : s.array("departments")) {
                JsonObject dept = node(e.getAsJsonObject(), e.getAsJsonObject().get("parentId").getAsString(), false, "department");
                JsonArray users = new JsonArray();
                for (JsonElement staff : Routes.where(s.array("staff"), "departmentId", dept.get("id").getAsString())) {
                    JsonObject user = node(staff.getAsJsonObject(), dept.get("id").getAsString(), true, "user");
                    JsonObject attributes = new JsonObject();
                    attributes.add("staffId", staff.getAsJsonObject().get("id"));
                    attributes.add("staffName", staff.getAsJsonObject().get("name"));
                    attributes.add("departmentId", dept.get("id"));
                    attributes.add("departName", dept.get("name"));
                    user.add("attributes", attributes);
                    users.add(user);
                }
                dept.add("children", users);
                items.add(dept);
            }
            return items(items);
        });
    }

    /** The rows whose "updateTime" is after since (ms; missing means all). */
    static JsonArray changedSince(JsonArray rows, String since) {
        long after = since == null ? 0 : Long.parseLong(since);
        JsonArray changed = new JsonArray();
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("updateTime").getAsLong() > after) {
                changed.add(e);
            }
        }
        return changed;
    }

    /** Page "pageNumber" (0-based) of "pageSize" rows. */
    static JsonArray page(JsonArray rows, Map<String, String> p) {
        int size = Integer.parseInt(Routes.require(p, "pageSize"));
        int from = Integer.parseInt(Routes.require(p, "pageNumber")) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    static JsonObject node(JsonObject row, String pid, boolean leaf, String nodeType) {
        JsonObject node = new JsonObject();
        node.add("id", row.get("id"));
        node.addProperty("pid", pid);
        node.add("name", row.get("name"));
        node.addProperty("leaf", leaf);
        node.addProperty("nodeType", nodeType);
        return node;
    }

    static JsonObject items(JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }
}
