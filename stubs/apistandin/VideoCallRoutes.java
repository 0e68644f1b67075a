// Stand-in for the video-call program's live WebSocket (com.synenix.chat.util.LiveSocketManager)
// and its paid-call paths (/app/paycall/...php). The socket listens on loopback on a port of its
// own; the session config (/app/user/session.php, base.socket_connection) gives its host, port and
// protocol. Frames are the program's JSON {"event": ..., "uid": ..., "data": {...}}:
//   client login {uid, session_id}                  -> the connection speaks for uid from now on
//   client send_message_status {data.target_uid}     -> pushed to the target: {event, client_uid}
//   client send_user_status {data.user_id}           -> answered {event, data: {user_id, otherOnline 1|0}}
//   client new_user_reject {data.anchor_id, reject_type} -> kept on the last call between the two
//   client pong                                      -> nothing
// A call (/app/paycall/call.php, user_id the callee, type) is kept by call_id and pushed to the
// callee as user_conn {data: {uid, nickname, head_image, call_id, type, video_price}}; a man
// whose gift_count doesn't cover the callee's video_price gets result 0 (the charge prompt) and
// no call. A test's paid(uid, gold) tops a balance up and tells the program (pay_success).
// refuse.php, answer.php, start.php and hang_up.php move the call on by its call_id.
// Replies carry the program's envelope inside data: {"result": 1, "msg": ...}.
package apistandin;

import apistandin.ApiStandInServer.Reply;
import apistandin.ApiStandInServer.Req;
import apistandin.VideoAppRoutes.VideoUser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoCallRoutes {

    /** One call: who called whom, and where it stands ("calling", "answered", "started", "refused", "ended"). */
    public static final class VideoCall {
        public final int callId;
        public final int from;
        public final int to;
        public final int type;
        public volatile String state = "calling";
        public volatile int rejectType;

        VideoCall(int callId, int from, int to, int type) {
            this.callId = callId;
            this.from = from;
            this.to = to;
            this.type = type;
        }
    }

    private static final Map<ApiStandInServer, VideoCallRoutes> BY_SERVER = new LinkedHashMap<>();

    private final VideoAppRoutes users;
    private final ServerSocket server;
    private final Map<Integer, OutputStream> online = new ConcurrentHashMap<>();
    private final Map<Integer, VideoCall> calls = new LinkedHashMap<>();
    private volatile boolean running = true;

    private VideoCallRoutes(VideoAppRoutes users) throws IOException {
        this.users = users;
        this.server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** This server's calls and live sockets. */
    public static synchronized VideoCallRoutes of(ApiStandInServer s) {
        return BY_SERVER.get(s);
    }

    /** The call of this id (null when none). */
    public synchronized VideoCall call(int callId) {
        return calls.get(callId);
    }

    /** The last call from one user to another (null when none). */
    public synchronized VideoCall lastCall(int from, int to) {
        VideoCall last = null;
        for (VideoCall c : calls.values()) {
            if (c.from == from && c.to == to) {
                last = c;
            }
        }
        return last;
    }

    /** Whether the user's program is logged in on the live socket. */
    public boolean isOnline(int uid) {
        return online.containsKey(uid);
    }

    /**
     * A test's own top-up of a user's gold, paid: the balance grows and the user's program hears
     * pay_success {msg: {gift_count, type 2}} on its live socket.
     */
    public void paid(int uid, int gold) {
        VideoUser user = users.user(uid);
        int balance;
        synchronized (users) {
            user.giftCount += gold;
            balance = user.giftCount;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("gift_count", "" + balance);
        msg.addProperty("type", 2);
        JsonObject push = new JsonObject();
        push.addProperty("event", "pay_success");
        push.add("msg", msg);
        send(uid, push);
    }

    /** Where the program's live socket connects: the session config's base.socket_connection. */
    JsonObject socketConnection() {
        JsonObject o = new JsonObject();
        o.addProperty("host", server.getInetAddress().getHostAddress());
        o.addProperty("port", "" + server.getLocalPort());
        o.addProperty("protocol", "ws");
        return o;
    }

    static void register(ApiStandInServer s) throws IOException {
        VideoCallRoutes v = new VideoCallRoutes(VideoAppRoutes.of(s));
        synchronized (VideoCallRoutes.class) {
            BY_SERVER.put(s, v);
        }
        Thread t = new Thread(v::acceptLoop, "video-socket-standin");
        t.setDaemon(true);
        t.start();
        s.route("/app/paycall/call.php", r -> v.startCall(v.users.caller(r), r));
        s.route("/app/paycall/refuse.php", r -> v.move(r, "refused"));
        s.route("/app/paycall/answer.php", r -> v.move(r, "answered"));
        s.route("/app/paycall/start.php", r -> v.move(r, "started"));
        s.route("/app/paycall/hang_up.php", r -> v.move(r, "ended"));
    }

    /** Ends the socket (with ApiStandInServer.stop). */
    static void stop(ApiStandInServer s) {
        VideoCallRoutes v;
        synchronized (VideoCallRoutes.class) {
            v = BY_SERVER.remove(s);
        }
        if (v != null) {
            v.running = false;
            try {
                v.server.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private JsonObject startCall(VideoUser from, Req r) throws Reply {
        VideoUser to = users.user(parse(r.str("user_id")));
        if (to == null) {
            throw new Reply(404, "no such user");
        }
        if (from.sex == 1 && from.giftCount < to.videoPrice) {
            return result(0, null);
        }
        VideoCall call;
        synchronized (this) {
            call = new VideoCall(calls.size() + 1, from.uid, to.uid, parse(r.str("type")));
            calls.put(call.callId, call);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", from.uid);
        data.addProperty("nickname", from.nickname);
        data.addProperty("head_image", "");
        data.addProperty("call_id", call.callId);
        data.addProperty("type", call.type);
        data.addProperty("video_price", from.videoPrice);
        JsonObject push = new JsonObject();
        push.addProperty("event", "user_conn");
        push.add("data", data);
        send(to.uid, push);
        JsonObject msg = new JsonObject();
        msg.addProperty("call_id", call.callId);
        msg.addProperty("video_price", to.videoPrice);
        return result(1, msg);
    }

    private JsonObject move(Req r, String state) throws Reply {
        VideoCall call = call(parse(r.str("call_id")));
        if (call == null) {
            throw new Reply(404, "no such call");
        }
        call.state = state;
        JsonObject msg = new JsonObject();
        msg.addProperty("call_id", call.callId);
        return result(1, msg);
    }

    private static JsonObject result(int result, JsonObject msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.add("msg", msg);
        return o;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ the live socket

    /** Sends a frame to the user's socket; false when the user is not online. */
    private boolean send(int uid, JsonObject frame) {
        OutputStream out = online.get(uid);
        if (out == null) {
            return false;
        }
        try {
            synchronized (out) {
                RoomSocketServer.writeFrame(out, 0x1, frame.toString().getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            online.remove(uid, out);
            return false;
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "video-socket-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void serve(Socket s) {
        int uid = 0;
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            if (RoomSocketServer.handshake(in, out) == null) {
                return;
            }
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (running) {
                RoomSocketServer.Frame frame = RoomSocketServer.readFrame(in);
                int opcode = frame.opcode;
                byte[] payload = frame.payload;
                if (opcode == 0x8) {
                    synchronized (out) {
                        RoomSocketServer.writeFrame(out, 0x8, new byte[0]);
                    }
                    return;
                } else if (opcode == 0x9) {
                    synchronized (out) {
                        RoomSocketServer.writeFrame(out, 0xA, payload);
                    }
                } else if (opcode == 0x1 || opcode == 0x0) {
                    message.write(payload);
                    if (frame.fin) {
                        uid = onText(uid, out, message.toString(StandardCharsets.UTF_8));
                        message.reset();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the program went away, or sent what isn't its JSON
        } finally {
            if (uid != 0) {
                online.remove(uid);
            }
        }
    }

    /** Handles one frame of the connection speaking for uid; returns whom it speaks for now. */
    private int onText(int uid, OutputStream out, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String event = frame.has("event") ? frame.get("event").getAsString() : "";
        JsonObject data = frame.has("data") && frame.get("data").isJsonObject() ? frame.getAsJsonObject("data") : new JsonObject();
        if ("login".equals(event)) {
            VideoUser user = users.user(frame.get("uid").getAsInt());
            if (user != null) {
                uid = user.uid;
                online.put(uid, out);
            }
        } else if (uid == 0) {
            return uid;
        } else if ("send_message_status".equals(event)) {
            JsonObject push = new JsonObject();
            push.addProperty("event", "send_message_status");
            push.addProperty("client_uid", uid);
            send(parse(data.get("target_uid").getAsString()), push);
        } else if ("send_user_status".equals(event)) {
            int other = parse(data.get("user_id").getAsString());
            JsonObject status = new JsonObject();
            status.addProperty("user_id", other);
            status.addProperty("otherOnline", isOnline(other) ? 1 : 0);
            JsonObject reply = new JsonObject();
            reply.addProperty("event", "send_user_status");
            reply.add("data", status);
            send(uid, reply);
        } else if ("new_user_reject".equals(event)) {
            VideoCall call = lastCall(parse(data.get("anchor_id").getAsString()), uid);
            if (call != null) {
                call.state = "refused";
                call.rejectType = data.get("reject_type").getAsInt();
            }
        }
        return uid;
    }
}
