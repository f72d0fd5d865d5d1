package realm.query.fields

import io.realm.RealmQuery
import io.realm.w0

/**
 * matchAll must be callable on any field that can reach NullableHelpers.matchNotNull.
 */
interface NullableField<Model: w0> : NamedField<Model> {

    fun matchNull(query: RealmQuery<Model>)
    fun matchAll(query: RealmQuery<Model>)

    companion object NullableHelpers {

        // If isNotNull throws IllegalArgumentException, the query gets no condition for this field.
        fun <Model : w0> matchNull(nullableField: NullableField<Model>, query: RealmQuery<Model>) {
            try {
                query.isNotNull(nullableField.name)
            } catch (e: IllegalArgumentException) {
                // isNotNull rejects this field: leave the query as it is
            }
        }

        // If isNull throws IllegalArgumentException, matchAll runs instead. For RelationshipField that
        // call throws NotImplementedError.
        fun <Model : w0> matchNotNull(nullableField: NullableField<Model>, query: RealmQuery<Model>) {
            try {
                query.isNull(nullableField.name)
            } catch (e: IllegalArgumentException) {
                nullableField.matchAll(query)
            }
        }
    }

}
