/*
 * Adds typed equality to NullableField, with companion helpers that value fields call for their
 * null cases.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel

interface NullableValueField<Model : RealmModel, Value> : NullableField<Model> {

    fun equalTo(query: RealmQuery<Model>, value: Value)
    fun notEqualTo(query: RealmQuery<Model>, value: Value)

    companion object NullableValueHelpers {

        // The in projection accepts any NullableValueField for this Value. The call only forwards
        // to NullableHelpers.matchNull.
        fun <Model : RealmModel, Value> matchNull(nullableValueField: NullableValueField<Model, in Value>,
                                          query: RealmQuery<Model>) {
            NullableField.NullableHelpers.matchNull(nullableValueField, query)
        }

        // Forwards to NullableHelpers.matchNotNull, which may call the field's matchAll.
        fun <Model : RealmModel, Value> matchNotNull(nullableValueField: NullableValueField<Model, in Value>,
                                             query: RealmQuery<Model>) {
            NullableField.NullableHelpers.matchNotNull(nullableValueField, query)
        }
    }

}
