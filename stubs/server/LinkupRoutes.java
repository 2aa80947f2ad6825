// Part of the server stand-in (see StubServer): linkup activities. The activity catalogue (types and activities, GET
// activity/get_preferences_activity), the user's preferences (POST activity/activity), creating, editing and
// deleting a linkup, its cover upload, the nearby dashboard and its paged lists, history and archive, my and liked
// linkups, search, one linkup's detail, likes, join requests, invitations and their answers, leaving, muting,
// reporting, the members and requests lists, people to invite, the invitation and join-request lists of the requests
// screen, the "interested in activity" requests of the profile and the app-share counter.
//
// Tables: "activity_types" {activity_type_id, activity_type_name, activity_type_image, reference_id};
// "activities" {activity_id, activity_name, activity_pic, activity_type} (the catalogue, seeded once; the coach
// and event parts read it by activity_id); "linkups" {linkup_id = id, linkup_user_id (owner), activity_*, the
// fields as posted (linkup_name, linkup_custom_name, linkup_location, place_name, linkup_city, linkup_country(_code),
// linkup_lat/long, linkup_online_type/link, linkup_location_later, linkup_show_location, linkup_join_type 1 automatic,
// linkup_members_count = the most members, linkup_gender, linkup_age_group, private_public, linkup_image(_thumbnail),
// all_day, timezone), linkup_start_time / linkup_end_time ("yyyy-MM-dd HH:mm:ss" as the app sends them, wall clock),
// linkup_time_later, linkup_repeat_type, repeat_time [{repeat_week, repeat_day, repeat_time}], linkup_created_on};
// "linkup_members" {linkup_id, user_id, status 1 owner / 2 member / 3 invited / 4 join requested / 5 left /
// 6 declined, mute_status, created_on}; "linkup_likes" {linkup_id, user_id} (also kept in MatchingRoutes' "likes"
// as type 3, liked_user_id = the owner); "linkup_reports" {linkup_id, user_id, report_text, created_on};
// "linkup_interests" {user_id (sender), friend_id (receiver), activity_id, created_on, sent_deleted,
// received_deleted}; "app_shares" {user_id, timezone, created_on}. Users are AccountRoutes' "users"; friends are
// MatchingRoutes' "connections" (status 2 = friends, 1 = a friend request); "blocks" hides blocked users' linkups.
//
// A linkup is answered as the app's PojoLinkupActivity, seen by the asking user: "status" is that user's relation,
// with the owner's name and picture, like, member (the owner not counted) and request counts. Times go out as
// "yyyy-MM-dd'T'HH:mm:ss.000'Z'" (the 'Z' is a literal, the value is the wall clock that was sent). A linkup is
// past once its end (or start) time is over; repeating linkups and "time later" ones never are.
// Refusals are thrown as Refusal and answered with HTTP 400 (401 when the session is unknown) and {"status": code,
// "message": ...}: most of the linkup screens look only at the HTTP code, and the app's interceptor shows the message.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class LinkupRoutes {
    static final int OK = 200;
    static final int OWNER = 1, MEMBER = 2, INVITED = 3, REQUESTED = 4, LEFT = 5, DECLINED = 6;
    /** The first activities shown in each section of the nearby dashboard. */
    static final int SECTION_SIZE = 10;

    private LinkupRoutes() {
    }

    /** A refused call; its message is the whole answer message. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(String message) {
            this(400, message);
        }

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }

    static void register(StubServer s) {
        Store st = s.store;
        seedCatalogue(st);

        // ---- catalogue ----
        route(s, "GET", "activity/get_preferences_activity", r -> {
            String name = r.param("activity_name", "").toLowerCase(Locale.ROOT);
            int typeId = r.intParam("activity_type_id", 0);
            List<Map<String, Object>> items = st.table("activities").where(a ->
                    (typeId == 0 || num(a.get("activity_type")) == typeId)
                            && str(a.get("activity_name")).toLowerCase(Locale.ROOT).contains(name));
            List<Map<String, Object>> page = slice(items, r.intParam("offset", 0), r.intParam("limit", items.size()));
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : st.table("activity_types").all()) {
                types.add(Res.of("activity_type_id", t.get("activity_type_id"), "activity_type_name", t.get("activity_type_name"),
                        "activity_type_image", t.get("activity_type_image"), "selected", false, "reference_id", t.get("reference_id")));
            }
            return reply(OK, "Activities", Res.of("activity_type", types,
                    "other_preferences_activity", page.stream().map(LinkupRoutes::catalogueItem).collect(Collectors.toList()),
                    "quick_preferences_activity", new ArrayList<>(), "popular_preferences_activity", new ArrayList<>(),
                    "selected_preferences_activity", new ArrayList<>()));
        });

        // the picker's Done: the comma-joined activity ids replace the user's preferences
        route(s, "POST", "activity/activity", r -> {
            signedIn(r).put("selected_preferences", new ArrayList<>(MatchingRoutes.ids(r.param("activity_id", ""))));
            return reply(OK, "Preferences saved", null);
        });

        // ---- create, edit, delete ----
        route(s, "POST", "linkup_new/create_linkup_activity", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> activity = st.table("activities").findBy("activity_id", r.intParam("activity_id", 0));
            if (activity == null) throw new Refusal("Please select an activity");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("linkup_user_id", uid(me));
            row.put("activity_id", activity.get("activity_id"));
            row.put("linkup_created_on", now());
            row.put("linkup_status", 1);
            row.put("linkup_type", 0);
            row.put("link_group_id", 0);
            row.put("linkup_single_activity", r.intParam("linkup_single_activity", 0));
            applyFields(row, r, true);
            Map<String, Object> linkup = st.table("linkups").insert(row);
            linkup.put("linkup_id", linkup.get("id"));
            st.table("linkup_members").insert(Res.of("linkup_id", linkup.get("id"), "user_id", uid(me), "status", OWNER,
                    "mute_status", 0, "created_on", now()));
            if (!r.param("add_member", "").isEmpty()) invite(s, linkup, me, r.param("add_member"));
            Map<String, Object> created = Res.of("linkup_id", linkup.get("id"), "activity_id", activity.get("activity_id"),
                    "activity_pic", activity.get("activity_pic"), "linkup_city", str(linkup.get("linkup_city")),
                    "activity_name", activity.get("activity_name"), "first_name", me.get("first_name"), "last_name", me.get("last_name"));
            return reply(OK, "Activity created", List.of(created));
        });

        route(s, "PUT", "linkup_new/update_linkup_activity", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            int myStatus = statusOf(st, linkup, uid(me));
            boolean edits = r.params.keySet().stream().anyMatch(k -> !k.equals("linkup_id") && !k.equals("add_member")
                    && !k.equals("remove_member") && !k.equals("timezone"));
            if (edits || r.param("remove_member") != null) {
                if (myStatus != OWNER) throw new Refusal("Only the creator can change this activity");
            } else if (myStatus != OWNER && myStatus != MEMBER) {
                throw new Refusal("Only members can invite people");
            }
            if (edits) {
                if (r.param("activity_id") != null) {
                    Map<String, Object> activity = st.table("activities").findBy("activity_id", r.intParam("activity_id", 0));
                    if (activity == null) throw new Refusal("Please select an activity");
                    linkup.put("activity_id", activity.get("activity_id"));
                }
                applyFields(linkup, r, false);
            }
            if (!r.param("add_member", "").isEmpty()) invite(s, linkup, me, r.param("add_member"));
            for (String id : r.param("remove_member", "").split(",")) {
                if (id.trim().isEmpty() || num(id) == uid(me)) continue;
                st.table("linkup_members").delete(m -> num(m.get("linkup_id")) == id(linkup) && num(m.get("user_id")) == num(id));
            }
            return reply(OK, "Activity updated", List.of(view(s, linkup, me)), 1);
        });

        route(s, "POST", "linkup_new/v2/delete_linkUp", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            if (statusOf(st, linkup, uid(me)) != OWNER) throw new Refusal("Only the creator can delete this activity");
            linkup.put("deleted", true);
            return reply(OK, "Activity deleted", null);
        });

        route(s, "POST", "linkup_new/linkup_activity_image", r -> {
            Map<String, Object> me = signedIn(r);
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                names.add(s.upload("linkups/" + uid(me) + "/" + System.currentTimeMillis() + "_" + names.size() + ".jpg", file.getValue()));
            }
            if (names.isEmpty()) throw new Refusal("No image was sent");
            return reply(OK, "Image uploaded", Res.of("image", names));
        });

        // ---- lists ----
        route(s, "POST", "linkup_new/nearby_linkup_activities", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            List<Map<String, Object>> candidates = filter(st, r, nearby(st, my), true);
            List<Map<String, Object>> online = candidates.stream().filter(LinkupRoutes::online).collect(Collectors.toList());
            List<Map<String, Object>> inPerson = candidates.stream().filter(l -> !online(l)).collect(Collectors.toList());
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Map<String, Object> type : st.table("activity_types").all()) {
                List<Map<String, Object>> ofType = inPerson.stream().filter(l -> num(activityOf(st, l).get("activity_type"))
                        == num(type.get("activity_type_id"))).collect(Collectors.toList());
                if (ofType.isEmpty()) continue;
                sections.add(Res.of("activity_type_id", type.get("activity_type_id"), "pagination_id", 0,
                        "reference_id", type.get("reference_id"), "total_count", ofType.size(),
                        "activity_type_image", type.get("activity_type_image"), "activity_type_name", type.get("activity_type_name"),
                        "activities", views(s, slice(ofType, 0, SECTION_SIZE), me)));
            }
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : st.table("activity_types").all()) {
                types.add(Res.of("reference_id", t.get("reference_id"), "activity_type_image", t.get("activity_type_image"),
                        "activity_type_id", t.get("activity_type_id"), "pagination_id", 0,
                        "activity_type_name", t.get("activity_type_name"), "selected", false));
            }
            Map<String, Object> dashboard = Res.of(
                    "invitation_count", mine(st, my, INVITED).size(),
                    "my_activity_count", mine(st, my, OWNER, MEMBER).size(),
                    "liked_activity_count", liked(st, my).size(),
                    "online_count", online.size(),
                    "online_activities", views(s, slice(online, r.intParam("offset", 0), r.intParam("limit", 4)), me),
                    "nearby_activities", sections,
                    "activity_type", types);
            return reply(OK, "Nearby activities", dashboard);
        });

        route(s, "POST", "linkup_new/nearby_all_activities", r -> {
            Map<String, Object> me = signedIn(r);
            List<Map<String, Object>> found = filter(st, r, nearby(st, uid(me)), true);
            if ("0".equals(r.param("is_online"))) found = found.stream().filter(l -> !online(l)).collect(Collectors.toList());
            return listReply(s, me, found, r);
        });

        route(s, "POST", "linkup_new/my_activities", r -> {
            Map<String, Object> me = signedIn(r);
            return listReply(s, me, filter(st, r, mine(st, uid(me), OWNER, MEMBER), false), r);
        });

        route(s, "POST", "linkup_new/get_liked_activities", r -> {
            Map<String, Object> me = signedIn(r);
            return listReply(s, me, filter(st, r, liked(st, uid(me)), false), r);
        });

        route(s, "POST", "linkup_new/search_linkup_activity", r -> {
            Map<String, Object> me = signedIn(r);
            String text = r.param("search_string", "").trim().toLowerCase(Locale.ROOT);
            if (text.isEmpty()) return listReply(s, me, new ArrayList<>(), r);
            List<Map<String, Object>> found = visible(st, uid(me)).stream().filter(l -> !past(l) && (
                    str(activityOf(st, l).get("activity_name")).toLowerCase(Locale.ROOT).contains(text)
                            || str(l.get("linkup_name")).toLowerCase(Locale.ROOT).contains(text)
                            || str(l.get("linkup_custom_name")).toLowerCase(Locale.ROOT).contains(text)
                            || str(l.get("linkup_location")).toLowerCase(Locale.ROOT).contains(text))).collect(Collectors.toList());
            return listReply(s, me, found, r);
        });

        route(s, "POST", "linkup_new/history_activities", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            int status = r.intParam("status", 0);
            List<Map<String, Object>> history = filter(st, r, involved(st, my, OWNER, MEMBER).stream().filter(LinkupRoutes::past)
                    .collect(Collectors.toList()), false);
            List<Map<String, Object>> archive = filter(st, r, involved(st, my, LEFT, DECLINED), false);
            int offset = r.intParam("offset", 0);
            int limit = r.intParam("limit", 10);
            return reply(OK, "History", Res.of(
                    "history_activities", status == 2 ? new ArrayList<>() : views(s, slice(history, offset, limit), me),
                    "history_count", history.size(),
                    "archive_activities", status == 1 ? new ArrayList<>() : views(s, slice(archive, offset, limit), me),
                    "archive_count", archive.size()));
        });

        route(s, "POST", "linkup_new/get_single_linkup_activity", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            return reply(OK, "Activity", List.of(view(s, linkup, me)), 1);
        });

        // The old lists of the requests screen: invitations to me ("by admin") and my own join requests ("by user"),
        // newest first, paged by the last linkup id held.
        route(s, "GET", "linkup_new/user_pending_req", r -> {
            Map<String, Object> me = signedIn(r);
            return olderThan(s, me, mine(st, uid(me), INVITED), r);
        });
        route(s, "GET", "linkup_new/get_my_active_linkups", r -> {
            Map<String, Object> me = signedIn(r);
            return olderThan(s, me, mine(st, uid(me), REQUESTED), r);
        });
        // My linkups (owner or member) for the old linkups page, with their count.
        route(s, "GET", "linkup_new/get_my_activities", r -> {
            Map<String, Object> me = signedIn(r);
            List<Map<String, Object>> all = mine(st, uid(me), OWNER, MEMBER);
            all.sort(Comparator.comparingInt(l -> -id(l)));
            int lastId = r.intParam("last_id", 0);
            List<Map<String, Object>> page = all.stream().filter(l -> lastId == 0 || id(l) < lastId)
                    .limit(r.intParam("limit", 50)).collect(Collectors.toList());
            return reply(OK, "My activities", Res.of("count", all.size(), "data", views(s, page, me)));
        });

        // ---- actions ----
        route(s, "POST", "linkup_new/like_linkup", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            boolean like = r.intParam("like_status", 1) == 1;
            st.table("linkup_likes").delete(x -> num(x.get("linkup_id")) == id(linkup) && num(x.get("user_id")) == my);
            st.table("likes").delete(x -> num(x.get("user_id")) == my && num(x.get("type")) == 3 && num(x.get("linkup_id")) == id(linkup));
            if (like) {
                st.table("linkup_likes").insert(Res.of("linkup_id", id(linkup), "user_id", my));
                st.table("likes").insert(Res.of("user_id", my, "liked_user_id", num(linkup.get("linkup_user_id")), "type", 3,
                        "like_status", 1, "linkup_id", id(linkup), "created_on", now()));
            }
            return reply(OK, like ? "Activity liked" : "Activity unliked", null);
        });

        route(s, "POST", "linkup_new/v2/join_request_linkup", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            int status = statusOf(st, linkup, my);
            if (status == OWNER || status == MEMBER) throw new Refusal("You are already a member of this activity");
            if (status == REQUESTED) throw new Refusal("Your request is already waiting for approval");
            if (past(linkup)) throw new Refusal("This activity is over");
            boolean automatic = num(linkup.get("linkup_join_type")) == 1;
            if (automatic) checkRoom(st, linkup);
            setStatus(st, linkup, my, automatic ? MEMBER : REQUESTED);
            if (!automatic) {
                SettingsRoutes.notify(s, num(linkup.get("linkup_user_id")), me, 6,
                        me.get("first_name") + " asked to join your activity", Res.of("activity_id", id(linkup)));
            }
            return reply(OK, automatic ? "You joined the activity" : "Join request sent", null);
        });

        route(s, "POST", "linkup_new/v2/linkup_accept_delete", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            int userId = r.intParam("user_id", 0);
            int answer = r.intParam("status", 0);
            int current = statusOf(st, linkup, userId);
            if (userId == my) {
                // The invited user answers: 1 accepts, any other value declines.
                if (current != INVITED) throw new Refusal("There is no invitation to answer");
                if (answer == 1) checkRoom(st, linkup);
                setStatus(st, linkup, my, answer == 1 ? MEMBER : DECLINED);
                return reply(OK, answer == 1 ? "Invitation accepted" : "Invitation declined", null);
            }
            if (statusOf(st, linkup, my) != OWNER) throw new Refusal("Only the creator can answer join requests");
            if (current != REQUESTED) throw new Refusal("There is no request to answer");
            // The creator answers a join request: 3 accepts, any other value declines.
            if (answer == 3) checkRoom(st, linkup);
            setStatus(st, linkup, userId, answer == 3 ? MEMBER : DECLINED);
            return reply(OK, answer == 3 ? "Request accepted" : "Request declined", null);
        });

        route(s, "POST", "linkup_new/leave_linkup_activity", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            int status = statusOf(st, linkup, uid(me));
            if (status == OWNER) throw new Refusal("The creator cannot leave the activity");
            if (status != MEMBER) throw new Refusal("You are not a member of this activity");
            setStatus(st, linkup, uid(me), LEFT);
            return reply(OK, "You left the activity", null);
        });

        route(s, "POST", "linkup_new/mute_linkup_activity", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            Map<String, Object> member = memberRow(st, linkup, uid(me));
            if (member == null || (num(member.get("status")) != MEMBER && num(member.get("status")) != OWNER)) {
                throw new Refusal("You are not a member of this activity");
            }
            // 1 mutes, 2 unmutes.
            member.put("mute_status", r.intParam("status", 1) == 1 ? 1 : 0);
            return reply(OK, num(member.get("mute_status")) == 1 ? "Activity muted" : "Activity unmuted", null);
        });

        route(s, "POST", "linkup_new/report_linkup_activity", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            if (num(linkup.get("linkup_user_id")) == my) throw new Refusal("You cannot report your own activity");
            if (reported(st, linkup, my)) throw new Refusal("You have already reported this activity");
            if (r.param("report_text", "").trim().isEmpty()) throw new Refusal("Please choose a reason");
            st.table("linkup_reports").insert(Res.of("linkup_id", id(linkup), "user_id", my, "report_text", r.param("report_text"),
                    "created_on", now()));
            return reply(OK, "Activity reported", null);
        });

        // ---- members, requests, people to invite ----
        route(s, "POST", "linkup_new/linkup_activity_members", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> linkup = linkup(st, r.intParam("linkup_id", 0));
            boolean requests = r.intParam("status", 1) == 2;
            if (requests && statusOf(st, linkup, uid(me)) != OWNER) throw new Refusal("Only the creator can see join requests");
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            Set<Integer> wanted = requests ? Set.of(REQUESTED) : Set.of(OWNER, MEMBER);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> m : st.table("linkup_members").where(m -> num(m.get("linkup_id")) == id(linkup)
                    && wanted.contains(num(m.get("status"))))) {
                Map<String, Object> u = st.table("users").find(num(m.get("user_id")));
                if (u == null || !fullName(u).toLowerCase(Locale.ROOT).contains(name)) continue;
                users.add(memberJson(s, u, me));
            }
            return reply(OK, "Members", Res.of("users", slice(users, r.intParam("offset", 0), r.intParam("limit", 20)),
                    "total_count", users.size()));
        });

        route(s, "POST", "linkup_new/get_people_suggestion", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            Map<String, Object> linkup = r.intParam("linkup_id", 0) == 0 ? null : linkup(st, r.intParam("linkup_id", 0));
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            int type = r.intParam("status", 0);
            List<Map<String, Object>> contacts = new ArrayList<>();
            List<Map<String, Object>> suggestions = new ArrayList<>();
            for (Map<String, Object> u : st.table("users").all()) {
                int other = uid(u);
                if (other == my || blocked(st, my, other) || Boolean.TRUE.equals(u.get("deactivated"))) continue;
                if (!fullName(u).toLowerCase(Locale.ROOT).contains(name)) continue;
                int status = linkup == null ? 0 : statusOf(st, linkup, other);
                if (status == OWNER || status == MEMBER || status == REQUESTED) continue;
                Map<String, Object> json = userSummary(u);
                json.put("inviteStatus", status == INVITED ? 2 : 0);
                if (friends(st, my, other)) {
                    json.put("friend", 1);
                    contacts.add(json);
                } else {
                    json.put("friend", requestSent(st, my, other) ? 2 : 0);
                    suggestions.add(json);
                }
            }
            int offset = r.intParam("offset", 0);
            int limit = r.intParam("limit", 20);
            return reply(OK, "Suggestions", Res.of("contact_count", contacts.size(),
                    "contact_friends", type == 2 ? new ArrayList<>() : slice(contacts, offset, limit),
                    "people_suggestion", type == 1 ? new ArrayList<>() : slice(suggestions, offset, limit)));
        });

        // ---- "interested in activity" requests (a profile's preferences) ----
        route(s, "POST", "linkup_new/interested_in_activity", r -> {
            Map<String, Object> me = signedIn(r);
            int friend = r.intParam("friend_id", 0);
            int activityId = r.intParam("activity_id", 0);
            if (st.table("users").find(friend) == null || friend == uid(me)) throw new Refusal("User not found");
            if (st.table("activities").findBy("activity_id", activityId) == null) throw new Refusal("Activity not found");
            if (!interests(st, uid(me), friend, activityId).isEmpty()) throw new Refusal("You have already sent this request");
            st.table("linkup_interests").insert(Res.of("user_id", uid(me), "friend_id", friend, "activity_id", activityId,
                    "created_on", now(), "sent_deleted", false, "received_deleted", false));
            SettingsRoutes.notify(s, friend, me, 7, me.get("first_name") + " wants to do an activity with you",
                    Res.of("activity_id", activityId));
            return reply(OK, "Request sent", null);
        });
        route(s, "DELETE", "v3/linkup-interested/removeRequestSent", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> body = bodyOf(s, r);
            int friend = num(body.get("userReceivedId"));
            int activityId = num(body.get("activityId"));
            if (!st.table("linkup_interests").delete(x -> num(x.get("user_id")) == uid(me) && num(x.get("friend_id")) == friend
                    && num(x.get("activity_id")) == activityId)) throw new Refusal("Request not found");
            return reply(OK, "Request removed", null);
        });
        route(s, "DELETE", "v3/linkup-interested/removeRequestReceived", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> body = bodyOf(s, r);
            int sender = num(body.get("userSentId"));
            int activityId = num(body.get("activityId"));
            if (!st.table("linkup_interests").delete(x -> num(x.get("user_id")) == sender && num(x.get("friend_id")) == uid(me)
                    && num(x.get("activity_id")) == activityId)) throw new Refusal("Request not found");
            return reply(OK, "Request removed", null);
        });
        route(s, "GET", "v3/linkup-interested/getRequestReceived", r -> {
            Map<String, Object> me = signedIn(r);
            List<Map<String, Object>> received = st.table("linkup_interests").where(x -> num(x.get("friend_id")) == uid(me));
            received.sort(Comparator.comparingInt(x -> -num(x.get("id"))));
            int offset = r.intParam("offset", 0);
            int limit = r.intParam("limit", 20);
            List<Map<String, Object>> content = new ArrayList<>();
            Map<String, Object> activities = new LinkedHashMap<>();
            Map<String, Object> users = new LinkedHashMap<>();
            for (Map<String, Object> x : slice(received, offset, limit)) {
                content.add(Res.of("interestedId", x.get("id"), "userId", x.get("user_id"), "friendId", x.get("friend_id"),
                        "activityId", x.get("activity_id"), "likeStatus", "1", "createdAt", x.get("created_on"),
                        "updatedAt", x.get("created_on")));
                Map<String, Object> a = st.table("activities").findBy("activity_id", x.get("activity_id"));
                if (a != null) activities.put(String.valueOf(x.get("activity_id")), Res.of("activityId", a.get("activity_id"),
                        "activityName", a.get("activity_name"), "activityPic", a.get("activity_pic"),
                        "activityType", a.get("activity_type"), "activityStatus", 1, "activeStatus", 1, "hasChild", 0));
                Map<String, Object> u = st.table("users").find(num(x.get("user_id")));
                if (u != null) users.put(String.valueOf(uid(u)), Res.of("userId", uid(u), "firstName", u.get("first_name"),
                        "lastName", u.get("last_name"), "userPic", u.get("user_pic")));
            }
            return reply(OK, "Requests received", Res.of("content", content, "numberOfElements", content.size(),
                    "totalElements", received.size(), "limit", limit, "offset", offset,
                    "isLast", offset + content.size() >= received.size(), "metadata", Res.of("activity", activities, "user", users)));
        });

        // ---- sharing the app ----
        route(s, "POST", "user/share_app", r -> {
            Map<String, Object> me = signedIn(r);
            st.table("app_shares").insert(Res.of("user_id", uid(me), "timezone", r.param("timezone", ""), "created_on", now()));
            int count = st.table("app_shares").where(x -> num(x.get("user_id")) == uid(me)).size();
            return Res.of("status", OK, "message", "Thanks for sharing", "share_count", count);
        });
    }

    /** Registers the path; a Refusal is answered with its HTTP code and {"status": code, "message": ...}. */
    private static void route(StubServer s, String method, String path, StubServer.Handler handler) {
        s.route(method, path, r -> {
            try {
                return handler.handle(r);
            } catch (Refusal e) {
                return Res.http(e.code, reply(e.code, e.getMessage(), null));
            }
        });
    }

    // ---- catalogue ----

    private static final String[][] TYPES = {
            {"1", "Sports", "football"}, {"2", "Outdoors", "hiking"}, {"3", "Social", "party"}, {"4", "Fitness", "gym"}};
    private static final String[][] ACTIVITIES = {
            {"1", "Football", "football", "1"}, {"2", "Basketball", "basketball", "1"}, {"3", "Volleyball", "volleyball", "1"},
            {"4", "Baseball", "baseball", "1"}, {"5", "Hiking", "hiking", "2"}, {"6", "Running", "ball", "2"},
            {"7", "Dinner", "dinner", "3"}, {"8", "Party", "party", "3"}, {"9", "Bowling", "bowling", "3"},
            {"10", "Yoga", "yoga", "4"}, {"11", "Gym", "gym", "4"}, {"12", "Weights", "weights", "4"}};

    static synchronized void seedCatalogue(Store st) {
        if (!st.table("activity_types").all().isEmpty()) return;
        for (String[] t : TYPES) {
            st.table("activity_types").insert(Res.of("activity_type_id", Integer.parseInt(t[0]), "activity_type_name", t[1],
                    "activity_type_image", t[2] + ".png", "reference_id", Integer.parseInt(t[0])));
        }
        for (String[] a : ACTIVITIES) {
            st.table("activities").insert(Res.of("activity_id", Integer.parseInt(a[0]), "activity_name", a[1],
                    "activity_pic", a[2] + ".png", "activity_type", Integer.parseInt(a[3])));
        }
    }

    private static Map<String, Object> catalogueItem(Map<String, Object> a) {
        return Res.of("activity_id", a.get("activity_id"), "activity_name", a.get("activity_name"), "activity_pic", a.get("activity_pic"),
                "activity_type", a.get("activity_type"), "activity_status", 1, "is_like", 0, "has_child", 0, "selected", 0, "likes", 0);
    }

    // ---- linkups ----

    /** Copies the posted fields of a create or edit onto the row. */
    private static void applyFields(Map<String, Object> row, Req r, boolean create) {
        String[][] keys = {{"linkup_name", "linkup_name"}, {"linkup_custom_name", "linkup_custom_name"},
                {"location", "linkup_location"}, {"place_name", "place_name"}, {"city", "linkup_city"},
                {"country", "linkup_country"}, {"linkup_country_code", "linkup_country_code"}, {"linkup_lat", "linkup_lat"},
                {"linkup_long", "linkup_long"}, {"linkup_online_link", "linkup_online_link"}, {"linkup_image", "linkup_image"},
                {"linkup_image_thumbnail", "linkup_image_thumbnail"}, {"private_public", "private_public"},
                {"linkup_age_group", "linkup_age_group"}, {"timezone", "timezone"}};
        for (String[] k : keys) {
            if (r.param(k[0]) != null) row.put(k[1], r.param(k[0]).trim());
            else if (create) row.put(k[1], "");
        }
        String[] ints = {"linkup_online_type", "linkup_location_later", "linkup_show_location", "linkup_join_type",
                "linkup_members_count", "linkup_gender", "all_day", "linkup_repeat_type"};
        for (String k : ints) {
            if (r.param(k) != null) row.put(k, r.intParam(k, 0));
            else if (create) row.put(k, 0);
        }
        if (r.param("start_time") != null) row.put("linkup_start_time", time(r.param("start_time")));
        if (r.param("end_time") != null) row.put("linkup_end_time", time(r.param("end_time")));
        if (r.param("repeat_activity") != null) {
            List<Map<String, Object>> repeats = new ArrayList<>();
            Object parsed = r.server.gson.fromJson(r.param("repeat_activity"), Object.class);
            if (parsed instanceof List) {
                for (Object o : (List<?>) parsed) {
                    Map<?, ?> m = (Map<?, ?>) o;
                    repeats.add(Res.of("repeat_id", repeats.size() + 1, "linkup_id", row.get("id"), "repeat_week", num(m.get("repeat_week")),
                            "repeat_day", num(m.get("repeat_day")), "repeat_time", str(m.get("repeat_time"))));
                }
            }
            row.put("repeat_time", repeats);
        } else if (create) {
            row.put("repeat_time", new ArrayList<>());
        }
        if (r.param("linkup_time_later") != null) {
            row.put("linkup_time_later", r.intParam("linkup_time_later", 0));
        } else if (create) {
            // Neither a time nor a repeat: the time is decided later.
            boolean timed = !str(row.get("linkup_start_time")).isEmpty() || num(row.get("linkup_repeat_type")) != 0;
            row.put("linkup_time_later", timed ? 0 : 1);
        }
        if (num(row.get("linkup_time_later")) == 0 && num(row.get("linkup_repeat_type")) == 0
                && !str(row.get("linkup_end_time")).isEmpty() && !str(row.get("linkup_start_time")).isEmpty()
                && str(row.get("linkup_end_time")).compareTo(str(row.get("linkup_start_time"))) < 0) {
            throw new Refusal("The end time must be after the start time");
        }
    }

    /** "0000-00-00 00:00:00" (the app's "no time") is kept as no time. */
    private static String time(String value) {
        String v = value.trim();
        return v.startsWith("0000") ? "" : v;
    }

    private static Map<String, Object> linkup(Store st, int id) {
        Map<String, Object> linkup = st.table("linkups").find(id);
        if (linkup == null || Boolean.TRUE.equals(linkup.get("deleted"))) throw new Refusal("Activity not found");
        return linkup;
    }

    static int id(Map<String, Object> linkup) {
        return num(linkup.get("id"));
    }

    private static Map<String, Object> activityOf(Store st, Map<String, Object> linkup) {
        Map<String, Object> a = st.table("activities").findBy("activity_id", linkup.get("activity_id"));
        return a == null ? Res.of("activity_name", "", "activity_pic", "", "activity_type", 0) : a;
    }

    private static boolean online(Map<String, Object> linkup) {
        return num(linkup.get("linkup_online_type")) != 0;
    }

    /** Over once its end (or its start) has passed; repeating and "time later" linkups never are. */
    static boolean past(Map<String, Object> linkup) {
        if (num(linkup.get("linkup_time_later")) == 1 || num(linkup.get("linkup_repeat_type")) != 0) return false;
        String end = str(linkup.get("linkup_end_time"));
        if (end.isEmpty()) end = str(linkup.get("linkup_start_time"));
        return !end.isEmpty() && end.compareTo(now()) < 0;
    }

    private static Map<String, Object> memberRow(Store st, Map<String, Object> linkup, int userId) {
        List<Map<String, Object>> rows = st.table("linkup_members").where(m -> num(m.get("linkup_id")) == id(linkup)
                && num(m.get("user_id")) == userId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static int statusOf(Store st, Map<String, Object> linkup, int userId) {
        Map<String, Object> row = memberRow(st, linkup, userId);
        return row == null ? 0 : num(row.get("status"));
    }

    private static void setStatus(Store st, Map<String, Object> linkup, int userId, int status) {
        Map<String, Object> row = memberRow(st, linkup, userId);
        if (row == null) {
            st.table("linkup_members").insert(Res.of("linkup_id", id(linkup), "user_id", userId, "status", status,
                    "mute_status", 0, "created_on", now()));
        } else {
            row.put("status", status);
        }
    }

    /** A linkup with a member limit takes nobody once the owner and members fill it. */
    private static void checkRoom(Store st, Map<String, Object> linkup) {
        int most = num(linkup.get("linkup_members_count"));
        if (most > 0 && countOf(st, linkup, OWNER, MEMBER) >= most) throw new Refusal("This activity is full");
    }

    private static int countOf(Store st, Map<String, Object> linkup, Integer... statuses) {
        Set<Integer> wanted = new HashSet<>(Arrays.asList(statuses));
        return st.table("linkup_members").where(m -> num(m.get("linkup_id")) == id(linkup) && wanted.contains(num(m.get("status")))).size();
    }

    /** Invites each of the comma-separated users who is not in the linkup yet (left and declined ones again). */
    private static void invite(StubServer s, Map<String, Object> linkup, Map<String, Object> by, String ids) {
        for (String id : ids.split(",")) {
            int userId = num(id);
            if (userId == 0 || s.store.table("users").find(userId) == null) continue;
            int status = statusOf(s.store, linkup, userId);
            if (status == OWNER || status == MEMBER || status == INVITED) continue;
            if (status == REQUESTED) {
                setStatus(s.store, linkup, userId, MEMBER);
                continue;
            }
            setStatus(s.store, linkup, userId, INVITED);
            SettingsRoutes.notify(s, userId, by, 5, by.get("first_name") + " invited you to an activity", Res.of("activity_id", id(linkup)));
        }
    }

    private static boolean reported(Store st, Map<String, Object> linkup, int userId) {
        return !st.table("linkup_reports").where(x -> num(x.get("linkup_id")) == id(linkup) && num(x.get("user_id")) == userId).isEmpty();
    }

    private static boolean likedBy(Store st, Map<String, Object> linkup, int userId) {
        return !st.table("linkup_likes").where(x -> num(x.get("linkup_id")) == id(linkup) && num(x.get("user_id")) == userId).isEmpty();
    }

    /** Linkups that are not deleted and whose owner and viewer have not blocked each other. */
    private static List<Map<String, Object>> visible(Store st, int viewer) {
        return st.table("linkups").where(l -> !Boolean.TRUE.equals(l.get("deleted"))
                && !blocked(st, viewer, num(l.get("linkup_user_id"))));
    }

    /** Others' linkups that are not over, nearest (or soonest) first. */
    private static List<Map<String, Object>> nearby(Store st, int viewer) {
        return visible(st, viewer).stream().filter(l -> num(l.get("linkup_user_id")) != viewer && !past(l))
                .sorted(Comparator.comparing(l -> str(l.get("linkup_start_time")))).collect(Collectors.toList());
    }

    /** Linkups in which the user has one of the statuses, any time. */
    private static List<Map<String, Object>> involved(Store st, int userId, Integer... statuses) {
        Set<Integer> wanted = new HashSet<>(Arrays.asList(statuses));
        Set<Integer> ids = st.table("linkup_members").where(m -> num(m.get("user_id")) == userId && wanted.contains(num(m.get("status"))))
                .stream().map(m -> num(m.get("linkup_id"))).collect(Collectors.toSet());
        return visible(st, userId).stream().filter(l -> ids.contains(id(l)))
                .sorted(Comparator.comparing(l -> str(l.get("linkup_start_time")))).collect(Collectors.toList());
    }

    /** Linkups in which the user has one of the statuses and which are not over. */
    private static List<Map<String, Object>> mine(Store st, int userId, Integer... statuses) {
        return involved(st, userId, statuses).stream().filter(l -> !past(l)).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> liked(Store st, int userId) {
        return visible(st, userId).stream().filter(l -> likedBy(st, l, userId)).collect(Collectors.toList());
    }

    /**
     * The filters of the lists: distance (miles, from linkup_lat/linkup_long), start_date/end_date, activity_progress
     * (1 in progress, 2 upcoming), is_online=1, activity_type, linkup_age_group and linkup_gender (comma-separated ids),
     * and name.
     */
    private static List<Map<String, Object>> filter(Store st, Req r, List<Map<String, Object>> rows, boolean byDistance) {
        Double lat = dbl(r.param("linkup_lat"));
        Double lng = dbl(r.param("linkup_long"));
        Double miles = dbl(r.param("distance"));
        String from = r.param("start_date", "");
        String to = r.param("end_date", "");
        int progress = r.intParam("activity_progress", 0);
        Set<String> types = ids(r.param("activity_type"));
        Set<String> ages = ids(r.param("linkup_age_group"));
        Set<String> genders = ids(r.param("linkup_gender"));
        String name = r.param("name", "").toLowerCase(Locale.ROOT);
        String now = now();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> l : rows) {
            String start = str(l.get("linkup_start_time"));
            String end = str(l.get("linkup_end_time")).isEmpty() ? start : str(l.get("linkup_end_time"));
            boolean timed = !start.isEmpty() && num(l.get("linkup_repeat_type")) == 0 && num(l.get("linkup_time_later")) == 0;
            if (byDistance && miles != null && lat != null && lng != null && (lat != 0 || lng != 0)) {
                Double llat = dbl(str(l.get("linkup_lat")));
                Double llng = dbl(str(l.get("linkup_long")));
                if (llat != null && llng != null && distanceMiles(lat, lng, llat, llng) > miles) continue;
            }
            if (timed && !from.isEmpty() && end.compareTo(from) < 0) continue;
            if (timed && !to.isEmpty() && start.compareTo(to) > 0) continue;
            if (progress == 1 && !(timed && start.compareTo(now) <= 0 && end.compareTo(now) >= 0)) continue;
            if (progress == 2 && timed && start.compareTo(now) <= 0) continue;
            if ("1".equals(r.param("is_online")) && !online(l)) continue;
            if (!types.isEmpty() && !types.contains(String.valueOf(num(activityOf(st, l).get("activity_type"))))) continue;
            if (!ages.isEmpty() && !ages.contains(String.valueOf(num(l.get("linkup_age_group"))))) continue;
            if (!genders.isEmpty() && !genders.contains(String.valueOf(num(l.get("linkup_gender"))))) continue;
            if (!name.isEmpty() && !(str(activityOf(st, l).get("activity_name")) + " " + str(l.get("linkup_name")) + " "
                    + str(l.get("linkup_custom_name"))).toLowerCase(Locale.ROOT).contains(name)) continue;
            found.add(l);
        }
        return found;
    }

    private static Set<String> ids(String csv) {
        Set<String> set = new HashSet<>();
        if (csv == null) return set;
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) set.add(String.valueOf(num(p)));
        return set;
    }

    static double distanceMiles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The linkup as the viewer sees it (the app's PojoLinkupActivity). */
    static Map<String, Object> view(StubServer s, Map<String, Object> linkup, Map<String, Object> viewer) {
        Store st = s.store;
        int my = uid(viewer);
        Map<String, Object> json = new LinkedHashMap<>(linkup);
        json.remove("id");
        json.remove("deleted");
        Map<String, Object> activity = activityOf(st, linkup);
        json.put("activity_name", activity.get("activity_name"));
        json.put("activity_pic", activity.get("activity_pic"));
        json.put("activity_type", activity.get("activity_type"));
        Map<String, Object> owner = st.table("users").find(num(linkup.get("linkup_user_id")));
        json.put("first_name", owner == null ? "" : owner.get("first_name"));
        json.put("last_name", owner == null ? "" : owner.get("last_name"));
        json.put("user_pic", owner == null ? "" : owner.get("user_pic"));
        json.put("user_status", owner == null ? 0 : 1);
        json.put("subscription_premium", 0);
        json.put("linkup_start_time", iso(str(linkup.get("linkup_start_time"))));
        json.put("linkup_end_time", iso(str(linkup.get("linkup_end_time"))));
        int status = statusOf(st, linkup, my);
        Map<String, Object> member = memberRow(st, linkup, my);
        json.put("status", status);
        json.put("mute_status", member == null ? 0 : num(member.get("mute_status")));
        json.put("likes", st.table("linkup_likes").where(x -> num(x.get("linkup_id")) == id(linkup)).size());
        json.put("is_like", likedBy(st, linkup, my) ? 1 : 0);
        // The members besides the owner (the app opens an owner's members screen on "add people" at 0).
        json.put("member_count", countOf(st, linkup, MEMBER));
        json.put("request_count", countOf(st, linkup, REQUESTED));
        json.put("is_reported", reported(st, linkup, my) ? 1 : 0);
        json.put("history_status", past(linkup) && (status == OWNER || status == MEMBER) ? 1 : 0);
        json.put("archive_status", status == LEFT || status == DECLINED ? 1 : 0);
        json.put("link_group_name", new ArrayList<>());
        return json;
    }

    private static List<Map<String, Object>> views(StubServer s, List<Map<String, Object>> rows, Map<String, Object> viewer) {
        return rows.stream().map(l -> view(s, l, viewer)).collect(Collectors.toList());
    }

    /** One page (offset/limit) with the total, as ActivityListResponse2. */
    private static Map<String, Object> listReply(StubServer s, Map<String, Object> me, List<Map<String, Object>> rows, Req r) {
        return reply(OK, "Activities", views(s, slice(rows, r.intParam("offset", 0), r.intParam("limit", 10)), me), rows.size());
    }

    /** Newest first, the page after the last id held (LinkupActivityResponse). */
    private static Map<String, Object> olderThan(StubServer s, Map<String, Object> me, List<Map<String, Object>> rows, Req r) {
        rows.sort(Comparator.comparingInt(l -> -id(l)));
        int lastId = r.intParam("last_id", 0);
        List<Map<String, Object>> page = rows.stream().filter(l -> lastId == 0 || id(l) < lastId)
                .limit(r.intParam("limit", 50)).collect(Collectors.toList());
        return Res.of("status", OK, "message", "Activities", "data", views(s, page, me), "count", rows.size());
    }

    // ---- users ----

    private static Map<String, Object> memberJson(StubServer s, Map<String, Object> u, Map<String, Object> viewer) {
        return Res.of("user_id", uid(u), "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")),
                "user_pic", str(u.get("user_pic")), "user_status", Boolean.TRUE.equals(u.get("deactivated")) ? 0 : 1,
                "is_block", blocked(s.store, uid(viewer), uid(u)) ? 1 : 0, "subscription_premium", 0,
                "dob", str(u.get("dob")), "age_visibility", num(u.get("age_visibility")),
                "friend", friends(s.store, uid(viewer), uid(u)) ? 1 : 0, "friend_request_id", 0);
    }

    static Map<String, Object> userSummary(Map<String, Object> u) {
        return Res.of("user_id", uid(u), "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")),
                "user_pic", str(u.get("user_pic")), "user_status", 1, "is_block", 0, "dob", str(u.get("dob")));
    }

    static String fullName(Map<String, Object> u) {
        return (str(u.get("first_name")) + " " + str(u.get("last_name"))).trim();
    }

    static boolean blocked(Store st, int a, int b) {
        return !st.table("blocks").where(x -> num(x.get("user_id")) == a && num(x.get("blocked_user_id")) == b
                || num(x.get("user_id")) == b && num(x.get("blocked_user_id")) == a).isEmpty();
    }

    /** Friends are accepted connections (status 2); a sent friend request is a pending one (status 1). */
    static boolean friends(Store st, int a, int b) {
        return !st.table("connections").where(c -> num(c.get("status")) == 2 && (num(c.get("user_id")) == a && num(c.get("friend_id")) == b
                || num(c.get("user_id")) == b && num(c.get("friend_id")) == a)).isEmpty();
    }

    static boolean requestSent(Store st, int from, int to) {
        return !st.table("connections").where(c -> num(c.get("status")) == 1 && num(c.get("user_id")) == from
                && num(c.get("friend_id")) == to).isEmpty();
    }

    private static List<Map<String, Object>> interests(Store st, int sender, int receiver, int activityId) {
        return st.table("linkup_interests").where(x -> num(x.get("user_id")) == sender && num(x.get("friend_id")) == receiver
                && num(x.get("activity_id")) == activityId);
    }

    private static Map<String, Object> signedIn(Req r) {
        Map<String, Object> me = r.user();
        if (me == null) throw new Refusal(401, "Please sign in again");
        return me;
    }

    private static Map<String, Object> bodyOf(StubServer s, Req r) {
        if (r.body == null || r.body.trim().isEmpty()) return new LinkedHashMap<>(r.params);
        @SuppressWarnings("unchecked")
        Map<String, Object> body = s.gson.fromJson(r.body, Map.class);
        return body == null ? new LinkedHashMap<>() : body;
    }

    // ---- values ----

    static int uid(Map<String, Object> user) {
        return num(user.get("user_id"));
    }

    static int num(Object value) {
        if (value == null) return 0;
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Double dbl(String value) {
        try {
            return value == null || value.trim().isEmpty() ? null : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" as the app reads it back, "" when there is no time. */
    private static String iso(String time) {
        if (time.isEmpty()) return "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'", Locale.US).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    static List<Map<String, Object>> slice(List<Map<String, Object>> rows, int offset, int limit) {
        int from = Math.max(0, offset);
        if (from >= rows.size() || limit <= 0) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    static Map<String, Object> reply(int status, String message, Object data) {
        return Res.of("status", status, "message", message, "data", data);
    }

    private static Map<String, Object> reply(int status, String message, Object data, int totalCount) {
        return Res.of("status", status, "message", message, "total_count", totalCount, "data", data);
    }
}
