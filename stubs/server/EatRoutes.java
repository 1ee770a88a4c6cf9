/*
 * Stub server: kitchen waste. Restaurants carry today's collected bins and weight (the same each
 * day); lines join a car, its restaurants and its road; the daily area figures scale to a month
 * (days so far) or a year (months so far) for the statistics.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class EatRoutes {

    static void register(StubServer s) {
        // throughput at the plants for a day, month or year ("date" yyyy-MM-dd, yyyy-MM or yyyy), by
        // area or by plant ("type" factory): household waste and kitchen waste
        for (String path : Arrays.asList("/vortexrest/api/czhw/getProcessCountByDate", "/rest/api/getProcessCountByDate")) {
            s.route(path, p -> throughput(s, "householdDaily", p));
        }
        for (String path : Arrays.asList("/vortexrest/api/czhw/getCcProcessCountByDate", "/rest/api/getCcProcessCountByDate")) {
            s.route(path, p -> throughput(s, "processDaily", p));
        }
        // collection for a day, month or year: totals, by area, and the restaurants collected in
        // that period (those with a collection record on one of its days) by area
        s.route("/rest/api/czhw/getCollectData", p -> {
            int days = days(Routes.require(p, "date"));
            Set<String> collectedIds = collected(s, p.get("date"));
            JsonArray collect = new JsonArray();
            JsonArray companies = new JsonArray();
            double collected = 0;
            double approached = 0;
            for (JsonElement e : s.array("kitchenDaily")) {
                JsonObject day = e.getAsJsonObject();
                String area = Routes.find(s, "areas", "id", day.get("areaId").getAsString()).get("name").getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("area", area);
                row.addProperty("collectCount", round(day.get("collectCount").getAsDouble() * days));
                row.addProperty("approachCount", round(day.get("approachCount").getAsDouble() * days));
                row.addProperty("carTimes", day.get("carTimes").getAsInt() * days);
                collect.add(row);
                collected += row.get("collectCount").getAsDouble();
                approached += row.get("approachCount").getAsDouble();
                int plan = 0;
                int actual = 0;
                for (JsonElement r : s.array("restaurants")) {
                    if (r.getAsJsonObject().get("areaId").equals(day.get("areaId"))) {
                        plan++;
                        actual += collectedIds.contains(r.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                    }
                }
                JsonObject company = new JsonObject();
                company.addProperty("area", area);
                company.addProperty("planCollectCompany", plan);
                company.addProperty("actualCollectCompany", actual);
                companies.add(company);
            }
            int bins = 0;
            int actual = 0;
            for (JsonElement r : s.array("restaurants")) {
                bins += r.getAsJsonObject().get("collectTrashSumNum").getAsInt();
                actual += collectedIds.contains(r.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
            }
            JsonObject total = new JsonObject();
            total.addProperty("bucketCount", String.valueOf(bins));
            total.addProperty("collectCount", String.valueOf(round(collected)));
            total.addProperty("approachCount", String.valueOf(round(approached)));
            total.addProperty("collectCompanyCount", String.valueOf(actual));
            total.addProperty("carCount", String.valueOf(s.array("kitchenLines").size()));
            total.addProperty("planCompanyCount", String.valueOf(s.array("restaurants").size()));
            total.addProperty("actualCompanyCount", String.valueOf(actual));
            JsonObject reply = new JsonObject();
            reply.add("totalData", total);
            reply.add("collectListData", collect);
            reply.add("companyListData", companies);
            return reply;
        });
        // restaurants within 5 km of "latitude","longitude", by collected or not, and the line cars
        s.route("/rest/api/czhw/getRestaurants", p -> {
            double lat = Double.parseDouble(Routes.require(p, "latitude"));
            double lng = Double.parseDouble(Routes.require(p, "longitude"));
            JsonArray collected = new JsonArray();
            JsonArray uncollected = new JsonArray();
            for (JsonElement e : s.array("restaurants")) {
                JsonObject r = e.getAsJsonObject();
                if (metres(lat, lng, r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble()) <= 5000) {
                    (r.get("collectTrashSumNum").getAsInt() > 0 ? collected : uncollected).add(r);
                }
            }
            JsonArray cars = new JsonArray();
            for (JsonElement line : s.array("kitchenLines")) {
                cars.add(car(s, line.getAsJsonObject().get("carId").getAsString()));
            }
            JsonObject reply = new JsonObject();
            reply.add("collectRestData", collected);
            reply.add("unCollectRestData", uncollected);
            reply.add("carList", cars);
            return reply;
        });
        // the line of a restaurant ("companyId") or a car ("carId"): its restaurants in order, car and road
        s.route("/rest/api/czhw/getRoadInfo", p -> {
            JsonObject line = null;
            for (JsonElement e : s.array("kitchenLines")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("carId").getAsString().equals(p.get("carId"))
                        || (p.containsKey("companyId") && l.getAsJsonArray("restaurantIds").toString().contains("\"" + p.get("companyId") + "\""))) {
                    line = l;
                }
            }
            if (line == null) {
                return null;
            }
            JsonArray companies = new JsonArray();
            for (JsonElement id : line.getAsJsonArray("restaurantIds")) {
                companies.add(Routes.find(s, "restaurants", "id", id.getAsString()));
            }
            JsonObject road = new JsonObject();
            road.add("params", line.get("road"));
            JsonObject reply = new JsonObject();
            reply.add("companyData", companies);
            reply.add("car", car(s, line.get("carId").getAsString()));
            reply.add("roadData", road);
            return reply;
        });
        // a restaurant by its name (the signed-in restaurant) with the car of its line
        s.route("/rest/api/czhw/getCompanyByName", p -> {
            JsonObject company = Routes.find(s, "restaurants", "name", Routes.require(p, "name"));
            JsonObject reply = new JsonObject();
            reply.add("company", company);
            for (JsonElement e : s.array("kitchenLines")) {
                if (company != null && e.getAsJsonObject().getAsJsonArray("restaurantIds").contains(company.get("id"))) {
                    reply.add("car", car(s, e.getAsJsonObject().get("carId").getAsString()));
                }
            }
            return reply;
        });
        // distance from the car ("latitude","longitude") to the point ("lat","lng") and the arrival time at 30 km/h
        for (String path : Arrays.asList("/rest/api/czhw/getTimeByLatLng", "/vortexrest/api/czhw/getTimeByLatLng")) {
            s.route(path, p -> {
                double metres = metres(Double.parseDouble(Routes.require(p, "latitude")), Double.parseDouble(Routes.require(p, "longitude")),
                        Double.parseDouble(Routes.require(p, "lat")), Double.parseDouble(Routes.require(p, "lng")));
                JsonObject reply = new JsonObject();
                reply.addProperty("distance", Math.round(metres));
                reply.addProperty("time", System.currentTimeMillis() + Math.round(metres / 30000 * 3600_000));
                return reply;
            });
        }
        // restaurants whose name contains "name", a page ("page" from 1, "rows"): {"rows":[...],"total":n}
        s.route("/vortexrest/api/czhw/getRestaurantsByName", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.array("restaurants")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(p.getOrDefault("name", ""))) {
                    rows.add(e);
                }
            }
            Map<String, String> paging = new HashMap<>(p);
            paging.put("page", String.valueOf(Integer.parseInt(p.getOrDefault("page", "1")) - 1));
            return Routes.page(rows, paging);
        });
        // the restaurants not collected on "date" (yyyy-MM-dd): those without a collection record
        // of that day (records are dated in days before today), with their area and street
        s.route("/vortexrest/api/czhw/getUnCollectCompany", p -> {
            Set<String> collected = collected(s, Routes.require(p, "date"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("restaurants")) {
                JsonObject r = e.getAsJsonObject();
                if (!collected.contains(r.get("id").getAsString())) {
                    JsonObject street = Routes.find(s, "streets", "id", r.get("streetId").getAsString());
                    JsonObject area = new JsonObject();
                    area.add("areaId", r.get("areaId"));
                    area.add("areaName", Routes.find(s, "areas", "id", r.get("areaId").getAsString()).get("name"));
                    JsonObject streetInfo = new JsonObject();
                    streetInfo.add("streetId", street.get("id"));
                    streetInfo.add("streetName", street.get("name"));
                    JsonObject company = new JsonObject();
                    company.add("restaurantName", r.get("name"));
                    company.add("areaInfo", area);
                    company.add("streetInfo", streetInfo);
                    list.add(company);
                }
            }
            return list;
        });
        s.route("/rest/api/czhw/findCarByFilter", p -> s.answer("/vortexrest/api/czhw/findCarByFilter", p));
    }

    static JsonObject throughput(StubServer s, String array, Map<String, String> p) {
        int days = days(Routes.require(p, "date"));
        String by = "factory".equals(p.get("type")) ? "plant" : "area";
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Set<String> plants = new HashSet<>();
        int cars = 0;
        double weight = 0;
        for (JsonElement e : s.array(array)) {
            JsonObject day = e.getAsJsonObject();
            JsonObject row = rows.computeIfAbsent(day.get(by).getAsString(), name -> {
                JsonObject r = new JsonObject();
                r.addProperty("name", name);
                r.addProperty("carCount", 0);
                r.addProperty("netWeight", 0.0);
                return r;
            });
            row.addProperty("carCount", row.get("carCount").getAsInt() + day.get("carCount").getAsInt() * days);
            row.addProperty("netWeight", round(row.get("netWeight").getAsDouble() + day.get("netWeight").getAsDouble() * days));
            cars += day.get("carCount").getAsInt() * days;
            weight += day.get("netWeight").getAsDouble() * days;
            plants.add(day.get("plant").getAsString());
        }
        JsonArray list = new JsonArray();
        JsonArray pie = new JsonArray();
        for (JsonObject row : rows.values()) {
            list.add(row);
            JsonObject slice = new JsonObject();
            slice.add("name", row.get("name"));
            slice.add("value", row.get("netWeight"));
            pie.add(slice);
        }
        JsonObject total = new JsonObject();
        total.addProperty("dispositionCount", String.valueOf(plants.size()));
        total.addProperty("carCount", String.valueOf(cars));
        total.addProperty("netWgight", round(weight));
        JsonObject charts = new JsonObject();
        charts.addProperty("title", "area".equals(by) ? "区域分布" : "处置厂分布");
        charts.add("data", pie);
        JsonObject reply = new JsonObject();
        reply.add("totalData", total);
        reply.add("chartsData", charts);
        reply.add("listData", list);
        return reply;
    }

    /** Restaurants with a collection record (dated in days before today) in the period "date" names: yyyy-MM-dd, yyyy-MM or yyyy. */
    static Set<String> collected(StubServer s, String date) {
        Set<String> collected = new HashSet<>();
        for (JsonElement e : s.array("kitchenCollections")) {
            if (LocalDate.now().minusDays(e.getAsJsonObject().get("daysAgo").getAsLong()).toString().startsWith(date)) {
                collected.add(e.getAsJsonObject().get("restaurantId").getAsString());
            }
        }
        return collected;
    }

    /** A line car: its position, status and today's start at 06:00. */
    static JsonObject car(StubServer s, String carId) {
        JsonObject car = Routes.find(s, "cars", "id", carId);
        JsonObject point = new JsonObject();
        point.add("carId", car.get("id"));
        point.add("carCode", car.get("carCode"));
        point.add("carStatus", car.get("carStatus"));
        point.add("latitude", car.get("lat"));
        point.add("longitude", car.get("lng"));
        point.addProperty("startTime", LocalDate.now().atTime(LocalTime.of(6, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        return point;
    }

    /** Days covered by a day, a month (so far, when current) or a year (so far, when current). */
    static int days(String date) {
        LocalDate today = LocalDate.now();
        if (date.length() == 10) {
            return 1;
        }
        if (date.length() == 7) {
            LocalDate first = LocalDate.parse(date + "-01");
            return first.getYear() == today.getYear() && first.getMonth() == today.getMonth() ? today.getDayOfMonth() : first.lengthOfMonth();
        }
        int year = Integer.parseInt(date);
        return year == today.getYear() ? today.getDayOfYear() : LocalDate.of(year, 12, 31).getDayOfYear();
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
