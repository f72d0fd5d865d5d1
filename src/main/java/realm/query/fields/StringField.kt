package realm.query.fields

import io.realm.Case
import io.realm.RealmQuery
import io.realm.w0
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

/**
 * Open so StringKeyPathField can reuse it with a key path as the name.
 */
open class StringField<Model : w0>(private val modelClass: Class<Model>,
                                   override val name: String) : NamedField<Model>,
        NullableValueField<Model, String?>, QueryField<Model>, NotEmptyField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    override fun matchNotEmpty(query: RealmQuery<Model>) = NotEmptyField.matchNotEmpty(this, query)

    /**
     * The literals "Q" and "W" are the two values given to s between b() and j(). This is the
     * fallback of NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.b()
                .s(name, "Q")
                .s(name, "W")
                .j()
    }

    /**
     * Same as containsWithCasing with Case.SENSITIVE.
     */
    fun contains(query: RealmQuery<Model>, value: String?) {
        containsWithCasing(query, value, Case.SENSITIVE)
    }

    override fun equalTo(query: RealmQuery<Model>, value: String?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.s(name, value)
        }
    }

    /**
     * A null value takes the matchNotNull path and never reaches f.
     */
    fun containsWithCasing(query: RealmQuery<Model>, value: String?,
                           casing: Case) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.f(name, value, casing)
        }
    }

    /**
     * Same as containsListItemWithCasing with Case.SENSITIVE.
     */
    fun containsListItem(query: RealmQuery<Model>, value: String?,
                         delimiter: String) {
        containsListItemWithCasing(query, value, delimiter, Case.SENSITIVE)
    }

    /**
     * With value "b" and delimiter ",", the four patterns are ",b,", "b,", ",b" and "b". An empty
     * delimiter turns all four into plain "b". A value that contains the delimiter is not split.
     */
    fun containsListItemWithCasing(query: RealmQuery<Model>, value: String?,
                                   delimiter: String, casing: Case) {
        if (value == null) {
            matchNotNull(query)
        } else {
            // contains matcher in the middle
            query.b()
                    .f(name, delimiter  + value + delimiter, casing)
                    // matcher at beginning
                    .V()
                    .d(name, value + delimiter, casing)
                    // matcher at the end
                    .V()
                    .l(name, delimiter + value, casing)
                    // exact match
                    .V()
                    .t(name, value, casing)
                    .j()
        }
    }

    /**
     * Open so subclasses can replace the step that equalTo, containsWithCasing and
     * containsListItemWithCasing run for null.
     */
    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    override fun notEqualTo(query: RealmQuery<Model>, value: String?) {
        if (value == null) {
            matchNull(query)
        } else {
            query.S(name, value)
        }
    }

}
