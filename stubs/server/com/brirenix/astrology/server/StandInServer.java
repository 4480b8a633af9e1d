/*
 * Stands in for the app's server (http://127.0.0.1:8123): answers the app's API from the data in
 * stubs/data and serves stubs/files under /files/. Paths are relative to the project root.
 */
package com.brirenix.astrology.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final File DATA = new File("stubs/data");
    private static final File FILES = new File("stubs/files");
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String[] ROLES = {"sun", "moon", "arc"};
    private static final String[] ROLE_NAMES = {"太阳", "月亮", "上升"};
    private static final String[] PERIODS = {"today", "tomorrow", "week", "month", "year"};
    // Sign n (1 aquarius ... 12 capricorn, as in the app) begins in month n on this day.
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final long J2000 = 946728000000L;

    private static HttpServer server;
    private static ExecutorService executor;
    // News ages count back from here, so publish times stay fixed while the server runs.
    private static long epoch;
    private static JSONObject app, fortune, readings, news;
    private static JSONArray signs;
    private static Map<String, double[]> provinces;
    private static List<JSONObject> articles;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:8123");
        Thread.currentThread().join();
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        app = read("app.json");
        fortune = read("fortune.json");
        readings = read("readings.json");
        news = read("news.json");
        signs = JSON.parseArray(text("signs.json"));
        provinces = new LinkedHashMap<>();
        for (String line : text("provinces.txt").split("\n")) {
            String[] p = line.trim().split("\\s+");
            if (p.length == 3) {
                provinces.put(p[0], new double[]{Double.parseDouble(p[1]), Double.parseDouble(p[2])});
            }
        }
        articles = new ArrayList<>();
        JSONObject tags = news.getJSONObject("tags");
        for (String tag : tags.keySet()) {
            for (Object o : tags.getJSONArray(tag)) {
                JSONArray a = (JSONArray) o;
                JSONObject article = new JSONObject();
                article.put("aid", 101 + articles.size());
                article.put("tag", tag);
                article.put("title", a.getString(0));
                article.put("age", a.getLongValue(1));
                article.put("commentCount", a.getIntValue(2));
                articles.add(article);
            }
        }
        epoch = System.currentTimeMillis();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8123), 0);
        server.createContext("/", StandInServer::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private static String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static JSONObject read(String name) throws IOException {
        return JSON.parseObject(text(name), Feature.OrderedField);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:8123");
            JSONObject out;
            switch (path) {
                case "/api/common/configs": out = configs(base); break;
                case "/api/common/aver": out = aver(q, base); break;
                case "/api/fortune/info": out = fortune(q); break;
                case "/api/xingpan/template": out = templates("board"); break;
                case "/api/xingpan/bd_template": out = templates("book"); break;
                case "/api/xingpan/article": out = reading(q, base); break;
                case "/api/xingpan/analyze": out = analyze(q); break;
                case "/api/article/index": out = newsIndex(q, base); break;
                case "/api/article/detail": out = newsDetail(q, base); break;
                case "/api/article/comments": out = comments(q, base); break;
                default:
                    send(ex, 404, JSON_TYPE, result(404).toJSONString().getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, JSON_TYPE, out.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, JSON_TYPE, result(500).toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException {
        File f = new File(FILES, name);
        if (name.contains("/") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] all = Files.readAllBytes(f.toPath());
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".js")
                ? "application/javascript; charset=utf-8" : name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, all);
            return;
        }
        String[] r = range.substring(6).split("-", -1);
        int from = (int) num(r[0], 0);
        int to = r.length > 1 && !r[1].isEmpty() ? (int) Math.min(num(r[1], all.length), all.length - 1) : all.length - 1;
        if (from >= all.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(all, from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int i = part.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(part.substring(0, i), "UTF-8"),
                            URLDecoder.decode(part.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static long num(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JSONObject result(int rescode) {
        JSONObject r = new JSONObject(true);
        r.put("rescode", rescode);
        return r;
    }

    /**
     * A number in [0, n) that depends only on the seed.
     */
    private static int pick(String seed, int n) {
        int h = seed.hashCode() * 0x9E3779B1;
        h ^= h >>> 15;
        h *= 0x85EBCA6B;
        h ^= h >>> 13;
        return (h & 0x7fffffff) % n;
    }

    /**
     * The index (0 for aquarius) of the sign whose key matches, in any case; -1 when none does.
     */
    private static int sign(String key) {
        for (int i = 0; i < signs.size(); i++) {
            if (signs.getJSONArray(i).getString(0).equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    private static String signName(int sign) {
        return signs.getJSONArray(sign).getString(1);
    }

    private static JSONObject configs(String base) {
        JSONArray tags = new JSONArray();
        tags.add(news.getString("all"));
        tags.addAll(news.getJSONObject("tags").keySet());
        JSONObject global = new JSONObject(true);
        global.put("tags", tags);
        global.put("xp_tpl", base + "/files/" + app.getString("script"));
        JSONObject r = result(0);
        r.put("ts", System.currentTimeMillis());
        r.put("globalConfigs", global);
        return r;
    }

    private static JSONObject aver(Map<String, String> q, String base) {
        JSONObject newest = null;
        for (Object o : app.getJSONArray("versions")) {
            JSONObject v = (JSONObject) o;
            if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                newest = v;
            }
        }
        JSONObject r = result(0);
        if (newest != null && newest.getIntValue("versionCode") > num(q.get("version"), 0)) {
            r.put("versionCode", newest.getIntValue("versionCode"));
            r.put("versionName", newest.getString("versionName"));
            r.put("description", newest.getString("description"));
            r.put("downloadUrl", base + "/files/" + newest.getString("file"));
        }
        return r;
    }

    private static JSONObject fortune(Map<String, String> q) {
        int sign = sign(q.get("astro"));
        if (sign < 0) {
            return result(1);
        }
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        String[] dates = {today.toString(), today.plusDays(1).toString(), monday + "~" + monday.plusDays(6),
                today.toString().substring(0, 7), today.toString().substring(0, 4)};
        JSONObject r = result(0);
        r.put("ts", System.currentTimeMillis());
        for (int i = 0; i < PERIODS.length; i++) {
            r.put(PERIODS[i], luck(sign, PERIODS[i], dates[i]));
        }
        return r;
    }

    private static JSONObject luck(int sign, String period, String date) {
        // Today and tomorrow share one seed per date, so tomorrow's fortune is the next day's today.
        String seed = signs.getJSONArray(sign).getString(0) + "|" + (date.length() == 10 ? "day" : period) + "|" + date;
        JSONObject l = new JSONObject(true);
        l.put("date", date);
        l.put("comment", fortune.getJSONArray("comments").getString(pick(seed + "comment", fortune.getJSONArray("comments").size())));
        for (String t : new String[]{"summary", "career", "love", "money"}) {
            l.put(t, String.valueOf(1 + pick(seed + t, 5)));
        }
        for (String t : new String[]{"health", "business"}) {
            l.put(t, (40 + pick(seed + t, 60)) + "%");
        }
        JSONArray colors = fortune.getJSONArray("colors");
        l.put("color", colors.getString(pick(seed + "color", colors.size())));
        l.put("number", String.valueOf(1 + pick(seed + "number", 9)));
        int match = pick(seed + "match", 12);
        l.put("match", signName(match));
        l.put("beware", signName((match + 1 + pick(seed + "beware", 11)) % 12));
        JSONArray remarks = new JSONArray();
        JSONObject texts = fortune.getJSONObject("remarks");
        for (String category : texts.keySet()) {
            JSONArray t = texts.getJSONArray(category);
            String value = l.getString(category);
            int n = Integer.parseInt(value.replace("%", ""));
            // Low, middle or high: the remark agrees with the rating or percentage shown.
            int level = value.endsWith("%") ? (n - 40) / 20 : Math.min(2, Math.max(0, n - 2));
            JSONObject remark = new JSONObject(true);
            remark.put("category", category);
            remark.put("display", t.getString(0));
            remark.put("remark", fortune.getJSONObject("periods").getString(period) + t.getString(1 + level));
            remarks.add(remark);
        }
        l.put("remarks", remarks);
        return l;
    }

    private static JSONObject templates(String kind) {
        JSONArray list = new JSONArray();
        for (Object o : readings.getJSONArray(kind)) {
            JSONArray t = (JSONArray) o;
            StringBuilder url = new StringBuilder("/api/xingpan/article?type=" + t.getString(0));
            for (String role : ROLES) {
                if ((t.getString(2) + t.getString(3)).contains("{" + role)) {
                    url.append('&').append(role).append("={").append(role).append('}');
                }
            }
            JSONObject e = new JSONObject(true);
            e.put("category", t.getString(0));
            e.put("display", t.getString(1));
            e.put("urlTemplate", url.toString());
            list.add(e);
        }
        JSONObject r = result(0);
        r.put("ts", System.currentTimeMillis());
        r.put("templates", list);
        return r;
    }

    /**
     * Fills {role}, {role.el}, {role.ruler} and {role.traits} with the given signs' data.
     */
    private static String fill(String text, Map<String, Integer> roles) {
        for (Map.Entry<String, Integer> e : roles.entrySet()) {
            JSONArray s = signs.getJSONArray(e.getValue());
            String r = e.getKey();
            text = text.replace("{" + r + "}", s.getString(1)).replace("{" + r + ".el}", s.getString(2))
                    .replace("{" + r + ".ruler}", s.getString(3)).replace("{" + r + ".traits}", s.getString(4));
        }
        return text;
    }

    /**
     * One paragraph per sign: its role, element, ruler and traits.
     */
    private static String infoLines(Map<String, Integer> roles) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < ROLES.length; i++) {
            if (roles.containsKey(ROLES[i])) {
                String line = readings.getString("info").replace("{role}", ROLE_NAMES[i]);
                html.append("<p>").append(fill(line, single("r", roles.get(ROLES[i])))).append("</p>");
            }
        }
        return html.toString();
    }

    private static Map<String, Integer> single(String role, int sign) {
        Map<String, Integer> m = new HashMap<>();
        m.put(role, sign);
        return m;
    }

    private static JSONObject reading(Map<String, String> q, String base) {
        JSONArray type = null;
        for (String kind : new String[]{"board", "book"}) {
            for (Object o : readings.getJSONArray(kind)) {
                if (((JSONArray) o).getString(0).equals(q.get("type"))) {
                    type = (JSONArray) o;
                }
            }
        }
        if (type == null) {
            return result(1);
        }
        Map<String, Integer> roles = new LinkedHashMap<>();
        for (String role : ROLES) {
            if ((type.getString(2) + type.getString(3)).contains("{" + role)) {
                int sign = sign(q.get(role));
                if (sign < 0) {
                    return result(2);
                }
                roles.put(role, sign);
            }
        }
        JSONObject article = new JSONObject(true);
        article.put("title", fill(type.getString(2), roles));
        article.put("content", "<p>" + fill(type.getString(3), roles) + "</p>" + infoLines(roles));
        article.put("publishTime", System.currentTimeMillis());
        article.put("poster", base + "/files/poster.png");
        JSONObject r = result(0);
        r.put("xarticle", article);
        return r;
    }

    /**
     * Sign index (0 for aquarius) of an ecliptic longitude in degrees.
     */
    private static int eclipticSign(double lon) {
        int k = (int) Math.floor(((lon % 360) + 360) % 360 / 30);
        return (k + 2) % 12;
    }

    private static JSONObject analyze(Map<String, String> q) {
        long time = num(q.get("time"), Long.MIN_VALUE);
        String province = q.get("province") == null ? "" : q.get("province").trim();
        double[] pos = null;
        for (Map.Entry<String, double[]> e : provinces.entrySet()) {
            if (province.length() >= 2 && (province.startsWith(e.getKey()) || e.getKey().startsWith(province))) {
                pos = e.getValue();
            }
        }
        if (time == Long.MIN_VALUE) {
            return result(1);
        }
        if (pos == null) {
            return result(2);
        }
        LocalDate date = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        int month = date.getMonthValue();
        int sun = date.getDayOfMonth() >= START_DAYS[month - 1] ? month - 1 : (month + 10) % 12;
        double d = (time - J2000) / 86400000.0;
        // Mean longitude plus the largest periodic term of the Moon's orbit.
        double moonLon = 218.316 + 13.176396 * d + 6.289 * Math.sin(Math.toRadians(134.963 + 13.064993 * d));
        double lst = Math.toRadians(280.46061837 + 360.98564736629 * d + pos[0]);
        double eps = Math.toRadians(23.4393);
        double lat = Math.toRadians(pos[1]);
        double asc = Math.toDegrees(Math.atan2(Math.cos(lst),
                -(Math.sin(lst) * Math.cos(eps) + Math.tan(lat) * Math.sin(eps))));
        Map<String, Integer> roles = new LinkedHashMap<>();
        roles.put("sun", sun);
        roles.put("moon", eclipticSign(moonLon));
        roles.put("arc", eclipticSign(asc));
        String city = q.get("city") == null ? "" : q.get("city");
        String gender = readings.getJSONObject("genders").getString(q.get("gender"));
        StringBuilder detail = new StringBuilder();
        for (Object p : readings.getJSONArray("detail")) {
            detail.append("<p>").append(fill((String) p, roles)
                    .replace("{place}", city.startsWith(province) ? city : province + city)
                    .replace("{gender}", gender != null ? gender : "你")).append("</p>");
        }
        JSONObject r = result(0);
        r.put("sun", signName(roles.get("sun")));
        r.put("moon", signName(roles.get("moon")));
        r.put("asc", signName(roles.get("arc")));
        r.put("detail", detail.toString());
        return r;
    }

    private static long publishTime(JSONObject article) {
        // Ages in news.json are in minutes.
        return epoch - article.getLongValue("age") * 60000L;
    }

    private static JSONObject article(Map<String, String> q) {
        long aid = num(q.get("aid"), -1);
        for (JSONObject a : articles) {
            if (a.getLongValue("aid") == aid) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject newsIndex(Map<String, String> q, String base) {
        String tag = q.get("tag");
        boolean all = news.getString("all").equals(tag);
        if (!all && !news.getJSONObject("tags").containsKey(tag)) {
            JSONObject r = result(1);
            r.put("articles", new JSONArray());
            return r;
        }
        long before = num(q.get("time"), Long.MAX_VALUE);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : articles) {
            if ((all || a.getString("tag").equals(tag)) && publishTime(a) < before) {
                JSONObject item = new JSONObject(true);
                int aid = a.getIntValue("aid");
                item.put("aid", aid);
                item.put("title", a.getString("title"));
                item.put("thumb", base + "/files/thumb" + (1 + aid % 3) + ".png");
                JSONArray sources = news.getJSONArray("sources");
                item.put("source", sources.getString(pick("source" + aid, sources.size())));
                item.put("commentCount", a.getIntValue("commentCount"));
                item.put("publishTime", publishTime(a));
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("publishTime"), a.getLongValue("publishTime")));
        list = list.subList(0, (int) Math.max(0, Math.min(list.size(), num(q.get("count"), 20))));
        JSONObject r = result(0);
        r.put("articles", list);
        if (!list.isEmpty()) {
            r.put("minTime", list.get(list.size() - 1).getLongValue("publishTime"));
        }
        return r;
    }

    private static JSONObject newsDetail(Map<String, String> q, String base) {
        JSONObject a = article(q);
        if (a == null) {
            return result(1);
        }
        JSONArray paragraphs = news.getJSONArray("paragraphs");
        int first = pick("p" + a.getIntValue("aid"), paragraphs.size());
        JSONObject article = new JSONObject(true);
        article.put("title", a.getString("title"));
        article.put("content", "<p>" + paragraphs.getString(first) + "</p><p>"
                + paragraphs.getString((first + 1) % paragraphs.size()) + "</p>");
        article.put("publishTime", publishTime(a));
        article.put("poster", base + "/files/poster.png");
        JSONObject r = result(0);
        r.put("article", article);
        return r;
    }

    private static JSONObject comments(Map<String, String> q, String base) {
        JSONObject a = article(q);
        if (a == null) {
            return result(1);
        }
        long count = num(q.get("count"), 30);
        JSONArray users = news.getJSONArray("users");
        JSONArray texts = news.getJSONArray("comments");
        JSONArray list = new JSONArray();
        for (int id = (int) Math.max(0, num(q.get("offset"), 0)) + 1; id <= a.getIntValue("commentCount") && list.size() < count; id++) {
            String seed = a.getString("aid") + "|" + id;
            JSONObject c = new JSONObject(true);
            c.put("id", id);
            c.put("userName", users.getString(pick(seed + "user", users.size())));
            c.put("avatar", base + "/files/avatar" + (1 + id % 2) + ".png");
            c.put("likeCount", pick(seed + "like", 100));
            c.put("content", texts.getString(pick(seed + "text", texts.size())));
            list.add(c);
        }
        JSONObject r = result(0);
        r.put("comments", list);
        return r;
    }
}
