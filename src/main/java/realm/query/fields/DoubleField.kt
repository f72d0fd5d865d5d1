/*
 * Builds conditions on a Double field of a Realm query by field name, with the same null routing
 * as the other value fields. equalTo(null) and greaterThan(null) reach matchNotNull, which tries
 * isNull and calls matchAll on IllegalArgumentException. notEqualTo(null) reaches matchNull, which
 * tries isNotNull and otherwise adds nothing.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

class DoubleField<Model : RealmModel>(private val modelClass: Class<Model>,
                                      override val name: String) : NamedField<Model>,
        NullableValueField<Model, Double?>, OrderedField<Model, Double?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * The two values 0.0 and 1.0 go to equalTo between beginGroup() and endGroup(). This is the fallback of
     * NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.beginGroup()
                .equalTo(name, 0.0)
                .equalTo(name, 1.0)
                .endGroup()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Double?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.equalTo(name, value)
        }
    }

    /**
     * Unlike the other value fields, neither this method nor the class is open, so no subclass can
     * replace the null path.
     */
    fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * A null bound goes through equalTo(null) rather than greaterThan.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Double?) {
        if (value == null) equalTo(query, null)
        else query.greaterThan(name, value)
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Double?) {
        if (value == null) matchNull(query) else query.notEqualTo(name, value)
    }
}
