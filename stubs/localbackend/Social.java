// Local stand-in for the app's backend: friends, follows, hearts, blocks, mutes, subscriptions,
// visits, contact matches, potentials and icebreakers, conversations and messages, gifts,
// expressions and coins, notifications, karma and achievements, and user search.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static localbackend.Json.*;
import localbackend.LocalBackend.ApiError;
import localbackend.LocalBackend.Req;

final class Social {
    static final int MAX_FRIENDS = 1000;
    static final Set<String> TOPICS = Set.of("NONE", "ACTIVITY", "FRIENDSHIP", "PROFESSIONAL", "JOKE", "ADMIRE", "ROMANCE", "BFF", "BROMANCE",
            "CHAT", "PROFILE", "PERSONAS", "JOTS", "MUTUAL_COMMUNITIES", "MUTUAL_FRIENDS", "CUSTOM");
    private final LocalBackend b;

    Social(LocalBackend b) {
        this.b = b;
        relations();
        lists();
        potentials();
        conversations();
        store();
        notifications();
        karma();
        search();
    }

    // ---- relation helpers ----
    void syncPair(String a, String c) {
        for (String[] p : new String[][]{{a, c}, {c, a}}) {
            if (!b.users.containsKey(p[0])) continue;
            b.tput("userPrivate/" + p[0] + "/friendStatus/" + p[1], obj("friendStatus", b.friendStatus(p[0], p[1]), "status", b.friendStatus(p[0], p[1])));
            b.tput("userPrivate/" + p[0] + "/content/" + p[1], obj("hearted", b.has("heart", p[0], p[1]), "followed", b.has("follow", p[0], p[1]),
                    "followingMe", b.has("follow", p[1], p[0]), "flagged", b.has("flag", p[0], p[1]), "blocked", b.has("block", p[0], p[1]),
                    "muted", b.has("mute", p[0], p[1]), "subscribed_by_me", b.has("subscribe", p[0], p[1])));
            b.syncUser(p[0]);
        }
    }

    static void makeFriends(LocalBackend b, String a, String c) {
        b.rel("request", a).remove(c);
        b.rel("request", c).remove(a);
        b.rel("friend", a).add(c);
        b.rel("friend", c).add(a);
        long t = b.now();
        child(b.users.get(a), "friendSince").addProperty(c, t);
        child(b.users.get(c), "friendSince").addProperty(a, t);
    }

    void unlink(String kind, String reverse, String a, String c) {
        b.rel(kind, a).remove(c);
        if (reverse != null) b.rel(reverse, c).remove(a);
    }

    String target(Req r) {
        String t = r.need("targetUserId");
        b.userOr404(t);
        if (t.equals(r.me())) throw new ApiError(1003, "That is you");
        return t;
    }

    private void toggle(String path, String kind, String reverse, boolean add, String notifyType) {
        b.on(path, r -> {
            String me = r.me(), t = target(r);
            if (add) {
                if (b.rel(kind, me).add(t) && notifyType != null) b.notify(t, notifyType, me, null, false);
                if (reverse != null) b.rel(reverse, t).add(me);
            } else unlink(kind, reverse, me, t);
            syncPair(me, t);
            return new JsonObject();
        });
    }

    private void relations() {
        b.on("/friend/add", r -> {
            String me = r.me(), t = target(r);
            if (b.has("block", t, me) || b.has("block", me, t)) throw new ApiError(1003, "Not possible");
            if (b.has("friend", me, t)) return new JsonObject();
            if (b.rel("friend", me).size() >= MAX_FRIENDS) throw new ApiError(-901, "You have too many friends");
            if (b.rel("friend", t).size() >= MAX_FRIENDS) throw new ApiError(-902, "They have too many friends");
            if (b.has("request", t, me)) {
                makeFriends(b, me, t);
                b.activity(me, "FRIEND_ACCEPT", 5);
                b.activity(t, "FRIEND_ACCEPT", 5);
                b.notify(t, "FRIEND_ACCEPT", me, null, false);
            } else {
                b.rel("request", me).add(t);
                b.notify(t, "FRIEND_REQUEST", me, null, false);
                b.tput("userPrivate/" + t + "/latestIncomingFriendLinkTimestamp", b.now());
            }
            syncPair(me, t);
            return obj("friendStatus", b.friendStatus(me, t));
        });
        b.on("/friend/delete", r -> {
            String me = r.me(), t = target(r);
            unlink("friend", null, me, t);
            unlink("friend", null, t, me);
            unlink("request", null, me, t);
            unlink("request", null, t, me);
            syncPair(me, t);
            return new JsonObject();
        });
        toggle("/user/follow", "follow", "followedBy", true, "PROFILE_FOLLOWED_ME");
        toggle("/user/unfollow", "follow", "followedBy", false, null);
        toggle("/user/mute", "mute", null, true, null);
        toggle("/user/unmute", "mute", null, false, null);
        toggle("/user/subscribetouser", "subscribe", null, true, "USER_FAN");
        toggle("/user/unsubscribefromuser", "subscribe", null, false, null);
        b.on("/user/addheart", r -> {
            String me = r.me(), t = r.need("targetId");
            b.userOr404(t);
            if (t.equals(me)) throw new ApiError(1003, "That is you");
            if (b.rel("heart", me).add(t)) {
                b.rel("heartedBy", t).add(me);
                b.activity(me, "PROFILE_HEART", 1);
                b.addKp(t, "INTERACTIONS", 2);
                b.notify(t, "PROFILE_HEARTED_ME", me, null, false);
            }
            syncPair(me, t);
            return b.meta(me, new JsonObject());
        });
        b.on("/user/removeheart", r -> {
            String me = r.me(), t = r.need("targetId");
            unlink("heart", "heartedBy", me, t);
            syncPair(me, t);
            return new JsonObject();
        });
        b.on("/user/block", r -> {
            String me = r.me(), t = target(r);
            b.rel("block", me).add(t);
            b.rel("blockedBy", t).add(me);
            for (String k : new String[]{"friend", "request", "follow", "heart", "subscribe"}) {
                unlink(k, null, me, t);
                unlink(k, null, t, me);
            }
            for (String k : new String[]{"followedBy", "heartedBy"}) {
                unlink(k, null, me, t);
                unlink(k, null, t, me);
            }
            syncPair(me, t);
            return new JsonObject();
        });
        b.on("/user/unblock", r -> {
            String me = r.me(), t = target(r);
            unlink("block", "blockedBy", me, t);
            syncPair(me, t);
            return new JsonObject();
        });
        b.on("/user/flag", r -> {
            String me = r.me(), t = r.need("contentId");
            b.userOr404(t);
            b.rel("flag", me).add(t);
            b.feedback.add(obj("flag", "user", "contentId", t, "by", me, "abuseTypes", r.s("abuseTypes"), "description", r.s("description")));
            syncPair(me, t);
            return new JsonObject();
        });
        b.on("/user/visit", r -> {
            String me = r.me(), t = target(r);
            JsonObject visitors = child(b.users.get(t), "visitors");
            if (!visitors.has(me) && b.visible(t, me))
                b.notify(t, "PROFILE_VISITED", me, obj("userVisitNotificationInfo", obj("triggers", r.i("triggers", 0))), false);
            visitors.addProperty(me, b.now());
            b.syncUser(t);
            return new JsonObject();
        });
        b.on("/user/fixnumpendingfriendrequests", r -> {
            b.syncCounter(r.me());
            return new JsonObject();
        });
        b.on("/user/fixnumunreadconnections", r -> {
            String me = r.me();
            for (JsonObject c : b.conversations.values())
                if (contains(childArr(c, "participants"), me) && r.s("targetUserId") != null && contains(childArr(c, "participants"), r.s("targetUserId")))
                    child(c, "unread").addProperty(me, Math.max(0, r.i("count", 0)));
            b.syncCounter(me);
            return new JsonObject();
        });
        b.on("/user/checkcontactsformatches", r -> {
            String me = r.me();
            JsonArray emails = new JsonArray(), phones = new JsonArray();
            for (String e : r.ids("emailAddresses")) emails.add(match(me, e, true));
            for (String p : r.ids("phoneNumbers")) phones.add(match(me, p, false));
            return obj("emailContact", emails, "phoneNumberContact", phones);
        });
    }

    JsonObject match(String me, String address, boolean email) {
        String digits = address.replaceAll("[^0-9]", "");
        for (JsonObject u : b.users.values()) {
            boolean hit = email ? address.trim().equalsIgnoreCase(str(u, "email"))
                    : str(u, "phone") != null && !digits.isEmpty() && str(u, "phone").replaceAll("[^0-9]", "").endsWith(digits);
            if (hit && !bool(u, "deleted"))
                return obj(email ? "email" : "phoneNumber", address, "isMember", true, "isFriend", b.has("friend", me, str(u, "userId")), "userId", str(u, "userId"));
        }
        return obj(email ? "email" : "phoneNumber", address, "isMember", false, "isFriend", false);
    }

    JsonArray wrapUsers(String me, List<String> ids, String wrapKey) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject u = b.userFor(me, id);
            a.add(wrapKey == null ? u : obj(wrapKey, u));
        }
        return a;
    }

    JsonObject userPage(Req r, String me, Set<String> ids, String listKey, String wrapKey) {
        List<JsonObject> us = new ArrayList<>();
        for (String id : ids) if (b.visible(me, id)) us.add(b.users.get(id));
        LocalBackend.Page p = LocalBackend.page(r, us, u -> num(u, "lastActive"), 25);
        List<String> pageIds = new ArrayList<>();
        for (JsonObject u : p.items) pageIds.add(str(u, "userId"));
        return LocalBackend.list(p, listKey, wrapUsers(me, pageIds, wrapKey));
    }

    private void lists() {
        b.on("/friend/v3listall", r -> {
            String me = r.me(), t = r.s("targetUserId", me);
            b.userOr404(t);
            List<String> ids = new ArrayList<>();
            for (String f : b.rel("friend", t)) if (b.visible(me, f)) ids.add(f);
            return obj("hasMore", false, "friend", wrapUsers(me, ids, null));
        });
        b.on("/friend/v3listincoming", r -> {
            String me = r.me();
            List<JsonObject> us = new ArrayList<>();
            for (String o : b.users.keySet()) if (b.has("request", o, me) && b.visible(me, o)) us.add(b.users.get(o));
            LocalBackend.Page p = LocalBackend.page(r, us, u -> num(u, "lastActive"), 25);
            List<String> ids = new ArrayList<>();
            for (JsonObject u : p.items) ids.add(str(u, "userId"));
            return LocalBackend.list(p, "friend", wrapUsers(me, ids, null));
        });
        b.on("/user/v3listfollowedusers", r -> userPage(r, r.me(), b.rel("follow", r.s("targetUserId", r.me())), "followedUserInfo", "user"));
        b.on("/user/v3listfollowers", r -> userPage(r, r.me(), b.rel("followedBy", r.s("targetUserId", r.me())), "follower", "user"));
        b.on("/user/v3listheartedusers", r -> userPage(r, r.me(), b.rel("heart", r.s("targetUserId", r.me())), "user", null));
        b.on("/user/v3listhearters", r -> userPage(r, r.me(), b.rel("heartedBy", r.s("targetUserId", r.me())), "user", null));
    }

    // ---- potentials and icebreakers ----
    /** Rewrites userPrivate/{uid}/potentials/system: users sharing a persona, not yet linked (friends, ignored or greeted by uid). */
    static void refreshPotentials(LocalBackend b, String uid) {
        JsonObject u = b.users.get(uid);
        if (u == null) return;
        JsonObject sys = new JsonObject();
        List<String> mine = strings(childArr(u, "personaIds"));
        for (JsonObject o : b.users.values()) {
            String oid = str(o, "userId");
            JsonObject greeted = child(o, "icebreakersIn").getAsJsonObject(uid);
            if (oid.equals(uid) || !b.visible(uid, oid) || b.has("friend", uid, oid) || b.has("ignored", uid, oid) || sys.size() >= 20
                    || greeted != null && greeted.size() > 0) continue;
            int shared = 0;
            for (String p : strings(childArr(o, "personaIds"))) if (mine.contains(p)) shared++;
            if (shared > 0) sys.add(oid, obj("score", shared, "timestamp", num(o, "createdDate")));
        }
        b.tput("userPrivate/" + uid + "/potentials/system", sys.size() == 0 ? null : sys);
    }

    JsonObject potential(String me, String uid, String type) {
        JsonObject u = b.users.get(uid), mine = b.users.get(me);
        JsonArray shared = new JsonArray();
        for (String p : strings(childArr(u, "personaIds"))) if (contains(childArr(mine, "personaIds"), p)) shared.add(Integer.parseInt(p));
        int mutualFriends = 0, mutualComms = 0;
        for (String f : b.rel("friend", me)) if (b.has("friend", uid, f)) mutualFriends++;
        for (JsonObject c : b.communities.values()) if (child(c, "members").has(me) && child(c, "members").has(uid)) mutualComms++;
        JsonObject ice = child(child(b.users.get(me), "icebreakersIn"), uid);
        JsonArray best = new JsonArray();
        for (JsonObject j : b.jots.values())
            if (uid.equals(str(j, "creatorId")) && !bool(j, "deleted") && !bool(j, "incognito") && best.size() < 3)
                best.add(obj("jotId", str(j, "jotId"), "imageId", str(j, "imageId")));
        JsonObject o = obj("user", b.userFor(me, uid), "userId", uid, "score", shared.size() * 10 + mutualFriends * 5 + mutualComms * 3,
                "personaIds", String.join(",", strings(shared)), "incognito", false, "personaScore", shared.size(), "distanceScore", 0, "ageScore", 0,
                "compatibilityScore", shared.size(), "numMutualCommunities", mutualComms, "numMutualFriends", mutualFriends, "bestJots", best,
                "source", type);
        if (ice.size() > 0) {
            o.addProperty("icebreakerMessage", str(ice, "message"));
            o.add("icebreakerTypes", obj("icebreakerType", el(List.of(str(ice, "type")))));
        }
        return o;
    }

    private void potentials() {
        b.on("/user/v3listpotentials", r -> {
            String me = r.me();
            String type = r.s("type", "SYSTEM");
            refreshPotentials(b, me);
            List<String> ids = r.ids("userIds");
            if (ids.isEmpty()) {
                JsonElement node = b.tget("userPrivate/" + me + "/potentials/" + ("INCOMING".equals(type) ? "incoming" : "system"));
                if (node.isJsonObject()) ids.addAll(node.getAsJsonObject().keySet());
            }
            JsonArray out = new JsonArray();
            for (String id : ids) if (b.users.containsKey(id) && b.visible(me, id) && !b.has("ignored", me, id)) out.add(potential(me, id, type));
            return obj("hasMore", false, "potentialInfo", out);
        });
        b.on("/user/v3sendicebreakermessage", r -> {
            String me = r.me(), t = target(r);
            String message = r.need("message"), type = r.s("type", "CUSTOM");
            if (!TOPICS.contains(type)) type = "CUSTOM";
            if (b.has("block", t, me)) throw new ApiError(1913, "You can't message this user");
            boolean reply = child(b.users.get(me), "icebreakersIn").has(t);
            child(b.users.get(t), "icebreakersIn").add(me, obj("message", message, "type", type, "timestamp", b.now()));
            b.tput("userPrivate/" + t + "/potentials/incoming/" + me, obj("timestamp", b.now(), "type", type));
            JsonObject c = conversationWith(me, t);
            JsonObject m = addMessage(c, me, t, message, null, null, null, null, false);
            b.notify(t, reply ? "CONNECTION_ICEBREAKER_REPLY" : "CONNECTION_ICEBREAKER_MESSAGE", me,
                    obj("conversationId", str(c, "conversationId"), "message", obj("messageId", str(m, "messageId"))), false);
            if (reply) b.notify(me, "CONNECTION_ICEBREAKER_REPLY_SENT", t, obj("conversationId", str(c, "conversationId")), false);
            return obj("conversationId", str(c, "conversationId"), "messageId", str(m, "messageId"));
        });
        b.on("/user/ignoreconnectionsuggestion", r -> {
            String me = r.me(), t = target(r);
            if (!b.rel("ignored", me).add(t)) throw new ApiError(1118, "Suggestion already ignored");
            b.tput("userPrivate/" + me + "/potentials/incoming/" + t, null);
            refreshPotentials(b, me);
            return new JsonObject();
        });
    }

    // ---- conversations ----
    JsonObject conversationWith(String a, String c) {
        String key = a.compareTo(c) < 0 ? a + "|" + c : c + "|" + a;
        for (JsonObject cv : b.conversations.values()) if (key.equals(str(cv, "pairKey"))) return cv;
        long t = b.now();
        String id = b.id("cv");
        JsonObject cv = obj("conversationId", id, "pairKey", key, "participants", el(List.of(a, c)), "createdDate", t, "modifiedDate", t);
        b.conversations.put(id, cv);
        return cv;
    }

    JsonObject conversation(Req r, String idParam) {
        String me = r.me(), id = r.need(idParam);
        JsonObject c = b.conversations.get(id);
        if (c == null && b.users.containsKey(id) && !id.equals(me)) c = conversationWith(me, id);
        if (c == null || !contains(childArr(c, "participants"), me)) throw new ApiError(1003, "No such conversation");
        return c;
    }

    static String other(JsonObject c, String me) {
        for (String p : strings(childArr(c, "participants"))) if (!p.equals(me)) return p;
        return me;
    }

    /** The MSG shape, the value at userPrivate/{uid}/conversation/{cid}/messages/{messageId}. */
    JsonObject messageJson(JsonObject m) {
        JsonObject g = m.has("giftId") ? b.refItem("gifts", "giftId", str(m, "giftId")) : null;
        return obj("messageId", str(m, "messageId"), "deleted", bool(m, "deleted"), "timestamp", num(m, "timestamp"), "createdDate", iso(num(m, "timestamp")),
                "creatorId", str(m, "creatorId"), "commentType", str(m, "commentType"), "text", str(m, "text", ""),
                "openItemText", g == null ? null : str(g, "recipientSentence"), "itemId", m.has("giftId") ? str(m, "giftId") : str(m, "expressionId"),
                "private", bool(m, "giftPrivate"), "giftPrivate", bool(m, "giftPrivate"), "itemFilename", g == null ? null : str(g, "filename"),
                "expressionId", m.has("expressionId") ? num(m, "expressionId") : null, "giftId", m.has("giftId") ? num(m, "giftId") : null,
                "imageId", str(m, "imageId"), "imageAspect", m.get("imageAspect"), "opened", bool(m, "opened"), "conversationId", str(m, "conversationId"),
                "senderUserId", str(m, "creatorId"), "type", str(m, "commentType"), "message", str(m, "text", ""));
    }

    JsonObject conversationJson(JsonObject c, String me) {
        String o = other(c, me);
        JsonObject last = null;
        long since = num(child(c, "deletedBy"), me);
        for (JsonObject m : b.messages.values())
            if (str(c, "conversationId").equals(str(m, "conversationId")) && !bool(m, "deleted") && num(m, "timestamp") > since) last = m;
        return obj("conversationId", str(c, "conversationId"), "deleted", child(c, "deletedBy").has(me) && last == null,
                "participant", b.userFor(me, o), "participantRelation", b.friendStatus(me, o), "lastSenderId", last == null ? null : str(last, "creatorId"),
                "connectedDate", c.has("connectedDate") ? iso(num(c, "connectedDate")) : null, "snippet", last == null ? "" : str(last, "text", ""),
                "modifiedDate", iso(num(c, "modifiedDate")), "createdDate", iso(num(c, "createdDate")), "hasUnreadMessages", num(child(c, "unread"), me) > 0);
    }

    void syncMessage(JsonObject c, JsonObject m) {
        for (String p : strings(childArr(c, "participants"))) {
            if (!p.equals(str(m, "creatorId")) && bool(m, "hiddenForRecipient")) continue;
            b.tput("userPrivate/" + p + "/conversation/" + str(c, "conversationId") + "/messages/" + str(m, "messageId"), messageJson(m));
        }
    }

    JsonObject addMessage(JsonObject c, String me, String to, String text, String imageId, Double aspect, String expr, String gift, boolean giftPrivate) {
        long t = b.tick();
        String id = b.id("m");
        String type = gift != null ? "GIFT" : Folio.messageType(text, imageId, expr);
        JsonObject m = obj("messageId", id, "conversationId", str(c, "conversationId"), "creatorId", me, "recipientId", to, "text", text,
                "imageId", imageId, "imageAspect", aspect, "expressionId", expr == null ? null : Long.parseLong(expr),
                "giftId", gift == null ? null : Long.parseLong(gift), "giftPrivate", giftPrivate, "commentType", type, "timestamp", t,
                "hiddenForRecipient", b.has("block", to, me));
        b.messages.put(id, m);
        c.addProperty("modifiedDate", t);
        if (!c.has("connectedDate") && !strings(childArr(c, "senders")).isEmpty() && !contains(childArr(c, "senders"), me)) c.addProperty("connectedDate", t);
        if (!contains(childArr(c, "senders"), me)) childArr(c, "senders").add(me);
        child(c, "deletedBy").remove(to);
        if (!bool(m, "hiddenForRecipient")) {
            child(c, "unread").addProperty(to, num(child(c, "unread"), to) + 1);
            b.users.get(to).addProperty("lastIncomingMessage", id);
            b.tput("userPrivate/" + to + "/latestConnectionTimestamp", t);
        }
        syncMessage(c, m);
        b.syncUser(to);
        b.syncCounter(me);
        return m;
    }

    JsonObject message(Req r) {
        String me = r.me();
        JsonObject m = b.messages.get(r.need("messageId"));
        if (m == null || bool(m, "deleted")) throw new ApiError(1003, "No such message");
        JsonObject c = b.conversations.get(str(m, "conversationId"));
        if (!contains(childArr(c, "participants"), me)) throw new ApiError(1003, "No such message");
        return m;
    }

    private void conversations() {
        b.on("/conversation/v3list", r -> {
            String me = r.me();
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : b.conversations.values())
                if (contains(childArr(c, "participants"), me) && (r.b("showAllDeleted") || !child(c, "deletedBy").has(me)) && b.users.containsKey(other(c, me))) cs.add(c);
            LocalBackend.Page p = LocalBackend.page(r, cs, c -> num(c, "modifiedDate"), 25);
            JsonArray out = new JsonArray();
            for (JsonObject c : p.items) out.add(conversationJson(c, me));
            return LocalBackend.list(p, "conversation", out);
        });
        b.on("/conversation/get", r -> {
            JsonObject c = conversation(r, r.has("conversationId") ? "conversationId" : "targetUserId");
            return conversationJson(c, r.me());
        });
        b.on("/conversation/addmessage", r -> {
            String me = r.me();
            JsonObject c;
            if (r.s("conversationId") != null) c = conversation(r, "conversationId");
            else {
                String to = r.need("participantUserId");
                b.userOr404(to);
                if (to.equals(me)) throw new ApiError(1003, "That is you");
                c = conversationWith(me, to);
            }
            String to = other(c, me);
            JsonObject recipient = b.userOr404(to);
            if (b.has("block", me, to)) throw new ApiError(1913, "You blocked this user");
            String text = r.s("text"), imageId = r.s("imageId"), expr = r.s("expressionId"), gift = r.s("giftId");
            if (text == null && imageId == null && expr == null && gift == null) throw new ApiError(1001, "A message needs content");
            if (imageId != null && !b.has("friend", me, to) && !bool(recipient, "allowNonFriendChatImages"))
                throw new ApiError(3107, "This user accepts images from friends only");
            JsonObject u = r.user();
            if (gift != null) {
                JsonObject g = b.refItem("gifts", "giftId", gift);
                if (g == null) throw new ApiError(1003, "Unknown gift");
                if (LocalBackend.level(num(u, "kp")) < num(g, "unlockLevel")) throw new ApiError(-1301, "Gift is locked");
                if (num(u, "coins") < num(g, "price")) throw new ApiError(-1202, "Not enough coins");
                u.addProperty("coins", num(u, "coins") - num(g, "price"));
            }
            if (expr != null && b.refItem("expressions", "expressionId", expr) == null) throw new ApiError(1003, "Unknown expression");
            JsonObject m = addMessage(c, me, to, text, imageId, r.s("imageAspect") == null ? null : Double.parseDouble(r.s("imageAspect")), expr, gift, r.b("giftPrivate"));
            if (gift != null) {
                b.activity(me, "CONNECTION_GIFT", 5);
                b.notify(to, "CONNECTION_GIFT", me, obj("conversationId", str(c, "conversationId"), "message", obj("messageId", str(m, "messageId"))), false);
            } else if (expr != null)
                b.notify(to, "CONNECTION_EXPRESSION", me, obj("conversationId", str(c, "conversationId"), "message", obj("messageId", str(m, "messageId"))), false);
            b.syncUser(me);
            return b.meta(me, obj("messageId", str(m, "messageId"), "conversationId", str(c, "conversationId"), "numCoins", num(u, "coins")));
        });
        b.on("/conversation/markread", r -> {
            JsonObject c = conversation(r, "conversationId");
            child(c, "unread").addProperty(r.me(), 0);
            b.syncCounter(r.me());
            return new JsonObject();
        });
        b.on("/conversation/openitem", r -> {
            JsonObject m = message(r);
            if (!r.me().equals(str(m, "recipientId"))) throw new ApiError(1003, "Only the recipient can open this");
            m.addProperty("opened", true);
            syncMessage(b.conversations.get(str(m, "conversationId")), m);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/conversation/privateitem", r -> {
            JsonObject m = message(r);
            if (!r.me().equals(str(m, "recipientId"))) throw new ApiError(1003, "Only the recipient can do this");
            m.addProperty("giftPrivate", true);
            syncMessage(b.conversations.get(str(m, "conversationId")), m);
            b.syncUser(r.me());
            return new JsonObject();
        });
        b.on("/conversation/deletemessage", r -> {
            JsonObject m = message(r);
            if (!r.me().equals(str(m, "creatorId"))) throw new ApiError(403, 403, "Not your message");
            m.addProperty("deleted", true);
            syncMessage(b.conversations.get(str(m, "conversationId")), m);
            return new JsonObject();
        });
        b.on("/conversation/deleteconversation", r -> {
            String me = r.me();
            JsonObject c = conversation(r, "conversationId");
            child(c, "deletedBy").addProperty(me, b.tick());
            child(c, "unread").addProperty(me, 0);
            b.tput("userPrivate/" + me + "/conversation/" + str(c, "conversationId"), null);
            b.syncCounter(me);
            return new JsonObject();
        });
        b.on("/conversation/listgifts", r -> {
            String me = r.me(), t = r.need("targetUserId");
            List<JsonObject> gs = new ArrayList<>();
            for (JsonObject m : b.messages.values())
                if (m.has("giftId") && me.equals(str(m, "creatorId")) && t.equals(str(m, "recipientId")) && !bool(m, "deleted")) gs.add(m);
            LocalBackend.Page p = LocalBackend.page(r, gs, m -> num(m, "timestamp"), 500);
            JsonArray out = new JsonArray();
            for (JsonObject m : p.items) out.add(obj("giftId", num(m, "giftId"), "sentDate", iso(num(m, "timestamp"))));
            return LocalBackend.list(p, "gift", out);
        });
    }

    // ---- coins and purchases ----
    static final String[][] COIN_PRODUCTS = {{"coin_01", "200"}, {"coin_02", "1100"}, {"coin_03", "2300"}, {"coin_04", "4800"}, {"coin_05", "13000"}};
    final java.util.Set<String> redeemedTokens = new java.util.HashSet<>();

    private void store() {
        b.on("/user/redeemplaystorecoinpurchasev2", r -> {
            JsonObject u = r.user();
            String product = r.need("productId"), token = r.need("purchaseToken");
            long amount = 0;
            for (String[] p : COIN_PRODUCTS) if (product.endsWith(p[0])) amount = Long.parseLong(p[1]);
            if (amount == 0) throw new ApiError(1003, "Unknown product " + product);
            if (!redeemedTokens.add(token)) throw new ApiError(1033, "Purchase already redeemed");
            u.addProperty("coins", num(u, "coins") + amount);
            b.syncUser(r.me());
            return obj("numCoins", num(u, "coins"));
        });
        b.on("/profile/purchaseexpression", r -> {
            JsonObject u = r.user();
            String title = r.need("title");
            JsonObject e = null;
            for (JsonElement x : b.data.get("expressions").getAsJsonArray()) if (title.equals(str(x.getAsJsonObject(), "title"))) e = x.getAsJsonObject();
            if (e == null) throw new ApiError(1003, "Unknown expression");
            if (contains(childArr(u, "purchasedExpressions"), title)) throw new ApiError(-1301, "Already purchased");
            if (num(u, "coins") < num(e, "price")) throw new ApiError(-1202, "Not enough coins");
            u.addProperty("coins", num(u, "coins") - num(e, "price"));
            childArr(u, "purchasedExpressions").add(title);
            b.syncUser(r.me());
            return obj("numCoins", num(u, "coins"));
        });
        b.on("/profile/listpurchasedexpressions", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (String t : strings(childArr(r.user(), "purchasedExpressions"))) items.add(obj("title", t));
            LocalBackend.Page p = LocalBackend.page(r, items, null, 400);
            JsonArray out = new JsonArray();
            for (JsonObject o : p.items) out.add(str(o, "title"));
            return LocalBackend.list(p, "expressionTitle", out);
        });
    }

    // ---- notifications ----
    boolean inGroup(JsonObject n, String group) {
        return group == null || group.equals("COMBINED") || group.equals(str(n, "typeGroup"));
    }

    private void notifications() {
        b.on("/notification/listwithsystemgroup", r -> {
            String me = r.me(), group = r.s("notificationTypeGroup");
            List<JsonObject> ns = new ArrayList<>();
            for (JsonObject n : b.notifications.getOrDefault(me, List.of()))
                if (!bool(n, "deleted") && inGroup(n, group) && !(r.b("activeOnly") && bool(n, "dismissed"))) ns.add(n);
            if (r.b("unviewedFirst")) ns.sort((x, y) -> Boolean.compare(bool(x, "viewed"), bool(y, "viewed")));
            LocalBackend.Page p = LocalBackend.page(r, ns, r.b("unviewedFirst") ? null : n -> num(n, "sortId"), 25);
            if (r.b("unviewedFirst")) {
                List<JsonObject> sorted = new ArrayList<>(ns);
                sorted.sort((x, y) -> bool(x, "viewed") != bool(y, "viewed") ? Boolean.compare(bool(x, "viewed"), bool(y, "viewed"))
                        : Long.compare(num(y, "sortId"), num(x, "sortId")));
                p = LocalBackend.page(r, sorted, null, 25);
            }
            JsonArray out = new JsonArray();
            for (JsonObject n : p.items) {
                JsonObject o = n.deepCopy();
                if (o.has("actor")) o.add("actor", b.userFor(me, str(o.getAsJsonObject("actor"), "userId")));
                o.remove("userId");
                o.remove("counted");
                out.add(o);
            }
            return LocalBackend.list(p, "notification", out);
        });
        b.on("/notification/view", r -> {
            String me = r.me(), id = r.need("notificationId");
            boolean found = false;
            for (JsonObject n : b.notifications.getOrDefault(me, List.of()))
                if (id.equals(str(n, "id"))) {
                    n.addProperty("viewed", true);
                    found = true;
                }
            if (!found) throw new ApiError(1003, "No such notification");
            b.syncCounter(me);
            return new JsonObject();
        });
        b.on("/notification/viewallwithsystemgroup", r -> {
            String me = r.me(), group = r.s("notificationTypeGroup");
            for (JsonObject n : b.notifications.getOrDefault(me, List.of())) if (inGroup(n, group)) n.addProperty("viewed", true);
            b.syncCounter(me);
            return new JsonObject();
        });
        b.on("/notification/resetcounter", r -> {
            String me = r.me(), group = r.s("notificationTypeGroup");
            for (JsonObject n : b.notifications.getOrDefault(me, List.of())) if (inGroup(n, group)) n.addProperty("counted", true);
            b.syncCounter(me);
            return new JsonObject();
        });
        b.on("/notification/deletemodal", r -> {
            String me = r.me();
            for (String id : r.ids("notificationIds")) b.tput("userPrivate/" + me + "/modalNotification/" + id, null);
            return new JsonObject();
        });
    }

    // ---- karma ----
    private void karma() {
        b.on("/user/v3getkarma", r -> {
            String me = r.me();
            JsonObject u = r.user();
            JsonObject act = child(u, "activity");
            int giftsIn = 0, jotHeartsIn = 0, commentHeartsIn = 0, commentsIn = 0;
            for (JsonObject m : b.messages.values()) if (m.has("giftId") && me.equals(str(m, "recipientId"))) giftsIn++;
            for (JsonObject j : b.jots.values())
                if (me.equals(str(j, "creatorId"))) {
                    jotHeartsIn += b.rel("jotHeart", str(j, "jotId")).size();
                    for (JsonObject c : Folio.comments(b, str(j, "jotId"))) if (!me.equals(str(c, "creatorId"))) commentsIn++;
                }
            for (JsonObject c : b.jotComments.values()) if (me.equals(str(c, "creatorId"))) commentHeartsIn += b.rel("commentHeart", str(c, "id")).size();
            int lvl = LocalBackend.level(num(u, "kp"));
            return obj("kpProgress", b.kpInfo(u), "milestoneProgress", b.milestoneProgress(u),
                    "levelUpRewards", b.rewards(lvl), "numInvitationsAccepted", num(act, "USER_ACCEPT_INVITE"),
                    "numOutgoingFriendsAccepted", num(act, "FRIEND_ACCEPT"), "numGiftsReceived", giftsIn,
                    "numProfileHeartsReceived", b.rel("heartedBy", me).size(), "numJotHeartsReceived", jotHeartsIn,
                    "numJotCommentHeartsReceived", commentHeartsIn, "numJotCommentsReceived", commentsIn);
        });
        b.on("/user/getheartbeat", r -> {
            JsonObject u = r.user();
            JsonElement conn = b.tget("userPrivate/" + r.me() + "/latestConnectionTimestamp"), fr = b.tget("userPrivate/" + r.me() + "/latestIncomingFriendLinkTimestamp");
            return obj("milestoneProgress", b.milestoneProgress(u), "kp", b.kpInfo(u), "numCoins", num(u, "coins"),
                    "latestConnectionTimestamp", conn.isJsonNull() ? null : iso(conn.getAsLong()), "latestIncomingFriendLinkTimestamp", fr.isJsonNull() ? null : iso(fr.getAsLong()));
        });
        b.on("/user/listachievementprogress", r -> {
            r.me();
            JsonObject u = b.userOr404(r.s("targetUserId", r.uid));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement ae : b.data.get("achievements").getAsJsonArray()) {
                JsonObject a = ae.getAsJsonObject();
                String aid = str(a, "achievementId");
                long cur = b.progress(u, a), target = num(a, "targetValue");
                boolean unlocked = child(u, "achievements").has(aid);
                items.add(obj("id", Integer.parseInt(aid), "unlocked", unlocked, "unlockDate", unlocked ? iso(num(child(u, "achievements"), aid)) : null,
                        "criteriaProgress", el(List.of(obj("satisfied", cur >= target, "currentValue", Math.min(cur, target), "targetValue", target)))));
            }
            LocalBackend.Page p = LocalBackend.page(r, items, null, 1000);
            JsonArray out = new JsonArray();
            p.items.forEach(out::add);
            return LocalBackend.list(p, "achievement", out);
        });
    }

    // ---- search ----
    private void search() {
        b.on("/user/v3search", r -> {
            String me = r.me(), q = r.s("query", "").trim().toLowerCase();
            List<JsonObject> us = new ArrayList<>();
            for (JsonObject u : b.users.values()) {
                String name = (str(u, "firstName", "") + " " + str(u, "lastName", "")).toLowerCase();
                if (!q.isEmpty() && name.contains(q) && b.visible(me, str(u, "userId")) && !str(u, "userId").equals(me)) us.add(u);
            }
            LocalBackend.Page p = LocalBackend.page(r, us, u -> num(u, "lastActive"), 100);
            List<String> ids = new ArrayList<>();
            for (JsonObject u : p.items) ids.add(str(u, "userId"));
            JsonObject out = LocalBackend.list(p, "user", wrapUsers(me, ids, null));
            out.addProperty("query", r.s("query", ""));
            return out;
        });
        b.on("/user/searchbycriteria", r -> {
            String me = r.me(), lang = r.s("language");
            List<String> personas = r.ids("personaIds");
            JsonObject myLoc = b.location(r.user());
            // The app sends a LocationScope name (NEARBY, LOCAL, AREA, REGION; ANY or GLOBAL: anywhere); a number is kilometres.
            long distanceKm = switch (r.s("distance", "")) {
                case "NEARBY" -> 10;
                case "LOCAL" -> 50;
                case "AREA" -> 250;
                case "REGION" -> 1000;
                default -> r.i("distance", 0);
            };
            List<JsonObject> us = new ArrayList<>();
            for (JsonObject u : b.users.values()) {
                String id = str(u, "userId");
                if (id.equals(me) || !b.visible(me, id)) continue;
                if (lang != null && !lang.equals(str(u, "primaryLanguage")) && !contains(childArr(u, "additionalLanguages"), lang)) continue;
                boolean personaOk = personas.isEmpty();
                for (String p : personas) if (contains(childArr(u, "personaIds"), p)) personaOk = true;
                if (!personaOk) continue;
                if (distanceKm > 0) {
                    JsonObject l = b.location(u);
                    if (myLoc == null || l == null || km(myLoc, l) > distanceKm) continue;
                }
                us.add(u);
            }
            LocalBackend.Page p = LocalBackend.page(r, us, u -> num(u, "lastActive"), 25);
            List<String> ids = new ArrayList<>();
            for (JsonObject u : p.items) ids.add(str(u, "userId"));
            return LocalBackend.list(p, "user", wrapUsers(me, ids, null));
        });
    }

    static double km(JsonObject a, JsonObject c) {
        double lat1 = Math.toRadians(num(a, "latE6") / 1e6), lat2 = Math.toRadians(num(c, "latE6") / 1e6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((num(c, "lonE6") - num(a, "lonE6")) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
