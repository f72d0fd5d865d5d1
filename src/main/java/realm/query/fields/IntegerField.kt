/*
 * Builds conditions on an Int field of a Realm query by field name, for the equality and ordering
 * interfaces. Non-null values go straight to the matching RealmQuery method. Null values go to the
 * shared helpers, so the query gets isNull for equalTo or greaterThan and isNotNull for
 * notEqualTo, unless Realm rejects that call.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

open class IntegerField<Model : RealmModel>(private val modelClass: Class<Model>,
                                            override val name: String) : NamedField<Model>,
        NullableValueField<Model, Int?>, OrderedField<Model, Int?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * The two values 0 and 1 go to equalTo between beginGroup() and endGroup(). This is the fallback of
     * NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.beginGroup()
                .equalTo(name, 0)
                .equalTo(name, 1)
                .endGroup()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Int?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.equalTo(name, value)
        }
    }

    /**
     * Open, and called by both equalTo and greaterThan when the value is null, so an override here
     * changes both.
     */
    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * A null bound goes through equalTo(null) rather than greaterThan.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Int?) {
        if (value == null) equalTo(query, null)
        else query.greaterThan(name, value)
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Int?) {
        if (value == null) matchNull(query) else query.notEqualTo(name, value)
    }
}
