// Part of the server stand-in (see StubServer): the chat, friends-list, people-search and calling paths.
// One-to-one chats (messages, older pages, clear, delete, read counts), chat requests (a message to someone who is
// not a friend opens one; a reply accepts it, clearing the chat declines it), chat groups (create, info, edit,
// mute, clear, leave, messages), the friends and friend-request lists, people and organization search, an
// organization's followers, and calls (place, accept, reject, end, history). Messages themselves are sent over
// the socket (ChatSocketEvents), which stores them with the helpers here.
// Tables read: "users" and "blocks" {user_id, blocked_user_id} (AccountRoutes), "connections" {user_id (sender),
// friend_id, status 1 pending / 2 accepted (friends) / 3 declined} (MatchingRoutes; the friend paths are
// ProfileRoutes'), "user_reports" (ProfileRoutes), "org_follows" {follower_id, followed_id} (EventRoutes),
// "subscriptions" (MatchingRoutes).
// Own tables: "conversations" {user_id, friend_id, cleared_<user id>: last message id cleared},
// "chat_messages" {conversation_id, user_id (sender), friend_id, message, msg_time, time, read_unread,
// msg_delivered, deleted_by (list of user ids)}, "chat_requests" {user_id (sender), friend_id, conversation_id,
// status 0 pending / 1 accepted, created_at}, "chat_groups" {user_id (creator), group_name, group_pic, group_time},
// "group_members" {group_id, user_id, group_admin, mute, cleared_upto}, "group_messages" {group_id, user_id,
// message, msg_time, time, read_by (list of user ids), deleted_by}, "calls" {type, channel_name, token,
// call_user_id, call_time, state ringing / in_call / ended}, "call_participants" {call_id, user_id, status
// (-1 unknown, 0 missed, 1 succeeded, 2 rejected), join_time, leave_time, duration}.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import static server.Store.uid;
import static server.Store.toInt;
import static server.Store.eq;
import static server.Store.str;

public final class ChatRoutes {
    static final int OK = 200;
    static final int REFUSED = 400;
    /** How long an incoming call rings before the callee's phone gives up, in ms. */
    static final long RING_MILLIS = 30000;

    private ChatRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- friends and people ----
        s.route("GET", "friend/get_friends", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int whose = r.intParam("friend_id", uid(me));
            String name = r.param("name", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : st.table("connections").where(f -> toInt(f.get("status")) == 2 && (eq(f.get("user_id"), whose) || eq(f.get("friend_id"), whose)))) {
                int other = eq(f.get("user_id"), whose) ? toInt(f.get("friend_id")) : toInt(f.get("user_id"));
                Map<String, Object> u = userRow(st, other);
                if (u == null || blocked(st, uid(me), other) || blocked(st, other, uid(me))) continue;
                if (!name.isEmpty() && !fullName(u).toLowerCase(Locale.ROOT).contains(name)) continue;
                rows.add(personJson(st, u, uid(me)));
            }
            rows.sort(Comparator.comparing(p -> (str(p.get("first_name")) + " " + str(p.get("last_name"))).toLowerCase(Locale.ROOT)));
            Map<String, Object> owner = userRow(st, whose);
            return ok("Friends", Res.of("friend", afterUser(rows, r.intParam("last_id", 0), 20), "user", counts(st, owner != null ? owner : me)));
        });
        s.route("GET", "friend/get_pending_request", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            List<Map<String, Object>> rows = new ArrayList<>();
            // Only the user's own requests are shown.
            if (r.intParam("friend_id", uid(me)) == uid(me)) {
                for (Map<String, Object> q : pendingTo(st, uid(me))) {
                    Map<String, Object> u = userRow(st, toInt(q.get("user_id")));
                    if (u == null) continue;
                    Map<String, Object> json = personJson(st, u, uid(me));
                    json.put("id", q.get("id"));
                    rows.add(json);
                }
            }
            return ok("Friend requests", Res.of("friend", rows, "user", counts(st, me)));
        });
        s.route("POST", "event/search_users", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            String name = r.param("name", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!name.isEmpty()) {
                for (Map<String, Object> u : st.table("users").all()) {
                    int other = uid(u);
                    if (other == uid(me) || blocked(st, uid(me), other) || blocked(st, other, uid(me))) continue;
                    if (!fullName(u).toLowerCase(Locale.ROOT).contains(name) && !str(u.get("email")).toLowerCase(Locale.ROOT).contains(name)) continue;
                    rows.add(personJson(st, u, uid(me)));
                }
            }
            return ok("Users", afterUser(rows, r.intParam("last_id", 0), r.intParam("limit", 50)));
        });
        s.route("GET", "event/get_organization_follower", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int org = r.intParam("user_id", uid(me));
            int after = r.intParam("last_id", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : st.table("org_follows").where(f -> eq(f.get("followed_id"), org))) {
                Map<String, Object> u = userRow(st, toInt(f.get("follower_id")));
                if (u == null || toInt(f.get("id")) <= after) continue;
                Map<String, Object> json = personJson(st, u, uid(me));
                json.put("org_follow_id", f.get("id"));
                rows.add(json);
                if (rows.size() == 20) break;
            }
            return ok("Followers", rows);
        });

        // ---- one-to-one chat ----
        s.route("GET", "chat/get_new_conversation", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int friend = r.intParam("friend_id", -1);
            if (userRow(st, friend) == null) return fail("User not found");
            Map<String, Object> conv = conversation(st, uid(me), friend, false);
            int before = r.intParam("last_id", 0);
            List<Map<String, Object>> visible = visibleMessages(st, conv, uid(me)).stream()
                    .filter(m -> before == 0 || toInt(m.get("id")) < before).collect(Collectors.toList());
            int limit = r.intParam("limit", 30);
            List<Map<String, Object>> page = visible.subList(Math.max(0, visible.size() - limit), visible.size());
            Map<String, Object> data = Res.of("conversation_id", conv == null ? 0 : conv.get("id"),
                    "messages", page.stream().map(ChatRoutes::messageJson).collect(Collectors.toList()));
            data.putAll(relation(st, uid(me), friend));
            return ok("Messages", data);
        });
        s.route("POST", "chat/update_message", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int friend = r.intParam("friend_id", -1);
            List<String> ids = markRead(st, conversation(st, uid(me), friend, false), uid(me));
            if (!ids.isEmpty()) ChatSocketEvents.toUser(friend, "message_read", now(), 0, String.join(",", ids), false);
            return ok("Messages read", null);
        });
        s.route("POST", "chat/delete_chat", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int friend = r.intParam("friend_id", 0);
            if (r.param("chat_id") != null) {
                // Deletes the given messages for this user only.
                List<String> ids = Arrays.asList(r.param("chat_id").split(","));
                int deleted = 0;
                for (Map<String, Object> m : st.table("chat_messages").where(m -> ids.contains(str(m.get("id"))))) {
                    Map<String, Object> conv = st.table("conversations").find(toInt(m.get("conversation_id")));
                    if (conv == null || !inConversation(conv, uid(me))) continue;
                    deletedBy(m).add(uid(me));
                    deleted++;
                }
                return deleted == 0 ? fail("No such message") : ok("Messages deleted", null);
            }
            Map<String, Object> conv = r.intParam("conversation_id", 0) != 0
                    ? st.table("conversations").find(r.intParam("conversation_id", 0))
                    : conversation(st, uid(me), friend, false);
            if (conv == null || !inConversation(conv, uid(me))) return fail("No such conversation");
            // Clearing hides every message so far from this user; a pending request to them is declined.
            conv.put("cleared_" + uid(me), lastMessageId(st, conv));
            st.table("chat_requests").delete(q -> eq(q.get("conversation_id"), conv.get("id")) && eq(q.get("friend_id"), uid(me)) && toInt(q.get("status")) == 0);
            return ok("Chat cleared", null);
        });
        s.route("POST", "chat/get_chat_requests", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            List<Map<String, Object>> pending = st.table("chat_requests").where(q -> eq(q.get("friend_id"), uid(me)) && toInt(q.get("status")) == 0);
            pending.sort((a, b) -> Integer.compare(toInt(b.get("id")), toInt(a.get("id"))));
            int offset = r.intParam("offset", 0), limit = r.intParam("limit", 30);
            List<Map<String, Object>> page = pending.subList(Math.min(offset, pending.size()), Math.min(pending.size(), offset + limit));
            return ok("Chat requests", Res.of("chat_request_count", pending.size(),
                    "chat_request", page.stream().map(q -> chatRequestJson(st, q, uid(me))).collect(Collectors.toList())));
        });
        s.route("POST", "chat/get_single_chat_request", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> q = st.table("chat_requests").find(r.intParam("request_id", -1));
            if (q == null || !(eq(q.get("friend_id"), uid(me)) || eq(q.get("user_id"), uid(me)))) return fail("No such chat request");
            return ok("Chat request", chatRequestJson(st, q, uid(me)));
        });

        s.route("GET", "chat/get_user_new_message", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int my = uid(me);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> conv : st.table("conversations").where(c -> inConversation(c, my))) {
                int other = eq(conv.get("user_id"), my) ? toInt(conv.get("friend_id")) : toInt(conv.get("user_id"));
                Map<String, Object> u = userRow(st, other);
                List<Map<String, Object>> visible = visibleMessages(st, conv, my);
                // Chats that are still a request to this user are listed under the chat requests.
                boolean requestToMe = !st.table("chat_requests").where(q -> eq(q.get("conversation_id"), conv.get("id"))
                        && eq(q.get("friend_id"), my) && toInt(q.get("status")) == 0).isEmpty();
                if (u == null || visible.isEmpty() || requestToMe) continue;
                Map<String, Object> last = visible.get(visible.size() - 1);
                Map<String, Object> rel = relation(st, my, other);
                rows.add(Res.of("friend_id", other, "group_id", 0, "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")),
                        "user_pic", str(u.get("user_pic")), "message", last.get("message"), "msg_time", last.get("msg_time"), "msg_id", str(last.get("id")),
                        "unread", visible.stream().filter(m -> eq(m.get("friend_id"), my) && "0".equals(m.get("read_unread"))).count(),
                        "friend", rel.get("friend_status"), "friend_status", rel.get("friend_status"), "is_block", rel.get("is_block"),
                        "blocked_you", rel.get("blocked_you"), "block_by_you", rel.get("block_by_you"), "is_reported", rel.get("is_reported"),
                        "user_status", "1", "device_token", "", "device_type", ""));
            }
            for (Map<String, Object> mine : st.table("group_members").where(m -> eq(m.get("user_id"), my))) {
                int groupId = toInt(mine.get("group_id"));
                Map<String, Object> group = st.table("chat_groups").find(groupId);
                if (group == null) continue;
                List<Map<String, Object>> visible = visibleGroupMessages(st, groupId, my);
                Map<String, Object> last = visible.isEmpty() ? null : visible.get(visible.size() - 1);
                rows.add(Res.of("friend_id", 0, "group_id", groupId, "group_name", group.get("group_name"), "group_pic", group.get("group_pic"),
                        "friends_id", memberIds(st, groupId), "groupexit", 0, "muteNotification", mine.get("mute"),
                        "message", last == null ? "" : last.get("message"), "msg_time", last == null ? iso(str(group.get("group_time"))) : last.get("msg_time"),
                        "msg_id", last == null ? "" : str(last.get("id")),
                        "unread", visible.stream().filter(m -> !readBy(m).contains(my)).count(), "user_status", "1",
                        "device_token", "", "device_type", ""));
            }
            rows.sort((a, b) -> str(b.get("msg_time")).compareTo(str(a.get("msg_time"))));
            return ok("Conversations", rows);
        });

        // ---- chat groups ----
        s.route("POST", "chat/group_chat", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            String name = r.param("group_name", "").trim();
            if (name.isEmpty()) return fail("Please enter a group name");
            List<Integer> members = ids(r.param("friend_id", ""));
            members.remove(Integer.valueOf(uid(me)));
            members.removeIf(id -> userRow(st, id) == null);
            if (members.isEmpty()) return fail("Please add some members");
            Map<String, Object> group = st.table("chat_groups").insert(Res.of("user_id", uid(me), "group_name", name,
                    "group_pic", file(r, "group_pic"), "group_time", now()));
            st.table("group_members").insert(Res.of("group_id", group.get("id"), "user_id", uid(me), "group_admin", 1, "mute", 0, "cleared_upto", 0));
            for (int id : members) {
                st.table("group_members").insert(Res.of("group_id", group.get("id"), "user_id", id, "group_admin", 0, "mute", 0, "cleared_upto", 0));
            }
            return ok("Group created", Res.of("group_id", str(group.get("id")), "group_name", name, "group_pic", group.get("group_pic"),
                    "friends_id", memberIds(st, toInt(group.get("id"))), "user_id", str(uid(me)), "msg_time", group.get("group_time")));
        });
        s.route("GET", "chat/get_group_info", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int groupId = r.intParam("group_id", -1);
            if (member(st, groupId, uid(me)) == null) return fail("You are not a member of this group");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : members(st, groupId)) {
                Map<String, Object> u = userRow(st, toInt(m.get("user_id")));
                if (u == null) continue;
                Map<String, Object> json = personJson(st, u, uid(me));
                json.put("group_admin", m.get("group_admin"));
                rows.add(json);
            }
            return ok("Group members", rows);
        });
        s.route("PUT", "chat/edit_group", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int groupId = r.intParam("group_id", -1);
            Map<String, Object> group = st.table("chat_groups").find(groupId);
            Map<String, Object> mine = member(st, groupId, uid(me));
            if (group == null || mine == null) return fail("You are not a member of this group");
            if (toInt(mine.get("group_admin")) != 1) return fail("Only the admin can edit the group");
            String name = r.param("group_name", "").trim();
            if (name.isEmpty()) return fail("Please enter a group name");
            group.put("group_name", name);
            String pic = file(r, "group_pic");
            if (!pic.isEmpty()) group.put("group_pic", pic);
            if (r.param("friends_id") != null) {
                // The list is the whole new membership; the admin always stays.
                List<Integer> wanted = ids(r.param("friends_id"));
                wanted.add(uid(me));
                st.table("group_members").delete(m -> eq(m.get("group_id"), groupId) && !wanted.contains(toInt(m.get("user_id"))));
                for (int id : wanted) {
                    if (member(st, groupId, id) == null && userRow(st, id) != null) {
                        st.table("group_members").insert(Res.of("group_id", groupId, "user_id", id, "group_admin", 0, "mute", 0,
                                "cleared_upto", lastGroupMessageId(st, groupId)));
                    }
                }
            }
            return ok("Group updated", groupJson(st, group));
        });
        s.route("POST", "chat/exit_group_chat", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int status = r.intParam("status", 0);
            if (r.param("msg_id") != null) {
                // status 2: delete the given messages for this user.
                List<String> ids = Arrays.asList(r.param("msg_id").split(","));
                int deleted = 0;
                for (Map<String, Object> m : st.table("group_messages").where(m -> ids.contains(str(m.get("id"))))) {
                    if (member(st, toInt(m.get("group_id")), uid(me)) == null) continue;
                    deletedBy(m).add(uid(me));
                    deleted++;
                }
                return deleted == 0 ? fail("No such message") : ok("Messages deleted", null);
            }
            Map<String, Object> mine = member(st, r.intParam("group_id", -1), uid(me));
            if (mine == null) return fail("You are not a member of this group");
            if (status != 3 && status != 4) return fail("Unknown action");
            mine.put("mute", status == 3 ? 1 : 0);
            return ok(status == 3 ? "Group muted" : "Group unmuted", null);
        });
        s.route("POST", "chat/delete_group_chat", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int groupId = r.intParam("group_id", -1);
            Map<String, Object> mine = member(st, groupId, uid(me));
            if (mine == null) return fail("You are not a member of this group");
            if (r.param("status") != null) {
                // status 5: clear the chat for this user.
                mine.put("cleared_upto", lastGroupMessageId(st, groupId));
                return ok("Chat cleared", null);
            }
            // No status: leave the group; the next member becomes admin when the admin leaves.
            st.table("group_members").delete(m -> m == mine);
            List<Map<String, Object>> rest = members(st, groupId);
            if (toInt(mine.get("group_admin")) == 1 && !rest.isEmpty() && rest.stream().noneMatch(m -> toInt(m.get("group_admin")) == 1)) {
                rest.get(0).put("group_admin", 1);
            }
            return ok("You left the group", null);
        });
        s.route("POST", "chat/clear_group_chat", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int groupId = r.intParam("group_id", -1);
            if (member(st, groupId, uid(me)) == null) return fail("You are not a member of this group");
            for (Map<String, Object> m : st.table("group_messages").where(m -> eq(m.get("group_id"), groupId))) readBy(m).add(uid(me));
            return ok("Messages read", null);
        });
        s.route("GET", "chat/get_group_new_message", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int groupId = r.intParam("group_id", -1);
            if (member(st, groupId, uid(me)) == null) return fail("You are not a member of this group");
            int after = r.intParam("last_id", 0);
            List<Map<String, Object>> rows = visibleGroupMessages(st, groupId, uid(me)).stream()
                    .filter(m -> toInt(m.get("id")) > after).collect(Collectors.toList());
            if (after == 0) rows = rows.subList(Math.max(0, rows.size() - 50), rows.size());
            return ok("Messages", newestFirst(st, rows));
        });
        s.route("GET", "chat/get_group_message", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int groupId = r.intParam("group_id", -1);
            if (member(st, groupId, uid(me)) == null) return fail("You are not a member of this group");
            int before = r.intParam("last_id", 0);
            List<Map<String, Object>> rows = visibleGroupMessages(st, groupId, uid(me)).stream()
                    .filter(m -> before == 0 || toInt(m.get("id")) < before).collect(Collectors.toList());
            int limit = r.intParam("limit", 50);
            return ok("Messages", newestFirst(st, rows.subList(Math.max(0, rows.size() - limit), rows.size())));
        });

        // ---- calls ----
        s.route("GET", "calling/voice_calling", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return Res.http(401, notSignedIn());
            int friend = r.intParam("friend_id", -1);
            Map<String, Object> callee = userRow(st, friend);
            if (callee == null || friend == uid(me)) return Res.http(REFUSED, fail("User not found"));
            if (blocked(st, uid(me), friend) || blocked(st, friend, uid(me))) return Res.http(REFUSED, fail("This user is not available"));
            // Calls are a premium feature.
            if (!premium(st, uid(me))) return Res.http(403, fail("Calls are a premium feature"));
            int type = r.intParam("type", 1);
            Map<String, Object> call = st.table("calls").insert(Res.of("type", type,
                    "channel_name", r.param("channel_name", "call_" + uid(me) + "_" + friend) + "_" + System.currentTimeMillis(),
                    "token", UUID.randomUUID().toString(), "call_user_id", uid(me), "call_time", now(), "state", "ringing"));
            st.table("call_participants").insert(Res.of("call_id", call.get("id"), "user_id", uid(me), "status", -1, "join_time", now(), "leave_time", "", "duration", 0));
            st.table("call_participants").insert(Res.of("call_id", call.get("id"), "user_id", friend, "status", -1, "join_time", "", "leave_time", "", "duration", 0));
            // The callee's phone rings (CallInfo as the app's listener parses it).
            ChatSocketEvents.toUser(friend, "incoming_call", Res.of("callId", call.get("id"), "type", type, "startTime", call.get("call_time"),
                    "callerName", fullName(me), "callerImage", str(me.get("user_pic")), "callToken", call.get("token"),
                    "channelName", call.get("channel_name"), "fid", str(friend), "unique_id", str(uid(me))), RING_MILLIS);
            return ok("Calling", Res.of("call_id", call.get("id"), "channel_name", call.get("channel_name"), "token", call.get("token")));
        });
        s.route("POST", "calling/start_call", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return Res.http(401, notSignedIn());
            Map<String, Object> call = st.table("calls").find(r.intParam("call_id", -1));
            Map<String, Object> mine = participant(st, call, uid(me));
            if (call == null || mine == null) return Res.http(REFUSED, fail("No such call"));
            if (!"ringing".equals(call.get("state"))) return Res.http(REFUSED, fail("The call has ended"));
            call.put("state", "in_call");
            call.put("start_millis", System.currentTimeMillis());
            mine.put("join_time", now());
            return ok("Call started", null);
        });
        s.route("POST", "calling/end_call", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return Res.http(401, notSignedIn());
            Map<String, Object> call = st.table("calls").find(r.intParam("call_id", -1));
            Map<String, Object> mine = participant(st, call, uid(me));
            if (call == null || mine == null) return Res.http(REFUSED, fail("No such call"));
            if ("ended".equals(call.get("state"))) return ok("Call ended", null);
            int type = r.intParam("type", 0);
            boolean answered = "in_call".equals(call.get("state"));
            long seconds = answered ? (System.currentTimeMillis() - (long) call.get("start_millis")) / 1000 : 0;
            for (Map<String, Object> p : st.table("call_participants").where(p -> eq(p.get("call_id"), call.get("id")))) {
                boolean caller = eq(p.get("user_id"), call.get("call_user_id"));
                // 1 succeeded, 0 missed (not answered, or a timeout), 2 rejected by the callee.
                int status = answered ? 1 : type == 3 ? 2 : 0;
                p.put("status", caller && !answered && type != 3 ? 0 : status);
                p.put("leave_time", now());
                p.put("duration", (int) seconds);
            }
            call.put("state", "ended");
            for (Map<String, Object> p : st.table("call_participants").where(p -> eq(p.get("call_id"), call.get("id")))) {
                if (toInt(p.get("user_id")) != uid(me)) {
                    ChatSocketEvents.toUser(toInt(p.get("user_id")), "call_ended",
                            Res.of("call_id", call.get("id"), "channel_name", call.get("channel_name"), "user_id", uid(me)));
                }
            }
            return ok("Call ended", null);
        });
        s.route("GET", "calling/get_history", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int friend = r.intParam("friend_id", 0);
            int before = r.intParam("last_id", 0);
            List<Map<String, Object>> calls = new ArrayList<>();
            for (Map<String, Object> call : st.table("calls").all()) {
                if (before != 0 && toInt(call.get("id")) >= before) continue;
                if (participant(st, call, uid(me)) == null || (friend != 0 && participant(st, call, friend) == null)) continue;
                calls.add(call);
            }
            calls.sort((a, b) -> Integer.compare(toInt(b.get("id")), toInt(a.get("id"))));
            int limit = r.intParam("limit", 30);
            return ok("Calls", calls.subList(0, Math.min(limit, calls.size())).stream().map(c -> callJson(st, c, uid(me))).collect(Collectors.toList()));
        });
    }

    // ---- one-to-one chat, also used by ChatSocketEvents ----

    /** The conversation of two users (either way round), made when create is true. */
    static Map<String, Object> conversation(Store st, int a, int b, boolean create) {
        synchronized (st.table("conversations")) {
            List<Map<String, Object>> found = st.table("conversations").where(c -> eq(c.get("user_id"), a) && eq(c.get("friend_id"), b)
                    || eq(c.get("user_id"), b) && eq(c.get("friend_id"), a));
            if (!found.isEmpty()) return found.get(0);
            return create ? st.table("conversations").insert(Res.of("user_id", a, "friend_id", b, "created_at", now())) : null;
        }
    }

    /**
     * Stores a one-to-one message and returns it, or returns null when either user blocked the other. A message
     * to someone who is not a friend opens a chat request; the receiver's reply accepts it.
     */
    static Map<String, Object> storeMessage(Store st, int from, int to, String message, String time) {
        if (userRow(st, to) == null || blocked(st, from, to) || blocked(st, to, from)) return null;
        Map<String, Object> conv = conversation(st, from, to, true);
        List<Map<String, Object>> requests = st.table("chat_requests").where(q -> eq(q.get("conversation_id"), conv.get("id")));
        if (!requests.isEmpty()) {
            Map<String, Object> q = requests.get(0);
            if (eq(q.get("friend_id"), from)) q.put("status", 1);
        } else if (!friends(st, from, to)) {
            st.table("chat_requests").insert(Res.of("user_id", from, "friend_id", to, "conversation_id", conv.get("id"), "status", 0, "created_at", now()));
        }
        return st.table("chat_messages").insert(Res.of("conversation_id", conv.get("id"), "user_id", from, "friend_id", to,
                "message", message, "msg_time", isoNow(), "time", time, "read_unread", "0", "msg_delivered", "2", "deleted_by", new ArrayList<Integer>()));
    }

    /** Marks the other user's messages to this user as read and returns their ids. */
    static List<String> markRead(Store st, Map<String, Object> conv, int reader) {
        List<String> ids = new ArrayList<>();
        if (conv == null) return ids;
        for (Map<String, Object> m : st.table("chat_messages").where(m -> eq(m.get("conversation_id"), conv.get("id")) && eq(m.get("friend_id"), reader)
                && "0".equals(m.get("read_unread")))) {
            m.put("read_unread", "1");
            ids.add(str(m.get("id")));
        }
        return ids;
    }

    static Map<String, Object> messageJson(Map<String, Object> m) {
        return Res.of("chat_message_id", m.get("id"), "conversation_chat_id", str(m.get("conversation_id")), "message", m.get("message"),
                "message_user_id", m.get("user_id"), "message_friend_id", m.get("friend_id"), "msg_time", m.get("msg_time"),
                "time", m.get("time"), "read_unread", m.get("read_unread"), "msg_delivered", m.get("msg_delivered"));
    }

    /** The message as the socket carries it (models.ChatMessage2). */
    static Map<String, Object> socketJson(Store st, Map<String, Object> m) {
        Map<String, Object> sender = userRow(st, toInt(m.get("user_id")));
        boolean group = m.containsKey("group_id");
        return Res.of("chat_message_id", str(m.get("id")), "msg_id", str(m.get("id")), "conversation_id", str(m.get("conversation_id")),
                "user_id", str(m.get("user_id")), "friend_id", group ? str(m.get("user_id")) : str(m.get("friend_id")),
                "friends_id", group ? memberIds(st, toInt(m.get("group_id"))) : str(m.get("friend_id")),
                "group_id", group ? str(m.get("group_id")) : "0", "group_name", group ? str(st.table("chat_groups").find(toInt(m.get("group_id"))).get("group_name")) : "",
                "message", m.get("message"), "msg_time", m.get("msg_time"), "time", m.get("time"), "type", 1,
                "msg_delivered", group ? "3" : m.get("msg_delivered"), "read_unread", group ? "0" : m.get("read_unread"),
                "first_name", sender == null ? "" : fullName(sender), "last_name", "", "user_profile_pic", sender == null ? "" : str(sender.get("user_pic")));
    }

    private static List<Map<String, Object>> visibleMessages(Store st, Map<String, Object> conv, int viewer) {
        if (conv == null) return new ArrayList<>();
        int cleared = toInt(conv.get("cleared_" + viewer));
        List<Map<String, Object>> rows = st.table("chat_messages").where(m -> eq(m.get("conversation_id"), conv.get("id"))
                && toInt(m.get("id")) > cleared && !deletedBy(m).contains(viewer));
        rows.sort(Comparator.comparingInt(m -> toInt(m.get("id"))));
        return rows;
    }

    private static boolean inConversation(Map<String, Object> conv, int userId) {
        return eq(conv.get("user_id"), userId) || eq(conv.get("friend_id"), userId);
    }

    private static int lastMessageId(Store st, Map<String, Object> conv) {
        return st.table("chat_messages").where(m -> eq(m.get("conversation_id"), conv.get("id"))).stream().mapToInt(m -> toInt(m.get("id"))).max().orElse(0);
    }

    /** Block and friend state of the pair, as models.ChatStatusModel reads it. */
    private static Map<String, Object> relation(Store st, int me, int friend) {
        boolean byMe = blocked(st, me, friend), byFriend = blocked(st, friend, me);
        return Res.of("is_block", byMe || byFriend ? 1 : 0, "blocked_by", byMe ? str(me) : byFriend ? str(friend) : "",
                "block_by_you", byMe ? 1 : 0, "blocked_you", byFriend ? 1 : 0, "friend_status", friendState(st, me, friend),
                "is_reported", st.table("user_reports").where(x -> eq(x.get("user_id"), me) && eq(x.get("reported_to"), friend)).isEmpty() ? 0 : 1,
                "chat_message_status", 1);
    }

    private static Map<String, Object> chatRequestJson(Store st, Map<String, Object> q, int viewer) {
        int other = eq(q.get("user_id"), viewer) ? toInt(q.get("friend_id")) : toInt(q.get("user_id"));
        Map<String, Object> u = userRow(st, other);
        Map<String, Object> rel = relation(st, viewer, other);
        return Res.of("request_id", q.get("id"), "user_id", other, "friend_id", viewer, "conversation_id", q.get("conversation_id"),
                "chat_request_status", q.get("status"), "created_at", q.get("created_at"),
                "first_name", u == null ? "" : str(u.get("first_name")), "last_name", u == null ? "" : str(u.get("last_name")),
                "user_pic", u == null ? "" : str(u.get("user_pic")), "user_status", u == null ? 0 : 1,
                "subscription_premium", premium(st, other) ? 1 : 0, "friend_status", rel.get("friend_status"),
                "blocked_you", rel.get("blocked_you"), "block_by_you", rel.get("block_by_you"), "is_reported", rel.get("is_reported"));
    }

    // ---- chat groups, also used by ChatSocketEvents ----

    static Map<String, Object> member(Store st, int groupId, int userId) {
        List<Map<String, Object>> found = st.table("group_members").where(m -> eq(m.get("group_id"), groupId) && eq(m.get("user_id"), userId));
        return found.isEmpty() ? null : found.get(0);
    }

    static List<Map<String, Object>> members(Store st, int groupId) {
        return st.table("group_members").where(m -> eq(m.get("group_id"), groupId));
    }

    static String memberIds(Store st, int groupId) {
        return members(st, groupId).stream().map(m -> str(m.get("user_id"))).collect(Collectors.joining(","));
    }

    /** Stores a group message of a member and returns it, or null for someone outside the group. */
    static Map<String, Object> storeGroupMessage(Store st, int groupId, int from, String message, String time) {
        if (member(st, groupId, from) == null) return null;
        List<Integer> readBy = new ArrayList<>();
        readBy.add(from);
        return st.table("group_messages").insert(Res.of("group_id", groupId, "user_id", from, "message", message, "msg_time", isoNow(),
                "time", time, "read_by", readBy, "deleted_by", new ArrayList<Integer>()));
    }

    private static List<Map<String, Object>> visibleGroupMessages(Store st, int groupId, int viewer) {
        Map<String, Object> mine = member(st, groupId, viewer);
        int cleared = mine == null ? Integer.MAX_VALUE : toInt(mine.get("cleared_upto"));
        List<Map<String, Object>> rows = st.table("group_messages").where(m -> eq(m.get("group_id"), groupId)
                && toInt(m.get("id")) > cleared && !deletedBy(m).contains(viewer));
        rows.sort(Comparator.comparingInt(m -> toInt(m.get("id"))));
        return rows;
    }

    private static int lastGroupMessageId(Store st, int groupId) {
        return st.table("group_messages").where(m -> eq(m.get("group_id"), groupId)).stream().mapToInt(m -> toInt(m.get("id"))).max().orElse(0);
    }

    /** Group messages as models.ChatMessage3, newest first. read_unread lists the members who read it. */
    private static List<Map<String, Object>> newestFirst(Store st, List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> m = rows.get(i);
            Map<String, Object> sender = userRow(st, toInt(m.get("user_id")));
            Map<String, Object> group = st.table("chat_groups").find(toInt(m.get("group_id")));
            List<Integer> readers = readBy(m).stream().filter(id -> !eq(id, m.get("user_id"))).collect(Collectors.toList());
            list.add(Res.of("msg_id", m.get("id"), "chat_id", m.get("id"), "user_id", m.get("user_id"), "group_id", m.get("group_id"),
                    "group_name", group == null ? "" : group.get("group_name"), "friends_id", memberIds(st, toInt(m.get("group_id"))),
                    "first_name", sender == null ? "" : str(sender.get("first_name")), "last_name", sender == null ? "" : str(sender.get("last_name")),
                    "user_pic", sender == null ? "" : str(sender.get("user_pic")), "message", m.get("message"), "msg_time", m.get("msg_time"),
                    "time", m.get("time"), "msg_delivered", "3",
                    "read_unread", readers.isEmpty() ? "0" : readers.stream().map(String::valueOf).collect(Collectors.joining(","))));
        }
        return list;
    }

    private static Map<String, Object> groupJson(Store st, Map<String, Object> group) {
        return Res.of("group_id", group.get("id"), "group_name", group.get("group_name"), "group_pic", group.get("group_pic"),
                "friends_id", memberIds(st, toInt(group.get("id"))), "group_time", group.get("group_time"), "user_id", group.get("user_id"));
    }

    // ---- calls ----

    private static Map<String, Object> participant(Store st, Map<String, Object> call, int userId) {
        if (call == null) return null;
        List<Map<String, Object>> found = st.table("call_participants").where(p -> eq(p.get("call_id"), call.get("id")) && eq(p.get("user_id"), userId));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> callJson(Store st, Map<String, Object> call, int viewer) {
        List<Map<String, Object>> participants = new ArrayList<>();
        for (Map<String, Object> p : st.table("call_participants").where(p -> eq(p.get("call_id"), call.get("id")))) {
            Map<String, Object> u = userRow(st, toInt(p.get("user_id")));
            int other = toInt(p.get("user_id"));
            participants.add(Res.of("participant_id", str(p.get("id")), "user_id", other, "call_id", str(call.get("id")),
                    "join_time", p.get("join_time"), "leave_time", p.get("leave_time"), "duration", p.get("duration"), "status", p.get("status"),
                    "first_name", u == null ? "" : str(u.get("first_name")), "last_name", u == null ? "" : str(u.get("last_name")),
                    "user_pic", u == null ? "" : str(u.get("user_pic")),
                    "blocked_by_you", blocked(st, viewer, other) ? 1 : 0, "blocked_you", blocked(st, other, viewer) ? 1 : 0));
        }
        return Res.of("call_id", call.get("id"), "call_time", iso(str(call.get("call_time"))), "call_user_id", str(call.get("call_user_id")),
                "channel_name", call.get("channel_name"), "token", call.get("token"), "type", call.get("type"), "participants", participants);
    }

    // ---- people ----

    /** A user as the friend, search and member lists show them, with "friend": 1 friends, 2 asked, 3 asked you, 0 none. */
    private static Map<String, Object> personJson(Store st, Map<String, Object> u, int viewer) {
        int id = uid(u);
        return Res.of("user_id", id, "id", id, "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")),
                "user_pic", str(u.get("user_pic")), "email", str(u.get("email")), "gender", str(u.get("gender")), "type", str(u.get("type")),
                "friend", friendState(st, viewer, id), "is_block", blocked(st, viewer, id) || blocked(st, id, viewer) ? 1 : 0,
                "user_status", 1, "subscription_premium", premium(st, id) ? 1 : 0);
    }

    private static Map<String, Object> counts(Store st, Map<String, Object> u) {
        int id = uid(u);
        return Res.of("user_id", id, "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")), "user_pic", str(u.get("user_pic")),
                "friends_count", st.table("connections").where(f -> toInt(f.get("status")) == 2 && (eq(f.get("user_id"), id) || eq(f.get("friend_id"), id))).size(),
                "friend_requests_count", pendingTo(st, id).size());
    }

    private static List<Map<String, Object>> afterUser(List<Map<String, Object>> rows, int lastId, int limit) {
        int from = 0;
        if (lastId != 0) {
            for (int i = 0; i < rows.size(); i++) if (eq(rows.get(i).get("user_id"), lastId)) from = i + 1;
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + limit)));
    }

    static int friendState(Store st, int me, int other) {
        if (friends(st, me, other)) return 1;
        if (pendingTo(st, other).stream().anyMatch(q -> eq(q.get("user_id"), me))) return 2;
        if (pendingTo(st, me).stream().anyMatch(q -> eq(q.get("user_id"), other))) return 3;
        return 0;
    }

    /** Friends are the accepted connections. */
    static boolean friends(Store st, int a, int b) {
        return !st.table("connections").where(f -> toInt(f.get("status")) == 2 && (eq(f.get("user_id"), a) && eq(f.get("friend_id"), b)
                || eq(f.get("user_id"), b) && eq(f.get("friend_id"), a))).isEmpty();
    }

    /** The pending friend requests to a user. */
    private static List<Map<String, Object>> pendingTo(Store st, int userId) {
        return st.table("connections").where(q -> toInt(q.get("status")) == 1 && eq(q.get("friend_id"), userId));
    }

    static boolean blocked(Store st, int by, int whom) {
        return !st.table("blocks").where(b -> eq(b.get("user_id"), by) && eq(b.get("blocked_user_id"), whom)).isEmpty();
    }

    private static boolean premium(Store st, int userId) {
        return MatchingRoutes.latest(st, userId, MatchingRoutes.PREMIUM) != null;
    }

    // ---- small helpers ----

    /** A file part kept by StubServer.upload; its address, or "" when none was sent. */
    private static String file(Req r, String part) {
        byte[] bytes = r.files.get(part);
        return bytes == null ? "" : r.server.upload("chat_" + UUID.randomUUID() + ".jpg", bytes);
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> deletedBy(Map<String, Object> m) {
        return (List<Integer>) m.computeIfAbsent("deleted_by", k -> new ArrayList<Integer>());
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> readBy(Map<String, Object> m) {
        return (List<Integer>) m.computeIfAbsent("read_by", k -> new ArrayList<Integer>());
    }

    private static List<Integer> ids(String csv) {
        List<Integer> list = new ArrayList<>();
        for (String part : csv.split(",")) {
            int id = toInt(part.trim());
            if (id != 0 && !list.contains(id)) list.add(id);
        }
        return list;
    }

    static Map<String, Object> userRow(Store st, int userId) {
        List<Map<String, Object>> found = st.table("users").where(u -> uid(u) == userId);
        return found.isEmpty() ? null : found.get(0);
    }

    static String fullName(Map<String, Object> u) {
        return (str(u.get("first_name")) + " " + str(u.get("last_name"))).trim();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Times as the chat screens parse them: ISO, GMT, with milliseconds. */
    static String isoNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String iso(String localTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(localTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.format(date);
        } catch (Exception e) {
            return localTime;
        }
    }

    static Map<String, Object> ok(String message, Object data) {
        return Res.of("status", OK, "message", message, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return Res.of("status", REFUSED, "message", message, "data", null);
    }

    static Map<String, Object> notSignedIn() {
        return Res.of("status", 401, "message", "Please log in again", "data", null);
    }
}
