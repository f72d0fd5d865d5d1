package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

open class ShortField<Model : RealmModel>(private val modelClass: Class<Model>,
                                          override val name: String) : NamedField<Model>,
        NullableValueField<Model, Short?>, OrderedField<Model, Short?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * The two values 0 and 1 go to equalTo between beginGroup() and endGroup(). This is the fallback of
     * NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.beginGroup()
                .equalTo(name, 0.toShort())
                .equalTo(name, 1.toShort())
                .endGroup()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Short?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.equalTo(name, value)
        }
    }

    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * toInt() widens the short without changing its value. The call then uses the same greaterThan overload
     * as IntegerField.greaterThan.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Short?) {
        if (value == null) equalTo(query, null)
        else query.greaterThan(name, value.toInt())
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Short?) {
        if (value == null) matchNull(query) else query.notEqualTo(name, value)
    }
}
