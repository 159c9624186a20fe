// Stand-in for the game's REST server: in-memory, on localhost; not the real server.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Answers each path of app.battle.ApiService from what it keeps in memory. Calls without a body
 * answer 204 on success, calls with one 200; 404 names an unknown account, character or guild, 409
 * a taken name or a second claim, 403 a claim or a guild join that the character has not reached,
 * 402 a paid product without a verified purchase. Start it with start(), put url() into the system
 * property colosseum.api.url before MyApplication.getApiService() is first called, and stop() it after.
 * It also stands in for the push host: the route push keeps each push that the client sends.
 */
public final class GameServer {
    /** The newest client version code; startup reports it so older clients are told to update. */
    static final int LATEST_VERSION = 0;
    static final int PAGE_SIZE = 10;
    static final int GUILD_MAX_MEMBERS = 30;
    /** Character fields that only the server sets: bought slots and the paid products. */
    static final Set<String> SERVER_FIELDS = Set.of("invenSlot", "vip", "removead", "autoClick");
    /** The levels that achievements 0 to 4 name (their labels: Level 50 to Level 300). */
    static final int[] ACHIEVEMENT_LEVELS = {50, 100, 150, 200, 300};

    final Gson gson = new Gson();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, JsonObject> characters = new LinkedHashMap<>();
    /** Nicknames in PvP ladder order, first is rank 1. */
    final List<String> ladder = new ArrayList<>();
    final Map<String, JsonObject> guilds = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> mail = new HashMap<>();
    final Map<String, TreeSet<Integer>> achievements = new HashMap<>();
    final Map<String, int[]> attendance = new HashMap<>();
    final Map<String, Integer> mineScores = new HashMap<>();
    final List<JsonObject> shopLog = new ArrayList<>();
    /** Purchase tokens that a test has declared paid, each with its product and account; nothing else adds to it. */
    final Map<String, String[]> paidTokens = new HashMap<>();
    /** Verified purchases that no shop route has granted yet, each "account product". */
    final List<String> verifiedPurchases = new ArrayList<>();
    /** Each push that the client sent to the push host: its to, title and body, in the order sent. */
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();
    int nextMailNo = 1;
    private HttpServer http;
    private SocketServer sockets;

    /** A request: its query or form fields, and its JSON body when it has one. */
    static final class Call {
        final Map<String, String> fields = new HashMap<>();
        JsonObject json;

        String get(String name) {
            return fields.get(name);
        }
    }

    /** One answer: the status and the body to write as JSON (none when null). */
    static final class Answer {
        final int code;
        final Object body;

        Answer(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    static Answer ok(Object body) {
        return new Answer(200, body);
    }

    static Answer status(int code) {
        return new Answer(code, null);
    }

    /**
     * Starts this server and the socket servers beside it, and points the client at both through
     * the system properties colosseum.api.url and colosseum.socket.host, and its pushes at the route
     * push through colosseum.push.url. stop() ends both.
     */
    public static GameServer startWithSockets() throws IOException {
        GameServer server = start();
        // A loopback address other than 127.0.0.1 may be set beforehand, so that two runs on one
        // machine can use the client's fixed ports side by side.
        System.setProperty("colosseum.socket.host", System.getProperty("colosseum.socket.host", "127.0.0.1"));
        server.sockets = SocketServer.start(server);
        System.setProperty("colosseum.api.url", server.url());
        System.setProperty("colosseum.push.url", server.url() + "push");
        return server;
    }

    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.routes();
        server.http.start();
        return server;
    }

    /** The base URL to put in colosseum.api.url, ending in a slash as Retrofit needs. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** For tests only: the store would report this purchase token as paid for the product by the account (e-mail). */
    public synchronized void declarePaid(String purchaseToken, String productId, String email) {
        paidTokens.put(purchaseToken, new String[] {productId, email});
    }

    public void stop() throws IOException {
        http.stop(0);
        if (sockets != null) sockets.stop();
    }

    private void route(String path, Function<Call, Answer> handler) {
        http.createContext("/api/" + path, exchange -> {
            try {
                // createContext matches by prefix, so a longer path (guild/pvp/win under guild) is not ours.
                if (!exchange.getRequestURI().getPath().equals("/api/" + path)) {
                    send(exchange, status(404));
                    return;
                }
                Answer answer;
                synchronized (this) {
                    answer = handler.apply(read(exchange));
                }
                send(exchange, answer);
            } catch (RuntimeException e) {
                send(exchange, status(400));
            }
        });
    }

    private Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        parseForm(exchange.getRequestURI().getRawQuery(), call.fields);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            call.json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            parseForm(body, call.fields);
        }
        return call;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, Answer answer) throws IOException {
        if (answer.body == null) {
            exchange.sendResponseHeaders(answer.code, -1);
        } else {
            byte[] bytes = gson.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer.code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    private void routes() {
        // Account and characters
        route("login", c -> ok(passwords.containsKey(c.get("email"))
                && (c.get("password") == null || c.get("password").equals(passwords.get(c.get("email"))))));
        route("signup", c -> {
            if (passwords.containsKey(c.get("email"))) return status(409);
            passwords.put(c.get("email"), c.get("password"));
            tokens.put(c.get("email"), c.get("token"));
            return status(204);
        });
        route("account/delete", c -> {
            if (passwords.remove(c.get("email")) == null) return status(404);
            characters.values().removeIf(ch -> ch.get("email").getAsString().equals(c.get("email")));
            ladder.retainAll(characters.keySet());
            return status(204);
        });
        route("startup", c -> {
            Map<String, Object> info = new HashMap<>();
            info.put("code", LATEST_VERSION);
            info.put("importance", false);
            return ok(info);
        });
        route("token", c -> {
            if (!passwords.containsKey(c.get("email"))) return status(404);
            tokens.put(c.get("email"), c.get("token"));
            return status(204);
        });
        route("characters", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject ch : characters.values()) {
                if (!ch.get("email").getAsString().equals(c.get("email"))) continue;
                JsonObject entry = new JsonObject();
                entry.add("level", ch.get("level"));
                entry.add("nickname", ch.get("nickname"));
                list.add(entry);
            }
            return ok(list);
        });
        route("character", c -> {
            JsonObject ch = characters.get(c.get("nickname"));
            if (ch == null || !ch.get("email").getAsString().equals(c.get("userId"))) return status(404);
            ch.addProperty("utcServerTime", now());
            ch.addProperty("mailCount", mail.getOrDefault(c.get("nickname"), List.of()).size());
            ch.addProperty("myPvpRank", ladder.indexOf(c.get("nickname")) + 1);
            ch.addProperty("mineRank", mineRank(c.get("nickname")));
            JsonObject guild = guildOf(c.get("nickname"));
            ch.addProperty("guildName", guild == null ? null : guild.get("name").getAsString());
            ch.addProperty("guildMemberGrade", guild == null ? null : guild.getAsJsonObject("grades").get(c.get("nickname")).getAsString());
            ch.addProperty("guildRank", guild == null ? 0 : guildRank(guild.get("name").getAsString()));
            JsonObject answer = ch.deepCopy();
            ch.addProperty("lastLoginTime", now());
            return ok(answer);
        });
        route("character/delete", c -> {
            JsonObject ch = characters.get(c.get("nickname"));
            if (ch == null || !ch.get("email").getAsString().equals(c.get("userId"))) return status(404);
            characters.remove(c.get("nickname"));
            ladder.remove(c.get("nickname"));
            return status(204);
        });
        route("character/update", c -> {
            JsonObject ch = characters.get(c.json.get("nickname").getAsString());
            if (ch == null) return status(404);
            // The bought slots and paid products are the server's (the client never sets the fields it sends).
            for (Map.Entry<String, JsonElement> field : c.json.entrySet()) {
                if (!SERVER_FIELDS.contains(field.getKey())) ch.add(field.getKey(), field.getValue());
            }
            return status(204);
        });
        route("nickname", c -> {
            // A new character: the e-mail's account gets one more, starting at level 1.
            if (!passwords.containsKey(c.get("email"))) return status(404);
            if (characters.containsKey(c.get("nickname"))) return status(409);
            if (c.get("oldNickname") != null) {
                // A rename from the settings screen: the account's character takes the new name.
                JsonObject old = characters.get(c.get("oldNickname"));
                if (old == null || !old.get("email").getAsString().equals(c.get("email"))) return status(404);
                characters.remove(c.get("oldNickname"));
                old.addProperty("nickname", c.get("nickname"));
                characters.put(c.get("nickname"), old);
                ladder.set(ladder.indexOf(c.get("oldNickname")), c.get("nickname"));
                return status(204);
            }
            JsonObject ch = new JsonObject();
            ch.addProperty("email", c.get("email"));
            ch.addProperty("nickname", c.get("nickname"));
            ch.addProperty("level", 1);
            // Level 1 grants 3 ability points, none allotted yet (MainActivity checks the sum).
            ch.addProperty("ap", 3);
            ch.addProperty("stageNow", 1);
            ch.addProperty("stageMax", 1);
            // Slots bought beyond the 40 that every inventory has (the client adds these to its 40).
            ch.addProperty("invenSlot", 0);
            ch.addProperty("pvpRemaining", 5);
            ch.addProperty("token", tokens.get(c.get("email")));
            ch.addProperty("lastLoginTime", now());
            ch.add("items", new JsonArray());
            ch.add("titles", new JsonArray());
            characters.put(c.get("nickname"), ch);
            ladder.add(c.get("nickname"));
            return status(204);
        });

        // Rankings
        route("rank/user", c -> ok(ladder.indexOf(c.get("nickname")) + 1));
        route("rank/guild", c -> ok(guildRank(c.get("guildName"))));
        route("ranking/pvp", c -> ok(page(ladder, c, n -> rankModel(n, 0, level(n)))));
        route("ranking/level", c -> ok(page(sorted(n -> level(n) * 1000000000000L + number(n, "exp")), c,
                n -> rankModel(n, 0, level(n)))));
        route("ranking/stage", c -> ok(page(sorted(n -> number(n, "stageMax")), c,
                n -> rankModel(n, (int) number(n, "stageMax"), 0))));
        route("ranking/mine", c -> {
            if (c.get("score") == null) {
                List<String> names = new ArrayList<>(mineScores.keySet());
                names.sort(Comparator.comparing(mineScores::get).reversed());
                return ok(page(names, c, n -> rankModel(n, mineScores.get(n), 0)));
            }
            if (!characters.containsKey(c.get("nickname"))) return status(404);
            mineScores.merge(c.get("nickname"), Integer.parseInt(c.get("score")), Math::max);
            return status(204);
        });

        // Achievements, attendance, items and mail
        route("achievements", c -> ok(achievements.getOrDefault(c.get("nickname"), new TreeSet<>())));
        route("achievement/claim", c -> {
            if (!characters.containsKey(c.get("nickname"))) return status(404);
            if (!reached(c.get("nickname"), Integer.parseInt(c.get("no")))) return status(403);
            boolean added = achievements.computeIfAbsent(c.get("nickname"), k -> new TreeSet<>())
                    .add(Integer.parseInt(c.get("no")));
            return status(added ? 200 : 409);
        });
        route("attendance", c -> {
            JsonObject ch = characters.get(c.get("nickname"));
            if (ch == null) return status(404);
            int[] days = attendance.getOrDefault(ch.get("email").getAsString(), new int[] {0, -1});
            Map<String, Object> info = new HashMap<>();
            info.put("count", days[0]);
            info.put("can", days[1] != today());
            return ok(info);
        });
        route("attendance/claim", c -> {
            if (!passwords.containsKey(c.get("email"))) return status(404);
            int[] days = attendance.computeIfAbsent(c.get("email"), k -> new int[] {0, -1});
            if (days[1] == today()) return status(409);
            days[0]++;
            days[1] = today();
            return status(200);
        });
        route("item/use", c -> {
            // Takes the mailed item numbered no out of its mailbox; the client adds it to the bag.
            int no = Integer.parseInt(c.get("no"));
            for (List<JsonObject> box : mail.values()) {
                if (box.removeIf(m -> m.get("no").getAsInt() == no)) return status(204);
            }
            return status(404);
        });
        route("mail", c -> ok(mail.getOrDefault(c.get("nickname"), List.of())));
        route("mail/send", c -> {
            String to = c.json.get("nickname").getAsString();
            if (!characters.containsKey(to)) return status(404);
            JsonObject item = c.json.deepCopy();
            item.addProperty("no", nextMailNo++);
            mail.computeIfAbsent(to, k -> new ArrayList<>()).add(item);
            return status(204);
        });

        // Shop
        route("shop/log", c -> {
            shopLog.add(c.json);
            return status(204);
        });
        route("shop/slot", c -> {
            JsonObject ch = characters.get(c.get("nickname"));
            if (ch == null) return status(404);
            // The client asks for the count of bought slots it will have, at most 20 (60 in all).
            int slots = Integer.parseInt(c.get("slot"));
            if (slots > 20) return status(409);
            ch.addProperty("invenSlot", slots);
            return status(204);
        });
        // Paid products: each is granted once for each verified purchase of it by the character's account.
        route("shop/remove-ad", c -> grant(c.get("nickname"), "com.telvero.colosseum2r.removead", "removead"));
        route("shop/auto-click", c -> grant(c.get("nickname"), "com.telvero.colosseum2r.autoclick", "autoClick"));
        route("shop/vip", c -> grant(c.get("nickname"), "com.telvero.colosseum2r.vip", "vip"));
        // The store cannot be asked from here, so only a token that a test declared paid verifies,
        // for the product and account it was declared for, and only once.
        route("purchase/verify", c -> {
            String[] paid = paidTokens.get(c.get("purchaseToken"));
            if (paid == null || !paid[0].equals(c.get("productId")) || !paid[1].equals(c.get("email"))) return status(400);
            paidTokens.remove(c.get("purchaseToken"));
            verifiedPurchases.add(paid[1] + " " + paid[0]);
            JsonObject purchase = new JsonObject();
            purchase.addProperty("purchaseState", 0);
            purchase.addProperty("purchaseToken", c.get("purchaseToken"));
            purchase.addProperty("productId", c.get("productId"));
            purchase.addProperty("orderId", c.get("orderID"));
            return ok(purchase);
        });

        // Arena and battlefield
        route("arena", c -> arena(c.get("nickname"), -5, 6, false));
        // The screen puts each entry above the one before, so the nearest comes first.
        route("arena/above", c -> arena(c.get("nickname"), -10, 0, true));
        route("arena/below", c -> arena(c.get("nickname"), 1, 11, false));
        route("arena/result", c -> {
            // A win over someone ranked higher takes that place; the loser moves down one.
            int me = ladder.indexOf(c.get("myNickname"));
            int enemy = ladder.indexOf(c.get("enemyNickname"));
            if (me < 0 || enemy < 0) return status(404);
            if (enemy < me) {
                ladder.remove(me);
                ladder.add(enemy, c.get("myNickname"));
            }
            // The ticket is the client's to spend: it saves the count with the character.
            return status(204);
        });
        route("battlefield/entrance", c -> {
            // Open all day: from today's midnight (UTC) to the next.
            Instant open = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC);
            return ok(new String[] {open.toString(), open.plus(1, ChronoUnit.DAYS).toString()});
        });

        // Guilds
        route("guild", c -> guilds.containsKey(c.get("guildName")) ? ok(guildModel(c.get("guildName"))) : status(204));
        route("guilds", c -> {
            if (guilds.isEmpty()) return status(204);
            JsonArray list = new JsonArray();
            for (JsonObject g : guilds.values()) {
                JsonObject entry = new JsonObject();
                String name = g.get("name").getAsString();
                entry.addProperty("name", name);
                entry.addProperty("token", token(g.get("master").getAsString()));
                entry.addProperty("rank", guildRank(name));
                entry.add("minLevel", g.get("minLevel"));
                entry.addProperty("members", g.getAsJsonObject("grades").size());
                // No canFight: the client marks every guild but the player's own as one to fight.
                list.add(entry);
            }
            return ok(list);
        });
        route("guild/create", c -> {
            if (guilds.containsKey(c.get("guildName"))) return status(409);
            if (!characters.containsKey(c.get("nickname")) || guildOf(c.get("nickname")) != null) return status(404);
            JsonObject g = new JsonObject();
            g.addProperty("name", c.get("guildName"));
            g.addProperty("master", c.get("nickname"));
            g.addProperty("notice", "");
            g.addProperty("minLevel", 1);
            g.addProperty("wins", 0);
            g.add("grades", new JsonObject());
            g.getAsJsonObject("grades").addProperty(c.get("nickname"), 0);
            guilds.put(c.get("guildName"), g);
            return status(204);
        });
        route("guild/join", c -> {
            // An application: the member joins with grade 100 until the master accepts.
            JsonObject g = guilds.get(c.get("guildName"));
            if (g == null || !characters.containsKey(c.get("nickname"))) return status(404);
            if (g.getAsJsonObject("grades").size() >= GUILD_MAX_MEMBERS) return status(409);
            if (level(c.get("nickname")) < g.get("minLevel").getAsInt()) return status(403);
            g.getAsJsonObject("grades").addProperty(c.get("nickname"), 100);
            return status(204);
        });
        // Its one caller reads the named guild back (its own, before a guild fight).
        // Answers whether the guild may still start a guild fight.
        route("guild/fight", c -> guilds.containsKey(c.get("guildName")) ? ok(true) : status(404));
        route("guild/request", c -> {
            // Leaves the guild; the master leaving closes it.
            JsonObject g = guilds.get(c.get("guildName"));
            if (g == null || g.getAsJsonObject("grades").remove(c.get("nickname")) == null) return status(404);
            if (g.get("master").getAsString().equals(c.get("nickname"))) guilds.remove(c.get("guildName"));
            return status(204);
        });
        route("guild/accept", c -> {
            // The master's accept turns a pending application (grade 100) into a member (2).
            JsonObject g = guilds.get(c.get("guildName"));
            if (g == null || !g.getAsJsonObject("grades").has(c.get("nickname"))) return status(404);
            if (g.getAsJsonObject("grades").get(c.get("nickname")).getAsInt() != 100) return status(409);
            g.getAsJsonObject("grades").addProperty(c.get("nickname"), 2);
            return status(204);
        });
        route("guild/master", c -> {
            JsonObject g = guilds.get(c.json.get("guildName").getAsString());
            String from = c.json.get("originalNickname").getAsString();
            String to = c.json.get("changeNickname").getAsString();
            if (g == null || !g.get("master").getAsString().equals(from) || !g.getAsJsonObject("grades").has(to)) return status(404);
            g.addProperty("master", to);
            g.getAsJsonObject("grades").addProperty(to, 0);
            g.getAsJsonObject("grades").addProperty(from, 2);
            return status(204);
        });
        route("guild/min-level", c -> guildField(c, "minLevel", Integer.parseInt(c.get("minLevel"))));
        route("guild/notice", c -> guildField(c, "notice", c.get("notice")));
        route("guild/pvp/win", c -> {
            JsonObject g = guilds.get(c.get("myGuildName"));
            if (g == null || !guilds.containsKey(c.get("enemyGuildName"))) return status(404);
            g.addProperty("wins", g.get("wins").getAsInt() + 1);
            return status(204);
        });

        // The push host: the client posts each push as {to, notification: {title, body, ...}}.
        route("push", c -> {
            JsonObject push = new JsonObject();
            push.add("to", c.json.get("to"));
            push.add("title", c.json.getAsJsonObject("notification").get("title"));
            push.add("body", c.json.getAsJsonObject("notification").get("body"));
            pushes.add(push);
            return status(204);
        });
    }

    static int today() {
        return (int) LocalDate.now(ZoneOffset.UTC).toEpochDay();
    }

    long number(String nickname, String field) {
        JsonElement value = characters.get(nickname).get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    int level(String nickname) {
        return (int) number(nickname, "level");
    }

    /**
     * Whether the stored character has reached what achievement no's label names: 0 to 4 a level
     * (Level 50 to Level 300), 5 to 14 a boss stage (Boss 1 to Boss 10, the highest stage reached),
     * 15 the arena's first rank (Arena 1).
     */
    boolean reached(String nickname, int no) {
        if (no < ACHIEVEMENT_LEVELS.length) return level(nickname) >= ACHIEVEMENT_LEVELS[no];
        if (no < 15) return number(nickname, "stageMax") >= no - 4;
        return no == 15 && ladder.indexOf(nickname) == 0;
    }

    /** Grants a paid product (sets field) once for a verified purchase of it by the character's account; 402 without one. */
    Answer grant(String nickname, String productId, String field) {
        JsonObject ch = characters.get(nickname);
        if (ch == null) return status(404);
        if (!verifiedPurchases.remove(ch.get("email").getAsString() + " " + productId)) return status(402);
        ch.addProperty(field, true);
        return status(204);
    }

    String token(String nickname) {
        JsonElement token = characters.containsKey(nickname) ? characters.get(nickname).get("token") : null;
        return token == null || token.isJsonNull() ? null : token.getAsString();
    }

    List<String> sorted(Function<String, Long> key) {
        List<String> names = new ArrayList<>(characters.keySet());
        names.sort(Comparator.comparing(key).reversed());
        return names;
    }

    static List<Object> page(List<String> names, Call c, Function<String, Object> model) {
        int from = Integer.parseInt(c.get("page")) * PAGE_SIZE;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(names.size(), from + PAGE_SIZE); i++) page.add(model.apply(names.get(i)));
        return page;
    }

    static JsonObject rankModel(String nickname, int stageMax, int level) {
        JsonObject rank = new JsonObject();
        rank.addProperty("nickname", nickname);
        rank.addProperty("stageMax", stageMax);
        rank.addProperty("level", level);
        return rank;
    }

    int mineRank(String nickname) {
        Integer score = mineScores.get(nickname);
        return score == null ? 0 : 1 + (int) mineScores.values().stream().filter(s -> s > score).count();
    }

    /** Ladder entries from offset from to to around the named one; those ranked above it can be fought. */
    Answer arena(String nickname, int from, int to, boolean nearestFirst) {
        int me = ladder.indexOf(nickname);
        if (me < 0) return status(404);
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(0, me + from); i < Math.min(ladder.size(), me + to); i++) {
            JsonObject entry = new JsonObject();
            String name = ladder.get(i);
            entry.add("email", characters.get(name).get("email"));
            entry.addProperty("nickname", name);
            entry.addProperty("level", level(name));
            entry.addProperty("canFight", i < me);
            list.add(nearestFirst ? 0 : list.size(), entry);
        }
        return ok(list);
    }

    JsonObject guildOf(String nickname) {
        for (JsonObject g : guilds.values()) if (g.getAsJsonObject("grades").has(nickname)) return g;
        return null;
    }

    /** 1 for the guild with the most fight wins; 0 for an unknown guild. */
    int guildRank(String name) {
        JsonObject g = guilds.get(name);
        if (g == null) return 0;
        int wins = g.get("wins").getAsInt();
        return 1 + (int) guilds.values().stream().filter(o -> o.get("wins").getAsInt() > wins).count();
    }

    Answer guildField(Call c, String field, Object value) {
        JsonObject g = guilds.get(c.get("guildName"));
        if (g == null) return status(404);
        g.add(field, gson.toJsonTree(value));
        return status(204);
    }

    /** The guild's members with their stats, and the items its accepted members wear. */
    JsonObject guildModel(String name) {
        JsonObject g = guilds.get(name);
        JsonArray members = new JsonArray();
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonElement> grade : g.getAsJsonObject("grades").entrySet()) {
            JsonObject ch = characters.get(grade.getKey());
            if (ch == null) continue;
            JsonObject user = new JsonObject();
            user.addProperty("nickname", grade.getKey());
            user.add("token", ch.get("token"));
            user.add("notice", g.get("notice"));
            user.add("minLevel", g.get("minLevel"));
            for (String stat : new String[] {"level", "str", "dex", "con", "lastLoginTime"}) user.add(stat, ch.get(stat));
            user.add("guildMemberGrade", grade.getValue());
            members.add(user);
            if (grade.getValue().getAsInt() == 100 || !ch.has("items")) continue;
            for (JsonElement item : ch.getAsJsonArray("items")) {
                JsonElement equipped = item.getAsJsonObject().get("isEquip");
                if (equipped != null && equipped.getAsBoolean()) items.add(item);
            }
        }
        JsonObject model = new JsonObject();
        model.add("members", members);
        model.add("items", items);
        return model;
    }
}
