package com.hello.hello.helpers.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.main.HelloApplication

/**
 * This [RelativeLayout] is used as a custom ActionBar title view.
 */
class ActionBarTitleView : RelativeLayout {

    companion object {
        private val TAG = ActionBarTitleView::class.java.simpleName

        /**
         * Attaches an ActionBarTitleView to the Activity which attaches the given [Fragment].
         * The ActionBarTitleView is able to be customized from the calling [Fragment].
         *
         * @param fragment should be the [Fragment] where the ActionBarTitleView will be displayed.
         *
         * @return an ActionBarTitleView used as the ActionBar's custom title view, or null.
         */
        fun attachDefault(fragment: Fragment): ActionBarTitleView? {
            // Colors of 0 leave the current colors unchanged, and elevation is shown.
            return attachWithOptions(fragment)

        }

        /**
         * Attaches an ActionBarTitleView to the Activity which attaches the given [Fragment].
         * The ActionBarTitleView is able to be customized from the calling [Fragment].
         *
         * @param fragment The Fragment where the ActionBarTitleView will be displayed.
         * @param titleTextColor A color for the title text.
         * @param headerBackgroundColor The background color for the ActionBar.
         *
         * @return an ActionBarTitleView used as the ActionBar's custom title view, or null.
         */
        fun attachWithColors(fragment: Fragment, @ColorInt titleTextColor: Int, @ColorInt headerBackgroundColor: Int): ActionBarTitleView? {
            return attachWithOptions(fragment, titleTextColor, headerBackgroundColor)

        }

        /**
         * Attaches an ActionBarTitleView to the Activity which attaches the given [Fragment].
         * The ActionBarTitleView is able to be customized from the calling [Fragment].
         *
         * @param fragment The Fragment where the ActionBarTitleView will be displayed.
         * @param withElevation True if you want the ActionBar to be elevated from the background
         *                      of the host/activity in Z coordinates. False otherwise.
         *
         * @return an ActionBarTitleView used as the ActionBar's custom title view, or null.
         */
        fun attachWithElevation(fragment: Fragment, withElevation: Boolean = true): ActionBarTitleView? {
            // Colors are left unchanged; only the elevation is chosen.
            return attachWithOptions(fragment, showElevation = withElevation)

        }

        /**
         * Attaches an ActionBarTitleView to the Activity which attaches the given [Fragment].
         * The ActionBarTitleView is able to be customized from the calling [Fragment].
         *
         * @param fragment The Fragment where the ActionBarTitleView will be displayed.
         * @param titleTextColor A color for the title text.
         * @param headerBackgroundColor The background color for the ActionBar.
         * @param showElevation True if you want the ActionBar to be elevated from the background
         *                      of the host/activity in Z coordinates. False otherwise.
         *
         * @return an ActionBarTitleView used as the ActionBar's custom title view, or null.
         */
        fun attachWithOptions(
                fragment: Fragment,
                @ColorInt titleTextColor: Int = 0,
                @ColorInt headerBackgroundColor: Int = 0,
                showElevation: Boolean = true
        ): ActionBarTitleView? {
            // Null when the fragment is detached, its host is not an AppCompatActivity, or it has
            // no support ActionBar.
            val actionBar = getActionBar(fragment)
            val context = fragment.activity

            if (actionBar == null || context == null) {
                return null
            }

            // Inflate and add the ActionBar title view.
            val customTitle: ActionBarTitleView = if(actionBar.customView is ActionBarTitleView) {
                actionBar.customView as ActionBarTitleView
            } else {
                ActionBarTitleView(context)
            }

            // Decide if the ActionBar should have elevation from the activity's background
            if (!showElevation) {
                actionBar.elevation = 0.0f
                customTitle.elevation = 0.0f
            } else {
                customTitle.elevation = HelloApplication.getInstance().applicationContext.resources.getDimension(R.dimen.elevation_8)
                actionBar.elevation = HelloApplication.getInstance().applicationContext.resources.getDimension(R.dimen.elevation_8)
            }

            // The custom view is shown only once custom display is enabled on the next line.
            actionBar.customView = customTitle
            actionBar.setDisplayShowCustomEnabled(true)

            // Change the view background and text color if specified by the caller.
            if (titleTextColor != 0) {
                customTitle.findViewById<HTextView>(ViewIds.actionBarTitle).setTextColor(titleTextColor)
            }

            // With 0 the background is not reset, so a color set by an earlier call stays.
            if (headerBackgroundColor != 0) {
                actionBar.setBackgroundDrawable(ColorDrawable(headerBackgroundColor))
            }

            return customTitle
        }

        /**
         * Retrieves the [ActionBar] from the [AppCompatActivity] containing the given [Fragment].
         *
         * @param fragment The fragment to be searched for an ActionBar.
         */
        private fun getActionBar(fragment: Fragment): ActionBar? {
            val context = fragment.activity

            // Only an AppCompatActivity has a support ActionBar.
            if (context == null || context !is AppCompatActivity) {
                return null
            }

            return context.supportActionBar
        }
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        // Inflated with this view as root, so the layout's children are added directly to it.
        LayoutInflater.from(context).inflate(R.layout.helper_action_bar_title_view, this)
        // Every title gets the medium bold font, whatever color the caller picks later.
        findViewById<HTextView>(ViewIds.actionBarTitle).run {
            setFontSize(FontSize.MEDIUM)
            setFontType(CircularFont.BOLD)
        }
    }

    /**
     * Sets the padding at the right side of this view to match [R.dimen.spacing_large].
     */
    fun setLargePadding() {
        // Only the right side is padded; the other sides are set to 0.
        findViewById<HRelativeLayout>(ViewIds.actionBarTitleContainer).setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.spacing_large), 0)
    }

    /**
     * Sets the padding at the right side of this view to match [R.dimen.spacing_super_ultra_large].
     */
    fun setExtraLargePadding() {
        findViewById<HRelativeLayout>(ViewIds.actionBarTitleContainer).setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.spacing_super_ultra_large), 0)
    }

    /**
     * Sets the title view to display the string associated with the given Android resource ID.
     *
     * @param titleResource The Android string resource ID.
     *
     * @return An ActionBarTitleView where the title was changed.
     */
    fun setTitleRes(@StringRes titleResource: Int): ActionBarTitleView {
        // The string is resolved from the application context, not from this view's context.
        return setTitle(ResourceHelper.withAppContext().getString(titleResource))
    }

    /**
     * Sets the title view to display the title string.
     *
     * @param title The String to be displayed in the custom title view.
     *
     * @return An ActionBarTitleView where the title was changed.
     */
    fun setTitle(title: String): ActionBarTitleView {
        // Returns this so calls can be chained after attaching.
        findViewById<HTextView>(ViewIds.actionBarTitle).text = title
        return this
    }

}
