// Part of the server stand-in (see StubServer): organizations (profile, follow, like, search, types, communities and
// sponsors), events (create, edit, delete, lists, interest, going with seat limits, attendees, reminders), tickets,
// deals, donations (stored only: no money moves), merchandise and reviews, achievements, favourite brands, events,
// teams and fans, and activity locations. It reads the users table that the login part keeps.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Store.uid;
import static server.Store.eq;
import static server.Store.str;

final class EventRoutes {
    /** The app compares every reply's status with AppConstants.HTTP_OK. */
    static final int OK = 200;
    static final int EVENT_PAGE = 10, TICKET_PAGE = 15, DEAL_PAGE = 10, DONATION_PAGE = 10, ORG_PAGE = 20, LOCATION_PAGE = 20;
    /** Nearby events are looked for within this many miles unless the app sends a distance. */
    static final double DEFAULT_MILES = 100;

    static final String[] EVENT_FIELDS = {"event_name", "event_description", "event_location", "event_lat", "event_long",
            "event_city", "event_country", "event_start_time", "event_end_time", "all_day", "event_seating_capacity",
            "ticket_price", "event_category", "activity_id", "host_name", "host_email", "host_phone", "event_type"};
    static final String[] TICKET_FIELDS = {"title", "information", "location", "address", "all_day_status", "start_time",
            "end_time", "activity_id", "ticket_lat", "ticket_long", "price", "ticket_count", "category_name", "category_id"};
    static final String[] DEAL_FIELDS = {"deal_name", "deal_short_description", "deal_description", "deal_orignal_price",
            "deal_discount_price", "deal_percentage", "deal_quantity", "deal_website", "deal_expire_on"};
    static final String[] DONATION_FIELDS = {"donation_title", "donation_description", "donation_fund_needed"};
    static final String[] MERCHANDISE_FIELDS = {"name", "price", "description", "serial_number", "size_type",
            "shipping_weight", "wear_size", "quantity"};

    private EventRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        seed(st);

        // ---------------------------------------------------------------- organizations
        s.route("GET", "event/get_organization_profile", r -> {
            int viewer = r.intParam("user_id", uid(r.user()));
            int orgId = r.intParam("friend_id", -1);
            Map<String, Object> org = userRow(st, orgId);
            if (org == null) return Res.fail("Organization not found");
            Map<String, Object> j = userJson(org);
            j.put("eventHostedCount", st.table("events").where(e -> eq(e.get("user_id"), orgId)).size());
            j.put("likeCount", st.table("org_likes").where(l -> eq(l.get("organization_id"), orgId)).size());
            j.put("followerCount", st.table("org_follows").where(f -> eq(f.get("followed_id"), orgId)).size());
            j.put("follow", follows(st, viewer, orgId) ? 1 : 0);
            j.put("is_like", likes(st, viewer, orgId) ? 1 : 0);
            return ok("Organization profile", j);
        });
        // Following and liking are toggles: a second call undoes the first.
        s.route("POST", "followOrganization/follow_organization", r -> {
            int follower = r.intParam("follower_id", uid(r.user()));
            int followed = r.intParam("followed_id", -1);
            if (!isOrganization(userRow(st, followed))) return Res.fail("Organization not found");
            if (follower == followed) return Res.fail("You can't follow yourself");
            if (follows(st, follower, followed)) {
                st.table("org_follows").delete(f -> eq(f.get("follower_id"), follower) && eq(f.get("followed_id"), followed));
                return ok("Unfollowed", null);
            }
            st.table("org_follows").insert(Res.of("follower_id", follower, "followed_id", followed, "created_at", now()));
            return ok("Followed", null);
        });
        s.route("POST", "likeOrganization/like_organization", r -> {
            int user = r.intParam("user_id", uid(r.user()));
            int orgId = r.intParam("organization_id", -1);
            if (!isOrganization(userRow(st, orgId))) return Res.fail("Organization not found");
            if (likes(st, user, orgId)) {
                st.table("org_likes").delete(l -> eq(l.get("user_id"), user) && eq(l.get("organization_id"), orgId));
                return ok("Unliked", null);
            }
            st.table("org_likes").insert(Res.of("user_id", user, "organization_id", orgId, "created_at", now()));
            return ok("Liked", null);
        });
        s.route("GET", "event/search_organization_user", r -> {
            String name = lower(r.param("name"));
            String type = lower(r.param("organization_type"));
            List<Map<String, Object>> orgs = st.table("users").where(u -> isOrganization(u)
                    && (name.isEmpty() || lower(fullName(u)).contains(name))
                    && (type.isEmpty() || lower(str(u.get("organization_type"))).equals(type)));
            return ok("Organizations", userPage(orgs, r));
        });
        s.route("GET", "event/get_organization_user", r -> {
            int user = r.intParam("user_id", uid(r.user()));
            String name = lower(r.param("name"));
            List<Map<String, Object>> orgs = st.table("users").where(u -> isOrganization(u) && follows(st, user, uid(u))
                    && (name.isEmpty() || lower(fullName(u)).contains(name)));
            return ok("Organizations", userPage(orgs, r));
        });
        s.route("GET", "organization/get_organization_type", r -> ok("Organization types", st.table("organization_types").all().stream()
                .map(t -> Res.of("type_id", t.get("id"), "type_name", t.get("type_name"))).collect(Collectors.toList())));
        s.route("GET", "organization/get_community", r -> ok("Community", communityPage(st, "1", r)));
        s.route("GET", "organization/get_sponser", r -> ok("Sponsors", communityPage(st, "2", r)));
        s.route("POST", "organization/community_sponser", r -> {
            Map<String, Object> me = viewer(st, r);
            if (!isOrganization(me)) return Res.fail("Only organizations can add a community or sponsor");
            if (blank(r.param("cs_title"))) return Res.fail("Please enter a title");
            Map<String, Object> row = st.table("community_sponsors").insert(Res.of(
                    "organization_id", uid(me), "cs_title", r.param("cs_title", ""), "cs_description", r.param("cs_description", ""),
                    "cs_location", r.param("cs_location", ""), "cs_type", r.param("cs_type", "1"), "cs_time", now(),
                    "cs_image", r.files.containsKey("cs_image") ? "cs_" + System.nanoTime() + ".jpg" : ""));
            row.put("cs_id", row.get("id"));
            return ok("Saved", csJson(row));
        });

        // ---------------------------------------------------------------- events
        s.route("POST", "event/create_event", r -> {
            Map<String, Object> me = viewer(st, r);
            if (me == null) return Res.fail("Please log in again");
            if (blank(r.param("event_name"))) return Res.fail("Please enter the event name");
            if (blank(r.param("event_start_time")) || blank(r.param("event_end_time"))) return Res.fail("Please enter the event time");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", uid(me));
            for (String key : EVENT_FIELDS) row.put(key, r.param(key, ""));
            if (str(row.get("event_seating_capacity")).isEmpty()) row.put("event_seating_capacity", "0");
            row.put("event_pic", r.files.containsKey("event_pic") ? "event_" + System.nanoTime() + ".jpg" : "");
            row.put("event_created_on", now());
            row = st.table("events").insert(row);
            row.put("event_id", row.get("id"));
            return ok("Event created", eventJson(st, row, uid(me)));
        });
        s.route("PUT", "event/edit_event", r -> {
            Map<String, Object> me = viewer(st, r);
            Map<String, Object> row = st.table("events").find(r.intParam("event_id", -1));
            if (row == null) return Res.fail("Event not found");
            if (me == null || !eq(row.get("user_id"), uid(me))) return Res.fail("You can only edit your own events");
            if (r.param("event_name") != null && blank(r.param("event_name"))) return Res.fail("Please enter the event name");
            for (String key : EVENT_FIELDS) if (r.param(key) != null) row.put(key, r.param(key));
            if (r.files.containsKey("event_pic")) row.put("event_pic", "event_" + System.nanoTime() + ".jpg");
            return ok("Event updated", eventJson(st, row, uid(me)));
        });
        s.route("POST", "event/delete_event", r -> {
            Map<String, Object> me = r.user();
            int eventId = r.intParam("event_id", -1);
            Map<String, Object> row = st.table("events").find(eventId);
            if (row == null) return Res.fail("Event not found");
            if (me == null || !eq(row.get("user_id"), uid(me))) return Res.fail("You can only delete your own events");
            st.table("events").delete(e -> id(e) == eventId);
            st.table("event_interests").delete(x -> eq(x.get("event_id"), eventId));
            st.table("event_going").delete(x -> eq(x.get("event_id"), eventId));
            return ok("Event deleted", null);
        });
        s.route("GET", "event/get_single_event", r -> {
            Map<String, Object> row = st.table("events").find(r.intParam("event_id", -1));
            return row == null ? Res.fail("Event not found") : ok("Event", eventJson(st, row, uid(r.user())));
        });
        // The organization's (user_id's) events that have not ended, as the signed-in user (friend_id) sees them.
        s.route("GET", "event/get_active_event", r -> {
            int owner = r.intParam("user_id", -1);
            int viewer = r.intParam("friend_id", uid(r.user()));
            List<Map<String, Object>> rows = st.table("events").where(e -> eq(e.get("user_id"), owner) && !ended(e));
            return ok("Events", events(st, page(rows, r, EVENT_PAGE), viewer));
        });
        s.route("GET", "event/get_all_event", r -> {
            int viewer = r.intParam("user_id", uid(r.user()));
            String city = lower(r.param("city"));
            List<Map<String, Object>> rows = st.table("events").where(e -> !ended(e) && (city.isEmpty() || lower(str(e.get("event_city"))).equals(city)));
            return ok("Events", events(st, page(rows, r, EVENT_PAGE), viewer));
        });
        s.route("GET", "event/get_nearby_event", r -> {
            int viewer = viewerId(r);
            double lat = dbl(r.param("user_lat")), lng = dbl(r.param("user_long"));
            boolean located = !blank(r.param("user_lat")) && !blank(r.param("user_long"));
            double miles = blank(r.param("distance")) ? DEFAULT_MILES : dbl(r.param("distance"));
            String city = lower(r.param("event_city"));
            String category = str(r.param("event_category"));
            String text = lower(r.param("searchStr"));
            List<Map<String, Object>> rows = st.table("events").where(e -> !ended(e)
                    && (city.isEmpty() || lower(str(e.get("event_city"))).equals(city))
                    && (category.isEmpty() || eq(e.get("event_category"), category))
                    && (text.isEmpty() || lower(str(e.get("event_name"))).contains(text))
                    && (!located || !city.isEmpty() || hasPlace(e) && miles(lat, lng, e) <= miles));
            List<Map<String, Object>> out = events(st, page(rows, r, EVENT_PAGE), viewer);
            if (located) for (Map<String, Object> e : out)
                if (!blank(str(e.get("event_lat")))) e.put("distance", String.format(Locale.ENGLISH, "%.1f", miles(lat, lng, e)));
            return ok("Events", out);
        });
        s.route("GET", "event/get_search_event", r -> {
            int viewer = viewerId(r);
            String city = lower(r.param("event_city"));
            String category = str(r.param("event_category"));
            String text = lower(r.param("searchStr"));
            List<Map<String, Object>> rows = st.table("events").where(e -> !ended(e)
                    && (city.isEmpty() || lower(str(e.get("event_city"))).equals(city))
                    && (category.isEmpty() || eq(e.get("event_category"), category))
                    && (lower(str(e.get("event_name"))).contains(text) || lower(str(e.get("event_description"))).contains(text)));
            return ok("Events", events(st, page(rows, r, EVENT_PAGE), viewer));
        });
        // Ended events hosted by user_id.
        s.route("GET", "event/get_historic_event", r -> {
            int owner = r.intParam("user_id", -1);
            List<Map<String, Object>> rows = st.table("events").where(e -> eq(e.get("user_id"), owner) && ended(e));
            return ok("Events", events(st, page(rows, r, EVENT_PAGE), viewerId(r)));
        });
        // Ended events user_id hosted or went to.
        s.route("GET", "event/get_user_historic_event", r -> {
            int user = r.intParam("user_id", -1);
            List<Map<String, Object>> rows = st.table("events").where(e -> ended(e) && (eq(e.get("user_id"), user) || going(st, user, id(e))));
            return ok("Events", events(st, page(rows, r, EVENT_PAGE), viewerId(r)));
        });
        s.route("POST", "event/add_event_interest", r -> {
            int user = r.intParam("user_id", uid(r.user()));
            int eventId = r.intParam("event_id", -1);
            if (st.table("events").find(eventId) == null) return Res.fail("Event not found");
            if (!interested(st, user, eventId))
                st.table("event_interests").insert(Res.of("user_id", user, "event_id", eventId, "created_at", now()));
            return ok("Added to interested", null);
        });
        s.route("POST", "event/accept_event", r -> {
            int user = r.intParam("user_id", uid(r.user()));
            int eventId = r.intParam("event_id", -1);
            Map<String, Object> event = st.table("events").find(eventId);
            if (event == null) return Res.fail("Event not found");
            if (ended(event)) return Res.fail("This event has ended");
            if (going(st, user, eventId)) return ok("You are going", null);
            int capacity = (int) dbl(str(event.get("event_seating_capacity")));
            // A capacity of 0 means unlimited seats.
            if (capacity > 0 && goingCount(st, eventId) >= capacity) return Res.fail("All seats are booked");
            st.table("event_going").insert(Res.of("user_id", user, "event_id", eventId, "created_at", now()));
            return ok("You are going", null);
        });
        // status 1 withdraws going, any other value withdraws interest; the user is the signed-in one.
        s.route("POST", "event/unlike_ungoing_event", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return Res.fail("Please log in again");
            int user = uid(me);
            int eventId = r.intParam("event_id", -1);
            String table = r.intParam("status", 2) == 1 ? "event_going" : "event_interests";
            st.table(table).delete(x -> eq(x.get("user_id"), user) && eq(x.get("event_id"), eventId));
            return ok("Updated", null);
        });
        s.route("GET", "event/get_event_attendes", r -> {
            int eventId = r.intParam("event_id", -1);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.table("event_going").where(x -> eq(x.get("event_id"), eventId))) {
                Map<String, Object> u = userRow(st, (int) dbl(str(g.get("user_id"))));
                if (u == null) continue;
                Map<String, Object> j = userJson(u);
                j.put("friend", 0);
                j.put("is_block", 0);
                out.add(j);
            }
            return ok("Attendees", out);
        });
        // The upcoming events the user is going to, for the reminder alarms.
        s.route("GET", "local_notification/local_notification", r -> {
            int user = r.intParam("user_id", uid(r.user()));
            List<Map<String, Object>> rows = st.table("events").where(e -> !ended(e) && going(st, user, id(e)));
            return ok("Events", events(st, rows, user));
        });
        // Ticket categories double as event categories.
        s.route("GET", "ticket/get_ticket_all_category", r -> ok("Categories", st.table("ticket_categories").all().stream()
                .map(c -> Res.of("category_id", c.get("id"), "category_name", c.get("category_name"), "category_pic", c.get("category_pic"),
                        "category_status", 1, "category_created_on", c.get("created_on"))).collect(Collectors.toList())));

        // ---------------------------------------------------------------- tickets
        s.route("POST", "ticket/add_tickets", r -> {
            Map<String, Object> me = viewer(st, r);
            if (me == null) return Res.fail("Please log in again");
            if (blank(r.param("title"))) return Res.fail("Please enter the title");
            if (dbl(r.param("ticket_count")) <= 0) return Res.fail("Please enter the ticket count");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", uid(me));
            for (String key : TICKET_FIELDS) row.put(key, r.param(key, ""));
            row.put("ticket_image", r.files.containsKey("ticket_image") ? "ticket_" + System.nanoTime() + ".jpg" : "");
            row.put("ticket_created_on", now());
            st.table("tickets").insert(row);
            return Res.of("status", OK, "message", "Ticket created");
        });
        s.route("GET", "ticket/get_ticket_by_category", r -> {
            String category = str(r.param("category"));
            String owner = r.param("user_id");
            List<Map<String, Object>> rows = st.table("tickets").where(t -> eq(t.get("category_id"), category)
                    && (owner == null || eq(t.get("user_id"), owner)));
            return ok("Tickets", page(rows, r, TICKET_PAGE).stream().map(t -> ticketJson(st, t)).collect(Collectors.toList()));
        });
        // The ten tickets with the most left, of user_id when it is sent.
        s.route("GET", "ticket/get_popular_tickets", r -> {
            String owner = r.param("user_id");
            return ok("Tickets", st.table("tickets").where(t -> owner == null || eq(t.get("user_id"), owner)).stream()
                    .sorted(Comparator.comparingDouble((Map<String, Object> t) -> -dbl(str(t.get("ticket_count")))))
                    .limit(10).map(t -> ticketJson(st, t)).collect(Collectors.toList()));
        });

        // ---------------------------------------------------------------- deals
        s.route("POST", "deals/add_deals", r -> {
            Map<String, Object> me = viewer(st, r);
            if (me == null) return Res.fail("Please log in again");
            if (blank(r.param("deal_name"))) return Res.fail("Please enter the deal name");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("deal_user_id", uid(me));
            for (String key : DEAL_FIELDS) row.put(key, r.param(key, ""));
            row.put("deal_image", r.files.containsKey("deal_image") ? "deal_" + System.nanoTime() + ".jpg" : "");
            row.put("deal_status", 1);
            row.put("deal_created_on", now());
            row = st.table("deals").insert(row);
            return Res.of("status", OK, "message", "Deal added", "deal", dealJson(st, row));
        });
        s.route("PUT", "deals/update_deal", r -> {
            Map<String, Object> me = viewer(st, r);
            Map<String, Object> row = st.table("deals").find(r.intParam("deal_id", -1));
            if (row == null) return Res.fail("Deal not found");
            if (me == null || !eq(row.get("deal_user_id"), uid(me))) return Res.fail("You can only edit your own deals");
            for (String key : DEAL_FIELDS) if (r.param(key) != null) row.put(key, r.param(key));
            if (r.files.containsKey("deal_image")) row.put("deal_image", "deal_" + System.nanoTime() + ".jpg");
            return Res.of("status", OK, "message", "Deal updated", "deal", dealJson(st, row));
        });
        s.route("GET", "deals/get_deals", r -> {
            List<Map<String, Object>> deals = st.table("deals").all();
            List<Map<String, Object>> top = deals.stream()
                    .sorted(Comparator.comparingInt((Map<String, Object> d) -> -views(st, id(d)))).limit(3)
                    .map(d -> dealJson(st, d)).collect(Collectors.toList());
            return Res.of("success", 1, "msg", "Deals", "deal_3", top,
                    "data", page(deals, r, DEAL_PAGE).stream().map(d -> dealJson(st, d)).collect(Collectors.toList()));
        });
        s.route("POST", "deals/add_deal_view", r -> {
            int dealId = r.intParam("view_deal_id", -1);
            if (st.table("deals").find(dealId) == null) return Res.fail("Deal not found");
            st.table("deal_views").insert(Res.of("deal_id", dealId, "user_id", r.intParam("deal_view_user_id", 0), "created_at", now()));
            return ok("Viewed", null);
        });
        s.route("POST", "deals/delete_deal", r -> {
            Map<String, Object> me = r.user();
            int dealId = r.intParam("deal_id", -1);
            Map<String, Object> row = st.table("deals").find(dealId);
            if (row == null) return Res.fail("Deal not found");
            if (me == null || !eq(row.get("deal_user_id"), uid(me))) return Res.fail("You can only delete your own deals");
            st.table("deals").delete(d -> id(d) == dealId);
            return ok("Deal deleted", null);
        });

        // ---------------------------------------------------------------- donations (stored; no money moves)
        s.route("POST", "org_donation/add_donation", r -> {
            int owner = r.intParam("donation_user_id", uid(r.user()));
            if (!isOrganization(userRow(st, owner))) return Res.fail("Only organizations can ask for donations");
            if (blank(r.param("donation_title")) || blank(r.param("donation_fund_needed"))) return Res.fail("Please fill in the title and the funds needed");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("donation_user_id", owner);
            for (String key : DONATION_FIELDS) row.put(key, r.param(key, ""));
            row.put("donation_image", r.files.containsKey("donation_image") ? "donation_" + System.nanoTime() + ".jpg" : "");
            row.put("donation_status", 1);
            row.put("donation_created_at", now());
            st.table("donations").insert(row);
            return Res.of("status", OK, "message", "Donation added");
        });
        s.route("POST", "org_donation/update_donation", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> row = st.table("donations").find(r.intParam("donation_id", -1));
            if (row == null) return Res.fail("Donation not found");
            if (me == null || !eq(row.get("donation_user_id"), uid(me))) return Res.fail("You can only edit your own donations");
            for (String key : DONATION_FIELDS) if (r.param(key) != null) row.put(key, r.param(key));
            if (r.files.containsKey("donation_image")) row.put("donation_image", "donation_" + System.nanoTime() + ".jpg");
            return Res.of("status", OK, "message", "Donation updated");
        });
        s.route("GET", "org_donation/get_donation", r -> {
            String owner = str(r.param("donation_user_id"));
            List<Map<String, Object>> rows = st.table("donations").where(d -> eq(d.get("donation_user_id"), owner));
            return ok("Donations", page(rows, r, DONATION_PAGE).stream().map(EventRoutes::donationJson).collect(Collectors.toList()));
        });

        // ---------------------------------------------------------------- merchandise
        s.route("POST", "store/merchandies", r -> {
            Map<String, Object> me = viewer(st, r);
            if (me == null) return Res.fail("Please log in again");
            if (blank(r.param("name")) || blank(r.param("price"))) return Res.fail("Please enter the name and the price");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", uid(me));
            for (String key : MERCHANDISE_FIELDS) row.put(key, r.param(key, ""));
            List<String> images = new ArrayList<>();
            for (String name : r.files.keySet()) images.add("merchandise_" + System.nanoTime() + "_" + images.size() + ".jpg");
            row.put("images", images);
            row.put("merchandies_time", now());
            st.table("merchandise").insert(row);
            return Res.of("status", OK, "message", "Item added");
        });
        s.route("GET", "store/get_merchandies", r -> {
            String owner = str(r.param("user_id"));
            return ok("Items", st.table("merchandise").where(m -> eq(m.get("user_id"), owner)).stream()
                    .map(m -> merchandiseJson(st, m)).collect(Collectors.toList()));
        });
        s.route("GET", "store/get_particular_merchandies", r -> {
            int itemId = r.intParam("merchandies_id", -1);
            Map<String, Object> item = st.table("merchandise").find(itemId);
            if (item == null) return Res.fail("Item not found");
            List<Map<String, Object>> reviews = st.table("merchandise_reviews").where(x -> eq(x.get("merchandies_id"), itemId)).stream()
                    .map(x -> reviewJson(st, x)).collect(Collectors.toList());
            return ok("Item", Res.of("merchandies", merchandiseJson(st, item), "review", reviews));
        });
        s.route("POST", "store/write_review", r -> {
            int itemId = r.intParam("merchandies_id", -1);
            if (st.table("merchandise").find(itemId) == null) return Res.fail("Item not found");
            double rating = dbl(r.param("rating"));
            if (rating < 1 || rating > 5) return Res.fail("Please give a rating");
            st.table("merchandise_reviews").insert(Res.of("merchandies_id", itemId, "user_id", r.intParam("user_id", uid(r.user())),
                    "rating", r.param("rating"), "comment", r.param("comment", ""), "review_time", now()));
            return ok("Review added", null);
        });

        // ---------------------------------------------------------------- achievements
        s.route("GET", "user/user_achievements", r -> {
            Map<String, Object> user = userRow(st, r.intParam("user_id", -1));
            if (user == null) return Res.fail("User not found");
            return ok("Achievements", achievements(st, user));
        });

        // ---------------------------------------------------------------- favourite brands, events, teams and fans
        s.route("GET", "user/get_brands_teams", r -> {
            List<String> chosen = csv(userField(st, r, "favourite_brand_id"));
            List<Map<String, Object>> brands = new ArrayList<>();
            for (Map<String, Object> b : st.table("brands").all()) {
                Map<String, Object> j = catalogJson(b, "brand_id");
                j.put("selected", chosen.contains(str(b.get("id"))) ? 1 : 0);
                brands.add(j);
            }
            return ok("Brands", Res.of("all_brand", brands, "all_team", new ArrayList<>()));
        });
        s.route("GET", "user/get_events", r -> {
            List<String> chosen = csv(userField(st, r, "favourite_events"));
            List<Map<String, Object>> events = new ArrayList<>();
            for (Map<String, Object> e : st.table("favourite_event_catalogue").all()) {
                Map<String, Object> j = catalogJson(e, "fav_event_id");
                j.put("selected", chosen.contains(str(e.get("id"))) ? 1 : 0);
                events.add(j);
            }
            return ok("Events", events);
        });
        s.route("GET", "user/get_teams_by_activity", r -> {
            String chosen = userField(st, r, "favourite_team_id");
            String activity = str(r.param("activity_id"));
            List<Map<String, Object>> teams = new ArrayList<>();
            for (Map<String, Object> t : st.table("teams").where(t -> eq(t.get("activity_id"), activity))) {
                Map<String, Object> j = catalogJson(t, "team_id");
                j.put("selected", csv(chosen).contains(str(t.get("id"))) ? 1 : 0);
                teams.add(j);
            }
            return ok("Teams", Res.of("all_team", teams, "user_fav_team", chosen));
        });
        s.route("GET", "user/get_fans_by_activity", r -> {
            String chosen = userField(st, r, "favourite_fans");
            String activity = str(r.param("activity_id"));
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Map<String, Object> f : st.table("fans").where(f -> eq(f.get("fan_activity"), activity))) {
                Map<String, Object> j = catalogJson(f, "fan_id");
                j.put("selected", csv(chosen).contains(str(f.get("id"))) ? 1 : 0);
                fans.add(j);
            }
            return ok("Fans", Res.of("all_fan", fans, "user_fav_fan", chosen));
        });

        // ---------------------------------------------------------------- activity locations
        // Venues of an activity in an area (state and country, or a country alone), paged by loc_id.
        s.route("GET", "linkup_new/get_activity_locations", r -> {
            String activity = str(r.param("activity_id"));
            String state = lower(r.param("state"));
            String country = lower(r.param("country"));
            List<Map<String, Object>> rows = st.table("activity_locations").where(l ->
                    (str(l.get("activityId")).isEmpty() || eq(l.get("activityId"), activity)) && inArea(l, state) && inArea(l, country));
            return ok("Locations", page(rows, r, LOCATION_PAGE).stream().map(l -> {
                Map<String, Object> j = new LinkedHashMap<>(l);
                j.remove("id");
                j.put("loc_id", l.get("id"));
                return j;
            }).collect(Collectors.toList()));
        });
    }

    // ---------------------------------------------------------------- catalogues

    /** The fixed catalogues the app only reads: organization types, categories, brands, teams, fans, venues. */
    static void seed(Store st) {
        if (!st.table("organization_types").all().isEmpty()) return;
        for (String t : new String[]{"Sports club", "School", "League", "Brand", "Charity"})
            st.table("organization_types").insert(Res.of("type_name", t));
        // The ids match the categories AddTicketActivity sends: sports 1, movies 2, comedy 3, music 4.
        for (String c : new String[]{"Sports", "Movies", "Comedy", "Music"})
            st.table("ticket_categories").insert(Res.of("category_name", c, "category_pic", lower(c) + ".png", "created_on", now()));
        for (String[] b : new String[][]{{"Adidas", "sports"}, {"Nike", "sports"}, {"Puma", "sports"}, {"Wilson", "equipment"}})
            st.table("brands").insert(Res.of("brand_name", b[0], "brand_type", b[1], "brand_logo", lower(b[0]) + ".png", "brand_status", 1, "brand_created_on", now()));
        for (String e : new String[]{"Champions League final", "Marathon", "Tennis open", "World cup"})
            st.table("favourite_event_catalogue").insert(Res.of("fav_event_name", e, "fav_event_type", "sports", "fav_event_logo", "", "fav_event_status", 1, "fav_event_created_on", now()));
        for (String[] t : new String[][]{{"1", "Red Lions", "City league"}, {"1", "Blue Falcons", "City league"}, {"2", "Net Masters", "Open league"}})
            st.table("teams").insert(Res.of("activity_id", t[0], "team_name", t[1], "league_name", t[2], "team_image", "", "team_status", 1, "team_created_on", now()));
        for (String[] f : new String[][]{{"1", "Lions supporters", "City league"}, {"1", "Falcons crew", "City league"}, {"2", "Net fans", "Open league"}})
            st.table("fans").insert(Res.of("fan_activity", f[0], "fan_name", f[1], "fan_league_name", f[2], "fan_image", "", "fan_status", 1, "fan_created_at", now()));
        for (String[] l : new String[][]{{"City Sports Park", "Main street 1", "Springfield", "Illinois", "United States", "39.7990", "-89.6440"},
                {"Riverside Courts", "River road 5", "Springfield", "Illinois", "United States", "39.7817", "-89.6501"},
                {"Central Arena", "Market square 2", "Lakeside", "Ontario", "Canada", "43.6532", "-79.3832"}})
            st.table("activity_locations").insert(Res.of("activityId", "", "Name", l[0], "Address", l[1], "City", l[2], "State", l[3],
                    "Country", l[4], "Latitude", l[5], "Longitude", l[6], "Time", "", "Phone", "", "Organization", ""));
    }

    /** The achievements in the order the app pairs them with its images; AchievementsAlarm names positions 0, 1, 2, 5, 12, 14. */
    static List<Map<String, Object>> achievements(Store st, Map<String, Object> user) {
        int userId = uid(user);
        int played = st.table("event_going").where(g -> eq(g.get("user_id"), userId)).size();
        int hosted = st.table("events").where(e -> eq(e.get("user_id"), userId)).size();
        int shares = (int) dbl(str(user.get("share_count")));
        long days = daysSince(str(user.get("user_created_on")));
        Object[][] list = {
                {"Beta tester", days >= 30}, {"Earned it", played >= 1}, {"Bandit", played >= 5}, {"Host", hosted >= 1},
                {"Sharer", shares >= 5}, {"Supporter", played >= 10 && shares >= 25}, {"Regular", played >= 25},
                {"Organizer", hosted >= 5}, {"Ambassador", shares >= 50}, {"Centurion", days >= 100}, {"Veteran", played >= 50},
                {"2x centurion", days >= 200}, {"3x centurion", days >= 365}, {"Legend", played >= 100}, {"Swift royalty", days >= 730}};
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] a : list) out.add(Res.of("name", a[0], "status", (Boolean) a[1] ? 1 : 0, "image", "", "imagess", 0));
        return out;
    }

    // ---------------------------------------------------------------- json

    static Map<String, Object> eventJson(Store st, Map<String, Object> e, int viewer) {
        Map<String, Object> j = new LinkedHashMap<>();
        int eventId = id(e);
        j.put("event_id", eventId);
        j.put("user_id", (int) dbl(str(e.get("user_id"))));
        for (String key : EVENT_FIELDS) j.put(key, str(e.get(key)));
        j.put("activity_id", (int) dbl(str(e.get("activity_id"))));
        j.put("event_pic", str(e.get("event_pic")));
        Map<String, Object> host = userRow(st, (int) dbl(str(e.get("user_id"))));
        j.put("first_name", host == null ? "" : fullName(host));
        j.put("user_pic", host == null ? "" : str(host.get("user_pic")));
        if (str(j.get("host_name")).isEmpty() && host != null) j.put("host_name", fullName(host));
        Map<String, Object> category = st.table("ticket_categories").find((int) dbl(str(e.get("event_category"))));
        j.put("event_category_name", category == null ? "" : category.get("category_name"));
        Map<String, Object> activity = st.table("activities").findBy("activity_id", e.get("activity_id"));
        j.put("activity_name", activity == null ? "" : str(activity.get("activity_name")));
        j.put("activity_pic", activity == null ? "" : str(activity.get("activity_pic")));
        int going = goingCount(st, eventId);
        int capacity = (int) dbl(str(e.get("event_seating_capacity")));
        j.put("tot_intrest", st.table("event_interests").where(x -> eq(x.get("event_id"), eventId)).size());
        j.put("total_going", going);
        j.put("remaining_seats", capacity > 0 ? Math.max(0, capacity - going) : 0);
        j.put("seating", capacity);
        j.put("isIntrested", interested(st, viewer, eventId) ? 1 : 0);
        j.put("interested", interested(st, viewer, eventId) ? 1 : 0);
        j.put("accept_event", going(st, viewer, eventId) ? 1 : 0);
        j.put("distance", "");
        j.put("type", "event");
        return j;
    }

    static List<Map<String, Object>> events(Store st, List<Map<String, Object>> rows, int viewer) {
        return rows.stream().map(e -> eventJson(st, e, viewer)).collect(Collectors.toList());
    }

    static Map<String, Object> ticketJson(Store st, Map<String, Object> t) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("ticket_id", id(t));
        j.put("user_id", (int) dbl(str(t.get("user_id"))));
        for (String key : TICKET_FIELDS) j.put(key, str(t.get(key)));
        j.put("category_id", (int) dbl(str(t.get("category_id"))));
        Map<String, Object> category = st.table("ticket_categories").find((int) dbl(str(t.get("category_id"))));
        if (category != null) j.put("category_name", category.get("category_name"));
        j.put("ticket_count", (int) dbl(str(t.get("ticket_count"))));
        j.put("ticket_image", str(t.get("ticket_image")));
        j.put("ticket_created_on", str(t.get("ticket_created_on")));
        Map<String, Object> owner = userRow(st, (int) dbl(str(t.get("user_id"))));
        j.put("first_name", owner == null ? "" : str(owner.get("first_name")));
        j.put("last_name", owner == null ? "" : str(owner.get("last_name")));
        j.put("user_pic", owner == null ? "" : str(owner.get("user_pic")));
        return j;
    }

    static Map<String, Object> dealJson(Store st, Map<String, Object> d) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("deal_id", id(d));
        j.put("deal_user_id", (int) dbl(str(d.get("deal_user_id"))));
        for (String key : DEAL_FIELDS) j.put(key, str(d.get(key)));
        j.put("deal_image", str(d.get("deal_image")));
        j.put("deal_status", d.get("deal_status"));
        j.put("deal_created_on", str(d.get("deal_created_on")));
        Map<String, Object> owner = userRow(st, (int) dbl(str(d.get("deal_user_id"))));
        j.put("first_name", owner == null ? "" : str(owner.get("first_name")));
        j.put("last_name", owner == null ? "" : str(owner.get("last_name")));
        j.put("user_pic", owner == null ? "" : str(owner.get("user_pic")));
        return j;
    }

    static Map<String, Object> donationJson(Map<String, Object> d) {
        Map<String, Object> j = new LinkedHashMap<>(d);
        j.remove("id");
        j.put("donation_id", id(d));
        return j;
    }

    static Map<String, Object> csJson(Map<String, Object> c) {
        Map<String, Object> j = new LinkedHashMap<>(c);
        j.remove("id");
        j.put("cs_id", id(c));
        return j;
    }

    static Map<String, Object> merchandiseJson(Store st, Map<String, Object> m) {
        Map<String, Object> j = new LinkedHashMap<>(m);
        j.remove("id");
        j.put("merchandies_id", id(m));
        Map<String, Object> owner = userRow(st, (int) dbl(str(m.get("user_id"))));
        j.put("first_name", owner == null ? "" : str(owner.get("first_name")));
        j.put("user_pic", owner == null ? "" : str(owner.get("user_pic")));
        j.put("type", owner == null ? "" : str(owner.get("type")));
        return j;
    }

    static Map<String, Object> reviewJson(Store st, Map<String, Object> x) {
        Map<String, Object> j = new LinkedHashMap<>(x);
        j.remove("id");
        j.put("review_id", id(x));
        Map<String, Object> author = userRow(st, (int) dbl(str(x.get("user_id"))));
        j.put("first_name", author == null ? "" : str(author.get("first_name")));
        j.put("user_pic", author == null ? "" : str(author.get("user_pic")));
        j.put("type", author == null ? "" : str(author.get("type")));
        return j;
    }

    static Map<String, Object> catalogJson(Map<String, Object> row, String idKey) {
        Map<String, Object> j = new LinkedHashMap<>(row);
        j.remove("id");
        j.put(idKey, row.get("id"));
        return j;
    }

    /** The keys the app's user models read (organization.User, UserProfile, FriendUser). */
    static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("user_id", uid(u));
        for (String key : new String[]{"first_name", "last_name", "email", "user_pic", "gender", "dob", "type", "device_token", "device_type"})
            j.put(key, str(u.get(key)));
        return j;
    }

    // ---------------------------------------------------------------- lookups

    static List<Map<String, Object>> communityPage(Store st, String type, Req r) {
        String orgId = str(r.param("user_id"));
        List<Map<String, Object>> rows = st.table("community_sponsors").where(c -> eq(c.get("organization_id"), orgId) && eq(c.get("cs_type"), type));
        return page(rows, r, EVENT_PAGE).stream().map(EventRoutes::csJson).collect(Collectors.toList());
    }

    static List<Map<String, Object>> userPage(List<Map<String, Object>> users, Req r) {
        int after = r.intParam("last_id", 0);
        return users.stream().filter(u -> after == 0 || uid(u) > after).sorted(Comparator.comparingInt(Store::uid))
                .limit(ORG_PAGE).map(EventRoutes::userJson).collect(Collectors.toList());
    }

    static boolean follows(Store st, int follower, int followed) {
        return !st.table("org_follows").where(f -> eq(f.get("follower_id"), follower) && eq(f.get("followed_id"), followed)).isEmpty();
    }

    static boolean likes(Store st, int user, int orgId) {
        return !st.table("org_likes").where(l -> eq(l.get("user_id"), user) && eq(l.get("organization_id"), orgId)).isEmpty();
    }

    static boolean interested(Store st, int user, int eventId) {
        return !st.table("event_interests").where(x -> eq(x.get("user_id"), user) && eq(x.get("event_id"), eventId)).isEmpty();
    }

    static boolean going(Store st, int user, int eventId) {
        return !st.table("event_going").where(x -> eq(x.get("user_id"), user) && eq(x.get("event_id"), eventId)).isEmpty();
    }

    static int goingCount(Store st, int eventId) {
        return st.table("event_going").where(x -> eq(x.get("event_id"), eventId)).size();
    }

    static int views(Store st, int dealId) {
        return st.table("deal_views").where(v -> eq(v.get("deal_id"), dealId)).size();
    }

    static boolean isOrganization(Map<String, Object> user) {
        return user != null && "organization".equals(str(user.get("type")));
    }

    static Map<String, Object> userRow(Store st, int userId) {
        Map<String, Object> u = st.table("users").findBy("user_id", userId);
        return u != null ? u : st.table("users").find(userId);
    }

    /** The signed-in user, or the user the request names when no session token comes with it. */
    static Map<String, Object> viewer(Store st, Req r) {
        Map<String, Object> me = r.user();
        if (me != null) return me;
        int userId = r.intParam("user_id", -1);
        return userId < 0 ? null : userRow(st, userId);
    }

    static int viewerId(Req r) {
        Map<String, Object> me = r.user();
        return me != null ? uid(me) : r.intParam("user_id", 0);
    }

    static String userField(Store st, Req r, String key) {
        Map<String, Object> u = userRow(st, r.intParam("user_id", uid(r.user())));
        return u == null ? "" : str(u.get(key));
    }

    static String fullName(Map<String, Object> u) {
        return (str(u.get("first_name")) + " " + str(u.get("last_name"))).trim();
    }

    static boolean ended(Map<String, Object> e) {
        Date end = parse(str(e.get("event_end_time")));
        return end != null && end.before(new Date());
    }

    /** An empty area text matches every venue; else its city, state or country must appear in the text or hold it. */
    static boolean inArea(Map<String, Object> venue, String area) {
        if (area.isEmpty()) return true;
        for (String key : new String[]{"City", "State", "Country"}) {
            String v = lower(str(venue.get(key)));
            if (!v.isEmpty() && (area.contains(v) || v.contains(area))) return true;
        }
        return false;
    }

    static boolean hasPlace(Map<String, Object> e) {
        return !blank(str(e.get("event_lat"))) && !blank(str(e.get("event_long")));
    }

    /** Great-circle distance in miles from (lat, lng) to the event. */
    static double miles(double lat, double lng, Map<String, Object> e) {
        double lat2 = dbl(str(e.get("event_lat"))), lng2 = dbl(str(e.get("event_long")));
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Date parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    static long daysSince(String time) {
        Date from = parse(time);
        return from == null ? 0 : (System.currentTimeMillis() - from.getTime()) / 86_400_000L;
    }

    /** Rows after the "last_id" cursor (the id of the last row the app shows), in id order. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r, int size) {
        int after = r.intParam("last_id", 0);
        return rows.stream().filter(x -> after <= 0 || id(x) > after).sorted(Comparator.comparingInt(EventRoutes::id))
                .limit(size).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> ok(String message, Object data) {
        return Res.of("status", OK, "message", message, "data", data);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    static int id(Map<String, Object> row) {
        return (int) row.get("id");
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static double dbl(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
