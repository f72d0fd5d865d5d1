/*
 * Gives each field type the name it passes to every RealmQuery call.
 */
package realm.query.fields

import io.realm.RealmModel

interface NamedField<Model : RealmModel> {
    val name: String
}
