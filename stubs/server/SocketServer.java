// Stand-in for the game's socket servers: in-memory, on 127.0.0.1 at the client's ports; not the real servers.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import java.util.function.LongSupplier;

/**
 * Listens on the ports the client's SocketClient connects to and answers its packets: each packet
 * is a 2-byte little-endian length, then values tagged 0 (a 4-byte little-endian int) or 1 (a
 * string), each with a 2-byte length. Start it with start(rest) (rest may be null: the lobby then
 * leaves guilds alone), set the system property colosseum.socket.host to 127.0.0.1, and stop() it
 * after. Raids and the world bosses are played through, and statue war gets its floors, moves
 * and hits, the item and timer, the skills and the statue with its medals (the numbers it
 * chooses are told at statueWar). The world bosses' monsters strike back: each one, from when a
 * player first meets it, every worldBossStrikeMs strikes a living player at its place (King
 * Pocoring all of them), with half the party's mean defence plus ten times its mean level in
 * attack (King Pocoring twice that), as sure to hit as the raid's boss. A fight whose boss still
 * stands after worldBossLengthMs is over for its party.
 */
public final class SocketServer {
    public static final int LOBBY = 17841, BATTLE_FIELD = 17842, RAID = 17843, STATUE_WAR_1 = 17844,
            STATUE_WAR_2 = 17845, TIME_BOSS = 17846, WORLD_BOSS = 17847, WORLD_BOSS_2 = 17848;
    static final int BATTLE_FIELD_ROOM_SIZE = 20, RAID_PARTY_SIZE = 8, WORLD_BOSS_2_PARTY_SIZE = 16;
    /** How long after world boss 2 falls its auction opens, and how long each bid stands. */
    public static long auctionDelayMs = 2000, auctionBidMs = 20000;
    /** How long after the first entrant a time boss round starts, and how long it lasts. */
    public static long timeBossDelayMs = 5000, timeBossLengthMs = 90000;

    /** One connected client: its socket, who it is and, in a battle, its stats and room. */
    static final class Peer {
        final Socket socket;
        final int port;
        String nickname = "", guild = "", room = "";
        int level, att, acc, cri, def, eva, hp, hpMax, score, floor;
        /** World boss 2: a butterfly came to this player and waits for its first tap. */
        boolean butterfly;

        Peer(Socket socket, int port) {
            this.socket = socket;
            this.port = port;
        }

        synchronized void send(Object... values) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(encode(values));
                out.flush();
            } catch (IOException ignored) {
                // A peer gone away is dropped when its reader ends.
            }
        }
    }

    final GameServer rest;
    final List<ServerSocket> listeners = new ArrayList<>();
    final List<Peer> peers = new CopyOnWriteArrayList<>();
    final Random random = new Random();
    final Timer timer = new Timer(true);
    /** Raid and world boss parties by port and party name. */
    final Map<String, Party> parties = new HashMap<>();

    /** A party: its members in order of joining (the first leads) and, in a raid, its boss. */
    static final class Party {
        final List<Peer> members = new ArrayList<>();
        boolean hard, started;
        int bossHp, bossAtt;
        TimerTask bossAttacks;
        /** World boss 2's auction: the item's code, the top bid and who made it. */
        int lot, bid;
        String bidder = "";
    }

    boolean timeBossRunning, timeBossScheduled;

    private SocketServer(GameServer rest) {
        this.rest = rest;
    }

    public static SocketServer start(GameServer rest) throws IOException {
        SocketServer server = new SocketServer(rest);
        for (int port : new int[] {LOBBY, BATTLE_FIELD, RAID, STATUE_WAR_1, STATUE_WAR_2, TIME_BOSS, WORLD_BOSS, WORLD_BOSS_2}) {
            ServerSocket listener = new ServerSocket();
            listener.setReuseAddress(true);
            listener.bind(new java.net.InetSocketAddress(InetAddress.getByName(System.getProperty("colosseum.socket.host")), port));
            server.listeners.add(listener);
            Thread acceptor = new Thread(() -> server.accept(listener, port), "socket-stand-in-" + port);
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return server;
    }

    public void stop() throws IOException {
        timer.cancel();
        for (ServerSocket listener : listeners) listener.close();
        for (Peer peer : peers) peer.socket.close();
    }

    private void accept(ServerSocket listener, int port) {
        while (!listener.isClosed()) {
            try {
                Peer peer = new Peer(listener.accept(), port);
                peers.add(peer);
                Thread reader = new Thread(() -> read(peer), "socket-stand-in-peer");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Peer peer) {
        try (DataInputStream in = new DataInputStream(peer.socket.getInputStream())) {
            while (true) {
                int length = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                byte[] packet = new byte[length];
                in.readFully(packet);
                List<Object> values = decode(packet);
                if (values.isEmpty()) continue;
                synchronized (this) {
                    handle(peer, values);
                }
            }
        } catch (IOException | RuntimeException e) {
            // The client closed the connection, or sent a packet this stand-in cannot read.
        } finally {
            synchronized (this) {
                peers.remove(peer);
                leave(peer);
            }
        }
    }

    static byte[] encode(Object... values) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (Object value : values) {
            byte[] bytes = value instanceof Integer
                    ? ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((Integer) value).array()
                    : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            payload.write(value instanceof Integer ? 0 : 1);
            payload.write(bytes.length & 0xFF);
            payload.write(bytes.length >> 8 & 0xFF);
            payload.writeBytes(bytes);
        }
        byte[] body = payload.toByteArray();
        ByteBuffer packet = ByteBuffer.allocate(body.length + 2).order(ByteOrder.LITTLE_ENDIAN);
        return packet.putShort((short) body.length).put(body).array();
    }

    static List<Object> decode(byte[] packet) {
        List<Object> values = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= 3) {
            byte tag = in.get();
            int size = in.getShort() & 0xFFFF;
            byte[] bytes = new byte[size];
            in.get(bytes);
            values.add(tag == 1 ? new String(bytes, StandardCharsets.UTF_8)
                    : size == 8 ? (Object) ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong()
                    : (Object) ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt());
        }
        return values;
    }

    private List<Peer> room(Peer of) {
        List<Peer> room = new ArrayList<>();
        for (Peer peer : peers) if (peer.port == of.port && peer.room.equals(of.room) && !peer.nickname.isEmpty()) room.add(peer);
        return room;
    }

    private Peer named(int port, String room, String nickname) {
        for (Peer peer : peers) if (peer.port == port && peer.room.equals(room) && peer.nickname.equals(nickname)) return peer;
        return null;
    }

    private void toRoom(Peer of, Object... values) {
        for (Peer peer : room(of)) peer.send(values);
    }

    /** Reads the fighting stats in the order the battle screens send them. */
    private static void stats(Peer peer, List<Object> v, int from) {
        peer.level = (Integer) v.get(from);
        peer.att = (Integer) v.get(from + 1);
        peer.acc = (Integer) v.get(from + 2);
        peer.cri = (Integer) v.get(from + 3);
        peer.def = (Integer) v.get(from + 4);
        peer.eva = (Integer) v.get(from + 5);
        peer.hp = (Integer) v.get(from + 6);
        peer.hpMax = (Integer) v.get(from + 7);
    }

    /** One blow: -1 for a miss, else attack less half the defence (at least 1), doubled on a critical. */
    private Object[] strike(Peer attacker, Peer target) {
        boolean hit = random.nextInt(attacker.acc + target.eva + 1) <= attacker.acc;
        boolean critical = hit && random.nextInt(attacker.cri + target.def + 1) < attacker.cri;
        int damage = hit ? Math.max(1, attacker.att - target.def / 2) * (critical ? 2 : 1) : -1;
        return new Object[] {critical ? "c" : "n", damage};
    }

    private void handle(Peer peer, List<Object> v) {
        int command = (Integer) v.get(0);
        switch (peer.port) {
            case LOBBY:
                // The lobby changes guilds that the REST stand-in serves, so it holds that one's lock.
                synchronized (rest == null ? this : rest) {
                    lobby(peer, command, v);
                }
                break;
            case BATTLE_FIELD: battleField(peer, command, v); break;
            case STATUE_WAR_1: case STATUE_WAR_2: statueWar(peer, command, v); break;
            case TIME_BOSS: timeBoss(peer, command, v); break;
            case WORLD_BOSS_2: if (command == 100 || command == 101) party(peer, command, v); else worldBoss2(peer, command, v); break;
            case WORLD_BOSS: if (command == 100 || command == 101) party(peer, command, v); else worldBoss(peer, command, v); break;
            case RAID: if (command > 1) raid(peer, command, v); else party(peer, command == 1 ? 0 : -1, v); break;
            default: party(peer, command, v);
        }
    }

    private void lobby(Peer peer, int command, List<Object> v) {
        if (command == 0) {
            // The handshake names the player; an older connection under that name is logged out.
            for (Peer other : peers) if (other != peer && other.port == LOBBY && other.nickname.equals(v.get(1))) other.send(0);
            peer.nickname = v.get(1).toString();
        } else if (command == 10) {
            // An item found: every player is told.
            for (Peer other : room(peer)) other.send(1, v.get(1) + " : " + v.get(2));
        } else if (command == 11) {
            // The master accepted an applicant: the member's grade becomes 2 and the member is told.
            String nickname = v.get(1).toString(), guild = v.get(2).toString();
            JsonObject g = rest == null ? null : rest.guilds.get(guild);
            if (g != null && g.getAsJsonObject("grades").has(nickname)) g.getAsJsonObject("grades").addProperty(nickname, 2);
            Peer member = named(LOBBY, "", nickname);
            if (member != null) member.send(11, guild);
        } else if (command == 13 || command == 14) {
            // 13: the master closed the guild; 14: a guild fight ended, so both guilds' ranks changed.
            // The client clears a closed guild on 13 for its members and on 15 for its master (grade 0).
            for (int i = 1; i < v.size(); i++) {
                JsonObject g = rest == null ? null : rest.guilds.get(v.get(i).toString());
                if (g == null) continue;
                for (String member : g.getAsJsonObject("grades").keySet()) {
                    Peer other = named(LOBBY, "", member);
                    boolean master = g.getAsJsonObject("grades").get(member).getAsInt() == 0;
                    if (other != null) other.send(command == 13 && master ? 15 : command);
                }
                if (command == 13) rest.guilds.remove(v.get(i).toString());
            }
        }
    }

    private void battleField(Peer peer, int command, List<Object> v) {
        if (command == 0) {
            peer.room = v.get(1).toString();
            if (room(peer).size() >= BATTLE_FIELD_ROOM_SIZE) {
                peer.send(0, "0");
                return;
            }
            for (Peer other : room(peer)) peer.send(0, other.nickname, other.guild, other.level, other.hp, other.hpMax);
            peer.nickname = v.get(2).toString();
            peer.guild = v.get(3).toString();
            stats(peer, v, 4);
            for (Peer other : room(peer)) if (other != peer) other.send(0, peer.nickname, peer.guild, peer.level, peer.hp, peer.hpMax);
        } else if (command == 2) {
            // The player hits another; a blow that empties the target's HP kills it.
            Peer target = named(BATTLE_FIELD, peer.room, v.get(1).toString());
            if (target == null || target.hp < 1 || peer.hp < 1) return;
            Object[] blow = strike(peer, target);
            toRoom(peer, 2, target.nickname, blow[0], blow[1]);
            if ((Integer) blow[1] > 0 && (target.hp -= (Integer) blow[1]) < 1) toRoom(peer, 1, target.nickname);
        } else if (command == 3) {
            // The stage's monster hit the player, for the damage the client rolled.
            int damage = (Integer) v.get(2);
            toRoom(peer, 3, peer.nickname, v.get(1), damage);
            if (damage > 0 && (peer.hp -= damage) < 1) toRoom(peer, 6, peer.nickname);
        } else if (command == 4) {
            int heal = Math.min((Integer) v.get(1), peer.hpMax - peer.hp);
            peer.hp += heal;
            toRoom(peer, 4, peer.nickname, (Integer) v.get(1));
        } else if (command == 7) {
            // Running away: the others are told and the connection closes, which ends the screen.
            leave(peer);
            try {
                peer.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Statue war, on a 5x5 map of floors (0 to 24, row by row; the four corners are neutral). The
     * war is always on here: 0 enters it on corner floor 0; 1 walks (or takes the portal) to a
     * floor, 4 respawns the dead on the corner it names and 25 arrives where a recall sent the
     * player. On a floor: 3 hits a player of another guild (4 tells the floor of a death), 5 drinks
     * a 1000 HP potion, 8 picks up the item lying there, which gives the timer, and 9 uses the
     * timer, which ends the skill cooldowns of the user's guild on its floor (9). Skills, at the
     * level sent, with the client's own rules: 20 revives the guild's dead on the floor to 30% of
     * their HP plus 3% a level, 21 heals its living by 50% plus 5% a level, 22 encourages them
     * (their blows hit a tenth harder a level until they die), 23 freezes the other guilds'
     * players on the floor for the level in 750 ms units, 24 calls the guild to the caster's floor
     * (each one that comes answers 25). 10 hits the statue, which stands on the middle floor 12
     * (shown there by 13) with statueHpMax HP; when it falls (12) the war ends (11) with the five
     * guilds that dealt it the most damage, given 500, 400, 400, 300 and 300 medals as the client
     * pays them. One item lies on a floor chosen at random among the non-corner ones (those there
     * see it, 7); statueItemDelayMs after it is picked up the next one appears.
     */
    private void statueWar(Peer peer, int command, List<Object> v) {
        War war = wars.computeIfAbsent(peer.port, port -> new War());
        if (war.itemFloor < 0 && war.nextItem == null) placeItem(peer.port, war);
        if (command == 0) {
            peer.nickname = v.get(1).toString();
            peer.guild = v.get(2).toString();
            stats(peer, v, 3);
            peer.send(0, 0);
            peer.send(0, 200);
            enterFloor(peer, 0);
        } else if (command == 1 || command == 4 || command == 25) {
            // A move, a respawn or a recall: the old floor is told the player left, the new
            // floor's users meet the player. Only a walk is answered with the floor it reached.
            for (Peer other : room(peer)) if (other != peer) other.send(2, peer.nickname);
            if (command == 1) peer.send(14, v.get(1));
            if (command == 4) peer.hp = peer.hpMax;
            enterFloor(peer, (Integer) v.get(1));
        } else if (peer.hp < 1) {
            return;
        } else if (command == 3) {
            Peer target = named(peer.port, peer.room, v.get(1).toString());
            if (target == null || target.hp < 1 || target.guild.equals(peer.guild) && !peer.guild.isEmpty()) return;
            Object[] blow = strike(striking(war, peer), target);
            if ((Integer) blow[1] > 0) target.hp -= (Integer) blow[1];
            toRoom(peer, 3, target.nickname, blow[0], blow[1]);
            if (target.hp >= 1) return;
            war.encouraged.remove(target);
            toRoom(peer, 4, target.nickname);
        } else if (command == 5) {
            peer.hp = Math.min(peer.hpMax, peer.hp + 1000);
            toRoom(peer, 5, peer.nickname);
        } else if (command == 8 && war.itemFloor == peer.floor) {
            war.itemFloor = -1;
            war.timers.add(peer);
            toRoom(peer, 8, peer.nickname);
            war.nextItem = task(() -> placeItem(peer.port, war));
            timer.schedule(war.nextItem, statueItemDelayMs);
        } else if (command == 9 && war.timers.remove(peer)) {
            for (Peer member : room(peer)) if (member.guild.equals(peer.guild)) member.send(9);
        } else if (command == 10 && peer.floor == STATUE_FLOOR && war.statueDamage < statueHpMax) {
            Object[] blow = strike(striking(war, peer), new Peer(null, peer.port));
            int damage = Math.max(0, (Integer) blow[1]);
            war.statueDamage += damage;
            if (!peer.guild.isEmpty()) war.damage.merge(peer.guild, damage, Integer::sum);
            toRoom(peer, 10, blow[1], blow[0]);
            if (war.statueDamage >= statueHpMax) endStatueWar(peer, war);
        } else if (command >= 20 && command <= 23) {
            int level = (Integer) v.get(1);
            for (Peer member : room(peer)) {
                boolean ally = member.guild.equals(peer.guild);
                if (command == 20 && ally && member.hp < 1) member.hp = (int) (member.hpMax * (0.30 + level * 0.03));
                if (command == 21 && ally && member.hp > 0) member.hp = Math.min(member.hpMax, (int) (member.hp + member.hpMax * (0.50 + level * 0.05)));
                if (command == 22 && ally && member.hp > 0) {
                    war.encouraged.put(member, level);
                    member.send(22);
                }
                if (command == 23 && !ally && member.hp > 0) member.send(23, level);
            }
            if (command == 20 || command == 21) toRoom(peer, command, peer.guild, level);
        } else if (command == 24) {
            for (Peer other : peers) if (other.port == peer.port && other != peer && !other.nickname.isEmpty()) other.send(24, peer.guild, peer.floor);
        }
    }

    /** The middle floor, where the statue stands. */
    static final int STATUE_FLOOR = 12;
    /** The statue's HP (it falls once the damage dealt to it reaches this), and how long after the item is picked up the next appears. */
    public static int statueHpMax = 100000;
    public static long statueItemDelayMs = 60000;
    /** The statue wars by port. */
    final Map<Integer, War> wars = new HashMap<>();

    /** A statue war: the damage dealt to the statue, in all and by guild, the item's floor, the timer holders and the encouraged. */
    static final class War {
        int statueDamage, itemFloor = -1;
        final Map<String, Integer> damage = new HashMap<>();
        final List<Peer> timers = new ArrayList<>();
        final Map<Peer, Integer> encouraged = new HashMap<>();
        TimerTask nextItem;
    }

    /** Puts a statue war player on a floor, where it and the others there are told of each other. */
    private void enterFloor(Peer peer, int floor) {
        peer.room = String.valueOf(floor);
        peer.floor = floor;
        for (Peer other : room(peer)) {
            if (other == peer) continue;
            peer.send(1, other.nickname, other.guild, other.level, other.hp, other.hpMax);
            other.send(1, peer.nickname, peer.guild, peer.level, peer.hp, peer.hpMax);
        }
        War war = wars.get(peer.port);
        if (floor == STATUE_FLOOR && war.statueDamage < statueHpMax) peer.send(13);
        if (floor == war.itemFloor) peer.send(7);
    }

    /** Lays the item on a non-corner floor; the players there see it. */
    private void placeItem(int port, War war) {
        if (wars.get(port) != war) return;
        do war.itemFloor = random.nextInt(25); while (war.itemFloor == 0 || war.itemFloor == 4 || war.itemFloor == 20 || war.itemFloor == 24);
        war.nextItem = null;
        for (Peer peer : peers) if (peer.port == port && peer.floor == war.itemFloor && !peer.nickname.isEmpty()) peer.send(7);
    }

    /** The player as it strikes: an encouraged player's attack is raised a tenth a level. */
    private static Peer striking(War war, Peer peer) {
        Peer striker = new Peer(null, peer.port);
        striker.att = peer.att + peer.att * war.encouraged.getOrDefault(peer, 0) / 10;
        striker.acc = peer.acc;
        striker.cri = peer.cri;
        return striker;
    }

    /** The statue fell: its floor sees it go, and every player of the war gets the guilds' medals. */
    private void endStatueWar(Peer peer, War war) {
        toRoom(peer, 12);
        List<Map.Entry<String, Integer>> ranks = new ArrayList<>(war.damage.entrySet());
        ranks.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        Object[] result = {11, STATUE_FLOOR, "", 0, "", 0, "", 0, "", 0, "", 0};
        int[] medals = {500, 400, 400, 300, 300};
        for (int i = 0; i < Math.min(5, ranks.size()); i++) {
            result[2 + 2 * i] = ranks.get(i).getKey();
            result[3 + 2 * i] = medals[i];
        }
        for (Peer player : peers) if (player.port == peer.port && !player.nickname.isEmpty()) player.send(result);
        if (war.nextItem != null) war.nextItem.cancel();
        wars.remove(peer.port);
    }

    private void timeBoss(Peer peer, int command, List<Object> v) {
        if (command == 0) {
            if (timeBossRunning) {
                peer.send(12);
                return;
            }
            peer.nickname = v.get(1).toString();
            peer.level = (Integer) v.get(2);
            if (!timeBossScheduled) {
                timeBossScheduled = true;
                timer.schedule(task(() -> {
                    timeBossRunning = true;
                    toRoom(peer, 10);
                }), timeBossDelayMs);
                timer.schedule(task(this::endTimeBoss), timeBossDelayMs + timeBossLengthMs);
            }
        } else if (command == 1 && timeBossRunning) {
            peer.score += (Integer) v.get(1);
        }
    }

    /** Ends the round: the three who dealt the most damage, with their totals. */
    private void endTimeBoss() {
        List<Peer> players = new ArrayList<>();
        for (Peer peer : peers) if (peer.port == TIME_BOSS && !peer.nickname.isEmpty()) players.add(peer);
        players.sort(Comparator.comparingInt((Peer p) -> p.score).reversed());
        Object[] result = {11, "", 0, "", 0, "", 0};
        for (int i = 0; i < Math.min(3, players.size()); i++) {
            result[1 + 2 * i] = players.get(i).nickname;
            result[2 + 2 * i] = players.get(i).score;
        }
        for (Peer peer : players) {
            peer.send(result);
            peer.score = 0;
        }
        timeBossRunning = timeBossScheduled = false;
    }

    private TimerTask task(Runnable body) {
        return new TimerTask() {
            @Override
            public void run() {
                synchronized (SocketServer.this) {
                    body.run();
                }
            }
        };
    }

    /** Party screens: the list of parties not yet fighting, and joining or leaving one. */
    private void party(Peer peer, int command, List<Object> v) {
        String key = peer.port + "/";
        if (command == -1 || command == 100) peer.nickname = v.get(1).toString();
        if (command == 0 || command == 101) {
            // Each party: its name, a password flag (never set here), for world bosses a
            // disconnected flag, and its size.
            List<Object> list = new ArrayList<>();
            list.add(command == 0 ? 1 : 101);
            for (Map.Entry<String, Party> party : parties.entrySet()) {
                if (!party.getKey().startsWith(key) || party.getValue().started) continue;
                list.add(party.getKey().substring(key.length()));
                list.add(0);
                if (command == 101) list.add(0);
                list.add(party.getValue().members.size());
            }
            peer.send(list.toArray());
        } else if (command == 102) {
            leave(peer);
            peer.room = v.get(1).toString();
            peer.guild = v.get(2).toString();
            stats(peer, v, 3);
            parties.computeIfAbsent(key + peer.room, k -> new Party()).members.add(peer);
        }
    }

    /**
     * A raid: 2 joins (or opens) a party, 3 leaves it, 5 has the leader start it, 8 hits the boss,
     * 9 drinks a 1000 HP potion, 20 has the leader ban a member. The boss hits a living member
     * every 2 seconds; the party wins (10) when its HP is gone and loses (11) when all are dead.
     */
    private void raid(Peer peer, int command, List<Object> v) {
        Party party = parties.get(RAID + "/" + peer.room);
        if (command == 2) {
            leave(peer);
            String name = v.get(1).toString();
            Party joined = parties.computeIfAbsent(RAID + "/" + name, k -> new Party());
            if (joined.started || joined.members.size() >= RAID_PARTY_SIZE) {
                peer.send(2, joined.started ? "0" : "1");
                return;
            }
            peer.room = name;
            stats(peer, v, 3);
            if (joined.members.isEmpty()) joined.hard = (Integer) v.get(2) == 1;
            for (Peer member : joined.members) {
                peer.send(2, member.nickname, member.level, member.hp, member.hpMax);
                member.send(2, peer.nickname, peer.level, peer.hp, peer.hpMax);
            }
            joined.members.add(peer);
            if (joined.members.size() == 1) peer.send(4);
        } else if (party == null) {
            return;
        } else if (command == 3) {
            leave(peer);
        } else if (command == 5 && party.members.get(0) == peer && !party.started) {
            party.started = true;
            int level = 0, def = 0;
            for (Peer member : party.members) {
                level += member.level;
                def += member.def;
                party.bossHp += member.att * (party.hard ? 200 : 100);
            }
            party.bossAtt = def / party.members.size() / 2 + level / party.members.size() * (party.hard ? 20 : 10);
            for (Peer member : party.members) member.send(5, party.bossHp, GameServer.now(), party.hard ? 1 : 0);
            party.bossAttacks = task(() -> bossAttack(party));
            timer.schedule(party.bossAttacks, 2000, 2000);
        } else if (command == 8 && party.started && peer.hp > 0 && party.bossHp > 0) {
            Peer boss = new Peer(null, RAID);
            boss.def = party.bossAtt / 4;
            Object[] blow = strike(peer, boss);
            party.bossHp -= Math.max(0, (Integer) blow[1]);
            for (Peer member : party.members) member.send(6, blow[0], blow[1]);
            if (party.bossHp <= 0) endRaid(party, 10);
        } else if (command == 9 && peer.hp > 0) {
            peer.hp = Math.min(peer.hpMax, peer.hp + 1000);
            for (Peer member : party.members) member.send(9, peer.nickname);
        } else if (command == 20 && party.members.get(0) == peer) {
            for (Peer member : party.members) if (member.nickname.equals(v.get(1))) member.send(20);
        }
    }

    /** How long Mamon's pattern stands before he shows it again while seals are left. */
    public static long mamonPatternMs = 12000;
    /** World bosses: how often each monster strikes, how long a fight lasts, and how often world boss 2's butterfly and blood sphere come and its bosses regenerate. */
    public static long worldBossStrikeMs = 2000, worldBossLengthMs = 600000, butterflyMs = 30000, bloodSphereMs = 30000, regenerationMs = 5000;
    static final int WORLD_BOSS_PARTY_SIZE = 20, KING_POCORING_FLOOR = 12, MAMON_SEALS = 2,
            POCORIEL = 106, MIRRORBALL = 107, MAMON = 108, CERBEROS_C = 111;

    /** A world boss monster: a floor's guardian, King Pocoring, or the boss of a world boss 2 dungeon. */
    static final class Boss {
        final int max;
        int hp, seals;
        /** A guardian rose again once; the mirrorball or Mamon showed its trick at half its HP. */
        boolean turned, striking;

        Boss(int max) {
            this.max = hp = Math.max(1, max);
        }
    }

    /** The bosses of the world boss parties, by party key and floor (world boss 1) or dungeon (2). */
    final Map<String, Boss> bosses = new HashMap<>();

    /** The party's attack: its members' attack summed. */
    private static int attack(Party party) {
        int att = 0;
        for (Peer member : party.members) att += member.att;
        return att;
    }

    /** The members of the party in the peer's place: its floor, or its dungeon and square. */
    private static List<Peer> near(Party party, Peer peer) {
        List<Peer> near = new ArrayList<>();
        for (Peer member : party.members) if (member.floor == peer.floor) near.add(member);
        return near;
    }

    /**
     * World boss 1, played on a 5x5 map of floors (0 to 24) by a party of at most 20: 102 joins (or
     * opens) a party, whose members are listed to each other (2) and whose first member leads (11):
     * it may ban a member (30; that one is told 3) and start the fight (105), which puts everyone
     * on floor 0. 1 walks to a floor, where the player learns who is there (2) and meets its
     * monster: on the middle floor King Pocoring (10), with 10 times the party's attack in HP, on
     * the others but floor 0 a dungeon guardian (6), with twice the party's attack. 12 hits King
     * Pocoring and 7 a guardian (13 and 9, a touch on the list of players, do the same); the floor
     * sees each blow (7). A guardian whose HP runs out rises once at full HP (0 203) and falls for
     * good the second time (0 202). 5 drinks a potion of 1000 HP (5). The skills, at the level
     * sent, reach the caster's floor: 20 raises the fallen at 30% + 3% a level of their HP (20), 21
     * heals the living 50% + 5% a level of theirs (21), 22 encourages (22), 23 is a blizzard of the
     * level in counts of 750 ms (23), and 24 calls the caster's guild to its floor (24, to all),
     * where each comes with 25. King Pocoring's death clears the fight for all (0 205). 104 leaves;
     * a leader who leaves before the start leaves the lead to the next member. A guardian's blow is
     * told to its floor with 8, King Pocoring's with 13, a fall with 4; 4 from the fallen, after
     * its respawn, sets it back at full HP where it stands. Time over is told with 0 204.
     */
    private void worldBoss(Peer peer, int command, List<Object> v) {
        Party party = parties.get(WORLD_BOSS + "/" + (command == 102 ? v.get(1) : peer.room));
        if (command == 102) {
            if (party != null && (party.started || party.members.size() >= WORLD_BOSS_PARTY_SIZE)) {
                peer.send(0, party.started ? 400 : 401);
                return;
            }
            party(peer, command, v);
            peer.floor = 0;
            party = parties.get(WORLD_BOSS + "/" + peer.room);
            for (Peer member : party.members) {
                if (member == peer) continue;
                peer.send(2, member.nickname, member.guild, member.level, member.hp, member.hpMax);
                member.send(2, peer.nickname, peer.guild, peer.level, peer.hp, peer.hpMax);
            }
            if (party.members.get(0) == peer) peer.send(11);
            return;
        } else if (party == null) {
            return;
        }
        String key = WORLD_BOSS + "/" + peer.room + "/";
        boolean leads = party.members.get(0) == peer;
        Boss boss = bosses.get(key + peer.floor);
        if (command == 104) {
            leave(peer);
            if (leads && !party.started && !party.members.isEmpty()) party.members.get(0).send(11);
        } else if (command == 30 && leads && !party.started) {
            Peer banned = named(WORLD_BOSS, peer.room, v.get(1).toString());
            if (banned != null && banned != peer) banned.send(3);
        } else if (command == 105 && leads && !party.started) {
            party.started = true;
            int att = attack(party);
            for (int floor = 1; floor < 25; floor++) bosses.put(key + floor, new Boss(att * (floor == KING_POCORING_FLOOR ? 10 : 2)));
            for (Peer member : party.members) member.floor = -1;
            for (Peer member : party.members) {
                member.send(0, 200, GameServer.now());
                walk(party, member, 0);
            }
            timeOver(party, key, 0, 204);
        } else if (command == 4 && party.started) {
            peer.hp = peer.hpMax;
            for (Peer member : near(party, peer)) if (member != peer) peer.send(2, member.nickname, member.guild, member.level, member.hp, member.hpMax);
        } else if (!party.started || peer.hp < 1) {
            return;
        } else if (command == 1 || command == 25) {
            walk(party, peer, (Integer) v.get(1));
        } else if ((command == 7 || command == 9 || command == 12 || command == 13) && boss != null && boss.hp > 0
                && (peer.floor == KING_POCORING_FLOOR) == (command == 12 || command == 13)) {
            Object[] blow = strike(peer, new Peer(null, WORLD_BOSS));
            boss.hp -= Math.max(0, (Integer) blow[1]);
            for (Peer member : near(party, peer)) member.send(7, blow[0], blow[1]);
            if (boss.hp > 0) return;
            if (peer.floor != KING_POCORING_FLOOR) {
                if (!boss.turned) boss.hp = boss.max;
                for (Peer member : near(party, peer)) member.send(0, boss.turned ? 202 : 203);
                boss.turned = true;
                return;
            }
            for (Peer member : party.members) member.send(0, 205);
            parties.values().remove(party);
            bosses.keySet().removeIf(k -> k.startsWith(key));
        } else if (command == 5) {
            peer.hp = Math.min(peer.hpMax, peer.hp + 1000);
            for (Peer member : near(party, peer)) member.send(5, peer.nickname);
        } else if (command == 20 || command == 21) {
            int level = (Integer) v.get(1);
            for (Peer member : near(party, peer)) {
                if (command == 20 && member.hp < 1) member.hp = (int) ((0.3 + 0.03 * level) * member.hpMax);
                if (command == 21 && member.hp > 0) member.hp = Math.min(member.hpMax, member.hp + (int) ((0.5 + 0.05 * level) * member.hpMax));
            }
            for (Peer member : near(party, peer)) member.send(command, peer.guild, level);
        } else if (command == 22 || command == 23) {
            // Encourage's message holds nothing more; a blizzard's holds its length in counts.
            for (Peer member : near(party, peer)) member.send(command == 22 ? new Object[] {22} : new Object[] {23, v.get(1)});
        } else if (command == 24) {
            for (Peer member : party.members) if (member != peer) member.send(24, peer.guild, peer.floor);
        }
    }

    /** Puts a world boss 1 player on a floor: it learns who is there and meets the floor's monster. */
    private void walk(Party party, Peer peer, int floor) {
        peer.floor = floor;
        peer.send(1, floor);
        for (Peer member : near(party, peer)) {
            if (member == peer) continue;
            peer.send(2, member.nickname, member.guild, member.level, member.hp, member.hpMax);
            member.send(2, peer.nickname, peer.guild, peer.level, peer.hp, peer.hpMax);
        }
        Boss boss = bosses.get(WORLD_BOSS + "/" + peer.room + "/" + floor);
        if (boss == null || boss.hp < 1) return;
        peer.send(floor == KING_POCORING_FLOOR ? 10 : 6, boss.hp, boss.max);
        strikes(party, WORLD_BOSS + "/" + peer.room + "/", boss, floor);
    }

    /**
     * World boss 2: 102 joins (or opens) a lobby of at most 16, whose members are listed to each
     * other (1) and told when one leaves (2, on 104); 105 starts it for all. Each of its six
     * dungeons holds a boss with 10 times the party's attack in HP: Pocoriel (106), the mirrorball
     * (107), Mamon (108) and Cerberos A, B and C (109 to 111). The board, 113 in the lobby and 117
     * in a dungeon, shows each dungeon open while its boss lives. A player enters a dungeon with its
     * number and meets its boss (115) and who is there (3; 4 when one leaves, as with 112); in
     * Pocoriel's 5x5 dungeon 14 walks from square to square, and he waits on the middle one (115,
     * 17). 6 hits the boss (19, a touch on the list of players, does the same) and the place sees
     * each blow (6). At half its HP the mirrorball sends out its mini mirrorball (10), which turns
     * the blows sent meanwhile (7) to nothing; at half his, Mamon shows his pattern of two seals
     * (21), takes no damage until the slot buttons have broken them (21, each told with 15), and
     * shows it again every mamonPatternMs while seals are left. 20 drinks a potion of 1000 HP (20).
     * The skills, at the level sent, reach the caster's place (its dungeon; in Pocoriel's its
     * square): 30 raises the fallen at 30% + 3% a level of their HP, 31 heals the living 50% + 5% a
     * level of theirs, 32 encourages, 33 is a blizzard of the level in counts of 750 ms, and 34
     * calls the caster's guild in Pocoriel's dungeon to its square (34), where each comes with 35.
     * The first boss to fall defeats the world boss: Mamon's dungeon is told (114), then all (201),
     * and after auctionDelayMs the auction (40) of a skill book the boss left opens: 41 bids, and a
     * bid that stands auctionBidMs wins (42). A boss strikes those in its place (Pocoriel on his
     * square); only a fall is told (5). The fallen in Pocoriel's dungeon come back at full HP where
     * they stand with 18, the others when raised or on leaving (112). Every butterflyMs a living
     * player in dungeons 107 to 111 gets a butterfly (23), whose first tap (22) is answered with a
     * text (22); every bloodSphereMs one in 109 to 111 gets the blood sphere (16); every
     * regenerationMs each boss below its HP regains 0.1% of it (24, to its dungeon). Time over is
     * told with 202. A player's place is kept in its floor: the dungeon times 100, plus the square
     * in Pocoriel's.
     */
    private void worldBoss2(Peer peer, int command, List<Object> v) {
        Party party = parties.get(WORLD_BOSS_2 + "/" + (command == 102 ? v.get(1) : peer.room));
        if (command == 102) {
            if (party != null && (party.started || party.members.size() >= WORLD_BOSS_2_PARTY_SIZE)) {
                peer.send(party.started ? 400 : 401);
                return;
            }
            party(peer, command, v);
            peer.floor = 0;
            for (Peer member : parties.get(WORLD_BOSS_2 + "/" + peer.room).members) {
                if (member == peer) continue;
                peer.send(1, member.nickname, member.guild, member.level, member.hp, member.hpMax);
                member.send(1, peer.nickname, peer.guild, peer.level, peer.hp, peer.hpMax);
            }
            return;
        } else if (party == null) {
            return;
        }
        String key = WORLD_BOSS_2 + "/" + peer.room + "/";
        int dungeon = peer.floor / 100;
        Boss boss = bosses.get(key + dungeon), entered = bosses.get(key + command);
        boolean over = fallen(key);
        if (command == 104) {
            for (Peer member : party.members) if (member != peer) member.send(2, peer.nickname);
            leave(peer);
        } else if (command == 105 && !party.started) {
            party.started = true;
            for (int d = POCORIEL; d <= CERBEROS_C; d++) bosses.put(key + d, new Boss(attack(party) * 10));
            for (Peer member : party.members) member.send(105);
            timeOver(party, key, 202);
            every(party, key, () -> butterflyMs, () -> visit(party, MIRRORBALL, 23));
            every(party, key, () -> bloodSphereMs, () -> visit(party, 109, 16));
            every(party, key, () -> regenerationMs, () -> {
                for (int d = POCORIEL; d <= CERBEROS_C; d++) {
                    Boss regaining = bosses.get(key + d);
                    if (regaining.hp >= regaining.max) continue;
                    regaining.hp = Math.min(regaining.max, regaining.hp + regaining.max / 1000);
                    for (Peer member : party.members) if (member.floor / 100 == d) member.send(24);
                }
                return true;
            });
        } else if ((command == 113 || command == 117) && party.started) {
            Object[] board = {command, 0, 0, 0, 0, 0, 0};
            for (int d = POCORIEL; d <= CERBEROS_C; d++) board[d - POCORIEL + 1] = over || bosses.get(key + d).hp < 1 ? 0 : 1;
            peer.send(board);
        } else if (command == 112) {
            if (dungeon >= POCORIEL) for (Peer member : near(party, peer)) if (member != peer) member.send(4, peer.nickname);
            peer.floor = 0;
            peer.hp = peer.hpMax;
        } else if (command == 41 && party.lot != 0 && (Integer) v.get(1) >= party.bid + 10) {
            party.bid = (Integer) v.get(1);
            party.bidder = peer.nickname;
            for (Peer member : party.members) member.send(41, peer.nickname, party.bid);
            party.bossAttacks.cancel();
            party.bossAttacks = task(() -> endAuction(party));
            timer.schedule(party.bossAttacks, auctionBidMs);
        } else if (command == 18 && dungeon == POCORIEL && !over) {
            peer.hp = peer.hpMax;
            enter(party, peer, peer.floor);
        } else if (over || peer.hp < 1) {
            return;
        } else if (command == 22 && peer.butterfly) {
            peer.butterfly = false;
            peer.send(22, "The butterfly flutters off with a glint of gold");
        } else if (entered != null) {
            enter(party, peer, command * 100);
        } else if (boss == null) {
            return;
        } else if ((command == 14 || command == 35) && dungeon == POCORIEL) {
            enter(party, peer, POCORIEL * 100 + (Integer) v.get(1));
        } else if ((command == 6 || command == 7 || command == 19) && (dungeon != POCORIEL || peer.floor % 100 == 12)) {
            Object[] blow = command == 7 || boss.seals > 0 ? new Object[] {"n", 0} : strike(peer, new Peer(null, WORLD_BOSS_2));
            boss.hp -= Math.max(0, (Integer) blow[1]);
            for (Peer member : near(party, peer)) member.send(6, blow[0], blow[1], peer.nickname);
            if (boss.hp > 0 && boss.hp <= boss.max / 2 && !boss.turned && (dungeon == MIRRORBALL || dungeon == MAMON)) {
                boss.turned = true;
                boss.seals = dungeon == MAMON ? MAMON_SEALS : 0;
                if (dungeon == MAMON) mamonPattern(party, boss, peer.floor);
                else for (Peer member : near(party, peer)) member.send(10);
            }
            if (boss.hp > 0) return;
            if (dungeon == MAMON) for (Peer member : near(party, peer)) member.send(114);
            for (Peer member : party.members) member.send(201);
            party.lot = 700 + random.nextInt(5);
            party.bid = 100;
            timer.schedule(task(() -> {
                for (Peer member : party.members) member.send(40, party.lot, party.bid);
                party.bossAttacks = task(() -> endAuction(party));
                timer.schedule(party.bossAttacks, auctionBidMs);
            }), auctionDelayMs);
        } else if (command == 21 && dungeon == MAMON && boss.seals > 0) {
            boss.seals--;
            for (Peer member : near(party, peer)) member.send(15, boss.seals > 0 ? "Mamon's seals left: " + boss.seals : "Mamon's seals are broken");
        } else if (command == 20) {
            peer.hp = Math.min(peer.hpMax, peer.hp + 1000);
            for (Peer member : near(party, peer)) member.send(20, peer.nickname);
        } else if (command >= 30 && command <= 33) {
            int level = (Integer) v.get(1);
            for (Peer member : near(party, peer)) {
                if (command == 30 && member.hp < 1) member.hp = (int) ((0.3 + 0.03 * level) * member.hpMax);
                if (command == 31 && member.hp > 0) member.hp = Math.min(member.hpMax, member.hp + (int) ((0.5 + 0.05 * level) * member.hpMax));
                member.send(command, level);
            }
        } else if (command == 34 && dungeon == POCORIEL) {
            for (Peer member : party.members) {
                if (member != peer && member.floor / 100 == POCORIEL && member.hp > 0 && member.guild.equals(peer.guild)) member.send(34, peer.floor % 100);
            }
        }
    }

    /** Puts a world boss 2 player in a place of a dungeon: it meets who is there and, if it is there, the boss. */
    private void enter(Party party, Peer peer, int place) {
        if (peer.floor / 100 >= POCORIEL) for (Peer member : near(party, peer)) if (member != peer) member.send(4, peer.nickname);
        peer.floor = place;
        if (place / 100 == POCORIEL) peer.send(14, place % 100);
        for (Peer member : near(party, peer)) {
            if (member == peer) continue;
            peer.send(3, member.nickname, member.guild, member.level, member.hp, member.hpMax);
            member.send(3, peer.nickname, peer.guild, peer.level, peer.hp, peer.hpMax);
        }
        Boss boss = bosses.get(WORLD_BOSS_2 + "/" + peer.room + "/" + place / 100);
        if (place / 100 == POCORIEL && place % 100 != 12) return;
        peer.send(115, boss.hp, boss.max);
        if (place / 100 == POCORIEL) peer.send(17);
        strikes(party, WORLD_BOSS_2 + "/" + peer.room + "/", boss, place);
    }

    /** Whether a world boss 2 boss of the party with this key has fallen, which ends its fight. */
    private boolean fallen(String key) {
        for (int d = POCORIEL; d <= CERBEROS_C; d++) if (bosses.containsKey(key + d) && bosses.get(key + d).hp < 1) return true;
        return false;
    }

    /** Whether the party's fight is on: it has not ended, and no world boss 2 boss of it has fallen. */
    private boolean fighting(Party party, String key) {
        return parties.containsValue(party) && !fallen(key);
    }

    /** While the party's fight is on, runs body after period and again after each period, each read anew, until it answers false. */
    private void every(Party party, String key, LongSupplier period, BooleanSupplier body) {
        timer.schedule(task(() -> {
            if (fighting(party, key) && body.getAsBoolean()) every(party, key, period, body);
        }), period.getAsLong());
    }

    /** After worldBossLengthMs, a fight whose boss still stands is over: its party is told and gone. */
    private void timeOver(Party party, String key, Object... message) {
        timer.schedule(task(() -> {
            if (!fighting(party, key)) return;
            for (Peer member : party.members) member.send(message);
            parties.values().remove(party);
        }), worldBossLengthMs);
    }

    /** The party's living members whose floor is one of at. */
    private static List<Peer> living(Party party, IntPredicate at) {
        List<Peer> living = new ArrayList<>();
        for (Peer member : party.members) if (member.hp > 0 && at.test(member.floor)) living.add(member);
        return living;
    }

    /** A living player in world boss 2's dungeons from the given one on, chosen at random, gets the message. */
    private boolean visit(Party party, int from, int message) {
        List<Peer> there = living(party, floor -> floor / 100 >= from);
        if (!there.isEmpty()) {
            Peer chosen = there.get(random.nextInt(there.size()));
            chosen.butterfly |= message == 23;
            chosen.send(message);
        }
        return true;
    }

    /** From now on, while its fight is on, the monster strikes at its place every worldBossStrikeMs. */
    private void strikes(Party party, String key, Boss boss, int place) {
        if (boss.striking) return;
        boss.striking = true;
        every(party, key, () -> worldBossStrikeMs, () -> {
            if (boss.hp < 1) return false;
            List<Peer> there = living(party, floor -> floor == place);
            if (place != KING_POCORING_FLOOR && !there.isEmpty()) there = List.of(there.get(random.nextInt(there.size())));
            List<Object> blows = new ArrayList<>(List.of(place == KING_POCORING_FLOOR ? 13 : 8));
            int level = 0, def = 0;
            for (Peer member : party.members) {
                level += member.level;
                def += member.def;
            }
            int att = (def / 2 + level * 10) / party.members.size() * (place == KING_POCORING_FLOOR ? 2 : 1);
            for (Peer target : there) {
                Peer monster = new Peer(null, target.port);
                monster.att = att;
                monster.acc = target.eva + 1;
                Object[] blow = strike(monster, target);
                target.hp -= Math.max(0, (Integer) blow[1]);
                blows.addAll(List.of(target.nickname, blow[0], blow[1]));
                if (target.port == WORLD_BOSS_2 && target.hp < 1) target.send(5);
            }
            if (there.isEmpty() || there.get(0).port == WORLD_BOSS_2) return true;
            for (Peer member : party.members) {
                if (member.floor != place) continue;
                member.send(blows.toArray());
                for (Peer target : there) if (target.hp < 1) member.send(4, target.nickname);
            }
            return true;
        });
    }

    /** Mamon shows his pattern to his dungeon while seals are left, and again every mamonPatternMs. */
    private void mamonPattern(Party party, Boss mamon, int place) {
        if (mamon.seals < 1 || mamon.hp < 1 || !parties.containsValue(party)) return;
        for (Peer member : party.members) if (member.floor == place) member.send(21, mamon.seals);
        timer.schedule(task(() -> mamonPattern(party, mamon, place)), mamonPatternMs);
    }

    /** The standing bid wins the lot: all are told the winner and what the winner pays. */
    private void endAuction(Party party) {
        for (Peer member : party.members) member.send(42, party.lot, party.bidder, party.bidder.isEmpty() ? 0 : party.bid, party.lot);
        party.lot = 0;
    }

    private void bossAttack(Party party) {
        List<Peer> living = new ArrayList<>();
        for (Peer member : party.members) if (member.hp > 0) living.add(member);
        if (living.isEmpty()) {
            endRaid(party, 11);
            return;
        }
        Peer boss = new Peer(null, RAID), target = living.get(random.nextInt(living.size()));
        boss.att = party.bossAtt;
        boss.acc = target.eva + 1;
        Object[] blow = strike(boss, target);
        target.hp -= Math.max(0, (Integer) blow[1]);
        for (Peer member : party.members) member.send(7, target.nickname, blow[0], blow[1]);
    }

    private void endRaid(Party party, int result) {
        party.bossAttacks.cancel();
        for (Peer member : party.members) member.send(result);
        parties.values().remove(party);
    }

    /** Takes the peer out of its battle room or party; the others in a battle are told. */
    private void leave(Peer peer) {
        if (peer.nickname.isEmpty()) return;
        for (Peer other : room(peer)) {
            if (other == peer) continue;
            if (peer.port == BATTLE_FIELD) other.send(1, peer.nickname);
            if (peer.port == STATUE_WAR_1 || peer.port == STATUE_WAR_2) other.send(2, peer.nickname);
        }
        Party party = parties.get(peer.port + "/" + peer.room);
        if (party != null && party.members.remove(peer)) {
            for (Peer member : party.members) if (peer.port == RAID) member.send(3, peer.nickname);
            if (peer.port == RAID && !party.members.isEmpty() && !party.started) party.members.get(0).send(4);
            if (party.members.isEmpty()) {
                if (party.bossAttacks != null) party.bossAttacks.cancel();
                parties.remove(peer.port + "/" + peer.room);
            }
        }
        if (peer.port == BATTLE_FIELD || peer.port == STATUE_WAR_1 || peer.port == STATUE_WAR_2) peer.nickname = "";
        peer.room = "";
    }
}
