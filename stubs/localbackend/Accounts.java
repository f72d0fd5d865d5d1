// Local stand-in for the app's backend: accounts, sessions, registration, profile settings,
// personas, profile facts, the hero-class quiz and locations.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static localbackend.Json.*;
import localbackend.LocalBackend.ApiError;
import localbackend.LocalBackend.Req;

final class Accounts {
    private final LocalBackend b;
    private final Random random = new Random();

    static JsonObject newUser(LocalBackend b, String firstName, String lastName, String gender, String birthday, List<String> personas) {
        String uid = b.id("u");
        long t = b.now();
        JsonObject u = obj("userId", uid, "firstName", firstName == null ? "" : firstName, "lastName", lastName == null ? "" : lastName,
                "gender", gender == null ? "NOT_SET" : gender, "birthday", birthday, "createdDate", t, "lastActive", t, "kp", 0, "coins", 100,
                "profileImageId", "", "primaryLanguage", "en", "locale", "en", "allowNonFriendChatImages", true,
                "allowIncognitoCommentsOnMyJots", true, "showLastSeenTime", true);
        JsonArray p = new JsonArray();
        for (String s : personas) if (b.persona(s) != null && !contains(p, s)) p.add(Integer.parseInt(s));
        u.add("personaIds", p);
        u.add("folioPreference", obj("limitFofToMyPersonas", false, "limitFollowingToMyPersonas", false, "limitNetworkToMyCountry", false, "allowIncognitoJots", true));
        u.add("emailPref", obj("NEWSLETTER", true, "EPISODE", true));
        JsonObject np = new JsonObject();
        for (String f : NOTIFICATION_PREFS) np.addProperty(f, true);
        u.add("notificationPref", np);
        b.users.put(uid, u);
        return u;
    }

    static final String[] NOTIFICATION_PREFS = {"enableConnectionNotifications", "enableFriendAcceptNotifications", "enableFriendRequestNotifications",
            "enableProfileNotifications", "enableIcebreakerNotifications", "enableHelloUpdateNotifications", "enableCommunityNotifications",
            "enableCommunityLeaderNotifications", "enableNotificationsForHeartedJots", "enableNotificationsForCommentedJots",
            "enableNotificationsForAnyCommentedJots", "enableLimitNotificationsForComments", "enableLimitNotificationsForHearts"};

    Accounts(LocalBackend b) {
        this.b = b;
        session();
        registration();
        settings();
        personas();
        locations();
    }

    static String norm(String address) {
        return address == null ? null : address.trim().toLowerCase();
    }

    JsonObject byAddress(String email, String phone) {
        for (JsonObject u : b.users.values()) {
            if (email != null && norm(email).equals(str(u, "email"))) return u;
            if (phone != null && norm(phone).equals(norm(str(u, "phone")))) return u;
        }
        return null;
    }

    /** A phone number sent for an account (E.164, null passes): -1101 unless it is a valid phone number. */
    static String validPhone(String phone) {
        PhoneNumberUtil u = PhoneNumberUtil.getInstance();
        try {
            if (phone == null || u.isValidNumber(u.parse(phone, null))) return phone;
        } catch (NumberParseException ignored) {
        }
        throw new ApiError(-1101, "Invalid phone number");
    }

    String sendCode(String address) {
        String code = String.format("%04d", random.nextInt(10000));
        b.codes.put(norm(address), code);
        System.out.println("LocalBackend verification code for " + address + ": " + code);
        return code;
    }

    private void session() {
        b.on("/user/login", r -> {
            String email = r.s("email"), phone = validPhone(r.s("phoneNumber"));
            if (email == null && phone == null) throw new ApiError(1001, "missing email or phoneNumber");
            JsonObject u = byAddress(email, phone);
            if (u == null || !r.need("password").equalsIgnoreCase(str(u, "password"))) throw new ApiError(-102, "Wrong email, phone number or password");
            if (bool(u, "deleted")) throw new ApiError(-204, "Account deleted");
            if (bool(u, "suspended")) throw new ApiError(1032, "Account suspended");
            String uid = str(u, "userId");
            r.setSession(uid);
            u.addProperty("lastActive", b.now());
            return b.meta(uid, obj("id", uid));
        });
        b.on("/user/startsession", r -> {
            String uid = r.me();
            JsonObject u = r.user();
            JsonObject before = b.kpInfo(u);
            String today = LocalDate.now(ZoneOffset.UTC).toString();
            long kpStart = num(u, "kp");
            boolean daily = !today.equals(str(u, "lastSessionDay"));
            if (daily) {
                u.addProperty("lastSessionDay", today);
                b.activity(uid, "USER_LOGIN", 5);
            }
            if (r.s("deviceGcmToken") != null) u.addProperty("deviceGcmToken", r.s("deviceGcmToken"));
            u.addProperty("lastActive", b.now());
            u.addProperty("inBackground", r.b("backgroundSession"));
            String fbToken = "local-" + uid + "-" + Long.toHexString(random.nextLong());
            u.addProperty("firebaseToken", fbToken);
            b.syncUser(uid);
            Social.refreshPotentials(b, uid);
            JsonObject after = b.kpInfo(u);
            JsonObject out = obj("currentTime", iso(System.currentTimeMillis()), "kpAfter", after, "firebaseClientAuthToken", fbToken,
                    "accountCreationDate", iso(num(u, "createdDate")), "userId", uid);
            // Every answer carries the daily karma (0 after the day's first session); the app parses it each time.
            JsonObject karma = obj("awardedKp", num(u, "kp") - kpStart, "kpBefore", before, "kpAfter", after, "currentTime", str(out, "currentTime"),
                    "awardedKpComponent", el(daily ? List.of(obj("activityType", "USER_LOGIN", "increment", num(u, "kp") - kpStart, "count", 1)) : List.of()));
            for (String k : karma.keySet()) out.add(k, karma.get(k));
            if (daily) b.notify(uid, "NON_MODAL_DAILY_KARMA", null, obj("dailyKarma", karma), false);
            return out;
        });
        b.on("/user/endsession", r -> {
            r.user().addProperty("lastActive", b.now());
            r.user().addProperty("inBackground", true);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/logout", r -> {
            String uid = r.uid;
            if (uid != null) b.sessions.values().removeIf(uid::equals);
            return new JsonObject();
        });
        b.on("/user/changepassword", r -> {
            JsonObject u = r.user();
            if (!r.need("currentPassword").equalsIgnoreCase(str(u, "password"))) throw new ApiError(-102, "Current password is wrong");
            u.addProperty("password", r.need("newPassword"));
            return new JsonObject();
        });
        b.on("/user/resetpassword", r -> {
            JsonObject u = r.uid != null ? r.user() : byAddress(r.s("email"), validPhone(r.s("phoneNumber")));
            if (u == null) throw new ApiError(-206, "No account for that address");
            String code = r.need("verificationCode");
            boolean ok = false;
            for (String a : new String[]{str(u, "email"), str(u, "phone"), r.s("email"), r.s("phoneNumber")})
                if (a != null && code.equals(b.codes.get(norm(a)))) ok = true;
            if (!ok) throw new ApiError(-202, "Invalid or expired verification code");
            u.addProperty("password", r.need("newPassword"));
            return new JsonObject();
        });
        b.on("/user/sendpasswordresetverificationcodeforloggedinuser", r -> {
            JsonObject u = r.user();
            String address = r.b("useEmail") ? str(u, "email") : str(u, "phone");
            if (address == null) address = str(u, "email") != null ? str(u, "email") : str(u, "phone");
            if (address == null) throw new ApiError(-206, "No verified address");
            sendCode(address);
            return obj("sent", true, r.b("useEmail") ? "email" : "phoneNumber", address);
        });
        b.on("/user/sendpasswordresetverificationcodeforloggedoutuser", r -> {
            String email = r.s("email"), phone = validPhone(r.s("phoneNumber"));
            JsonObject u = byAddress(email, phone);
            if (u == null) throw new ApiError(-206, "No account for that address");
            sendCode(email != null ? email : phone);
            return obj("sent", true, "email", email, "phoneNumber", phone);
        });
        b.on("/user/sendemailverificationcode", r -> {
            JsonObject u = r.user();
            String a = str(u, "unverifiedEmail", str(u, "email"));
            if (a == null) throw new ApiError(-206, "No email address");
            sendCode(a);
            return new JsonObject();
        });
        b.on("/user/sendphonenumberverificationcode", r -> {
            JsonObject u = r.user();
            String a = str(u, "unverifiedPhone", str(u, "phone"));
            if (a == null) throw new ApiError(-206, "No phone number");
            sendCode(a);
            return new JsonObject();
        });
        b.on("/user/setemail", r -> {
            String email = norm(r.need("email"));
            JsonObject other = byAddress(email, null);
            if (other != null && other != r.user()) throw new ApiError(-702, "Email already in use");
            r.user().addProperty("unverifiedEmail", email);
            sendCode(email);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/setphonenumber", r -> {
            String phone = validPhone(r.need("phoneNumber"));
            JsonObject other = byAddress(null, phone);
            if (other != null && other != r.user()) throw new ApiError(-703, "Phone number already in use");
            r.user().addProperty("unverifiedPhone", phone);
            sendCode(phone);
            b.syncUser(r.me());
            return new JsonObject();
        });
        // The link a verification message carries: its code turns the account's unverified email or phone number into its own.
        b.on("/__verify", r -> {
            String address = norm(r.need("address"));
            if (!r.need("code").equals(b.codes.get(address))) throw new ApiError(-202, "Invalid or expired verification code");
            for (Map.Entry<String, JsonObject> e : b.users.entrySet())
                for (String field : new String[]{"Email", "Phone"})
                    if (address.equals(norm(str(e.getValue(), "unverified" + field)))) {
                        e.getValue().add(field.toLowerCase(), e.getValue().remove("unverified" + field));
                        b.syncUser(e.getKey());
                    }
            return new JsonObject();
        });
        b.on("/user/clearunverifiedemail", r -> {
            r.user().remove("unverifiedEmail");
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/clearunverifiedphonenumber", r -> {
            r.user().remove("unverifiedPhone");
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/validateemail", r -> {
            String email = norm(r.need("email"));
            boolean invalid = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
            return obj("emailInvalid", invalid, "emailInUse", !invalid && byAddress(email, null) != null);
        });
        b.on("/user/delete", r -> {
            String uid = r.me();
            r.user().addProperty("deleted", true);
            b.sessions.values().removeIf(uid::equals);
            for (JsonObject c : b.communities.values()) {
                child(c, "members").remove(uid);
                b.tput("communityMembers/" + str(c, "id") + "/memberIds/" + uid, null);
            }
            b.syncUser(uid);
            return new JsonObject();
        });
    }

    private void registration() {
        b.on("/guest/setpersonas", r -> {
            String gid = b.id("g");
            b.guests.put(gid, obj("guestId", gid, "personas", el(r.ids("personas")), "matureOptIn", r.b("matureOptIn")));
            return obj("id", gid);
        });
        b.on("/reg/sendcode", r -> {
            JsonObject g = guest(r);
            String email = r.s("email"), phone = validPhone(r.s("phoneNumber"));
            if (email == null && phone == null) throw new ApiError(1001, "missing email or phoneNumber");
            if (byAddress(email, phone) != null) return obj("alreadyAMember", true);
            g.addProperty("address", email != null ? norm(email) : phone);
            g.addProperty("firstName", r.s("firstName", ""));
            g.addProperty("lastName", r.s("lastName", ""));
            sendCode(email != null ? email : phone);
            return obj("alreadyAMember", false);
        });
        b.on("/reg/sendcodebyphonecall", r -> {
            guest(r);
            String phone = validPhone(r.need("phoneNumber"));
            if (byAddress(null, phone) != null) throw new ApiError(-501, "Already a member");
            sendCode(phone);
            return new JsonObject();
        });
        b.on("/reg/uploadphoto", r -> {
            JsonObject g = guest(r);
            String name = r.need("profileImageFileName");
            if (!b.storage.containsKey(name)) throw new ApiError(1003, "No uploaded object " + name);
            String id = b.imageFromStorage(name, null);
            g.addProperty("profileImageId", id);
            return obj("id", id);
        });
        b.on("/guest/transferregistrationtostaging", r -> {
            JsonObject g = guest(r);
            g.addProperty("transferred", true);
            return new JsonObject();
        });
        b.on("/reg/createaccount", r -> {
            JsonObject g = guest(r);
            String email = norm(r.s("email")), phone = validPhone(r.s("phoneNumber"));
            if (email == null && phone == null) throw new ApiError(1001, "missing email or phoneNumber");
            JsonObject existing = byAddress(email, phone);
            if (existing != null) throw new ApiError(email != null ? -200 : -201, email != null ? "Email already in use" : "Phone number already in use");
            String code = r.s("invitationCode");
            String sent = b.codes.get(norm(email != null ? email : phone));
            JsonObject invitation = code == null ? null : invitations.get(code);
            if (code == null || !(code.equals(sent) || invitation != null)) throw new ApiError(-500, "Invalid verification code");
            String birthday = r.s("birthday");
            if (birthday != null && LocalDate.parse(birthday).plusYears(13).isAfter(LocalDate.now(ZoneOffset.UTC)))
                throw new ApiError(-701, "Too young");
            List<String> personas = r.has("personas") ? r.ids("personas") : strings(childArr(g, "personas"));
            JsonObject u = newUser(b, r.s("firstName", str(g, "firstName")), r.s("lastName", str(g, "lastName")), r.s("gender", "NOT_SET"), birthday, personas);
            String uid = str(u, "userId");
            if (email != null) u.addProperty("email", email);
            if (phone != null) u.addProperty("phone", phone);
            u.addProperty("password", r.need("password"));
            u.addProperty("profileImageId", r.s("profileImageId", str(g, "profileImageId", "")));
            u.addProperty("locale", r.s("locale", "en"));
            u.addProperty("primaryLanguage", r.s("primaryLanguage", "en"));
            u.add("additionalLanguages", r.has("additionalLanguages") ? el(r.ids("additionalLanguages")) : new JsonArray());
            u.addProperty("allowMatureContent", bool(g, "matureOptIn"));
            JsonObject loc = locationById(r.s("locationId"));
            if (loc != null) u.add("location", loc);
            b.guests.remove(str(g, "guestId"));
            r.setSession(uid);
            if (invitation != null) {
                String inviter = str(invitation, "inviterId");
                if (b.users.containsKey(inviter)) {
                    Social.makeFriends(b, inviter, uid);
                    b.activity(inviter, "USER_ACCEPT_INVITE", 10);
                    b.notify(inviter, "INVITE_ACCEPTED", uid, null, false);
                    b.syncUser(inviter);
                }
            }
            b.syncUser(uid);
            return b.meta(uid, obj("id", uid));
        });
        b.on("/invite/add", r -> {
            String uid = r.me();
            String code = String.format("%06d", random.nextInt(1000000));
            String phone = r.s("phoneNumber"), email = norm(r.s("email"));
            JsonObject inv = obj("inviterId", uid, "invitationCode", code, "phoneNumber", phone, "email", email,
                    "firstName", r.s("firstName", ""), "lastName", r.s("lastName", ""), "flow", r.s("flow", ""), "date", iso(b.now()));
            invitations.put(code, inv);
            if (phone != null) b.codes.put(norm(phone), code);
            if (email != null) b.codes.put(email, code);
            System.out.println("LocalBackend invitation code for " + (phone != null ? phone : email) + ": " + code);
            String url = b.url() + "/invite?code=" + code;
            JsonObject out = inv.deepCopy();
            out.addProperty("invitationUrl", url);
            out.addProperty("downloadUrl", url);
            out.addProperty("inviteText", str(r.user(), "firstName") + " invites you. Code: " + code + " " + url);
            out.addProperty("alreadyAMember", byAddress(email, phone) != null);
            return out;
        });
    }

    final Map<String, JsonObject> invitations = new java.util.HashMap<>();

    JsonObject guest(Req r) {
        JsonObject g = b.guests.get(r.need("guestUserId"));
        if (g == null) throw new ApiError(1003, "Unknown guest");
        return g;
    }

    private void setting(String path, String param, String field) {
        b.on(path, r -> {
            JsonObject u = r.user();
            String v = r.p.get(param);
            if (v == null) throw new ApiError(1001, "missing parameter " + param);
            if (v.equals("true") || v.equals("false")) u.addProperty(field, Boolean.parseBoolean(v));
            else u.addProperty(field, v);
            b.syncUser(r.me());
            return new JsonObject();
        });
    }

    private void settings() {
        setting("/user/setgender", "gender", "gender");
        setting("/user/setbirthday", "birthday", "birthday");
        setting("/user/setlocale", "locale", "locale");
        setting("/user/setallowadultcontent", "allowAdultContent", "allowAdultContent");
        setting("/user/setallowmaturecontent", "allowMatureContent", "allowMatureContent");
        setting("/user/setallownonfriendchatimages", "allow", "allowNonFriendChatImages");
        setting("/user/setallowincognitocommentsonmyjots", "allow", "allowIncognitoCommentsOnMyJots");
        setting("/user/setshowadultplaceholder", "showAdultPlaceHolder", "showAdultPlaceHolder");
        setting("/user/setshowlastseentime", "showLastSeenTime", "showLastSeenTime");
        setting("/profile/setrelationshipstatus", "relationshipStatus", "relationshipStatus");
        b.on("/user/setname", r -> {
            JsonObject u = r.user();
            if (r.s("firstName") == null && r.s("lastName") == null) throw new ApiError(1001, "missing name");
            if (r.s("firstName") != null) u.addProperty("firstName", r.s("firstName"));
            if (r.s("lastName") != null) u.addProperty("lastName", r.s("lastName"));
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/setprofileimage", r -> {
            String id = r.need("profileImageId");
            if (!b.images.containsKey(id)) throw new ApiError(1003, "No such image");
            r.user().addProperty("profileImageId", id);
            for (String f : b.rel("friend", r.me())) b.notify(f, "PROFILE_PHOTO_UPDATE", r.me(), null, false);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/setcover", r -> {
            String id = r.need("coverImageId");
            if (!b.images.containsKey(id)) throw new ApiError(1003, "No such image");
            child(r.user(), "covers").addProperty(r.s("personaId", "0"), id);
            for (String f : b.rel("friend", r.me())) b.notify(f, "COVER_PHOTO_UPDATE", r.me(), null, false);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/setbirthdayprivacy", r -> {
            r.user().addProperty("birthdayPrivacy", r.s("birthdayPrivacy", "FULL"));
            r.user().addProperty("birthdayVisibility", r.s("birthdayVisibility", "PUBLIC"));
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/sethomelocation", r -> {
            JsonObject loc = locationById(r.need("locationId"));
            if (loc == null) throw new ApiError(1321, "Unknown location");
            r.user().add("location", loc);
            b.syncUser(r.me());
            return loc;
        });
        b.on("/user/setlanguage", r -> {
            r.user().addProperty("primaryLanguage", r.need("primaryLanguage"));
            r.user().add("additionalLanguages", el(r.ids("additionalLanguages")));
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/updatefoliopref", r -> prefs(r, "folioPreference", new String[]{"allowIncognitoJots", "limitFofToMyPersonas", "limitFollowingToMyPersonas", "limitNetworkToMyCountry"}));
        b.on("/user/updateemailpref", r -> {
            JsonObject p = child(r.user(), "emailPref");
            if (r.has("episode")) p.addProperty("EPISODE", r.b("episode"));
            if (r.has("newsletter")) p.addProperty("NEWSLETTER", r.b("newsletter"));
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/updatenotificationpreferences", r -> prefs(r, "notificationPref", NOTIFICATION_PREFS));
        b.on("/user/updateclientpref", r -> {
            JsonObject p = r.j("preference");
            if (p == null) throw new ApiError(1001, "missing parameter preference");
            JsonObject cp = child(r.user(), "clientPref");
            for (Map.Entry<String, JsonElement> e : p.entrySet()) cp.add(e.getKey(), e.getValue());
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/profile/setheadline", r -> {
            String h = r.s("headline");
            if (h == null) child(r.user(), "headlines").remove(r.need("personaId"));
            else child(r.user(), "headlines").addProperty(r.need("personaId"), h);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/profile/clearheadline", r -> {
            child(r.user(), "headlines").remove(r.need("personaId"));
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/profile/setfact", r -> {
            String pid = r.need("personaId"), fid = r.need("factId");
            boolean known = false;
            for (JsonElement f : b.data.get("profileFacts").getAsJsonArray())
                if (fid.equals(str(f.getAsJsonObject(), "factId")) && pid.equals(str(f.getAsJsonObject(), "personaId"))) known = true;
            if (!known) throw new ApiError(1003, "Unknown profile fact");
            child(child(r.user(), "facts"), pid).addProperty(fid, r.s("answer", ""));
            return new JsonObject();
        });
        b.on("/profile/clearfact", r -> {
            child(child(r.user(), "facts"), r.need("personaId")).remove(r.need("factId"));
            return new JsonObject();
        });
        b.on("/profile/v3listallfacts", r -> {
            r.me();
            JsonObject u = b.userOr404(r.s("targetUserId", r.uid));
            JsonArray info = new JsonArray();
            for (Map.Entry<String, JsonElement> p : child(u, "facts").entrySet()) {
                JsonArray facts = new JsonArray();
                for (Map.Entry<String, JsonElement> f : p.getValue().getAsJsonObject().entrySet())
                    facts.add(obj("factId", Integer.parseInt(f.getKey()), "answer", f.getValue()));
                info.add(obj("personaId", Integer.parseInt(p.getKey()), "profileFact", facts));
            }
            return obj("personaFactInfo", info);
        });
        b.on("/profile/takesurvey", r -> {
            List<String> answers = r.ids("answers");
            if (answers.isEmpty()) throw new ApiError(1001, "missing parameter answers");
            JsonArray classes = b.data.get("heroClasses").getAsJsonArray();
            int[] score = new int[classes.size()];
            for (int i = 0; i < answers.size(); i++) score[Math.floorMod(Integer.parseInt(answers.get(i)) + i, classes.size())]++;
            int best = 0;
            for (int i = 1; i < score.length; i++) if (score[i] > score[best]) best = i;
            long hero = num(classes.get(best).getAsJsonObject(), "heroClassId");
            r.user().addProperty("heroClass", hero);
            int genome = 0;
            for (String a : answers) genome = (genome * 7 + Integer.parseInt(a)) % 243; // five base-3 traits
            r.user().addProperty("genome", genome);
            b.syncUser(r.me());
            return obj("result", hero);
        });
    }

    private JsonObject prefs(Req r, String node, String[] keys) {
        JsonObject p = child(r.user(), node);
        int n = 0;
        for (String k : keys)
            if (r.has(k)) {
                p.addProperty(k, r.b(k));
                n++;
            }
        if (n == 0) throw new ApiError(1001, "no preference given");
        b.syncUser(r.me());
        return new JsonObject();
    }

    private void personas() {
        b.on("/user/activatepersona", r -> {
            String pid = r.need("personaId");
            if (b.persona(pid) == null) throw new ApiError(1003, "Unknown persona");
            JsonArray p = childArr(r.user(), "personaIds");
            if (!contains(p, pid)) p.add(Integer.parseInt(pid));
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/deactivatepersona", r -> {
            String pid = r.need("personaId");
            JsonArray p = childArr(r.user(), "personaIds");
            JsonArray kept = new JsonArray();
            for (String s : strings(p)) if (!s.equals(pid)) kept.add(Integer.parseInt(s));
            if (kept.size() == 0) throw new ApiError(1003, "At least one persona must stay active");
            r.user().add("personaIds", kept);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/mutepersonas", r -> {
            JsonArray m = childArr(r.user(), "mutedPersonas");
            for (String s : r.ids("personaIds")) if (!contains(m, s)) m.add(s);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/unmutepersonas", r -> {
            List<String> drop = r.ids("personaIds");
            JsonArray kept = new JsonArray();
            for (String s : strings(childArr(r.user(), "mutedPersonas"))) if (!drop.contains(s)) kept.add(s);
            r.user().add("mutedPersonas", kept);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/user/suggestpersona", r -> {
            b.feedback.add(obj("userId", r.uid, "suggestedPersona", r.need("suggestedPersona"), "email", r.s("email"), "date", iso(b.now())));
            return new JsonObject();
        });
        b.on("/persona/v3listmembers", r -> {
            String me = r.me(), pid = r.need("personaId");
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject u : b.users.values())
                if (contains(childArr(u, "personaIds"), pid) && b.visible(me, str(u, "userId"))) members.add(u);
            LocalBackend.Page p = LocalBackend.page(r, members, u -> num(u, "lastActive"), 25);
            JsonArray out = new JsonArray();
            for (JsonObject u : p.items) out.add(b.userFor(me, str(u, "userId")));
            return LocalBackend.list(p, "user", out);
        });
        b.on("/persona/listmembersbyname", r -> {
            String me = r.me(), pid = r.need("personaId"), q = r.s("query", "").toLowerCase();
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject u : b.users.values())
                if (contains(childArr(u, "personaIds"), pid) && b.visible(me, str(u, "userId"))
                        && (str(u, "firstName", "") + " " + str(u, "lastName", "")).toLowerCase().contains(q)) members.add(u);
            LocalBackend.Page p = LocalBackend.page(r, members, u -> num(u, "lastActive"), 25);
            JsonArray out = new JsonArray();
            for (JsonObject u : p.items) out.add(str(u, "userId"));
            return LocalBackend.list(p, "userId", out);
        });
    }

    JsonObject locationById(String id) {
        if (id == null) return null;
        for (JsonElement l : b.data.get("locations").getAsJsonArray())
            if (id.equals(str(l.getAsJsonObject(), "id"))) return l.getAsJsonObject().deepCopy();
        return null;
    }

    private void locations() {
        b.on("/location/autocomplete", r -> {
            String q = r.s("query", "").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonElement l : b.data.get("locations").getAsJsonArray())
                if (str(l.getAsJsonObject(), "name").toLowerCase().contains(q)) out.add(l);
            return obj("location", out);
        });
        b.on("/location/reversegeocode", r -> {
            long lat = r.i("latE6", 0), lon = r.i("lonE6", 0);
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonElement l : b.data.get("locations").getAsJsonArray()) {
                JsonObject o = l.getAsJsonObject();
                double d = Math.pow(num(o, "latE6") - lat, 2) + Math.pow(num(o, "lonE6") - lon, 2);
                if (d < bestD) {
                    bestD = d;
                    best = o;
                }
            }
            JsonObject out = best.deepCopy();
            out.add("location", el(List.of(best)));
            return out;
        });
    }
}
