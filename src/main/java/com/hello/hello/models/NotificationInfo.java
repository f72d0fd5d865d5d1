/*
 * Models one notification and builds it from a JSON object through mapJson. mapJson hands nested
 * objects to mapActorJson, mapJotJson and mapMessageJson, and to the mapJson methods of the
 * achievement, level-up rewards, milestone and system message types. The id, type, viewed flag and
 * a non-default date are required, and a missing one aborts the mapping with JSONException. The
 * other parts are set only when their key is present. contentId is shared: it is cleared, then
 * overwritten by the jot id and afterwards by the message id, and counters are stored as shorts.
 */
package com.hello.hello.models;

import com.hello.hello.helpers.CommonHelpers;

import app.realm.constants.RealmConstants;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationInfo
implements Modal {
    private AchievementNotificationInfo achievement;
    private String actorId;
    private String actorProfileImage;
    private String actorName;
    private String contentId;
    private String conversationId;
    private Date date;
    private String firebaseSortId;
    private long level;
    private LevelUpRewardsInfo levelUpRewardsInfo;
    /**
     * Set true only by mapJson when a "level" object is present; level and levelUpRewardsInfo are
     * filled in the same step.
     */
    private boolean leveledUp;
    private MilestoneNotificationInfo milestone;
    private short numComments;
    private short numHearts;
    private short numJots;
    private short numMessages;
    private String notificationId;
    private short personaId;
    private String sortId;
    private short syncStatus;
    private String type;
    private boolean viewed;
    private SystemMessageNotificationInfo systemMessageNotificationInfo;

    /**
     * "userId" is required, while the profile image id and first name fall back to empty strings.
     */
    public static void mapActorJson(NotificationInfo object, JSONObject json) throws JSONException {
        object.setActorId(json.getString("userId"));
        object.setActorProfileImage(json.optString("profileImageId", ""));

        object.setActorName(json.optString("firstName", ""));
    }

    /**
     * Called after mapActorJson, so a jot's non-empty imageId replaces the actor's profile image.
     */
    public static void mapJotJson(NotificationInfo object, JSONObject json) throws JSONException {
        object.setContentId(json.getString("jotId"));
        String imageId = json.optString("imageId", "");
        // With no actor mapped, actorProfileImage is still null, so it is set even to an empty
        // imageId and ends up "" rather than null.
        if (!imageId.isEmpty() || object.actorProfileImage == null) {
            object.setActorProfileImage(imageId);
        }
    }

    public static void mapJson(NotificationInfo object, JSONObject json) throws JSONException {
        Date defaultDate;
        // The id, type and viewed flag use the throwing getters, so a payload missing any of them
        // fails the whole mapping.
        object.setNotificationId(json.getString("id"));
        object.setType(json.getString("type"));
        defaultDate = RealmConstants.EPOCH;
        Date notificationDate = CommonHelpers.optDate(json, "date", defaultDate);
        // A missing date comes back as the EPOCH default and is rejected, and a date exactly equal
        // to EPOCH is rejected the same way. The message includes toString of the partly filled
        // object, so the id and type already appear in it.
        if (notificationDate.equals(defaultDate)) {
            throw new JSONException("No date key for notification: " + object);
        }
        object.setDate(notificationDate);
        object.setSortId(json.optString("sortId", ""));
        object.setFirebaseSortId(json.optString("firebaseSortId", ""));
        object.setViewed(json.getBoolean("viewed"));

        JSONObject actorJson = json.optJSONObject("actor");
        if (actorJson != null) {
            NotificationInfo.mapActorJson(object, actorJson);
        }

        // optInt defaults to 0, and the cast to short keeps only the low 16 bits, so values
        // outside -32768..32767 wrap.
        object.setPersonaId((short)json.optInt("personaId", 0));
        // Cleared before the jot and message are mapped so that a notification with neither ends
        // with "" rather than null. When both are present, the message id from the later call
        // replaces the jot id.
        object.setContentId("");
        JSONObject jotJson = json.optJSONObject("jot");
        if (jotJson != null) {
            NotificationInfo.mapJotJson(object, jotJson);
        }
        JSONObject messageJson = json.optJSONObject("message");
        if (messageJson != null) {
            NotificationInfo.mapMessageJson(object, messageJson);
        }
        object.setConversationId(json.optString("conversationId", ""));
        // The long counts are narrowed to short the same way; for example, 40000 becomes -25536.
        object.setNumComments((short)json.optLong("numComments", 0L));
        object.setNumHearts((short)json.optLong("numHearts", 0L));
        object.setNumJots((short)json.optLong("numJots", 0L));
        object.setNumMessages((short)json.optLong("numMessages", 0L));

        JSONObject achievementJson = json.optJSONObject("achievement");
        if (achievementJson != null) {
            AchievementNotificationInfo achievement = new AchievementNotificationInfo();
            AchievementNotificationInfo.mapJson(achievement, achievementJson);
            object.setAchievement(achievement);
        }

        JSONObject levelJson = json.optJSONObject("level");
        if (levelJson != null) {
            // Inside "level", both the "level" number and the "rewards" object are required. A
            // missing one throws after leveledUp has already been set true.
            object.setLeveledUp(true);
            object.setLevel(levelJson.getLong("level"));

            LevelUpRewardsInfo levelUpRewardsInfo = new LevelUpRewardsInfo();
            LevelUpRewardsInfo.mapJson(levelUpRewardsInfo, levelJson.getJSONObject("rewards"));
            object.setLevelUpRewardsInfo(levelUpRewardsInfo);
        }

        JSONObject milestoneJson = json.optJSONObject("milestone");
        if (milestoneJson != null) {
            MilestoneNotificationInfo milestone = new MilestoneNotificationInfo();
            MilestoneNotificationInfo.mapJson(milestone, milestoneJson);
            object.setMilestone(milestone);
        }

        JSONObject systemMessageJson = json.optJSONObject("systemMessage");
        if (systemMessageJson != null) {
            SystemMessageNotificationInfo systemMessage = new SystemMessageNotificationInfo();
            SystemMessageNotificationInfo.mapJson(systemMessage, systemMessageJson);
            object.setSystemMessageNotificationInfo(systemMessage);
        }
    }

    /**
     * "messageId" is required and replaces any contentId set from a jot.
     */
    public static void mapMessageJson(NotificationInfo object, JSONObject json) throws JSONException {
        object.setContentId(json.getString("messageId"));
    }

    public AchievementNotificationInfo getAchievement() {
        return this.achievement;
    }

    public String getConversationId() {
        return this.conversationId;
    }

    public String getFirebaseSortId() {
        return this.firebaseSortId;
    }

    public long getLevel() {
        return this.level;
    }

    public LevelUpRewardsInfo getLevelUpRewardsInfo() {
        return this.levelUpRewardsInfo;
    }

    public MilestoneNotificationInfo getMilestone() {
        return this.milestone;
    }

    public String getNotificationId() {
        return this.notificationId;
    }

    public SystemMessageNotificationInfo getSystemMessageNotificationInfo() {
        return this.systemMessageNotificationInfo;
    }

    public String getType() {
        return this.type;
    }

    public void setAchievement(AchievementNotificationInfo achievement) {
        this.achievement = achievement;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorProfileImage(String actorProfileImage) {
        this.actorProfileImage = actorProfileImage;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFirebaseSortId(String firebaseSortId) {
        this.firebaseSortId = firebaseSortId;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setLevelUpRewardsInfo(LevelUpRewardsInfo levelUpRewardsInfo) {
        this.levelUpRewardsInfo = levelUpRewardsInfo;
    }

    public void setLeveledUp(boolean leveledUp) {
        this.leveledUp = leveledUp;
    }

    public void setMilestone(MilestoneNotificationInfo milestone) {
        this.milestone = milestone;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNumComments(short numComments) {
        this.numComments = numComments;
    }

    public void setNumHearts(short numHearts) {
        this.numHearts = numHearts;
    }

    public void setNumJots(short numJots) {
        this.numJots = numJots;
    }

    public void setNumMessages(short numMessages) {
        this.numMessages = numMessages;
    }

    public void setPersonaId(short personaId) {
        this.personaId = personaId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSystemMessageNotificationInfo(SystemMessageNotificationInfo systemMessageNotificationInfo) {
        this.systemMessageNotificationInfo = systemMessageNotificationInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * Used in the missing-date exception message; it omits firebaseSortId and
     * systemMessageNotificationInfo.
     */
    public String toString() {
        return "notificationId = " + this.notificationId + 
                " achievement = " + this.achievement + 
                " actorId = " + this.actorId + " actorProfileImage = " + this.actorProfileImage + " actorName = " + this.actorName + 
                " contentId = " + this.contentId + " conversationId = " + this.conversationId + 
                " date = " + this.date + 
                " level = " + this.level + 
                " levelUpRewardsInfo = " + this.levelUpRewardsInfo + " leveledUp = " + this.leveledUp +
                " milestone = " + this.milestone +
                " numComments = " + this.numComments + 
                " numHearts = " + this.numHearts + 
                " numJots = " + this.numJots + 
                " numMessages = " + this.numMessages + 
                " personaId = " + this.personaId + 
                " sortId = " + this.sortId + 
                " syncStatus = " + this.syncStatus +
                " type = " + this.type +
                " viewed = " + this.viewed;
    }
}
