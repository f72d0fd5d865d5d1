/*
 * Adds a greaterThan bound to nullable value fields that can be ordered.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel

interface OrderedField<Model : RealmModel, Value>: NullableValueField<Model, Value?> {

    fun greaterThan(query: RealmQuery<Model>, value: Value?)

}
