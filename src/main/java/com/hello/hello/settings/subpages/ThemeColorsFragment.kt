/*
 * A fragment that lets the user inspect and override each theme color of the theme they currently
 * have selected. Tapping one of the color squares opens an editor dialog. The dialog shows the
 * built-in value, taken from a resource integer array at the user's theme index, and is prefilled
 * with the current value from ThemeColors. Accepting the dialog passes the typed text to
 * ThemeColors.setColor, and on success the activity is recreated so the new value takes effect.
 * The export button lists the resolved value of each ThemeColor entry except NONE and GRADIENT.
 * themeIndex is read in onViewCreated, so it is set before any dialog can be opened.
 */
package com.hello.hello.settings.subpages

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.main.HelloApplication
import com.hello.hello.service.UserDataManager
import app.builders.OptionsDialogBuilder
import java.util.IllegalFormatConversionException

/**
 * The global-layout callback detaches itself on its first call, so it runs once for each
 * registration made in onViewCreated.
 */
class ThemeColorsFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Position of the user's theme inside every color resource array; it stays 0 until
     * onViewCreated reads it, and each array must be longer than this value or
     * getIntArray()[themeIndex] throws ArrayIndexOutOfBoundsException.
     */
    private var themeIndex = 0
    /**
     * Kept so onGlobalLayout can reach the same ViewTreeObserver it registered on; it is null
     * until onViewCreated, and onGlobalLayout's !! depends on that assignment coming first.
     */
    private var rootLayout: HRelativeLayout? = null

    companion object {
        private val TAG: String = ThemeColorsFragment::class.java.simpleName

        fun newInstance(): ThemeColorsFragment {
            return ThemeColorsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this request onCreateOptionsMenu is never called, and the action bar title below
        // would not be attached.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // attachDefault can return null, in which case the safe call skips setting the title.
        val actionBarTitle = ActionBarTitleView.attachDefault(this)
        actionBarTitle?.setTitleRes(R.string.theme_colors_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.theme_colors_fragment, container, false)
        return view
    }

    override fun onGlobalLayout() {
        rootLayout!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // This assignment must come before the listener is added on the next line, because the
        // callback dereferences rootLayout with !!.
        rootLayout = view.findViewById(R.id.theme_color_fragment_root_layout)
        rootLayout!!.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Read once for each view creation; after a successful save the activity is recreated, so
        // this runs again and picks up the selection.
        themeIndex = UserDataManager.getInstance().getUserThemeSelection()

        val primaryColorSquare = view.findViewById<HTextView>(R.id.primary_color_square)
        val secondaryColorSquare = view.findViewById<HTextView>(R.id.secondary_color_square)
        val backgroundColorSquare = view.findViewById<HTextView>(R.id.background_color_square)
        val inputBackgroundColorSquare = view.findViewById<HTextView>(R.id.inputBackground_color_square)
        val viewBackgroundColorSquare = view.findViewById<HTextView>(R.id.viewBackground_color_square)

        val tabBarColorSquare = view.findViewById<HTextView>(R.id.tabBar_color_square)
        val dividerColorSquare = view.findViewById<HTextView>(R.id.divider_color_square)
        val outlineColorSquare = view.findViewById<HTextView>(R.id.outline_color_square)
        val accentColorSquare = view.findViewById<HTextView>(R.id.accent_color_square)
        val alertColorSquare = view.findViewById<HTextView>(R.id.alert_color_square)
        val disabledColorSquare = view.findViewById<HTextView>(R.id.disabled_color_square)

        val titleColorSquare = view.findViewById<HTextView>(R.id.title_color_square)
        val inverseTitleColorSquare = view.findViewById<HTextView>(R.id.inverse_title_color_square)
        val viewColorSquare = view.findViewById<HTextView>(R.id.view_color_square)
        val inverseViewColorSquare = view.findViewById<HTextView>(R.id.inverse_view_color_square)
        val subtleColorSquare = view.findViewById<HTextView>(R.id.subtle_color_square)
        val inverseSubtleColorSquare = view.findViewById<HTextView>(R.id.inverse_subtle_color_square)
        val hintColorSquare = view.findViewById<HTextView>(R.id.hint_color_square)
        val inverseHintColorSquare = view.findViewById<HTextView>(R.id.inverse_hint_color_square)

        val exportButton = view.findViewById<HTextView>(R.id.color_view_export_button)

        // Each square is wired to a handler that pairs one color resource array with a key string,
        // and the two must describe the same color role.
        ViewClickUtils.setOnClickAction(backgroundColorSquare) { pickBackgroundColors() }
        ViewClickUtils.setOnClickAction(primaryColorSquare) { pickPrimaryColors() }
        ViewClickUtils.setOnClickAction(secondaryColorSquare) { pickSecondaryColors() }
        ViewClickUtils.setOnClickAction(inputBackgroundColorSquare) { pickInputBackgroundColors() }
        ViewClickUtils.setOnClickAction(viewBackgroundColorSquare) { pickViewBackgroundColors() }

        ViewClickUtils.setOnClickAction(tabBarColorSquare) { pickTabBarColors() }
        ViewClickUtils.setOnClickAction(dividerColorSquare) { pickDividerColors() }
        ViewClickUtils.setOnClickAction(outlineColorSquare) { pickOutlineColors() }
        ViewClickUtils.setOnClickAction(accentColorSquare) { pickAccentColors() }
        ViewClickUtils.setOnClickAction(alertColorSquare) { pickAlertColors() }
        ViewClickUtils.setOnClickAction(disabledColorSquare) { pickDisabledColors() }

        ViewClickUtils.setOnClickAction(titleColorSquare) { pickTitleColors() }
        ViewClickUtils.setOnClickAction(inverseTitleColorSquare) { pickInverseTitleColors() }
        ViewClickUtils.setOnClickAction(viewColorSquare) { pickViewColors() }
        ViewClickUtils.setOnClickAction(inverseViewColorSquare) { pickInverseViewColors() }
        ViewClickUtils.setOnClickAction(subtleColorSquare) { pickSubtleColors() }
        ViewClickUtils.setOnClickAction(inverseSubtleColorSquare) { pickInverseSubtleColors() }
        ViewClickUtils.setOnClickAction(hintColorSquare) { pickHintColors() }
        ViewClickUtils.setOnClickAction(inverseHintColorSquare) { pickInverseHintColors() }

        ViewClickUtils.setOnClickAction(exportButton) { showThemeSummary() }


    }

    /**
     * The string passed here is the colorType key that ThemeColors.getColor and setColor receive,
     * so it must match a name ThemeColors recognizes; the array is only used to show the built-in
     * default.
     */
    private fun pickInverseTitleColors() {
        showColorEditor(R.array.inverseTitleTextColors, "inverseTitle")
    }

    private fun pickInverseViewColors() {
        showColorEditor(R.array.inverseViewTextColors, "inverseView")
    }

    private fun pickOutlineColors() {
        showColorEditor(R.array.outlineColors, "outline")
    }

    private fun pickPrimaryColors() {
        showColorEditor(R.array.primaryColors, "primary")
    }

    private fun pickSecondaryColors() {
        showColorEditor(R.array.secondaryColors, "secondary")
    }

    private fun pickSubtleColors() {
        showColorEditor(R.array.subtleTextColors, "subtle")
    }

    private fun pickTabBarColors() {
        showColorEditor(R.array.tabBarColors, "tabBar")
    }

    private fun pickTitleColors() {
        showColorEditor(R.array.titleTextColors, "title")
    }

    private fun pickViewBackgroundColors() {
        showColorEditor(R.array.viewBackgroundColors, "viewBackground")
    }

    private fun pickViewColors() {
        showColorEditor(R.array.viewTextColors, "view")
    }

    private fun pickAccentColors() {
        showColorEditor(R.array.accentColors, "accent")
    }

    private fun pickAlertColors() {
        showColorEditor(R.array.alertColors, "alert")
    }

    private fun pickBackgroundColors() {
        showColorEditor(R.array.backgroundColors, "background")
    }

    private fun pickDisabledColors() {
        showColorEditor(R.array.disabledColors, "disabled")
    }

    private fun pickDividerColors() {
        showColorEditor(R.array.dividerColors, "divider")
    }

    /**
     * Only delegates to showCurrentOverrides.
     */
    private fun showThemeSummary() {
        showCurrentOverrides()
    }

    private fun pickHintColors() {
        showColorEditor(R.array.hintTextColors, "hint")
    }

    private fun pickInputBackgroundColors() {
        showColorEditor(R.array.inputBackgroundColors, "inputBackground")
    }

    private fun pickInverseHintColors() {
        showColorEditor(R.array.inverseHintTextColors, "inverseHint")
    }

    private fun pickInverseSubtleColors() {
        showColorEditor(R.array.inverseSubtleTextColors, "inverseSubtle")
    }

    private fun showColorEditor(colorsArrayId: Int, colorType: String) {
        // Both dialogs use this template label color for their text and buttons, so the text stays
        // readable whatever theme is active.
        val labelColor = ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)


        // Built-in value for this role, read from the resource array at themeIndex.
        val defaultThemeColorArrayForColorTypeAndIndex = resources.getIntArray(colorsArrayId)[themeIndex]
        // Masking with 0xFFFFFF drops the alpha byte, so 0x80FF0000 is formatted as "#FF0000".
        val defaultRgb = "#%06X".format(0xFFFFFF and defaultThemeColorArrayForColorTypeAndIndex)
        // ushr rather than shr keeps the alpha byte positive when it is 0x80 or higher; for
        // example 0x80 gives 128 * 100 / 255, about 50.2 percent.
        val defaultPercentAlpha = 100.0 * (defaultThemeColorArrayForColorTypeAndIndex ushr 24 and 0xFF) / 255
        // Only alpha 255 (exactly 100.0) counts as opaque; any lower alpha gets a note such as "
        // (alpha: 50.2%)".
        val defaultAlphaNote = if (defaultPercentAlpha < 99.999999) " (alpha: %2.1f%%)".format(defaultPercentAlpha) else ""

        val themeColors = ThemeColors.getInstance(context)
        // Current value for this role and theme index, which includes an override if one was
        // saved; the input box is prefilled from this value, while the dialog message shows the
        // default.
        val overrideThemeColorArrayForColorTypeAndIndex = themeColors.getColor(context, colorType, themeIndex)
        var overrideRgb = "#%06X".format(0xFFFFFF and overrideThemeColorArrayForColorTypeAndIndex)
        val overridePercentAlpha = 100.0 * (overrideThemeColorArrayForColorTypeAndIndex ushr 24 and 0xFF) / 255
        try {
            // The same 255-only opacity test decides below between the six-digit and eight-digit
            // form.
            val alphaNote = if (overridePercentAlpha < 99.999999) " (alpha: %2.1f%%)".format(overridePercentAlpha) else ""
            // translucent colors are shown with their alpha byte
            val hexRgba = if (if (alphaNote.isNullOrEmpty()) false else true) "#%08x".format(overrideThemeColorArrayForColorTypeAndIndex) else overrideRgb
            overrideRgb = hexRgba
        } catch (e: IllegalFormatConversionException) {
            // If formatting fails, the input box is prefilled with "ERROR" in place of a color
            // value.
            overrideRgb = "ERROR"
        }


        // The margins set below are in pixels, not density-independent units.
        val wrapper = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        wrapper.setMarginEnd(100)
        wrapper.setMarginStart(100)
        // Select-all on focus lets a typed value replace the prefilled one without clearing it
        // first.
        val inputBox = HEditText(context).apply {
            setLayoutParams(wrapper)
            setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            setSingleLine(true)
            setTextColor(labelColor)
            textSize = 48F
            setAllCaps(true)
            setSelectAllOnFocus(true)
            setPadding(25, 25, 25, 25)
            setText(if (overrideRgb.isNullOrEmpty()) "" else overrideRgb)
        }


        // "back" closes without saving, and "Update!" hands the raw text to saveColorValue; the
        // button colors are set after show() because the dialog creates its buttons only when
        // shown.
        val dg: AlertDialog =
                OptionsDialogBuilder.forContext(hostActivity)
                        .setTitle(Html.fromHtml("<font color=\"" + labelColor + "\">color type: " + colorType + "</font>"))
                        .setMessage(Html.fromHtml("<font color=\"" + labelColor + "\">actual theme color value is:\n" + defaultRgb + defaultAlphaNote + "<br><br>Enter new value in #AARRGGBB or #RRGGBB format and select update to take effect</font>"))
                        .setView(inputBox)

                        .setNegativeButton("back", null)
                        .setPositiveButton("Update!") { di, i ->
                            saveColorValue(colorType, inputBox, di, i)
                        }
                        .show()

        (dg.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)))
        (dg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)))
        (dg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)))
        (dg.window!!.setBackgroundDrawableResource(R.color.themeTemplateViewBackground))

    }

    /**
     * Builds one line per theme color as "NAME<tab><tab>#RRGGBB", or "#aarrggbb" for translucent
     * values, in a selectable text view so the list can be copied.
     */
    private fun showCurrentOverrides() {
        val labelColor = ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)

        val view = HTextView(context).apply {
            setTextColor(labelColor)
            setPadding(25, 25, 25, 0)
            setTextIsSelectable(true)
            setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
            textSize = 16F
            setLineSpacing(0F, 1.5F)
        }




        // The loop treats ids as running from 0 up to the entry count, so each id in that range
        // must resolve through fromId.
        for (i in 0 until ThemeColor.values().size) {
            // NONE and GRADIENT are left out of the list
            if (i==ThemeColor.NONE.id || i==ThemeColor.GRADIENT.id) continue
            val entry = ThemeColor.fromId(i)

            val label = entry.name
            // This value is resolved through the entry itself, so it reflects any override saved
            // from the editor dialog.
            val li = entry.getColor(context)
            var rgb = "#%06X".format(0xFFFFFF and li)
            val percentAlpha = 100.0 * (li ushr 24 and 0xFF) / 255
            // Uses the same opacity rule as showColorEditor: only alpha 255 keeps the six-digit
            // uppercase form.
            if (percentAlpha < 99.999999) rgb = "#%08x".format(li)

            // The whole text is rebuilt on each pass by appending one line to the previous text,
            // so the entries keep their id order.
            view.setText(view.text.toString() + "$label\t\t$rgb" + "\n")
        }

        // The dialog has only a dismiss button, because it only displays values.
        val dg =
                OptionsDialogBuilder.forContext(hostActivity)
                        .setTitle(Html.fromHtml("<font color=\"" + labelColor + "\">Current theme (or overrides if done):</font>"))
                        .setView(view)

                        .setNegativeButton("got it", null)
                        .show()
        (dg.window!!.setBackgroundDrawableResource(R.color.themeTemplateViewBackground))
        (dg.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)))
        (dg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)))
        (dg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourceHelper.create().getColorResource(R.color.themeTemplateTextLabel)))
    }

    /**
     * Called from the editor's positive button; by then the dialog is already closing, so a
     * rejected value means the user has to reopen the editor.
     */
    private fun saveColorValue(colorType: String, inputBox: HEditText, di: DialogInterface, i: Int) {
        val themeColors = ThemeColors.getInstance(context)
        // The raw text is passed on unchanged; checking the #AARRGGBB or #RRGGBB format is left to
        // setColor, whose boolean result picks the branch below.
        val input: String = inputBox.text!!.toString()

        if (themeColors.setColor(colorType, input)) {
            ThemeColors.getDefaultTheme()
            // The flag is set before recreate(), so it already holds when the rebuilt activity
            // starts.
            HelloApplication.getInstance().isSessionFlag = true
            // Recreating rebuilds the activity and this fragment, so onViewCreated runs again and
            // every themed view is redrawn with the saved color.
            requireActivity().recreate()
        } else {
            // On a rejected value nothing is stored, and the previous color stays in effect.
            CommonHelpers.showToast(hostActivity, "Unable to set color value -- check input format", 1, 48, 0, 100)
        }
    }
}
