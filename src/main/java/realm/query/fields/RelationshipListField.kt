/*
 * Adds a not-empty condition for a related-model field. matchNotEmpty hands only the name to
 * RealmQuery.isNotEmpty through NotEmptyField's helper.
 */
package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel

class RelationshipListField<Model : RealmModel,
                            RelationshipModel: RealmModel>(private val modelClass: Class<Model>,
                                                           override val name: String) : NamedField<Model>,
        NotEmptyField<Model> {

    override fun matchNotEmpty(query: RealmQuery<Model>) = NotEmptyField.matchNotEmpty(this, query)
}
