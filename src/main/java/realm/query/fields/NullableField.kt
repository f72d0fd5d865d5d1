package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel

/**
 * matchAll must be callable on any field that can reach NullableHelpers.matchNotNull.
 */
interface NullableField<Model: RealmModel> : NamedField<Model> {

    fun matchNull(query: RealmQuery<Model>)
    fun matchAll(query: RealmQuery<Model>)

    companion object NullableHelpers {

        // If isNotNull throws IllegalArgumentException, the query gets no condition for this field.
        fun <Model : RealmModel> matchNull(nullableField: NullableField<Model>, query: RealmQuery<Model>) {
            try {
                query.isNotNull(nullableField.name)
            } catch (e: IllegalArgumentException) {
                // isNotNull rejects this field: leave the query as it is
            }
        }

        // If isNull throws IllegalArgumentException, matchAll runs instead. For RelationshipField that
        // call throws NotImplementedError.
        fun <Model : RealmModel> matchNotNull(nullableField: NullableField<Model>, query: RealmQuery<Model>) {
            try {
                query.isNull(nullableField.name)
            } catch (e: IllegalArgumentException) {
                nullableField.matchAll(query)
            }
        }
    }

}
