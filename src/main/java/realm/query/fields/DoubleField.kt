package realm.query.fields

import io.realm.RealmQuery
import io.realm.w0
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

/**
 * This class and its matchNotNull are final, unlike the other value fields, so no key-path
 * subclass extends it.
 */
class DoubleField<Model : w0>(private val modelClass: Class<Model>,
                              override val name: String) : NamedField<Model>,
        NullableValueField<Model, Double?>, OrderedField<Model, Double?>, QueryField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * The two values 0.0 and 1.0 go to o between b() and j(). This is the fallback of
     * NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.b()
                .o(name, 0.0)
                .o(name, 1.0)
                .j()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Double?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.o(name, value)
        }
    }

    fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    /**
     * A null bound goes through equalTo(null) rather than G.
     */
    override fun greaterThan(query: RealmQuery<Model>, value: Double?) {
        if (value == null) equalTo(query, null)
        else query.G(name, value)
    }

    override fun notEqualTo(query: RealmQuery<Model>, value: Double?) {
        if (value == null) matchNull(query) else query.O(name, value)
    }
}
