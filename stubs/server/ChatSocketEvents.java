// Part of the server stand-in (see StubServer): the socket.io events of the chat, the calls and the group
// discussions, on the netty-socketio server. A client becomes a user's socket once it sends an event that
// names its user id (messages, typing, read marks); events for a user go to that user's sockets, or to the
// sockets not yet known when the user has none.
// Client to server: "messageNew" (a one-to-one or group message, models.ChatMessage2), "message" (a new group,
// announced to its members), "start_typing" (name, group id, JSON list of the ids told, [own id]),
// "read_message" (own id, the other ids, group id, message ids, group flag), "group_discussion" (a group
// discussion message).
// Server to client: "receive_message" (a stored message; the receiver's ack marks it delivered),
// "message_delivered" (time, message, id), "message_read" (time, group id, ids, group flag), "typingOn"
// (name, group id, typing user's id), "incoming_call" (CallInfo, ring time), "call_ended" ({call_id,
// channel_name, user_id}), "group_new_discussion" (the stored discussion message).
package server;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ChatSocketEvents {

    private static volatile SocketIOServer io;

    private ChatSocketEvents() {
    }

    /** Adds the chat, call and discussion events to the socket server of the stand-in. */
    public static void register(SocketIOServer server, StubServer s) {
        io = server;
        Store st = s.store;

        server.addEventListener("messageNew", Map.class, (client, data, ack) -> {
            Map<String, Object> msg = map(data);
            int from = Store.toInt(msg.get("user_id"));
            identify(client, from);
            int groupId = Store.toInt(msg.get("group_id"));
            String text = Store.str(msg.get("message"));
            String time = Store.str(msg.get("time"));
            if (groupId != 0) {
                Map<String, Object> stored = ChatRoutes.storeGroupMessage(st, groupId, from, text, time);
                if (stored == null) return;
                Map<String, Object> json = ChatRoutes.socketJson(st, stored);
                for (Map<String, Object> m : ChatRoutes.members(st, groupId)) {
                    int member = Store.toInt(m.get("user_id"));
                    toUser(member, "receive_message", member == from ? null : delivered(st, stored, json, from, member), json);
                }
            } else {
                int to = Store.toInt(msg.get("friend_id"));
                Map<String, Object> stored = ChatRoutes.storeMessage(st, from, to, text, time);
                if (stored == null) return;
                Map<String, Object> json = ChatRoutes.socketJson(st, stored);
                toUser(from, "receive_message", null, json);
                toUser(to, "receive_message", delivered(st, stored, json, from, to), json);
            }
        });

        // A new group: its members hear of it like of a message (CreateChatGroupActivity).
        server.addMultiTypeEventListener("message", (client, args, ack) -> {
            Map<String, Object> msg = map(args.get(0));
            int from = Store.toInt(msg.get("user_id"));
            identify(client, from);
            for (String id : Store.str(msg.get("friends_id")).split(",")) {
                if (Store.toInt(id) != from) toUser(Store.toInt(id), "receive_message", null, msg);
            }
            if (ack.isAckRequested()) ack.sendAckData("ok");
        }, Object.class, Object.class, Object.class);

        server.addMultiTypeEventListener("start_typing", (client, args, ack) -> {
            int from = args.size() > 3 ? Store.toInt(args.get(3)) : 0;
            identify(client, from);
            List<String> told = new Gson().fromJson(Store.str(args.get(2)), new TypeToken<List<String>>() { }.getType());
            for (String id : told) toUser(Store.toInt(id), "typingOn", null, args.get(0), args.get(1), from);
        }, Object.class, Object.class, Object.class, Object.class);

        server.addMultiTypeEventListener("read_message", (client, args, ack) -> {
            int reader = Store.toInt(args.get(0));
            identify(client, reader);
            int groupId = Store.toInt(args.get(2));
            boolean group = Boolean.parseBoolean(Store.str(args.get(4)));
            List<String> ids = new ArrayList<>();
            for (String id : Store.str(args.get(3)).split(",")) if (!id.isEmpty()) ids.add(id);
            List<Integer> senders = new ArrayList<>();
            if (group) {
                if (ChatRoutes.member(st, groupId, reader) == null) return;
                for (Map<String, Object> m : st.table("group_messages").where(m -> Store.eq(m.get("group_id"), groupId) && ids.contains(Store.str(m.get("id"))))) {
                    readBy(m).add(reader);
                    if (!senders.contains(Store.toInt(m.get("user_id")))) senders.add(Store.toInt(m.get("user_id")));
                }
            } else {
                for (Map<String, Object> m : st.table("chat_messages").where(m -> Store.eq(m.get("friend_id"), reader) && ids.contains(Store.str(m.get("id"))))) {
                    m.put("read_unread", "1");
                    if (!senders.contains(Store.toInt(m.get("user_id")))) senders.add(Store.toInt(m.get("user_id")));
                }
            }
            for (int sender : senders) toUser(sender, "message_read", null, ChatRoutes.now(), groupId, String.join(",", ids), group);
        }, Object.class, Object.class, Object.class, Object.class, Object.class);

        server.addEventListener("group_discussion", Map.class, (client, data, ack) -> {
            Map<String, Object> msg = map(data);
            int from = Store.toInt(msg.get("user_id"));
            identify(client, from);
            String text = Store.str(msg.get("message")).trim();
            if (text.isEmpty()) return;
            Map<String, Object> stored = st.table("group_discussions").insert(Res.of("group_id", Store.toInt(msg.get("group_id")),
                    "user_id", from, "message", text, "created_at", ChatRoutes.now()));
            Map<String, Object> user = ChatRoutes.userRow(st, from);
            Map<String, Object> json = Res.of("discussion_id", stored.get("id"), "group_id", stored.get("group_id"), "user_id", from,
                    "message", text, "created_at", stored.get("created_at"),
                    "first_name", user == null ? "" : Store.str(user.get("first_name")),
                    "last_name", user == null ? "" : Store.str(user.get("last_name")),
                    "user_pic", user == null ? "" : Store.str(user.get("user_pic")), "user_status", 1, "subscription_premium", 0);
            // The screens of every group listen; each keeps the messages of its own group.
            server.getBroadcastOperations().sendEvent("group_new_discussion", json);
        });
    }

    /** Sends an event to the user's sockets (or to the unknown ones); ack, when given, gets the receiver's answer. */
    static void toUser(int userId, String event, AckCallback<?> ack, Object... data) {
        SocketIOServer server = io;
        if (server == null) return;
        Collection<SocketIOClient> clients = server.getRoomOperations(room(userId)).getClients();
        if (clients.isEmpty()) {
            clients = new ArrayList<>();
            for (SocketIOClient client : server.getAllClients()) {
                if (client.getAllRooms().stream().noneMatch(r -> r.startsWith("user_"))) clients.add(client);
            }
        }
        for (SocketIOClient client : clients) {
            if (ack != null) client.sendEvent(event, ack, data);
            else client.sendEvent(event, data);
        }
    }

    /** toUser without an ack: for the REST paths (calls, read marks). */
    static void toUser(int userId, String event, Object... data) {
        toUser(userId, event, null, data);
    }

    private static AckCallback<Object> delivered(Store st, Map<String, Object> stored, Map<String, Object> json, int sender, int receiver) {
        return new AckCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) {
                if (!stored.containsKey("group_id")) stored.put("msg_delivered", "1");
                toUser(sender, "message_delivered", null, ChatRoutes.now(), json, Store.str(stored.get("id")));
            }
        };
    }

    private static void identify(SocketIOClient client, int userId) {
        if (userId != 0 && !client.getAllRooms().contains(room(userId))) client.joinRoom(room(userId));
    }

    private static String room(int userId) {
        return "user_" + userId;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object data) {
        if (data instanceof Map) return (Map<String, Object>) data;
        return new Gson().fromJson(Store.str(data), new TypeToken<Map<String, Object>>() { }.getType());
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> readBy(Map<String, Object> m) {
        return (List<Integer>) m.computeIfAbsent("read_by", k -> new ArrayList<Integer>());
    }
}
