// Local stand-in for the app's backend: communities (create, edit, join, leave, mute, members,
// bans, invites, chat, search, top lists) and their realtime nodes.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localbackend.Json.*;
import localbackend.LocalBackend.ApiError;
import localbackend.LocalBackend.Req;

final class Communities {
    private final LocalBackend b;

    Communities(LocalBackend b) {
        this.b = b;
        manage();
        membership();
        chat();
        lists();
        topCommunities(b);
    }

    static long rank(JsonObject c) {
        return child(c, "members").size() * 10L + num(c, "numJots") * 3L + num(c, "numComments");
    }

    /** The COMMUNITY shape; also the value at community/{cid}. */
    static JsonObject render(LocalBackend b, JsonObject c) {
        JsonObject creator = b.users.get(str(c, "creatorId"));
        return obj("id", str(c, "id"), "name", str(c, "name"), "description", str(c, "description", ""), "personaIds", String.join(",", strings(childArr(c, "personaIds"))),
                "imageId", str(c, "imageId", ""), "language", str(c, "language", "en"), "languageCode", str(c, "language", "en"), "location", c.get("location"),
                "leaderIds", String.join(",", strings(childArr(c, "leaderIds"))), "creatorFirstName", str(creator, "firstName", ""),
                "creatorLastName", str(creator, "lastName", ""), "isAnnouncementOnly", bool(c, "isAnnouncementOnly"), "isLeaderOnlyInvite", bool(c, "isLeaderOnlyInvite"),
                "isInvitationOnly", bool(c, "isInvitationOnly"), "isAdult", bool(c, "isAdult"), "isMature", bool(c, "isMature"),
                "numMembers", child(c, "members").size(), "numJots", num(c, "numJots"), "rank", rank(c), "deleted", bool(c, "deleted"),
                "createdDate", iso(num(c, "createdDate")), "lastCommentAddedDate", iso(num(c, "lastCommentAddedMs")), "lastJotAddedDate", iso(num(c, "lastJotAddedMs")),
                "lastJotModifiedDate", iso(num(c, "lastJotModifiedMs")), "lastMemberAddedDate", iso(num(c, "lastMemberAddedMs")));
    }

    static JsonObject forViewer(LocalBackend b, JsonObject c, String viewer) {
        JsonObject o = render(b, c);
        o.addProperty("followed", child(c, "members").has(viewer));
        o.addProperty("muted", b.has("communityMute", viewer, str(c, "id")));
        o.addProperty("isLeader", contains(childArr(c, "leaderIds"), viewer));
        o.addProperty("banned", child(c, "banned").has(viewer));
        return o;
    }

    /** Rewrites community/{cid}, communityMembers/{cid}, communityTopMembers/{cid} and the members' views. */
    static void sync(LocalBackend b, JsonObject c) {
        String cid = str(c, "id");
        if (bool(c, "deleted")) {
            b.tput("community/" + cid, null);
            return;
        }
        int jotsN = 0;
        for (JsonObject j : b.jots.values()) if (cid.equals(str(j, "communityId")) && !bool(j, "deleted")) jotsN++;
        c.addProperty("numJots", jotsN);
        b.tput("community/" + cid, render(b, c));
        JsonObject members = child(c, "members");
        b.tput("communityMembers/" + cid + "/memberIds", members.size() == 0 ? null : members);
        b.tput("communityMembers/" + cid + "/bannedUserIds", child(c, "banned").size() == 0 ? null : child(c, "banned"));
        List<Map.Entry<String, JsonElement>> ms = new ArrayList<>(members.entrySet());
        ms.sort(Comparator.comparingLong(e -> -b.rel("communityActivity:" + cid, e.getKey()).size()));
        JsonArray top = new JsonArray();
        for (Map.Entry<String, JsonElement> e : ms) {
            if (top.size() >= 10) break;
            JsonObject u = b.users.get(e.getKey());
            if (u != null) top.add(obj("user", obj("userId", e.getKey(), "profileImageId", str(u, "profileImageId", "")), "score", b.rel("communityActivity:" + cid, e.getKey()).size()));
        }
        b.tput("communityTopMembers/" + cid, obj("communityAffinityLinkInfo", top));
        for (String uid : members.keySet()) {
            b.tput("userPrivate/" + uid + "/content/" + cid, obj("muted", b.has("communityMute", uid, cid), "followed", true,
                    "lastVisitDate", iso(num(child(b.users.get(uid), "communityVisits"), cid))));
            b.tput("userPrivate/" + uid + "/myCommunitiesLastUpdate", b.now());
            int friends = 0;
            for (String f : b.rel("friend", uid)) if (members.has(f)) friends++;
            b.tput("userPrivate/" + uid + "/numFriendsInCommunity/" + cid, friends);
            b.syncCounter(uid);
        }
        topCommunities(b);
    }

    /**
     * topCommunities/{lang}/{personaId} lists by rank (the app reads the first 25 of the persona it shows, 0 for all
     * personas), and topCommunities/hash.
     */
    static void topCommunities(LocalBackend b) {
        JsonObject all = new JsonObject();
        for (String lang : LocalBackend.LANGS) {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : b.communities.values())
                if (!bool(c, "deleted") && lang.equals(str(c, "language", "en")) && !bool(c, "isInvitationOnly")) cs.add(c);
            cs.sort(Comparator.comparingLong(c -> -rank(c)));
            JsonObject pages = new JsonObject();
            for (int i = 0; i < cs.size(); i++) {
                JsonObject r = render(b, cs.get(i));
                r.addProperty("rank", i + 1);
                List<String> personas = new ArrayList<>(strings(childArr(cs.get(i), "personaIds")));
                personas.add(0, "0");
                for (String pid : personas) {
                    if (!pages.has(pid)) pages.add(pid, new JsonArray());
                    pages.getAsJsonArray(pid).add(r);
                }
            }
            if (pages.size() > 0) all.add(lang, pages);
        }
        String hash = LocalBackend.hash(all.toString());
        JsonElement old = b.tget("topCommunities/hash");
        if (!old.isJsonPrimitive() || !hash.equals(old.getAsString())) {
            b.tput("topCommunities", all.size() == 0 ? null : all);
            b.tput("topCommunities/hash", hash);
        }
    }

    static void jotAdded(LocalBackend b, JsonObject c, JsonObject j) {
        long t = num(j, "createdDate");
        c.addProperty("lastJotAddedMs", t);
        c.addProperty("lastJotModifiedMs", t);
        b.rel("communityActivity:" + str(c, "id"), str(j, "creatorId")).add(str(j, "jotId"));
        b.tput("community/" + str(c, "id") + "/lastJotAddedDate", iso(t));
        sync(b, c);
    }

    JsonObject community(String id) {
        JsonObject c = id == null ? null : b.communities.get(id);
        if (c == null || bool(c, "deleted")) throw new ApiError(1003, "This community is no longer available");
        return c;
    }

    void leaderOnly(JsonObject c, String me) {
        if (!contains(childArr(c, "leaderIds"), me)) throw new ApiError(-1017, "Only a leader can do this");
    }

    void applyEdits(Req r, JsonObject c, Accounts acc) {
        if (r.s("name") != null) c.addProperty("name", r.s("name"));
        if (r.s("description") != null) c.addProperty("description", r.s("description"));
        if (r.s("imageId") != null) {
            if (!b.images.containsKey(r.s("imageId"))) throw new ApiError(1003, "No such image");
            c.addProperty("imageId", r.s("imageId"));
        }
        if (r.s("language") != null) c.addProperty("language", r.s("language"));
        if ("000".equals(r.s("locationId"))) c.remove("location");
        else if (r.s("locationId") != null) {
            JsonObject loc = null;
            for (JsonElement l : b.data.get("locations").getAsJsonArray())
                if (r.s("locationId").equals(str(l.getAsJsonObject(), "id"))) loc = l.getAsJsonObject().deepCopy();
            if (loc == null) throw new ApiError(1321, "Unknown location");
            c.add("location", loc);
        }
        for (String f : new String[]{"isInvitationOnly", "isLeaderOnlyInvite", "isAnnouncementOnly"}) if (r.has(f)) c.addProperty(f, r.b(f));
    }

    private void manage() {
        b.on("/community/v3create", r -> {
            String me = r.me();
            String name = r.need("name").trim();
            for (JsonObject o : b.communities.values())
                if (!bool(o, "deleted") && name.equalsIgnoreCase(str(o, "name"))) throw new ApiError(-1010, "A community with that name exists");
            List<String> personas = r.ids("personaIds");
            if (personas.isEmpty()) throw new ApiError(1001, "missing parameter personaIds");
            JsonObject u = r.user();
            boolean adult = false, mature = false;
            for (String p : personas) {
                JsonObject pj = b.persona(p);
                if (pj == null) throw new ApiError(1003, "Unknown persona " + p);
                if (!contains(childArr(u, "personaIds"), p) && !contains(childArr(u, "unlockedPersonas"), p))
                    throw new ApiError(-1006, "Persona " + p + " is locked");
                adult |= bool(pj, "isAdult");
                mature |= bool(pj, "isMature");
            }
            long t = b.tick();
            String id = b.id("c");
            JsonObject c = obj("id", id, "creatorId", me, "personaIds", el(personas.stream().map(Integer::parseInt).toList()),
                    "leaderIds", el(List.of(me)), "createdDate", t, "lastMemberAddedMs", t, "isAdult", adult, "isMature", mature, "language", "en");
            c.addProperty("name", name);
            applyEdits(r, c, null);
            child(c, "members").addProperty(me, t);
            b.communities.put(id, c);
            sync(b, c);
            b.syncUser(me);
            return forViewer(b, c, me);
        });
        b.on("/community/edit", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            leaderOnly(c, me);
            applyEdits(r, c, null);
            for (String m : child(c, "members").keySet())
                b.notify(m, "COMMUNITY_UPDATE", me, obj("communityNotificationInfo", info(c)), false);
            sync(b, c);
            return new JsonObject();
        });
        b.on("/community/mute", r -> {
            JsonObject c = community(r.need("communityId"));
            b.rel("communityMute", r.me()).add(str(c, "id"));
            sync(b, c);
            return new JsonObject();
        });
        b.on("/community/unmute", r -> {
            JsonObject c = community(r.need("communityId"));
            b.rel("communityMute", r.me()).remove(str(c, "id"));
            sync(b, c);
            return new JsonObject();
        });
        b.on("/community/flag", r -> {
            JsonObject c = community(r.need("contentId"));
            b.feedback.add(obj("flag", "community", "contentId", str(c, "id"), "by", r.me(), "abuseTypes", r.s("abuseTypes"), "description", r.s("description")));
            return new JsonObject();
        });
        b.on("/community/purchaseunlock", r -> {
            JsonObject u = r.user();
            String pid = r.need("personaId");
            JsonObject p = b.persona(pid);
            if (p == null) throw new ApiError(1003, "Unknown persona");
            if (contains(childArr(u, "unlockedPersonas"), pid) || contains(childArr(u, "personaIds"), pid)) throw new ApiError(-1301, "Already unlocked");
            long price = num(p, "communityUnlockPrice");
            if (num(u, "coins") < price) throw new ApiError(-1202, "Not enough coins");
            u.addProperty("coins", num(u, "coins") - price);
            childArr(u, "unlockedPersonas").add(Integer.parseInt(pid));
            b.notify(r.me(), "COMMUNITY_PERSONA_UNLOCK", null, obj("personaId", Integer.parseInt(pid), "achievement", obj("achievementId", 0)), false);
            b.syncUser(r.me());
            return obj("numCoins", num(u, "coins"));
        });
    }

    static JsonObject info(JsonObject c) {
        return obj("id", str(c, "id"), "name", str(c, "name"), "imageId", str(c, "imageId", ""), "numMembers", child(c, "members").size(), "numJots", num(c, "numJots"));
    }

    private void membership() {
        b.on("/community/join", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            if (child(c, "members").has(me)) throw new ApiError(-501, "Already a member");
            if (child(c, "banned").has(me)) throw new ApiError(-1006, "You are banned from this community");
            if (bool(c, "isInvitationOnly") && !child(c, "invited").has(me)) throw new ApiError(-1017, "This community is invitation only");
            if (bool(c, "isAdult") && !bool(r.user(), "allowAdultContent")) throw new ApiError(-1006, "Adult community");
            String lang = str(c, "language", "en");
            if (!lang.equals(str(r.user(), "primaryLanguage", "en")) && !contains(childArr(r.user(), "additionalLanguages"), lang))
                throw new ApiError(-1004, "The community's language is not one of yours");
            int joined = 0;
            for (JsonObject o : b.communities.values()) if (!bool(o, "deleted") && child(o, "members").has(me)) joined++;
            if (joined >= 250) throw new ApiError(-1006, "Too many communities");
            long t = b.tick();
            child(c, "members").addProperty(me, t);
            c.addProperty("lastMemberAddedMs", t);
            String inviter = str(child(c, "invited"), me);
            child(c, "invited").remove(me);
            if (inviter != null) b.notify(inviter, "COMMUNITY_INVITE_ACCEPTED", me, obj("communityNotificationInfo", info(c)), false);
            for (String l : strings(childArr(c, "leaderIds")))
                b.notify(l, "COMMUNITY_NUM_MEMBERS", me, obj("communityNotificationInfo", info(c)), false);
            sync(b, c);
            b.syncUser(me);
            return new JsonObject();
        });
        b.on("/community/leave", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            if (!child(c, "members").has(me)) throw new ApiError(-1006, "Not a member");
            removeMember(c, me);
            return new JsonObject();
        });
        b.on("/community/removemember", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            leaderOnly(c, me);
            String t = r.need("targetUserId");
            if (!child(c, "members").has(t)) throw new ApiError(-1006, "Not a member");
            removeMember(c, t);
            return new JsonObject();
        });
        b.on("/community/banmember", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            leaderOnly(c, me);
            String t = r.need("targetUserId");
            if (t.equals(me)) throw new ApiError(-1017, "Leaders can't ban themselves");
            child(c, "banned").addProperty(t, b.now());
            b.tput("userPrivate/" + t + "/bannedCommunities/" + str(c, "id"), b.now());
            if (child(c, "members").has(t)) removeMember(c, t);
            else sync(b, c);
            return new JsonObject();
        });
        b.on("/community/unbanmember", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            leaderOnly(c, me);
            String t = r.need("targetUserId");
            child(c, "banned").remove(t);
            b.tput("userPrivate/" + t + "/bannedCommunities/" + str(c, "id"), null);
            sync(b, c);
            return new JsonObject();
        });
        b.on("/community/invitefriends", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            if (!child(c, "members").has(me)) throw new ApiError(-1006, "Not a member");
            if (bool(c, "isLeaderOnlyInvite")) leaderOnly(c, me);
            int n = 0;
            for (String f : r.ids("friendIds")) {
                if (!b.has("friend", me, f) || child(c, "members").has(f) || child(c, "banned").has(f)) continue;
                child(c, "invited").addProperty(f, me);
                b.notify(f, "COMMUNITY_INVITE", me, obj("communityNotificationInfo", info(c)), false);
                n++;
            }
            return obj("numInvited", n);
        });
    }

    void removeMember(JsonObject c, String uid) {
        child(c, "members").remove(uid);
        JsonArray leaders = childArr(c, "leaderIds");
        if (contains(leaders, uid)) {
            JsonArray kept = new JsonArray();
            for (String l : strings(leaders)) if (!l.equals(uid)) kept.add(l);
            if (kept.size() == 0 && child(c, "members").size() > 0) {
                String next = child(c, "members").keySet().iterator().next();
                kept.add(next);
                b.notify(next, "COMMUNITY_LEADER_PROMOTION", null, obj("communityNotificationInfo", info(c)), false);
            }
            c.add("leaderIds", kept);
        }
        b.tput("userPrivate/" + uid + "/content/" + str(c, "id"), obj("muted", false, "followed", false));
        b.tput("userPrivate/" + uid + "/myCommunitiesLastUpdate", b.now());
        sync(b, c);
        b.syncUser(uid);
    }

    /** The CCOMMENT shape; also the value at communityChat/{cid}/{commentId}. */
    static JsonObject chatJson(LocalBackend b, JsonObject m) {
        JsonObject u = b.users.get(str(m, "creatorId"));
        return obj("id", str(m, "id"), "deleted", bool(m, "deleted"), "timestamp", num(m, "createdDate"), "createdDate", iso(num(m, "createdDate")),
                "commentType", str(m, "commentType"), "imageId", str(m, "imageId"), "imageAspect", m.get("imageAspect"),
                "expressionId", m.has("expressionId") ? num(m, "expressionId") : null, "text", str(m, "text", ""), "creatorId", str(m, "creatorId"),
                "numHearts", b.rel("chatHeart", str(m, "id")).size(), "isAdult", false, "creatorFirstName", str(u, "firstName", ""),
                "creatorLastName", str(u, "lastName", ""), "creatorProfileImageId", str(u, "profileImageId", ""));
    }

    JsonObject chatComment(String id) {
        JsonObject m = b.chatComments.get(id);
        if (m == null || bool(m, "deleted")) throw new ApiError(1003, "This comment is no longer available");
        return m;
    }

    void syncChat(JsonObject m) {
        b.tput("communityChat/" + str(m, "communityId") + "/" + str(m, "id"), chatJson(b, m));
    }

    private void chat() {
        b.on("/community/addmessage", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            if (!child(c, "members").has(me)) throw new ApiError(-1006, "Not a member");
            if (child(c, "banned").has(me)) throw new ApiError(3107, "You are banned from this community");
            String text = r.s("text"), imageId = r.s("imageId"), expr = r.s("expressionId");
            if (text == null && imageId == null && expr == null) throw new ApiError(1001, "A message needs text, an image or an expression");
            long t = b.tick();
            String id = b.id("cc");
            JsonObject m = obj("id", id, "communityId", str(c, "id"), "creatorId", me, "text", text, "imageId", imageId,
                    "imageAspect", r.s("imageAspect") == null ? null : Double.parseDouble(r.s("imageAspect")),
                    "expressionId", expr == null ? null : Long.parseLong(expr), "commentType", Folio.contentType(text, imageId, expr), "createdDate", t);
            b.chatComments.put(id, m);
            c.addProperty("lastCommentAddedMs", t);
            c.addProperty("numComments", num(c, "numComments") + 1);
            child(b.users.get(me), "communityVisits").addProperty(str(c, "id"), t);
            b.rel("communityActivity:" + str(c, "id"), me).add(id);
            syncChat(m);
            sync(b, c);
            return b.meta(me, obj("comment", chatJson(b, m)));
        });
        b.on("/community/deletecomment", r -> {
            String me = r.me();
            JsonObject m = chatComment(r.need("commentId"));
            JsonObject c = b.communities.get(str(m, "communityId"));
            if (!me.equals(str(m, "creatorId")) && !contains(childArr(c, "leaderIds"), me)) throw new ApiError(403, 403, "Not your comment");
            m.addProperty("deleted", true);
            syncChat(m);
            return new JsonObject();
        });
        b.on("/community/flagcomment", r -> {
            JsonObject m = chatComment(r.need("contentId"));
            b.tput("userPrivate/" + r.me() + "/content/" + str(m, "id") + "/flagged", true);
            b.feedback.add(obj("flag", "communityComment", "contentId", str(m, "id"), "by", r.me(), "abuseTypes", r.s("abuseTypes")));
            return new JsonObject();
        });
        b.on("/community/addcommentheart", r -> {
            String me = r.me();
            JsonObject m = chatComment(r.need("targetId"));
            if (b.rel("chatHeart", str(m, "id")).add(me)) {
                b.addKp(str(m, "creatorId"), "INTERACTIONS", 1);
                b.tput("userPrivate/" + me + "/content/" + str(m, "id") + "/hearted", true);
                syncChat(m);
            }
            return b.meta(me, new JsonObject());
        });
        b.on("/community/removecommentheart", r -> {
            JsonObject m = chatComment(r.need("targetId"));
            if (b.rel("chatHeart", str(m, "id")).remove(r.me())) {
                b.tput("userPrivate/" + r.me() + "/content/" + str(m, "id") + "/hearted", false);
                syncChat(m);
            }
            return new JsonObject();
        });
    }

    boolean listable(JsonObject c, String viewer) {
        if (bool(c, "deleted") || child(c, "banned").has(viewer)) return false;
        JsonObject u = b.users.get(viewer);
        if (bool(c, "isAdult") && !bool(u, "allowAdultContent")) return false;
        return !bool(c, "isMature") || bool(u, "allowMatureContent");
    }

    JsonObject communityList(Req r, String me, List<JsonObject> cs, boolean byRank) {
        LocalBackend.Page p = LocalBackend.page(r, cs, byRank ? Communities::rank : c -> num(c, "lastCommentAddedMs"), 25);
        JsonArray out = new JsonArray();
        for (JsonObject c : p.items) out.add(forViewer(b, c, me));
        return LocalBackend.list(p, "community", out);
    }

    private void lists() {
        b.on("/community/v3list", r -> {
            String me = r.me(), pid = r.s("personaId"), lang = r.s("language");
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : b.communities.values())
                if (listable(c, me) && (pid == null || pid.equals("0") || contains(childArr(c, "personaIds"), pid))
                        && (lang == null || lang.equals(str(c, "language", "en"))) && !bool(c, "isInvitationOnly")) cs.add(c);
            return communityList(r, me, cs, true);
        });
        b.on("/community/v3search", r -> {
            String me = r.me(), q = r.s("query", "").toLowerCase(), pid = r.s("personaId");
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : b.communities.values())
                if (listable(c, me) && (str(c, "name").toLowerCase().contains(q) || str(c, "description", "").toLowerCase().contains(q))
                        && (pid == null || contains(childArr(c, "personaIds"), pid))) cs.add(c);
            return communityList(r, me, cs, true);
        });
        b.on("/community/v3listallusercommunities", r -> {
            String me = r.me(), target = r.s("targetUserId", me);
            b.userOr404(target);
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : b.communities.values())
                if (!bool(c, "deleted") && child(c, "members").has(target) && (target.equals(me) || listable(c, me))) cs.add(c);
            cs.sort(Comparator.comparingLong(c -> -Math.max(num(c, "lastCommentAddedMs"), num(c, "lastJotAddedMs"))));
            JsonArray out = new JsonArray();
            for (JsonObject c : cs) out.add(forViewer(b, c, me));
            return obj("hasMore", false, "community", out);
        });
        b.on("/community/listfriends", r -> {
            String me = r.me();
            JsonObject c = community(r.need("communityId"));
            JsonArray ids = new JsonArray();
            for (String f : b.rel("friend", me)) if (child(c, "members").has(f)) ids.add(f);
            b.tput("userPrivate/" + me + "/numFriendsInCommunity/" + str(c, "id"), ids.size());
            return obj("hasMore", false, "id", ids);
        });
        b.on("/community/listalleligiblepersonas", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (JsonElement p : b.data.get("personas").getAsJsonArray()) {
                String pid = str(p.getAsJsonObject(), "personaId");
                if (contains(childArr(u, "personaIds"), pid) || contains(childArr(u, "unlockedPersonas"), pid)) out.add(Integer.parseInt(pid));
            }
            return obj("value", out);
        });
    }
}
