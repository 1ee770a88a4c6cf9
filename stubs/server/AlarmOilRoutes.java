/*
 * Stub server: car alarms and oil. An alarm happens each day at its time of day, so a day's query
 * dates it; handling marks it done. A car's oil line is by time of day, and its history repeats
 * its daily figures over each day of the range.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

class AlarmOilRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer s) {
        // a page ("page" from 1, "rows") of the day's alarms, by "carCode", "beenDo", "alarmStrategyName": {"data":{"rows":[...],"total":n}}
        s.route("/cloud/gps/api/np/v101/alarmInfo/pageList.smvc", p -> {
            Map<String, String> q = unpack(p, "param");
            LocalDateTime start = LocalDateTime.parse(Routes.require(q, "startTime"), TIME);
            LocalDateTime end = LocalDateTime.parse(Routes.require(q, "endTime"), TIME);
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.array("carAlarms")) {
                JsonObject alarm = e.getAsJsonObject();
                LocalDateTime begin = start.toLocalDate().atTime(LocalTime.parse(alarm.get("time").getAsString()));
                if (!begin.isBefore(start) && !begin.isAfter(end)
                        && (!q.containsKey("carCode") || alarm.get("carNo").getAsString().contains(q.get("carCode")))
                        && (!q.containsKey("beenDo") || alarm.get("beenDo").getAsString().equals(q.get("beenDo")))
                        && (!q.containsKey("alarmStrategyName") || alarm.get("alarmType").getAsString().equals(q.get("alarmStrategyName")))) {
                    JsonObject row = alarm.deepCopy();
                    row.addProperty("alarmBeginTime", begin.format(TIME));
                    row.addProperty("alarmEndTime", start.toLocalDate().atTime(LocalTime.parse(alarm.get("endTime").getAsString())).format(TIME));
                    rows.add(row);
                }
            }
            Map<String, String> paging = new HashMap<>();
            paging.put("page", String.valueOf(Integer.parseInt(q.getOrDefault("page", "1")) - 1));
            paging.put("rows", q.getOrDefault("rows", "20"));
            JsonObject reply = new JsonObject();
            reply.add("data", Routes.page(rows, paging));
            return reply;
        });
        // handles an alarm ("id"), once
        s.route("/cloud/gps/api/np/v101/alarmInfo/process.smvc", p -> {
            JsonObject alarm = Routes.find(s, "carAlarms", "id", Routes.require(p, "id"));
            if (alarm == null || alarm.get("beenDo").getAsBoolean()) {
                throw new StubServer.Failure(1, alarm == null ? "报警不存在" : "报警已处理");
            }
            alarm.addProperty("beenDo", true);
            return alarm.get("id").getAsString();
        });
        // every car's oil now: {"data":[...]}
        s.route("/cloud/oil/api/np/v101/carrealtimeoil/list.smvc", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("carOils")) {
                JsonObject oil = e.getAsJsonObject().deepCopy();
                JsonObject car = Routes.find(s, "cars", "id", oil.get("carId").getAsString());
                oil.add("carCode", car.get("carCode"));
                oil.addProperty("equipmentTime", LocalDate.now() + " " + oil.get("equipmentTime").getAsString());
                oil.remove("oilLine");
                oil.remove("daily");
                list.add(oil);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", list);
            return reply;
        });
        // a car's oil through the range: [{"time":ms,"oil":litres}]
        s.route("/cloud/gps/api/np/v101/getOil/getOilLine.smvc", p -> {
            LocalDateTime start = LocalDateTime.parse(Routes.require(p, "startTime"), TIME);
            LocalDateTime end = LocalDateTime.parse(Routes.require(p, "endTime"), TIME);
            JsonArray line = new JsonArray();
            JsonObject oil = Routes.find(s, "carOils", "carId", Routes.require(p, "carId"));
            for (JsonElement e : oil == null ? new JsonArray() : oil.getAsJsonArray("oilLine")) {
                LocalDateTime time = start.toLocalDate().atTime(LocalTime.parse(e.getAsJsonArray().get(0).getAsString()));
                if (!time.isBefore(start) && !time.isAfter(end)) {
                    JsonObject point = new JsonObject();
                    point.addProperty("time", time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    point.add("oil", e.getAsJsonArray().get(1));
                    line.add(point);
                }
            }
            return line;
        });
        // a car's days in the range with mileage and oil use: {"rows":[...]}
        s.route("/cloud/oil/api/np/v101/carhistoryoil/pageList.smvc", p -> {
            JsonObject oil = Routes.find(s, "carOils", "carId", Routes.require(p, "carId"));
            JsonArray rows = new JsonArray();
            LocalDate last = LocalDateTime.parse(Routes.require(p, "endTime"), TIME).toLocalDate();
            for (LocalDate day = LocalDateTime.parse(Routes.require(p, "startTime"), TIME).toLocalDate(); oil != null && !day.isAfter(last); day = day.plusDays(1)) {
                JsonObject row = oil.getAsJsonObject("daily").deepCopy();
                row.addProperty("day", day.toString());
                row.addProperty("averageOilUse", row.get("sumOilUse").getAsDouble() * 100 / row.get("sumMileage").getAsDouble());
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("rows", rows);
            return reply;
        });
    }

    /** The named parameter's JSON object (the cloud platform's "param"), as a map. */
    static Map<String, String> unpack(Map<String, String> p, String name) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(Routes.require(p, name)).getAsJsonObject().entrySet()) {
            values.put(entry.getKey(), entry.getValue().getAsString());
        }
        return values;
    }
}
