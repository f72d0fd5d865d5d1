package realm.query.fields

import io.realm.RealmQuery
import io.realm.w0

/**
 * Fields that can be tested for non-emptiness by name alone.
 */
interface NotEmptyField<Model : w0> : NamedField<Model> {

    fun matchNotEmpty(query: RealmQuery<Model>)

    companion object NotEmptyHelpers {

        // Only the field name reaches isNotEmpty; nothing else about the field is used.
        fun <Model : w0> matchNotEmpty(notEmptyField: NotEmptyField<Model>,
                                       query: RealmQuery<Model>) {
            query.isNotEmpty(notEmptyField.name)
        }
    }

}
