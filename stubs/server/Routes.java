/*
 * Stub server: the paths it answers, each reply computed from the data file and the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Routes {

    static void register(StubServer s) {
        // login: v_userName / v_password checked against users
        s.route("/vortexrest/api/czhw/login", p -> {
            JsonObject reply = new JsonObject();
            JsonObject user = find(s, "users", "userName", p.get("v_userName"));
            boolean success = user != null && user.get("password").getAsString().equals(p.get("v_password"));
            reply.addProperty("success", success);
            if (success) {
                JsonObject info = new JsonObject();
                info.addProperty("name", user.get("name").getAsString());
                info.addProperty("userId", user.get("userId").getAsString());
                info.addProperty("staffId", user.get("staffId").getAsString());
                info.addProperty("deptType", user.get("deptType").getAsString());
                reply.add("info", info);
            }
            return reply;
        });
        // the user's menus ("id"): [{"code","name","resourceList"}]
        s.route("/vortexrest/api/czhw/getUserInfo", p -> {
            JsonObject user = find(s, "users", "userId", require(p, "id"));
            if (user == null) {
                throw new StubServer.Failure(1, "用户不存在");
            }
            return user.has("menus") ? user.get("menus") : new JsonArray();
        });
        // changes a user's password ("userId", "oldPassword", "newPassword")
        s.route("/vortexrest/api/czhw/updatePassword", p -> {
            JsonObject user = find(s, "users", "userId", require(p, "userId"));
            if (user == null || !user.get("password").getAsString().equals(p.get("oldPassword"))) {
                throw new StubServer.Failure(1, "原密码错误");
            }
            user.addProperty("password", require(p, "newPassword"));
            return user.get("userId").getAsString();
        });
        // the car tree: all cars, by unit, {"items":[root]}
        s.route("/vortexrest/api/czhw/loadCarTreeByType", p -> carTree(s));
        // the same tree for the car-type view, {"data":{"items":[root]}}
        s.route("/cloud/gps/api/np/v101/common/loadOrgCarTree.smvc", p -> {
            JsonObject reply = new JsonObject();
            reply.add("data", carTree(s));
            return reply;
        });
        // the latest version of the app ("appCode")
        s.route("/vortexrest/api/app/v1/checkApp/getLatestVersion", p -> {
            JsonObject version = s.data().getAsJsonObject("appVersion");
            if (!version.get("appCode").getAsString().equals(require(p, "appCode"))) {
                throw new StubServer.Failure(1, "应用不存在");
            }
            return version;
        });
        // a user's photo ("imgStr" base64, "fileName"): stored, the reply is its id
        s.route("/cloud/management/rest/np/user/uploadUserPhoto2.edit", p -> s.store("photo-" + require(p, "userId"), p.get("fileName"), require(p, "imgStr")));
        // water points, a page (0-based "page", "rows" per page)
        s.route("/vortexrest/api/czhw/getWaterPointPage", p -> page(s.array("waterPoints"), p));
        // public toilets counted by area or grade ("groupType"): {"data":[{"name","value"}]}
        s.route("/vortexrest/api/czhw/getWashRoomCount", p -> {
            JsonObject reply = new JsonObject();
            reply.add("data", countBy(s.array("toilets"), "grade".equals(p.get("groupType")) ? "grade" : "area"));
            return reply;
        });
        // the map's reverse geocoding ("location": "lat,lng"): the nearest place's name
        s.route("/reverse_geocoding/v3/", p -> {
            String[] at = require(p, "location").split(",");
            double lat = Double.parseDouble(at[0]);
            double lng = Double.parseDouble(at[1]);
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : s.array("places")) {
                JsonObject place = e.getAsJsonObject();
                double d = Math.hypot(place.get("lat").getAsDouble() - lat, (place.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)));
                if (d < best) {
                    best = d;
                    nearest = place;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("address", nearest.get("name").getAsString() + (best * 111_000 > 200 ? "附近" : ""));
            return reply;
        });
        // cars counted by type ("groupType" carType) or unit (company): {"typeTotal","carTotal","data":[{"name","total"}]}
        s.route("/vortexrest/api/czhw/getCarCount", p -> {
            JsonArray counted = countBy(s.array("cars"), "company".equals(require(p, "groupType")) ? "useUnitName" : "carClassName");
            JsonArray rows = new JsonArray();
            for (JsonElement e : counted) {
                JsonObject row = new JsonObject();
                row.add("name", e.getAsJsonObject().get("name"));
                row.add("total", e.getAsJsonObject().get("value"));
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("typeTotal", rows.size());
            reply.addProperty("carTotal", s.array("cars").size());
            reply.add("data", rows);
            return reply;
        });
        // collection points by area, transfer stations by area or by second transport ("groupType" isSecondLT)
        s.route("/vortexrest/api/czhw/getCollectPointCount", p -> wrap(countBy(s.array("collectPoints"), "area")));
        s.route("/vortexrest/api/czhw/getLifeTransitCount", p -> {
            if (!"isSecondLT".equals(p.get("groupType"))) {
                return wrap(countBy(s.array("transferStations"), "area"));
            }
            JsonArray counted = countBy(s.array("transferStations"), "isSecondLT");
            for (JsonElement e : counted) {
                e.getAsJsonObject().addProperty("name", "true".equals(e.getAsJsonObject().get("name").getAsString()) ? "二次转运" : "直运");
            }
            return wrap(counted);
        });
        // rest points, a page (0-based "page", "rows")
        s.route("/vortexrest/api/czhw/getWorkerBreakPage", p -> page(s.array("restPoints"), p));
        // file upload (base64 in the packaged parameters); the reply is the file id
        s.route("/vortex/rest/cloud/np/file/uploadFileWithBase64", p -> s.store(require(p, "fileId"), p.get("fileName"), require(p, "base64Str")));
        s.route("/platform/rest/cloud/np/file/uploadFileWithBase64", p -> s.store(require(p, "fileId"), p.get("fileName"), require(p, "base64Str")));
        RepairRoutes.register(s);
        GpsRoutes.register(s);
        AlarmOilRoutes.register(s);
        EatRoutes.register(s);
        SyncRoutes.register(s);
        // channels bound to a vehicle ("carCode")
        s.route("/rest/api/czhw/getChannelByCar", p -> where(s.array("carChannels"), "carCode", require(p, "carCode")));
        s.route("/vortexrest/api/czhw/getChannelByCar", p -> where(s.array("carChannels"), "carCode", require(p, "carCode")));
        // video platform: lines, login (a session per login), resources by parent, device login, play address, PTZ
        Set<String> sessions = ConcurrentHashMap.newKeySet();
        s.route("/hk/lines", p -> s.array("hkLines"));
        s.route("/hk/login", p -> {
            JsonObject user = find(s, "hkUsers", "userName", p.get("userName"));
            if (user == null || !user.get("password").getAsString().equals(p.get("password"))
                    || find(s, "hkLines", "lineID", p.get("lineID")) == null) {
                throw new StubServer.Failure(401, "用户名或密码错误");
            }
            String sessionID = UUID.randomUUID().toString();
            sessions.add(sessionID);
            JsonObject info = new JsonObject();
            info.addProperty("sessionID", sessionID);
            info.addProperty("userID", user.get("userID").getAsString());
            return info;
        });
        s.route("/hk/controlUnits", p -> where(s.array("hkControlUnits"), "parentID", session(sessions, p, "parentID")));
        s.route("/hk/regions", p -> p.containsKey("regionID")
                ? where(s.array("hkRegions"), "parentRegionID", session(sessions, p, "regionID"))
                : where(s.array("hkRegions"), "controlUnitID", session(sessions, p, "controlUnitID")));
        s.route("/hk/cameras", p -> where(s.array("hkCameras"), "regionID", session(sessions, p, "regionID")));
        s.route("/hk/deviceInfo", p -> {
            JsonObject device = find(s, "hkDevices", "deviceID", session(sessions, p, "deviceID"));
            if (device == null) {
                throw new StubServer.Failure(404, "设备不存在");
            }
            return device;
        });
        s.route("/hk/realPlayURL", p -> {
            String cameraID = session(sessions, p, "cameraID");
            if (find(s, "hkCameras", "cameraID", cameraID) == null) {
                throw new StubServer.Failure(404, "监控点不存在");
            }
            JsonObject url = new JsonObject();
            url.addProperty("url1", "rtsp://127.0.0.1:554/" + cameraID + "?streamType=" + require(p, "streamType"));
            url.addProperty("url2", "rtsp://127.0.0.1:554/" + cameraID + "?streamType=2&mag=1");
            return url;
        });
        s.route("/hk/ptz", p -> {
            JsonObject camera = find(s, "hkCameras", "cameraID", session(sessions, p, "cameraID"));
            if (camera == null || !camera.get("ptz").getAsBoolean()) {
                throw new StubServer.Failure(403, "监控点不支持云台");
            }
            return require(p, "command");
        });
    }

    /** {"data": rows} */
    static JsonObject wrap(JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.add("data", rows);
        return reply;
    }

    /** One page of rows: {"rows":[...],"total":n}; "page" counts from 0, "rows" defaults to 20. */
    static JsonObject page(JsonArray all, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "0"));
        int size = Integer.parseInt(p.getOrDefault("rows", "20"));
        JsonArray rows = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            rows.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        reply.addProperty("total", all.size());
        return reply;
    }

    /** Rows counted by a field, in first-seen order: [{"name":value,"value":count}]. */
    static JsonArray countBy(JsonArray rows, String field) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement row : rows) {
            counts.merge(row.getAsJsonObject().get(field).getAsString(), 1, Integer::sum);
        }
        JsonArray result = new JsonArray();
        counts.forEach((name, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("value", count);
            result.add(item);
        });
        return result;
    }

    /** The named parameter, once the request's session is known. */
    static String session(Set<String> sessions, Map<String, String> p, String name) {
        if (!sessions.contains(p.get("sessionID"))) {
            throw new StubServer.Failure(403, "未登录");
        }
        return require(p, name);
    }

    /** The rows of the array whose field equals value. */
    static JsonArray where(JsonArray rows, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                result.add(row);
            }
        }
        return result;
    }

    static String require(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.Failure(1, "缺少参数 " + name);
        }
        return value;
    }

    /** The first row of the array whose field equals value, or null. */
    static JsonObject find(StubServer s, String array, String field, String value) {
        for (JsonElement row : s.array(array)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject carTree(StubServer s) {
        Map<String, JsonObject> units = new LinkedHashMap<>();
        for (JsonElement e : s.array("cars")) {
            JsonObject car = e.getAsJsonObject();
            String unit = car.get("useUnitName").getAsString();
            JsonObject dept = units.computeIfAbsent(unit, name -> {
                JsonObject d = new JsonObject();
                d.addProperty("id", "unit-" + name);
                d.addProperty("pid", "root");
                d.addProperty("qtip", name);
                d.addProperty("nodeType", "department");
                d.add("attributes", new JsonObject());
                d.add("children", new JsonArray());
                return d;
            });
            JsonObject node = new JsonObject();
            node.add("id", car.get("id"));
            node.add("pid", dept.get("id"));
            node.add("name", car.get("carCode"));
            node.addProperty("leaf", true);
            node.addProperty("nodeType", "car");
            JsonObject attributes = new JsonObject();
            attributes.add("carClasses", car.get("carClassName"));
            attributes.add("carStatus", car.get("carStatus"));
            attributes.add("driver", car.get("driver"));
            attributes.add("driverPhone", car.get("driverPhone"));
            attributes.add("carBreedId", car.get("carBreed"));
            attributes.add("carBreedName", car.get("carBreedName"));
            node.add("attributes", attributes);
            dept.getAsJsonArray("children").add(node);
        }
        JsonObject root = new JsonObject();
        root.addProperty("id", "root");
        root.addProperty("pid", "");
        root.addProperty("nodeType", "Root");
        JsonArray children = new JsonArray();
        units.values().forEach(children::add);
        root.add("children", children);
        JsonArray items = new JsonArray();
        items.add(root);
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }
}
