package realm.query.fields

import io.realm.w0

/**
 * Marker interface that adds no members beyond name.
 */
interface QueryField<Model : w0> : NamedField<Model>
