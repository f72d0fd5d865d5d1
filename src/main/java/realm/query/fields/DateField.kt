/*
 * Builds conditions on a Date field of a Realm query by field name, including an ordered
 * greaterThan bound. A null argument never reaches Realm's value methods. equalTo and greaterThan
 * with null both end in matchNotNull, which adds isNull or falls back to matchAll, while
 * notEqualTo with null adds isNotNull through matchNull.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers
import java.util.Date

open class DateField<Model : RealmModel>(private val modelClass: Class<Model>,
                                         override val name: String) : NamedField<Model>,
        NullableValueField<Model, Date?>, OrderedField<Model, Date?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * Date(0) and Date(1) are epoch milliseconds 0 and 1, the two values given to equalTo between
     * beginGroup() and endGroup(). NullableHelpers.matchNotNull reaches this when isNull throws.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.beginGroup()
                .equalTo(name, Date(0))
                .equalTo(name, Date(1))
                .endGroup()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Date?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.equalTo(name, value)
        }
    }

    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * Example: greaterThan(query, null) calls equalTo(query, null) and then matchNotNull, so the
     * query gets isNull on this name rather than a bound.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Date?) {
        if (value == null) equalTo(query, null)
        else query.greaterThan(name, value)
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Date?) {
        if (value == null) matchNull(query) else query.notEqualTo(name, value)
    }
}
