/*
 * Builds string conditions on a Realm query by field name: equality, substring search, not-empty,
 * and matching one item inside a delimited list. Every method that takes a String? checks for null
 * first and routes it to matchNotNull, which adds isNull or falls back to matchAll. The exception
 * is notEqualTo, which routes null to matchNull and so to isNotNull. The methods without a casing
 * argument forward to their WithCasing forms using Case.SENSITIVE.
 */
package realm.query.fields

import io.realm.Case
import io.realm.RealmQuery
import io.realm.RealmModel
import realm.query.fields.NullableField.NullableHelpers
import realm.query.fields.NullableValueField.NullableValueHelpers

open class StringField<Model : RealmModel>(private val modelClass: Class<Model>,
                                           override val name: String) : NamedField<Model>,
        NullableValueField<Model, String?>, QueryField<Model>, NotEmptyField<Model> {

    override fun matchNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNull(this, query)

    override fun matchNotEmpty(query: RealmQuery<Model>) = NotEmptyField.matchNotEmpty(this, query)

    /**
     * The literals "Q" and "W" are the two values given to equalTo between beginGroup() and endGroup(). This is the
     * fallback of NullableHelpers.matchNotNull.
     */
    override fun matchAll(query: RealmQuery<Model>) {
        query.beginGroup()
                .equalTo(name, "Q")
                .equalTo(name, "W")
                .endGroup()
    }

    fun contains(query: RealmQuery<Model>, value: String?) {
        containsWithCasing(query, value, Case.SENSITIVE)
    }

    override fun equalTo(query: RealmQuery<Model>, value: String?) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.equalTo(name, value)
        }
    }

    /**
     * A null value takes the matchNotNull path and never reaches contains.
     */
    fun containsWithCasing(query: RealmQuery<Model>, value: String?,
                           casing: Case) {
        if (value == null) {
            matchNotNull(query)
        } else {
            query.contains(name, value, casing)
        }
    }

    fun containsListItem(query: RealmQuery<Model>, value: String?,
                         delimiter: String) {
        containsListItemWithCasing(query, value, delimiter, Case.SENSITIVE)
    }

    /**
     * An item matches when it sits between two delimiters, starts the string followed by a
     * delimiter, ends the string preceded by one, or is the whole string. The four tests are
     * joined with or() inside one group, so they combine with earlier conditions as a unit.
     * Example with delimiter "," and value "b": "a,b,c" hits the first test, "b,c" the second,
     * "a,b" the third and "b" the fourth, while "ab,c" matches none.
     */
    fun containsListItemWithCasing(query: RealmQuery<Model>, value: String?,
                                   delimiter: String, casing: Case) {
        if (value == null) {
            matchNotNull(query)
        } else {
            // contains matcher in the middle
            query.beginGroup()
                    .contains(name, delimiter  + value + delimiter, casing)
                    // matcher at beginning
                    .or()
                    .beginsWith(name, value + delimiter, casing)
                    // matcher at the end
                    .or()
                    .endsWith(name, delimiter + value, casing)
                    // exact match
                    .or()
                    .equalTo(name, value, casing)
                    .endGroup()
        }
    }

    open fun matchNotNull(query: RealmQuery<Model>) = NullableValueHelpers.matchNotNull(this, query)

    override fun notEqualTo(query: RealmQuery<Model>, value: String?) {
        if (value == null) {
            matchNull(query)
        } else {
            query.notEqualTo(name, value)
        }
    }

}
