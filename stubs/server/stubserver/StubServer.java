/*
 * A stand-in for the app's server, which can't be had. A small JDK-only HTTP server (its contract
 * follows the app's own callers) that serves the three hosts the app talks to (app.service.example,
 * www.community.example, www.app-host.example; their paths do not collide) from one port. It starts from
 * the plain data file stubs/server/data.txt, keeps all state in memory and computes every reply from the
 * request and that state.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    static final String BASE = "http://app.service.example";
    private static final String OK = "0010";
    private static final String JSON = "application/json; charset=utf-8";

    private record Category(String id, String classId, String name) {}

    private static final class Lesson {
        final String id, category, title, writer, duration, time, cont;
        final int size;
        int click;

        Lesson(String[] f) {
            id = f[0]; category = f[1]; title = f[2]; writer = f[3]; click = Integer.parseInt(f[4]);
            duration = f[5]; time = f[6]; size = Integer.parseInt(f[7]); cont = f[8];
        }
    }

    private static final class User {
        final String uid, name, email;
        String password;
        byte[] face;
        final LinkedList<String> favorites = new LinkedList<>(); // newest first
        final LinkedList<String> views = new LinkedList<>();     // newest first

        User(String uid, String name, String password, String email) {
            this.uid = uid; this.name = name; this.password = password; this.email = email;
        }
    }

    private record Comment(String lessonId, String uid, String text, long ctime, long seq) {}

    private record Reply(int status, String type, byte[] body, String contentRange) {}

    private static final Comparator<Comment> NEWEST_FIRST =
            Comparator.comparingLong(Comment::ctime).thenComparingLong(Comment::seq).reversed();

    private final Map<String, String> classes = new LinkedHashMap<>();
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Lesson> lessons = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private int versionCode;
    private String versionName = "", versionDesc = "";
    private long commentSeq;
    private final Map<String, Integer> hits = new HashMap<>();
    private boolean verbose;
    private HttpServer http;
    private ExecutorService executor;

    private StubServer() {
    }

    // ---- start / stop ----

    /** Starts on the port with stubs/server/data.txt (relative to the working dir), or ./data.txt. */
    public static StubServer start(int port) {
        Path data = Path.of("stubs/server/data.txt");
        return start(port, (Files.exists(data) ? data : Path.of("data.txt")).toString());
    }

    public static StubServer start(int port, String dataFile) {
        StubServer s = new StubServer();
        try {
            s.load(Path.of(dataFile));
            s.http = HttpServer.create(new InetSocketAddress(port), 32);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        StubServer s = args.length > 1 ? start(port, args[1]) : start(port);
        s.verbose = true;
        System.out.println("stub server listening on port " + s.port());
    }

    // ---- state for tests ----

    public int port() {
        return http.getAddress().getPort();
    }

    /** How many requests the path has had since the start. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public synchronized void setLatestVersion(int code, String name, String desc) {
        versionCode = code; versionName = name; versionDesc = desc;
    }

    /** The face the user uploaded, or null when none was uploaded (or the user is unknown). */
    public synchronized byte[] face(String uid) {
        User u = users.get(uid);
        return u == null || u.face == null ? null : u.face.clone();
    }

    public synchronized boolean hasFavorite(String uid, String lessonId) {
        User u = users.get(uid);
        return u != null && u.favorites.contains(lessonId);
    }

    /** Lesson ids the user viewed, newest first. */
    public synchronized List<String> viewed(String uid) {
        User u = users.get(uid);
        return u == null ? List.of() : List.copyOf(u.views);
    }

    public synchronized int commentCount(String lessonId) {
        return (int) comments.stream().filter(c -> c.lessonId.equals(lessonId)).count();
    }

    /** The lesson's view count (the detail reply's view_num and the list rows' click). */
    public synchronized int viewCount(String lessonId) {
        Lesson l = lessons.get(lessonId);
        return l == null ? -1 : l.click;
    }

    /** The user's current password, or null for an unknown user name. */
    public synchronized String password(String username) {
        User u = userByName(username);
        return u == null ? null : u.password;
    }

    /** The video URL of a lesson, or null for an unknown lesson. */
    public synchronized String videoUrl(String lessonId) {
        return lessons.containsKey(lessonId) ? BASE + "/video/" + lessonId + ".mp4" : null;
    }

    /** The full bytes served for the lesson's video, or null for an unknown lesson. */
    public synchronized byte[] video(String lessonId) {
        Lesson l = lessons.get(lessonId);
        return l == null ? null : videoBytes(l, 0, l.size);
    }

    // ---- data file ----

    private void load(Path file) throws IOException {
        String section = "";
        for (String line : Files.readAllLines(file, UTF_8)) {
            String t = line.strip();
            if (t.isEmpty() || t.startsWith("#")) continue;
            if (t.startsWith("[") && t.endsWith("]")) {
                section = t.substring(1, t.length() - 1);
                continue;
            }
            String[] f;
            switch (section) {
                case "version" -> {
                    f = fields(t, 3);
                    versionCode = Integer.parseInt(f[0]); versionName = f[1]; versionDesc = f[2];
                }
                case "classes" -> { f = fields(t, 2); classes.put(f[0], f[1]); }
                case "categories" -> { f = fields(t, 3); categories.put(f[0], new Category(f[0], f[1], f[2])); }
                case "lessons" -> { f = fields(t, 9); lessons.put(f[0], new Lesson(f)); }
                case "users" -> { f = fields(t, 4); users.put(f[0], new User(f[0], f[1], f[2], f[3])); }
                case "comments" -> {
                    f = fields(t, 4);
                    comments.add(new Comment(f[0], f[1], f[3], Long.parseLong(f[2]), commentSeq++));
                }
                default -> throw new IOException(file + ": unknown section [" + section + "]");
            }
        }
    }

    private static String[] fields(String line, int n) throws IOException {
        String[] f = line.split("\\|", n);
        if (f.length != n) throw new IOException("expected " + n + " fields: " + line);
        for (int i = 0; i < n; i++) f[i] = f[i].strip();
        return f;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else {
                parseForm(new String(body, UTF_8), params);
            }
            String path = ex.getRequestURI().getPath();
            Reply r;
            try {
                r = route(path, params, files, ex.getRequestHeaders().getFirst("Range"));
            } catch (RuntimeException e) {
                r = json(500, Json.obj("error", "0500", "message", "服务器内部错误: " + e));
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + params.keySet() + " -> " + r.status);
            ex.getResponseHeaders().set("Content-Type", r.type);
            if (r.type.equals("video/mp4")) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (r.contentRange != null) ex.getResponseHeaders().set("Content-Range", r.contentRange);
            boolean noBody = r.body.length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(r.status, noBody ? -1 : r.body.length);
            if (!noBody) ex.getResponseBody().write(r.body);
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** Text parts go to params, parts with a filename to files (name -> bytes). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return;
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(ISO_8859_1);
        // The first delimiter may start the body without a preceding CRLF.
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (pos < 0) return;
        pos += delim.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), pos);
            if (headerEnd < 0) return;
            String headers = new String(body, pos, headerEnd - pos, UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) return;
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            if (n.find()) {
                if (f.find()) files.put(n.group(1), data);
                else params.put(n.group(1), new String(data, UTF_8));
            }
            pos = next + delim.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Reply json(int status, Object json) {
        return new Reply(status, JSON, json.toString().getBytes(UTF_8), null);
    }

    private static Reply ok(String key, Object value) {
        return json(200, Json.obj("error", OK, key, value));
    }

    private static Reply err(String code, String message) {
        return json(200, Json.obj("error", code, "message", message));
    }

    private static Reply notFound() {
        return json(404, Json.obj("error", "0404", "message", "not found"));
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.strip());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** page is 1-based; a missing or non-positive maxsize means everything. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int max = num(p.get("maxsize"), 0);
        if (max <= 0) return all;
        long from = (long) (Math.max(1, num(p.get("page"), 1)) - 1) * max;
        if (from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(all.size(), from + max));
    }

    // ---- endpoints ----

    private synchronized Reply route(String path, Map<String, String> p, Map<String, byte[]> files, String range) {
        hits.merge(path, 1, Integer::sum);
        if (path.startsWith("/video/") && path.endsWith(".mp4")) {
            return video(path.substring("/video/".length(), path.length() - ".mp4".length()), range);
        }
        if (path.startsWith("/apk/ixrotia-") && path.endsWith(".apk")) {
            return apk(path.substring("/apk/ixrotia-".length(), path.length() - ".apk".length()));
        }
        return switch (path) {
            case "/_version2/common/update.php" -> json(200, Json.obj("error", OK,
                    "version", String.valueOf(versionCode), "version_name", versionName, "version_desc", versionDesc,
                    "apk_link", BASE + "/apk/ixrotia-" + versionCode + ".apk"));
            case "/_version2/user/account.php" -> account(p);
            case "/catalog/list.php" -> catalog(p);
            case "/document/list2.php" -> documents(p);
            case "/download/jiangtang.php" -> downloads(p);
            case "/_version2/document/detail.php" -> detail(p);
            case "/_version2/user/favorite.php" -> favorite(p);
            case "/document/list_fav.php" -> userLessons(p, u -> u.favorites);
            case "/document/list_myview.php" -> userLessons(p, u -> u.views);
            case "/document/list_comt.php" -> userLessons(p, this::commentedLessons);
            case "/document/list_search.php" -> search(p);
            case "/comment/list.php" -> commentList(p);
            case "/comment/save.php" -> commentSave(p);
            case "/app/v1.php" -> resetPassword(p);
            case "/app/face_android.php" -> upload(p, files);
            case "/face.php" -> face(p);
            default -> notFound();
        };
    }

    private User userByName(String name) {
        return users.values().stream().filter(u -> u.name.equals(name)).findFirst().orElse(null);
    }

    private static String faceUrl(String uid) {
        return BASE + "/face.php?uid=" + uid;
    }

    private static Json.Raw row(Lesson l) {
        return Json.obj("id", l.id, "title", l.title, "writer", l.writer, "click", String.valueOf(l.click),
                "videoLocalTime", l.duration);
    }

    private Reply account(Map<String, String> p) {
        String name = p.getOrDefault("_u", ""), pass = p.getOrDefault("_p", ""), email = p.getOrDefault("_e", "");
        switch (p.getOrDefault("_a", "")) {
            case "login_v1" -> {
                User u = userByName(name);
                if (u == null || !u.password.equals(pass)) return err("0020", "用户名或密码错误");
                return ok("message", Json.obj("uid", u.uid, "username", u.name, "face", faceUrl(u.uid)));
            }
            case "v1" -> {
                if (name.isBlank() || pass.isEmpty() || email.isBlank()) return err("0022", "用户名、密码和邮箱不能为空");
                if (userByName(name) != null) return err("0021", "用户名已存在");
                int next = users.keySet().stream().mapToInt(k -> num(k, 0)).max().orElse(0) + 1;
                users.put(String.valueOf(next), new User(String.valueOf(next), name, pass, email));
                return ok("message", "注册成功");
            }
            default -> {
                return err("0001", "未知操作");
            }
        }
    }

    private Reply catalog(Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        if (!classes.containsKey(id)) return err("0040", "课程分类不存在");
        return ok("msg", categories.values().stream().filter(c -> c.classId.equals(id))
                .map(c -> Json.obj("id", c.id, "typename", c.name)).toList());
    }

    private Reply documents(Map<String, String> p) {
        String type = p.getOrDefault("typeid", "");
        if (!categories.containsKey(type)) return err("0040", "栏目不存在");
        List<Lesson> list = new ArrayList<>(lessons.values().stream().filter(l -> l.category.equals(type)).toList());
        if ("time".equals(p.get("sort"))) list.sort(Comparator.comparing(l -> l.time)); // oldest first
        if ("desc".equalsIgnoreCase(p.get("reverse"))) Collections.reverse(list);
        return ok("msg", page(list, p).stream().map(StubServer::row).toList());
    }

    private Reply downloads(Map<String, String> p) {
        List<Json.Raw> out = new ArrayList<>();
        for (String id : p.getOrDefault("id", "").split(",")) {
            Lesson l = lessons.get(id.strip());
            if (l != null) out.add(Json.obj("title", l.title, "qiniu_name", videoUrl(l.id)));
        }
        return json(200, Json.arr(out));
    }

    private Reply detail(Map<String, String> p) {
        Lesson l = lessons.get(p.getOrDefault("_id", ""));
        if (l == null) return err("0040", "课程不存在");
        l.click++;
        User u = users.get(p.getOrDefault("_u", ""));
        if (u != null) {
            u.views.remove(l.id);
            u.views.addFirst(l.id);
        }
        return ok("message", Json.obj("title", l.title, "cont", l.cont, "view_num", String.valueOf(l.click),
                "video_time", l.duration, "video_link", videoUrl(l.id), "has_fav", u != null && u.favorites.contains(l.id)));
    }

    private Reply favorite(Map<String, String> p) {
        User u = users.get(p.getOrDefault("_u", ""));
        if (u == null) return err("0050", "请先登录");
        Lesson l = lessons.get(p.getOrDefault("_id", ""));
        if (l == null) return err("0040", "课程不存在");
        switch (p.getOrDefault("_a", "")) {
            case "add_v1" -> {
                u.favorites.remove(l.id);
                u.favorites.addFirst(l.id);
                return ok("message", "收藏成功");
            }
            case "cancel_v1" -> {
                u.favorites.remove(l.id);
                return ok("message", "已取消收藏");
            }
            default -> {
                return err("0001", "未知操作");
            }
        }
    }

    /** Favourites, history or commented lessons of the form field uid, as paged lesson rows. */
    private Reply userLessons(Map<String, String> p, Function<User, List<String>> ids) {
        User u = users.get(p.getOrDefault("uid", ""));
        if (u == null) return err("0050", "用户不存在");
        List<Lesson> list = ids.apply(u).stream().map(lessons::get).filter(l -> l != null).toList();
        return ok("msg", page(list, p).stream().map(StubServer::row).toList());
    }

    private List<String> commentedLessons(User u) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        comments.stream().filter(c -> c.uid.equals(u.uid)).sorted(NEWEST_FIRST).forEach(c -> ids.add(c.lessonId));
        return new ArrayList<>(ids);
    }

    private Reply search(Map<String, String> p) {
        String kw = p.getOrDefault("keyword", "").strip().toLowerCase(Locale.ROOT);
        List<Json.Raw> hits = lessons.values().stream()
                .filter(l -> !kw.isEmpty() && l.title.toLowerCase(Locale.ROOT).contains(kw))
                .map(l -> Json.obj("id", l.id, "title", l.title)).toList();
        if (hits.isEmpty()) return err("0030", "没有搜索到相应结果");
        return ok("msg", page(hits, p));
    }

    private Reply commentList(Map<String, String> p) {
        String aid = p.getOrDefault("aid", "");
        if (!lessons.containsKey(aid)) return err("0040", "课程不存在");
        List<Comment> list = comments.stream().filter(c -> c.lessonId.equals(aid)).sorted(NEWEST_FIRST).toList();
        return ok("msg", page(list, p).stream().map(c -> {
            User u = users.get(c.uid);
            return Json.obj("face", faceUrl(c.uid), "fromuname", u == null ? "" : u.name, "msg", c.text, "ctime", c.ctime);
        }).toList());
    }

    private Reply commentSave(Map<String, String> p) {
        User u = users.get(p.getOrDefault("fromuid", ""));
        if (u == null) return err("0050", "请先登录");
        String aid = p.getOrDefault("aid", "");
        if (!lessons.containsKey(aid)) return err("0040", "课程不存在");
        String text = p.getOrDefault("comt", "").strip();
        if (text.isEmpty()) return err("0060", "评论内容不能为空");
        comments.add(new Comment(aid, u.uid, text, System.currentTimeMillis() / 1000, commentSeq++));
        return ok("message", "评论成功");
    }

    /** The community host's password change: replies carry only "status". */
    private Reply resetPassword(Map<String, String> p) {
        if (!"resetpwd".equals(p.get("action"))) return json(200, Json.obj("status", "error"));
        User u = userByName(p.getOrDefault("username", ""));
        if (u == null) return json(200, Json.obj("status", "nouser"));
        String newPwd = p.getOrDefault("newpwd", "");
        if (!u.password.equals(p.getOrDefault("oldpwd", "")) || newPwd.isEmpty()) {
            return json(200, Json.obj("status", "error"));
        }
        u.password = newPwd;
        return json(200, Json.obj("status", "success"));
    }

    private Reply upload(Map<String, String> p, Map<String, byte[]> files) {
        User u = users.get(p.getOrDefault("uid", ""));
        if (u == null) return err("0050", "用户不存在");
        byte[] big = files.get("imgfile_big");
        if (big == null || big.length == 0) return err("0070", "没有收到图片");
        u.face = big;
        return ok("message", "上传成功");
    }

    private Reply face(Map<String, String> p) {
        User u = users.get(p.getOrDefault("uid", ""));
        if (u == null) return notFound();
        if (u.face != null) {
            boolean png = u.face.length > 3 && u.face[1] == 'P' && u.face[2] == 'N' && u.face[3] == 'G';
            return new Reply(200, png ? "image/png" : "image/jpeg", u.face, null);
        }
        // No upload yet: a solid square whose colour depends on the uid.
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((u.uid.hashCode() * 0.17f) % 1f, 0.5f, 0.9f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray(), null);
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private Reply video(String id, String range) {
        Lesson l = lessons.get(id);
        if (l == null) return notFound();
        long len = l.size;
        Matcher m = range == null ? null : RANGE.matcher(range.strip());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return new Reply(200, "video/mp4", videoBytes(l, 0, l.size), null);
        }
        long from, to;
        if (m.group(1).isEmpty()) { // suffix form: the last N bytes
            from = Math.max(0, len - Long.parseLong(m.group(2)));
            to = len - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        }
        if (from >= len || to < from) return new Reply(416, "video/mp4", new byte[0], "bytes */" + len);
        return new Reply(206, "video/mp4", videoBytes(l, (int) from, (int) to + 1), "bytes " + from + "-" + to + "/" + len);
    }

    /** Bytes [from, to) of the lesson's video: a repeating pattern that depends on the lesson id. */
    private static byte[] videoBytes(Lesson l, int from, int to) {
        int seed = l.id.hashCode();
        byte[] b = new byte[to - from];
        for (int i = from; i < to; i++) b[i - from] = (byte) (i * 31 + (i >> 8) + seed * 7);
        return b;
    }

    private Reply apk(String code) {
        if (!code.equals(String.valueOf(versionCode))) return notFound();
        byte[] b = new byte[8192];
        byte[] head = ("PK\3\4ixrotia " + versionName + " (" + versionCode + ")\n").getBytes(UTF_8);
        System.arraycopy(head, 0, b, 0, head.length);
        for (int i = head.length; i < b.length; i++) b[i] = (byte) (i * 13 + versionCode);
        return new Reply(200, "application/vnd.android.package-archive", b, null);
    }
}
