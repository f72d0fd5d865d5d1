package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel

/**
 * Fields that can be tested for non-emptiness by name alone.
 */
interface NotEmptyField<Model : RealmModel> : NamedField<Model> {

    fun matchNotEmpty(query: RealmQuery<Model>)

    companion object NotEmptyHelpers {

        // Only the field name reaches isNotEmpty; nothing else about the field is used.
        fun <Model : RealmModel> matchNotEmpty(notEmptyField: NotEmptyField<Model>,
                                       query: RealmQuery<Model>) {
            query.isNotEmpty(notEmptyField.name)
        }
    }

}
