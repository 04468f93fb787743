/*
 * Stand-in for the weather feed named in unnamed.WeatherApi, which no machine here reaches: a small
 * HTTP server on 127.0.0.1:80 that answers the feed's three paths, computing every answer from the
 * request (cities from cities.csv beside this file, time zones and weather from the point and the
 * date). Run it from the project's root with `java stubs/feed/FeedServer.java [cities.csv]`.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class FeedServer {
    static final Map<Integer, String> DESCRIPTIONS = Map.of(113, "Sunny", 116, "Partly cloudy", 119, "Cloudy",
            122, "Overcast", 296, "Light rain", 308, "Heavy rain", 326, "Light snow", 338, "Heavy snow");

    record City(String name, String region, String country, double lat, double lon, long population) { }

    static List<City> cities;

    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/feed/cities.csv"));
        cities = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",");
            cities.add(new City(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]), Long.parseLong(f[5])));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("feed.port", 80)), 0);
        server.createContext("/feed/search.ashx", e -> answer(e, "query", FeedServer::search));
        server.createContext("/feed/tz.ashx", e -> answer(e, "q", q -> timeZone(point(q))));
        server.createContext("/feed/premium-weather-v2.ashx", e -> answer(e, "q", q -> weather(point(q))));
        server.start();
        System.out.println("feed stand-in listening on " + server.getAddress());
    }

    /**
     * Only the parameter named by key is read and every other query parameter is ignored, so this
     * server's answer never depends on a key, a format or a day count.
     */
    static void answer(HttpExchange exchange, String key, Function<String, String> body) throws IOException {
        String value = "";
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(key) && kv.length == 2) {
                value = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        byte[] bytes;
        int status = 200;
        try {
            bytes = body.apply(value).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            bytes = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static double[] point(String q) {
        String[] p = q.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    static String value(String text) {
        return "[{\"value\":\"" + text + "\"}]";
    }

    /** Cities whose name contains the text, or the five nearest to a "lat,lon" point. */
    static String search(String q) {
        List<City> found = new ArrayList<>();
        if (q.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*")) {
            double[] p = point(q);
            found.addAll(cities);
            found.sort(Comparator.comparingDouble(c -> Math.hypot(c.lat - p[0], (c.lon - p[1]) * Math.cos(Math.toRadians(p[0])))));
            found = found.subList(0, Math.min(5, found.size()));
        } else if (q.trim().length() >= 3) {
            for (City c : cities) {
                if (c.name.toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT))) {
                    found.add(c);
                }
            }
        }
        StringBuilder sb = new StringBuilder("{\"search_api\":{\"result\":[");
        for (int i = 0; i < found.size(); i++) {
            City c = found.get(i);
            sb.append(i == 0 ? "" : ",").append("{\"areaName\":").append(value(c.name))
                    .append(",\"country\":").append(value(c.country)).append(",\"region\":").append(value(c.region))
                    .append(",\"latitude\":\"").append(c.lat).append("\",\"longitude\":\"").append(c.lon)
                    .append("\",\"population\":\"").append(c.population).append("\",\"weatherUrl\":")
                    .append(value("http://127.0.0.1/weather/" + c.name.replace(' ', '-'))).append('}');
        }
        return sb.append("]}}").toString();
    }

    /** Whole hours east of Greenwich, from the longitude. */
    static int offsetHours(double lon) {
        // Offsets are whole hours taken from longitude alone, so half-hour zones such as +5:30,
        // which real time-zone data contains and DateUtils parses, never come from this server.
        return (int) Math.round(lon / 15);
    }

    static LocalDateTime localNow(double lon) {
        return LocalDateTime.now(ZoneOffset.UTC).plusHours(offsetHours(lon));
    }

    static String timeZone(double[] p) {
        return "{\"data\":{\"time_zone\":[{\"localtime\":\"" + localNow(p[1]).toString().substring(0, 16).replace('T', ' ')
                + "\",\"utcOffset\":\"" + offsetHours(p[1]) + ".0\"}]}}";
    }

    /** Season: -1 in the local midwinter, +1 in midsummer. */
    static double season(double lat, LocalDate date) {
        double s = -Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.0);
        return lat >= 0 ? s : -s;
    }

    static double temperature(double lat, double lon, LocalDate date, double hour) {
        double mean = 30 - 0.4 * Math.abs(lat);
        double seasonal = 0.16 * Math.abs(lat) * season(lat, date);
        double daily = 5 * Math.sin(2 * Math.PI * (hour - 9) / 24);
        double spell = 3 * Math.sin(date.toEpochDay() * 1.3 + lon);
        return mean + seasonal + daily + spell;
    }

    static int cloud(double lat, double lon, LocalDate date, double hour) {
        return (int) Math.round(50 + 49 * Math.sin(date.toEpochDay() * 0.9 + lat * 0.1 + lon * 0.03 + hour / 6));
    }

    static int code(int cloud, double temp) {
        if (cloud < 20) return 113;
        if (cloud < 45) return 116;
        if (cloud < 65) return 119;
        if (cloud < 80) return 122;
        if (cloud < 92) return temp < 0 ? 326 : 296;
        return temp < 0 ? 338 : 308;
    }

    /** The fields an hourly entry and the current condition share, for one point and time. */
    static String hourFields(double lat, double lon, LocalDate date, double hour, String tempKey) {
        double t = temperature(lat, lon, date, hour);
        int cloud = cloud(lat, lon, date, hour);
        int code = code(cloud, t);
        int wind = (int) Math.round(5 + 25 * Math.abs(Math.sin(date.toEpochDay() * 1.1 + hour / 8 + lat)));
        double precip = cloud > 80 ? Math.round((cloud - 80) * 2.5) / 10.0 : 0;
        return "\"" + tempKey + "C\":\"" + Math.round(t) + "\",\"" + tempKey + "F\":\"" + Math.round(t * 1.8 + 32)
                + "\",\"weatherCode\":\"" + code + "\",\"weatherDesc\":" + value(DESCRIPTIONS.get(code))
                + ",\"windspeedKmph\":\"" + wind + "\",\"windspeedMiles\":\"" + Math.round(wind * 0.6214)
                + "\",\"humidity\":\"" + (40 + cloud / 2) + "\",\"pressure\":\""
                + Math.round(1013 + 12 * Math.sin(date.toEpochDay() * 0.7 + lon * 0.05 + hour / 24))
                + "\",\"visibility\":\"" + (10 - cloud / 20) + "\",\"cloudcover\":\"" + cloud
                + "\",\"precipMM\":\"" + precip + "\"";
    }

    static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60);
        int h = minutes / 60 % 24;
        return String.format(Locale.US, "%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, minutes % 60, h < 12 ? "AM" : "PM");
    }

    static String weather(double[] p) {
        double lat = p[0], lon = p[1];
        LocalDateTime now = localNow(lon);
        StringBuilder sb = new StringBuilder("{\"data\":{\"current_condition\":[{\"observation_time\":\"")
                .append(clock(now.getHour() + now.getMinute() / 60.0)).append("\",")
                .append(hourFields(lat, lon, now.toLocalDate(), now.getHour(), "temp_")).append("}],\"weather\":[");
        // Always fifteen days, whatever the request asks for.
        for (int d = 0; d < 15; d++) {
            LocalDate date = now.toLocalDate().plusDays(d);
            // Day length from the sun's declination at this latitude.
            double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (date.getDayOfYear() - 81) / 365.0);
            double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(decl);
            double dayLength = 24 / Math.PI * Math.acos(Math.max(-1, Math.min(1, cos)));
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            StringBuilder hourly = new StringBuilder();
            for (int h = 0; h < 24; h += 3) {
                double t = temperature(lat, lon, date, h);
                min = Math.min(min, t);
                max = Math.max(max, t);
                hourly.append(h == 0 ? "" : ",").append("{\"time\":\"").append(h * 100).append("\",")
                        .append(hourFields(lat, lon, date, h, "temp")).append('}');
            }
            sb.append(d == 0 ? "" : ",").append("{\"date\":\"").append(date).append("\",\"astronomy\":[{\"sunrise\":\"")
                    .append(clock(Math.max(0, 12 - dayLength / 2))).append("\",\"sunset\":\"")
                    .append(clock(Math.min(23.99, 12 + dayLength / 2))).append("\"}],\"maxtempC\":\"")
                    .append(Math.round(max)).append("\",\"mintempC\":\"").append(Math.round(min))
                    .append("\",\"hourly\":[").append(hourly).append("]}");
        }
        sb.append("],\"ClimateAverages\":[{\"month\":[");
        for (int m = 1; m <= 12; m++) {
            LocalDate mid = LocalDate.of(now.getYear(), m, 15);
            double avgMin = temperature(lat, lon, mid, 3) - 3, avgMax = temperature(lat, lon, mid, 15) + 3;
            double wet = Math.max(0, 0.5 + 0.5 * Math.sin(m * 0.8 + lat * 0.1));
            double daily = Math.round(wet * 60) / 10.0;
            int snow = (int) Math.max(0, Math.min(28, Math.round(-avgMin * 2)));
            sb.append(m == 1 ? "" : ",").append("{\"index\":\"").append(m).append("\",\"name\":\"")
                    .append(mid.getMonth().getDisplayName(TextStyle.FULL, Locale.US))
                    .append("\",\"avgMinTemp\":\"").append(round1(avgMin)).append("\",\"avgMinTemp_F\":\"").append(round1(avgMin * 1.8 + 32))
                    .append("\",\"avgMaxTemp\":\"").append(round1(avgMax)).append("\",\"avgMaxTemp_F\":\"").append(round1(avgMax * 1.8 + 32))
                    .append("\",\"absMinTemp\":\"").append(round1(avgMin - 8)).append("\",\"absMinTemp_F\":\"").append(round1((avgMin - 8) * 1.8 + 32))
                    .append("\",\"absMaxTemp\":\"").append(round1(avgMax + 8)).append("\",\"absMaxTemp_F\":\"").append(round1((avgMax + 8) * 1.8 + 32))
                    .append("\",\"avgDailyRainfall\":\"").append(daily).append("\",\"avgMonthlyRainfall\":\"").append(round1(daily * 30))
                    .append("\",\"avgDryDays\":\"").append(Math.round(30 - wet * 20)).append("\",\"avgSnowDays\":\"").append(snow).append("\"}");
        }
        return sb.append("]}]}}").toString();
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
