// Local stand-in for the app's backend: an in-memory HTTP server on 127.0.0.1 serving the app's REST
// calls, the realtime-database tree the backend owns (/__rtdb) and the storage bucket (/__storage).
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToLongFunction;

import static localbackend.Json.*;

/**
 * An in-memory HTTP server bound to the loopback address. serve merges query and form-urlencoded
 * parameters into a Req and restores the session user from the hello_com cookie. While holding the
 * instance lock, it checks apiVersion against minClientVersion, records the call and runs the
 * Route registered for the path, with any trailing slash ignored. It then writes the result as
 * JSON or Raw bytes, and an ApiError becomes a helloErrorResult body. Handlers keep their state in
 * maps and mirror derived views into a JSON tree through tput, which bumps version only when a
 * value actually changes, so clients polling /__rtdb/version know when to fetch again. syncUser
 * and syncCounter rebuild a user's profile, private and counter nodes, while activity, addKp and
 * checkAchievements chain karma, level-ups, milestone tiers and achievements into modal
 * notifications. The public synchronized methods let tests seed and inspect that state directly.
 */
public class LocalBackend {
    static final String[] LOCALES = {"en", "en_US", "en-US", "en_GB", "es", "fr", "de", "pt", "pt_BR", "hi"};
    static final String[] LANGS = {"en", "es", "fr", "de", "pt", "hi"};
    static final int[] TIERS = {1, 5, 10, 25, 50, 100, 250, 500, 1000};
    static final Set<String> MILESTONES = Set.of("JOT_CREATE", "JOT_HEART", "JOT_COMMENT", "JOT_COMMENT_HEART", "PROFILE_HEART", "USER_LOGIN", "CONNECTION_GIFT");

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An API error: sent with HTTP status http and the {"helloErrorResult":true,...} body. */
    static final class ApiError extends RuntimeException {
        final int http, code;

        ApiError(int http, int code, String description) {
            super(description);
            this.http = http;
            this.code = code;
        }

        ApiError(int code, String description) {
            this(200, code, description);
        }
    }

    /** Raw bytes answer (images, storage objects). */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One request: query and form parameters merged, plus the session user if any. */
    final class Req {
        final String method, path;
        final Map<String, String> p;
        final byte[] body;
        final HttpExchange ex;
        String uid;

        Req(String method, String path, Map<String, String> p, byte[] body, HttpExchange ex) {
            this.method = method;
            this.path = path;
            this.p = p;
            this.body = body;
            this.ex = ex;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null) throw new ApiError(1001, "missing parameter " + k);
            return v;
        }

        boolean b(String k) {
            return "true".equalsIgnoreCase(p.get(k)) || "1".equals(p.get(k));
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        JsonObject j(String k) {
            JsonElement e = parse(p.get(k));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        /** Id lists: {"value":[..]}, {"userId":[..]}, a JSON array, "[a, b]" or "a,b". */
        List<String> ids(String k) {
            String raw = p.get(k);
            List<String> out = new ArrayList<>();
            if (raw == null || raw.isEmpty()) return out;
            JsonElement e = parse(raw);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                    if (en.getValue().isJsonArray()) out.addAll(strings(en.getValue().getAsJsonArray()));
                return out;
            }
            if (e.isJsonArray()) return strings(e.getAsJsonArray());
            for (String s : raw.replace("[", "").replace("]", "").split(","))
                if (!s.trim().isEmpty()) out.add(s.trim());
            return out;
        }

        String me() {
            if (uid == null || !users.containsKey(uid)) throw new ApiError(401, 401, "Not logged in");
            return uid;
        }

        JsonObject user() {
            return users.get(me());
        }

        void setSession(String userId) {
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, userId);
            uid = userId;
            ex.getResponseHeaders().add("Set-Cookie", "hello_com=" + token + "; Path=/");
        }
    }

    // ---- state (all guarded by this) ----
    final Map<String, Route> routes = new HashMap<>();
    final JsonObject tree = new JsonObject();
    long version = 1;
    long seq = 1000;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> guests = new HashMap<>();
    final Map<String, JsonObject> jots = new LinkedHashMap<>();
    final Map<String, JsonObject> jotComments = new LinkedHashMap<>();
    final Map<String, JsonObject> communities = new LinkedHashMap<>();
    final Map<String, JsonObject> chatComments = new LinkedHashMap<>();
    final Map<String, JsonObject> conversations = new LinkedHashMap<>();
    final Map<String, JsonObject> messages = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> notifications = new HashMap<>();
    final Map<String, Set<String>> relations = new HashMap<>();
    final Map<String, byte[]> storage = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, JsonElement> data = new HashMap<>();
    byte[] placeholder, placeholderGif;

    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws Exception {
        LocalBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("LocalBackend listening on " + b.url());
    }

    public static LocalBackend start(int port) throws IOException {
        LocalBackend b = new LocalBackend();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.executor = Executors.newFixedThreadPool(8);
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    LocalBackend() {
        loadData();
        registerCore();
        new Accounts(this);
        new Folio(this);
        new Social(this);
        new Communities(this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code sent to an email address or phone number. */
    public synchronized String lastCode(String emailOrPhone) {
        return codes.get(emailOrPhone == null ? null : emailOrPhone.trim().toLowerCase());
    }

    private final List<Map.Entry<String, Map<String, String>>> received = new ArrayList<>();

    /** How many calls came in so far, the database client's change polls aside (tests: wait until the app is idle). */
    public synchronized int callCount() {
        int n = 0;
        for (Map.Entry<String, Map<String, String>> e : received) if (!e.getKey().equals("/__rtdb/version")) n++;
        return n;
    }

    /** The parameters of every call received on path so far, oldest first (tests). */
    public synchronized List<Map<String, String>> calls(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : received) if (e.getKey().equals(path)) out.add(e.getValue());
        return out;
    }

    /** Karma that uid earns (tests): kp added as interactions, with the level-ups it brings. */
    public synchronized void addKarma(String uid, long kp) {
        addKp(uid, "INTERACTIONS", kp);
        syncUser(uid);
    }

    /** Adds a notification of type for uid from actorId (tests); returns its id. */
    public synchronized String addNotification(String uid, String type, String actorId, boolean modal) {
        JsonObject n = notify(uid, type, actorId, null, modal);
        return n == null ? null : Json.str(n, "id");
    }

    /** The stored notifications of uid (tests). */
    public synchronized List<JsonObject> notificationsOf(String uid) {
        return new ArrayList<>(notifications.getOrDefault(uid, List.of()));
    }

    /** Suspends an account, as a moderator does (tests); its sign-in then answers 1032. */
    public synchronized void suspend(String userId) {
        users.get(userId).addProperty("suspended", true);
    }

    /** The oldest client version served (e.g. "android.3.2.0"); calls from an older apiVersion answer 1005. Null: all. */
    public volatile String minClientVersion;

    /** Compares the numbers of two versions such as "android.3.1.0d", part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").replaceAll("^\\.+", "").split("\\.+");
        String[] y = b.replaceAll("[^0-9.]", "").replaceAll("^\\.+", "").split("\\.+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** A copy of a user's stored fields (tests check what requests changed), or null. */
    public synchronized JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        return u == null ? null : u.deepCopy();
    }

    /** Creates a full account directly (tests); the password is stored as given (SHA-1 hex). */
    public synchronized String createUser(String emailOrPhone, String sha1Password, String firstName, String lastName) {
        JsonObject u = Accounts.newUser(this, firstName, lastName, "FEMALE", "1990-01-01", List.of("1", "2"));
        if (emailOrPhone.contains("@")) u.addProperty("email", emailOrPhone.toLowerCase());
        else u.addProperty("phone", emailOrPhone);
        u.addProperty("password", sha1Password);
        syncUser(Json.str(u, "userId"));
        return Json.str(u, "userId");
    }

    /** Runs a call as the given user (tests: make content on the backend, read back what the app did); the answer's JSON. */
    public synchronized String call(String userId, String path, Map<String, String> params) throws Exception {
        Req r = new Req("POST", path, new LinkedHashMap<>(params), new byte[0], null);
        r.uid = userId;
        Object out = routes.get(path).handle(r);
        return out == null ? "{}" : out.toString();
    }

    public static String sha1(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(plain.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void on(String path, Route r) {
        routes.put(path, r);
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    long now() {
        return tick();
    }

    private long lastNow;

    /** A strictly increasing clock, so items created in one millisecond keep their order. */
    long tick() {
        long t = Math.max(System.currentTimeMillis(), lastNow + 1);
        lastNow = t;
        return t;
    }

    // ---- HTTP plumbing ----
    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (!path.startsWith("/__storage") && body.length > 0 && (ct == null || ct.contains("form-urlencoded")))
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            Req r = new Req(ex.getRequestMethod(), path, p, body, ex);
            Route route = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            Object out;
            synchronized (this) {
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                if (cookie != null) for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("hello_com") && sessions.containsKey(kv[1])) r.uid = sessions.get(kv[1]);
                }
                if (route == null) throw new ApiError(404, 404, "No such call: " + path);
                String min = minClientVersion, version = p.get("apiVersion");
                if (min != null && version != null && compareVersions(version, min) < 0) throw new ApiError(1005, "Client out of date");
                received.add(new AbstractMap.SimpleEntry<>(path, p));
                out = route.handle(r);
            }
            if (out instanceof Raw) send(ex, 200, ((Raw) out).bytes, ((Raw) out).type);
            else send(ex, 200, (out == null ? new JsonObject() : (JsonElement) out).toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (ApiError e) {
            sendError(ex, e.http, e.code, e.getMessage());
        } catch (NumberFormatException | java.time.DateTimeException e) {
            sendError(ex, 200, 1001, "bad parameter: " + e.getMessage());
        } catch (Throwable t) {
            System.out.println("LocalBackend error on " + ex.getRequestURI() + ": " + t);
            t.printStackTrace(System.out);
            sendError(ex, 500, 500, String.valueOf(t));
        } finally {
            ex.close();
        }
    }

    private void sendError(HttpExchange ex, int http, int code, String description) {
        try {
            send(ex, http, obj("helloErrorResult", true, "code", code, "description", description).toString()
                    .getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (IOException ignored) {
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    // ---- realtime tree ----
    static List<String> segs(String path) {
        List<String> s = new ArrayList<>();
        for (String x : (path == null ? "" : path).split("/")) if (!x.isEmpty()) s.add(x);
        if (!s.isEmpty() && s.get(0).equals("backend")) s.remove(0);
        return s;
    }

    synchronized JsonElement tget(String path) {
        JsonElement cur = tree;
        for (String s : segs(path)) {
            if (cur.isJsonObject()) cur = cur.getAsJsonObject().get(s);
            else if (cur.isJsonArray() && s.matches("\\d+") && Integer.parseInt(s) < cur.getAsJsonArray().size())
                cur = cur.getAsJsonArray().get(Integer.parseInt(s));
            else return JsonNull.INSTANCE;
            if (cur == null) return JsonNull.INSTANCE;
        }
        return cur;
    }

    /** Sets (or with null removes) the value at a tree path, pruning emptied parents. */
    synchronized void tput(String path, Object value) {
        List<String> s = segs(path);
        JsonElement v = value == null ? JsonNull.INSTANCE : el(value);
        List<JsonObject> chain = new ArrayList<>();
        JsonObject cur = tree;
        for (int i = 0; i < s.size() - 1; i++) {
            chain.add(cur);
            JsonElement next = cur.get(s.get(i));
            if (next == null || !next.isJsonObject()) {
                if (v.isJsonNull()) return;
                next = new JsonObject();
                cur.add(s.get(i), next);
            }
            cur = next.getAsJsonObject();
        }
        String last = s.get(s.size() - 1);
        if (v.isJsonNull()) {
            if (cur.remove(last) == null) return;
            for (int i = chain.size() - 1; i >= 0 && cur.size() == 0; i--) {
                chain.get(i).remove(s.get(i));
                cur = chain.get(i);
            }
        } else {
            if (v.equals(cur.get(last))) return;
            cur.add(last, v.deepCopy());
        }
        version++;
    }

    // ---- reference data ----
    private void loadData() {
        for (String name : new String[]{"personas", "heroClasses", "expressions", "gifts", "achievements", "profileFacts", "compatibility", "locations"}) {
            try (InputStream in = LocalBackend.class.getResourceAsStream("/localbackend/data/" + name + ".json")) {
                if (in == null) throw new IllegalStateException("missing /localbackend/data/" + name + ".json on the class path");
                data.put(name, parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("items"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JsonObject hashes = new JsonObject();
        String[][] assets = {{"persona", "personas"}, {"heroClass", "heroClasses"}, {"expression", "expressions"}, {"gift", "gifts"},
                {"achievement", "achievements"}, {"compatibility", "compatibility"}};
        for (String[] a : assets) {
            JsonElement d = data.get(a[1]);
            if (a[0].equals("gift")) {
                JsonObject byId = new JsonObject();
                // Keyed "gift<id>": a realtime database hands back an object whose keys are all numbers as a list.
                for (JsonElement g : d.getAsJsonArray()) byId.add("gift" + str(g.getAsJsonObject(), "giftId"), g);
                d = byId;
            }
            for (String loc : LOCALES) tput("assetV3/" + a[0] + "/" + loc, d);
            hashes.addProperty(a[0], hash(d.toString()));
        }
        tput("assetV3/hashes", hashes);
        for (String loc : LOCALES)
            for (JsonElement p : data.get("personas").getAsJsonArray()) {
                String pid = str(p.getAsJsonObject(), "personaId");
                JsonArray facts = new JsonArray();
                for (JsonElement f : data.get("profileFacts").getAsJsonArray())
                    if (pid.equals(str(f.getAsJsonObject(), "personaId"))) facts.add(f);
                tput("asset/profilefact/" + loc + "/" + pid, facts);
            }
        tput("asset/hashes/profilefact", hash(data.get("profileFacts").toString()));
        placeholder = png(64, 64, new Color(0xB0BEC5));
        placeholderGif = image(64, 64, new Color(0xB0BEC5), "gif");
        refreshStats();
    }

    static String hash(String s) {
        return sha1(s).substring(0, 12);
    }

    JsonObject persona(String id) {
        for (JsonElement p : data.get("personas").getAsJsonArray())
            if (id != null && id.equals(str(p.getAsJsonObject(), "personaId"))) return p.getAsJsonObject();
        return null;
    }

    JsonObject refItem(String kind, String idKey, String id) {
        for (JsonElement p : data.get(kind).getAsJsonArray())
            if (id != null && id.equals(str(p.getAsJsonObject(), idKey))) return p.getAsJsonObject();
        return null;
    }

    /** Persona statistics and achievement rarity, recomputed from the stored state. */
    void refreshStats() {
        JsonArray stats = new JsonArray();
        for (JsonElement pe : data.get("personas").getAsJsonArray()) {
            String pid = str(pe.getAsJsonObject(), "personaId");
            int members = 0, numJots = 0, numComm = 0;
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject u : users.values())
                if (contains(childArr(u, "personaIds"), pid) && !bool(u, "deleted")) {
                    members++;
                    if (top.size() < 5) top.add(obj("userId", str(u, "userId"), "profileImageId", str(u, "profileImageId", "")));
                }
            for (JsonObject j : jots.values()) if (!bool(j, "deleted") && contains(childArr(j, "personaId"), pid)) numJots++;
            for (JsonObject c : communities.values()) if (contains(childArr(c, "personaIds"), pid)) numComm++;
            stats.add(obj("personaId", Integer.parseInt(pid), "numUsers", members, "numJots", numJots, "numCommunities", numComm, "topContributor", el(top)));
        }
        if (!stats.equals(tget("persona/liststats/stats"))) {
            tput("persona/liststats/stats", stats);
            tput("persona/timestamp", Json.iso(System.currentTimeMillis()) + "#" + version);
        }
        JsonArray rarity = new JsonArray();
        int n = Math.max(1, users.size());
        for (JsonElement ae : data.get("achievements").getAsJsonArray()) {
            String aid = str(ae.getAsJsonObject(), "achievementId");
            int have = 0;
            for (JsonObject u : users.values()) if (child(u, "achievements").has(aid)) have++;
            rarity.add(obj("id", Integer.parseInt(aid), "rarity", (double) have / n));
        }
        if (!rarity.equals(tget("achievement/rarity/achievement"))) {
            tput("achievement/rarity/achievement", rarity);
            tput("achievement/rarity/timestamp", hash(rarity.toString()));
        }
    }

    // ---- relations: kind:uid -> set of ids ----
    Set<String> rel(String kind, String uid) {
        return relations.computeIfAbsent(kind + ":" + uid, k -> new LinkedHashSet<>());
    }

    boolean has(String kind, String uid, String other) {
        return rel(kind, uid).contains(other);
    }

    String friendStatus(String me, String other) {
        if (me == null) return "NOT_FRIEND";
        if (me.equals(other)) return "CURRENT_USER";
        if (has("friend", me, other)) return "FRIEND";
        if (has("request", me, other)) return "OUTGOING";
        if (has("request", other, me)) return "INCOMING";
        return "NOT_FRIEND";
    }

    JsonObject userOr404(String uid) {
        JsonObject u = uid == null ? null : users.get(uid);
        if (u == null || bool(u, "deleted")) throw new ApiError(1003, "No such user");
        return u;
    }

    // ---- user rendering ----
    static int level(long kp) {
        return (int) (kp / 100) + 1;
    }

    JsonObject kpInfo(JsonObject u) {
        long kp = num(u, "kp");
        int lvl = level(kp);
        JsonObject by = child(u, "kpBy");
        JsonArray src = new JsonArray();
        for (String s : new String[]{"ACHIEVEMENTS", "MILESTONES", "INTERACTIONS"}) src.add(obj("source", s, "amount", num(by, s)));
        return obj("level", lvl, "kp", kp, "minKp", (lvl - 1) * 100L, "maxKp", lvl * 100L, "achievementKp", num(by, "ACHIEVEMENTS"),
                "interactionKp", num(by, "INTERACTIONS"), "milestoneKp", num(by, "MILESTONES"), "kpBySource", src);
    }

    String csv(JsonArray a) {
        return String.join(",", strings(a));
    }

    JsonObject location(JsonObject u) {
        JsonObject l = u.getAsJsonObject("location");
        return l == null ? null : l.deepCopy();
    }

    JsonObject badge(JsonObject u) {
        long lvl = level(num(u, "kp"));
        return obj("communityLeader", leads(str(u, "userId")), "moderator", false, "elite", lvl >= 20, "vip", false, "level40", lvl >= 40,
                "helloTeam", false, "verified", str(u, "email") != null || str(u, "phone") != null, "spotlight", false, "topBadge", lvl >= 40 ? "LEVEL40" : "NONE");
    }

    boolean leads(String uid) {
        for (JsonObject c : communities.values()) if (contains(childArr(c, "leaderIds"), uid)) return true;
        return false;
    }

    /** The public core of a user (userProfile/{uid}/core and the USERCORE shape). */
    JsonObject userCore(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) return obj("userId", uid);
        JsonObject o = obj("userId", uid, "firstName", str(u, "firstName", ""), "lastName", str(u, "lastName", ""),
                "gender", str(u, "gender", "NOT_SET"), "profileImageId", str(u, "profileImageId", ""), "personaIds", csv(childArr(u, "personaIds")),
                "location", location(u), "homeLocation", location(u), "kpInfo", kpInfo(u), "userBadge", badge(u),
                "lastActive", iso(num(u, "lastActive")), "deleted", bool(u, "deleted"));
        for (String f : new String[]{"allowAdultContent", "allowMatureContent", "allowNonFriendChatImages", "allowIncognitoCommentsOnMyJots",
                "showLastSeenTime", "showAdultPlaceHolder"})
            o.addProperty(f, bool(u, f));
        return o;
    }

    /** Another user as seen by viewer (the USER shape). */
    JsonObject userFor(String viewer, String uid) {
        JsonObject o = userCore(uid);
        if (viewer != null) {
            o.addProperty("heartedByMe", has("heart", viewer, uid));
            o.addProperty("blockedByMe", has("block", viewer, uid));
            o.addProperty("mutedByMe", has("mute", viewer, uid));
            o.addProperty("followedByMe", has("follow", viewer, uid));
            o.addProperty("flaggedByMe", has("flag", viewer, uid));
            o.addProperty("subscribed_by_me", has("subscribe", viewer, uid));
            o.addProperty("friendStatus", friendStatus(viewer, uid));
            if (has("friend", viewer, uid)) o.addProperty("friendRequestDate", iso(num(child(users.get(viewer), "friendSince"), uid)));
        }
        o.addProperty("incognito", false);
        return o;
    }

    boolean visible(String viewer, String uid) {
        JsonObject u = users.get(uid);
        return u != null && !bool(u, "deleted") && (viewer == null || (!has("block", viewer, uid) && !has("block", uid, viewer)));
    }

    /** Rewrites the user's realtime nodes from the stored state. */
    void syncUser(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) return;
        if (bool(u, "deleted")) {
            tput("userProfile/" + uid + "/core", obj("userId", uid, "deleted", true));
            tput("userProfile/" + uid + "/detail", null);
            return;
        }
        JsonObject core = userCore(uid);
        if (!core.equals(tget("userProfile/" + uid + "/core"))) {
            tput("userProfile/" + uid + "/core", core);
            tput("userProfile/" + uid + "/lastCoreUpdateTimestamp", now());
        }
        int pubJots = 0, giftsMature = 0, giftsNon = 0;
        for (JsonObject j : jots.values()) if (uid.equals(str(j, "creatorId")) && !bool(j, "deleted") && !bool(j, "incognito")) pubJots++;
        JsonArray recentGifts = new JsonArray(), recentNon = new JsonArray();
        JsonObject opened = new JsonObject(), allGifts = new JsonObject();
        for (JsonObject m : messages.values()) {
            if (str(m, "giftId") == null || !uid.equals(str(m, "recipientId")) || bool(m, "deleted")) continue;
            JsonObject g = refItem("gifts", "giftId", str(m, "giftId"));
            boolean mature = g != null && bool(g, "isMature");
            JsonObject gi = obj("giftId", num(m, "giftId"), "senderId", str(m, "creatorId"), "recipientId", uid, "message", str(m, "text", ""),
                    "isPrivate", bool(m, "giftPrivate"), "isMature", mature, "isOpened", bool(m, "opened"), "sentDate", iso(num(m, "timestamp")));
            allGifts.add(str(m, "messageId"), gi);
            if (bool(m, "giftPrivate")) {
                if (mature) giftsMature++; else giftsNon++;
                continue;
            }
            if (bool(m, "opened")) opened.add(str(m, "messageId"), gi);
            if (recentGifts.size() < 10) recentGifts.add(num(m, "giftId"));
            if (!mature && recentNon.size() < 10) recentNon.add(num(m, "giftId"));
        }
        int pubMature = 0, pubNon = 0;
        for (JsonElement e : opened.entrySet().stream().map(Map.Entry::getValue).toList()) {
            if (bool(e.getAsJsonObject(), "isMature")) pubMature++; else pubNon++;
        }
        JsonObject ach = child(u, "achievements");
        JsonArray topAch = new JsonArray(), topNonAch = new JsonArray();
        int nonMatureAch = 0;
        for (String aid : ach.keySet()) {
            JsonObject a = refItem("achievements", "achievementId", aid);
            JsonObject p = a == null ? null : persona(str(a, "personaId"));
            boolean mature = p != null && (bool(p, "isMature") || bool(p, "isAdult"));
            if (topAch.size() < 6) topAch.add(Integer.parseInt(aid));
            if (!mature) {
                nonMatureAch++;
                if (topNonAch.size() < 6) topNonAch.add(Integer.parseInt(aid));
            }
        }
        JsonArray topComms = new JsonArray();
        int numComm = 0;
        for (JsonObject c : communities.values())
            if (child(c, "members").has(uid) && !bool(c, "deleted")) {
                numComm++;
                if (topComms.size() < 6) topComms.add(obj("id", str(c, "id"), "name", str(c, "name"), "personaIds", csv(childArr(c, "personaIds")),
                        "imageId", str(c, "imageId", ""), "isAdult", bool(c, "isAdult"), "isMature", bool(c, "isMature")));
            }
        JsonArray topFriends = new JsonArray();
        for (String f : rel("friend", uid)) if (topFriends.size() < 6 && users.containsKey(f))
            topFriends.add(obj("id", f, "profileImageId", str(users.get(f), "profileImageId", "")));
        JsonObject counter = obj("numPublicJotsCreated", pubJots, "numUniqueVisitors", child(u, "visitors").size(), "numCommunitiesJoined", numComm,
                "numAchievements", ach.size(), "numAchievementsNonMature", nonMatureAch, "numFollowers", rel("followedBy", uid).size(),
                "numFriends", rel("friend", uid).size(), "numGiftsPublicMature", pubMature, "numGiftsPublicNonMature", pubNon,
                "numHearts", rel("heartedBy", uid).size());
        JsonObject headlines = child(u, "headlines"), covers = child(u, "covers");
        JsonObject detail = obj("counter", counter, "birthdayPrivacy", str(u, "birthdayPrivacy", "FULL"), "birthdayVisibility", str(u, "birthdayVisibility", "PUBLIC"),
                "birthday", "PRIVATE".equals(str(u, "birthdayVisibility")) ? null : str(u, "birthday"), "genome", u.has("genome") ? num(u, "genome") : null,
                "heroClass", u.has("heroClass") ? num(u, "heroClass") : null, "lastActive", iso(num(u, "lastActive")), "memberSince", iso(num(u, "createdDate")),
                "personaCoverImageId", covers, "personaHeadline", headlines, "recentGifts", recentGifts, "recentNonmatureGifts", recentNon,
                "relationshipStatus", str(u, "relationshipStatus"), "topAchievements", topAch, "topNonmatureAchievements", topNonAch,
                "topCommunities", topComms, "topFriends", topFriends);
        if (!detail.equals(tget("userProfile/" + uid + "/detail"))) {
            tput("userProfile/" + uid + "/detail", detail);
            tput("userProfile/" + uid + "/lastDetailUpdateTimestamp", now());
        }
        JsonObject stats = new JsonObject(), pubStats = new JsonObject();
        for (String pid : strings(childArr(u, "personaIds"))) {
            int n = 0, pub = 0, friends = 0;
            for (JsonObject j : jots.values())
                if (uid.equals(str(j, "creatorId")) && !bool(j, "deleted") && contains(childArr(j, "personaId"), pid)) {
                    n++;
                    if (!bool(j, "incognito")) pub++;
                }
            for (String f : rel("friend", uid)) if (users.containsKey(f) && contains(childArr(users.get(f), "personaIds"), pid)) friends++;
            stats.add(pid, obj("numJotsCreated", n, "numFriends", friends, "muted", contains(childArr(u, "mutedPersonas"), pid)));
            pubStats.add(pid, obj("numPublicJotsCreated", pub));
        }
        tput("userProfile/" + uid + "/personaPublicStats", obj("personaPublicStats", pubStats));
        tput("userProfile/" + uid + "/openedGifts", opened.size() == 0 ? null : opened);
        tput("userPrivate/" + uid + "/allGifts", allGifts.size() == 0 ? null : allGifts);
        int incognitoJots = 0, allJots = 0;
        for (JsonObject j : jots.values()) if (uid.equals(str(j, "creatorId"))) {
            allJots++;
            if (bool(j, "incognito")) incognitoJots++;
        }
        JsonObject kp = kpInfo(u);
        JsonObject priv = obj("userId", uid, "additionalLanguages", String.join(",", strings(childArr(u, "additionalLanguages"))), "clientPref", child(u, "clientPref"),
                "counter", obj("numCoins", num(u, "coins"), "numGiftsPrivateMature", giftsMature, "numGiftsPrivateNonMature", giftsNon,
                        "numIncognitoJotsCreated", incognitoJots, "numJotsCreated", allJots),
                "email", str(u, "email"), "emailPref", child(u, "emailPref"), "folioPreference", child(u, "folioPreference"),
                "kpInfo", obj("kp", num(kp, "kp"), "minKp", num(kp, "minKp"), "maxKp", num(kp, "maxKp"), "level", num(kp, "level")),
                "locale", str(u, "locale", "en"), "notificationPref", child(u, "notificationPref"), "phone", str(u, "phone"),
                "primaryLanguage", str(u, "primaryLanguage", "en"), "timezoneId", "UTC", "unverifiedEmail", str(u, "unverifiedEmail"),
                "unverifiedPhoneNumber", str(u, "unverifiedPhone"), "unverifiedPhone", str(u, "unverifiedPhone"), "birthday", str(u, "birthday"), "recentGifts", recentGifts,
                "personaStats", stats, "gender", str(u, "gender"), "firstName", str(u, "firstName"), "lastName", str(u, "lastName"),
                "coins", num(u, "coins"), "lastIncomingMessage", u.has("lastIncomingMessage") ? obj("messageId", str(u, "lastIncomingMessage")) : null);
        tput("userPrivate/" + uid + "/core", priv);
        syncCounter(uid);
        tput("userPrivate/" + uid + "/blockedUsers", boolMap(rel("block", uid)));
        tput("userPrivate/" + uid + "/blockingUsers", boolMap(rel("blockedBy", uid)));
        refreshStats();
    }

    static JsonObject boolMap(Set<String> ids) {
        JsonObject o = new JsonObject();
        for (String s : ids) o.addProperty(s, true);
        return o.size() == 0 ? null : o;
    }

    void syncCounter(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) return;
        int unreadConv = 0, unreadComm = 0, jotsCreated = 0;
        for (JsonObject c : conversations.values())
            if (contains(childArr(c, "participants"), uid) && child(c, "unread").has(uid) && num(child(c, "unread"), uid) > 0 && !child(c, "deletedBy").has(uid)) unreadConv++;
        for (JsonObject c : communities.values()) {
            JsonObject m = child(c, "members");
            if (m.has(uid) && num(c, "lastCommentAddedMs") > num(child(u, "communityVisits"), str(c, "id"))) unreadComm++;
        }
        for (JsonObject j : jots.values()) if (uid.equals(str(j, "creatorId")) && !bool(j, "deleted")) jotsCreated++;
        JsonObject counter = obj("numUnreadConnections", unreadConv, "numUnreadCommunities", unreadComm,
                "numPendingFriendRequests", countIncoming(uid), "numJotsCreated", jotsCreated, "numUniqueVisitors", child(u, "visitors").size());
        Map<String, Integer> perType = new HashMap<>();
        for (JsonObject n : notifications.getOrDefault(uid, List.of()))
            if (!bool(n, "viewed") && !bool(n, "deleted") && !bool(n, "counted")) perType.merge(camel(str(n, "type")), 1, Integer::sum);
        for (Map.Entry<String, Integer> e : perType.entrySet()) counter.addProperty("numUnread" + e.getKey() + "Notifications", e.getValue());
        tput("userPrivate/" + uid + "/counter", counter);
    }

    int countIncoming(String uid) {
        int n = 0;
        for (String other : users.keySet()) if (has("request", other, uid)) n++;
        return n;
    }

    static String camel(String type) {
        StringBuilder sb = new StringBuilder();
        for (String w : type.toLowerCase().split("_")) if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return sb.toString();
    }

    // ---- notifications, karma, milestones, achievements ----
    static String group(String type) {
        if (type.endsWith("PHOTO_UPDATE") || type.endsWith("PERSONA_UPDATE")) return "SYSTEM";
        if (type.startsWith("COMMUNITY")) return "COMMUNITY";
        if (type.startsWith("JOT") || type.startsWith("FOLIO")) return "JOT";
        if (type.contains("ACHIEVEMENT") || type.contains("MILESTONE") || type.contains("LEVELED") || type.contains("KARMA")
                || type.equals("SYSTEM_MESSAGE") || type.equals("ONBOARDING")) return "SYSTEM";
        return "USER";
    }

    /** Adds a notification for uid; modal ones also go to userPrivate/{uid}/modalNotification. */
    JsonObject notify(String uid, String type, String actorId, JsonObject extra, boolean modal) {
        JsonObject u = users.get(uid);
        if (u == null || uid.equals(actorId)) return null;
        if (actorId != null && (has("block", uid, actorId) || has("mute", uid, actorId))) return null;
        long t = tick();
        JsonObject n = obj("id", id("n"), "type", type, "typeGroup", group(type), "date", iso(t), "sortId", t, "firebaseSortId", t,
                "viewed", false, "deleted", false, "userId", uid);
        // The app maps the actor as a whole user (RUser.mapOtherUserInfoJson): friend status and all, as uid sees it.
        if (actorId != null && users.containsKey(actorId)) n.add("actor", userFor(uid, actorId));
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) n.add(e.getKey(), e.getValue());
        if (modal) tput("userPrivate/" + uid + "/modalNotification/" + str(n, "id"), n);
        if (modal && MODAL_ONLY.contains(type)) {
            n = n.deepCopy();
            n.addProperty("type", "NON_MODAL_" + type);
        }
        notifications.computeIfAbsent(uid, k -> new ArrayList<>()).add(n);
        syncCounter(uid);
        return n;
    }

    static final Set<String> MODAL_ONLY = Set.of("ACHIEVEMENT_UNLOCKED", "KP_MILESTONE_REACHED", "LEVELED_UP");

    /** Rewards of reaching a level: coins plus the expressions and gifts that unlock at it. */
    JsonObject rewards(int level) {
        JsonArray ex = new JsonArray(), gifts = new JsonArray();
        for (JsonElement e : data.get("expressions").getAsJsonArray()) if (num(e.getAsJsonObject(), "unlockLevel") == level && !ex.contains(e.getAsJsonObject().get("title"))) ex.add(str(e.getAsJsonObject(), "title"));
        for (JsonElement g : data.get("gifts").getAsJsonArray()) if (num(g.getAsJsonObject(), "unlockLevel") == level) gifts.add(num(g.getAsJsonObject(), "giftId"));
        return obj("numCoins", 50, "unlockedExpression", ex, "unlockedGift", gifts, "unlockedFeature", new JsonArray());
    }

    void addKp(String uid, String source, long amount) {
        JsonObject u = users.get(uid);
        if (u == null || amount == 0) return;
        int before = level(num(u, "kp"));
        u.addProperty("kp", num(u, "kp") + amount);
        JsonObject by = child(u, "kpBy");
        by.addProperty(source, num(by, source) + amount);
        int after = level(num(u, "kp"));
        for (int l = before + 1; l <= after; l++) {
            u.addProperty("coins", num(u, "coins") + 50);
            notify(uid, "LEVELED_UP", null, obj("level", obj("level", l, "rewards", rewards(l))), true);
        }
    }

    /** Counts one activity of uid, awarding interaction karma, milestone tiers and achievements. */
    void activity(String uid, String type, long kp) {
        JsonObject u = users.get(uid);
        if (u == null) return;
        JsonObject counts = child(u, "activity");
        long c = num(counts, type) + 1;
        counts.addProperty(type, c);
        addKp(uid, "INTERACTIONS", kp);
        // Tiers only for the milestones the app draws (MilestoneType with art): not FRIEND_ACCEPT.
        for (int t = 0; t < TIERS.length && MILESTONES.contains(type); t++)
            if (TIERS[t] == c) {
                long award = 10L * (t + 1);
                JsonObject before = kpInfo(u);
                addKp(uid, "MILESTONES", award);
                JsonObject after = kpInfo(u);
                notify(uid, "KP_MILESTONE_REACHED", null, obj("milestone", obj("text", type, "milestoneCount", c, "milestoneTier", t + 1,
                        "awardedKp", award, "kpBefore", before, "kpAfter", after, "type", type)), true);
            }
        checkAchievements(uid);
    }

    void checkAchievements(String uid) {
        JsonObject u = users.get(uid);
        JsonObject have = child(u, "achievements");
        for (JsonElement ae : data.get("achievements").getAsJsonArray()) {
            JsonObject a = ae.getAsJsonObject();
            String aid = str(a, "achievementId");
            if (have.has(aid) || progress(u, a) < num(a, "targetValue")) continue;
            have.addProperty(aid, now());
            JsonObject before = kpInfo(u);
            addKp(uid, "ACHIEVEMENTS", num(a, "awardedKp"));
            notify(uid, "ACHIEVEMENT_UNLOCKED", null, obj("achievementId", Integer.parseInt(aid), "achievement", obj("achievementId", Integer.parseInt(aid),
                    "awardedKp", num(a, "awardedKp"), "kpBefore", before, "kpAfter", kpInfo(u), "awardedCoins", 0, "coinsBefore", num(u, "coins"),
                    "coinsAfter", num(u, "coins"))), true);
        }
    }

    long progress(JsonObject u, JsonObject achievement) {
        String t = str(achievement, "activityType");
        if ("LEVEL".equals(t)) return level(num(u, "kp"));
        if ("FRIENDS".equals(t)) return rel("friend", str(u, "userId")).size();
        return num(child(u, "activity"), t);
    }

    JsonArray milestoneProgress(JsonObject u) {
        JsonArray a = new JsonArray();
        JsonObject counts = child(u, "activity");
        for (String type : new String[]{"JOT_CREATE", "JOT_COMMENT", "JOT_HEART", "JOT_COMMENT_HEART", "PROFILE_HEART", "USER_LOGIN", "FRIEND_ACCEPT", "CONNECTION_GIFT"}) {
            long c = num(counts, type);
            int tier = 0;
            while (tier < TIERS.length && TIERS[tier] <= c) tier++;
            long min = tier == 0 ? 0 : TIERS[tier - 1];
            long max = TIERS[Math.min(tier, TIERS.length - 1)];
            long next = TIERS[Math.min(tier + 1, TIERS.length - 1)];
            a.add(obj("activityType", type, "currentTier", tier, "currentCount", c, "minCount", min, "maxCount", max, "nextTierMaxCount", next));
        }
        return a;
    }

    /** The "metadata" block several write calls return. */
    JsonObject meta(String uid, JsonObject into) {
        JsonObject u = users.get(uid);
        into.add("metadata", obj("milestoneProgress", milestoneProgress(u), "kpInfo", kpInfo(u)));
        into.add("kp", kpInfo(u));
        return into;
    }

    // ---- paging ----
    static final class Page {
        final List<JsonObject> items;
        final boolean hasMore;

        Page(List<JsonObject> items, boolean hasMore) {
            this.items = items;
            this.hasMore = hasMore;
        }
    }

    /** Sorts newest first by date, drops items newer than pageDate/maxDate, then takes page pageNum of pageSize. */
    static Page page(Req r, List<JsonObject> all, ToLongFunction<JsonObject> date, int defSize) {
        JsonObject pc = r.j("pageControl");
        int num = pc != null && pc.has("pageNum") ? (int) Json.num(pc, "pageNum") : r.i("pageNum", 0);
        int size = pc != null && pc.has("pageSize") ? (int) Json.num(pc, "pageSize") : r.i("pageSize", defSize);
        String maxDate = pc != null && pc.has("maxDate") ? str(pc, "maxDate") : r.s("pageDate");
        long max = Json.parseDate(maxDate);
        List<JsonObject> sorted = new ArrayList<>(all);
        if (date != null) {
            sorted.sort(Comparator.comparingLong(date).reversed());
            if (max > 0) sorted.removeIf(o -> date.applyAsLong(o) > max);
        }
        if (size <= 0) size = defSize;
        int from = Math.min(sorted.size(), Math.max(0, num) * size), to = Math.min(sorted.size(), from + size);
        return new Page(new ArrayList<>(sorted.subList(from, to)), to < sorted.size());
    }

    static JsonObject list(Page p, String key, JsonArray items) {
        return obj("hasMore", p.hasMore, key, items);
    }

    // ---- images, storage, realtime tree, misc ----
    static byte[] png(int w, int h, Color c) {
        return image(w, h, c, "png");
    }

    static byte[] image(int w, int h, Color c, String format) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        return "application/octet-stream";
    }

    String imageFromStorage(String fileName, String imageId) {
        String id = imageId != null ? imageId : id("img");
        byte[] bytes = fileName == null ? null : storage.get(fileName);
        if (bytes != null) images.put(id, bytes);
        else if (!images.containsKey(id)) images.put(id, null);
        return id;
    }

    private void registerCore() {
        on("/__rtdb", r -> tget(r.s("path", "/")).deepCopy()); // a copy: the reply is written after the lock is let go
        on("/__rtdb/version", r -> obj("version", version));
        on("/__storage", r -> {
            String name = r.need("name");
            if (r.method.equals("PUT") || r.method.equals("POST")) {
                storage.put(name, r.body);
                return obj("name", name, "size", r.body.length);
            }
            if (r.method.equals("DELETE")) return obj("deleted", storage.remove(name) != null);
            byte[] b = storage.get(name);
            if (b == null) throw new ApiError(404, 404, "No such object: " + name);
            return new Raw(b, imageType(b));
        });
        on("/image/cloudput", r -> {
            r.me();
            String name = r.need("fileName");
            if (!storage.containsKey(name)) throw new ApiError(1003, "No uploaded object " + name);
            return obj("id", imageFromStorage(name, null));
        });
        on("/image/cloudupdate", r -> {
            r.me();
            String id = r.need("id"), name = r.need("fileName");
            if (!images.containsKey(id)) throw new ApiError(1003, "No such image " + id);
            if (!storage.containsKey(name)) throw new ApiError(1003, "No uploaded object " + name);
            imageFromStorage(name, id);
            return obj("id", id);
        });
        on("/image/get", r -> {
            byte[] b = images.get(r.need("id"));
            if (b == null && !images.containsKey(r.s("id"))) throw new ApiError(404, 404, "No such image");
            return new Raw(b == null ? placeholder : b, b == null ? "image/png" : imageType(b));
        });
        on("/image/putlinkpreview", r -> {
            r.me();
            String link = r.need("link");
            String host = link.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[/?#].*$", "");
            String imageId = id("img");
            images.put(imageId, null);
            return obj("title", host, "description", link, "imageId", imageId, "defaultImage", true, "url", link);
        });
        // Named .gif (the gift-opening animation), it is a GIF: the app plays it as one.
        on("/static/get", r -> r.s("name", "").endsWith(".gif") ? new Raw(placeholderGif, "image/gif") : new Raw(placeholder, "image/png"));
        on("/feedback/create", r -> {
            List<JsonObject> fb = feedback;
            fb.add(obj("userId", r.uid, "text", r.s("text"), "diagnostics", parse(r.s("diagnostics")), "date", iso(now())));
            return new JsonObject();
        });
    }

    final List<JsonObject> feedback = new ArrayList<>();
}
