// Part of the server stand-in (see StubServer): activity groups (communities). Creating and editing a group,
// the nearby dashboard (online groups, sections by activity type, counts) and its "see more" pages, history and
// archive, my, liked and searched groups, one group's detail, likes, joining (at once or by request), invitations
// and their answers, join requests and their answers, members (add, remove, list), people to invite, leaving,
// muting, reporting, deleting, the discussion (messages come over the socket: ChatSocketEvents stores them in
// "group_discussions") and its read state, and the group feed (posts, likes, comments).
//
// Tables: "activity_groups" {group_id = id, group_admin (owner's user id), group_activity_id, the fields as posted
// (group_name, group_description, group_location, group_lat/long, group_city, group_country(_code),
// group_online_type (0 in person, else the online app), group_online_link, group_location_later,
// group_show_location, group_join_type 1 = members join at once, group_members_count = the most members,
// group_gender, group_age_group, group_image(_thumbnail), group_repeat_type, repeat_time [{repeat_week, repeat_day,
// repeat_time}]), group_status 1 open / 0 deleted, group_created_on}; "activity_group_members" {group_id, user_id,
// status 1 owner / 2 member, mute_status, created_on} (members only: the boost part counts its rows);
// "activity_group_requests" {group_id, user_id, status 3 invited / 5 join requested / 4 left / 6 declined,
// by_user, created_on}; "activity_group_likes" {group_id, user_id} (also kept in MatchingRoutes' "likes" as type 4,
// liked_user_id = the owner); "activity_group_reports" {group_id, user_id,
// report_text, created_on}; "group_discussion_reads" {group_id, user_id, last_id}; "group_feeds" {feed_group_id,
// feed_user_id, feed_message, feed_image, feed_location, feed_created_on}; "group_feed_likes" {like_feed_id,
// like_user_id, like_created_on}; "group_feed_comments" {feed_id, comment_user_id, comment_text,
// comment_created_on}. Users are AccountRoutes' "users", the activity catalogue LinkupRoutes' "activities" and
// "activity_types", friends MatchingRoutes' accepted "connections"; "blocks" hides blocked users' groups.
// The old group detail (ActivityGroupDetailActivity) lists members and friends to add by last_id (user ids ascending).
//
// A group is answered as the app's ActivityGroupDetailDataModel, seen by the asking user: "status" is that user's
// relation (1 owner, 2 member, 3 invited, 4 none or left, 5 requested, 6 declined).
// Refusals are thrown as LinkupRoutes.Refusal (HTTP 500, {"status": 0, "message": ...}): the group screens look at
// the HTTP code.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static server.LinkupRoutes.OK;
import static server.LinkupRoutes.blocked;
import static server.LinkupRoutes.num;
import static server.LinkupRoutes.now;
import static server.LinkupRoutes.reply;
import static server.LinkupRoutes.str;
import static server.LinkupRoutes.uid;
import static server.LinkupRoutes.userSummary;
import static server.LinkupRoutes.fullName;
import static server.LinkupRoutes.friends;
import static server.LinkupRoutes.requestSent;
import static server.LinkupRoutes.slice;

public final class GroupRoutes {
    static final String GROUPS = BoostRoutes.GROUPS, MEMBERS = BoostRoutes.GROUP_MEMBERS, REQUESTS = "activity_group_requests";
    static final int OWNER = 1, MEMBER = 2, INVITED = 3, NONE = 4, REQUESTED = 5, DECLINED = 6;
    /** Notification types (SettingsRoutes.notify): an invitation, a join request, an accepted request. */
    static final int NOTIFY_INVITED = 8, NOTIFY_REQUEST = 9, NOTIFY_ACCEPTED = 10;
    /** The first groups shown in each section of the nearby dashboard. */
    static final int SECTION_SIZE = 10;
    /** The fields a group takes from create_group / update_group as they are posted. */
    private static final String[] FIELDS = {"group_name", "group_description", "group_location", "group_lat", "group_long",
            "group_city", "group_country", "group_country_code", "group_online_type", "group_online_link",
            "group_location_later", "group_show_location", "group_join_type", "group_members_count", "group_gender",
            "group_age_group", "group_image", "group_image_thumbnail", "group_repeat_type"};

    private static final Set<String> NUMBERS = Set.of("group_online_type", "group_location_later", "group_show_location",
            "group_join_type", "group_members_count", "group_gender", "group_repeat_type");

    private GroupRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        LinkupRoutes.seedCatalogue(st);

        // ---- create, edit, delete ----
        s.route("POST", "group_activity/create_group", r -> {
            Map<String, Object> me = signedIn(r);
            if (r.param("group_name", "").trim().isEmpty()) throw new LinkupRoutes.Refusal("Please enter the community name");
            if (st.table("activities").findBy("activity_id", r.intParam("group_activity_id", 0)) == null) {
                throw new LinkupRoutes.Refusal("Please select an activity");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("group_admin", uid(me));
            row.put("group_activity_id", r.intParam("group_activity_id", 0));
            row.put("group_status", 1);
            row.put("group_created_on", now());
            row.put("group_members_count", 50);
            applyFields(row, r);
            Map<String, Object> group = insert(st, row);
            Map<String, Object> json = view(s, group, me);
            json.put("group_invitation_link", "http://" + r.header("host") + "/community/" + id(group));
            return reply(OK, "Community created", json);
        });

        s.route("PUT", "group_activity/update_group", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            if (statusOf(st, group, uid(me)) != OWNER) throw new LinkupRoutes.Refusal("Only the admin can change this community");
            if (r.param("group_activity_id") != null) {
                if (st.table("activities").findBy("activity_id", r.intParam("group_activity_id", 0)) == null) {
                    throw new LinkupRoutes.Refusal("Please select an activity");
                }
                group.put("group_activity_id", r.intParam("group_activity_id", 0));
            }
            applyFields(group, r);
            return reply(OK, "Community updated", view(s, group, me));
        });

        s.route("POST", "group_activity/archive_group", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            if (statusOf(st, group, uid(me)) != OWNER) throw new LinkupRoutes.Refusal("Only the admin can delete this community");
            group.put("group_status", 0);
            group.put("group_deleted_on", now());
            return reply(OK, "Community deleted", null);
        });

        // ---- lists ----
        s.route("POST", "group_activity/nearby_groups", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            List<Map<String, Object>> candidates = filter(st, r, nearby(st, my), true);
            List<Map<String, Object>> online = candidates.stream().filter(GroupRoutes::online).collect(Collectors.toList());
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Map<String, Object> type : st.table("activity_types").all()) {
                List<Map<String, Object>> ofType = candidates.stream().filter(g -> !online(g)
                        && activityType(st, g) == num(type.get("activity_type_id"))).collect(Collectors.toList());
                if (ofType.isEmpty()) continue;
                sections.add(Res.of("activity_type_id", type.get("activity_type_id"), "pagination_id", 0,
                        "reference_id", type.get("reference_id"), "total_count", ofType.size(),
                        "activity_type_image", type.get("activity_type_image"), "activity_type_name", type.get("activity_type_name"),
                        "groups", views(s, slice(ofType, 0, SECTION_SIZE), me)));
            }
            List<Map<String, Object>> types = new ArrayList<>();
            for (Map<String, Object> t : st.table("activity_types").all()) {
                types.add(Res.of("activity_type_id", t.get("activity_type_id"), "activity_type_name", t.get("activity_type_name"),
                        "activity_type_image", t.get("activity_type_image"), "selected", false, "reference_id", t.get("reference_id")));
            }
            return reply(OK, "Communities", Res.of(
                    "invitation_count", related(st, my, INVITED).size(),
                    "liked_group_count", liked(st, my).size(),
                    "my_group_count", mine(st, my).size(),
                    "online_count", online.size(),
                    "online_groups", views(s, slice(online, r.intParam("offset", 0), r.intParam("limit", 4)), me),
                    "nearby_groups", sections,
                    "activity_type", types));
        });

        s.route("POST", "group_activity/nearby_all_groups", r -> {
            Map<String, Object> me = signedIn(r);
            List<Map<String, Object>> rows = filter(st, r, nearby(st, uid(me)), true);
            if ("1".equals(r.param("is_online"))) {
                rows = rows.stream().filter(GroupRoutes::online).collect(Collectors.toList());
            } else {
                rows = rows.stream().filter(g -> !online(g)).collect(Collectors.toList());
            }
            return pageReply(s, me, rows, r);
        });

        s.route("POST", "group_activity/get_group_history", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            int which = r.intParam("status", 0);
            int limit = r.intParam("limit", 10);
            int offset = r.intParam("offset", 0);
            // history: deleted communities the user was in; archive: communities the user left or declined
            List<Map<String, Object>> history = filter(st, r, visible(st, my).stream().filter(g -> num(g.get("group_status")) == 0
                    && memberRow(st, g, my) != null).collect(Collectors.toList()), false);
            List<Map<String, Object>> archive = filter(st, r, visible(st, my).stream().filter(g -> num(g.get("group_status")) != 0)
                    .filter(g -> {
                        int status = statusOf(st, g, my);
                        return status == DECLINED || status == NONE && requestRow(st, g, my) != null;
                    }).collect(Collectors.toList()), false);
            return reply(OK, "Communities", Res.of(
                    "group_history_count", history.size(),
                    "archive_group_count", archive.size(),
                    "group_history", which == 2 ? new ArrayList<>() : views(s, slice(history, offset, limit), me),
                    "archive_group", which == 1 ? new ArrayList<>() : views(s, slice(archive, offset, limit), me)));
        });

        s.route("POST", "group_activity/my_groups", r -> {
            Map<String, Object> me = signedIn(r);
            return pageReply(s, me, filter(st, r, mine(st, uid(me)), false), r);
        });

        s.route("POST", "group_activity/get_liked_groups", r -> {
            Map<String, Object> me = signedIn(r);
            return pageReply(s, me, filter(st, r, liked(st, uid(me)), false), r);
        });

        s.route("POST", "group_activity/search_groups", r -> {
            Map<String, Object> me = signedIn(r);
            String text = r.param("search_string", "").toLowerCase(Locale.ROOT).trim();
            List<Map<String, Object>> rows = visible(st, uid(me)).stream().filter(g -> num(g.get("group_status")) != 0
                    && (text.isEmpty() || (str(g.get("group_name")) + " " + str(activityOf(st, g).get("activity_name")))
                    .toLowerCase(Locale.ROOT).contains(text))).collect(Collectors.toList());
            return pageReply(s, me, rows, r);
        });

        s.route("POST", "group_activity/group_invitation_requests", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            List<Map<String, Object>> invited = related(st, my, INVITED);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : slice(invited, r.intParam("offset", 0), r.intParam("limit", 20))) {
                Map<String, Object> json = view(s, g, me);
                Map<String, Object> invitation = requestRow(st, g, my);
                json.put("notification_created_at", invitation == null ? null : str(invitation.get("created_on")));
                rows.add(json);
            }
            return reply(OK, "Invitations", rows);
        });

        // ---- one group ----
        StubServer.Handler single = r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = st.table(GROUPS).find(r.intParam("group_id", 0));
            if (group == null || blocked(st, uid(me), num(group.get("group_admin")))) throw new LinkupRoutes.Refusal("Community not found");
            return reply(OK, "Community", view(s, group, me));
        };
        s.route("POST", "group_activity/get_single_group", single);
        s.route("GET", "group_activity/get_single_group", single);

        s.route("POST", "group_activity/like_group", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            int my = uid(me);
            st.table("activity_group_likes").delete(l -> num(l.get("group_id")) == id(group) && num(l.get("user_id")) == my);
            st.table("likes").delete(x -> num(x.get("user_id")) == my && num(x.get("type")) == 4 && num(x.get("group_id")) == id(group));
            if (r.intParam("like_status", 0) == 1) {
                st.table("activity_group_likes").insert(Res.of("group_id", id(group), "user_id", my));
                st.table("likes").insert(Res.of("user_id", my, "liked_user_id", num(group.get("group_admin")), "type", 4,
                        "like_status", 1, "group_id", id(group), "created_on", now()));
            }
            return reply(OK, r.intParam("like_status", 0) == 1 ? "Community liked" : "Community unliked", null);
        });

        s.route("POST", "group_activity/join_group", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            int my = uid(me);
            int status = statusOf(st, group, my);
            if (status == OWNER || status == MEMBER) throw new LinkupRoutes.Refusal("You are already a member");
            if (status == REQUESTED) throw new LinkupRoutes.Refusal("You have already asked to join");
            if (num(group.get("group_join_type")) == 1 || status == INVITED) {
                addMember(st, group, my);
            } else {
                setRelation(st, group, my, REQUESTED, my);
                SettingsRoutes.notify(s, num(group.get("group_admin")), me, NOTIFY_REQUEST,
                        "asked to join " + str(group.get("group_name")), Res.of("group_id", id(group)));
            }
            return reply(OK, "Join request sent", view(s, group, me));
        });

        s.route("POST", "group_activity/leave_group", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            int my = uid(me);
            int status = statusOf(st, group, my);
            if (status != OWNER && status != MEMBER) throw new LinkupRoutes.Refusal("You are not a member of this community");
            st.table(MEMBERS).delete(m -> num(m.get("group_id")) == id(group) && num(m.get("user_id")) == my);
            setRelation(st, group, my, NONE, my);
            if (status == OWNER) {
                // The longest-standing member takes the community over; with nobody left it is deleted.
                Map<String, Object> next = st.table(MEMBERS).where(m -> num(m.get("group_id")) == id(group)).stream()
                        .min(Comparator.comparingInt(m -> num(m.get("id")))).orElse(null);
                if (next == null) {
                    group.put("group_status", 0);
                    group.put("group_deleted_on", now());
                } else {
                    next.put("status", OWNER);
                    group.put("group_admin", next.get("user_id"));
                }
            }
            return reply(OK, "You left the community", null);
        });

        s.route("POST", "group_activity/mute_group", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            Map<String, Object> member = memberRow(st, group, uid(me));
            if (member == null) throw new LinkupRoutes.Refusal("You are not a member of this community");
            member.put("mute_status", r.intParam("status", 1) == 1 ? 1 : 0);
            return reply(OK, num(member.get("mute_status")) == 1 ? "Community muted" : "Community unmuted", null);
        });

        s.route("POST", "group_activity/report_group", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            if (reported(st, group, uid(me))) throw new LinkupRoutes.Refusal("You have already reported this community");
            if (r.param("report_text", "").trim().isEmpty()) throw new LinkupRoutes.Refusal("Please give a reason");
            st.table("activity_group_reports").insert(Res.of("group_id", id(group), "user_id", uid(me),
                    "report_text", r.param("report_text"), "created_on", now()));
            return reply(OK, "Community reported", null);
        });

        // ---- members, requests, invitations ----
        s.route("POST", "group_activity/group_members", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            boolean requests = r.intParam("status", 1) == 2;
            if (requests && statusOf(st, group, uid(me)) != OWNER) throw new LinkupRoutes.Refusal("Only the admin can see join requests");
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> users = new ArrayList<>();
            List<Map<String, Object>> rows = requests
                    ? st.table(REQUESTS).where(m -> num(m.get("group_id")) == id(group) && num(m.get("status")) == REQUESTED)
                    : st.table(MEMBERS).where(m -> num(m.get("group_id")) == id(group));
            for (Map<String, Object> m : rows) {
                Map<String, Object> u = st.table("users").find(num(m.get("user_id")));
                if (u == null || !fullName(u).toLowerCase(Locale.ROOT).contains(name)) continue;
                users.add(memberJson(st, u, me));
            }
            return reply(OK, "Members", Res.of("users", slice(users, r.intParam("offset", 0), r.intParam("limit", 20)),
                    "total_count", users.size()));
        });

        s.route("POST", "group_activity/accept_reject_request", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            int my = uid(me);
            int action = r.intParam("status", 0);
            int member = r.intParam("member_id", 0);
            if (action == 1 || action == 2) {
                // the admin answers a join request
                if (statusOf(st, group, my) != OWNER) throw new LinkupRoutes.Refusal("Only the admin can answer join requests");
                if (statusOf(st, group, member) != REQUESTED) throw new LinkupRoutes.Refusal("There is no such request");
                if (action == 1) {
                    addMember(st, group, member);
                    SettingsRoutes.notify(s, member, me, NOTIFY_ACCEPTED, "accepted you in " + str(group.get("group_name")),
                            Res.of("group_id", id(group)));
                } else {
                    st.table(REQUESTS).delete(x -> num(x.get("group_id")) == id(group) && num(x.get("user_id")) == member);
                }
            } else if (action == 3 || action == 4) {
                // the invited user answers the invitation
                if (member != my || statusOf(st, group, my) != INVITED) throw new LinkupRoutes.Refusal("There is no such invitation");
                if (action == 3) {
                    addMember(st, group, my);
                } else {
                    setRelation(st, group, my, DECLINED, my);
                }
            } else {
                throw new LinkupRoutes.Refusal("Unknown answer");
            }
            return Res.of("status", OK, "message", "Done", "data", null);
        });

        s.route("POST", "group_activity/add_remove_member", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            int my = uid(me);
            int status = statusOf(st, group, my);
            boolean add = r.intParam("status", 1) == 1;
            if (add ? status != OWNER && status != MEMBER : status != OWNER) {
                throw new LinkupRoutes.Refusal(add ? "Only members can invite people" : "Only the admin can remove members");
            }
            for (String part : r.param("member_id", "").split(",")) {
                int other = num(part);
                if (other == 0 || other == my || st.table("users").find(other) == null) continue;
                if (add) {
                    int theirs = statusOf(st, group, other);
                    if (theirs == OWNER || theirs == MEMBER || theirs == INVITED) continue;
                    if (blocked(st, my, other)) continue;
                    setRelation(st, group, other, INVITED, my);
                    SettingsRoutes.notify(s, other, me, NOTIFY_INVITED, "invited you to " + str(group.get("group_name")),
                            Res.of("group_id", id(group)));
                } else {
                    st.table(MEMBERS).delete(m -> num(m.get("group_id")) == id(group) && num(m.get("user_id")) == other);
                    setRelation(st, group, other, NONE, my);
                }
            }
            return reply(OK, add ? "Invitation sent" : "Members removed", view(s, group, me));
        });

        // ---- the old detail's members list and adding friends (ActivityGroupDetailActivity) ----
        s.route("GET", "group_activity/get_single_group_members", r -> {
            signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            int lastId = r.intParam("last_id", 0);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> m : st.table(MEMBERS).where(m -> num(m.get("group_id")) == id(group) && num(m.get("user_id")) > lastId)) {
                Map<String, Object> u = st.table("users").find(num(m.get("user_id")));
                if (u != null && fullName(u).toLowerCase(Locale.ROOT).contains(name)) users.add(userSummary(u));
            }
            users.sort(Comparator.comparingInt(u -> num(u.get("user_id"))));
            return reply(OK, "Members", slice(users, 0, r.intParam("limit", 15)));
        });

        s.route("GET", "group_activity/friends", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            int lastId = r.intParam("last_id", 0);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> u : st.table("users").all()) {
                int other = uid(u);
                if (other <= lastId || !friends(st, uid(me), other) || memberRow(st, group, other) != null) continue;
                if (fullName(u).toLowerCase(Locale.ROOT).contains(name)) users.add(userSummary(u));
            }
            users.sort(Comparator.comparingInt(u -> num(u.get("user_id"))));
            return reply(OK, "Friends", slice(users, 0, r.intParam("limit", 15)));
        });

        s.route("PUT", "group_activity/update_group_activity", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            int status = statusOf(st, group, uid(me));
            if (status != OWNER && status != MEMBER) throw new LinkupRoutes.Refusal("Only members can invite people");
            for (String part : r.param("add_member", "").split(",")) {
                int other = num(part);
                if (other == 0 || other == uid(me) || st.table("users").find(other) == null || blocked(st, uid(me), other)) continue;
                int theirs = statusOf(st, group, other);
                if (theirs == OWNER || theirs == MEMBER || theirs == INVITED) continue;
                setRelation(st, group, other, INVITED, uid(me));
                SettingsRoutes.notify(s, other, me, NOTIFY_INVITED, "invited you to " + str(group.get("group_name")),
                        Res.of("group_id", id(group)));
            }
            return reply(OK, "Invitation sent", view(s, group, me));
        });

        s.route("POST", "group_activity/group_accept_delete", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("group_id", 0));
            int member = r.intParam("user_id", 0);
            if (statusOf(st, group, uid(me)) != OWNER) throw new LinkupRoutes.Refusal("Only the admin can answer join requests");
            if (statusOf(st, group, member) != REQUESTED) throw new LinkupRoutes.Refusal("There is no such request");
            if (r.intParam("status", 0) == 1) addMember(st, group, member);
            else st.table(REQUESTS).delete(x -> num(x.get("group_id")) == id(group) && num(x.get("user_id")) == member);
            return reply(OK, r.intParam("status", 0) == 1 ? "Request accepted" : "Request declined", null);
        });

        s.route("POST", "group_activity/get_contact_suggestion", r -> {
            Map<String, Object> me = signedIn(r);
            int my = uid(me);
            Map<String, Object> group = r.intParam("group_id", 0) == 0 ? null : group(st, r.intParam("group_id", 0));
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            int type = r.intParam("status", 0);
            List<Map<String, Object>> contacts = new ArrayList<>();
            List<Map<String, Object>> suggestions = new ArrayList<>();
            for (Map<String, Object> u : st.table("users").all()) {
                int other = uid(u);
                if (other == my || blocked(st, my, other) || Boolean.TRUE.equals(u.get("deactivated"))) continue;
                if (!fullName(u).toLowerCase(Locale.ROOT).contains(name)) continue;
                int status = group == null ? NONE : statusOf(st, group, other);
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

        // ---- discussion ----
        s.route("POST", "group_activity/group_discussion", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            if (memberRow(st, group, uid(me)) == null) throw new LinkupRoutes.Refusal("Only members can read the discussion");
            List<Map<String, Object>> rows = st.table("group_discussions").where(d -> num(d.get("group_id")) == id(group));
            rows.sort(Comparator.comparingInt(d -> -num(d.get("id"))));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> d : slice(rows, r.intParam("offset", 0), r.intParam("limit", 10))) {
                Map<String, Object> u = st.table("users").find(num(d.get("user_id")));
                page.add(Res.of("discussion_id", d.get("id"), "group_id", d.get("group_id"), "user_id", d.get("user_id"),
                        "message", d.get("message"), "created_at", d.get("created_at"),
                        "first_name", u == null ? "" : str(u.get("first_name")), "last_name", u == null ? "" : str(u.get("last_name")),
                        "user_pic", u == null ? "" : str(u.get("user_pic")), "user_status", u == null ? 0 : 1, "subscription_premium", 0));
            }
            return reply(OK, "Discussion", page);
        });

        s.route("PUT", "group_activity/read_group_discussions", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            int my = uid(me);
            int last = st.table("group_discussions").where(d -> num(d.get("group_id")) == id(group)).stream()
                    .mapToInt(d -> num(d.get("id"))).max().orElse(0);
            st.table("group_discussion_reads").delete(x -> num(x.get("group_id")) == id(group) && num(x.get("user_id")) == my);
            st.table("group_discussion_reads").insert(Res.of("group_id", id(group), "user_id", my, "last_id", last));
            return reply(OK, "Read", null);
        });

        // ---- feed ----
        s.route("POST", "group_feeds/add_group_feed", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = open(st, r.intParam("feed_group_id", 0));
            if (memberRow(st, group, uid(me)) == null) throw new LinkupRoutes.Refusal("Only members can post here");
            String image = "";
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                image = s.upload("group_feeds/" + id(group) + "/" + System.currentTimeMillis() + ".jpg", file.getValue());
            }
            if (r.param("feed_message", "").trim().isEmpty() && r.param("feed_location", "").trim().isEmpty() && image.isEmpty()) {
                throw new LinkupRoutes.Refusal("Please write something");
            }
            st.table("group_feeds").insert(Res.of("feed_group_id", id(group), "feed_user_id", uid(me),
                    "feed_message", r.param("feed_message", ""), "feed_image", image, "feed_location", r.param("feed_location", ""),
                    "feed_status", 1, "feed_created_on", now()));
            return Res.of("status", OK, "message", "Posted", "data", null);
        });

        s.route("GET", "group_feeds/get_group_feeds", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> group = group(st, r.intParam("group_id", 0));
            int lastId = r.intParam("last_id", 0);
            List<Map<String, Object>> rows = st.table("group_feeds").where(f -> num(f.get("feed_group_id")) == id(group)
                    && (lastId == 0 || num(f.get("id")) < lastId));
            rows.sort(Comparator.comparingInt(f -> -num(f.get("id"))));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> f : slice(rows, 0, 10)) page.add(feedJson(st, f, uid(me)));
            return reply(OK, "Feeds", page);
        });

        s.route("POST", "group_feed_like/add_feed_like", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> feed = st.table("group_feeds").find(r.intParam("like_feed_id", 0));
            if (feed == null) throw new LinkupRoutes.Refusal("Post not found");
            int my = uid(me);
            boolean had = st.table("group_feed_likes").delete(l -> num(l.get("like_feed_id")) == num(feed.get("id")) && num(l.get("like_user_id")) == my);
            if (!had) st.table("group_feed_likes").insert(Res.of("like_feed_id", feed.get("id"), "like_user_id", my, "like_created_on", now()));
            return Res.of("status", OK, "message", had ? "Unliked" : "Liked", "data", null);
        });

        s.route("GET", "group_feed_like/get_feeds_likes", r -> {
            signedIn(r);
            int feedId = r.intParam("like_feed_id", 0);
            int lastId = r.intParam("last_id", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> l : st.table("group_feed_likes").where(l -> num(l.get("like_feed_id")) == feedId
                    && (lastId == 0 || num(l.get("id")) > lastId))) {
                Map<String, Object> u = st.table("users").find(num(l.get("like_user_id")));
                if (u == null) continue;
                rows.add(Res.of("feed_like_id", l.get("id"), "like_feed_id", feedId, "like_user_id", uid(u), "like_status", 1,
                        "like_created_on", l.get("like_created_on"), "first_name", str(u.get("first_name")),
                        "last_name", str(u.get("last_name")), "user_pic", str(u.get("user_pic"))));
            }
            return reply(OK, "Likes", slice(rows, 0, 20));
        });

        s.route("GET", "group_feed_comment/get_feeds_comments", r -> {
            Map<String, Object> me = signedIn(r);
            int feedId = r.intParam("feed_id", 0);
            int lastId = r.intParam("last_id", 0);
            List<Map<String, Object>> rows = st.table("group_feed_comments").where(c -> num(c.get("feed_id")) == feedId
                    && (lastId == 0 || num(c.get("id")) < lastId));
            rows.sort(Comparator.comparingInt(c -> -num(c.get("id"))));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> c : slice(rows, 0, 20)) page.add(commentJson(st, c, uid(me)));
            return reply(OK, "Comments", page);
        });

        s.route("POST", "group_feed_comment/add_feed_comment", r -> {
            Map<String, Object> me = signedIn(r);
            Map<String, Object> feed = st.table("group_feeds").find(r.intParam("feed_id", 0));
            if (feed == null) throw new LinkupRoutes.Refusal("Post not found");
            if (r.param("comment_text", "").trim().isEmpty()) throw new LinkupRoutes.Refusal("Please write a comment");
            Map<String, Object> comment = st.table("group_feed_comments").insert(Res.of("feed_id", feed.get("id"), "comment_user_id", uid(me),
                    "comment_text", r.param("comment_text"), "comment_created_on", now()));
            return reply(OK, "Comment posted", commentJson(st, comment, uid(me)));
        });
    }

    // ---- groups ----

    private static void applyFields(Map<String, Object> row, Req r) {
        for (String key : FIELDS) {
            String value = r.param(key);
            if (value == null) continue;
            row.put(key, NUMBERS.contains(key) ? (Object) num(value) : value);
        }
        String repeat = r.param("group_repeat_activity");
        if (repeat != null) {
            List<Map<String, Object>> times = new ArrayList<>();
            try {
                Object parsed = new com.google.gson.Gson().fromJson(repeat, Object.class);
                if (parsed instanceof List) {
                    int i = 1;
                    for (Object o : (List<?>) parsed) {
                        if (!(o instanceof Map)) continue;
                        Map<?, ?> m = (Map<?, ?>) o;
                        times.add(Res.of("repeat_id", i++, "linkup_id", num(row.get("id")), "repeat_week", num(m.get("repeat_week")),
                                "repeat_day", num(m.get("repeat_day")), "repeat_time", str(m.get("repeat_time"))));
                    }
                }
            } catch (RuntimeException e) {
                throw new LinkupRoutes.Refusal("The meeting times could not be read");
            }
            row.put("repeat_time", times);
        }
    }

    private static Map<String, Object> group(Store st, int id) {
        Map<String, Object> group = st.table(GROUPS).find(id);
        if (group == null) throw new LinkupRoutes.Refusal("Community not found");
        return group;
    }

    /** A group that is not deleted. */
    private static Map<String, Object> open(Store st, int id) {
        Map<String, Object> group = group(st, id);
        if (num(group.get("group_status")) == 0) throw new LinkupRoutes.Refusal("This community has been deleted");
        return group;
    }

    static int id(Map<String, Object> group) {
        return num(group.get("id"));
    }

    private static Map<String, Object> activityOf(Store st, Map<String, Object> group) {
        Map<String, Object> activity = st.table("activities").findBy("activity_id", group.get("group_activity_id"));
        return activity == null ? new LinkedHashMap<>() : activity;
    }

    private static int activityType(Store st, Map<String, Object> group) {
        return num(activityOf(st, group).get("activity_type"));
    }

    private static boolean online(Map<String, Object> group) {
        return num(group.get("group_online_type")) != 0;
    }

    /** Stores a new group and its admin's membership. */
    private static Map<String, Object> insert(Store st, Map<String, Object> row) {
        Map<String, Object> group = st.table(GROUPS).insert(row);
        group.put("group_id", group.get("id"));
        st.table(MEMBERS).insert(Res.of("group_id", id(group), "user_id", num(row.get("group_admin")), "status", OWNER,
                "mute_status", 0, "created_on", now()));
        return group;
    }

    /** A group the user made, as create_group stores it (for the tests and the start command). */
    public static Map<String, Object> addGroup(StubServer s, Map<String, Object> admin, String name, int activityId,
                                               int onlineType, int joinType) {
        LinkupRoutes.seedCatalogue(s.store);
        return insert(s.store, Res.of("group_admin", uid(admin), "group_activity_id", activityId, "group_status", 1,
                "group_created_on", now(), "group_members_count", 50, "group_name", name, "group_description", "",
                "group_location", "", "group_lat", "0", "group_long", "0", "group_online_type", onlineType,
                "group_join_type", joinType, "group_show_location", 1, "group_gender", 0, "group_age_group", "0",
                "group_image", "", "group_repeat_type", 0));
    }

    /** The admin invites the user (as add_remove_member does with status 1). */
    public static void invite(StubServer s, Map<String, Object> group, Map<String, Object> user) {
        setRelation(s.store, group, uid(user), INVITED, num(group.get("group_admin")));
    }

    /** The user joins the group (as join_group does for an invited user). */
    public static void join(StubServer s, Map<String, Object> group, Map<String, Object> user) {
        addMember(s.store, group, uid(user));
    }

    /** The user asks to join the group (as join_group does for a group that approves its members). */
    public static void ask(StubServer s, Map<String, Object> group, Map<String, Object> user) {
        setRelation(s.store, group, uid(user), REQUESTED, uid(user));
    }

    public static Map<String, Object> memberRow(Store st, Map<String, Object> group, int userId) {
        return st.table(MEMBERS).where(m -> num(m.get("group_id")) == id(group) && num(m.get("user_id")) == userId).stream()
                .findFirst().orElse(null);
    }

    private static Map<String, Object> requestRow(Store st, Map<String, Object> group, int userId) {
        return st.table(REQUESTS).where(m -> num(m.get("group_id")) == id(group) && num(m.get("user_id")) == userId).stream()
                .findFirst().orElse(null);
    }

    public static int statusOf(Store st, Map<String, Object> group, int userId) {
        Map<String, Object> member = memberRow(st, group, userId);
        if (member != null) return num(member.get("status"));
        Map<String, Object> relation = requestRow(st, group, userId);
        return relation == null ? NONE : num(relation.get("status"));
    }

    private static void setRelation(Store st, Map<String, Object> group, int userId, int status, int by) {
        st.table(REQUESTS).delete(x -> num(x.get("group_id")) == id(group) && num(x.get("user_id")) == userId);
        st.table(REQUESTS).insert(Res.of("group_id", id(group), "user_id", userId, "status", status, "by_user", by, "created_on", now()));
    }

    private static void addMember(Store st, Map<String, Object> group, int userId) {
        checkRoom(st, group);
        st.table(REQUESTS).delete(x -> num(x.get("group_id")) == id(group) && num(x.get("user_id")) == userId);
        st.table(MEMBERS).insert(Res.of("group_id", id(group), "user_id", userId, "status", MEMBER, "mute_status", 0, "created_on", now()));
    }

    private static void checkRoom(Store st, Map<String, Object> group) {
        int most = num(group.get("group_members_count"));
        if (most > 0 && memberCount(st, group) >= most) throw new LinkupRoutes.Refusal("This community is full");
    }

    private static int memberCount(Store st, Map<String, Object> group) {
        return st.table(MEMBERS).where(m -> num(m.get("group_id")) == id(group)).size();
    }

    private static boolean reported(Store st, Map<String, Object> group, int userId) {
        return !st.table("activity_group_reports").where(x -> num(x.get("group_id")) == id(group) && num(x.get("user_id")) == userId).isEmpty();
    }

    private static boolean likedBy(Store st, Map<String, Object> group, int userId) {
        return !st.table("activity_group_likes").where(x -> num(x.get("group_id")) == id(group) && num(x.get("user_id")) == userId).isEmpty();
    }

    /** Groups whose admin and viewer have not blocked each other. */
    private static List<Map<String, Object>> visible(Store st, int viewer) {
        return st.table(GROUPS).where(g -> !blocked(st, viewer, num(g.get("group_admin"))));
    }

    /** Others' open groups the viewer is not in, newest first. */
    private static List<Map<String, Object>> nearby(Store st, int viewer) {
        return visible(st, viewer).stream().filter(g -> num(g.get("group_status")) != 0 && memberRow(st, g, viewer) == null)
                .sorted(Comparator.comparingInt(g -> -id(g))).collect(Collectors.toList());
    }

    /** Open groups the user owns or is a member of, newest first. */
    private static List<Map<String, Object>> mine(Store st, int userId) {
        return visible(st, userId).stream().filter(g -> num(g.get("group_status")) != 0 && memberRow(st, g, userId) != null)
                .sorted(Comparator.comparingInt(g -> -id(g))).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> liked(Store st, int userId) {
        return visible(st, userId).stream().filter(g -> num(g.get("group_status")) != 0 && likedBy(st, g, userId)).collect(Collectors.toList());
    }

    /** Open groups in which the user has the given relation (invited, requested...). */
    private static List<Map<String, Object>> related(Store st, int userId, int status) {
        return visible(st, userId).stream().filter(g -> num(g.get("group_status")) != 0 && statusOf(st, g, userId) == status)
                .collect(Collectors.toList());
    }

    /**
     * The filters of the lists: distance (miles, from group_lat/group_long), is_online=1, activity_type,
     * group_age_group and group_gender (comma-separated ids), and name. Groups meet repeatedly, so the date and
     * progress filters of the activities do not narrow them.
     */
    private static List<Map<String, Object>> filter(Store st, Req r, List<Map<String, Object>> rows, boolean byDistance) {
        Double lat = dbl(r.param("group_lat"));
        Double lng = dbl(r.param("group_long"));
        Double miles = dbl(r.param("distance"));
        Set<String> types = ids(r.param("activity_type"));
        Set<String> ages = ids(r.param("group_age_group"));
        Set<String> genders = ids(r.param("group_gender"));
        String name = r.param("name", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : rows) {
            if (byDistance && miles != null && lat != null && lng != null && (lat != 0 || lng != 0) && !online(g)) {
                Double glat = dbl(str(g.get("group_lat")));
                Double glng = dbl(str(g.get("group_long")));
                if (glat != null && glng != null && LinkupRoutes.distanceMiles(lat, lng, glat, glng) > miles) continue;
            }
            if ("1".equals(r.param("is_online")) && !online(g)) continue;
            if (!types.isEmpty() && !types.contains(String.valueOf(activityType(st, g)))) continue;
            if (!ages.isEmpty() && !ages.contains(String.valueOf(num(g.get("group_age_group"))))) continue;
            if (!genders.isEmpty() && !genders.contains(String.valueOf(num(g.get("group_gender"))))) continue;
            if (!name.isEmpty() && !(str(g.get("group_name")) + " " + str(activityOf(st, g).get("activity_name")))
                    .toLowerCase(Locale.ROOT).contains(name)) continue;
            found.add(g);
        }
        return found;
    }

    /** The group as the viewer sees it (the app's ActivityGroupDetailDataModel). */
    static Map<String, Object> view(StubServer s, Map<String, Object> group, Map<String, Object> viewer) {
        Store st = s.store;
        int my = uid(viewer);
        Map<String, Object> json = new LinkedHashMap<>(group);
        json.remove("id");
        json.put("group_id", id(group));
        Map<String, Object> activity = activityOf(st, group);
        json.put("activity_name", activity.get("activity_name"));
        json.put("group_activity_name", activity.get("activity_name"));
        json.put("activity_pic", activity.get("activity_pic"));
        json.put("group_activity_pic", activity.get("activity_pic"));
        Map<String, Object> admin = st.table("users").find(num(group.get("group_admin")));
        json.put("admin_name", admin == null ? "" : fullName(admin));
        json.put("admin_pic", admin == null ? "" : str(admin.get("user_pic")));
        int status = statusOf(st, group, my);
        Map<String, Object> member = memberRow(st, group, my);
        json.put("status", status);
        json.put("mute_status", member == null ? 0 : num(member.get("mute_status")));
        json.put("likes", st.table("activity_group_likes").where(x -> num(x.get("group_id")) == id(group)).size());
        json.put("is_like", likedBy(st, group, my) ? 1 : 0);
        json.put("member_count", memberCount(st, group));
        int requests = st.table(REQUESTS).where(x -> num(x.get("group_id")) == id(group) && num(x.get("status")) == REQUESTED).size();
        json.put("request_count", status == OWNER ? requests : 0);
        json.put("pending_count", status == OWNER ? requests : 0);
        json.put("is_reported", reported(st, group, my) ? 1 : 0);
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> m : st.table(MEMBERS).where(x -> num(x.get("group_id")) == id(group))) {
            Map<String, Object> u = st.table("users").find(num(m.get("user_id")));
            if (u != null) {
                Map<String, Object> summary = userSummary(u);
                summary.put("group_admin", num(group.get("group_admin")));
                members.add(summary);
            }
        }
        json.put("groups_members", members);
        List<Map<String, Object>> pending = new ArrayList<>();
        if (status == OWNER) {
            for (Map<String, Object> x : st.table(REQUESTS).where(x -> num(x.get("group_id")) == id(group) && num(x.get("status")) == REQUESTED)) {
                Map<String, Object> u = st.table("users").find(num(x.get("user_id")));
                if (u != null) pending.add(userSummary(u));
            }
        }
        json.put("group_pending_members", pending);
        Map<String, Object> read = st.table("group_discussion_reads").where(x -> num(x.get("group_id")) == id(group)
                && num(x.get("user_id")) == my).stream().findFirst().orElse(null);
        int lastRead = read == null ? 0 : num(read.get("last_id"));
        json.put("discussion_count", member == null ? 0 : st.table("group_discussions").where(d -> num(d.get("group_id")) == id(group)
                && num(d.get("id")) > lastRead && num(d.get("user_id")) != my).size());
        json.put("subscription_premium", 0);
        json.putIfAbsent("repeat_time", new ArrayList<>());
        json.put("group_age_group", String.valueOf(num(group.get("group_age_group"))));
        json.put("group_activity_id", String.valueOf(num(group.get("group_activity_id"))));
        return json;
    }

    private static List<Map<String, Object>> views(StubServer s, List<Map<String, Object>> rows, Map<String, Object> viewer) {
        return rows.stream().map(g -> view(s, g, viewer)).collect(Collectors.toList());
    }

    /** One page (offset/limit) with the total, as ActivityGroupPagedResponse. */
    private static Map<String, Object> pageReply(StubServer s, Map<String, Object> me, List<Map<String, Object>> rows, Req r) {
        return Res.of("status", OK, "message", "Communities", "total_count", rows.size(),
                "data", views(s, slice(rows, r.intParam("offset", 0), r.intParam("limit", 10)), me));
    }

    // ---- feed ----

    private static Map<String, Object> feedJson(Store st, Map<String, Object> f, int viewer) {
        Map<String, Object> u = st.table("users").find(num(f.get("feed_user_id")));
        Map<String, Object> json = new LinkedHashMap<>(f);
        json.remove("id");
        json.put("feed_id", num(f.get("id")));
        json.put("first_name", u == null ? "" : str(u.get("first_name")));
        json.put("last_name", u == null ? "" : str(u.get("last_name")));
        json.put("user_pic", u == null ? "" : str(u.get("user_pic")));
        json.put("like_status", st.table("group_feed_likes").where(l -> num(l.get("like_feed_id")) == num(f.get("id"))
                && num(l.get("like_user_id")) == viewer).isEmpty() ? 0 : 1);
        json.put("comment_count", String.valueOf(st.table("group_feed_comments").where(c -> num(c.get("feed_id")) == num(f.get("id"))).size()));
        return json;
    }

    private static Map<String, Object> commentJson(Store st, Map<String, Object> c, int viewer) {
        Map<String, Object> u = st.table("users").find(num(c.get("comment_user_id")));
        return Res.of("comment_id", c.get("id"), "feed_id", c.get("feed_id"), "comment_user_id", c.get("comment_user_id"),
                "comment_text", c.get("comment_text"), "comment_created_on", c.get("comment_created_on"),
                "first_name", u == null ? "" : str(u.get("first_name")), "last_name", u == null ? "" : str(u.get("last_name")),
                "user_pic", u == null ? "" : str(u.get("user_pic")), "is_block", u != null && blocked(st, viewer, uid(u)) ? 1 : 0);
    }

    // ---- users ----

    private static Map<String, Object> memberJson(Store st, Map<String, Object> u, Map<String, Object> viewer) {
        return Res.of("user_id", uid(u), "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")),
                "user_pic", str(u.get("user_pic")), "user_status", Boolean.TRUE.equals(u.get("deactivated")) ? 0 : 1,
                "is_block", blocked(st, uid(viewer), uid(u)) ? 1 : 0, "subscription_premium", 0,
                "dob", str(u.get("dob")), "age_visibility", num(u.get("age_visibility")),
                "friend", friends(st, uid(viewer), uid(u)) ? 1 : 0, "friend_request_id", 0);
    }

    private static Map<String, Object> signedIn(Req r) {
        Map<String, Object> me = r.user();
        if (me == null) throw new LinkupRoutes.Refusal("Please sign in again");
        return me;
    }

    // ---- values ----

    private static Double dbl(String value) {
        try {
            return value == null || value.trim().isEmpty() ? null : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Set<String> ids(String csv) {
        Set<String> set = new HashSet<>();
        if (csv == null) return set;
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) set.add(String.valueOf(num(p)));
        return set;
    }
}
