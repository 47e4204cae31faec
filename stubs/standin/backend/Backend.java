// Stand-in for the app's API server, which can't be had here: a loopback HTTP server (JDK com.sun.net.httpserver) that
// answers the app's paths from a store in memory seeded from seed.json. Port: system property drivers.backend.port
// (default 18080, 0 = any free port); seed: drivers.backend.seed (default stubs/standin/backend/seed.json, else the
// class-path resource /standin/backend/seed.json). start() also sets drivers.backend to its address when that is unset
// or the port was 0. Parameters come from the query or a form body (GET and POST alike); user_id (default: seed "me").
//   lists:  cheyou_feed_list_v2 series_id, tab_name (car_fans_hot|car_fans_new|...), limit, thread_offset_id
//             (the first page ends with the club's ads from the seed, type 1047)
//           cheyou_feed_list_v3 / news/feed/motor/v47 motor_id, category (suffix _pic/_video/_text/_wenda filters), count,
//             min_cursor/max_cursor (v3), min_behot_time/max_behot_time (v47)
//           wenda/infolist motor_id, offset, count | cheyou_car_series_list tab_name=hot: offset, count; else mine: max_time, count
//           get_community tab_name, offset, count, card_mode | brand/v3/brand (none) | car_fans_series brand_id, card_mode
//           getquestiontag (none) | pub_wenan motor_id | cheyou_get_head series_id or motor_id
//   changes: threaddigg thread_id | video digg group_id | post_message group_id (or item_id), text, reply_to_comment_id
//           cheyou_shield group_id | follow_car, unfollow_car car_id | cheyou_sign_in series_id
//           upload/image multipart file part (any name) or raw body -> data.web_uri, data.url; GET /ttdiscuss/v1/image/<web_uri>
//           cheyou_publish_forum series_id or motor_id, content, image_uris (comma-separated web_uris or URLs)
//           wenda/publish/v1 series_id or motor_id, title (4+ chars), tag_id, invite_uids, image_uris
//   (aliases: image_list for image_uris, motor_tag for tag_id, invite_user_ids for invite_uids; mine ignores min_time: a pull
//   answers the first page). Errors: {"status":1,"message":<why>,"prompts":<why>,"data":{}}.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class Backend {
    static class User { String user_id, name, avatar; }
    static class Club { String series_id, series_name, sub_brand_name, motor_id, image, desc, tab_name, car_id_type = "5"; int fans; }
    static class Brand { String brand_id, brand_name, pinyin, image; List<Club> series; }
    static class Comment { long id; String user_id, text; long ago, time; }
    static class Post {
        long id, ago, time; String series_id, user_id, kind, content, title; List<String> images = new ArrayList<>(), invited = new ArrayList<>();
        int digg, read, tag_id, duration; boolean hidden; JsonObject activity_label; Set<String> diggers = new HashSet<>(); List<Comment> comments = new ArrayList<>();
    }
    static class Seed {
        String me; List<User> users; List<Brand> brands; List<Club> communities; List<String> follows; List<JsonObject> tags, ads;
        JsonObject tabs, create_community; List<Post> posts;
    }

    private static final Gson GSON = new Gson();
    private static final String IMAGE = "/ttdiscuss/v1/image/";
    private static HttpServer server;
    private static int port;
    private static Seed seed;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Club> clubs = new LinkedHashMap<>();
    private static final Map<Long, Post> posts = new LinkedHashMap<>();
    private static final Map<String, Map<String, Long>> follows = new HashMap<>();
    private static final Set<String> signs = new HashSet<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    private static long lastId, lastTime, lastFollow;

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend on " + base(start()));
        Thread.currentThread().join();
    }

    /** Starts the server once (later calls return the same port) and answers its bound port. */
    public static synchronized int start() {
        if (server != null) {
            return port;
        }
        int wanted = Integer.getInteger("drivers.backend.port", 18080);
        try {
            load();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
            s.createContext("/", Backend::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            Thread starter = new Thread(s::start);
            starter.setDaemon(true); // the dispatcher inherits it, so the server never holds the JVM open
            starter.start();
            starter.join();
            server = s;
            port = s.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (wanted == 0 || System.getProperty("drivers.backend") == null) {
            System.setProperty("drivers.backend", base(port));
        }
        return port;
    }

    private static String base(int p) {
        return "http://127.0.0.1:" + p;
    }

    private static void load() throws IOException {
        File f = new File(System.getProperty("drivers.backend.seed", "stubs/standin/backend/seed.json"));
        InputStream in = f.isFile() ? Files.newInputStream(f.toPath()) : Backend.class.getResourceAsStream("/standin/backend/seed.json");
        if (in == null) {
            throw new IOException("seed not found: " + f.getAbsolutePath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, Seed.class);
        }
        long now = ms() / 1000;
        for (User u : seed.users) users.put(u.user_id, u);
        for (Brand b : seed.brands) for (Club c : b.series) clubs.put(c.series_id, c);
        for (Club c : seed.communities) clubs.put(c.series_id, c);
        Map<String, Long> mine = follows.computeIfAbsent(seed.me, k -> new HashMap<>());
        for (String id : seed.follows) mine.put(id, (now - mine.size() * 60) * 1000);
        for (Post p : seed.posts) {
            p.time = now - p.ago * 60;
            for (Comment c : p.comments) { c.id = ++lastId + 50000; c.time = now - c.ago * 60; }
            posts.put(p.id, p);
            lastId = Math.max(lastId, p.id);
        }
        lastTime = now;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String raw = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), type = raw.toLowerCase();
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        byte[] file = null;
        if (type.startsWith("multipart/form-data")) {
            file = multipart(body, raw.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), q);
        } else if (type.contains("x-www-form-urlencoded") || !path.startsWith("/ttdiscuss/v1/upload/")) {
            form(new String(body, StandardCharsets.UTF_8), q);
        } else if (body.length > 0) {
            file = body;
        }
        byte[] out;
        int code = 200;
        synchronized (Backend.class) {
            if (path.startsWith(IMAGE)) {
                out = images.get(path.substring(IMAGE.length()));
                code = out == null ? 404 : 200;
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            } else {
                String user = q.getOrDefault("user_id", "");
                JsonObject res;
                try {
                    res = route(path.endsWith("/") ? path : path + "/", q, user.isEmpty() || "0".equals(user) ? seed.me : user, file);
                } catch (RuntimeException e) {
                    res = error(e.toString());
                }
                out = res.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        }
        ex.sendResponseHeaders(code, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Reads a multipart body: fields go into q, the first part with a file name (or content) is the file. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> q) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : s.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int n = headers.indexOf("name=\"");
            if (headers.contains("filename=") || n < 0) {
                if (file == null) file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                q.put(headers.substring(n + 6, headers.indexOf('"', n + 6)), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static JsonObject route(String path, Map<String, String> q, String me, byte[] file) {
        switch (path) {
            case "/motor/discuss_ugc/cheyou_feed_list_v2/v1/": return postList(q, me);
            case "/motor/discuss_ugc/cheyou_feed_list_v3/v1/": return feed(q, me, "min_cursor", "max_cursor", true);
            case "/motor/stream/api/news/feed/motor/v47/": return feed(q, me, "min_behot_time", "max_behot_time", false);
            case "/motor/discuss_ugc/wenda/infolist/v1/": return questions(q);
            case "/motor/discuss_ugc/cheyou_car_series_list/v1/": return "hot".equals(q.get("tab_name")) ? hotClubs(q, me) : myClubs(q, me);
            case "/motor/cheyou_community/api/get_community/": return communities(q, me);
            case "/motor/brand/v3/brand/": return brands();
            case "/motor/brand/v3/car_fans_series/": return brandSeries(q, me);
            case "/motor/wenda/v1/commit/getquestiontag/": return ok("success", GSON.toJsonTree(seed.tags));
            case "/motor/discuss_ugc/wenda/pub_wenan/v1/": return askInfo(q, me);
            case "/motor/discuss_ugc/cheyou_get_head/v1/": return head(q, me);
            case "/ttdiscuss/v1/commit/threaddigg/": return digg(q.get("thread_id"), me);
            case "/ugc/video/v1/digg/digg/": return digg(q.get("group_id"), me);
            case "/motor/proxy/comment/2/data/v3/post_message/": return comment(q, me);
            case "/motor/discuss_ugc/cheyou_shield/v1/": return shield(q);
            case "/motor/garage/relation/follow_car/": return follow(q.get("car_id"), me, true);
            case "/motor/garage/relation/unfollow_car/": return follow(q.get("car_id"), me, false);
            case "/motor/discuss_ugc/cheyou_sign_in/v1/": return signIn(q.get("series_id"), me);
            case "/ttdiscuss/v1/upload/image/": return upload(file);
            case "/motor/discuss_ugc/cheyou_publish_forum/v1/": return publish(q, me, false);
            case "/motor/discuss_ugc/wenda/publish/v1/": return publish(q, me, true);
            default: return error("unknown path " + path);
        }
    }

    // ---- answers

    private static JsonObject postList(Map<String, String> q, String me) {
        Club club = clubs.get(q.get("series_id"));
        if (club == null) return error("unknown series_id");
        boolean hot = "car_fans_hot".equals(q.get("tab_name"));
        List<Post> all = select(p -> p.series_id.equals(club.series_id) && (!hot || !p.kind.equals("wenda")));
        if (hot) all.sort(Comparator.comparingInt((Post p) -> -(p.digg + p.diggers.size() + 2 * p.comments.size())).thenComparing(p -> -p.time));
        int from = 0;
        long cursor = num(q, "thread_offset_id", 0);
        if (cursor > 0) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) if (all.get(i).id == cursor) from = i + 1;
        }
        JsonArray data = new JsonArray();
        int limit = (int) num(q, "limit", 10), i = from;
        for (; i < all.size() && data.size() < limit; i++) {
            Post p = all.get(i);
            if (!p.hidden) data.add(o("type", code(p, false), "info", p.kind.equals("wenda") ? card(p, me) : item(p, me)));
        }
        if (cursor <= 0) for (JsonObject ad : seed.ads) if (club.series_id.equals(ad.get("series_id").getAsString())) data.add(o("type", "1047", "info", ad));
        return with(ok("success", data), "has_more", all.subList(i, all.size()).stream().anyMatch(p -> !p.hidden));
    }

    /** v3 pages by min_cursor/max_cursor, v47 by min_behot_time/max_behot_time: both are the post's time in seconds. */
    private static JsonObject feed(Map<String, String> q, String me, String minKey, String maxKey, boolean paged) {
        Club club = byMotor(q.get("motor_id"));
        if (club == null && q.containsKey("motor_id") && !q.get("motor_id").isEmpty()) return error("unknown motor_id");
        String cat = q.getOrDefault("category", "");
        long min = num(q, minKey, 0), max = num(q, maxKey, 0);
        List<Post> all = select(p -> !p.hidden && (club == null || p.series_id.equals(club.series_id))
                && (!cat.matches(".*_(pic|video|text|wenda)") || cat.endsWith("_" + p.kind)));
        List<Post> hits = new ArrayList<>();
        for (Post p : all) {
            if ((max <= 0 || p.time < max) && (min <= 0 || p.time > min)) hits.add(p);
        }
        int count = (int) num(q, "count", 20);
        JsonArray list = new JsonArray();
        for (Post p : hits.subList(0, Math.min(count, hits.size()))) {
            list.add(o("type", code(p, true), "unique_id", String.valueOf(p.id), "duplicate", false, "info", card(p, me)));
        }
        boolean more = hits.size() > count;
        return paged ? ok("success", o("list", list, "paging", o("has_more", more))) : with(ok("success", list), "has_more", more);
    }

    private static JsonObject questions(Map<String, String> q) {
        Club club = byMotor(q.get("motor_id"));
        if (club == null) return error("unknown motor_id");
        List<Post> all = select(p -> !p.hidden && p.kind.equals("wenda") && p.series_id.equals(club.series_id));
        int offset = (int) num(q, "offset", 0), count = (int) num(q, "count", 10);
        JsonArray list = new JsonArray();
        for (Post p : page(all, offset, count)) {
            JsonArray pics = new JsonArray();
            for (String img : p.images) pics.add(o("url", url(img)));
            list.add(o("type", p.images.isEmpty() ? "2020" : p.images.size() == 1 ? "2021" : "2022",
                    "info", o("title", p.title, "open_url", "sslocal://wenda_question?qid=" + p.id, "comment_count", String.valueOf(p.comments.size()), "image_list", pics)));
        }
        return ok("success", o("list", list, "paging", o("offset", offset, "count", list.size(), "has_more", offset + count < all.size())));
    }

    private static JsonObject hotClubs(Map<String, String> q, String me) {
        List<Club> all = new ArrayList<>(clubs.values());
        all.sort(Comparator.comparingInt(c -> -fans(c)));
        int offset = (int) num(q, "offset", 0), count = (int) num(q, "count", 20);
        JsonArray data = new JsonArray();
        for (Club c : page(all, offset, count)) {
            data.add(o("series_id", c.series_id, "series_name", c.series_name, "image_url", url(c.image), "schema", schema(c),
                    "car_id_type", c.car_id_type, "thread_count", threads(c), "thread_desc", threads(c) + "条帖子", "car_fans_count", fans(c),
                    "sign_in", signed(c, me) ? 1 : 0, "is_user_follow_car", follows(me).containsKey(c.series_id), "show_wenan", "%s车友 · %s帖子"));
        }
        return with(ok("success", data), "has_more", offset + count < all.size());
    }

    private static JsonObject myClubs(Map<String, String> q, String me) {
        List<Map.Entry<String, Long>> all = new ArrayList<>(follows(me).entrySet());
        all.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        long max = num(q, "max_time", 0);
        if (max > 0) all.removeIf(e -> e.getValue() >= max);
        int count = (int) num(q, "count", 20);
        JsonArray data = new JsonArray();
        List<Map.Entry<String, Long>> shown = page(all, 0, count);
        for (Map.Entry<String, Long> e : shown) {
            Club c = clubs.get(e.getKey());
            data.add(o("series_id", c.series_id, "series_name", c.series_name, "image_url", url(c.image), "schema", schema(c),
                    "thread_count", threads(c), "thread_desc", threads(c) + "条帖子", "sign_in", signed(c, me) ? 1 : 0));
        }
        JsonObject res = with(ok("success", data), "has_more", all.size() > count);
        return shown.isEmpty() ? res : with(with(res, "max_time", shown.get(0).getValue()), "min_time", shown.get(shown.size() - 1).getValue());
    }

    private static JsonObject communities(Map<String, String> q, String me) {
        String tab = q.getOrDefault("tab_name", "");
        boolean choose = "1".equals(q.get("card_mode"));
        List<Club> all = new ArrayList<>();
        for (Club c : seed.communities) if (tab.isEmpty() || tab.equals(c.tab_name)) all.add(c);
        int offset = (int) num(q, "offset", 0), count = (int) num(q, "count", 10);
        JsonArray list = new JsonArray();
        if (!choose && offset == 0) {
            JsonObject create = seed.create_community.deepCopy();
            create.addProperty("image_url", url(create.get("image_url").getAsString()));
            list.add(o("type", "1053", "info", create));
        }
        List<Club> shown = page(all, offset, count);
        for (Club c : shown) {
            list.add(o("type", choose ? "1055" : "1052", "info", o("car_id_type", c.car_id_type, "series_id", c.series_id, "series_name", c.series_name,
                    "image_url", url(c.image), "car_fans_count", fans(c), "car_fans_desc", "%d人加入", "thread_count", threads(c),
                    "thread_desc", "%d条帖子", "open_url", schema(c), "joined", follows(me).containsKey(c.series_id) ? 1 : 0, "motor_id", c.motor_id)));
        }
        JsonObject res = ok("success", o("list", list, "paging", o("offset", offset, "count", shown.size(), "has_more", offset + count < all.size())));
        res.addProperty("status", 0);
        return res;
    }

    private static JsonObject brands() {
        List<Brand> all = new ArrayList<>(seed.brands);
        all.sort(Comparator.comparing((Brand b) -> b.pinyin).thenComparing(b -> b.brand_name));
        JsonArray data = new JsonArray();
        String letter = null;
        for (Brand b : all) {
            if (!b.pinyin.equals(letter)) data.add(o("type", "1000", "info", o("pinyin", letter = b.pinyin)));
            data.add(o("type", "1001", "info", o("brand_id", b.brand_id, "brand_name", b.brand_name, "image_url", url(b.image))));
        }
        return ok("success", data);
    }

    private static JsonObject brandSeries(Map<String, String> q, String me) {
        Brand brand = seed.brands.stream().filter(b -> b.brand_id.equals(q.get("brand_id"))).findFirst().orElse(null);
        if (brand == null) return error("unknown brand_id");
        boolean choose = "1".equals(q.get("card_mode"));
        JsonArray data = new JsonArray();
        String sub = null;
        for (Club c : brand.series) {
            if (!c.sub_brand_name.equals(sub)) data.add(o("type", "1049", "info", o("sub_brand_name", sub = c.sub_brand_name)));
            data.add(o("type", choose ? "1056" : "1050", "info", o("motor_id", c.motor_id, "series_id", Integer.parseInt(c.series_id),
                    "series_name", c.series_name, "sub_brand_name", c.sub_brand_name, "joined_count", fans(c), "content_count", threads(c),
                    "image_url", url(c.image), "des", "%s车友 · %s帖子", "concern_id", Integer.parseInt(c.motor_id), "joined", follows(me).containsKey(c.series_id) ? 1 : 0)));
        }
        return ok("success", data);
    }

    private static JsonObject askInfo(Map<String, String> q, String me) {
        Club club = byMotor(q.get("motor_id"));
        if (club == null) return error("unknown motor_id");
        JsonArray users = members(club, me);
        JsonArray labels = new JsonArray();
        for (JsonObject t : seed.tags) labels.add(o("key", t.get("id"), "val", t.get("tag_name")));
        JsonObject res = ok("success", o("now_wenan", users.size() + "位" + club.series_name + "车友可以回答你的问题", "invite_title", "邀请回答",
                "invite_wenan", "邀请车友回答", "invite_url", "sslocal://invite_answer", "label_list", labels, "uinfo_list", users));
        res.addProperty("status", 0);
        return res;
    }

    private static JsonObject head(Map<String, String> q, String me) {
        Club c = clubs.containsKey(q.get("series_id")) ? clubs.get(q.get("series_id")) : byMotor(q.get("motor_id"));
        if (c == null) return error("unknown series_id");
        return ok("success", o("series_id", c.series_id, "series_name", c.series_name, "motor_id", c.motor_id, "image_url", url(c.image),
                "car_id_type", c.car_id_type, "car_fans_count", fans(c), "thread_count", threads(c), "is_user_follow_car", follows(me).containsKey(c.series_id),
                "sign_in", signed(c, me) ? 1 : 0, "tab_info", seed.tabs, "invite_info", o("invite_user_title", "邀请车友", "invite_user_list", members(c, me))));
    }

    // ---- changes

    private static JsonObject digg(String id, String me) {
        Post p = post(id);
        if (p == null) return error("unknown thread");
        p.diggers.add(me);
        return ok("success", o("digg_count", p.digg + p.diggers.size(), "user_digg", 1));
    }

    private static JsonObject comment(Map<String, String> q, String me) {
        Post p = post(q.containsKey("group_id") ? q.get("group_id") : q.get("item_id"));
        String text = q.getOrDefault("text", "").trim();
        if (p == null) return error("unknown group_id");
        if (text.isEmpty()) return error("empty text");
        Comment c = new Comment();
        c.id = ++lastId + 50000;
        c.user_id = me;
        c.text = text;
        c.time = time();
        p.comments.add(0, c);
        User u = user(me);
        return ok("success", o("id", c.id, "comment_id", c.id, "group_id", p.id, "item_id", p.id, "text", c.text, "create_time", c.time,
                "user_id", Long.parseLong(me), "user_name", u.name, "avatar_url", url(u.avatar), "reply_to_comment_id", q.get("reply_to_comment_id")));
    }

    private static JsonObject shield(Map<String, String> q) {
        Post p = post(q.get("group_id"));
        if (p == null || (q.containsKey("series_id") && !p.series_id.equals(q.get("series_id")))) return error("unknown group_id");
        p.hidden = true;
        return ok("success", o("group_id", p.id));
    }

    private static JsonObject follow(String id, String me, boolean on) {
        Club c = clubs.get(id);
        if (c == null) return error("unknown car_id");
        Map<String, Long> mine = follows.computeIfAbsent(me, k -> new HashMap<>());
        if (on == mine.containsKey(id)) return o("status", "success", "message", "dup_operation");
        if (on) mine.put(id, lastFollow = Math.max(ms(), lastFollow + 1));
        else mine.remove(id);
        return ok("success", o("car_id", id, "car_fans_count", fans(c)));
    }

    private static JsonObject signIn(String id, String me) {
        Club c = clubs.get(id);
        if (c == null) return error("unknown series_id");
        if (!follows(me).containsKey(id)) return error("join the club first");
        boolean added = signs.add(me + "|" + id + "|" + ms() / 86400000L);
        return added ? ok("success", o("series_id", id, "sign_in", 1)) : o("status", "success", "message", "dup_operation");
    }

    private static JsonObject upload(byte[] file) {
        if (file == null || file.length == 0) return error("no image");
        String uri = "img" + (++lastId);
        images.put(uri, file);
        return ok("success", o("web_uri", uri, "url", url(uri)));
    }

    private static JsonObject publish(Map<String, String> q, String me, boolean question) {
        Club c = clubs.containsKey(q.get("series_id")) ? clubs.get(q.get("series_id")) : byMotor(q.get("motor_id"));
        if (c == null) return error("unknown series_id");
        Post p = new Post();
        p.images = split(q.getOrDefault("image_uris", q.get("image_list")));
        if (question) {
            p.title = q.getOrDefault("title", "").trim();
            if (p.title.codePointCount(0, p.title.length()) < 4) return error("title too short");
            p.kind = "wenda";
            p.tag_id = (int) num(q, "tag_id", num(q, "motor_tag", 0));
            p.invited = split(q.getOrDefault("invite_uids", q.get("invite_user_ids")));
        } else {
            p.content = q.getOrDefault("content", "").trim();
            if (p.content.isEmpty() && p.images.isEmpty()) return error("empty post");
            p.kind = p.images.isEmpty() ? "text" : "pic";
        }
        p.id = ++lastId;
        p.series_id = c.series_id;
        p.user_id = me;
        p.time = time();
        posts.put(p.id, p);
        return ok("success", o("thread_id", String.valueOf(p.id), "qid", question ? p.id : null, "info", question ? card(p, me) : item(p, me)));
    }

    // ---- shapes

    /** A post as the club's post list parses it (drivers models). */
    private static JsonObject item(Post p, String me) {
        User u = user(p.user_id);
        Club c = clubs.get(p.series_id);
        JsonArray comments = new JsonArray();
        for (Comment k : p.comments.subList(0, Math.min(3, p.comments.size()))) {
            comments.add(o("screen_name", user(k.user_id).name, "comment_user_id", Long.parseLong(k.user_id), "text", k.text,
                    "is_author", k.user_id.equals(p.user_id), "is_auth_v", false));
        }
        JsonObject o = o("thread_id", String.valueOf(p.id), "item_id", p.id, "create_time", p.time, "content", p.content, "read_count", p.read,
                "digg_count", p.digg + p.diggers.size(), "comment_count", p.comments.size(), "user_digg", p.diggers.contains(me) ? 1 : 0,
                "schema", "sslocal://thread_detail?thread_id=" + p.id, "log_pb", o("impr_id", "thread" + p.id, "channel_id", p.series_id),
                "author", o("user_id", Long.parseLong(u.user_id), "user_name", u.name, "avatar_url", url(u.avatar),
                        "user_schema", "sslocal://profile?uid=" + u.user_id, "has_verified_car", follows(u.user_id).containsKey(p.series_id), "car_info", c.series_name),
                "share_info", o("title", c.series_name, "content", p.content, "share_url", base(port) + "/thread/" + p.id, "image_url", p.images.isEmpty() ? "" : url(p.images.get(0))),
                "comment_list", comments, "activity_label", p.activity_label);
        if (p.kind.equals("video")) o.addProperty("video_cover_url", url(p.images.isEmpty() ? "" : p.images.get(0)));
        JsonArray pics = new JsonArray();
        for (String img : p.images) pics.add(o("small_image", o("image_url", url(img), "width", 200, "height", 200), "large_image", o("image_url", url(img), "width", 800, "height", 800), "type", 1));
        if (p.kind.equals("pic")) o.add("image_url_list", pics);
        return o;
    }

    /** A post or question as the feed cards parse it (globalcard MotorThreadCellModel). */
    private static JsonObject card(Post p, String me) {
        User u = user(p.user_id);
        Club c = clubs.get(p.series_id);
        JsonArray pics = new JsonArray(), comments = new JsonArray();
        for (String img : p.images) pics.add(o("url", url(img), "type", 1, "width", 800, "height", 800));
        for (Comment k : p.comments.subList(0, Math.min(3, p.comments.size()))) {
            User w = user(k.user_id);
            comments.add(o("comment_id", String.valueOf(k.id), "user_id", w.user_id, "user_name", w.name, "avatar_url", url(w.avatar), "text", k.text,
                    "create_time", String.valueOf(k.time), "digg_count", "0", "reply_count", "0", "schema", "sslocal://profile?uid=" + w.user_id));
        }
        boolean q = p.kind.equals("wenda");
        JsonObject o = o("thread_id", String.valueOf(p.id), "title", q ? p.title : "", "content", q ? p.title : p.content, "cursor", p.time, "behot_time", String.valueOf(p.time),
                "comment_count", p.comments.size(), "digg_count", p.digg + p.diggers.size(), "user_digg", p.diggers.contains(me), "read_count", p.read,
                "image_list", pics, "large_image_list", pics, "comment_list", comments, "open_url", (q ? "sslocal://wenda_question?qid=" : "sslocal://thread_detail?thread_id=") + p.id,
                "share_url", base(port) + "/thread/" + p.id, "share_info", o("share_url", base(port) + "/thread/" + p.id, "share_image", p.images.isEmpty() ? "" : url(p.images.get(0)),
                        "title", c.series_name, "share_text", q ? p.title : p.content),
                "user_info", o("user_id", u.user_id, "name", u.name, "avatar_url", url(u.avatar), "schema", "sslocal://profile?uid=" + u.user_id),
                "log_pb", o("impr_id", "thread" + p.id, "channel_id", p.series_id), "car_series_id", c.series_id, "car_series_name", c.series_name, "activity_label", p.activity_label);
        if (p.kind.equals("video")) { o.addProperty("video_id", "v" + p.id); o.addProperty("video_duration", String.valueOf(p.duration)); }
        if (q) o.add("question_info", o("status", p.comments.isEmpty() ? 0 : 1, "status_display", p.comments.isEmpty() ? "" : "已回答",
                "participated", p.comments.size() + "人参与", "award_icon_url", "", "send_award", ""));
        return o;
    }

    private static String code(Post p, boolean feed) {
        switch (p.kind) {
            case "video": return feed ? "2303" : "1040";
            case "pic": return feed ? "2301" : "1041";
            case "wenda": return "2320";
            default: return feed ? "2300" : "1042";
        }
    }

    private static JsonArray members(Club c, String me) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (Post p : posts.values()) if (p.series_id.equals(c.series_id)) ids.add(p.user_id);
        for (Map.Entry<String, Map<String, Long>> e : follows.entrySet()) if (e.getValue().containsKey(c.series_id)) ids.add(e.getKey());
        ids.remove(me);
        JsonArray a = new JsonArray();
        for (String id : ids) {
            User u = user(id);
            a.add(o("user_id", id, "name", u.name, "screen_name", u.name, "avatar_url", url(u.avatar), "description", c.series_name + "车友"));
        }
        return a;
    }

    // ---- helpers

    private static List<Post> select(Predicate<Post> test) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) if (test.test(p)) list.add(p);
        list.sort(Comparator.comparingLong((Post p) -> -p.time).thenComparingLong(p -> -p.id));
        return list;
    }

    private static <T> List<T> page(List<T> all, int offset, int count) {
        return offset >= all.size() || offset < 0 ? new ArrayList<>() : all.subList(offset, Math.min(all.size(), offset + Math.max(count, 0)));
    }

    private static Post post(String id) {
        try {
            return id == null ? null : posts.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Club byMotor(String motorId) {
        for (Club c : clubs.values()) if (c.motor_id.equals(motorId)) return c;
        return null;
    }

    private static User user(String id) {
        User u = users.get(id);
        if (u == null) { u = new User(); u.user_id = id; u.name = "车友" + id; u.avatar = ""; }
        return u;
    }

    private static Map<String, Long> follows(String user) {
        return follows.getOrDefault(user, new HashMap<>());
    }

    private static int fans(Club c) {
        int n = c.fans;
        for (Map<String, Long> f : follows.values()) if (f.containsKey(c.series_id)) n++;
        return n;
    }

    private static int threads(Club c) {
        return select(p -> !p.hidden && p.series_id.equals(c.series_id)).size();
    }

    private static boolean signed(Club c, String me) {
        return signs.contains(me + "|" + c.series_id + "|" + ms() / 86400000L);
    }

    private static String schema(Club c) {
        return "sslocal://drivers_main?series_id=" + c.series_id + "&motor_id=" + c.motor_id + "&series_name=" + URLEncoder.encode(c.series_name, StandardCharsets.UTF_8);
    }

    private static String url(String img) {
        return img == null || img.isEmpty() || img.startsWith("http") ? String.valueOf(img == null ? "" : img) : base(port) + IMAGE + img;
    }

    /** Real time: under Robolectric, System.currentTimeMillis() in loaded classes follows the paused test clock. */
    private static long ms() {
        return java.time.Instant.now().toEpochMilli();
    }

    private static long time() {
        return lastTime = Math.max(ms() / 1000, lastTime + 1);
    }

    private static long num(Map<String, String> q, String key, long def) {
        try {
            return Long.parseLong(q.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) list.add(x.trim().startsWith(base(port) + IMAGE) ? x.trim().substring((base(port) + IMAGE).length()) : x.trim());
        return list;
    }

    private static JsonObject ok(String status, JsonElement data) {
        return o("status", status, "message", "success", "data", data);
    }

    private static JsonObject error(String why) {
        return o("status", 1, "message", why, "prompts", why, "data", new JsonObject());
    }

    private static JsonObject with(JsonObject o, String key, Object value) {
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
