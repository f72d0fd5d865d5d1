/*
 * Seeds and reads a LocalBackend's communities for tests, each call holding the backend's monitor
 * so it can't interleave with other code that locks the same object. A community is a Gson
 * JsonObject in b.communities keyed by its id. Its members, banned and invited lists are child
 * objects whose keys are user ids. Writers change the object, then call Communities.sync on it and
 * syncUser for each user touched.
 */
package localbackend

import com.google.gson.JsonObject

/** Test access to the local backend's communities (seeding and reading its state). */
object CommunitySeed {

    /** A community made by [creator] (its leader) as /community/v3create makes one; returns its id. */
    fun create(b: LocalBackend, creator: String, name: String, description: String = "About $name", invitationOnly: Boolean = false): String = synchronized(b) {
        val id = b.id("c")
        val t = b.tick()
        // One tick serves as both createdDate and lastMemberAddedMs, so the creator's join time
        // equals the creation time; the creator is also the only leader.
        val c = Json.obj("id", id, "creatorId", creator, "personaIds", Json.el(listOf(1)), "leaderIds", Json.el(listOf(creator)),
            "createdDate", t, "lastMemberAddedMs", t, "language", "en", "name", name, "description", description)
        c.addProperty("isInvitationOnly", invitationOnly)
        Json.child(c, "members").addProperty(creator, t)
        b.communities[id] = c
        Communities.sync(b, c)
        b.syncUser(creator)
        id
    }

    fun join(b: LocalBackend, cid: String, uid: String) = synchronized(b) {
        // An unknown community id throws a NullPointerException here; joining twice replaces the
        // member's tick rather than adding a second entry.
        val c = b.communities[cid]!!
        Json.child(c, "members").addProperty(uid, b.tick())
        Communities.sync(b, c)
        b.syncUser(uid)
    }

    fun members(b: LocalBackend, cid: String): Set<String> = synchronized(b) { Json.child(b.communities[cid], "members").keySet().toSet() }

    fun description(b: LocalBackend, cid: String): String? = synchronized(b) { Json.str(b.communities[cid], "description") }

    fun chat(b: LocalBackend, cid: String): List<String> = synchronized(b) {
        // Takes comment order from b.chatComments; "" is the fallback passed for a comment without
        // text.
        b.chatComments.values.filter { Json.str(it, "communityId") == cid }.map { Json.str(it, "text", "") }
    }

    fun banned(b: LocalBackend, cid: String): Set<String> = synchronized(b) { Json.child(b.communities[cid], "banned").keySet().toSet() }

    fun invited(b: LocalBackend, cid: String): Set<String> = synchronized(b) { Json.child(b.communities[cid], "invited").keySet().toSet() }

    fun befriend(b: LocalBackend, a: String, c: String) = synchronized(b) {
        Social.makeFriends(b, a, c)
        b.syncUser(a)
        b.syncUser(c)
    }

    fun imageCount(b: LocalBackend): Int = synchronized(b) { b.images.size }

    /** The image of the community named [name], once one with an image exists. */
    fun imageOf(b: LocalBackend, name: String): String? = synchronized(b) {
        // The first community named name in b.communities order wins; null when no community has
        // that name.
        b.communities.values.firstOrNull { Json.str(it, "name") == name }?.let { Json.str(it, "imageId") }
    }

    fun muted(b: LocalBackend, cid: String, uid: String): Boolean = synchronized(b) { b.has("communityMute", uid, cid) }
}
