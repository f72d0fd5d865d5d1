/*
 * Applies DateField conditions to a key path given as the name.
 */
package realm.query.fields

import io.realm.RealmModel

class DateKeyPathField<Model: RealmModel>(modelClass: Class<Model>, keyPath: String): DateField<Model>(modelClass, keyPath),
        NamedField<Model>
