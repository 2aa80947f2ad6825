// Part of the server stand-in (see StubServer): the users and their accounts. Login, the app version
// check, the profile and its edits, the device token, forgot password by e-mailed code, account
// verification, changing the password, the block list, the days available and deactivation.
//
// Table "users": one row a user, keyed as the app's user model (models.organization.User), so a row
// can be sent as it is wherever the app reads a user. "token" is the session token that the app
// sends back in the ss_token header (Req.user()). Rows also hold server-only keys ("deactivated",
// "reset_otp", "verify_code", "device_token", ...), which the app ignores. publicUser(row) is the row
// without password, token and codes, for answers about other users.
// Table "blocks": {block_id, user_id, blocked_user_id, status, created_on, updated_on}.
package server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public final class AccountRoutes {
    static final int OK = 200;
    static final int REFUSED = 400;

    private static final String[] PRIVATE_KEYS = {"password", "token", "reset_otp", "verify_code", "device_token"};
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "user_auth/get_android_version", req -> {
            int port = Integer.parseInt(s.baseUrl().substring(s.baseUrl().lastIndexOf(':') + 1));
            // The newest Android release (table "app_releases": version, force "1" when the update is a must),
            // else the installed version.
            List<Map<String, Object>> releases = s.store.table("app_releases").all();
            Map<String, Object> latest = releases.isEmpty() ? Res.of("version", req.intParam("app_version", 1), "force", "0")
                    : releases.get(releases.size() - 1);
            return Res.of("success", 1, "msg", "", "data",
                    Res.of("force", latest.get("force"), "port", port, "https_port", port, "version", latest.get("version")));
        });

        s.route("POST", "user_auth/login", req -> {
            Map<String, Object> user = findByEmail(s, req.param("email"));
            if (user == null || req.param("password") == null || !req.param("password").equals(user.get("password"))) {
                return reply(REFUSED, "Invalid email or password", null);
            }
            if (Boolean.TRUE.equals(user.get("deactivated"))) {
                return reply(REFUSED, "This account is deactivated", null);
            }
            user.put("token", UUID.randomUUID().toString());
            if (req.param("user_lat") != null) user.put("user_lat", req.param("user_lat"));
            if (req.param("user_long") != null) user.put("user_long", req.param("user_long"));
            // The answer tells whether the user came back before (0 on the first login).
            Map<String, Object> answer = new LinkedHashMap<>(user);
            user.put("returning_user", 1);
            return reply(OK, "Login successful", answer);
        });

        s.route("GET", "user/get_user_profile", req -> {
            Map<String, Object> user = s.store.table("users").find(req.intParam("friend_id", 0));
            if (user == null) user = s.store.table("users").find(req.intParam("user_id", 0));
            if (user == null) return reply(REFUSED, "No such user", null);
            boolean own = user == req.user();
            return reply(OK, "", Res.of("user", own ? user : publicUser(user), "activity", new ArrayList<>(), "feed", new ArrayList<>()));
        });

        s.route("POST", "user/update_device_token", req -> {
            Map<String, Object> user = s.store.table("users").find(req.intParam("user_id", 0));
            if (user == null) return reply(REFUSED, "No such user", null);
            for (String key : new String[]{"device_token", "device_type", "build_no", "installed_app_version", "os_version"}) {
                if (req.param(key) != null) user.put(key, req.param(key));
            }
            if (!req.param("user_lat", "").isEmpty()) user.put("user_lat", req.param("user_lat"));
            if (!req.param("user_long", "").isEmpty()) user.put("user_long", req.param("user_long"));
            return reply(OK, "Device token updated", null);
        });

        s.route("GET", "user_auth/search", req -> {
            String text = req.param("search", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> found = new ArrayList<>();
            if (!text.isEmpty()) {
                for (Map<String, Object> user : s.store.table("users").all()) {
                    String name = (user.get("first_name") + " " + user.get("last_name")).toLowerCase(Locale.ROOT);
                    if (!Boolean.TRUE.equals(user.get("deactivated"))
                            && (text.equalsIgnoreCase(String.valueOf(user.get("email"))) || name.contains(text))) {
                        found.add(publicUser(user));
                    }
                }
            }
            return reply(OK, found.isEmpty() ? "No account found" : "", found);
        });

        s.route("POST", "user_auth/forgot_password_otp", req -> {
            Map<String, Object> user = findByEmail(s, req.param("email"));
            if (user == null) return reply(REFUSED, "No account uses this email", null);
            String otp = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
            user.put("reset_otp", otp);
            // The code goes out by e-mail; the app checks the typed code against the one in the answer.
            return reply(OK, "A code has been sent to your email", Res.of("otp", otp));
        });

        s.route("PUT", "user_auth/forgot_password", req -> {
            Map<String, Object> user = s.store.table("users").find(req.intParam("user_id", 0));
            if (user == null || user.get("reset_otp") == null || !user.get("reset_otp").equals(req.param("otp"))) {
                return reply(REFUSED, "The code is not valid", null);
            }
            if (req.param("password", "").isEmpty()) return reply(REFUSED, "Please enter a new password", null);
            user.put("password", req.param("password"));
            user.remove("reset_otp");
            user.put("token", UUID.randomUUID().toString());
            return reply(OK, "Your password has been reset", user);
        });

        s.route("POST", "user_auth/resend_verification_code", req -> {
            Map<String, Object> user = s.store.table("users").find(req.intParam("user_id", 0));
            if (user == null) return reply(REFUSED, "No such user", null);
            user.put("verify_code", String.format(Locale.US, "%04d", RANDOM.nextInt(10000)));
            return reply(OK, "A code has been sent to your email", null);
        });

        s.route("POST", "user_auth/verify_account", req -> {
            Map<String, Object> user = s.store.table("users").find(req.intParam("user_id", 0));
            if (user == null || user.get("verify_code") == null || !user.get("verify_code").equals(req.param("code"))) {
                return reply(REFUSED, "The code is not valid", null);
            }
            user.remove("verify_code");
            user.put("verifyAccount", "verified");
            return reply(OK, "Your account is verified", user);
        });

        s.route("PUT", "user/edit_profile", req -> {
            Map<String, Object> user = req.user();
            if (user == null) return reply(401, "Please log in again", null);
            return editProfile(s, user, req);
        });

        s.route("POST", "user/check_oldpassword", req -> {
            Map<String, Object> user = req.user();
            if (user == null || !String.valueOf(user.get("password")).equals(req.param("old_password"))) {
                return reply(REFUSED, "The old password is not correct", null);
            }
            return reply(OK, "", null);
        });

        s.route("POST", "user/blocked_user", req -> {
            Map<String, Object> user = req.user();
            if (user == null) return reply(401, "Please log in again", null);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> block : s.store.table("blocks").where(b -> user.get("user_id").equals(b.get("user_id")))) {
                Map<String, Object> row = new LinkedHashMap<>(block);
                Map<String, Object> blocked = s.store.table("users").find((Integer) block.get("blocked_user_id"));
                if (blocked == null) continue;
                row.put("first_name", blocked.get("first_name"));
                row.put("last_name", blocked.get("last_name"));
                row.put("user_pic", blocked.get("user_pic"));
                list.add(row);
            }
            return reply(OK, "", list);
        });

        s.route("POST", "user/block", req -> {
            Map<String, Object> user = req.user();
            int blockedId = req.intParam("blocked_user_id", 0);
            if (user == null) return reply(401, "Please log in again", null);
            if (s.store.table("users").find(blockedId) == null || blockedId == (Integer) user.get("user_id")) {
                return reply(REFUSED, "No such user", null);
            }
            if (findBlock(s, user, blockedId) == null) {
                String now = now();
                Map<String, Object> block = s.store.table("blocks").insert(Res.of("user_id", user.get("user_id"),
                        "blocked_user_id", blockedId, "status", 1, "created_on", now, "updated_on", now));
                block.put("block_id", block.get("id"));
            }
            return reply(OK, "User blocked", null);
        });

        s.route("POST", "user/unblock", req -> {
            Map<String, Object> user = req.user();
            if (user == null) return reply(401, "Please log in again", null);
            Map<String, Object> block = findBlock(s, user, req.intParam("blocked_user_id", 0));
            if (block == null) return reply(REFUSED, "This user is not blocked", null);
            s.store.table("blocks").delete(b -> b == block);
            return reply(OK, "User unblocked", null);
        });

        StubServer.Handler saveDays = req -> {
            Map<String, Object> user = req.user();
            if (user == null) return reply(401, "Please log in again", null);
            if (req.param("value", "").isEmpty()) return reply(REFUSED, "Please select your days", null);
            user.put("user_available_days", req.param("value"));
            return reply(OK, "Days available saved", null);
        };
        s.route("POST", "user/available_days", saveDays);
        s.route("POST", "user/new_available_days", saveDays);

        s.route("GET", "user/deactivate_user", req -> {
            Map<String, Object> user = req.user();
            if (user == null) return reply(401, "Please log in again", null);
            user.put("deactivated", true);
            user.put("token", "");
            return reply(OK, "Your account is deactivated", null);
        });
    }

    /** Adds a user (as sign-up would) and returns its row; the user has not logged in yet. */
    public static Map<String, Object> addUser(StubServer s, String email, String password, String firstName, String lastName) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"first_name", "randomCode", "last_name", "email", "password", "user_pic", "google_id",
                "reset_password", "facebook_id", "twitter_id", "gender", "dob", "favourite_team_id", "favourite_brand_id",
                "favourite_fans", "user_lat", "user_long", "user_pic2", "user_pic3", "favourite_team", "shoe_size", "pant_size",
                "shirt_size", "hat_size", "tracksuit_size", "zipcode", "user_available_days", "netWorth", "badge", "token",
                "onboarding_country_code", "user_country", "onboarding_phone_no", "phone_no", "user_onboarding_country",
                "phone_country_code", "user_bio"}) {
            row.put(key, "");
        }
        for (String key : new String[]{"level", "points", "age", "returning_user", "package_bought"}) row.put(key, 0);
        row.put("age_visibility", 1);
        row.put("progress", 0.0);
        row.put("verifyAccount", "verified");
        row.put("type", "personal");
        row.put("user_org_paid", "0");
        row.put("user_find_me", "1");
        row.put("is_coach", "0");
        row.put("user_multiple_pics", new ArrayList<>());
        row.put("selected_preferences", new ArrayList<>());
        row.put("user_networks", new LinkedHashMap<>());
        row.put("user_created_on", now());
        row.put("email", email);
        row.put("password", password);
        row.put("first_name", firstName);
        row.put("last_name", lastName);
        Map<String, Object> user = s.store.table("users").insert(row);
        user.put("user_id", user.get("id"));
        return user;
    }

    /** The row without password, session token and codes: what other users may see. */
    public static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        for (String key : PRIVATE_KEYS) copy.remove(key);
        return copy;
    }

    /** The envelope the app's user and status models read: status is the HTTP-like code (200 = done). */
    static Map<String, Object> reply(int status, String message, Object data) {
        return Res.of("status", status, "message", message, "data", data);
    }

    private static Object editProfile(StubServer s, Map<String, Object> user, Req req) {
        String email = req.param("email");
        if (email != null) {
            Map<String, Object> other = findByEmail(s, email);
            if (email.trim().isEmpty()) return reply(REFUSED, "Please enter your email", null);
            if (other != null && other != user) return reply(REFUSED, "This email is already used by another account", null);
        }
        for (Map.Entry<String, String> part : req.params.entrySet()) {
            String key = part.getKey();
            if (key.equals("user_id") || key.equals("Content-Type") || key.equals("token") || key.equals("id")) continue;
            Object old = user.get(key);
            String value = part.getValue();
            if (old instanceof Integer) {
                user.put(key, Integer.parseInt(value.trim()));
            } else if (old instanceof Double) {
                user.put(key, Double.parseDouble(value.trim()));
            } else if (old instanceof Map || old instanceof List) {
                user.put(key, value.trim().isEmpty() ? old : s.gson.fromJson(value, new TypeToken<Object>() {
                }.getType()));
            } else {
                user.put(key, value);
            }
        }
        if (req.params.containsKey("dob")) user.put("age", age(req.param("dob")));
        for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
            user.put(file.getKey(), s.upload("users/" + user.get("user_id") + "/" + System.currentTimeMillis() + ".jpg", file.getValue()));
        }
        return reply(OK, "Profile updated", user);
    }

    private static int age(String dob) {
        try {
            return Period.between(LocalDate.parse(dob), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> findByEmail(StubServer s, String email) {
        if (email == null) return null;
        List<Map<String, Object>> found = s.store.table("users").where(u -> email.trim().equalsIgnoreCase(String.valueOf(u.get("email"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> findBlock(StubServer s, Map<String, Object> user, int blockedId) {
        List<Map<String, Object>> found = s.store.table("blocks").where(b -> user.get("user_id").equals(b.get("user_id"))
                && Integer.valueOf(blockedId).equals(b.get("blocked_user_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
