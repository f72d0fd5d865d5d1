package realm.query.fields

import io.realm.w0

/**
 * name is the string every helper passes to RealmQuery, either a field name or a key path.
 */
interface NamedField<Model : w0> {
    val name: String
}
