package realm.query.fields

import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers

class RelationshipField<Model : RealmModel,
                        RelationshipModel : RealmModel>(private val modelClass: Class<Model>,
                                                        override val name: String) : NamedField<Model>,
        NullableField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableHelpers.matchNull(this, query)

    /**
     * Always throws. Code that can reach matchAll, such as NullableHelpers.matchNotNull after isNull
     * fails, must not be given this field.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        throw NotImplementedError("Never should be needed for a to one relationship")
    }
}
