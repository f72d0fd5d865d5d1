// Local stand-in for the app's backend: jots, jot comments, hearts on jots and comments, and the
// folio, wall, persona and community feeds with paging.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static localbackend.Json.*;
import localbackend.LocalBackend.ApiError;
import localbackend.LocalBackend.Req;

final class Folio {
    private final LocalBackend b;

    Folio(LocalBackend b) {
        this.b = b;
        jots();
        comments();
        feeds();
    }

    /** Comment types (jot and community comments): TEXT_ONLY, IMAGE_ONLY, IMAGE_AND_TEXT, EXPRESSION_ONLY, EXPRESSION_AND_TEXT. */
    static String contentType(String text, String imageId, String expressionId) {
        boolean t = text != null && !text.isEmpty();
        if (imageId != null) return t ? "IMAGE_AND_TEXT" : "IMAGE_ONLY";
        if (expressionId != null) return t ? "EXPRESSION_AND_TEXT" : "EXPRESSION_ONLY";
        return "TEXT_ONLY";
    }

    /** Message types (conversations): TEXT, IMAGE, IMAGE_AND_TEXT, EXPRESSION, EXPRESSION_AND_TEXT (GIFT is set by the caller). */
    static String messageType(String text, String imageId, String expressionId) {
        return contentType(text, imageId, expressionId).replace("_ONLY", "");
    }

    JsonObject jot(String id) {
        JsonObject j = id == null ? null : b.jots.get(id);
        if (j == null || bool(j, "deleted")) throw new ApiError(1003, "This jot is no longer available");
        return j;
    }

    /** A jot as viewer sees it (the JOT shape). */
    static JsonObject render(LocalBackend b, String viewer, JsonObject j) {
        String id = str(j, "jotId"), creatorId = str(j, "creatorId");
        boolean mine = creatorId.equals(viewer), incognito = bool(j, "incognito");
        JsonObject c = b.users.get(creatorId);
        long created = num(j, "createdDate"), modified = num(j, "modifiedDate");
        JsonObject o = obj("jotId", id, "deleted", bool(j, "deleted"), "text", str(j, "text", ""), "caption", str(j, "text", ""),
                "imageId", str(j, "imageId"), "imageAspect", j.get("imageAspect"), "isOriginal", bool(j, "isOriginal"),
                "incognito", incognito, "createdDate", iso(created), "modifiedDate", iso(modified), "subscribedDate", iso(modified),
                "subscriptionModifiedDate", iso(modified), "numComments", countComments(b, id), "numHearts", b.rel("jotHeart", id).size(),
                "personaId", childArr(j, "personaId"), "popularityLevel", Math.min(5, b.rel("jotHeart", id).size() / 5),
                "followed", viewer != null && b.has("jotFollow", id, viewer), "hearted", viewer != null && b.has("jotHeart", id, viewer),
                "flagged", viewer != null && b.has("jotFlag", id, viewer), "created", mine, "isCreator", mine,
                "isAdult", bool(j, "isAdult"), "incognitoFree", false, "popularisBoost", num(j, "popularisBoost"),
                "language", str(j, "language", "en"), "jotType", str(j, "jotType"), "communityJotType", "",
                "origin", origin(b, viewer, j));
        if (incognito && !mine) {
            o.addProperty("incognitoCreatorId", str(j, "incognitoId"));
            o.addProperty("incognitoCreatorGender", str(c, "gender", "NOT_SET"));
            o.addProperty("incognitoCreatorColor", num(j, "incognitoColor"));
            o.addProperty("incognitoCreatorIcon", num(j, "incognitoIcon"));
        } else if (c != null) {
            o.add("creator", obj("userId", creatorId, "profileImageId", str(c, "profileImageId", ""), "firstName", str(c, "firstName", ""),
                    "lastName", str(c, "lastName", ""), "location", b.location(c), "homeLocation", b.location(c), "userBadge", b.badge(c),
                    "topBadge", str(b.badge(c), "topBadge")));
            if (incognito) {
                o.addProperty("incognitoCreatorId", str(j, "incognitoId"));
                o.addProperty("incognitoCreatorColor", num(j, "incognitoColor"));
                o.addProperty("incognitoCreatorIcon", num(j, "incognitoIcon"));
            }
        }
        if (j.has("link")) o.add("link", j.get("link"));
        JsonArray tagged = new JsonArray();
        for (String t : strings(childArr(j, "taggedFriendIds"))) tagged.add(b.userCore(t));
        o.add("taggedFriends", tagged);
        String cid = str(j, "communityId");
        if (cid != null && b.communities.containsKey(cid)) o.add("communityInfo", Communities.render(b, b.communities.get(cid)));
        JsonArray recent = new JsonArray();
        List<JsonObject> cs = comments(b, id);
        for (int i = Math.max(0, cs.size() - 3); i < cs.size(); i++) {
            JsonObject cm = cs.get(i);
            JsonObject rc = commentJson(b, viewer, cm);
            rc.addProperty("commentId", str(cm, "id"));
            rc.addProperty("commentText", str(cm, "text", ""));
            rc.addProperty("userId", bool(cm, "incognito") ? null : str(cm, "creatorId"));
            rc.addProperty("firstName", str(rc, "creatorFirstName"));
            rc.addProperty("profileImageId", str(rc, "creatorProfileImageId"));
            recent.add(rc);
        }
        o.add("recentComment", recent);
        return o;
    }

    static String origin(LocalBackend b, String viewer, JsonObject j) {
        String creator = str(j, "creatorId");
        if (viewer == null) return "NETWORK";
        if (creator.equals(viewer)) return "SELF";
        if (j.has("communityId")) return "COMMUNITY";
        if (b.has("friend", viewer, creator)) return "FRIEND";
        if (b.has("follow", viewer, creator)) return "FOLLOWING";
        if (b.has("jotFollow", str(j, "jotId"), viewer)) return "SUBSCRIBED";
        for (String f : b.rel("friend", viewer)) if (b.has("friend", f, creator)) return "FOF";
        return "NETWORK";
    }

    static List<JsonObject> comments(LocalBackend b, String jotId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : b.jotComments.values()) if (jotId.equals(str(c, "jotId")) && !bool(c, "deleted")) l.add(c);
        return l;
    }

    static int countComments(LocalBackend b, String jotId) {
        return comments(b, jotId).size();
    }

    /** A jot comment (the JCOMMENT shape); also the value stored in jotComment/{jotId}/{commentId}. */
    static JsonObject commentJson(LocalBackend b, String viewer, JsonObject c) {
        String creator = str(c, "creatorId");
        JsonObject u = b.users.get(creator);
        boolean inc = bool(c, "incognito");
        JsonObject o = obj("id", str(c, "id"), "deleted", bool(c, "deleted"), "createdDate", iso(num(c, "createdDate")), "timestamp", num(c, "createdDate"),
                "text", str(c, "text", ""), "messageWithMentions", str(c, "text", ""), "mentionedUserIds", csv(childArr(c, "mentionedUserIds")),
                "commentType", str(c, "commentType"), "incognito", inc, "numHearts", b.rel("commentHeart", str(c, "id")).size(),
                "imageId", str(c, "imageId"), "imageAspect", c.get("imageAspect"), "expressionId", c.has("expressionId") ? num(c, "expressionId") : null,
                "isAdult", false, "createdByMe", creator.equals(viewer));
        if (inc) {
            o.addProperty("incognitoCreatorId", str(c, "incognitoId"));
            o.addProperty("incognitoCreatorGender", str(u, "gender", "NOT_SET"));
            o.addProperty("incognitoColor", num(c, "incognitoColor"));
            o.addProperty("incognitoIcon", num(c, "incognitoIcon"));
        } else {
            o.addProperty("creatorId", creator);
            o.addProperty("creatorFirstName", str(u, "firstName", ""));
            o.addProperty("creatorLastName", str(u, "lastName", ""));
            o.addProperty("creatorProfileImageId", str(u, "profileImageId", ""));
        }
        if (viewer != null) o.addProperty("heartedByMe", b.has("commentHeart", str(c, "id"), viewer));
        return o;
    }

    static String csv(JsonArray a) {
        return String.join(",", strings(a));
    }

    /** Rewrites the realtime nodes that show a jot. */
    void syncJot(JsonObject j) {
        String id = str(j, "jotId"), cid = str(j, "communityId");
        b.tput("jots/modified/" + id, bool(j, "deleted") ? null : num(j, "modifiedDate"));
        if (cid != null) b.tput("communityTopJots/" + cid + "/" + id, bool(j, "deleted") ? null : render(b, null, j));
        b.syncUser(str(j, "creatorId"));
    }

    void syncComment(JsonObject c) {
        b.tput("jotComment/" + str(c, "jotId") + "/" + str(c, "id"), commentJson(b, null, c));
        String creator = str(c, "creatorId");
        b.tput("userPrivate/" + creator + "/content/" + str(c, "id"), obj("hearted", false, "flagged", false, "incognito_creator", bool(c, "incognito")));
    }

    void touch(JsonObject j) {
        j.addProperty("modifiedDate", b.tick());
    }

    private void jots() {
        b.on("/folio/createjot", r -> {
            String me = r.me();
            String text = r.s("text"), imageId = r.s("imageId"), link = r.s("linkUrl"), cid = r.s("communityId");
            if (text == null && imageId == null && link == null) throw new ApiError(1001, "A jot needs text, an image or a link");
            if (imageId != null && !b.images.containsKey(imageId)) throw new ApiError(1003, "No such image");
            JsonObject u = r.user();
            if (cid != null) {
                JsonObject c = b.communities.get(cid);
                if (c == null || bool(c, "deleted")) throw new ApiError(-1004, "No such community");
                if (!child(c, "members").has(me)) throw new ApiError(-1006, "Not a member of this community");
                if (bool(c, "isAnnouncementOnly") && !contains(childArr(c, "leaderIds"), me)) throw new ApiError(-1010, "Only leaders can post here");
            }
            List<String> personas = r.ids("personaIds");
            if (personas.isEmpty()) personas = strings(childArr(u, "personaIds"));
            long boost = r.i("popularisBoost", 0);
            boolean incognito = r.b("incognito");
            long cost = (incognito ? 100 : 0) + boost * 100;
            if (cost > num(u, "coins")) throw new ApiError(-1202, "Not enough coins");
            u.addProperty("coins", num(u, "coins") - cost);
            long t = b.tick();
            String id = b.id("j");
            JsonObject j = obj("jotId", id, "creatorId", me, "text", text, "imageId", imageId, "communityId", cid,
                    "imageAspect", r.s("imageAspect") == null ? null : Double.parseDouble(r.s("imageAspect")),
                    "personaId", el(personas.stream().map(Integer::parseInt).toList()), "taggedFriendIds", el(r.ids("taggedFriendIds")),
                    "incognito", incognito, "isOriginal", r.b("isOriginal"), "language", r.s("language", str(u, "primaryLanguage", "en")),
                    "mobileLocation", r.j("mobileLocation"), "popularisBoost", boost, "createdDate", t, "modifiedDate", t,
                    "jotType", imageId != null ? "USER_PHOTO" : link != null ? "USER_LINK" : "USER_TEXT", "incognitoId", "i" + Math.abs((me + id).hashCode()),
                    "incognitoColor", Math.abs(id.hashCode()) % 0xFFFFFF, "incognitoIcon", Math.abs(id.hashCode()) % 12);
            for (String pid : personas) {
                JsonObject p = b.persona(pid);
                if (p != null && bool(p, "isAdult")) j.addProperty("isAdult", true);
            }
            if (link != null) j.add("link", obj("url", link, "title", r.s("linkTitle", link), "description", r.s("linkDescription", ""), "defaultImage", imageId == null));
            b.jots.put(id, j);
            b.rel("jotFollow", id).add(me);
            for (String t2 : strings(childArr(j, "taggedFriendIds"))) b.notify(t2, "JOT_FRIEND_TAG", me, obj("jot", jotRef(j)), false);
            if (cid != null) Communities.jotAdded(b, b.communities.get(cid), j);
            b.activity(me, "JOT_CREATE", 5);
            java.util.Set<String> readers = new java.util.LinkedHashSet<>(b.rel("friend", me));
            readers.addAll(b.rel("followedBy", me));
            for (String f : readers) b.tput("userPrivate/" + f + "/myFolioNewJotsAdded", t);
            for (String pid : personas) b.tput("jots/personaAdded/" + pid + "/" + str(j, "language"), t);
            if (cid == null && !incognito) b.tput("jots/mostRecent/v3jot", render(b, null, j));
            syncJot(j);
            int today = 0;
            for (JsonObject o : b.jots.values()) if (me.equals(str(o, "creatorId")) && t - num(o, "createdDate") < 86400000L) today++;
            return b.meta(me, obj("id", id, "jotId", id, "tooManyJotsWarning", today > 20));
        });
        b.on("/folio/v3getjot", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("jotId"));
            if (!b.visible(me, str(j, "creatorId"))) throw new ApiError(1003, "This jot is no longer available");
            return obj("jot", render(b, me, j));
        });
        b.on("/folio/deletejot", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("jotId"));
            String cid = str(j, "communityId");
            boolean leader = cid != null && b.communities.containsKey(cid) && contains(childArr(b.communities.get(cid), "leaderIds"), me);
            if (!me.equals(str(j, "creatorId")) && !leader) throw new ApiError(403, 403, "Not your jot");
            j.addProperty("deleted", true);
            touch(j);
            syncJot(j);
            if (cid != null) Communities.sync(b, b.communities.get(cid));
            return new JsonObject();
        });
        b.on("/folio/flagjot", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("contentId"));
            b.rel("jotFlag", str(j, "jotId")).add(me);
            b.feedback.add(obj("flag", "jot", "contentId", str(j, "jotId"), "by", me, "abuseTypes", r.s("abuseTypes"), "description", r.s("description")));
            return new JsonObject();
        });
        b.on("/folio/followjot", r -> {
            b.rel("jotFollow", str(jot(r.need("jotId")), "jotId")).add(r.me());
            return new JsonObject();
        });
        b.on("/folio/unfollowjot", r -> {
            b.rel("jotFollow", str(jot(r.need("jotId")), "jotId")).remove(r.me());
            return new JsonObject();
        });
        b.on("/folio/unsubscribejot", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("jotId"));
            b.rel("jotFollow", str(j, "jotId")).remove(me);
            b.rel("jotHidden", me).add(str(j, "jotId"));
            return new JsonObject();
        });
        b.on("/folio/addjotheart", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("targetId"));
            String id = str(j, "jotId"), creator = str(j, "creatorId");
            if (b.rel("jotHeart", id).add(me)) {
                touch(j);
                b.activity(me, "JOT_HEART", 1);
                b.addKp(creator, "INTERACTIONS", 2);
                if (b.rel("jotHeart", id).size() % 5 == 0)
                    b.notify(creator, "JOT_POPULARITY_LEVELED_UP", null, obj("jot", jotRef(j), "numHearts", b.rel("jotHeart", id).size()), false);
                b.notify(creator, "FOLIO_JOT_UPDATE", me, obj("jot", jotRef(j), "numHearts", b.rel("jotHeart", id).size()), false);
                b.tput("userPrivate/" + me + "/content/" + id, obj("hearted", true, "followed", b.has("jotFollow", id, me)));
                syncJot(j);
            }
            return b.meta(me, new JsonObject());
        });
        b.on("/folio/removejotheart", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("targetId"));
            if (b.rel("jotHeart", str(j, "jotId")).remove(me)) {
                b.tput("userPrivate/" + me + "/content/" + str(j, "jotId") + "/hearted", false);
                syncJot(j);
            }
            return new JsonObject();
        });
        b.on("/folio/untagusers", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("jotId"));
            List<String> drop = r.ids("userIds");
            boolean creator = me.equals(str(j, "creatorId"));
            JsonArray kept = new JsonArray();
            for (String t : strings(childArr(j, "taggedFriendIds")))
                if (!(drop.contains(t) && (creator || t.equals(me)))) kept.add(t);
            j.add("taggedFriendIds", kept);
            syncJot(j);
            return new JsonObject();
        });
        b.on("/folio/muteincognito", r -> {
            JsonObject j = jot(r.need("jotId"));
            b.rel("muteIncognito", r.me()).add(str(j, "incognitoId"));
            return new JsonObject();
        });
    }

    static JsonObject jotRef(JsonObject j) {
        return obj("jotId", str(j, "jotId"), "jotType", str(j, "jotType"), "imageId", str(j, "imageId"), "bgColor", 0xFFFFFF);
    }

    private void comments() {
        b.on("/folio/addmessage", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("jotId"));
            String jotId = str(j, "jotId"), creator = str(j, "creatorId");
            if (!b.visible(me, creator)) throw new ApiError(1003, "This jot is no longer available");
            String text = r.s("text"), imageId = r.s("imageId"), expr = r.s("expressionId");
            if (text == null && imageId == null && expr == null) throw new ApiError(1001, "A comment needs text, an image or an expression");
            boolean inc = r.b("isIncognito") || r.b("incognito");
            if (inc && !bool(b.users.get(creator), "allowIncognitoCommentsOnMyJots")) throw new ApiError(1003, "Incognito comments are off for this jot");
            if (inc && b.rel("incognitoBan", jotId).contains(me)) throw new ApiError(1003, "You can't comment incognito here");
            long t = b.tick();
            String id = b.id("jc");
            JsonObject c = obj("id", id, "jotId", jotId, "creatorId", me, "text", text, "imageId", imageId,
                    "imageAspect", r.s("imageAspect") == null ? null : Double.parseDouble(r.s("imageAspect")),
                    "expressionId", expr == null ? null : Long.parseLong(expr), "commentType", contentType(text, imageId, expr),
                    "incognito", inc, "createdDate", t, "mentionedUserIds", el(r.ids("mentionedUsers")),
                    "incognitoId", "i" + Math.abs((me + jotId).hashCode()), "incognitoColor", Math.abs(id.hashCode()) % 0xFFFFFF, "incognitoIcon", Math.abs(id.hashCode()) % 12);
            b.jotComments.put(id, c);
            touch(j);
            b.rel("jotFollow", jotId).add(me);
            b.activity(me, "JOT_COMMENT", 2);
            for (String f : b.rel("jotFollow", jotId))
                b.notify(f, "FOLIO_JOT_UPDATE", inc ? null : me, obj("jot", jotRef(j), "numComments", countComments(b, jotId)), false);
            for (String m : strings(childArr(c, "mentionedUserIds")))
                b.notify(m, "JOT_COMMENT_MENTION", me, obj("jot", jotRef(j), "userMentionNotificationInfo", obj("commentId", id, "jotId", jotId)), false);
            syncComment(c);
            syncJot(j);
            return b.meta(me, obj("comment", commentJson(b, me, c)));
        });
        b.on("/folio/deletejotcomment", r -> {
            String me = r.me();
            JsonObject c = comment(r.need("commentId"));
            JsonObject j = b.jots.get(str(c, "jotId"));
            if (!me.equals(str(c, "creatorId")) && !me.equals(str(j, "creatorId"))) throw new ApiError(403, 403, "Not your comment");
            c.addProperty("deleted", true);
            syncComment(c);
            syncJot(j);
            return new JsonObject();
        });
        b.on("/folio/flagjotcomment", r -> {
            JsonObject c = comment(r.need("contentId"));
            b.rel("commentFlag", str(c, "id")).add(r.me());
            b.tput("userPrivate/" + r.me() + "/content/" + str(c, "id") + "/flagged", true);
            b.feedback.add(obj("flag", "jotComment", "contentId", str(c, "id"), "by", r.me(), "abuseTypes", r.s("abuseTypes")));
            return new JsonObject();
        });
        b.on("/folio/addjotcommentheart", r -> {
            String me = r.me();
            JsonObject c = comment(r.need("targetId"));
            if (b.rel("commentHeart", str(c, "id")).add(me)) {
                b.activity(me, "JOT_COMMENT_HEART", 1);
                b.addKp(str(c, "creatorId"), "INTERACTIONS", 1);
                b.tput("userPrivate/" + me + "/content/" + str(c, "id") + "/hearted", true);
                syncComment(c);
            }
            return b.meta(me, new JsonObject());
        });
        b.on("/folio/removejotcommentheart", r -> {
            JsonObject c = comment(r.need("targetId"));
            if (b.rel("commentHeart", str(c, "id")).remove(r.me())) {
                b.tput("userPrivate/" + r.me() + "/content/" + str(c, "id") + "/hearted", false);
                syncComment(c);
            }
            return new JsonObject();
        });
        b.on("/folio/banincognitocommenter", r -> {
            String me = r.me();
            JsonObject c = comment(r.need("commentId"));
            JsonObject j = b.jots.get(str(c, "jotId"));
            if (!me.equals(str(j, "creatorId"))) throw new ApiError(403, 403, "Not your jot");
            b.rel("incognitoBan", str(j, "jotId")).add(str(c, "creatorId"));
            return new JsonObject();
        });
    }

    JsonObject comment(String id) {
        JsonObject c = b.jotComments.get(id);
        if (c == null || bool(c, "deleted")) throw new ApiError(1003, "This comment is no longer available");
        return c;
    }

    boolean seenBy(String viewer, JsonObject j) {
        String creator = str(j, "creatorId");
        if (bool(j, "deleted") || !b.visible(viewer, creator) || b.has("jotFlag", str(j, "jotId"), viewer)) return false;
        if (b.has("jotHidden", viewer, str(j, "jotId"))) return false;
        if (!creator.equals(viewer) && b.has("mute", viewer, creator)) return false;
        if (bool(j, "isAdult") && !creator.equals(viewer) && !bool(b.users.get(viewer), "allowAdultContent")) return false;
        String cid = str(j, "communityId");
        if (cid != null && !creator.equals(viewer)) {
            JsonObject c = b.communities.get(cid);
            return c != null && child(c, "members").has(viewer);
        }
        return true;
    }

    boolean inPersona(JsonObject j, String personaId) {
        return personaId == null || personaId.equals("0") || personaId.equals("-1") || contains(childArr(j, "personaId"), personaId);
    }

    JsonObject jotList(Req r, String viewer, List<JsonObject> items, String dateField) {
        LocalBackend.Page p = LocalBackend.page(r, items, j -> num(j, dateField), 25);
        JsonArray out = new JsonArray();
        for (JsonObject j : p.items) out.add(render(b, viewer, j));
        return LocalBackend.list(p, "jot", out);
    }

    private void feeds() {
        b.on("/folio/v3list", r -> {
            String me = r.me(), target = r.s("targetUserId", me), pid = r.s("personaId");
            JsonObject u = b.userOr404(target);
            JsonObject fp = child(u, "folioPreference");
            List<String> myPersonas = strings(childArr(u, "personaIds")), muted = strings(childArr(u, "mutedPersonas"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject j : b.jots.values()) {
                if (!seenBy(target, j) || !inPersona(j, pid)) continue;
                String creator = str(j, "creatorId"), origin = origin(b, target, j);
                boolean shared = false;
                for (String x : strings(childArr(j, "personaId"))) if (myPersonas.contains(x) && !muted.contains(x)) shared = true;
                boolean ok = switch (origin) {
                    case "SELF", "FRIEND", "SUBSCRIBED" -> true;
                    case "COMMUNITY" -> true;
                    case "FOLLOWING" -> !bool(fp, "limitFollowingToMyPersonas") || shared;
                    case "FOF" -> !bool(fp, "limitFofToMyPersonas") || shared;
                    default -> shared && (!bool(j, "incognito") || !fp.has("allowIncognitoJots") || bool(fp, "allowIncognitoJots"));
                };
                if (ok && bool(fp, "limitNetworkToMyCountry") && origin.equals("NETWORK")) {
                    JsonObject a = b.location(u), c = b.location(b.users.get(creator));
                    ok = a != null && c != null && str(a, "countryCode", "").equals(str(c, "countryCode"));
                }
                if (ok) items.add(j);
            }
            return jotList(r, me, items, "modifiedDate");
        });
        b.on("/folio/v3listwall", r -> {
            String me = r.me(), target = r.s("targetUserId", me), pid = r.s("personaId");
            b.userOr404(target);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject j : b.jots.values()) {
                boolean own = target.equals(str(j, "creatorId")) && (!bool(j, "incognito") || target.equals(me));
                if ((own || contains(childArr(j, "taggedFriendIds"), target)) && seenBy(me, j) && inPersona(j, pid)) items.add(j);
            }
            return jotList(r, me, items, "createdDate");
        });
        b.on("/persona/v3listjots", r -> {
            String me = r.me(), pid = r.need("personaId");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject j : b.jots.values())
                if (!j.has("communityId") && contains(childArr(j, "personaId"), pid) && seenBy(me, j)) items.add(j);
            return jotList(r, me, items, "createdDate");
        });
        b.on("/folio/v3listcommunityfolio", r -> {
            String me = r.me(), cid = r.need("communityId");
            JsonObject c = b.communities.get(cid);
            if (c == null || bool(c, "deleted")) throw new ApiError(-1004, "No such community");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject j : b.jots.values())
                if (cid.equals(str(j, "communityId")) && !bool(j, "deleted") && b.visible(me, str(j, "creatorId"))) items.add(j);
            child(b.users.get(me), "communityVisits").addProperty(cid, b.now());
            b.syncCounter(me);
            return jotList(r, me, items, "modifiedDate");
        });
        b.on("/community/untag", r -> {
            String me = r.me();
            JsonObject j = jot(r.need("jotId"));
            String cid = str(j, "communityId");
            if (cid == null) return new JsonObject();
            JsonObject c = b.communities.get(cid);
            if (!me.equals(str(j, "creatorId")) && !contains(childArr(c, "leaderIds"), me)) throw new ApiError(403, 403, "Not allowed");
            j.remove("communityId");
            b.tput("communityTopJots/" + cid + "/" + str(j, "jotId"), null);
            Communities.sync(b, c);
            syncJot(j);
            return new JsonObject();
        });
    }
}
