/*
 * JotModel holds one jot as a plain in-memory value: each constructor argument is copied into a
 * property of the same name, and most of those properties are read-only. toRJot copies every
 * public property into a new RJot so the data can be handed to the Realm side. equals and hashCode
 * cover the same fields, so two models count as equal only when all of them match. Two private
 * values are parsed from raw strings during construction and are kept alongside the raw strings.
 * No method here changes state after construction.
 */
package com.hello.hello.models.data

import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.IntroductionState
import com.hello.hello.enums.JotOrigin
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RJotComment
import io.realm.RealmList
import java.util.Date

/**
 * Every constructor parameter has a default, so callers can pass only the fields they know by
 * name. Numbers and booleans fall back to 0, 0.0 or false, and references fall back to null.
 * imageAspect is the one exception and falls back to 1.0.
 */
class JotModel(
        // jot base data
        jotId: String? = null,
        bgColor: Int = 0,
        textColor: Int = 0,
        verticalTextAlignmentValue: String? = null,
        xPosition: Double = 0.0,
        yPosition: Double = 0.0,
        imageId: String? = null,
        text: String? = null,
        caption: String? = null,
        languageValue: String? = null,
        originValue: String? = null,
        isOriginal: Boolean = false,
        personaIdsCSV: String? = null,
        taggedFriendsCSV: String? = null,
        numComments: Int = 0,
        numHearts: Int = 0,
        incognito: Boolean = false,
        incognitoColor: Short = 0,
        incognitoFree: Boolean = false,
        incognitoGenderValue: String? = null,
        incognitoIcon: Short = 0,
        popularisBoostValue: Short = 0,
        popularityLevelValue: Short = 0,
        creatorFullName: String? = null,
        creatorFirstName: String? = null,
        creatorProfileImageId: String? = null,
        creatorUserId: String? = null,
        createdDate: Date? = null,
        modifiedDate: Date? = null,
        subscribedDate: Date? = null,
        subscriptionModifiedDate: Date? = null,
        topBadgeValue: String? = null,
        creatorCity: String? = null,
        creatorState: String? = null,
        creatorCountry: String? = null,
        communityId: String? = null,
        communityName: String? = null,
        communityJotTypeValue: String? = null,
        communityDescription: String? = null,
        systemJotTypeValue: String? = null,
        assetName: String? = null,
        deepLinkValue: String? = null,
        createdByMe: Boolean = false,
        flaggedByMe: Boolean = false,
        followedByMe: Boolean = false,
        isHeartedByMe: Boolean = false,
        isAdult: Boolean = false,
        isMature: Boolean = false,
        spotlightPersonaId: Int = 0,
        spotlightUserId: String? = null,
        spotlightUserJotsCSV: String? = null,
        syncStatusValue: Short = 0,
        folioPersonasCSV: String? = null,
        communityPersonasCSV: String? = null,
        visitPersonasCSV: String? = null,
        wallPersonasCSV: String? = null,
        imageAspect: Double = 1.0,
        url: String? = null,
        linkTitle: String? = null,
        description: String? = null,
        isDefaultImage: Boolean = false,
        recentJotCommentList: RealmList<RJotComment>? = null,
        lastVisitJotDetailsByRequester: Date? = null,
        jotType: ActivityItemType? = null
) {
    // The first five properties and recentJotCommentList are vars with a private setter, so
    // outside code can read them but only this class can assign them. All other properties are
    // vals that are fixed once the constructor runs.
    var jotId: String? = jotId
        private set

    var bgColor: Int = bgColor
        private set

    var textColor: Int = textColor
        private set

    var verticalTextAlignmentValue: String? = verticalTextAlignmentValue
        private set

    // xPosition can be reassigned inside the class, but its partner yPosition below is a val. Any
    // code that moves the jot from inside this class can change only the horizontal coordinate.
    var xPosition: Double = xPosition
        private set

    val yPosition: Double = yPosition

    val imageId: String? = imageId

    val text: String? = text

    val caption: String? = caption

    val languageValue: String? = languageValue

    val originValue: String? = originValue

    val isOriginal: Boolean = isOriginal

    // Several fields ending in CSV hold joined lists as a single string. This class stores,
    // compares and copies them as-is and never splits them.
    val personaIdsCSV: String? = personaIdsCSV

    val taggedFriendsCSV: String? = taggedFriendsCSV

    val numComments: Int = numComments

    val numHearts: Int = numHearts

    val incognito: Boolean = incognito

    val incognitoColor: Short = incognitoColor

    val incognitoFree: Boolean = incognitoFree

    val incognitoGenderValue: String? = incognitoGenderValue

    val incognitoIcon: Short = incognitoIcon

    val popularisBoostValue: Short = popularisBoostValue

    val popularityLevelValue: Short = popularityLevelValue

    val creatorFullName: String? = creatorFullName

    val creatorFirstName: String? = creatorFirstName

    val creatorProfileImageId: String? = creatorProfileImageId

    val creatorUserId: String? = creatorUserId

    val createdDate: Date? = createdDate

    val modifiedDate: Date? = modifiedDate

    val subscribedDate: Date? = subscribedDate

    val subscriptionModifiedDate: Date? = subscriptionModifiedDate

    val topBadgeValue: String? = topBadgeValue

    val creatorCity: String? = creatorCity

    val creatorState: String? = creatorState

    val creatorCountry: String? = creatorCountry

    val communityId: String? = communityId

    val communityName: String? = communityName

    val communityJotTypeValue: String? = communityJotTypeValue

    val communityDescription: String? = communityDescription

    val systemJotTypeValue: String? = systemJotTypeValue

    val assetName: String? = assetName

    val deepLinkValue: String? = deepLinkValue

    val createdByMe: Boolean = createdByMe

    val flaggedByMe: Boolean = flaggedByMe

    val followedByMe: Boolean = followedByMe

    val isHeartedByMe: Boolean = isHeartedByMe

    val isAdult: Boolean = isAdult

    val isMature: Boolean = isMature

    val spotlightPersonaId: Int = spotlightPersonaId

    val spotlightUserId: String? = spotlightUserId

    val spotlightUserJotsCSV: String? = spotlightUserJotsCSV

    // syncStatusValue and the other Short fields are stored as raw numbers. hashCode widens them
    // to Int before mixing them in.
    val syncStatusValue: Short = syncStatusValue

    val folioPersonasCSV: String? = folioPersonasCSV

    val communityPersonasCSV: String? = communityPersonasCSV

    val visitPersonasCSV: String? = visitPersonasCSV

    val wallPersonasCSV: String? = wallPersonasCSV

    // imageAspect defaults to 1.0, not 0.0. A model built without this argument therefore reports
    // a 1.0 ratio.
    val imageAspect: Double = imageAspect

    val url: String? = url

    val linkTitle: String? = linkTitle

    val description: String? = description

    val isDefaultImage: Boolean = isDefaultImage

    // The model keeps whatever RealmList reference it is given. toRJot hands that same reference
    // to the RJot setter, and equals and hashCode rely on the list's own equals and hashCode.
    var recentJotCommentList: RealmList<RJotComment>? = recentJotCommentList
        private set

    val lastVisitJotDetailsByRequester: Date? = lastVisitJotDetailsByRequester

    // jotType is kept as an enum here. toRJot writes only its constant name into the RJot.
    val jotType: ActivityItemType? = jotType

    // This initializer reads this.communityJotTypeValue, so it must stay below that property.
    // Kotlin runs property initializers in declaration order, and moving this line above the
    // property would make it read the field before it is assigned. The parse happens once per
    // instance and is never repeated.
    private val communityJotType: IntroductionState = IntroductionState.fromValue(this.communityJotTypeValue)

    // This has the same ordering rule as communityJotType: originValue must already be assigned
    // when JotOrigin.fromValue runs. Neither of these parsed values is compared, hashed, printed
    // or copied by the methods below. Only the raw strings they come from take part.
    private val origin: JotOrigin = JotOrigin.fromValue(this.originValue)

    // A new RJot is built on each call, and every public property is assigned to it in turn. The
    // RJot setters are used as they are named on that type, so several booleans go through setIsX
    // methods or isX properties. The two private parsed enums are not copied; the RJot gets the
    // raw value strings communityJotTypeValue and originValue instead.
    fun toRJot(): RJot {
        val jot = RJot()
        jot.jotId = jotId
        jot.bgColor = bgColor
        jot.textColor = textColor
        jot.verticalTextAlignmentValue = verticalTextAlignmentValue
        jot.xPosition = xPosition
        jot.yPosition = yPosition
        jot.imageId = imageId
        jot.text = text
        jot.caption = caption
        jot.languageValue = languageValue
        jot.originValue = originValue
        jot.setIsOriginal(isOriginal)
        jot.personaIdsCSV = personaIdsCSV
        jot.taggedFriendsCSV = taggedFriendsCSV
        jot.numComments = numComments
        jot.numHearts = numHearts
        // jotType?.name stores the enum constant's name, or null when jotType is null. Code that
        // reads the RJot back has to turn that name into an ActivityItemType itself.
        jot.setJotType(jotType?.name)
        jot.isIncognito = incognito
        jot.incognitoColor = incognitoColor
        jot.isIncognitoFree = incognitoFree
        jot.incognitoGenderValue = incognitoGenderValue
        jot.incognitoIcon = incognitoIcon
        jot.popularisBoostValue = popularisBoostValue
        jot.popularityLevelValue = popularityLevelValue
        jot.creatorFullName = creatorFullName
        jot.creatorFirstName = creatorFirstName
        jot.creatorProfileImageId = creatorProfileImageId
        jot.creatorUserId = creatorUserId
        jot.createdDate = createdDate
        jot.modifiedDate = modifiedDate
        jot.subscribedDate = subscribedDate
        jot.subscriptionModifiedDate = subscriptionModifiedDate
        jot.topBadgeValue = topBadgeValue
        jot.creatorCity = creatorCity
        jot.creatorState = creatorState
        jot.setJotType(jotType?.name)
        jot.creatorCountry = creatorCountry
        jot.communityId = communityId
        jot.communityName = communityName
        jot.communityJotTypeValue = communityJotTypeValue
        jot.communityDescription = communityDescription
        jot.systemJotTypeValue = systemJotTypeValue
        jot.assetName = assetName
        jot.deepLinkValue = deepLinkValue
        jot.isCreatedByMe = createdByMe
        jot.isFlaggedByMe = flaggedByMe
        jot.isFollowedByMe = followedByMe
        jot.isHeartedByMe = isHeartedByMe
        jot.setIsAdult(isAdult)
        jot.setIsMature(isMature)
        jot.spotlightPersonaId = spotlightPersonaId
        jot.spotlightUserId = spotlightUserId
        jot.spotlightUserJotsCSV = spotlightUserJotsCSV
        jot.syncStatusValue = syncStatusValue
        jot.folioPersonasCSV = folioPersonasCSV
        jot.communityPersonasCSV = communityPersonasCSV
        jot.visitPersonasCSV = visitPersonasCSV
        jot.wallPersonasCSV = wallPersonasCSV
        jot.imageAspect = imageAspect
        jot.url = url
        jot.linkTitle = linkTitle
        jot.description = description
        jot.isDefaultImage = isDefaultImage
        jot.recentJotCommentList = recentJotCommentList
        // The field names differ on each side: this model's lastVisitJotDetailsByRequester is
        // written to lastVisitJotDetailByRequester on RJot. A rename on either side must keep this
        // pairing.
        jot.lastVisitJotDetailByRequester = lastVisitJotDetailsByRequester
        return jot
    }

    // The identity check returns early when both references are the same object. The type check
    // rejects null and every non-JotModel value. After that, each field is compared in declaration
    // order, and the method returns false at the first mismatch. Any field added to the class has
    // to be added here and to hashCode together, or equal objects could end up with different
    // hashes.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is JotModel) return false

        if (jotId != other.jotId) return false
        if (bgColor != other.bgColor) return false
        if (textColor != other.textColor) return false
        if (verticalTextAlignmentValue != other.verticalTextAlignmentValue) return false
        // Calling equals() on a Double compares by the value's bits, not by the == operator. As a
        // result NaN equals NaN, and 0.0 does not equal -0.0. This matches Double.hashCode in
        // hashCode, so equal models always hash the same even for these edge values.
        if (!xPosition.equals(other.xPosition)) return false
        if (!yPosition.equals(other.yPosition)) return false
        if (imageId != other.imageId) return false
        if (text != other.text) return false
        if (caption != other.caption) return false
        if (languageValue != other.languageValue) return false
        if (originValue != other.originValue) return false
        if (isOriginal != other.isOriginal) return false
        if (personaIdsCSV != other.personaIdsCSV) return false
        if (taggedFriendsCSV != other.taggedFriendsCSV) return false
        if (numComments != other.numComments) return false
        if (numHearts != other.numHearts) return false
        if (incognito != other.incognito) return false
        if (incognitoColor != other.incognitoColor) return false
        if (incognitoFree != other.incognitoFree) return false
        if (incognitoGenderValue != other.incognitoGenderValue) return false
        if (incognitoIcon != other.incognitoIcon) return false
        if (popularisBoostValue != other.popularisBoostValue) return false
        if (popularityLevelValue != other.popularityLevelValue) return false
        if (creatorFullName != other.creatorFullName) return false
        if (creatorFirstName != other.creatorFirstName) return false
        if (creatorProfileImageId != other.creatorProfileImageId) return false
        if (creatorUserId != other.creatorUserId) return false
        if (createdDate != other.createdDate) return false
        if (modifiedDate != other.modifiedDate) return false
        if (subscribedDate != other.subscribedDate) return false
        if (subscriptionModifiedDate != other.subscriptionModifiedDate) return false
        if (topBadgeValue != other.topBadgeValue) return false
        if (creatorCity != other.creatorCity) return false
        if (creatorState != other.creatorState) return false
        if (creatorCountry != other.creatorCountry) return false
        if (communityId != other.communityId) return false
        if (communityName != other.communityName) return false
        // communityJotTypeValue and originValue are compared as raw strings. The parsed
        // communityJotType and origin are not compared directly.
        if (communityJotTypeValue != other.communityJotTypeValue) return false
        if (communityDescription != other.communityDescription) return false
        if (systemJotTypeValue != other.systemJotTypeValue) return false
        if (assetName != other.assetName) return false
        if (deepLinkValue != other.deepLinkValue) return false
        if (createdByMe != other.createdByMe) return false
        if (flaggedByMe != other.flaggedByMe) return false
        if (followedByMe != other.followedByMe) return false
        if (isHeartedByMe != other.isHeartedByMe) return false
        if (isAdult != other.isAdult) return false
        if (isMature != other.isMature) return false
        if (spotlightPersonaId != other.spotlightPersonaId) return false
        if (spotlightUserId != other.spotlightUserId) return false
        if (spotlightUserJotsCSV != other.spotlightUserJotsCSV) return false
        if (syncStatusValue != other.syncStatusValue) return false
        if (folioPersonasCSV != other.folioPersonasCSV) return false
        if (communityPersonasCSV != other.communityPersonasCSV) return false
        if (visitPersonasCSV != other.visitPersonasCSV) return false
        if (wallPersonasCSV != other.wallPersonasCSV) return false
        if (!imageAspect.equals(other.imageAspect)) return false
        if (url != other.url) return false
        if (linkTitle != other.linkTitle) return false
        if (description != other.description) return false
        if (isDefaultImage != other.isDefaultImage) return false
        // The two comment lists are compared with the list's own equals, so the result depends on
        // how RealmList defines equality. Two null lists count as equal.
        if (recentJotCommentList != other.recentJotCommentList) return false
        if (lastVisitJotDetailsByRequester != other.lastVisitJotDetailsByRequester) return false
        if (jotType != other.jotType) return false

        return true
    }

    // The hash is built with the usual 31-multiplier scheme, in the same field order as equals.
    // Nullable fields add 0 when null, booleans add 1 or 0, and Int or Short fields add their
    // value directly. For example, with jotId null, bgColor 5 and textColor 2, result goes 0, then
    // 31*0+5 = 5, then 31*5+2 = 157. Int overflow wraps silently, which is harmless for a hash.
    override fun hashCode(): Int {
        var result = jotId?.hashCode() ?: 0
        result = 31 * result + bgColor
        result = 31 * result + textColor
        result = 31 * result + (verticalTextAlignmentValue?.hashCode() ?: 0)
        // Double.hashCode is based on the same bits that Double.equals compares. This keeps the
        // xPosition and yPosition terms consistent with the equals checks above.
        result = 31 * result + xPosition.hashCode()
        result = 31 * result + yPosition.hashCode()
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (caption?.hashCode() ?: 0)
        result = 31 * result + (languageValue?.hashCode() ?: 0)
        result = 31 * result + (originValue?.hashCode() ?: 0)
        // Booleans are mapped to 1 or 0 by hand before mixing. A true and a false field in the
        // same slot therefore change the result by exactly 1 at that step.
        result = 31 * result + (if (isOriginal) 1 else 0)
        result = 31 * result + (personaIdsCSV?.hashCode() ?: 0)
        result = 31 * result + (taggedFriendsCSV?.hashCode() ?: 0)
        result = 31 * result + numComments
        result = 31 * result + numHearts
        result = 31 * result + (if (incognito) 1 else 0)
        // Adding a Short to an Int gives an Int and keeps the sign. An incognitoColor of -1 lowers
        // the running result by 1 at this step.
        result = 31 * result + incognitoColor
        result = 31 * result + (if (incognitoFree) 1 else 0)
        result = 31 * result + (incognitoGenderValue?.hashCode() ?: 0)
        result = 31 * result + incognitoIcon
        result = 31 * result + popularisBoostValue
        result = 31 * result + popularityLevelValue
        result = 31 * result + (creatorFullName?.hashCode() ?: 0)
        result = 31 * result + (creatorFirstName?.hashCode() ?: 0)
        result = 31 * result + (creatorProfileImageId?.hashCode() ?: 0)
        result = 31 * result + (creatorUserId?.hashCode() ?: 0)
        result = 31 * result + (createdDate?.hashCode() ?: 0)
        result = 31 * result + (modifiedDate?.hashCode() ?: 0)
        result = 31 * result + (subscribedDate?.hashCode() ?: 0)
        result = 31 * result + (subscriptionModifiedDate?.hashCode() ?: 0)
        result = 31 * result + (topBadgeValue?.hashCode() ?: 0)
        result = 31 * result + (creatorCity?.hashCode() ?: 0)
        result = 31 * result + (creatorState?.hashCode() ?: 0)
        result = 31 * result + (creatorCountry?.hashCode() ?: 0)
        result = 31 * result + (communityId?.hashCode() ?: 0)
        result = 31 * result + (communityName?.hashCode() ?: 0)
        result = 31 * result + (communityJotTypeValue?.hashCode() ?: 0)
        result = 31 * result + (communityDescription?.hashCode() ?: 0)
        result = 31 * result + (systemJotTypeValue?.hashCode() ?: 0)
        result = 31 * result + (assetName?.hashCode() ?: 0)
        result = 31 * result + (deepLinkValue?.hashCode() ?: 0)
        result = 31 * result + (if (createdByMe) 1 else 0)
        result = 31 * result + (if (flaggedByMe) 1 else 0)
        result = 31 * result + (if (followedByMe) 1 else 0)
        result = 31 * result + (if (isHeartedByMe) 1 else 0)
        result = 31 * result + (if (isAdult) 1 else 0)
        result = 31 * result + (if (isMature) 1 else 0)
        result = 31 * result + spotlightPersonaId
        result = 31 * result + (spotlightUserId?.hashCode() ?: 0)
        result = 31 * result + (spotlightUserJotsCSV?.hashCode() ?: 0)
        result = 31 * result + syncStatusValue
        result = 31 * result + (folioPersonasCSV?.hashCode() ?: 0)
        result = 31 * result + (communityPersonasCSV?.hashCode() ?: 0)
        result = 31 * result + (visitPersonasCSV?.hashCode() ?: 0)
        result = 31 * result + (wallPersonasCSV?.hashCode() ?: 0)
        result = 31 * result + imageAspect.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (linkTitle?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (if (isDefaultImage) 1 else 0)
        // The list term comes from the RealmList's own hashCode, and a null list adds 0. Changing
        // the contents of the shared list after this model is stored in a hash-based collection
        // would change its hash.
        result = 31 * result + (recentJotCommentList?.hashCode() ?: 0)
        result = 31 * result + (lastVisitJotDetailsByRequester?.hashCode() ?: 0)
        result = 31 * result + (jotType?.hashCode() ?: 0)
        return result
    }

    // Every public property is printed in declaration order, as name=value pairs. Null fields
    // print as null, and the comment list and the dates use their own toString. The private
    // communityJotType and origin are left out.
    override fun toString(): String {
        return "JotModel(jotId=$jotId, bgColor=$bgColor, textColor=$textColor, verticalTextAlignmentValue=$verticalTextAlignmentValue, xPosition=$xPosition, yPosition=$yPosition, imageId=$imageId, text=$text, caption=$caption, languageValue=$languageValue, originValue=$originValue, isOriginal=$isOriginal, personaIdsCSV=$personaIdsCSV, taggedFriendsCSV=$taggedFriendsCSV, numComments=$numComments, numHearts=$numHearts, incognito=$incognito, incognitoColor=$incognitoColor, incognitoFree=$incognitoFree, incognitoGenderValue=$incognitoGenderValue, incognitoIcon=$incognitoIcon, popularisBoostValue=$popularisBoostValue, popularityLevelValue=$popularityLevelValue, creatorFullName=$creatorFullName, creatorFirstName=$creatorFirstName, creatorProfileImageId=$creatorProfileImageId, creatorUserId=$creatorUserId, createdDate=$createdDate, modifiedDate=$modifiedDate, subscribedDate=$subscribedDate, subscriptionModifiedDate=$subscriptionModifiedDate, topBadgeValue=$topBadgeValue, creatorCity=$creatorCity, creatorState=$creatorState, creatorCountry=$creatorCountry, communityId=$communityId, communityName=$communityName, communityJotTypeValue=$communityJotTypeValue, communityDescription=$communityDescription, systemJotTypeValue=$systemJotTypeValue, assetName=$assetName, deepLinkValue=$deepLinkValue, createdByMe=$createdByMe, flaggedByMe=$flaggedByMe, followedByMe=$followedByMe, isHeartedByMe=$isHeartedByMe, isAdult=$isAdult, isMature=$isMature, spotlightPersonaId=$spotlightPersonaId, spotlightUserId=$spotlightUserId, spotlightUserJotsCSV=$spotlightUserJotsCSV, syncStatusValue=$syncStatusValue, folioPersonasCSV=$folioPersonasCSV, communityPersonasCSV=$communityPersonasCSV, visitPersonasCSV=$visitPersonasCSV, wallPersonasCSV=$wallPersonasCSV, imageAspect=$imageAspect, url=$url, linkTitle=$linkTitle, description=$description, isDefaultImage=$isDefaultImage, recentJotCommentList=$recentJotCommentList, lastVisitJotDetailsByRequester=$lastVisitJotDetailsByRequester, jotType=$jotType)"
    }

}
