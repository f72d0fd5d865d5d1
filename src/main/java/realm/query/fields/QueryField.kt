/*
 * Marks the value fields; it adds nothing to NamedField.
 */
package realm.query.fields

import io.realm.RealmModel

interface QueryField<Model : RealmModel> : NamedField<Model>
