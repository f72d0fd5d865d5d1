/*
 * Describes the queryable properties of RCommunityMember, the element type of the members
 * relationship in CommunityFields, as static typed descriptors that pair the model class with each
 * property name. Every descriptor in this class uses a key-path field type.
 */
package app.realm.fields;

import com.hello.hello.models.realm.RCommunityMember;

import realm.query.fields.BooleanKeyPathField;
import realm.query.fields.LongKeyPathField;
import realm.query.fields.ShortKeyPathField;
import realm.query.fields.StringKeyPathField;

/**
 * Field definition for {@link RCommunityMember}, used in {@link app.realm.query.ModelQuery}
 * to construct queries for this model.
 */
public class CommunityMemberFields {

    /**
     * A property separate from communityId and userId below; a condition on this one does not
     * filter by either of them.
     */
    public static final StringKeyPathField<RCommunityMember> communityUserId =
            new StringKeyPathField<>(RCommunityMember.class, "communityUserId");

    public static final StringKeyPathField<RCommunityMember> communityId =
            new StringKeyPathField<>(RCommunityMember.class, "communityId");

    public static final StringKeyPathField<RCommunityMember> userId =
            new StringKeyPathField<>(RCommunityMember.class, "userId");

    /**
     * Long-typed, matching rank in CommunityFields and unlike the short-typed rank in
     * AchievementFields.
     */
    public static final LongKeyPathField<RCommunityMember> rank =
            new LongKeyPathField<>(RCommunityMember.class, "rank");

    public static final StringKeyPathField<RCommunityMember> fullName =
            new StringKeyPathField<>(RCommunityMember.class, "fullName");

    public static final BooleanKeyPathField<RCommunityMember> isNew =
            new BooleanKeyPathField<>(RCommunityMember.class, "isNew");

    public static final BooleanKeyPathField<RCommunityMember> topContributor =
            new BooleanKeyPathField<>(RCommunityMember.class, "topContributor");

    public static final ShortKeyPathField<RCommunityMember> syncStatusValue =
            new ShortKeyPathField<>(RCommunityMember.class, "syncStatusValue");
}
