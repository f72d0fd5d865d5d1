/*
 * Builds conditions on a Boolean field of a Realm query, addressed by its name, for the generic
 * field interfaces in this package. Null arguments go to the shared null helpers instead of
 * Realm's value methods: equalTo(null) goes through matchNotNull, which adds isNull, and
 * notEqualTo(null) goes through matchNull, which adds isNotNull.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

open class BooleanField<Model : RealmModel>(private val modelClass: Class<Model>,
                                            override val name: String): NamedField<Model>,
        NullableValueField<Model, Boolean?>, QueryField<Model> {

    /**
     * Delegates to NullableHelpers.matchNull, which adds isNotNull for this name or leaves the
     * query unchanged if Realm rejects that call.
     */
    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    /**
     * Both Boolean values go to equalTo between beginGroup() and endGroup(). NullableHelpers.matchNotNull
     * calls this as its fallback when isNull throws.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.beginGroup()
                .equalTo(name, true)
                .equalTo(name, false)
                .endGroup()
    }

    override fun equalTo(query: RealmQuery<Model>, value: Boolean?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.equalTo(name, value)
        }
    }

    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    override fun notEqualTo(query: RealmQuery<Model>, value: Boolean?) {
        if (value == null) {
            matchNull(query)
        } else {
            query.notEqualTo(name, value)
        }
    }
}
