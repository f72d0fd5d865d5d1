package realm.query.fields

import io.realm.RealmQuery
import io.realm.w0
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

open class LongField<Model : w0>(private val modelClass: Class<Model>,
                                 override val name: String) : NamedField<Model>,
        NullableValueField<Model, Long?>, OrderedField<Model, Long?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * The two Long values 0 and 1 go to q between b() and j(). This is the fallback of
     * NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.b()
                .q(name, 0)
                .q(name, 1)
                .j()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Long?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.q(name, value)
        }
    }

    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * A null bound goes through equalTo(null) rather than I.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Long?) {
        if (value == null) equalTo(query, null)
        else query.I(name, value)
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Long?) {
        if (value == null) matchNull(query) else query.Q(name, value)
    }
}
