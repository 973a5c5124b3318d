/*
 * Stand-in for the One Call weather service (https://api.openweathermap.org/data/2.5/onecall),
 * which cannot be had here. It answers GET /data/2.5/onecall on 127.0.0.1, on a free port, with
 * the reply's JSON computed from the request: the place (lat, lon), the units (metric, imperial or
 * the standard kelvin) and the time of the request. Temperatures follow latitude, season and the
 * local solar hour; sunrise and sunset follow the sun's declination; clouds, humidity and wind vary
 * with place and hour; the timezone is that of the nearest of a few large cities. Without lat, lon
 * or appid it answers 400 or 401 as the service does. Point the weather_base_url setting at url().
 */
package example.weather;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class OneCallServer implements AutoCloseable {
    private static final String PATH = "/data/2.5/onecall";
    /** Zone, latitude, longitude of the cities whose timezone the nearest place gets. */
    private static final Object[][] ZONES = {
            {"Europe/London", 51.5, -0.1}, {"Europe/Paris", 48.9, 2.4}, {"Europe/Berlin", 52.5, 13.4},
            {"Europe/Moscow", 55.8, 37.6}, {"Africa/Cairo", 30.0, 31.2}, {"Asia/Kolkata", 22.6, 88.4},
            {"Asia/Shanghai", 31.2, 121.5}, {"Asia/Tokyo", 35.7, 139.7}, {"Australia/Sydney", -33.9, 151.2},
            {"America/Sao_Paulo", -23.5, -46.6}, {"America/New_York", 40.7, -74.0},
            {"America/Chicago", 41.9, -87.6}, {"America/Los_Angeles", 34.1, -118.2}};

    private final HttpServer server;
    private final List<String> queries = new ArrayList<>();

    public OneCallServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The query strings of the requests answered so far, oldest first. */
    public synchronized List<String> queries() {
        return new ArrayList<>(queries);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            queries.add(query);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int code = 200;
        String body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            code = 405;
            body = "{\"cod\":405,\"message\":\"method not allowed\"}";
        } else if (params.get("appid") == null || params.get("appid").isEmpty()) {
            code = 401;
            body = "{\"cod\":401,\"message\":\"Invalid API key.\"}";
        } else {
            try {
                // Any parsable numbers pass, even a latitude beyond ±90 or NaN, where the real
                // service answers 400 for coordinates out of range.
                double lat = Double.parseDouble(params.get("lat"));
                double lon = Double.parseDouble(params.get("lon"));
                body = new Gson().toJson(oneCall(lat, lon, params.getOrDefault("units", "standard"),
                        params.getOrDefault("exclude", ""), System.currentTimeMillis() / 1000));
            } catch (NullPointerException | NumberFormatException e) {
                code = 400;
                body = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static Map<String, Object> oneCall(double lat, double lon, String units, String exclude, long now) {
        // A place far from every listed city still takes the nearest one's zone and offset, e.g.
        // Honolulu gets Los Angeles's, where the real service uses the place's own zone.
        String zone = (String) ZONES[0][0];
        double best = Double.MAX_VALUE;
        for (Object[] z : ZONES) {
            double d = distance(lat, lon, (Double) z[1], (Double) z[2]);
            if (d < best) {
                best = d;
                zone = (String) z[0];
            }
        }
        // The reply never holds minutely or alerts, which the real service adds where it has them;
        // its figures are computed, so the same place and time always give the same reply.
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("lat", lat);
        reply.put("lon", lon);
        reply.put("timezone", zone);
        reply.put("timezone_offset", TimeZone.getTimeZone(zone).getOffset(now * 1000) / 1000);
        long hour = now - now % 3600;
        if (!exclude.contains("current")) {
            Map<String, Object> current = conditions(lat, lon, units, now);
            current.put("sunrise", sun(lat, lon, now, -1));
            current.put("sunset", sun(lat, lon, now, 1));
            reply.put("current", current);
        }
        if (!exclude.contains("hourly")) {
            List<Object> hourly = new ArrayList<>();
            for (int i = 0; i < 48; i++) {
                hourly.add(conditions(lat, lon, units, hour + i * 3600L));
            }
            reply.put("hourly", hourly);
        }
        if (!exclude.contains("daily")) {
            List<Object> daily = new ArrayList<>();
            long noon = now - Math.floorMod(now + Math.round(lon / 15 * 3600), 86400) + 43200;
            for (int i = 0; i < 8; i++) {
                long day = noon + i * 86400L;
                double min = Double.MAX_VALUE;
                double max = -Double.MAX_VALUE;
                for (int h = -12; h < 12; h++) {
                    double t = celsius(lat, lon, day + h * 3600L);
                    min = Math.min(min, t);
                    max = Math.max(max, t);
                }
                Map<String, Object> entry = conditions(lat, lon, units, day);
                Map<String, Object> temp = new LinkedHashMap<>();
                // The daily temp here has only day, min and max, and feels_like stays one number;
                // the real daily entry also gives morn, eve and night, and feels_like per part of
                // day.
                temp.put("day", entry.get("temp"));
                temp.put("min", temperature(min, units));
                temp.put("max", temperature(max, units));
                entry.put("temp", temp);
                entry.put("sunrise", sun(lat, lon, day, -1));
                entry.put("sunset", sun(lat, lon, day, 1));
                daily.add(entry);
            }
            reply.put("daily", daily);
        }
        return reply;
    }

    /** The weather at the place at that time (Unix seconds), in the units asked for. */
    private static Map<String, Object> conditions(double lat, double lon, String units, long time) {
        double c = celsius(lat, lon, time);
        double phase = Math.toRadians(lat * 7 + lon * 3) + time / 3600.0 / 9;
        int humidity = (int) Math.round(62 + 30 * Math.sin(phase));
        int clouds = (int) Math.round(50 + 50 * Math.sin(phase * 1.7 + 1));
        double windMs = 3 + 3 * (1 + Math.cos(phase * 0.8));
        boolean night = time < sun(lat, lon, time, -1) || time > sun(lat, lon, time, 1);
        String description;
        String icon;
        if (humidity >= 88) {
            description = c < 0 ? "light snow" : "light rain";
            icon = c < 0 ? "13" : "10";
        } else if (clouds < 20) {
            description = "clear sky";
            icon = "01";
        } else if (clouds < 50) {
            description = "few clouds";
            icon = "02";
        } else if (clouds < 85) {
            description = "scattered clouds";
            icon = "03";
        } else {
            description = "overcast clouds";
            icon = "04";
        }
        Map<String, Object> weather = new LinkedHashMap<>();
        // No id or main is given, which the real service puts in each weather entry, and the
        // description is always English, as lang is ignored.
        weather.put("description", description);
        weather.put("icon", icon + (night ? "n" : "d"));
        List<Object> weatherList = new ArrayList<>();
        weatherList.add(weather);
        // Hourly and daily entries carry no pop, the chance of precipitation that the real service
        // gives.
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("dt", time);
        entry.put("temp", temperature(c, units));
        entry.put("feels_like", temperature(c - windMs * 0.4 + (humidity - 50) * 0.03, units));
        entry.put("pressure", 1013 + (int) Math.round(10 * Math.cos(phase * 0.5)));
        entry.put("humidity", humidity);
        entry.put("uvi", night ? 0.0 : round(Math.max(0, 10 * Math.cos(Math.toRadians(lat)) * (100 - clouds) / 100.0)));
        entry.put("clouds", clouds);
        entry.put("visibility", humidity >= 88 ? 4000 : 10000);
        entry.put("wind_speed", round("imperial".equals(units) ? windMs * 2.237 : windMs));
        entry.put("wind_deg", (int) Math.floorMod(Math.round(Math.toDegrees(phase)), 360));
        entry.put("weather", weatherList);
        if ("10".equals(icon)) {
            Map<String, Object> rain = new LinkedHashMap<>();
            rain.put("1h", round((humidity - 85) * 0.2));
            entry.put("rain", rain);
        }
        return entry;
    }

    /** Degrees Celsius: warmer towards the equator and in the local summer, warmest at 15:00 solar time. */
    private static double celsius(double lat, double lon, long time) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(time * 1000);
        double season = Math.cos(2 * Math.PI * (utc.get(Calendar.DAY_OF_YEAR) - 196) / 365.0) * Math.signum(lat);
        double solarHour = ((time % 86400) / 3600.0 + lon / 15 + 48) % 24;
        return 28 - 0.45 * Math.abs(lat) + 0.22 * Math.abs(lat) * season + 5 * Math.sin(2 * Math.PI * (solarHour - 9) / 24);
    }

    private static double temperature(double celsius, String units) {
        switch (units) {
            case "metric":
                return round(celsius);
            case "imperial":
                return round(celsius * 9 / 5 + 32);
            default:
                return round(celsius + 273.15);
        }
    }

    /** Sunrise (side -1) or sunset (side 1) of the day holding the time, in Unix seconds. */
    private static long sun(double lat, double lon, long time, int side) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(time * 1000);
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + utc.get(Calendar.DAY_OF_YEAR)) / 365.0);
        double cosH = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15 * 3600;
        long noon = time - Math.floorMod(time + Math.round(lon / 15 * 3600), 86400) + 43200;
        return noon + side * Math.round(halfDay);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        return Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2)
                + Math.cos(p1) * Math.cos(p2) * Math.cos(Math.toRadians(lon2 - lon1))));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
