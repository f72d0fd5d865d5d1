/*
 * Realm model for one jot. It holds the jot's content, its creator's details, the lists of
 * personas that show it on each screen, its community info, and flags that depend on the viewer.
 * mapJsonV3 copies a server JSON object into an instance field by field through the public
 * setters, and those setters write through the realmGet$/realmSet$ accessors of the generated
 * proxy interface. Several values are stored as strings or shorts and turned into enums or lists
 * when read, such as persona ids as comma-separated text and sync status as a short. Some setters
 * do more than store, so the order of calls inside mapJsonV3 matters.
 */
package com.hello.hello.models.realm;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hello.hello.enums.ActivityItemType;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.NotificationType;
import com.hello.hello.enums.ProfileBadge;
import com.hello.hello.enums.IntroductionState;
import com.hello.hello.enums.ScreenDestination;
import com.hello.hello.enums.UserLevel;
import com.hello.hello.enums.PopularityLevel;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.JotOrigin;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.DeepLink;
import com.hello.hello.models.Image;
import com.hello.hello.service.realm.CascadeDeletable;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;
import com.hello.hello.service.sync.UserSync;

import app.realm.constants.RealmConstants;

import io.realm.internal.RealmObjectProxy;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.com_hello_hello_models_realm_RJotRealmProxyInterface;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the generated proxy interface so every persisted field has a realmGet$/realmSet$
 * pair. It also implements CascadeDeletable so that deleting a jot can take its recent comments
 * with it.
 */
public class RJot extends RealmObject implements CascadeDeletable, com_hello_hello_models_realm_RJotRealmProxyInterface {

    /**
     * Log tag used by mapJsonV3 when a creator arrives with no location in a non-debug build.
     */
    public static final String TAG = RJot.class.getSimpleName();

    /**
     * Key of the jot. mapJsonV3 never sets it and only reads it for diagnostic messages, so the
     * caller must set it before mapping.
     */
    private String jotId;
    private String imageId;

    private String creatorUserId;

    private int numComments;
    private String languageValue;
    private String spotlightUserId;
    private double xPosition;
    private double yPosition;
    /**
     * Raw flag for a link preview's default image, written by setDefaultImage from the link
     * object's defaultImage value.
     */
    private boolean isDefaultImage;
    /**
     * Reached only through realmGet$isHidden/realmSet$isHidden; no public getter or setter here
     * touches it.
     */
    private boolean isHidden;
    private Date lastVisitJotDetailsByRequester;

    private String creatorCity;
    private String creatorState;
    private String creatorCountry;
    private Date createdDate;
    /**
     * Holds the modifiedDate from the first time the jot was mapped after being null. mapJsonV3
     * fills it only while it is null, and removeFetchedData clears it again.
     */
    private Date fetchedData;
    /**
     * Comma-separated persona ids taken from the server's personaId array, or "0" when that array
     * is absent or empty. getPersonaIds parses it, and setIsMature/setIsAdult read it.
     */
    private String personaIdsCSV;
    private String text;
    private String caption;
    private String description;
    private boolean isOriginal;
    /**
     * Per-screen persona lists. The folio, wall, visit and community CSVs are each written by
     * mapJsonV3 only when the jot is mapped in the matching ScreenDestination.
     */
    private String folioPersonasCSV;
    private boolean flaggedByMe;
    private boolean followedByMe;
    private boolean heartedByMe;
    /**
     * Stored as a short, so mapJsonV3 narrows the server's int here.
     */
    private short incognitoIcon;
    private String taggedFriendsCSV;
    private Date subscribedDate;
    private String wallPersonasCSV;
    private String creatorFullName;
    private String visitPersonasCSV;
    private String linkTitle;
    private int bgColor;
    /**
     * Comma-separated jot ids of the first spotlight user, in server order.
     */
    private String spotlightUserJotsCSV;
    private String deepLinkValue;
    private String creatorFirstName;
    private Date subscriptionModifiedDate;
    private String verticalTextAlignmentValue;
    private int textColor;
    private String url;
    private String communityPersonasCSV;
    private String communityJotTypeValue;
    private String creatorProfileImageId;
    private String incognitoGenderValue;
    /**
     * Boxed, so it can be null before any value is set. The constructor sets it to 1.0, which
     * gives getImageAspect a value to unbox.
     */
    private Double imageAspect;
    private int numHearts;
    /**
     * Numeric form of DeletionStatus; setSyncStatus and getSyncStatus convert between the two.
     */
    private short syncStatusValue;
    private boolean incognito;
    private String communityId;
    private Date modifiedDate;
    private boolean incognitoFree;
    private boolean isMature;
    private boolean isAdult;
    private String assetName;
    /**
     * Raw origin string, converted on read by getOrigin through JotOrigin.
     */
    private String originValue;
    private String systemJotTypeValue;
    private short incognitoColor;
    private boolean createdByMe;
    private String communityName;
    /**
     * Raw jot type string. The constructor defaults it to "", and getJotType maps it through
     * ActivityItemType.fromValue.
     */
    private String jotType;

    /**
     * Numeric boost level, read as a UserLevel by getPopularisBoost.
     */
    private short popularisBoostValue;
    private short popularityLevelValue;
    private String topBadgeValue;
    private String communityDescription;
    private int spotlightPersonaId;
    /**
     * JSON text of an Image, or "" when none is set. setFullSizeImage writes it and
     * getFullSizeImage parses it back.
     */
    private String fullSizeImage;

    /**
     * Left package-private, unlike the other fields. mapJsonV3 replaces it only when the server
     * sends at least one recent comment.
     */
    RealmList<RJotComment> recentJotCommentList;

    /**
     * When the instance is a Realm proxy, the object context is injected first, so the default
     * setters below write through the proxy rather than the plain fields.
     */
    public RJot() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Gives imageAspect and jotType non-null starting values, so getImageAspect can unbox and
        // getJotType has a string to map.
        setImageAspect(1.0);
        setJotType("");
    }

    /**
     * Copies the recent comments into a new ArrayList sized to the current list, so the cascade
     * deletion works on a snapshot rather than on the live RealmList.
     */
    @Override
    public List<RealmObject> childrenToDelete() {
        List<RealmObject> jotComments = new ArrayList<RealmObject>(realmGet$recentJotCommentList().size());
        jotComments.addAll(realmGet$recentJotCommentList());
        return jotComments;
    }

    /**
     * Copies one jot JSON object onto rJotProxy. It is written for a managed proxy, since several
     * steps open the default Realm and store related objects. Keys missing from the JSON usually
     * get defaults, but some keep the stored value instead: followed, hearted, flagged,
     * incognitoFree and subscribedDate. Required keys read with getString, getInt or getJSONArray
     * throw JSONException and stop mapping partway. contextScreen picks which per-screen persona
     * list is updated; null updates none of them.
     */
    public static void mapJsonV3(RJot rJotProxy, JSONObject jotJson, ScreenDestination contextScreen) throws JSONException {
        // A deleted jot is only marked DELETED and the method returns at once. All other stored
        // fields keep their previous values.
        if (jotJson.optBoolean("deleted", false)) {
            rJotProxy.setSyncStatus(DeletionStatus.DELETED);
            return;
        } else {
            rJotProxy.setSyncStatus(DeletionStatus.NONE);
        }
        rJotProxy.setText(jotJson.optString("text", ""));
        // Falls back to 1.0 when the key is absent.
        rJotProxy.setImageAspect((jotJson.optDouble("imageAspect", 1.0)));
        rJotProxy.setCaption(jotJson.optString("caption", ""));
        // Goes through setImageId, which also starts an image preload when the id is non-empty and
        // differs from the stored one.
        rJotProxy.setImageId(jotJson.optString("imageId", ""));
        rJotProxy.setIsOriginal(jotJson.optBoolean("isOriginal", false));

        // A creator object and an incognito jot are handled as alternatives. When creator is
        // present, the incognito keys are not read at all.
        JSONObject creator = jotJson.optJSONObject("creator");
        if (creator != null) {
            // userId is required here, so a creator object without it throws JSONException and
            // stops the mapping.
            rJotProxy.setCreatorUserId(creator.getString("userId"));
            rJotProxy.setCreatorProfileImageId(creator.optString("profileImageId", ""));
            String firstName = creator.optString("firstName", "");
            String lastName = creator.optString("lastName", "");
            // Both names are set only when a first name exists; otherwise the stored names stay.
            // The last name may be empty: first "X" with last "" stores the full name "X " with a
            // trailing space.
            if (!firstName.equals("")) {
                rJotProxy.setCreatorFullName(firstName + " " + lastName);
                rJotProxy.setCreatorFirstName(firstName);
            }
            // location is preferred over homeLocation. If neither exists, the city, state and
            // country fields keep their old values.
            JSONObject location = creator.optJSONObject("location");
            if (location != null) {
                rJotProxy.setCreatorCity(location.optString("city", ""));
                rJotProxy.setCreatorState(location.optString("state", ""));
                rJotProxy.setCreatorCountry(location.optString("country", ""));
            } else {
                JSONObject homeLocation = creator.optJSONObject("homeLocation");
                if (homeLocation != null) {
                    rJotProxy.setCreatorCity(homeLocation.optString("city", ""));
                    rJotProxy.setCreatorState(homeLocation.optString("state", ""));
                    rJotProxy.setCreatorCountry(homeLocation.optString("country", ""));
                } else {
                    // In debug or internal builds, a missing location is reported with a toast.
                    // Other builds write an error to the log instead.
                    if (DebugFlags.isDebug() || DebugFlags.isInternal()) {
                        CommonHelpers.showToastDefault(HelloApplication.getInstance(), "DEBUG: found null location for: " + rJotProxy.realmGet$creatorUserId() + " on jot: " + rJotProxy.realmGet$jotId(), Toast.LENGTH_SHORT);
                    } else {
                        Log.e(TAG, "found null location for: " + rJotProxy.realmGet$creatorUserId() + " on jot: " + rJotProxy.realmGet$jotId());
                    }
                }
            }
            // if userBadge in the server response, update it. Else skip.
            JSONObject userBadge = creator.optJSONObject("userBadge");
            if (userBadge != null) {
                // optString without a default yields "" when topBadge is missing from the badge
                // object.
                rJotProxy.setTopBadgeValue(userBadge.optString("topBadge"));
            }
        } else if (jotJson.optBoolean("incognito", false)) {
            // Only reached when there is no creator object and incognito is true. Otherwise
            // neither the incognito flag nor its attributes are touched.
            rJotProxy.setIncognito(true);
            // Without incognitoCreatorId, a new random UUID becomes the creator id. Each remap of
            // such a jot therefore stores a different id.
            rJotProxy.setCreatorUserId(jotJson.optString("incognitoCreatorId", UUID.randomUUID().toString()));
            String genderString = jotJson.optString("incognitoCreatorGender", "");
            if (genderString.equals("")) {
                // A missing gender is chosen at random, so it can also change from one remap to
                // the next.
                rJotProxy.setIncognitoGender(new Random().nextBoolean() ? Gender.FEMALE : Gender.MALE);
            } else {
                rJotProxy.setIncognitoGender(Gender.Companion.fromValue(genderString));
            }
            // The color is forced opaque by CommonHelpers and then cast to short. The cast keeps
            // only the low 16 bits of the int.
            rJotProxy.setIncognitoColor((short) CommonHelpers.opaqueColor(jotJson.optInt("incognitoCreatorColor", Color.WHITE)));
            rJotProxy.setIncognitoIcon((short) jotJson.optInt("incognitoCreatorIcon", 0));
        }
        // Origin fields change only when origin is present. For SYSTEM jots, systemJotType is
        // required and read with getString.
        if (jotJson.has("origin")) {
            rJotProxy.setOriginValue(jotJson.getString("origin"));
            if (rJotProxy.getOrigin() == JotOrigin.SYSTEM) {
                rJotProxy.setSystemJotTypeValue(jotJson.getString("systemJotType"));
                rJotProxy.setAssetName(jotJson.optString("assetName", ""));
                if (rJotProxy.getSystemJotType() == NotificationType.GENERAL) {
                    // For GENERAL system jots, the text set at the start of the method is
                    // overwritten with buttonText. This step must stay after the earlier setText
                    // call.
                    rJotProxy.setText(jotJson.optString("buttonText", ""));
                    rJotProxy.setDeepLinkValue(jotJson.optString("deepLink", ""));
                }
            }
        }
        // Missing dates fall back to RealmConstants.EPOCH.
        rJotProxy.setCreatedDate(CommonHelpers.optDate(jotJson, "createdDate", RealmConstants.EPOCH));
        rJotProxy.setModifiedDate(CommonHelpers.optDate(jotJson, "modifiedDate", RealmConstants.EPOCH));
        // fetchedData is written only while it is null, so it keeps the first modifiedDate seen
        // until removeFetchedData clears it.
        if (rJotProxy.getFetchedData() == null) {
            rJotProxy.setFetchedData(CommonHelpers.optDate(jotJson, "modifiedDate", RealmConstants.EPOCH));
        }
        // A missing subscribedDate keeps the stored value. The next line then falls back to this
        // just-updated subscribed date when subscriptionModifiedDate is missing.
        rJotProxy.setSubscribedDate(CommonHelpers.optDate(jotJson, "subscribedDate", rJotProxy.getSubscribedDate()));
        rJotProxy.setSubscriptionModifiedDate(CommonHelpers.optDate(jotJson, "subscriptionModifiedDate", rJotProxy.getSubscribedDate()));
        rJotProxy.setNumComments(jotJson.optInt("numComments", 0));
        rJotProxy.setNumHearts(jotJson.optInt("numHearts", 0));

        // JSONArray.join turns [3,7] into "3,7". The raw join goes into personaIdsCSV unchanged,
        // while the per-screen setters below parse and rejoin it through CommonHelpers.
        JSONArray personaIdJsonArray = jotJson.optJSONArray("personaId");
        if (personaIdJsonArray != null && personaIdJsonArray.length() > 0) {
            rJotProxy.setPersonaIdsCSV(personaIdJsonArray.join(","));
            if (contextScreen != null) {
                // Only the four listed screens are matched. Any other ScreenDestination updates
                // personaIdsCSV alone and leaves every per-screen list untouched.
                switch (contextScreen) {
                    case FOLIO:
                        rJotProxy.setFolioPersonasCSV(personaIdJsonArray.join(","));
                        break;
                    case PROFILE_WALL:
                        rJotProxy.setWallPersonasCSV(personaIdJsonArray.join(","));
                        break;
                    case PERSONA_FOLIO:
                        rJotProxy.setVisitPersonasCSV(personaIdJsonArray.join(","));
                        break;
                    case COMMUNITY_FOLIO:
                        rJotProxy.setCommunityPersonasCSV(personaIdJsonArray.join(","));
                        break;
                }
            }
        } else {
            // set personaId=0 on any screen the jot is seen when no personaId is returned
            rJotProxy.setPersonaIdsCSV(String.valueOf(0));
            if (contextScreen != null) {
                switch (contextScreen) {
                    case FOLIO:
                        rJotProxy.setFolioPersonasCSV(String.valueOf(0));
                        break;
                    case PROFILE_WALL:
                        rJotProxy.setWallPersonasCSV(String.valueOf(0));
                        break;
                    case PERSONA_FOLIO:
                        rJotProxy.setVisitPersonasCSV(String.valueOf(0));
                        break;
                    case COMMUNITY_FOLIO:
                        rJotProxy.setCommunityPersonasCSV(String.valueOf(0));
                        break;
                }
            }
        }
        // Missing popularityLevel becomes 0; the int is narrowed to a short.
        rJotProxy.setPopularityLevelValue((short) jotJson.optInt("popularityLevel", 0));
        JSONObject communityInfo = jotJson.optJSONObject("communityInfo");
        if (communityInfo != null) {
            rJotProxy.setCommunityId(communityInfo.optString("id", ""));
            rJotProxy.setCommunityName(communityInfo.optString("name", ""));
            rJotProxy.setCommunityDescription(communityInfo.optString("description", ""));
        } else {
            // Without communityInfo, only the id is cleared. The stored community name and
            // description stay as they were.
            rJotProxy.setCommunityId("");
        }
        // Each flag defaults to its stored value, so a response that leaves a key out does not
        // reset the viewer's local state.
        rJotProxy.setFollowedByMe(jotJson.optBoolean("followed", rJotProxy.isFollowedByMe()));
        rJotProxy.setHeartedByMe(jotJson.optBoolean("hearted", rJotProxy.isHeartedByMe()));
        rJotProxy.setFlaggedByMe(jotJson.optBoolean("flagged", rJotProxy.isFlaggedByMe()));
        // "created" is only expected on incognito jots
        if (jotJson.has("created")) {
            rJotProxy.setCreatedByMe(jotJson.optBoolean("created", rJotProxy.isCreatedByMe()));
            if (DebugFlags.isDebug() || DebugFlags.isInternal()) {
                CommonHelpers.showToastDefault(HelloApplication.getInstance(), "DEBUG: incognito jot field 'created' found in jsonV3:" + rJotProxy.realmGet$jotId(), Toast.LENGTH_LONG);
            }
        }
        // isCreator is checked after created, so when both keys are present isCreator decides
        // createdByMe.
        if (jotJson.has("isCreator")) {
            rJotProxy.setCreatedByMe(jotJson.optBoolean("isCreator", rJotProxy.isCreatedByMe()));
        }
        // setIsAdult reads getPersonaIds, which is why personaIdsCSV is set earlier in this
        // method. Without an isAdult key, the stored flag is not touched.
        if (jotJson.has("isAdult")) {
            rJotProxy.setIsAdult(jotJson.optBoolean("isAdult", false));
        } else {
            // Debug and internal builds show a toast when isAdult is absent; other builds skip it
            // silently.
            if (DebugFlags.isDebug() || DebugFlags.isInternal()) {
                CommonHelpers.showToastDefault(HelloApplication.getInstance(), "DEBUG: parsing JotInfo for id:" + rJotProxy.realmGet$jotId() + " without seeing isAdult boolean", Toast.LENGTH_LONG);
            }
        }
        rJotProxy.setIncognitoFree(jotJson.optBoolean("incognitoFree",rJotProxy.isIncognitoFree()));
        rJotProxy.setPopularisBoostValue((short)jotJson.optInt("popularisBoost", 0));

        // Builds "a,b" from [{userId:"a"},{userId:"b"}], comparing against lastIndex to avoid a
        // trailing comma. An absent or empty array leaves the stored CSV as it was.
        JSONArray taggedFriends = jotJson.optJSONArray("taggedFriends");
        if (taggedFriends != null && taggedFriends.length() > 0) {
            StringBuilder sb = new StringBuilder();
            int lastIndex = taggedFriends.length() - 1;
            for (int i = 0; i < taggedFriends.length(); i++) {
                // Each tagged friend entry must be an object with a userId, or JSONException is
                // thrown.
                sb.append(taggedFriends.getJSONObject(i).getString("userId"));
                sb.append(i == lastIndex ? "" : ",");
            }
            rJotProxy.setTaggedFriendsCSV(sb.toString());
        }
        // optString with no default yields "" when language is absent.
        rJotProxy.setLanguageValue(jotJson.optString("language"));
        rJotProxy.setCommunityJotTypeValue(jotJson.optString("communityJotType", ""));
        rJotProxy.setJotType(jotJson.optString("jotType", ""));

        // Only the first spotlight user is read. Its jotId, personaId and user.userId are all
        // required keys.
        JSONArray spotlightUsers = jotJson.optJSONArray("spotlightUser");
        if (spotlightUsers != null && spotlightUsers.length() > 0) {
            StringBuilder sb = new StringBuilder();
            JSONArray personaJotsJsonArray = spotlightUsers.getJSONObject(0).getJSONArray("jotId");
            int lastIndex = personaJotsJsonArray.length() - 1;
            for (int i = 0; i < personaJotsJsonArray.length(); i++) {
                sb.append(personaJotsJsonArray.getString(i));
                sb.append(i == lastIndex ? "" : ",");
                // Each spotlight jot id is handed to UserSync.getJot while the CSV is being built.
                UserSync.getJot(personaJotsJsonArray.getString(i));
            }
            rJotProxy.setSpotlightPersonaId(spotlightUsers.getJSONObject(0).getInt("personaId"));
            JSONObject user = spotlightUsers.getJSONObject(0).getJSONObject("user");
            // The spotlight user is mapped through a separate default Realm instance opened just
            // for this call.
            try (Realm realm = Realm.getDefaultInstance()) {
                // Realm will auto-close when this block's scope is exited.
                RealmContentSync.create(realm).mapUser(user);
            }
            // The same user object that was mapped above is read again to get userId.
            rJotProxy.setSpotlightUserId(spotlightUsers.getJSONObject(0).getJSONObject("user").getString("userId"));
            rJotProxy.setSpotlightUserJotsCSV(sb.toString());
        }
        // url is required inside a link object. Title and description default to "", and
        // defaultImage defaults to false.
        JSONObject linkObject = jotJson.optJSONObject("link");
        if (linkObject != null) {
            rJotProxy.setUrl(linkObject.getString("url"));
            rJotProxy.setLinkTitle(linkObject.optString("title", ""));
            rJotProxy.setDescription(linkObject.optString("description", ""));
            rJotProxy.setDefaultImage(linkObject.optBoolean("defaultImage", false));
        }
        // A new list replaces the stored one only when the array is non-empty. An absent or empty
        // array keeps the previous recent comments.
        JSONArray recentCommentList = jotJson.optJSONArray("recentComment");
        if (recentCommentList != null && recentCommentList.length() > 0) {
            RealmList<RJotComment> rJotCommentList = new RealmList<RJotComment>();
            for (int i = 0; i < recentCommentList.length(); i++) {
                JSONObject recentCommentObject = recentCommentList.getJSONObject(i);
                String commentId = recentCommentObject.getString("commentId");
                // A default Realm is opened and closed for each comment, so each lookup runs in
                // its own short-lived instance.
                try (Realm realm = Realm.getDefaultInstance()) {
                    // Realm will auto-close when this block's scope is exited.
                    RJotComment rJotComment = RealmTransactor.withRealm(realm).findByKey(RJotComment.class, commentId);
                    RJotComment.mapRecentCommentJson(rJotComment, recentCommentObject);
                    rJotCommentList.add(rJotComment);
                }
            }
            rJotProxy.setRecentJotCommentList(rJotCommentList);
        }
    }

    public int getBgColor() {
        return realmGet$bgColor();
    }

    public double getYPosition() {
        return realmGet$yPosition();
    }

    public double getXPosition() {
        return realmGet$xPosition();
    }

    public String getVerticalTextAlignmentValue() {
        return realmGet$verticalTextAlignmentValue();
    }

    public int getTextColor() {
        return realmGet$textColor();
    }

    public String getAssetName() {
        return realmGet$assetName();
    }

    public String getCommunityName() {
        return realmGet$communityName();    }

    public String getCommunityJotTypeValue() {
        return realmGet$communityJotTypeValue();    }

    /**
     * Converts the stored community jot type string to IntroductionState on each call.
     */
    public IntroductionState getCommunityJotType() {
        return IntroductionState.Companion.fromValue(getCommunityJotTypeValue());
    }

    public String getTaggedFriendsCSV() {
        return realmGet$taggedFriendsCSV();  }

    /**
     * Splits the stored CSV with CommonHelpers on each call, so changes to the returned list are
     * not written back.
     */
    public ArrayList<String> getTaggedFriends() {
        return CommonHelpers.splitCsvToList(getTaggedFriendsCSV());
    }

    public String getSpotlightUserId() {
        return realmGet$spotlightUserId();
    }

    public String getSpotlightUserJotsCSV() {
        return realmGet$spotlightUserJotsCSV();
    }

    public String getCommunityPersonasCSV() {
        return realmGet$communityPersonasCSV();
    }

    public String getFolioPersonasCSV(){
        return realmGet$folioPersonasCSV();
    }

    public String getWallPersonasCSV(){return realmGet$wallPersonasCSV();}

    public int getNumComments() {
        return realmGet$numComments();
    }

    public int getNumHearts() {
        return realmGet$numHearts();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getLanguageValue() {
        return realmGet$languageValue();
    }

    public String getLinkTitle() {
        return realmGet$linkTitle();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public String getIncognitoGenderValue() {
        return realmGet$incognitoGenderValue();
    }

    public short getIncognitoColor() {
        return realmGet$incognitoColor();
    }

    public short getIncognitoIcon() {
        return realmGet$incognitoIcon();
    }

    public Date getFetchedData() {
        return realmGet$fetchedData();
    }

    public void setFetchedData(Date fetchedData) {
        realmSet$fetchedData(fetchedData);
    }

    public String getCaption() {
        return realmGet$caption();
    }

    /**
     * Reverses setIncognitoGender by mapping the stored network string back to a Gender.
     */
    public Gender getIncognitoGender() {
        return (Gender.Companion.fromValue(getIncognitoGenderValue()));
    }

    /**
     * Stores the gender's network string, not the enum name, so getIncognitoGender can map it
     * back.
     */
    public void setIncognitoGender(Gender gender) {
        setIncognitoGenderValue(gender.getNetworkString());
    }

    public boolean isOriginal() {
        return realmGet$isOriginal();
    }

    public String getSystemJotTypeValue() {
        return realmGet$systemJotTypeValue();
    }

    public boolean isMature() {
        return realmGet$isMature();
    }

    public boolean isDefaultImage() {
        return realmGet$isDefaultImage();
    }

    /**
     * Parses the stored system jot type into a NotificationType; mapJsonV3 reads this right after
     * setting the raw value.
     */
    public NotificationType getSystemJotType() {
        return NotificationType.Companion.fromValue(getSystemJotTypeValue());
    }

    /**
     * Static variant that reads the type from the given jot instead of this one.
     */
    public static NotificationType getSystemJotType(RJot jot) {
        return NotificationType.Companion.fromValue(jot.getSystemJotTypeValue());
    }

    public String getPersonaIdsCSV() {
        return realmGet$personaIdsCSV();
    }

    /**
     * Parses personaIdsCSV into integers. setIsMature and setIsAdult loop over the result.
     */
    public ArrayList<Integer> getPersonaIds() {
        return CommonHelpers.parseIntegerList(getPersonaIdsCSV());
    }

    /**
     * Maps the raw string through ActivityItemType.fromValue; the constructor's default "" is what
     * gets mapped for a jot that was never given a type.
     */
    public ActivityItemType getJotType() {
        return ActivityItemType.fromValue(realmGet$jotType());
    }

    public String getCreatorCity() {
        return realmGet$creatorCity();
    }

    public String getCreatorState() {
        return realmGet$creatorState();
    }

    public String getCreatorCountry() {
        return realmGet$creatorCountry();
    }

    public String getCreatorUserId() { return realmGet$creatorUserId();  }

    public String getCreatorProfileImageId() {
        return realmGet$creatorProfileImageId();
    }

    public String getCreatorFullName() {
        return realmGet$creatorFullName();
    }
    public String getCreatorFirstName() {
        return realmGet$creatorFirstName();
    }

    public String getImageId() {
        return realmGet$imageId();
    }

    /**
     * Unboxes the stored Double. The constructor's 1.0 default gives it a value before any
     * mapping.
     */
    public double getImageAspect() {
        return realmGet$imageAspect();
    }

    public boolean isFlaggedByMe() {
        return realmGet$flaggedByMe();
    }

    public boolean isFollowedByMe() {
        return realmGet$followedByMe();
    }

    public boolean isHeartedByMe() {
        return realmGet$heartedByMe();
    }

    public String getCommunityId() {
        return realmGet$communityId();
    }

    public String getCommunityDescription() {
        return realmGet$communityDescription();
    }

    public String getVisitPersonasCSV(){
        return realmGet$visitPersonasCSV();
    }

    public String getText() {
        return realmGet$text();
    }

    public String getDeepLinkValue() {
        return realmGet$deepLinkValue();
    }

    /**
     * Builds a DeepLink from the stored network string each time it is called.
     */
    public DeepLink getDeepLink() {
        return DeepLink.fromNetworkString(realmGet$deepLinkValue());
    }

    public String getOriginValue() {
        return realmGet$originValue();
    }

    /**
     * mapJsonV3 compares this result with JotOrigin.SYSTEM right after storing the origin value.
     */
    public JotOrigin getOrigin() {
        return JotOrigin.Companion.fromValue(getOriginValue());
    }

    /**
     * Wraps the stored short back into a DeletionStatus through DeletionStatus.fromValue.
     */
    public DeletionStatus getSyncStatus() {
        return DeletionStatus.Companion.fromValue(getSyncStatusValue());
    }

    public short getSyncStatusValue() {
        return realmGet$syncStatusValue();
    }

    /**
     * Stores the status's numeric code; mapJsonV3 sets DELETED or NONE through this method.
     */
    public void setSyncStatus(DeletionStatus status) {
        setSyncStatusValue(status.getStatus());
    }

    public Date getCreatedDate() {
        return realmGet$createdDate();
    }

    public Date getModifiedDate() { return realmGet$modifiedDate();    }

    public Date getSubscribedDate() {
        return realmGet$subscribedDate();
    }

    public Date getSubscriptionModifiedDate() {
        return realmGet$subscriptionModifiedDate();
    }

    public String getJotId() {
        return realmGet$jotId();
    }

    public boolean isIncognito() {
        return realmGet$incognito();
    }

    public boolean isIncognitoFree() {
        return realmGet$incognitoFree();
    }

    public boolean isAdult() {
        return realmGet$isAdult();
    }

    /**
     * Returns null both when nothing is stored ("" or null) and when the stored text fails to
     * parse as JSON. Otherwise it rebuilds the Image from the parsed object.
     */
    public Image getFullSizeImage(){
        if (TextUtils.isEmpty(realmGet$fullSizeImage())) {
            return null;
        } else {
            try {
                return Image.getFromJSONObject(new JSONObject(realmGet$fullSizeImage()));
            } catch (JSONException ex) {
                return null;
            }
        }
    }

    public boolean isCreatedByMe() {
        return realmGet$createdByMe();
    }

    public int getSpotlightPersonaId() {
        return realmGet$spotlightPersonaId();
    }

    //Persona Ids that have this jot on their WALL.
    public void setWallPersonasCSV(String csv) {
        // Round-trips the CSV through parseIntegerList and joinList, so what is stored is the
        // helpers' re-joined form of the parsed integers rather than the raw input.
        realmSet$wallPersonasCSV(CommonHelpers.joinList(CommonHelpers.parseIntegerList(csv)));
    }

    //Removes ALL wall jot personas.
    public static void removeWallPersonas(RJot proxyJot) {
        // Goes through setWallPersonasCSV, so the empty string is normalized in the same way as
        // any other input.
        proxyJot.setWallPersonasCSV("");
    }

    public void setSubscriptionModifiedDate(Date subscriptionModifiedDate) {
        realmSet$subscriptionModifiedDate(subscriptionModifiedDate);
    }

    public void setCommunityJotTypeValue(String communityJotTypeValue) {
        realmSet$communityJotTypeValue(communityJotTypeValue);
    }

    public void setAssetName(String assetName) {
        realmSet$assetName(assetName);
    }

    /**
     * Clears the community persona list through its normalizing setter.
     */
    public static void removeCommunityPersonas(RJot proxyJot) {
        proxyJot.setCommunityPersonasCSV("");
    }

    public void setCommunityPersonasCSV(String csv) {
        // Normalized in the same way as the wall list, by parsing to integers and joining back.
        realmSet$communityPersonasCSV(CommonHelpers.joinList(CommonHelpers.parseIntegerList(csv)));
    }

    //Removes ALL folio jot personas.
    public static void removeFolioPersonas(RJot proxyJot) {
        proxyJot.setFolioPersonasCSV("");
    }

    //Sets folio jot to personas, replaces all
    public void setFolioPersonasCSV(String csv) {
        // Same parse-and-join normalization as the other per-screen persona setters.
        realmSet$folioPersonasCSV(CommonHelpers.joinList(CommonHelpers.parseIntegerList(csv)));
    }

    //Removes only this persona id.
    public static void removeVisitPersona(RJot proxyJot, int personaId) {
        // Removes the token from the current CSV and then passes the result back through
        // setVisitPersonasCSV for normalization.
        proxyJot.setVisitPersonasCSV(CommonHelpers.removeTokenFromCsv(personaId, proxyJot.getVisitPersonasCSV()));
    }

    public void setVisitPersonasCSV(String csv) {
        // Normalizes the visit persona list by parsing it to integers and joining it back.
        realmSet$visitPersonasCSV(CommonHelpers.joinList(CommonHelpers.parseIntegerList(csv)));
    }

    public Date getLastVisitJotDetailByRequester() {
        return realmGet$lastVisitJotDetailsByRequester();
    }

    public void setLastVisitJotDetailByRequester(Date lastVisitJotDetailsbyRequester) {
        realmSet$lastVisitJotDetailsByRequester(lastVisitJotDetailsbyRequester);
    }

    public static void removeFetchedData(RJot proxyJot) {
        // Clearing fetchedData lets the next mapJsonV3 call fill it again from that response's
        // modifiedDate.
        proxyJot.setFetchedData(null);
    }

    public void setJotId(String jotId) {
        realmSet$jotId(jotId);
    }

    public void setCreatedDate(Date createdDate) {
        realmSet$createdDate(createdDate);
    }

    public void setModifiedDate(Date modifiedDate) {
        realmSet$modifiedDate(modifiedDate);
    }

    /**
     * The comparison with the stored id has to happen before the new id is written, or the id
     * would always look unchanged and never trigger a preload.
     */
    public void setImageId(String imageId) {
        // If valid image, load into cache.
        if(!imageId.isEmpty()
                && !imageId.equals(realmGet$imageId())) {
            // Preloads the large image into Glide's cache only for a non-empty id that differs
            // from the current one, so remapping with the same id loads nothing.
            GlideImageLoader.forContext(HelloApplication.getInstance()).loadLarge(imageId);
        }
        realmSet$imageId(imageId);
    }

    public void setFullSizeImage(Image image) {
        if (image == null) {
            // A null image is stored as "", which getFullSizeImage reads back as null.
            realmSet$fullSizeImage("");
        } else {
            // The image is serialized to JSON text with Image.createJSONObject, because the field
            // is a string column.
            realmSet$fullSizeImage(Image.createJSONObject(image).toString());
        }
    }

    public void setCaption(String caption) {
        realmSet$caption(caption);
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public void setDeepLinkValue(String deepLinkValue) {
        realmSet$deepLinkValue(deepLinkValue);
    }

    public void setOriginValue(String originValue) {
        realmSet$originValue(originValue);
    }

    public void setSyncStatusValue(short syncStatusValue) {
        realmSet$syncStatusValue(syncStatusValue);
    }

    public void setSystemJotTypeValue(String systemJotTypeValue) {
        realmSet$systemJotTypeValue(systemJotTypeValue);
    }

    public void setCreatorCity(String creatorCity) {
        realmSet$creatorCity(creatorCity);
    }

    public void setCreatorState(String creatorState) {
        realmSet$creatorState(creatorState);
    }

    public void setCreatorCountry(String creatorCountry) {
        realmSet$creatorCountry(creatorCountry);
    }

    public void setCreatorUserId(String userId) {
        realmSet$creatorUserId(userId);
    }

    public void setCreatorProfileImageId(String creatorProfileImageId) {
        realmSet$creatorProfileImageId(creatorProfileImageId);
    }

    public void setCreatorFullName(String creatorFullName) {
        realmSet$creatorFullName(creatorFullName);
    }

    public void setCreatorFirstName(String creatorFirstName) {
        realmSet$creatorFirstName(creatorFirstName);
    }

    public void setSubscribedDate(Date subscribedDate) {
        realmSet$subscribedDate(subscribedDate);
    }

    public void setIsOriginal(boolean isOriginal) {
        realmSet$isOriginal(isOriginal);
    }

    public void setIsMature(boolean isMature) {
        // A passed value of true is stored as is. A passed false is overridden to true if any
        // persona in personaIdsCSV is mature according to RPersona.
        realmSet$isMature(isMature);
        if (isMature == false) {
            // The loop stops at the first mature persona. For example, with ids "3,7" and only 7
            // mature, both ids are checked and the stored value becomes true.
            for (int personaId : getPersonaIds()) {
                if (RPersona.isPersonaMature(personaId)) {
                    realmSet$isMature(true);
                    break;
                }
            }
        }
    }

    public void setIsAdult(boolean isAdult) {
        // A passed true is stored directly. A passed false still becomes true when RPersona marks
        // any listed persona as adult, so the result depends on personaIdsCSV being set first.
        realmSet$isAdult(isAdult);
        if (isAdult == false) {
            // For example, with ids "0" and persona 0 not adult, false is kept. If any listed
            // persona is adult, the loop stores true and stops.
            for (int personaId : getPersonaIds()) {
                if (RPersona.isPersonaAdult(personaId)) {
                    realmSet$isAdult(true);
                    break;
                }
            }
        }
    }

    public void setJotType(String jotType) {
        realmSet$jotType(jotType);
    }

    public void setPersonaIdsCSV(String personaIdsCSV) {
        // Stores the string unchanged. Unlike the per-screen persona setters, there is no
        // parse-and-join normalization here.
        realmSet$personaIdsCSV(personaIdsCSV);
    }

    public void setDefaultImage(boolean defaultImage) {
        realmSet$isDefaultImage(defaultImage);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setImageAspect(double imageAspect) {
        realmSet$imageAspect(imageAspect);
    }

    public void setNumHearts(int numHearts) {
        realmSet$numHearts(numHearts);
    }

    public void setTaggedFriendsCSV(String taggedFriendsCSV) {
        realmSet$taggedFriendsCSV(taggedFriendsCSV);
    }

    public void setTaggedFriends(List<String> taggedFriends) {
        // Joins the list into the stored CSV with CommonHelpers.joinList; getTaggedFriends splits
        // it back.
        setTaggedFriendsCSV(CommonHelpers.joinList(taggedFriends));
    }

    public void setXPosition(double xPosition) {
        realmSet$xPosition(xPosition);
    }

    public void setYPosition(double yPosition){
        realmSet$yPosition(yPosition);
    }

    public void setVerticalTextAlignmentValue(String verticalTextAlignmentValue) {
        realmSet$verticalTextAlignmentValue(verticalTextAlignmentValue);
    }

    public void setBgColor(int bgColor) {
        realmSet$bgColor(bgColor);
    }

    public void setTextColor(int textColor) {
        realmSet$textColor(textColor);
    }

    public void setCommunityName(String communityName) {
        realmSet$communityName(communityName);
    }

    public void setIncognito(boolean incognito) {
        realmSet$incognito(incognito);    }

    public void setIncognitoFree(boolean incognitoFree) {
        realmSet$incognitoFree(incognitoFree);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setIncognitoColor(short incognitoColor) {
        realmSet$incognitoColor(incognitoColor);
    }

    public void setIncognitoIcon(short incognitoIcon) {
        realmSet$incognitoIcon(incognitoIcon);
    }

    public void setIncognitoGenderValue(String incognitoGenderValue) {
        realmSet$incognitoGenderValue(incognitoGenderValue);
    }

    public void setCreatedByMe(boolean createdByMe) {
        realmSet$createdByMe(createdByMe);
    }

    public void setCommunityId(String communityId) {
        realmSet$communityId(communityId);
    }

    public void setCommunityDescription(String communityDescription) {
        realmSet$communityDescription(communityDescription);
    }

    public void setLinkTitle(String linkTitle) {
        realmSet$linkTitle(linkTitle);
    }

    public void setFollowedByMe(boolean followedByMe) {
        realmSet$followedByMe(followedByMe);
    }

    public void setFlaggedByMe(boolean flaggedByMe) {
        realmSet$flaggedByMe(flaggedByMe);
    }

    public void setHeartedByMe(boolean heartedByMe) {
        realmSet$heartedByMe(heartedByMe);
    }

    public void setLanguageValue(String languageValue) {
        realmSet$languageValue(languageValue);
    }

    public void setSpotlightUserId(String spotlightUserId){
        realmSet$spotlightUserId(spotlightUserId);
    }

    public void setSpotlightUserJotsCSV(String spotlightUserJotsCSV){
        realmSet$spotlightUserJotsCSV(spotlightUserJotsCSV);
    }

    public void setRecentJotCommentList(RealmList<RJotComment>  commentArray) {
        // Replaces the whole list reference instead of adding to it; mapJsonV3 passes in a freshly
        // built RealmList.
        realmSet$recentJotCommentList(commentArray);
    }

    public ProfileBadge getTopBadge() {
        return ProfileBadge.Companion.fromValue(realmGet$topBadgeValue());
    }

    public String getTopBadgeValue() {
        return realmGet$topBadgeValue();
    }

    public void setTopBadgeValue(String topBadgeValue) {
        realmSet$topBadgeValue(topBadgeValue);
    }

    public RealmList<RJotComment> getRecentJotCommentList() {
        return realmGet$recentJotCommentList();
    }

    public PopularityLevel getPopularityLevel() {
        return PopularityLevel.Companion.fromValue(realmGet$popularityLevelValue());
    }

    public short getPopularityLevelValue() {
        return realmGet$popularityLevelValue();
    }

    public void setPopularityLevelValue(short popularityLevelValue) {
        realmSet$popularityLevelValue(popularityLevelValue);
    }

    /**
     * Reads the stored boost number as a UserLevel.
     */
    public UserLevel getPopularisBoost() {
        return UserLevel.Companion.fromValue(getPopularisBoostValue());
    }

    public short getPopularisBoostValue() {
        return realmGet$popularisBoostValue();
    }

    public void setPopularisBoostValue(short popularisBoostValue) {
        realmSet$popularisBoostValue(popularisBoostValue);
    }

    public void setNumComments(int numComments) {
        realmSet$numComments(numComments);
    }

    public void setSpotlightPersonaId(int personaId) {
        realmSet$spotlightPersonaId(personaId);
    }

    /**
     * Field accessors required by the proxy interface. On a managed object, Realm's proxy subclass
     * overrides them to read the database. On an unmanaged instance they read these plain fields.
     */
    @Override
    public String realmGet$assetName() {
        return assetName;
    }

    @Override
    public int realmGet$bgColor() {
        return bgColor;
    }

    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public String realmGet$communityDescription() {
        return communityDescription;
    }

    @Override
    public String realmGet$communityId() {
        return communityId;
    }

    @Override
    public String realmGet$communityJotTypeValue() {
        return communityJotTypeValue;
    }

    @Override
    public String realmGet$communityName() {
        return communityName;
    }

    @Override
    public String realmGet$communityPersonasCSV() {
        return communityPersonasCSV;
    }

    @Override
    public boolean realmGet$createdByMe() {
        return createdByMe;
    }

    @Override
    public Date realmGet$createdDate() {
        return createdDate;
    }

    @Override
    public String realmGet$creatorCity() {
        return creatorCity;
    }

    @Override
    public String realmGet$creatorCountry() {
        return creatorCountry;
    }

    @Override
    public String realmGet$creatorFirstName() {
        return creatorFirstName;
    }

    @Override
    public String realmGet$creatorFullName() {
        return creatorFullName;
    }

    @Override
    public String realmGet$creatorProfileImageId() {
        return creatorProfileImageId;
    }

    @Override
    public String realmGet$creatorState() {
        return creatorState;
    }

    @Override
    public String realmGet$creatorUserId() {
        return creatorUserId;
    }

    @Override
    public String realmGet$deepLinkValue() {
        return deepLinkValue;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Date realmGet$fetchedData() {
        return fetchedData;
    }

    @Override
    public boolean realmGet$flaggedByMe() {
        return flaggedByMe;
    }

    @Override
    public String realmGet$folioPersonasCSV() {
        return folioPersonasCSV;
    }

    @Override
    public boolean realmGet$followedByMe() {
        return followedByMe;
    }

    @Override
    public String realmGet$fullSizeImage() {
        return fullSizeImage;
    }

    @Override
    public boolean realmGet$heartedByMe() {
        return heartedByMe;
    }

    /**
     * Returns the boxed Double. getImageAspect unboxes it into a primitive double.
     */
    @Override
    public Double realmGet$imageAspect() {
        return imageAspect;
    }

    @Override
    public String realmGet$imageId() {
        return imageId;
    }

    @Override
    public boolean realmGet$incognito() {
        return incognito;
    }

    @Override
    public short realmGet$incognitoColor() {
        return incognitoColor;
    }

    @Override
    public boolean realmGet$incognitoFree() {
        return incognitoFree;
    }

    @Override
    public String realmGet$incognitoGenderValue() {
        return incognitoGenderValue;
    }

    @Override
    public short realmGet$incognitoIcon() {
        return incognitoIcon;
    }

    @Override
    public boolean realmGet$isAdult() {
        return isAdult;
    }

    @Override
    public boolean realmGet$isDefaultImage() {
        return isDefaultImage;
    }

    /**
     * Only accessor for isHidden; no higher-level getter wraps it.
     */
    @Override
    public boolean realmGet$isHidden() {
        return isHidden;
    }

    @Override
    public boolean realmGet$isMature() {
        return isMature;
    }

    @Override
    public boolean realmGet$isOriginal() {
        return isOriginal;
    }

    @Override
    public String realmGet$jotId() {
        return jotId;
    }

    @Override
    public String realmGet$jotType() {
        return jotType;
    }

    @Override
    public String realmGet$languageValue() {
        return languageValue;
    }

    @Override
    public Date realmGet$lastVisitJotDetailsByRequester() {
        return lastVisitJotDetailsByRequester;
    }

    @Override
    public String realmGet$linkTitle() {
        return linkTitle;
    }

    @Override
    public Date realmGet$modifiedDate() {
        return modifiedDate;
    }

    @Override
    public int realmGet$numComments() {
        return numComments;
    }

    @Override
    public int realmGet$numHearts() {
        return numHearts;
    }

    @Override
    public String realmGet$originValue() {
        return originValue;
    }

    @Override
    public String realmGet$personaIdsCSV() {
        return personaIdsCSV;
    }

    @Override
    public short realmGet$popularisBoostValue() {
        return popularisBoostValue;
    }

    @Override
    public short realmGet$popularityLevelValue() {
        return popularityLevelValue;
    }

    /**
     * childrenToDelete sizes its copy from this list, so it must be non-null when deletion asks
     * for children.
     */
    @Override
    public RealmList<RJotComment> realmGet$recentJotCommentList() {
        return recentJotCommentList;
    }

    @Override
    public int realmGet$spotlightPersonaId() {
        return spotlightPersonaId;
    }

    @Override
    public String realmGet$spotlightUserId() {
        return spotlightUserId;
    }

    @Override
    public String realmGet$spotlightUserJotsCSV() {
        return spotlightUserJotsCSV;
    }

    @Override
    public Date realmGet$subscribedDate() {
        return subscribedDate;
    }

    @Override
    public Date realmGet$subscriptionModifiedDate() {
        return subscriptionModifiedDate;
    }

    @Override
    public short realmGet$syncStatusValue() {
        return syncStatusValue;
    }

    @Override
    public String realmGet$systemJotTypeValue() {
        return systemJotTypeValue;
    }

    @Override
    public String realmGet$taggedFriendsCSV() {
        return taggedFriendsCSV;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public int realmGet$textColor() {
        return textColor;
    }

    @Override
    public String realmGet$topBadgeValue() {
        return topBadgeValue;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$verticalTextAlignmentValue() {
        return verticalTextAlignmentValue;
    }

    @Override
    public String realmGet$visitPersonasCSV() {
        return visitPersonasCSV;
    }

    @Override
    public String realmGet$wallPersonasCSV() {
        return wallPersonasCSV;
    }

    @Override
    public double realmGet$xPosition() {
        return xPosition;
    }

    @Override
    public double realmGet$yPosition() {
        return yPosition;
    }

    /**
     * Field mutators required by the proxy interface. The public setters above call these rather
     * than assigning fields directly, so writes reach the database on managed objects.
     */
    @Override
    public void realmSet$assetName(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public void realmSet$bgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    @Override
    public void realmSet$communityDescription(String communityDescription) {
        this.communityDescription = communityDescription;
    }

    @Override
    public void realmSet$communityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public void realmSet$communityJotTypeValue(String communityJotTypeValue) {
        this.communityJotTypeValue = communityJotTypeValue;
    }

    @Override
    public void realmSet$communityName(String communityName) {
        this.communityName = communityName;
    }

    @Override
    public void realmSet$communityPersonasCSV(String communityPersonasCSV) {
        this.communityPersonasCSV = communityPersonasCSV;
    }

    @Override
    public void realmSet$createdByMe(boolean createdByMe) {
        this.createdByMe = createdByMe;
    }

    @Override
    public void realmSet$createdDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public void realmSet$creatorCity(String creatorCity) {
        this.creatorCity = creatorCity;
    }

    @Override
    public void realmSet$creatorCountry(String creatorCountry) {
        this.creatorCountry = creatorCountry;
    }

    @Override
    public void realmSet$creatorFirstName(String creatorFirstName) {
        this.creatorFirstName = creatorFirstName;
    }

    @Override
    public void realmSet$creatorFullName(String creatorFullName) {
        this.creatorFullName = creatorFullName;
    }

    @Override
    public void realmSet$creatorProfileImageId(String creatorProfileImageId) {
        this.creatorProfileImageId = creatorProfileImageId;
    }

    @Override
    public void realmSet$creatorState(String creatorState) {
        this.creatorState = creatorState;
    }

    @Override
    public void realmSet$creatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    @Override
    public void realmSet$deepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$fetchedData(Date fetchedData) {
        this.fetchedData = fetchedData;
    }

    @Override
    public void realmSet$flaggedByMe(boolean flaggedByMe) {
        this.flaggedByMe = flaggedByMe;
    }

    @Override
    public void realmSet$folioPersonasCSV(String folioPersonasCSV) {
        this.folioPersonasCSV = folioPersonasCSV;
    }

    @Override
    public void realmSet$followedByMe(boolean followedByMe) {
        this.followedByMe = followedByMe;
    }

    /**
     * Receives JSON text or "" from setFullSizeImage.
     */
    @Override
    public void realmSet$fullSizeImage(String fullSizeImage) {
        this.fullSizeImage = fullSizeImage;
    }

    @Override
    public void realmSet$heartedByMe(boolean heartedByMe) {
        this.heartedByMe = heartedByMe;
    }

    /**
     * Takes a boxed Double. setImageAspect passes a primitive, which is autoboxed.
     */
    @Override
    public void realmSet$imageAspect(Double imageAspect) {
        this.imageAspect = imageAspect;
    }

    @Override
    public void realmSet$imageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public void realmSet$incognito(boolean incognito) {
        this.incognito = incognito;
    }

    @Override
    public void realmSet$incognitoColor(short incognitoColor) {
        this.incognitoColor = incognitoColor;
    }

    @Override
    public void realmSet$incognitoFree(boolean incognitoFree) {
        this.incognitoFree = incognitoFree;
    }

    @Override
    public void realmSet$incognitoGenderValue(String incognitoGenderValue) {
        this.incognitoGenderValue = incognitoGenderValue;
    }

    @Override
    public void realmSet$incognitoIcon(short incognitoIcon) {
        this.incognitoIcon = incognitoIcon;
    }

    @Override
    public void realmSet$isAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    @Override
    public void realmSet$isDefaultImage(boolean isDefaultImage) {
        this.isDefaultImage = isDefaultImage;
    }

    /**
     * Only writer of isHidden here; nothing in mapJsonV3 calls it.
     */
    @Override
    public void realmSet$isHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    public void realmSet$isMature(boolean isMature) {
        this.isMature = isMature;
    }

    @Override
    public void realmSet$isOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    @Override
    public void realmSet$jotId(String jotId) {
        this.jotId = jotId;
    }

    @Override
    public void realmSet$jotType(String jotType) {
        this.jotType = jotType;
    }

    @Override
    public void realmSet$languageValue(String languageValue) {
        this.languageValue = languageValue;
    }

    @Override
    public void realmSet$lastVisitJotDetailsByRequester(Date lastVisitJotDetailsByRequester) {
        this.lastVisitJotDetailsByRequester = lastVisitJotDetailsByRequester;
    }

    @Override
    public void realmSet$linkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    @Override
    public void realmSet$modifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @Override
    public void realmSet$numComments(int numComments) {
        this.numComments = numComments;
    }

    @Override
    public void realmSet$numHearts(int numHearts) {
        this.numHearts = numHearts;
    }

    @Override
    public void realmSet$originValue(String originValue) {
        this.originValue = originValue;
    }

    @Override
    public void realmSet$personaIdsCSV(String personaIdsCSV) {
        this.personaIdsCSV = personaIdsCSV;
    }

    @Override
    public void realmSet$popularisBoostValue(short popularisBoostValue) {
        this.popularisBoostValue = popularisBoostValue;
    }

    @Override
    public void realmSet$popularityLevelValue(short popularityLevelValue) {
        this.popularityLevelValue = popularityLevelValue;
    }

    /**
     * Stores the list reference handed over by setRecentJotCommentList.
     */
    @Override
    public void realmSet$recentJotCommentList(RealmList<RJotComment> recentJotCommentList) {
        this.recentJotCommentList = recentJotCommentList;
    }

    @Override
    public void realmSet$spotlightPersonaId(int spotlightPersonaId) {
        this.spotlightPersonaId = spotlightPersonaId;
    }

    @Override
    public void realmSet$spotlightUserId(String spotlightUserId) {
        this.spotlightUserId = spotlightUserId;
    }

    @Override
    public void realmSet$spotlightUserJotsCSV(String spotlightUserJotsCSV) {
        this.spotlightUserJotsCSV = spotlightUserJotsCSV;
    }

    @Override
    public void realmSet$subscribedDate(Date subscribedDate) {
        this.subscribedDate = subscribedDate;
    }

    @Override
    public void realmSet$subscriptionModifiedDate(Date subscriptionModifiedDate) {
        this.subscriptionModifiedDate = subscriptionModifiedDate;
    }

    /**
     * Receives the DeletionStatus code through setSyncStatusValue.
     */
    @Override
    public void realmSet$syncStatusValue(short syncStatusValue) {
        this.syncStatusValue = syncStatusValue;
    }

    @Override
    public void realmSet$systemJotTypeValue(String systemJotTypeValue) {
        this.systemJotTypeValue = systemJotTypeValue;
    }

    @Override
    public void realmSet$taggedFriendsCSV(String taggedFriendsCSV) {
        this.taggedFriendsCSV = taggedFriendsCSV;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$textColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void realmSet$topBadgeValue(String topBadgeValue) {
        this.topBadgeValue = topBadgeValue;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$verticalTextAlignmentValue(String verticalTextAlignmentValue) {
        this.verticalTextAlignmentValue = verticalTextAlignmentValue;
    }

    @Override
    public void realmSet$visitPersonasCSV(String visitPersonasCSV) {
        this.visitPersonasCSV = visitPersonasCSV;
    }

    /**
     * Receives the normalized CSV from setWallPersonasCSV.
     */
    @Override
    public void realmSet$wallPersonasCSV(String wallPersonasCSV) {
        this.wallPersonasCSV = wallPersonasCSV;
    }

    @Override
    public void realmSet$xPosition(double xPosition) {
        this.xPosition = xPosition;
    }

    /**
     * Paired with realmSet$xPosition to store the jot's position; setYPosition and getYPosition go
     * through these accessors.
     */
    @Override
    public void realmSet$yPosition(double yPosition) {
        this.yPosition = yPosition;
    }

}
