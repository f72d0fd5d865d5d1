package realm.query.fields

import io.realm.RealmQuery
import io.realm.w0
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

open class IntegerField<Model : w0>(private val modelClass: Class<Model>,
                                    override val name: String) : NamedField<Model>,
        NullableValueField<Model, Int?>, OrderedField<Model, Int?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * The two values 0 and 1 go to p between b() and j(). This is the fallback of
     * NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.b()
                .p(name, 0)
                .p(name, 1)
                .j()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Int?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.p(name, value)
        }
    }

    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * A null bound goes through equalTo(null) rather than H.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Int?) {
        if (value == null) equalTo(query, null)
        else query.H(name, value)
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Int?) {
        if (value == null) matchNull(query) else query.P(name, value)
    }
}
