// Part of the server stand-in (see StubServer): the coach marketplace paths (coach/*, inventory/*, payment/*,
// userPayment/*, stripe_int/*, coach and user ratings). Coaches, packages, certificates, experience, serving cities,
// follows, ratings and replies, inventory, cards, bank accounts, subscriptions and purchases are kept in the store.
// No money moves: card tokens and Stripe keys are refused as the Stripe stand-in declines, so a purchase or a
// subscription only goes through for a user who already has a card on file (which only test code can put there).
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import static server.Store.uid;
import static server.Store.eq;
import static server.Store.str;

final class CoachRoutes {
    /** The app compares every reply's status with AppConstants.HTTP_OK. */
    static final int OK = 200;
    /**
     * Every card, bank account, KYC, donation and token route in this stub answers with this
     * failure, whatever it is sent, so none of them ever adds a card or an account row. Stripe
     * gives the same text for a card it declines.
     */
    static final String DECLINED = "Your card was declined.";

    private CoachRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- coach profile ----
        s.route("POST", "coach/coach", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            int uid = uid(me);
            Map<String, Object> coach = coachOf(st, uid);
            if (coach == null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("coach_user_id", uid);
                row.put("coach_name", (str(me.get("first_name")) + " " + str(me.get("last_name"))).trim());
                row.put("coach_profile_pic", str(me.get("user_pic")));
                row.put("coach_created_at", now());
                row.put("coach_availability", "");
                row.put("coach_profile_type", "0");
                row.put("coach_online_status", "1");
                row.put("coach_payment_status", "0");
                row.put("coach_subscription_id", "");
                row.put("activity_ids", "");
                coach = st.table("coaches").insert(row);
            }
            copyCoachFields(r, coach);
            return ok("Coach created", coachJson(s, coach, uid));
        });
        s.route("PUT", "coach/coach", r -> {
            Map<String, Object> me = r.user();
            if (me == null) return notSignedIn();
            Map<String, Object> coach = coachOf(st, uid(me));
            if (coach == null || r.intParam("coach_id", -1) != id(coach)) return Res.fail("Coach not found");
            copyCoachFields(r, coach);
            if (r.param("coach_activity") != null) coach.put("activity_ids", r.param("coach_activity"));
            if (r.param("coach_name") != null) coach.put("coach_name", r.param("coach_name"));
            if (r.param("coach_availability") != null) coach.put("coach_availability", r.param("coach_availability"));
            for (String key : new String[]{"coach_online_status", "coach_profile_type"})
                if (r.param(key) != null) coach.put(key, r.param(key));
            coach.put("coach_updated_at", now());
            return ok("Coach updated", coachJson(s, coach, uid(me)));
        });
        s.route("GET", "coach/coach_profile", r -> {
            Map<String, Object> coach = coachOf(st, r.intParam("coach_user_id", -1));
            if (coach == null) return Res.fail("This user is not a coach");
            return ok("Coach profile", coachJson(s, coach, uid(r.user())));
        });
        s.route("POST", "coach/send_otp", r -> {
            String phone = r.param("phone_no", "").replaceAll("[\\s()\\-.]", ""); // as typed, maybe formatted: 201-555-0123
            if (!phone.matches("\\d{6,15}")) return Res.fail("Please enter a valid phone number");
            String otp = String.format(Locale.ROOT, "%04d", new Random().nextInt(10000));
            st.table("coach_otps").insert(Res.of("user_id", uid(r.user()), "phone_no", phone,
                    "country_code", r.param("coach_country_code", ""), "otp", otp, "sent_at", now()));
            return ok("OTP sent", Res.of("otp", otp));
        });

        // ---- serving cities ----
        s.route("GET", "coach/coach_serving_city", r ->
                ok("Cities", st.table("coach_cities").where(c -> eq(c.get("coach_user_id"), uid(r.user())))
                        .stream().map(CoachRoutes::cityJson).collect(Collectors.toList())));
        s.route("POST", "coach/coach_serving_city", r -> {
            List<Map<String, Object>> cities = new Gson().fromJson(r.param("city_data", "[]"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            int uid = uid(r.user());
            for (Map<String, Object> c : cities) {
                String name = str(c.get("city"));
                if (name.isEmpty() || !st.table("coach_cities").where(x -> eq(x.get("coach_user_id"), uid)
                        && str(x.get("city")).equalsIgnoreCase(name)).isEmpty()) continue;
                st.table("coach_cities").insert(Res.of("coach_user_id", uid, "city", name, "state", str(c.get("state")),
                        "country", str(c.get("country")), "latitude", str(c.get("latitude")), "longitude", str(c.get("longitude"))));
            }
            return Res.of("status", OK, "message", "Cities saved");
        });
        s.route("DELETE", "coach/coach_serving_city", r -> {
            int uid = uid(r.user());
            int cityId = r.intParam("id", -1);
            boolean gone = st.table("coach_cities").delete(c -> id(c) == cityId && eq(c.get("coach_user_id"), uid));
            return gone ? ok("City removed", null) : Res.fail("City not found");
        });

        // ---- coaches and packages near a place ----
        s.route("GET", "coach/get_nearby_coach", r -> {
            int uid = uid(r.user());
            Set<String> wanted = ids(r.param("preferences", ""));
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            String city = r.param("city", "");
            double lat = dbl(r.param("latitude")), lng = dbl(r.param("longitude"));
            double km = dbl(r.param("distance", "50"));
            List<Map<String, Object>> coaches = st.table("coaches").where(c ->
                    !eq(c.get("coach_user_id"), uid) && "1".equals(str(c.get("coach_online_status")))
                            && (wanted.isEmpty() || !intersect(wanted, ids(str(c.get("activity_ids")))).isEmpty())
                            && (name.isEmpty() || str(c.get("coach_name")).toLowerCase(Locale.ROOT).contains(name))
                            && servesPlace(st, c, city, lat, lng, km));
            int after = r.intParam("offset", 0);
            int limit = r.intParam("limit", 50);
            if ("2".equals(r.param("status"))) {
                List<Map<String, Object>> packages = new ArrayList<>();
                for (Map<String, Object> c : coaches)
                    for (Map<String, Object> p : packagesOf(st, (int) c.get("coach_user_id")))
                        if ("1".equals(str(p.get("package_status"))) && (wanted.isEmpty() || wanted.contains(str(p.get("package_activity")))))
                            packages.add(p);
                return ok("Packages", packages.stream().filter(p -> after == 0 || id(p) > after).limit(limit)
                        .map(p -> packageJson(s, p, uid)).collect(Collectors.toList()));
            }
            return ok("Coaches", coaches.stream().filter(c -> after == 0 || id(c) > after).limit(limit)
                    .map(c -> coachJson(s, c, uid)).collect(Collectors.toList()));
        });

        // ---- certificates ----
        s.route("GET", "coach/certificate", r -> {
            int coachUser = r.intParam("coach_user_id", -1);
            return ok("Certificates", page(st.table("coach_certificates").where(c -> eq(c.get("coach_user_id"), coachUser)), r)
                    .stream().map(c -> certificateJson(s, c)).collect(Collectors.toList()));
        });
        s.route("POST", "coach/certificate", r -> {
            int uid = uid(r.user());
            if (coachOf(st, uid) == null) return Res.fail("Please complete your coach profile first");
            if (r.param("coach_certificate_organization_name", "").isEmpty()) return Res.fail("Please enter the organization name");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("coach_user_id", uid);
            putCertificateFields(r, row);
            return ok("Certificate added", certificateJson(s, st.table("coach_certificates").insert(row)));
        });
        s.route("PUT", "coach/certificate", r -> {
            int uid = uid(r.user());
            Map<String, Object> row = st.table("coach_certificates").find(r.intParam("coach_certificate_id", -1));
            if (row == null || !eq(row.get("coach_user_id"), uid)) return Res.fail("Certificate not found");
            if (r.param("delete_image") != null) row.put("coach_certificate_image", "");
            putCertificateFields(r, row);
            return ok("Certificate updated", certificateJson(s, row));
        });
        s.route("DELETE", "coach/certificate", r -> deleteOwn(st.table("coach_certificates"), r.intParam("id", -1), uid(r.user()), "Certificate"));

        // ---- experience ----
        s.route("GET", "coach/experience", r -> {
            int coachUser = r.intParam("coach_user_id", -1);
            return ok("Experience", page(st.table("coach_experiences").where(c -> eq(c.get("coach_user_id"), coachUser)), r)
                    .stream().map(e -> experienceJson(s, e)).collect(Collectors.toList()));
        });
        s.route("POST", "coach/experience", r -> {
            int uid = uid(r.user());
            if (coachOf(st, uid) == null) return Res.fail("Please complete your coach profile first");
            if (r.param("coach_experience_organization_name", "").isEmpty()) return Res.fail("Please enter the organization name");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("coach_user_id", uid);
            putExperienceFields(r, row);
            return ok("Experience added", experienceJson(s, st.table("coach_experiences").insert(row)));
        });
        s.route("PUT", "coach/experience", r -> {
            Map<String, Object> row = st.table("coach_experiences").find(r.intParam("coach_experience_id", -1));
            if (row == null || !eq(row.get("coach_user_id"), uid(r.user()))) return Res.fail("Experience not found");
            putExperienceFields(r, row);
            return ok("Experience updated", experienceJson(s, row));
        });
        s.route("DELETE", "coach/experience", r -> deleteOwn(st.table("coach_experiences"), r.intParam("id", -1), uid(r.user()), "Experience"));

        // ---- packages ----
        s.route("GET", "coach/package", r -> {
            int coachUser = r.intParam("coach_user_id", -1);
            int viewer = uid(r.user());
            List<Map<String, Object>> rows = packagesOf(st, coachUser);
            if (coachUser != viewer) rows.removeIf(p -> !"1".equals(str(p.get("package_status"))));
            return ok("Packages", page(rows, r).stream().map(p -> packageJson(s, p, viewer)).collect(Collectors.toList()));
        });
        s.route("GET", "coach/single_package", r -> {
            Map<String, Object> p = st.table("coach_packages").find(r.intParam("id", -1));
            return p == null ? Res.fail("Package not found") : ok("Package", packageJson(s, p, uid(r.user())));
        });
        s.route("POST", "coach/package", r -> {
            int uid = uid(r.user());
            if (coachOf(st, uid) == null) return Res.fail("Please complete your coach profile first");
            if (r.param("package_name", "").isEmpty()) return Res.fail("Please enter the package name");
            if (dbl(r.param("package_price_per_member")) <= 0) return Res.fail("Please enter a valid price");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("coach_user_id", uid);
            row.put("package_status", 1);
            row.put("package_media", "");
            row.put("package_created_at", now());
            putPackageFields(r, row);
            return ok("Package added", packageJson(s, st.table("coach_packages").insert(row), uid));
        });
        s.route("PUT", "coach/package", r -> {
            int uid = uid(r.user());
            Map<String, Object> row = st.table("coach_packages").find(r.intParam("package_id", -1));
            if (row == null || !eq(row.get("coach_user_id"), uid)) return Res.fail("Package not found");
            putPackageFields(r, row);
            if (r.param("package_status") != null) row.put("package_status", r.intParam("package_status", 1));
            return ok("Package updated", packageJson(s, row, uid));
        });
        s.route("DELETE", "coach/package", r -> {
            int uid = uid(r.user());
            int packageId = r.intParam("id", -1);
            if (!st.table("coach_purchases").where(b -> eq(b.get("package_id"), packageId) && activePurchase(b)).isEmpty())
                return Res.fail("This package has active subscribers and cannot be deleted");
            return deleteOwn(st.table("coach_packages"), packageId, uid, "Package");
        });
        s.route("POST", "coach/upload_media", r -> {
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String stored = "SWIFTSPAR_" + (f.getKey().contains("video") ? "VIDEO_" : "IMAGE_")
                        + st.table("coach_media").all().size() + "_" + System.currentTimeMillis();
                st.table("coach_media").insert(Res.of("name", stored, "size", f.getValue().length, "user_id", uid(r.user())));
                names.add(stored);
            }
            if (names.isEmpty()) return Res.fail("No file received");
            return Res.of("status", OK, "message", "Uploaded", "data", Res.of("image", names), "image", names);
        });

        // ---- follows ----
        s.route("POST", "coach/follow_coach", r -> {
            int uid = uid(r.user());
            Map<String, Object> coach = st.table("coaches").find(r.intParam("coach_id", -1));
            if (coach == null) return Res.fail("Coach not found");
            if (eq(coach.get("coach_user_id"), uid)) return Res.fail("You cannot follow yourself");
            if (followOf(st, coach, uid) != null) return Res.fail("Already following or requested");
            int status = "1".equals(str(coach.get("coach_profile_type"))) ? 2 : 1;
            st.table("coach_follows").insert(Res.of("coach_id", id(coach), "coach_user_id", coach.get("coach_user_id"),
                    "user_id", uid, "status", status, "created_at", now()));
            return ok(status == 2 ? "Follow request sent" : "Following", null);
        });
        s.route("POST", "coach/unfollow_coach", r -> {
            int uid = uid(r.user());
            int coachId = r.intParam("coach_id", -1);
            boolean gone = st.table("coach_follows").delete(f -> eq(f.get("coach_id"), coachId) && eq(f.get("user_id"), uid));
            return gone ? ok("Unfollowed", null) : Res.fail("You do not follow this coach");
        });
        s.route("GET", "coach/coach_follower", r -> {
            int uid = uid(r.user());
            int status = r.intParam("follow_status", 1);
            String name = r.param("name", "").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : st.table("coach_follows").where(f -> eq(f.get("coach_user_id"), uid) && eq(f.get("status"), status))) {
                Map<String, Object> u = userRow(st, (int) f.get("user_id"));
                String full = (str(u.get("first_name")) + " " + str(u.get("last_name"))).trim();
                if (!name.isEmpty() && !full.toLowerCase(Locale.ROOT).contains(name)) continue;
                rows.add(Res.of("coach_follow_id", String.valueOf(id(f)), "user_id", f.get("user_id"), "first_name", str(u.get("first_name")),
                        "last_name", str(u.get("last_name")), "user_pic", str(u.get("user_pic"))));
            }
            int after = r.intParam("last_id", 0);
            return ok("Followers", rows.stream().filter(x -> after == 0 || (int) x.get("user_id") > after)
                    .limit(r.intParam("limit", 50)).collect(Collectors.toList()));
        });
        s.route("POST", "coach/accept_reject_follow_request", r -> {
            int uid = uid(r.user());
            Map<String, Object> f = st.table("coach_follows").find(r.intParam("coach_follow_id", -1));
            if (f == null || !eq(f.get("coach_user_id"), uid) || !eq(f.get("status"), 2)) return Res.fail("Request not found");
            if (r.intParam("status", 0) == 1) {
                f.put("status", 1);
                return ok("Request accepted", null);
            }
            st.table("coach_follows").delete(x -> id(x) == id(f));
            return ok("Request rejected", null);
        });

        // ---- subscribers, purchases, earnings ----
        s.route("GET", "coach/coach_subscriber", r -> {
            int uid = uid(r.user());
            String status = r.param("status", "");
            Map<Integer, List<Map<String, Object>>> byUser = new LinkedHashMap<>();
            for (Map<String, Object> b : st.table("coach_purchases").where(b -> eq(b.get("coach_user_id"), uid) && statusMatches(b, status)))
                byUser.computeIfAbsent((Integer) b.get("user_id"), k -> new ArrayList<>()).add(b);
            List<Map<String, Object>> rows = new ArrayList<>();
            int after = r.intParam("last_id", 0);
            for (Map.Entry<Integer, List<Map<String, Object>>> e : byUser.entrySet()) {
                if (after != 0 && e.getKey() <= after) continue;
                Map<String, Object> u = userRow(st, e.getKey());
                rows.add(Res.of("billing_package_user_id", e.getKey(), "first_name", str(u.get("first_name")),
                        "last_name", str(u.get("last_name")), "user_pic", str(u.get("user_pic")),
                        "package_data", e.getValue().stream().map(b -> purchaseJson(s, b)).collect(Collectors.toList())));
            }
            return ok("Subscribers", rows.stream().limit(r.intParam("limit", 30)).collect(Collectors.toList()));
        });
        s.route("GET", "coach/coach_subscriber_user", r -> {
            int uid = uid(r.user());
            int user = r.intParam("user_id", -1);
            String status = r.param("status", "");
            return ok("Packages", pageByBilling(st.table("coach_purchases").where(b -> eq(b.get("coach_user_id"), uid)
                    && eq(b.get("user_id"), user) && statusMatches(b, status)), r).stream().map(b -> purchaseJson(s, b)).collect(Collectors.toList()));
        });
        s.route("GET", "userPayment/user_invoice", r -> {
            int uid = uid(r.user());
            // status 1: what I bought (my subscriptions); 2: what others bought from me (the coach's transaction history)
            String side = "2".equals(r.param("status", "1")) ? "coach_user_id" : "user_id";
            return ok("Purchases", pageByBilling(st.table("coach_purchases").where(b -> eq(b.get(side), uid)), r)
                    .stream().map(b -> purchaseJson(s, b)).collect(Collectors.toList()));
        });
        s.route("GET", "coach/single_subscriber", r -> {
            Map<String, Object> b = st.table("coach_purchases").find(r.intParam("package_billing_id", -1));
            if (b == null) return Res.fail("Purchase not found");
            String status = r.param("status");
            if (status != null && eq(b.get("coach_user_id"), uid(r.user()))) {
                b.put("package_status", status);
                b.put("billing_updated_at", now());
            }
            // the purchase with the other party of it: the buyer sees the coach, the coach the buyer
            Map<String, Object> j = purchaseJson(s, b);
            int other = (int) (eq(b.get("user_id"), uid(r.user())) ? b.get("coach_user_id") : b.get("user_id"));
            Map<String, Object> u = userRow(st, other);
            j.putAll(Res.of("user_id", other, "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")),
                    "profile_pic", str(u.get("user_pic")), "billing_updated_at", str(b.get("billing_updated_at"))));
            return ok("Purchase", j);
        });
        s.route("POST", "userPayment/buy_package", r -> {
            int uid = uid(r.user());
            if (uid == 0) return notSignedIn();
            Map<String, Object> p = st.table("coach_packages").find(r.intParam("package_id", -1));
            if (p == null || !"1".equals(str(p.get("package_status")))) return Res.fail("Package not found");
            if (eq(p.get("coach_user_id"), uid)) return Res.fail("You cannot buy your own package");
            Map<String, Object> card = primaryCard(st, uid);
            if (card == null) return Res.fail("Please add a payment card");
            Map<String, Object> coach = coachOf(st, (int) p.get("coach_user_id"));
            if (coach == null || str(coach.get("coach_subscription_id")).isEmpty()) return Res.fail("This coach cannot take payments now");
            int units = Math.max(1, r.intParam("purchased_unit", 1));
            st.table("coach_purchases").insert(Res.of("package_id", id(p), "coach_user_id", p.get("coach_user_id"),
                    "user_id", uid, "amount", r.intParam("amount", 0) / 100.0, "purchased_unit", units, "consumed_unit", 0,
                    "package_status", "1", "card_last4", card.get("payment_card_last4"), "created_at", now()));
            return ok("Package purchased", null);
        });
        s.route("GET", "coach/coach_earning", r -> {
            int uid = uid(r.user());
            List<Map<String, Object>> sold = st.table("coach_purchases").where(b -> eq(b.get("coach_user_id"), uid));
            String month = now().substring(0, 7);
            double total = 0, thisMonth = 0;
            for (Map<String, Object> b : sold) {
                total += dbl(str(b.get("amount")));
                if (str(b.get("created_at")).startsWith(month)) thisMonth += dbl(str(b.get("amount")));
            }
            int offset = r.intParam("offset", 0);
            return ok("Earnings", Res.of("total_earning", cents(total), "this_month_earning", cents(thisMonth),
                    "total_earning_package", sold.stream().skip(offset).limit(r.intParam("limit", 40))
                            .map(b -> purchaseJson(s, b)).collect(Collectors.toList())));
        });

        // ---- ratings (users rate coaches, coaches rate users), replies, compliments ----
        s.route("GET", "coach/compliment", r -> ok("Compliments", compliments(st)));
        s.route("GET", "coach/rating", r -> ratingSummary(s, "coach", "coach_user_id", r.intParam("coach_user_id", -1), r));
        s.route("GET", "user/rating", r -> ratingSummary(s, "user", "user_id", r.intParam("user_id", -1), r));
        s.route("GET", "coach/single_package_rating", r -> {
            int packageId = r.intParam("package_id", -1);
            return ok("Ratings", st.table("coach_ratings").where(x -> eq(x.get("package_id"), packageId) && "coach".equals(x.get("rated")))
                    .stream().map(x -> ratingJson(s, x)).collect(Collectors.toList()));
        });
        s.route("POST", "coach/rating", r -> addRating(s, r, "coach", uid(r.user()), r.intParam("coach_user_id", -1)));
        s.route("POST", "user/rating", r -> addRating(s, r, "user", r.intParam("user_id", -1), uid(r.user())));
        StubServer.Handler updateRating = r -> {
            Map<String, Object> row = st.table("coach_ratings").find(r.intParam("rating_id", -1));
            if (row == null || uid(r.user()) != rater(row)) return Res.fail("Rating not found");
            return putRating(r, row, "Rating updated");
        };
        s.route("PUT", "coach/rating", updateRating);
        s.route("PUT", "user/rating", updateRating);
        s.route("POST", "coach/edit_rating_request", r -> editRequest(s, r, "coach", "coach_user_id"));
        s.route("POST", "user/edit_rating_request", r -> editRequest(s, r, "user", "user_id"));
        s.route("GET", "coach/reply_rating", r -> {
            int ratingId = r.intParam("rating_id", -1);
            int before = r.intParam("last_id", 0);
            List<Map<String, Object>> replies = st.table("coach_rating_replies").where(x -> eq(x.get("rating_id"), ratingId)
                    && (before == 0 || id(x) < before));
            int limit = r.intParam("limit", 3);
            List<Map<String, Object>> last = replies.subList(Math.max(0, replies.size() - limit), replies.size());
            return ok("Replies", last.stream().map(x -> replyJson(st, x)).collect(Collectors.toList()));
        });
        s.route("POST", "coach/reply_rating", r -> {
            int uid = uid(r.user());
            Map<String, Object> rating = st.table("coach_ratings").find(r.intParam("rating_id", -1));
            if (rating == null) return Res.fail("Rating not found");
            if (!eq(rating.get("user_id"), uid) && !eq(rating.get("coach_user_id"), uid)) return Res.fail("Only the coach and the rated user can reply");
            if (r.param("reply_text", "").trim().isEmpty()) return Res.fail("Please write a reply");
            Map<String, Object> reply = st.table("coach_rating_replies").insert(Res.of("rating_id", id(rating), "sender_id", uid,
                    "thread_id", r.intParam("thread_id", 0), "reply_text", r.param("reply_text"), "created_at", now()));
            return ok("Reply sent", List.of(replyJson(st, reply)));
        });

        // ---- inventory ----
        s.route("GET", "inventory/coach_activity", r -> {
            int uid = uid(r.user());
            Map<String, Object> coach = coachOf(st, uid);
            if (coach == null) return Res.fail("This user is not a coach");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String a : ids(str(coach.get("activity_ids")))) {
                Map<String, Object> act = activityJson(st, Integer.parseInt(a));
                act.put("inventory_added", st.table("coach_inventories").where(i -> eq(i.get("inventory_coach_id"), uid)
                        && eq(i.get("inventory_activity_id"), a)).isEmpty() ? 0 : 1);
                rows.add(act);
            }
            return ok("Activities", rows);
        });
        s.route("GET", "inventory/coach_inventory", r -> {
            int uid = uid(r.user());
            String activity = r.param("inventory_activity_id", "");
            int after = r.intParam("last_id", 0);
            return ok("Inventory", st.table("coach_inventories").where(i -> eq(i.get("inventory_coach_id"), uid)
                    && (activity.isEmpty() || eq(i.get("inventory_activity_id"), activity)) && (after == 0 || id(i) > after))
                    .stream().limit(r.intParam("limit", 50)).map(CoachRoutes::inventoryJson).collect(Collectors.toList()));
        });
        s.route("POST", "inventory/coach_inventory", r -> {
            int uid = uid(r.user());
            if (coachOf(st, uid) == null) return Res.fail("This user is not a coach");
            if (r.param("inventory_item_name", "").trim().isEmpty()) return Res.fail("Please enter the item name");
            if (r.intParam("inventory_item_quantity", 0) < 1) return Res.fail("Please enter a quantity");
            Map<String, Object> row = st.table("coach_inventories").insert(Res.of("inventory_coach_id", uid,
                    "inventory_activity_id", r.intParam("inventory_activity_id", 0), "inventory_item_name", r.param("inventory_item_name"),
                    "inventory_item_quantity", r.intParam("inventory_item_quantity", 1), "inventory_created_at", now(), "inventory_updated_at", now()));
            return ok("Item added", inventoryJson(row));
        });
        s.route("PUT", "inventory/coach_inventory", r -> {
            Map<String, Object> row = st.table("coach_inventories").find(r.intParam("inventory_id", -1));
            if (row == null || !eq(row.get("inventory_coach_id"), uid(r.user()))) return Res.fail("Item not found");
            if (r.param("inventory_item_name") != null) row.put("inventory_item_name", r.param("inventory_item_name"));
            if (r.param("inventory_item_quantity") != null) row.put("inventory_item_quantity", r.intParam("inventory_item_quantity", 1));
            row.put("inventory_updated_at", now());
            return ok("Item updated", inventoryJson(row));
        });
        s.route("DELETE", "inventory/coach_inventory", r -> {
            int uid = uid(r.user());
            int item = r.intParam("inventory_id", -1);
            boolean gone = st.table("coach_inventories").delete(i -> id(i) == item && eq(i.get("inventory_coach_id"), uid));
            return gone ? Res.of("status", OK, "message", "Item deleted") : Res.fail("Item not found");
        });

        // ---- cards, bank accounts, KYC, payouts (no money moves) ----
        s.route("GET", "payment/card", r -> {
            int uid = uid(r.user());
            return ok("Cards", st.table("payment_cards").where(c -> eq(c.get("payment_user_id"), uid)));
        });
        s.route("POST", "payment/card", r -> Res.fail(DECLINED));
        s.route("PUT", "payment/card", r -> {
            int uid = uid(r.user());
            int cardId = r.intParam("payment_card_id", -1);
            List<Map<String, Object>> mine = st.table("payment_cards").where(c -> eq(c.get("payment_user_id"), uid));
            if (mine.stream().noneMatch(c -> eq(c.get("payment_card_id"), cardId))) return Res.fail("Card not found");
            for (Map<String, Object> c : mine) c.put("payment_card_status", eq(c.get("payment_card_id"), cardId) ? 1 : 0);
            return ok("Primary card changed", null);
        });
        s.route("DELETE", "payment/card", r -> {
            int uid = uid(r.user());
            int cardId = r.intParam("payment_card_id", -1);
            boolean gone = st.table("payment_cards").delete(c -> eq(c.get("payment_card_id"), cardId) && eq(c.get("payment_user_id"), uid));
            return gone ? ok("Card deleted", null) : Res.fail("Card not found");
        });
        s.route("GET", "payment/coach_account", r -> {
            int uid = uid(r.user());
            return ok("Accounts", st.table("coach_accounts").where(a -> eq(a.get("coach_user_id"), uid)));
        });
        s.route("POST", "payment/coach_account", r -> Res.fail(DECLINED));
        s.route("PUT", "payment/coach_account", r -> {
            int uid = uid(r.user());
            int accountId = r.intParam("coach_account_id", -1);
            List<Map<String, Object>> mine = st.table("coach_accounts").where(a -> eq(a.get("coach_user_id"), uid));
            if (mine.stream().noneMatch(a -> eq(a.get("coach_account_id"), accountId))) return Res.fail("Account not found");
            for (Map<String, Object> a : mine) a.put("account_status", eq(a.get("coach_account_id"), accountId) ? 1 : 0);
            return ok("Default account changed", null);
        });
        s.route("DELETE", "payment/coach_account", r -> {
            int uid = uid(r.user());
            int accountId = r.intParam("coach_account_id", -1);
            List<Map<String, Object>> mine = st.table("coach_accounts").where(a -> eq(a.get("coach_user_id"), uid));
            if (mine.size() == 1 && eq(mine.get(0).get("coach_account_id"), accountId)) return Res.fail("You need at least one bank account");
            boolean gone = st.table("coach_accounts").delete(a -> eq(a.get("coach_account_id"), accountId) && eq(a.get("coach_user_id"), uid));
            return gone ? Res.of("status", OK, "message", "Account deleted") : Res.fail("Account not found");
        });
        s.route("POST", "payment/kyc_verification", r -> Res.fail(DECLINED));
        s.route("POST", "payment/document", r -> {
            if (r.files.isEmpty()) return Res.fail("No document received");
            Map<String, Object> row = st.table("coach_documents").insert(Res.of("user_id", uid(r.user()), "created_at", now()));
            // Stripe file ids are opaque strings; here the id is "file_" plus the row id (the
            // first document gives file_1), and the uploaded bytes are not kept, only their
            // presence is checked.
            return Res.of("status", OK, "message", "Document uploaded", "document_id", "file_" + id(row));
        });
        s.route("GET", "payment/balance", r -> {
            int uid = uid(r.user());
            double earned = st.table("coach_purchases").where(b -> eq(b.get("coach_user_id"), uid)).stream()
                    .mapToDouble(b -> dbl(str(b.get("amount")))).sum();
            double paid = st.table("coach_payouts").where(p -> eq(p.get("user_id"), uid)).stream()
                    .mapToDouble(p -> dbl(str(p.get("amount")))).sum();
            // in cents, as the app reads it and sends payouts
            long available = cents(earned - paid);
            List<Object> money = List.of(Res.of("amount", available, "currency", "usd"));
            // pending entries in cents (a refund on its way out is negative), else one of 0
            List<Object> pending = st.table("coach_balance_pending").where(p -> eq(p.get("user_id"), uid)).stream()
                    .map(p -> (Object) Res.of("amount", p.get("amount"), "currency", "usd")).collect(Collectors.toList());
            return ok("Balance", Res.of("object", "balance", "available", money, "pending",
                    pending.isEmpty() ? List.of(Res.of("amount", 0, "currency", "usd")) : pending));
        });
        s.route("POST", "payment/payout", r -> {
            int uid = uid(r.user());
            if (st.table("coach_accounts").where(a -> eq(a.get("coach_user_id"), uid) && eq(a.get("account_kyc_status"), 1)).isEmpty())
                return Res.fail("Please verify your bank account first");
            // the amount comes in cents; what the coach earned less what was paid out before
            double earned = st.table("coach_purchases").where(b -> eq(b.get("coach_user_id"), uid)).stream()
                    .mapToDouble(b -> dbl(str(b.get("amount")))).sum();
            double paid = st.table("coach_payouts").where(p -> eq(p.get("user_id"), uid)).stream()
                    .mapToDouble(p -> dbl(str(p.get("amount")))).sum();
            double amount = r.intParam("amount", 0) / 100.0;
            if (amount <= 0 || amount > earned - paid + 1e-9) return Res.fail("Insufficient balance");
            st.table("coach_payouts").insert(Res.of("user_id", uid, "amount", amount, "currency", r.param("currency", "usd"),
                    "created_at", now(), "status", "paid"));
            return ok("Payout sent", null);
        });

        // ---- coach subscription ----
        s.route("GET", "payment/subscription_plan", r -> ok("Plans", plans()));
        s.route("GET", "payment/subscription", r -> {
            Map<String, Object> sub = subscriptionOf(st, uid(r.user()));
            return sub == null ? Res.fail("No subscription") : ok("Subscription", subscriptionJson(sub));
        });
        s.route("POST", "payment/subscription", r -> {
            int uid = uid(r.user());
            Map<String, Object> coach = st.table("coaches").find(r.intParam("coach_id", -1));
            if (coach == null || !eq(coach.get("coach_user_id"), uid)) return Res.fail("Coach not found");
            int plan = r.intParam("plan_id", 0);
            if (plan < 1 || plan > 4) return Res.fail("Please select a subscription plan");
            if (primaryCard(st, uid) == null) return Res.fail("Please add a payment card");
            Map<String, Object> sub = subscriptionOf(st, uid);
            if (sub == null) sub = st.table("coach_subscriptions").insert(Res.of("subscription_user_id", uid,
                    "subscription_coach_id", id(coach), "subscription_created_at", now()));
            // Stripe gives each subscription an opaque id of its own. Here the id is built from
            // the row id and the plan: row 3 on plan 2 gives sub_3_2, and no card is charged.
            sub.put("subscription_id", "sub_" + id(sub) + "_" + plan);
            sub.put("subscription_plan", plan);
            sub.put("subscription_status", 1);
            sub.put("is_active", "1");
            sub.put("subscription_period_start", now());
            coach.put("coach_subscription_id", sub.get("subscription_id"));
            coach.put("coach_payment_status", "1");
            userRow(st, uid).put("is_coach", "1"); // the login answer carries it from now on
            st.table("coach_invoices").insert(Res.of("user_id", uid, "billing_amount", cents(planAmount(plan)), "billing_done_at", now(),
                    "billing_type", "subscription", "billing_status", 1));
            return ok("Subscribed", subscriptionJson(sub));
        });
        s.route("POST", "payment/cancel_subscription", r -> {
            int uid = uid(r.user());
            Map<String, Object> sub = subscriptionOf(st, uid);
            if (sub == null || !"1".equals(str(sub.get("is_active")))) return Res.fail("No active subscription");
            sub.put("is_active", "0");
            Map<String, Object> coach = coachOf(st, uid);
            if (coach != null) coach.put("coach_payment_status", "0");
            return Res.of("status", OK, "message", "Subscription cancelled");
        });
        s.route("POST", "payment/reactivate_subscription", r -> {
            int uid = uid(r.user());
            Map<String, Object> sub = subscriptionOf(st, uid);
            if (sub == null) return Res.fail("No subscription");
            if (primaryCard(st, uid) == null) return Res.fail("Please add a payment card");
            sub.put("is_active", "1");
            Map<String, Object> coach = coachOf(st, uid);
            if (coach != null) coach.put("coach_payment_status", "1");
            return Res.of("status", OK, "message", "Subscription reactivated");
        });
        s.route("GET", "payment/invoice", r -> {
            int uid = uid(r.user());
            Map<String, Object> sub = subscriptionOf(st, uid);
            Object upcoming = sub == null || !"1".equals(str(sub.get("is_active"))) ? null
                    : Res.of("subscription_plan", String.valueOf(sub.get("subscription_plan")), "payment_date", "",
                    "amount", String.valueOf(planAmount((int) sub.get("subscription_plan"))));
            List<Map<String, Object>> history = new ArrayList<>();
            for (Map<String, Object> i : st.table("coach_invoices").where(i -> eq(i.get("user_id"), uid))) {
                Map<String, Object> row = new LinkedHashMap<>(i);
                row.put("billing_id", id(i));
                row.put("billing_pdf", s.baseUrl() + StubServer.API_PATH + "payment/invoice_pdf?id=" + id(i));
                history.add(row);
            }
            return ok("Invoices", Res.of("status", sub == null ? "" : str(sub.get("is_active")), "upcoming_data", upcoming, "history_data", history));
        });
        // The body only starts and ends like a PDF file and has no page objects, so a PDF reader
        // may refuse it. Any id gets this answer, even one with no invoice row.
        s.route("GET", "payment/invoice_pdf", r -> "%PDF-1.4\n% invoice " + r.intParam("id", 0) + "\n%%EOF\n");

        // ---- donations (card payment through Stripe, declined) ----
        s.route("POST", "stripe_int/payment", r -> Res.fail(DECLINED));
        s.route("GET", "stripe_int/genrate_token", r -> Res.fail(DECLINED));
    }

    // ---------------------------------------------------------------- rows to JSON

    static Map<String, Object> coachJson(StubServer s, Map<String, Object> c, int viewer) {
        Store st = s.store;
        int coachUser = (int) c.get("coach_user_id");
        Map<String, Object> j = new LinkedHashMap<>(c);
        j.remove("id");
        j.remove("activity_ids");
        j.put("coach_id", id(c));
        // the app sends the country's code and its name; it shows coach_country and matches it against the country list by name
        if (!str(c.get("coach_full_country")).isEmpty()) j.put("coach_country", c.get("coach_full_country"));
        j.put("coach_activity", ids(str(c.get("activity_ids"))).stream().map(a -> activityJson(st, Integer.parseInt(a))).collect(Collectors.toList()));
        List<Map<String, Object>> packages = packagesOf(st, coachUser);
        if (coachUser != viewer) packages.removeIf(p -> !"1".equals(str(p.get("package_status"))));
        j.put("coach_package", packages.stream().map(p -> packageJson(s, p, viewer)).collect(Collectors.toList()));
        List<Map<String, Object>> experience = st.table("coach_experiences").where(e -> eq(e.get("coach_user_id"), coachUser));
        List<Map<String, Object>> certificates = st.table("coach_certificates").where(e -> eq(e.get("coach_user_id"), coachUser));
        j.put("coach_experience", experience.stream().map(e -> experienceJson(s, e)).collect(Collectors.toList()));
        j.put("coach_certificate", certificates.stream().map(e -> certificateJson(s, e)).collect(Collectors.toList()));
        j.put("total_experience_count", String.valueOf(experience.size()));
        j.put("total_certificate_count", String.valueOf(certificates.size()));
        j.put("total_package_count", String.valueOf(packages.size()));
        Map<String, Object> follow = followOf(st, c, viewer);
        j.put("is_coach_followed", follow == null ? 0 : follow.get("status"));
        j.put("avg", average(st.table("coach_ratings").where(x -> "coach".equals(x.get("rated")) && eq(x.get("coach_user_id"), coachUser))));
        List<Map<String, Object>> sold = st.table("coach_purchases").where(b -> eq(b.get("coach_user_id"), coachUser));
        String month = now().substring(0, 7);
        j.put("this_month_earning", cents(sold.stream().filter(b -> str(b.get("created_at")).startsWith(month)).mapToDouble(b -> dbl(str(b.get("amount")))).sum()));
        j.put("total_subscriber", (int) sold.stream().map(b -> b.get("user_id")).distinct().count());
        Map<String, Object> sub = subscriptionOf(st, coachUser);
        j.put("subscription_period_end", sub != null && !"1".equals(str(sub.get("is_active"))) ? "1" : "0");
        List<Map<String, Object>> accounts = st.table("coach_accounts").where(a -> eq(a.get("coach_user_id"), coachUser));
        j.put("is_bank_added", accounts.isEmpty() ? 0 : 1);
        j.put("stripe_acct_kyc_status", accounts.stream().anyMatch(a -> eq(a.get("account_kyc_status"), 1)) ? 1 : 0);
        return j;
    }

    static Map<String, Object> packageJson(StubServer s, Map<String, Object> p, int viewer) {
        Store st = s.store;
        Map<String, Object> j = new LinkedHashMap<>(p);
        j.remove("id");
        j.put("package_id", id(p));
        int coachUser = (int) p.get("coach_user_id");
        Map<String, Object> act = activityJson(st, (int) dbl(str(p.get("package_activity"))));
        j.put("activity_name", act.get("activity_name"));
        j.put("activity_pic", act.get("activity_pic"));
        Map<String, Object> owner = userRow(st, coachUser);
        Map<String, Object> coach = coachOf(st, coachUser);
        j.put("full_name", coach != null ? str(coach.get("coach_name")) : (str(owner.get("first_name")) + " " + str(owner.get("last_name"))).trim());
        j.put("user_pic", coach != null ? str(coach.get("coach_profile_pic")) : str(owner.get("user_pic")));
        List<Map<String, Object>> mine = st.table("coach_purchases").where(b -> eq(b.get("package_id"), id(p)) && eq(b.get("user_id"), viewer));
        Map<String, Object> last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        j.put("already_bought", last != null && activePurchase(last) ? 1 : 0);
        j.put("package_billing_id", last == null ? 0 : id(last));
        j.put("purchased_unit", last == null ? 0 : last.get("purchased_unit"));
        j.put("consumed_unit", last == null ? 0 : last.get("consumed_unit"));
        j.put("avg", average(st.table("coach_ratings").where(x -> "coach".equals(x.get("rated")) && eq(x.get("package_id"), id(p)))));
        j.put("coach_certificate", st.table("coach_certificates").where(e -> eq(e.get("coach_user_id"), coachUser))
                .stream().map(e -> certificateJson(s, e)).collect(Collectors.toList()));
        j.put("coach_experience", st.table("coach_experiences").where(e -> eq(e.get("coach_user_id"), coachUser))
                .stream().map(e -> experienceJson(s, e)).collect(Collectors.toList()));
        return j;
    }

    static Map<String, Object> purchaseJson(StubServer s, Map<String, Object> b) {
        Store st = s.store;
        Map<String, Object> p = st.table("coach_packages").find((int) b.get("package_id"));
        if (p == null) p = new LinkedHashMap<>();
        Map<String, Object> u = userRow(st, (int) b.get("user_id"));
        Map<String, Object> act = activityJson(st, (int) dbl(str(p.get("package_activity"))));
        int billingId = id(b);
        List<Map<String, Object>> ratings = st.table("coach_ratings").where(x -> "coach".equals(x.get("rated"))
                && eq(x.get("package_id"), b.get("package_id")) && eq(x.get("user_id"), b.get("user_id")));
        // amounts go to the app in cents (its billing models divide by 100); purchases keep them in units
        return Res.of("billing_id", billingId, "package_billing_id", billingId, "billing_amount", cents(b.get("amount")),
                "billing_package_id", b.get("package_id"), "billing_package_user_id", b.get("user_id"),
                "billing_package_coach_user_id", b.get("coach_user_id"), "billing_package_name", str(p.get("package_name")),
                "billing_package_activity", str(p.get("package_activity")), "billing_package_type", str(p.get("package_type")),
                "billing_package_training_level", str(p.get("package_training_level")),
                "billing_package_training_period", str(p.get("package_training_period")),
                "billing_package_duration", str(p.get("package_duration")), "billing_package_discount", str(p.get("package_discount")),
                "billing_card_last4", str(b.get("card_last4")), "billing_done_at", b.get("created_at"),
                "billing_period_start", b.get("created_at"), "billing_period_end", plusDays(str(b.get("created_at")), 30), "billing_status", 1, "billing_type", "package", "billing_user_role", 2,
                "purchased_unit", b.get("purchased_unit"), "consumed_unit", b.get("consumed_unit"), "package_status", str(b.get("package_status")),
                "first_name", str(u.get("first_name")), "last_name", str(u.get("last_name")), "user_pic", str(u.get("user_pic")),
                "activity_name", act.get("activity_name"), "activity_pic", act.get("activity_pic"),
                "rating_id", ratings.isEmpty() ? 0 : id(ratings.get(0)), "avg", Double.parseDouble(average(ratings)), "count", 1);
    }

    static long cents(Object amount) {
        return Math.round(dbl(str(amount)) * 100);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time some days later (a purchase runs for a month). */
    static String plusDays(String time, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            return f.format(new Date(f.parse(time).getTime() + days * 86_400_000L));
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    static Map<String, Object> ratingSummary(StubServer s, String rated, String key, int value, Req r) {
        List<Map<String, Object>> rows = s.store.table("coach_ratings").where(x -> rated.equals(x.get("rated")) && eq(x.get(key), value));
        int after = r.intParam("last_id", 0);
        List<Map<String, Object>> shown = rows.stream().filter(x -> after == 0 || id(x) > after).limit(r.intParam("limit", 30))
                .map(x -> ratingJson(s, x)).collect(Collectors.toList());
        return ok("Ratings", Res.of("avg", average(rows), "count", rows.size(), "data", shown));
    }

    /** A user rates a coach's package ("coach"), or a coach rates a user who bought one ("user"): one rating a package a pair. */
    static Object addRating(StubServer s, Req r, String rated, int userId, int coachUserId) {
        Store st = s.store;
        int packageId = r.intParam("package_id", -1);
        if (st.table("coach_purchases").where(b -> eq(b.get("user_id"), userId) && eq(b.get("coach_user_id"), coachUserId)
                && eq(b.get("package_id"), packageId)).isEmpty())
            return Res.fail("Only a subscriber of this package and its coach can rate it");
        if (!st.table("coach_ratings").where(x -> rated.equals(x.get("rated")) && eq(x.get("user_id"), userId)
                && eq(x.get("package_id"), packageId)).isEmpty())
            return Res.fail("You have already rated this package");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("rated", rated);
        row.put("user_id", userId);
        row.put("coach_user_id", coachUserId);
        row.put("package_id", packageId);
        row.put("created_at", now());
        Object result = putRating(r, row, "Thanks for your rating");
        if (row.get("rating") != null) st.table("coach_ratings").insert(row);
        return result;
    }

    static Object putRating(Req r, Map<String, Object> row, String message) {
        int stars = (int) Math.round(dbl(r.param("rating")));
        if (stars < 1 || stars > 5) return Res.fail("Please give a rating from 1 to 5");
        row.put("rating", stars);
        row.put("compliment_id", r.param("compliment_id", ""));
        row.put("thank_you_text", r.param("thank_you_text", r.param("thankyou_text", "")));
        row.put("updated_at", now());
        row.put("update_status", 1);
        row.put("edit_request", 0);
        return Res.of("status", OK, "message", message);
    }

    /** The rated side asks the rater to change a rating. */
    static Object editRequest(StubServer s, Req r, String rated, String ratedKey) {
        int uid = uid(r.user());
        Map<String, Object> row = s.store.table("coach_ratings").find(r.intParam("rating_id", -1));
        if (row == null || !rated.equals(row.get("rated")) || !eq(row.get(ratedKey), uid)) return Res.fail("Rating not found");
        if (eq(row.get("edit_request"), 1)) return Res.fail("An edit has already been requested");
        row.put("edit_request", 1);
        Map<String, Object> p = s.store.table("coach_packages").find(r.intParam("package_id", -1));
        return Res.of("status", OK, "message", "Edit request sent", "data", p == null ? null : packageJson(s, p, uid));
    }

    static int rater(Map<String, Object> rating) {
        return (int) dbl(str(rating.get("coach".equals(rating.get("rated")) ? "user_id" : "coach_user_id")));
    }

    static Map<String, Object> ratingJson(StubServer s, Map<String, Object> x) {
        Store st = s.store;
        Map<String, Object> j = new LinkedHashMap<>(x);
        j.remove("id");
        j.remove("rated");
        j.put("rating_id", id(x));
        Map<String, Object> u = userRow(st, rater(x));
        j.put("first_name", str(u.get("first_name")));
        j.put("last_name", str(u.get("last_name")));
        j.put("user_name", (str(u.get("first_name")) + " " + str(u.get("last_name"))).trim());
        j.put("user_pic", str(u.get("user_pic")));
        j.put("thankyou_text", str(x.get("thank_you_text")));
        Map<String, Object> compliment = null;
        for (Map<String, Object> c : compliments(st)) if (eq(c.get("compliment_id"), x.get("compliment_id"))) compliment = c;
        j.put("compliment_text", compliment == null ? "" : compliment.get("compliment_text"));
        j.put("compliment_image", compliment == null ? "" : compliment.get("compliment_image"));
        j.put("reply_rating_count", st.table("coach_rating_replies").where(y -> eq(y.get("rating_id"), id(x))).size());
        return j;
    }

    /** The fixed list of compliments a rating can carry. */
    static List<Map<String, Object>> compliments(Store st) {
        Store.Table table = st.table("coach_compliments");
        synchronized (table) {
            if (table.all().isEmpty())
                for (String text : new String[]{"Great coach", "Very patient", "Knows the sport", "Good value"})
                    table.insert(Res.of("compliment_text", text, "compliment_image", "", "created_at", now()));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : table.all()) {
            Map<String, Object> j = new LinkedHashMap<>(c);
            j.remove("id");
            j.put("compliment_id", id(c));
            out.add(j);
        }
        return out;
    }

    static Map<String, Object> replyJson(Store st, Map<String, Object> x) {
        Map<String, Object> u = userRow(st, (int) x.get("sender_id"));
        return Res.of("reply_id", id(x), "rating_id", x.get("rating_id"), "sender_id", x.get("sender_id"),
                "thread_id", x.get("thread_id"), "reply_text", x.get("reply_text"), "created_at", x.get("created_at"),
                "updated_at", x.get("created_at"), "user_pic", str(u.get("user_pic")),
                "full_name", (str(u.get("first_name")) + " " + str(u.get("last_name"))).trim());
    }

    static Map<String, Object> certificateJson(StubServer s, Map<String, Object> c) {
        Map<String, Object> j = new LinkedHashMap<>(c);
        j.remove("id");
        j.put("coach_certificate_id", id(c));
        Map<String, Object> act = activityJson(s.store, (int) dbl(str(c.get("coach_certificate_activity"))));
        j.put("activity_name", act.get("activity_name"));
        j.put("activity_pic", act.get("activity_pic"));
        return j;
    }

    static Map<String, Object> experienceJson(StubServer s, Map<String, Object> e) {
        Map<String, Object> j = new LinkedHashMap<>(e);
        j.remove("id");
        j.put("coach_experience_id", id(e));
        Map<String, Object> act = activityJson(s.store, (int) dbl(str(e.get("coach_experience_activity"))));
        j.put("activity_name", act.get("activity_name"));
        j.put("activity_pic", act.get("activity_pic"));
        return j;
    }

    static Map<String, Object> inventoryJson(Map<String, Object> i) {
        Map<String, Object> j = new LinkedHashMap<>(i);
        j.remove("id");
        j.put("inventory_id", id(i));
        return j;
    }

    static Map<String, Object> cityJson(Map<String, Object> c) {
        return Res.of("id", id(c), "city", c.get("city"), "state", c.get("state"), "country", c.get("country"),
                "latitude", c.get("latitude"), "longitude", c.get("longitude"));
    }

    /** An activity of the catalogue the activities part keeps; the id alone when it is not there. */
    static Map<String, Object> activityJson(Store st, int activityId) {
        Map<String, Object> a = st.table("activities").findBy("activity_id", activityId);
        if (a == null) a = st.table("activities").find(activityId);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("activity_id", activityId);
        j.put("activity_name", a == null ? "" : str(a.get("activity_name")));
        j.put("activity_pic", a == null ? "" : str(a.get("activity_pic")));
        j.put("activity_type", a == null ? 0 : (int) dbl(str(a.get("activity_type"))));
        return j;
    }

    static Map<String, Object> subscriptionJson(Map<String, Object> sub) {
        Map<String, Object> j = new LinkedHashMap<>(sub);
        j.remove("id");
        j.put("coach_subscription_id", id(sub));
        int plan = (int) sub.get("subscription_plan");
        j.put("plan_data", plans().get(plan - 1));
        return j;
    }

    static List<Map<String, Object>> plans() {
        List<Map<String, Object>> plans = new ArrayList<>();
        double[] perMonth = {17.99, 11.66, 8.82, 6.41};
        int[] interval = {1, 3, 6, 12};
        String[] names = {"Monthly", "Quarterly", "Semiannual", "Yearly"};
        for (int i = 0; i < 4; i++)
            plans.add(Res.of("primary_id", i + 1, "plan_id", i + 1, "plan_name", names[i], "plan_amount_per_month", perMonth[i],
                    "plan_interval", interval[i], "is_most_popular", i == 1 ? 1 : 0));
        return plans;
    }

    static double planAmount(int plan) {
        Map<String, Object> p = plans().get(plan - 1);
        return Math.round((double) p.get("plan_amount_per_month") * (int) p.get("plan_interval") * 100) / 100.0;
    }

    // ---------------------------------------------------------------- lookups

    static Map<String, Object> userRow(Store st, int userId) {
        Map<String, Object> u = st.table("users").findBy("user_id", userId);
        if (u == null) u = st.table("users").find(userId);
        return u == null ? new LinkedHashMap<>() : u;
    }

    static Map<String, Object> coachOf(Store st, int userId) {
        return st.table("coaches").findBy("coach_user_id", userId);
    }

    static List<Map<String, Object>> packagesOf(Store st, int coachUser) {
        return st.table("coach_packages").where(p -> eq(p.get("coach_user_id"), coachUser));
    }

    static Map<String, Object> followOf(Store st, Map<String, Object> coach, int userId) {
        List<Map<String, Object>> f = st.table("coach_follows").where(x -> eq(x.get("coach_id"), id(coach)) && eq(x.get("user_id"), userId));
        return f.isEmpty() ? null : f.get(0);
    }

    static Map<String, Object> subscriptionOf(Store st, int userId) {
        return st.table("coach_subscriptions").findBy("subscription_user_id", userId);
    }

    /** The user's primary card, else any card on file, else null. */
    static Map<String, Object> primaryCard(Store st, int userId) {
        List<Map<String, Object>> cards = st.table("payment_cards").where(c -> eq(c.get("payment_user_id"), userId));
        return cards.stream().filter(c -> eq(c.get("payment_card_status"), 1)).findFirst().orElse(cards.isEmpty() ? null : cards.get(0));
    }

    static boolean activePurchase(Map<String, Object> b) {
        return "1".equals(str(b.get("package_status")));
    }

    static boolean statusMatches(Map<String, Object> b, String status) {
        return status.isEmpty() || status.equals(str(b.get("package_status")));
    }

    static boolean servesPlace(Store st, Map<String, Object> coach, String city, double lat, double lng, double km) {
        List<Map<String, Object>> cities = st.table("coach_cities").where(c -> eq(c.get("coach_user_id"), coach.get("coach_user_id")));
        if (city.isEmpty() && lat == 0 && lng == 0) return true;
        for (Map<String, Object> c : cities) {
            if (!city.isEmpty() && city.equalsIgnoreCase(str(c.get("city")))) return true;
            if (distanceKm(lat, lng, dbl(str(c.get("latitude"))), dbl(str(c.get("longitude")))) <= km) return true;
        }
        return false;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String average(List<Map<String, Object>> ratings) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> x : ratings) {
            if (x.get("rating") == null) continue;
            sum += dbl(str(x.get("rating")));
            n++;
        }
        return n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    // ---------------------------------------------------------------- writes

    static final String[] COACH_FIELDS = {"coach_type", "coach_phone_no", "coach_country_code", "coach_country_phone_code",
            "coach_country", "coach_full_country", "coach_about_me", "coach_description"};

    static void copyCoachFields(Req r, Map<String, Object> coach) {
        for (String key : COACH_FIELDS) if (r.param(key) != null) coach.put(key, r.param(key));
    }

    static void putCertificateFields(Req r, Map<String, Object> row) {
        for (String key : new String[]{"coach_certificate_organization_name", "coach_certificate_activity", "coach_certificate_description"})
            if (r.param(key) != null) row.put(key, r.param(key));
        for (String name : r.files.keySet())
            if (name.startsWith("certificate_image")) row.put("coach_certificate_image", "SWIFTSPAR_IMAGE_cert_" + id(row) + "_" + System.currentTimeMillis());
        row.putIfAbsent("coach_certificate_image", "");
    }

    static void putExperienceFields(Req r, Map<String, Object> row) {
        for (String key : new String[]{"coach_experience_organization_name", "coach_experience_activity", "coach_experience_start_date",
                "coach_experience_end_date", "coach_experience_description"})
            if (r.param(key) != null) row.put(key, r.param(key));
    }

    static final String[] PACKAGE_FIELDS = {"package_name", "package_activity", "package_training_level", "package_type",
            "package_training_period", "package_price_per_member", "package_duration", "package_minimum_member",
            "package_discount", "package_additional_detail"};

    static void putPackageFields(Req r, Map<String, Object> row) {
        for (String key : PACKAGE_FIELDS) if (r.param(key) != null) row.put(key, r.param(key));
        List<String> media = new ArrayList<>();
        String stored = str(row.get("package_media"));
        if (!stored.isEmpty()) media.addAll(new Gson().fromJson(stored, new TypeToken<List<String>>() {}.getType()));
        if (r.param("delete_image") != null) media.removeAll(Arrays.asList(r.param("delete_image").split(",")));
        if (r.param("package_media") != null) {
            List<String> added = new Gson().fromJson(r.param("package_media"), new TypeToken<List<String>>() {}.getType());
            for (String m : added) if (!media.contains(m)) media.add(m);
        }
        row.put("package_media", media.isEmpty() ? "" : new Gson().toJson(media));
        row.put("package_updated_at", now());
    }

    static Object deleteOwn(Store.Table table, int rowId, int userId, String what) {
        boolean gone = table.delete(x -> id(x) == rowId && eq(x.get("coach_user_id"), userId));
        return gone ? Res.of("status", OK, "message", what + " deleted") : Res.fail(what + " not found");
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> ok(String message, Object data) {
        return Res.of("status", OK, "message", message, "data", data);
    }

    static Map<String, Object> notSignedIn() {
        return Res.fail("Please log in again");
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r) {
        int after = r.intParam("last_id", 0);
        return rows.stream().filter(x -> after == 0 || id(x) > after).limit(r.intParam("limit", 30)).collect(Collectors.toList());
    }

    static List<Map<String, Object>> pageByBilling(List<Map<String, Object>> rows, Req r) {
        return page(rows, r);
    }

    static int id(Map<String, Object> row) {
        return (int) row.get("id");
    }

    static double dbl(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Set<String> ids(String csv) {
        Set<String> out = new java.util.LinkedHashSet<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static Set<String> intersect(Set<String> a, Set<String> b) {
        Set<String> out = new HashSet<>(a);
        out.retainAll(b);
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
