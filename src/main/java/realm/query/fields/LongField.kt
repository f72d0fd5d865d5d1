/*
 * Builds conditions on a Long field of a Realm query by field name, in the same way as
 * IntegerField but with Long literals. Each method checks for null first. A null value is never
 * passed to Realm: it becomes isNull (for equalTo and greaterThan) or isNotNull (for notEqualTo)
 * through the companion helpers, which swallow or redirect IllegalArgumentException.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

open class LongField<Model : RealmModel>(private val modelClass: Class<Model>,
                                         override val name: String) : NamedField<Model>,
        NullableValueField<Model, Long?>, OrderedField<Model, Long?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * The two Long values 0 and 1 go to equalTo between beginGroup() and endGroup(). This is the fallback of
     * NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        // The 0L and 1L literals select the Long overloads of equalTo, which match the field's
        // type.
        query.beginGroup()
                .equalTo(name, 0L)
                .equalTo(name, 1L)
                .endGroup()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Long?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.equalTo(name, value)
        }
    }

    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * A null bound goes through equalTo(null) rather than greaterThan.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Long?) {
        if (value == null) equalTo(query, null)
        else query.greaterThan(name, value)
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Long?) {
        if (value == null) matchNull(query) else query.notEqualTo(name, value)
    }
}
