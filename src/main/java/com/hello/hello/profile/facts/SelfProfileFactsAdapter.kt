/*
 * Adapts a live RealmResults of profile facts into rows of ProfileFactCellView for one user. The
 * constructor's position value is never used as a list index: it serves as the persona id for
 * answer lookups, for cell binding and for the edit event. Each bind fetches the saved answer,
 * groups rows by category (header on the first row, divider on the last) and collapses rows that
 * the cell hid. Tapping a row opens a dialog picked by the fact's form field type, with the
 * adapter as that dialog's listener. The save callbacks then push the value through ProfileSync
 * under fact.personaId and show a toast when an upload fails.
 */
package com.hello.hello.profile.facts

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.FormFieldType
import com.hello.hello.enums.ProfileCategory
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.CheckDialogFragment
import com.hello.hello.helpers.dialogs.DateDialogFragment
import com.hello.hello.helpers.dialogs.MonthYearDialogFragment
import com.hello.hello.helpers.dialogs.RadioDialogFragment
import com.hello.hello.helpers.dialogs.TextDialogFragment
import com.hello.hello.helpers.dialogs.YearPickerDialog
import com.hello.hello.helpers.dialogs.YesNoTriggerDialog
import com.hello.hello.helpers.CommonHelpers.showToastRes
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.service.AppEvents
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ProfileSync
import io.realm.RealmResults
import java.util.Locale

class SelfProfileFactsAdapter(
        val activity: NewProfileFactsActivity,
        private val userId: String,
        val position: Int,
        private val facts: RealmResults<RProfileFact>
) :
        RealmRecyclerAdapter<RProfileFact>(facts, true),
        RadioDialogFragment.RadioSaveListener,
        CheckDialogFragment.SelectionListener,
        TextDialogFragment.FactListener,
        DateDialogFragment.DateSaveListener,
        MonthYearDialogFragment.MonthYearSaveListener,
        YearPickerDialog.YearListener,
        YesNoTriggerDialog.OnSelectionListener {

    companion object {
        /**
         * Length limits passed to TextDialogFragment: INPUT_MAX for single-line INPUT facts and
         * PARAGRAPH_MAX for TEXT_AREA facts.
         */
        private const val INPUT_MAX = 80
        private const val PARAGRAPH_MAX = 240
    }

    class ProfileFactViewHolder(
            view: ProfileFactCellView
    ): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Built in code with no attributes, so the view may have no layout params when it is first
         * bound; onBindViewHolder supplies fallbacks for that case.
         */
        val cell = ProfileFactCellView(parent.context)

        return ProfileFactViewHolder(cell)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val profileFactCellView = holder.itemView as ProfileFactCellView
        val fact = getItem(position)

        // Queries with this.position, the persona value, rather than the row index; the answer is
        // null when nothing is saved.
        val answer = RealmQueries.createForCurrentRealm().findProfileFactAnswer(userId, this.position, fact.factId)

        val category = ProfileCategory.fromNetworkString(fact.category)

        // getCategoryLabel gives null unless this row starts a new category, so the header shows
        // once per group.
        profileFactCellView.bindCategory(getCategoryLabel(fact, position), category.iconResId)

        val lastInCategory = isLastInCategory(fact, position)

        profileFactCellView.setShowBottomDivider(lastInCategory)

        profileFactCellView.bind(fact, answer, userId, this.position)

        // A row that bind hid gets height 0, and a visible one gets WRAP_CONTENT. Both branches
        // set the height explicitly because a recycled view keeps the params of its previous
        // binding.
        if (profileFactCellView.visibility == View.GONE) {
            val params = profileFactCellView.layoutParams ?: RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    0
            )

            params.height = 0
            profileFactCellView.layoutParams = params
        } else {
            val params = profileFactCellView.layoutParams ?: RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            )

            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            profileFactCellView.layoutParams = params
        }

        // Handle when user presses on a row
        profileFactCellView.setOnClickAction {
            // Logs the edit under the persona value, not under the fact.
            AppEvents.ProfileEvents.logProfileUserFactsEdited(this.position)

            // Every branch passes the saved answer text, or "" when no answer exists; any type not
            // listed here does nothing on tap.
            when (FormFieldType.fromNetworkString(fact.type)) {
                FormFieldType.INPUT -> showTextInputDialog(fact, answer?.answer ?: "")
                FormFieldType.TEXT_AREA -> showTextAreaDialog(fact, answer?.answer ?: "")
                FormFieldType.DROP_DOWN -> showRadioDialog(fact, answer?.answer ?: "")
                FormFieldType.RADIO -> {
                    val options = RProfileFact.unpackOptions(fact.options)
                    // Only a trigger fact with exactly two options and a packed options string
                    // longer than 30 characters gets YesNoTriggerDialog. For example, two options
                    // packing to 25 characters still open the regular radio dialog.
                    if (options.size == 2 && fact.options.length > 30 && fact.isTrigger) {
                        showSingleChoiceDialog(fact, answer?.answer ?: "")
                    } else {
                        showRadioDialog(fact, answer?.answer ?: "")
                    }
                }
                FormFieldType.CHECKBOX -> showCheckBoxDialog(fact, answer?.answer ?: "")
                FormFieldType.DATE -> showDateDialog(fact, answer?.answer ?: "")
                FormFieldType.MONTH_YEAR_PICKER -> showMonthYearDialog(fact, answer?.answer ?: "")
                FormFieldType.YEAR_PICKER -> showYearDialog(fact, answer?.answer ?: "")
                else -> Unit
            }
        }
    }

    /**
     * Capitalizes the first character of the localized category name with the default locale, so
     * "hobbies" becomes "Hobbies". The label is returned for row 0, or when the previous fact is
     * missing or has a different category; otherwise it returns null.
     */
    private fun getCategoryLabel(fact: RProfileFact, position: Int): String? {
        val category = ProfileCategory.fromNetworkString(fact.category)
        var label: String? = activity.getString(category.displayStringId)

        if (!label.isNullOrEmpty()) {
            val firstChar = label!![0]

            label = when {
                firstChar.isLowerCase() -> firstChar.titlecase(Locale.getDefault()) + label.substring(1)
                else -> label
            }
        }

        return if (position == 0) {
            label
        } else {
            // A null previous item is treated as the start of a new category.
            val previousFact = facts.get(position - 1) ?: return label
            val previousCat = ProfileCategory.fromNetworkString(previousFact.category)

            if (previousCat != category)
                label
            else
                null
        }
    }

    /**
     * Returns true for the final row, or when the next fact's category differs, so the divider
     * closes each group. Example: categories A, A, B give false, true, true.
     */
    private fun isLastInCategory(fact: RProfileFact, position: Int): Boolean {
        if (position >= facts.size - 1)
            return true

        val category = ProfileCategory.fromNetworkString(fact.category)
        val nextCategory = ProfileCategory.fromNetworkString(facts.get(position + 1)?.category)

        return nextCategory != category
    }

    private fun showCheckBoxDialog(fact: RProfileFact, savedAnswer: String) {
        val options = RProfileFact.unpackOptions(fact.options)
        val checkedValues = RProfileFact.unpackIndices(savedAnswer)

        val dialog = CheckDialogFragment.newInstance(options, checkedValues, fact.editName)
        dialog.setData(this, fact)
        dialog.show(activity.supportFragmentManager, "CheckBoxDialog")
    }

    private fun showDateDialog(fact: RProfileFact, savedAnswer: String) {
        // Any date part that cannot be unpacked falls back to day 1, month 1, year 2000, so the
        // picker opens on 1/1/2000 for an empty answer.
        val day = RProfileFact.unpackDay(savedAnswer)?.toInt() ?: 1
        val month = RProfileFact.unpackMonth(savedAnswer)?.toInt() ?: 1
        val year = RProfileFact.unpackYear(savedAnswer)?.toInt() ?: 2000

        val dialog = DateDialogFragment.newInstance(day, month, year, fact.editName).apply {
            setSaveListener(this@SelfProfileFactsAdapter, fact)
        }

        dialog.show(activity.supportFragmentManager, "DateDialog")
    }

    private fun showTextInputDialog(fact: RProfileFact, savedAnswer: String) {
        // INPUT_MAX here is the only difference from showTextAreaDialog, which passes
        // PARAGRAPH_MAX.
        val dialog = TextDialogFragment.create(savedAnswer, INPUT_MAX, fact.editName)
        dialog.setFactListener(this, fact)
        dialog.show(activity.supportFragmentManager, "TextInputDialog")
    }

    private fun showMonthYearDialog(fact: RProfileFact, savedAnswer: String) {
        var month = RProfileFact.unpackMonth(savedAnswer)
        var year = RProfileFact.unpackYear(savedAnswer)

        if (month == null) month = 1 // Default to the first month when no value is saved.
        if (year == null) year = 2000 // Default to the year 2000 when no value is saved.

        val dialog = MonthYearDialogFragment.newInstance(
                month.toInt(),
                year.toInt(),
                fact.editName
        )

        dialog.setListener(this, fact)
        dialog.show(activity.supportFragmentManager, "MonthYearDialog")
    }

    private fun showRadioDialog(fact: RProfileFact, savedAnswer: String) {
        val options = RProfileFact.unpackOptions(fact.options)
        // onRadioSaved and onSelected store value.toString(), so a null selection is saved as the
        // text "null". That text and an empty answer both reach the dialog as -1; any other answer
        // is read as the selected option index.
        val radioValue = if (savedAnswer.isNotEmpty() && savedAnswer != "null") {
            savedAnswer.toInt()
        } else {
            -1
        }

        val radioDialog = RadioDialogFragment.newInstance(
                options,
                radioValue,
                fact.editName
        )

        radioDialog.setListener(this, fact)
        radioDialog.show(activity.supportFragmentManager, "RadioDialog")
    }

    private fun showTextAreaDialog(fact: RProfileFact, savedAnswer: String) {
        // Display a text dialog
        val textDialog = TextDialogFragment.create(savedAnswer, PARAGRAPH_MAX, fact.editName)
        textDialog.setFactListener(this, fact)
        textDialog.show(activity.supportFragmentManager, "TextAreaDialog")
    }

    private fun showYearDialog(fact: RProfileFact, savedAnswer: String) {
        // Falls back to 2000 when no year can be unpacked from the saved answer.
        val storedYear = RProfileFact.unpackYear(savedAnswer)?.toInt() ?: 2000
        val yearDialog = YearPickerDialog.create(storedYear, fact.editName).apply {
            setListenerAndFact(this@SelfProfileFactsAdapter, fact)
        }
        yearDialog.show(activity.supportFragmentManager, "YearDialog")
    }

    private fun showSingleChoiceDialog(fact: RProfileFact, savedAnswer: String) {
        val options = RProfileFact.unpackOptions(fact.options)
        // Uses the same "null" and empty handling as showRadioDialog, but opens YesNoTriggerDialog
        // and registers through setSelectionCallback.
        val radioValue = if (savedAnswer.isNotEmpty() && savedAnswer != "null") {
            savedAnswer.toInt()
        } else {
            -1
        }

        val radioDialog = YesNoTriggerDialog.newInstance(
                options,
                radioValue,
                fact.editName
        )

        radioDialog.setSelectionCallback(this, fact)
        radioDialog.show(activity.supportFragmentManager, "RadioDialog")
    }

    // region Persist Data
    override fun onFactSaved(value: String, fact: RProfileFact) {
        // Text dialogs report here. An empty value clears the fact instead of storing "", and only
        // the set path has a failure handler.
        if (value.isNullOrEmpty()) {
            ProfileSync.syncClearFact(fact.factId, fact.personaId)
        } else {
            ProfileSync.syncSetFacts(fact.factId, fact.personaId, value).onFailure(this::showTextUploadError)
        }
    }

    override fun onSelectionSaved(selected: MutableList<Int>?, fact: RProfileFact) {
        // A null or empty checkbox selection clears the fact; otherwise the chosen indices are
        // packed by packIndices into one stored string.
        if (selected.isNullOrEmpty()) {
            ProfileSync.syncClearFact(fact.factId, fact.personaId)
        } else {
            ProfileSync.syncSetFacts(fact.factId, fact.personaId, RProfileFact.packIndices(selected))
                .onFailure(this::showCheckboxUploadError)
        }
    }

    override fun onRadioSaved(value: Int?, fact: RProfileFact) {
        // A null value is stored as the text "null", which showRadioDialog later maps back to -1.
        ProfileSync.syncSetFacts(fact.factId, fact.personaId, value.toString()).onFailure(this::showDropDownUploadError)
    }

    override fun onSelected(value: Int?, fact: RProfileFact) {
        ProfileSync.syncSetFacts(fact.factId, fact.personaId, value.toString()).onFailure(this::showRadioUploadError)
    }

    override fun onDateSaved(day: Int, month: Int, year: Int, fact: RProfileFact) {
        // The date is stored in packDate's format, and showDateDialog reads it back with
        // unpackDay, unpackMonth and unpackYear.
        val value = RProfileFact.packDate(day, month, year)
        ProfileSync.syncSetFacts(fact.factId, fact.personaId, value).onFailure(this::showDateUploadError)
    }

    override fun onMonthYearSaved(month: Int, year: Int, fact: RProfileFact) {
        val value = RProfileFact.packMonthYear(month, year)
        ProfileSync.syncSetFacts(fact.factId, fact.personaId, value).onFailure(this::showMonthYearUploadError)
    }

    override fun onYearSelected(year: Int, fact: RProfileFact) {
        // The year is stored as its plain decimal text.
        ProfileSync.syncSetFacts(fact.factId, fact.personaId, year.toString()).onFailure(this::showYearUploadError)
    }
    // endregion

    // region Upload Errors
    private fun showTextUploadError(e: TaskException) {
        // Every upload error handler below shows this same long toast and ignores the exception;
        // they differ only in which save callback attaches them.
        showToastRes(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }

    private fun showCheckboxUploadError(e: TaskException) {
        showToastRes(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }

    private fun showDateUploadError(e: TaskException) {
        showToastRes(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }

    private fun showMonthYearUploadError(e: TaskException) {
        showToastRes(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }

    private fun showDropDownUploadError(e: TaskException) {
        showToastRes(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }

    private fun showRadioUploadError(e: TaskException) {
        showToastRes(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }

    private fun showYearUploadError(e: TaskException) {
        showToastRes(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }
    // endregion
}
