/*
 * Stub server: the car and staff positions (GPS). Each car and staff member has a position and a
 * status; a route is a day's points by time of day, the same every day, so a history query takes
 * the points whose date and time fall in the asked range.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class GpsRoutes {

    private static final String CZHW = "/vortexrest/api/czhw/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    static void register(StubServer s) {
        // the car ids of a type ("carBreed", all when empty) by status
        s.route(CZHW + "findCarByFilter", p -> {
            JsonObject ids = new JsonObject();
            String[][] groups = {{"onlineIds", "行驶在线"}, {"stopIds", "停车在线"}, {"offlineIds", "离线"}};
            for (String[] group : groups) {
                JsonArray list = new JsonArray();
                for (JsonObject car : cars(s, p.get("carBreed"), null)) {
                    if (car.get("carStatus").getAsString().equals(group[1])) {
                        list.add(car.get("id"));
                    }
                }
                ids.add(group[0], list);
            }
            return ids;
        });
        // the last positions of the cars "carIds" (comma separated)
        s.route(CZHW + "lastPositions", p -> {
            List<String> ids = Arrays.asList(Routes.require(p, "carIds").split(","));
            JsonArray list = new JsonArray();
            for (JsonObject car : cars(s, null, null)) {
                if (ids.contains(car.get("id").getAsString())) {
                    JsonObject position = car.deepCopy();
                    position.addProperty("carId", car.get("id").getAsString());
                    // a driving car has gone on from its stored position, at its speed and
                    // direction (degrees from north), for the time since the server started
                    double km = "行驶在线".equals(car.get("carStatus").getAsString())
                            ? car.get("speed").getAsDouble() * (System.nanoTime() - s.started) / 3.6e12 : 0;
                    double heading = Math.toRadians(car.get("gpsDirection").getAsDouble());
                    double lat = car.get("lat").getAsDouble();
                    position.addProperty("latitudeDone", lat + km * Math.cos(heading) / 111.32);
                    position.addProperty("longitudeDone", car.get("lng").getAsDouble() + km * Math.sin(heading) / (111.32 * Math.cos(Math.toRadians(lat))));
                    list.add(position);
                }
            }
            return list;
        });
        // a page of a type's cars ("carBreed"; "carCode" part of the plate) with the counts by status
        s.route(CZHW + "findCarPage", p -> {
            JsonObject page = new JsonObject();
            List<JsonObject> cars = cars(s, Routes.require(p, "carBreed"), p.get("carCode"));
            page.addProperty("carCount", cars.size());
            page.addProperty("onlineCount", cars.stream().filter(c -> c.get("carStatus").getAsString().equals("行驶在线")).count());
            page.addProperty("stopOnlineCount", cars.stream().filter(c -> c.get("carStatus").getAsString().equals("停车在线")).count());
            page.addProperty("offlineCount", cars.stream().filter(c -> c.get("carStatus").getAsString().equals("离线")).count());
            JsonArray rows = new JsonArray();
            for (JsonObject car : cars) {
                JsonObject row = new JsonObject();
                row.add("carId", car.get("id"));
                row.add("carCode", car.get("carCode"));
                row.add("carBreed", car.get("carBreedName"));
                row.add("belongUnit", car.get("useUnitName"));
                row.addProperty("equipmentTime", LocalDateTime.parse(car.get("equipmentTime").getAsString(), TIME)
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                row.add("address", car.get("address"));
                row.add("speed", car.get("speed"));
                row.add("carStatus", car.get("carStatus"));
                rows.add(row);
            }
            page.add("carList", Routes.page(rows, p).get("rows"));
            return page;
        });
        // a car's driving sections in the range: runs of points at most 10 minutes apart
        s.route(CZHW + "queryTrackList", p -> {
            JsonArray sections = new JsonArray();
            LocalDateTime last = null;
            JsonObject section = null;
            for (LocalDateTime time : times(route(s, "routes", "carId", Routes.require(p, "carId")), p)) {
                if (last == null || time.isAfter(last.plusMinutes(10))) {
                    section = new JsonObject();
                    section.addProperty("startDate", time.toLocalDate().toString());
                    section.addProperty("startTime", time.toLocalTime().format(HMS));
                    sections.add(section);
                }
                section.addProperty("endDate", time.toLocalDate().toString());
                section.addProperty("endTime", time.toLocalTime().format(HMS));
                last = time;
            }
            return sections;
        });
        // a car's positions in the range
        s.route(CZHW + "queryPositionList", p -> {
            JsonArray positions = new JsonArray();
            JsonArray points = route(s, "routes", "carId", Routes.require(p, "carId"));
            for (LocalDateTime time : times(points, p)) {
                JsonArray point = at(points, time.toLocalTime());
                JsonObject position = new JsonObject();
                position.addProperty("equipmentTime", time.format(TIME));
                position.add("latitudeDone", point.get(1));
                position.add("longitudeDone", point.get(2));
                position.add("speed", point.get(3));
                position.add("gpsDirection", point.get(4));
                positions.add(position);
            }
            return positions;
        });
        // the positions of the staff "staffIds" (comma separated)
        s.route("/cloud/zyry/api/v101/mobile/position/getRealtimeList.smvc", p -> {
            List<String> ids = Arrays.asList(Routes.require(p, "staffIds").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("staff")) {
                JsonObject staff = e.getAsJsonObject();
                if (ids.contains(staff.get("id").getAsString())) {
                    JsonObject position = new JsonObject();
                    position.add("staffId", staff.get("id"));
                    position.add("staffName", staff.get("name"));
                    position.add("deptName", staff.get("deptName"));
                    position.add("statusCode", staff.get("statusCode"));
                    position.add("statusName", staff.get("statusName"));
                    position.addProperty("gpsTime", System.currentTimeMillis());
                    position.add("latDone", staff.get("lat"));
                    position.add("lngDone", staff.get("lng"));
                    list.add(position);
                }
            }
            return list;
        });
        // a staff member's track in the range: [{"detailList":[points]}]
        s.route("/cloud/zyry/api/v101/history/listStaffTrack", p -> {
            JsonArray points = route(s, "staffRoutes", "staffId", Routes.require(p, "staffId"));
            JsonArray details = new JsonArray();
            for (LocalDateTime time : times(points, p)) {
                JsonArray point = at(points, time.toLocalTime());
                JsonObject detail = new JsonObject();
                detail.add("latDone", point.get(1));
                detail.add("lngDone", point.get(2));
                details.add(detail);
            }
            JsonObject track = new JsonObject();
            track.add("detailList", details);
            JsonArray tracks = new JsonArray();
            tracks.add(track);
            return tracks;
        });
    }

    /** Cars of the type (any when empty) whose plate contains code (any when empty). */
    static List<JsonObject> cars(StubServer s, String carBreed, String code) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement e : s.array("cars")) {
            JsonObject car = e.getAsJsonObject();
            if ((carBreed == null || carBreed.isEmpty() || car.get("carBreed").getAsString().equals(carBreed))
                    && (code == null || car.get("carCode").getAsString().contains(code))) {
                cars.add(car);
            }
        }
        return cars;
    }

    static JsonArray route(StubServer s, String array, String field, String id) {
        JsonObject route = Routes.find(s, array, field, id);
        return route == null ? new JsonArray() : route.getAsJsonArray("points");
    }

    static JsonArray at(JsonArray points, LocalTime time) {
        for (JsonElement point : points) {
            if (LocalTime.parse(point.getAsJsonArray().get(0).getAsString()).equals(time)) {
                return point.getAsJsonArray();
            }
        }
        return null;
    }

    /** The route's points on each day of "startTime".."endTime", in order. */
    static List<LocalDateTime> times(JsonArray points, Map<String, String> p) {
        LocalDateTime start = LocalDateTime.parse(Routes.require(p, "startTime"), TIME);
        LocalDateTime end = LocalDateTime.parse(Routes.require(p, "endTime"), TIME);
        List<LocalDateTime> times = new ArrayList<>();
        for (LocalDate day = start.toLocalDate(); !day.isAfter(end.toLocalDate()); day = day.plusDays(1)) {
            for (JsonElement point : points) {
                LocalDateTime time = day.atTime(LocalTime.parse(point.getAsJsonArray().get(0).getAsString()));
                if (!time.isBefore(start) && !time.isAfter(end)) {
                    times.add(time);
                }
            }
        }
        return times;
    }
}
