/*
 * Renders a preview card for a post being composed from a PostRequestBuilder, plus the tag area
 * that shows up to three persona icons or one community. bind resets the shared views to defaults
 * and lays out the text, photo or link variant by content type. It then calls setPersonas with an
 * empty list and wires the remove buttons, so any tags must be applied after bind. setPersonas and
 * setCommunityPersonas each overwrite the tag area and the blurb text. The community path loads
 * its cover asynchronously and checks coverCommunityId so that a late result is dropped, and
 * tapping a remove icon reports that icon's persona id to onRemoveListener.
 */
package com.hello.hello.folio.jot_composition.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.hello.application.R
import app.builders.PostRequestBuilder
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.PresentationOrigin
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.loadUriImage
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import android.widget.LinearLayout
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView

class NewJotComposeTagCell @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0
): FrameLayout(context, attributeSet, defStyleInt) {

    /**
     * Last non-null item passed to bind. A null bind leaves this field and the next three as they
     * were.
     */
    private var jotItem: PostRequestBuilder? = null
    /**
     * Colors from the latest non-null bind. The same primaryColor value also paints the icon
     * container and the link URL background.
     */
    private var primaryColor = 0
    private var backgroundColor = 0
    /**
     * Screen that bind was called for. It defaults to FOLIO when the caller omits it.
     */
    private var contentSource: ScreenDestination? = null
    /**
     * Ids last passed to setPersonas, in the order that method fills the icons.
     * setCommunityPersonas leaves it unchanged.
     */
    var personaIds: kotlin.collections.ArrayList<Int>? = null
    /**
     * True after setCommunityPersonas and false after setPersonas. The value is forwarded to the
     * icons through setIsCommunity.
     */
    private var isCommunity = false
    /**
     * Community whose cover is wanted right now. The sync callback compares against it, and
     * setPersonas sets it to null so a pending cover load is discarded.
     */
    private var coverCommunityId: String? = null
    /**
     * Margins the image container had the first time applyImageAspectRatio ran. Extra pixels are
     * always added to these cached values rather than to the current margins, so repeated binds do
     * not keep widening them.
     */
    private var baseMarginStart: Int? = null
    private var baseMarginEnd: Int? = null

    companion object {
        /**
         * Tag used for the error log when bind meets an unexpected content type.
         */
        private val logTag = NewJotComposeTagCell::class.java.simpleName
    }

    init {

        // The cell fills its parent's width and is as tall as its content.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The layout is inflated straight into this frame, so every view below is looked up by id
        // on this instance.
        LayoutInflater.from(context).inflate(R.layout.new_jot_compose_tag_cell, this)
    }

    /**
     * Colors default to the theme's primary and background colors, read from the view's context at
     * call time.
     */
    fun bind(jotItem: PostRequestBuilder?, contentSource: ScreenDestination = ScreenDestination.FOLIO,
             primaryColor: Int = ThemeColor.PRIMARY.getColor(context), backgroundColor: Int = ThemeColor.BACKGROUND.getColor(context)) {

        // A null item skips all content setup but still runs the persona reset and listener wiring
        // below.
        if (jotItem != null) {
            this.jotItem = jotItem
            this.contentSource = contentSource
            this.primaryColor = primaryColor
            this.backgroundColor = backgroundColor

            //Configure basic visibility and colors.
            findViewById<FrameLayout>(R.id.jotContentUserIconContainer).visibility = VISIBLE
            findViewById<FrameLayout>(R.id.jotContentUserIconContainer).setBackgroundColor(primaryColor)
            findViewById<HTextView>(R.id.linkUrlView).setBackgroundColor(primaryColor)
            findViewById<PersonaIconView>(R.id.personaIconC).visibility = View.VISIBLE
            // The first two icons are INVISIBLE rather than GONE, so they keep their layout space
            // while only icon C is shown.
            findViewById<PersonaIconView>(R.id.personaIconA).visibility = View.INVISIBLE
            findViewById<PersonaIconView>(R.id.personaIconB).visibility = View.INVISIBLE
            findViewById<HImageView>(R.id.jotContentCommunityCover).visibility = View.GONE
            findViewById<HImageView>(R.id.jotContentCommunityLocker).visibility = View.GONE
            findViewById<HTextView>(R.id.jotContentUserBlurb).visibility = VISIBLE
            findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).visibility = View.VISIBLE
            findViewById<HImageView>(R.id.jotContentImageBackground).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linkContainer).visibility = View.GONE


            // The previous image is cleared so a reused cell never shows an old picture while a
            // new one loads or when the new type has no image.
            findViewById<HImageView>(R.id.jotContentImageBackground).setImageResource(R.color.transparent) // clear the image before using
            //Configure common properties of the jot then the specific jot elements.
            findViewById<HConstraintLayout>(R.id.jotContentRoot).clipChildren = true
            findViewById<HConstraintLayout>(R.id.jotContentRoot).clipToPadding = true
            // Text is hidden when it is null or empty.
            findViewById<HTextView>(R.id.jotContentText).visibility = if (TextUtils.isEmpty(jotItem.text)) View.GONE else View.VISIBLE
            // Default of two lines for the photo and link layouts; the USER_TEXT branch raises
            // this to seven.
            findViewById<HTextView>(R.id.jotContentText)?.let { it.maxLines = 2 }
            findViewById<HTextView>(R.id.jotContentText)?.let { it.minLines = 0 }
            findViewById<HImageView>(R.id.watermarkImageView).visibility = View.GONE
            // Blank lines are collapsed before display; null text stays null.
            findViewById<HTextView>(R.id.jotContentText).text = jotItem.text?.let { CommonHelpers.collapseBlankLines(it, false) }
            findViewById<HTextView>(R.id.jotContentText).setFontSize(FontSize.SMALL)
            findViewById<HTextView>(R.id.jotContentText).setFontType(CircularFont.MEDIUM)
            findViewById<HTextView>(R.id.jotContentText).setPadding(0, 0, 0, 0)
            // Outline width is set for every type, while each branch picks its own outline color.
            findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).setOutlineWidth(resources.getDimensionPixelSize(R.dimen.line_thin))
            
            // Each branch only overrides the defaults set above, so a property a branch does not
            // touch keeps its reset value.
            when (jotItem.contentType) {

                // Text-only layout: there is no image, so the text gets a larger bold font, one to
                // seven lines and extra top and bottom padding.
                ActivityItemType.USER_TEXT -> {
                    //Text-only jot: hide the image container and show the text larger and bold
                    findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).visibility = View.GONE
                    findViewById<HTextView>(R.id.jotContentText).setFontSize(FontSize.LARGE)
                    findViewById<HTextView>(R.id.jotContentText)?.let { it.maxLines = 7 }
                    findViewById<HTextView>(R.id.jotContentText)?.let { it.minLines = 1 }
                    findViewById<HTextView>(R.id.jotContentText)?.let { it.setFontType(CircularFont.BOLD) }
                    findViewById<HTextView>(R.id.jotContentText)?.let { it.setPadding(0, resources.getDimensionPixelOffset(R.dimen.spacing_medium), 0, resources.getDimensionPixelOffset(R.dimen.spacing_ultra_large)) }
                }
                // Photo layout: square corners, a transparent card and outline, and a container
                // whose ratio follows the image's own size.
                ActivityItemType.USER_PHOTO -> {

                    findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).setCornerRadius(0)
                    findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).setCardBackgroundColor(resources.getColor(R.color.transparent))
                    findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).setOutlineColor(resources.getColor(R.color.transparent))


                    // Update the aspect ratio of the container surrounding the image
                    applyImageAspectRatio(jotItem)

                    // The image loads from the item's URI, which is null when the item has no
                    // image.
                    findViewById<HImageView>(R.id.jotContentImageBackground).loadUriImage(jotItem.image?.getImageUri())

                    // The watermark is shown only when the item is marked original, and stays
                    // hidden otherwise.
                    findViewById<HImageView>(R.id.watermarkImageView).setVisibleAnimated(jotItem.isOriginal)

                }
                // Link layout: a rounded gray card with a divider-colored outline holding a
                // preview image, with the title, description and URL shown below it.
                ActivityItemType.USER_LINK -> {
                    findViewById<LinearLayout>(R.id.linkContainer).visibility = View.VISIBLE

                    findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).setCornerRadius(resources.getDimensionPixelSize(R.dimen.radius_medium_large))
                    findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).setCardBackgroundColor(resources.getColor(R.color.hReadGray))
                    findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer).setOutlineColor(ThemeColor.DIVIDER.getColor(context))

                    // Update the aspect ratio of the container surrounding the image
                    with (findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer)) {
                        // The cast requires the container to sit inside a ConstraintLayout.
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        // A fixed width-to-height ratio of 2:1 is used for link previews, whatever
                        // size the preview image has.
                        params.dimensionRatio = "2:1"
                        layoutParams = params
                    }

                    // Scale the bitmap to fill the view
                    with (findViewById<HImageView>(R.id.jotContentImageBackground)) {
                        adjustViewBounds = false
                        // These are the same image settings that the cropped photo path uses.
                        setAspectRatio(0.5f)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }

                    // The preview image is loaded from the item itself through GlideImageLoader.
                    GlideImageLoader.forView(findViewById<HImageView>(R.id.jotContentImageBackground)).loadFromMediaItem(jotItem)

                    // Set link text
                    findViewById<HTextView>(R.id.linkTitle).text = jotItem.linkTitle
                    findViewById<HTextView>(R.id.linkDescription).text = jotItem.linkDescription
                    // The URL is normalized before display. When linkUrl is null this view keeps
                    // whatever text it had before.
                    jotItem.linkUrl?.let { findViewById<HTextView>(R.id.linkUrlView).text = CommonHelpers.normalizeUrl(it) }
                }

                else -> {
                    // Other content types keep the defaults set above and only log this error.
                    Log.e(logTag, "UNEXPECTED JOT TYPE IN NEW_FOLIO_CELL")
                }
            }
        }

        // Passing an empty list clears the blurb, shows the empty outline and drops any community
        // state, so tags must be set again after every bind.
        setPersonas(ArrayList<Int>())

        //Now configure the PersonaIconView for click events
        findViewById<PersonaIconView>(R.id.personaIconA).setOnRemoveIconClickListener { dispatchFirstPersonaRemove(it) }
        findViewById<PersonaIconView>(R.id.personaIconB).setOnRemoveIconClickListener { dispatchSecondPersonaRemove(it) }
        findViewById<PersonaIconView>(R.id.personaIconC).setOnRemoveIconClickListener { dispatchThirdPersonaRemove(it) }
    }

    /**
     * Listeners are set only in bind, so a cell reattached without a new bind no longer reports
     * removals.
     */
    override fun onDetachedFromWindow() {

        findViewById<PersonaIconView>(R.id.personaIconA).setOnRemoveIconClickListener(null)
        findViewById<PersonaIconView>(R.id.personaIconB).setOnRemoveIconClickListener(null)
        findViewById<PersonaIconView>(R.id.personaIconC).setOnRemoveIconClickListener(null)

        super.onDetachedFromWindow()
    }

    /**
     * Sizes the photo container from the image's pixel size. The result depends on the
     * croppedFolioImages preference and adds side margins for images taller than they are wide.
     */
    private fun applyImageAspectRatio(jotItem: PostRequestBuilder) {

        val image = jotItem.image

        // Missing bitmap options give 0. A height of 0 then skips the whole method, so the
        // container keeps its previous ratio and margins.
        val imageWidth = image?.getBitmapOptions()?.outWidth?.toFloat() ?: 0f
        val imageHeight = image?.getBitmapOptions()?.outHeight?.toFloat() ?: 0f

        if (imageHeight != 0f) {

            // Extra horizontal margin for images taller than they are wide
            val extraPixels = ((if (imageWidth >= imageHeight) 0f else 1.0f - imageWidth / (imageHeight * 1.0f)) * resources.getDimension(R.dimen.spacing_super_massive)).toInt()

            // Load an image in the large cropped format
            val layoutRatio: String
            // Cropped mode fixes the container at 2:1 and center-crops the image into it.
            if (UserPreferences.getInstance().croppedFolioImages) {
                findViewById<HImageView>(R.id.jotContentImageBackground).adjustViewBounds = false
                findViewById<HImageView>(R.id.jotContentImageBackground).setAspectRatio(0.5f)
                findViewById<HImageView>(R.id.jotContentImageBackground).scaleType = ImageView.ScaleType.CENTER_CROP
                layoutRatio = "2:1"

                // Load an image in the max size ratio
            } else {
                // Uncropped mode lets the image keep its own proportions inside the container.
                findViewById<HImageView>(R.id.jotContentImageBackground).adjustViewBounds = true
                findViewById<HImageView>(R.id.jotContentImageBackground).setAspectRatio(-1.0f)
                findViewById<HImageView>(R.id.jotContentImageBackground).scaleType = ImageView.ScaleType.FIT_CENTER

                // The ratio string is built from the float sizes. A 1200x600 image gives
                // "1200.0:600.0", while a 600x1200 image gives "600.0:600.0", a square container.
                if (imageHeight <= imageWidth) {
                    layoutRatio = imageWidth.toString() + ":" + imageHeight
                } else {
                    layoutRatio = imageWidth.toString() + ":" + imageWidth
                }
            }

            with(findViewById<HRoundedFrameLayout>(R.id.jotContentImageContainer)) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = layoutRatio
                // The extra pixels are added to the margins first seen on the params.
                val baseStart = baseMarginStart ?: params.marginStart.also { baseMarginStart = it }
                val baseEnd = baseMarginEnd ?: params.marginEnd.also { baseMarginEnd = it }
                params.marginEnd = baseEnd + extraPixels
                params.marginStart = baseStart + extraPixels
                layoutParams = params
            }
        }
    }

    /**
     * Syncs the community, then, on success, reads it from Realm and shows its small cover. This
     * runs only while the cell still wants that community.
     */
    private fun setCommunityCoverImage(communityId: String) {
        // The callback runs after the sync finishes, so the cell may have been rebound in the
        // meantime.
        CommunitySync.syncCommunity(communityId, false).onSuccess({
            // A sync that finishes after another community or the personas replaced this one is
            // dropped.
            if (communityId != coverCommunityId) return@onSuccess
            // Nothing is shown if the community cannot be found in the local Realm after the sync.
            val realm = RealmQueries.createForCurrentRealm()
            val community = realm.findObjectByKey(RCommunity::class.java, communityId)
            if (community != null) {
                // A gray background stays visible as a placeholder until the cover loads or if
                // loading fails.
                findViewById<HImageView>(R.id.jotContentCommunityCover).setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.hReadGray)))
                findViewById<HImageView>(R.id.jotContentCommunityCover).setVisibility(View.VISIBLE)
                try {
                    // The old drawable is removed first so a previous community's cover does not
                    // linger.
                    findViewById<HImageView>(R.id.jotContentCommunityCover).setImageDrawable(null)
                    // Glide is called only while the hosting activity is alive. An
                    // IllegalArgumentException from the clear or the load is swallowed, leaving
                    // the gray placeholder.
                    if (CommonHelpers.isActivityAlive(context)) {
                        Glide.with(context).clear(findViewById<HImageView>(R.id.jotContentCommunityCover))
                        GlideImageLoader.forView(findViewById<HImageView>(R.id.jotContentCommunityCover)).setCommunityCoverSmall(community)
                    }
                } catch (ignored: IllegalArgumentException) {}
            }
        })
    }

    /**
     * Shows a community as the post's target. The community's personas fill icons C and A, its
     * name fills the blurb and its cover loads in the background. No remove icons are shown.
     */
    fun setCommunityPersonas(rCommunity: RCommunity) {
        isCommunity = true
        coverCommunityId = rCommunity.communityId
        // The adult icon here follows the community's own flag, not its personas.
        findViewById<HImageView>(R.id.jotContentAdultIcon).visibility = if (rCommunity.isAdult()) View.VISIBLE else View.GONE
        // coverCommunityId is set before the sync starts, so the callback's check matches this
        // community.
        setCommunityCoverImage(rCommunity.communityId)
        findViewById<HImageView>(R.id.jotContentCommunityCover).visibility = View.VISIBLE
        findViewById<HImageView>(R.id.jotContentCommunityLocker).visibility = View.VISIBLE
        findViewById<HTextView>(R.id.jotContentUserBlurb).text = buildCommunityTitle(rCommunity.name)

        // Community personas cannot be removed one by one, so all remove icons are hidden.
        findViewById<PersonaIconView>(R.id.personaIconC).setNewJotComposeShowRemoveIcon(false)
        findViewById<PersonaIconView>(R.id.personaIconA).setNewJotComposeShowRemoveIcon(false)
        findViewById<PersonaIconView>(R.id.personaIconB).setNewJotComposeShowRemoveIcon(false)

        findViewById<PersonaIconView>(R.id.personaIconC).setIsCommunity(isCommunity)
        findViewById<PersonaIconView>(R.id.personaIconA).setIsCommunity(isCommunity)

        // The first two icons are GONE here, unlike the INVISIBLE reset in setPersonas. The
        // two-persona case makes icon A visible again.
        findViewById<PersonaIconView>(R.id.personaIconA).visibility = View.GONE
        findViewById<PersonaIconView>(R.id.personaIconB).visibility = View.GONE

        findViewById<FrameLayout>(R.id.jotContentUserIconContainer).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        findViewById<HImageView>(R.id.jotContentEmptyPersonasOutline).visibility = View.GONE

        findViewById<PersonaIconView>(R.id.personaIconC).setPersonaIconStyle(PresentationOrigin.NEW_FOLIO)
        // With one persona it goes to icon C. With two, the first goes to A and the second to C.
        when (rCommunity.personas.size) {
            // No personas: the container turns to the disabled color, the empty outline shows and
            // icon C gets id -1, outline colors and the default style.
            0 -> {
                findViewById<FrameLayout>(R.id.jotContentUserIconContainer).setBackgroundColor(ThemeColor.DISABLED.getColor(context))
                findViewById<HImageView>(R.id.jotContentEmptyPersonasOutline).visibility = View.VISIBLE
                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaId(-1)
                findViewById<PersonaIconView>(R.id.personaIconC).setColorOverrides(ThemeColor.OUTLINE.getColor(context), ThemeColor.OUTLINE.getColor(context), ThemeColor.OUTLINE.getColor(context))
                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaIconStyle(PresentationOrigin.DEFAULT)
            }
            1 -> {
                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaId(rCommunity.personas[0])
            }
            2 -> {
                findViewById<PersonaIconView>(R.id.personaIconA).visibility = View.VISIBLE
                findViewById<PersonaIconView>(R.id.personaIconA).setPersonaId(rCommunity.personas[0])
                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaId(rCommunity.personas[1])
            }
        }
    }

    /**
     * Same as bind with the default screen and theme colors.
     */
    fun setViewData(jotItem: PostRequestBuilder?) {
        bind(jotItem)
    }

    /**
     * Fills the tag area from up to three persona ids, shows a remove icon on each filled one and
     * sets the blurb from their names. It also ends any community display.
     */
    fun setPersonas(personaIds: kotlin.collections.ArrayList<Int>) {

        // Clearing coverCommunityId makes any community sync still in flight ignore its result.
        isCommunity = false
        coverCommunityId = null
        this.personaIds = personaIds

        findViewById<HImageView>(R.id.jotContentCommunityCover).visibility = View.GONE
        findViewById<HImageView>(R.id.jotContentCommunityLocker).visibility = View.GONE

        // All remove icons are hidden first, then shown again only on icons that get a persona.
        findViewById<PersonaIconView>(R.id.personaIconC).setNewJotComposeShowRemoveIcon(false)
        findViewById<PersonaIconView>(R.id.personaIconA).setNewJotComposeShowRemoveIcon(false)
        findViewById<PersonaIconView>(R.id.personaIconB).setNewJotComposeShowRemoveIcon(false)

        findViewById<PersonaIconView>(R.id.personaIconC).setIsCommunity(isCommunity)
        findViewById<PersonaIconView>(R.id.personaIconA).setIsCommunity(isCommunity)
        findViewById<PersonaIconView>(R.id.personaIconB).setIsCommunity(isCommunity)

        findViewById<PersonaIconView>(R.id.personaIconA).visibility = View.INVISIBLE
        findViewById<PersonaIconView>(R.id.personaIconB).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.jotContentUserIconContainer).setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        findViewById<HImageView>(R.id.jotContentEmptyPersonasOutline).visibility = View.GONE

        findViewById<PersonaIconView>(R.id.personaIconC).resetOffsets()

        findViewById<PersonaIconView>(R.id.personaIconC).setPersonaIconStyle(PresentationOrigin.NEW_FOLIO)
        // Icon C always holds the last id. With two ids A holds the first; with three, B holds the
        // first and A the second.
        when (personaIds.size) {
            0 -> {
                findViewById<FrameLayout>(R.id.jotContentUserIconContainer).setBackgroundColor(ThemeColor.DISABLED.getColor(context))
                findViewById<HImageView>(R.id.jotContentEmptyPersonasOutline).visibility = View.VISIBLE
                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaIconStyle(PresentationOrigin.DEFAULT)
                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaId(-1)
                findViewById<PersonaIconView>(R.id.personaIconC).setColorOverrides(ThemeColor.OUTLINE.getColor(context), ThemeColor.OUTLINE.getColor(context), ThemeColor.OUTLINE.getColor(context))
                // An empty list clears the blurb. buildPersonasTitle is not called here, so the
                // adult icon keeps its previous state.
                findViewById<HTextView>(R.id.jotContentUserBlurb).text = ""
            }
            1 -> {
                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaId(personaIds[0])
                findViewById<PersonaIconView>(R.id.personaIconC).setNewJotComposeShowRemoveIcon(true)
                val realm = RealmQueries.createForCurrentRealm()
                // The lookup may return null, and buildPersonasTitle then returns empty text.
                val persona = realm.findObjectById(RPersona::class.java, personaIds[0])
                findViewById<HTextView>(R.id.jotContentUserBlurb).text = buildPersonasTitle(persona, null, null)
            }
            2 -> {
                findViewById<PersonaIconView>(R.id.personaIconA).visibility = View.VISIBLE
                findViewById<PersonaIconView>(R.id.personaIconA).setPersonaId(personaIds[0])
                findViewById<PersonaIconView>(R.id.personaIconA).setNewJotComposeShowRemoveIcon(true)

                val realm_a = RealmQueries.createForCurrentRealm()
                val persona_a = realm_a.findObjectById(RPersona::class.java, personaIds[0])

                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaId(personaIds[1])
                findViewById<PersonaIconView>(R.id.personaIconC).setNewJotComposeShowRemoveIcon(true)

                val realm_b = RealmQueries.createForCurrentRealm()
                val persona_b = realm_b.findObjectById(RPersona::class.java, personaIds[1])

                findViewById<HTextView>(R.id.jotContentUserBlurb).text = buildPersonasTitle(persona_a, persona_b, null)
            }
            // Each icon's remove listener reports the id it holds. Tapping B therefore removes
            // personaIds[0], A removes personaIds[1] and C removes personaIds[2].
            3 -> {
                findViewById<PersonaIconView>(R.id.personaIconB).visibility = View.VISIBLE
                findViewById<PersonaIconView>(R.id.personaIconB).setPersonaId(personaIds[0])
                findViewById<PersonaIconView>(R.id.personaIconB).setNewJotComposeShowRemoveIcon(true)

                val realm_a = RealmQueries.createForCurrentRealm()
                val persona_a = realm_a.findObjectById(RPersona::class.java, personaIds[0])

                findViewById<PersonaIconView>(R.id.personaIconA).visibility = View.VISIBLE
                findViewById<PersonaIconView>(R.id.personaIconA).setPersonaId(personaIds[1])
                findViewById<PersonaIconView>(R.id.personaIconA).setNewJotComposeShowRemoveIcon(true)

                val realm_b = RealmQueries.createForCurrentRealm()
                val persona_b = realm_b.findObjectById(RPersona::class.java, personaIds[1])

                findViewById<PersonaIconView>(R.id.personaIconC).setPersonaId(personaIds[2])
                findViewById<PersonaIconView>(R.id.personaIconC).setNewJotComposeShowRemoveIcon(true)

                val realm_c = RealmQueries.createForCurrentRealm()
                val persona_c = realm_c.findObjectById(RPersona::class.java, personaIds[2])

                findViewById<HTextView>(R.id.jotContentUserBlurb).text = buildPersonasTitle(persona_a, persona_b, persona_c)
            }
        }
    }

    /**
     * Builds the blurb from one to three personas and, as a side effect, shows the adult icon when
     * any of them is adult.
     */
    private fun buildPersonasTitle(persona: RPersona?, persona2: RPersona?, persona3: RPersona?): SpannableStringBuilder {

        val isAdultPersona_a = persona != null && persona.isAdult()
        val isAdultPersona_b = persona2 != null && persona2.isAdult()
        val isAdultPersona_c = persona3 != null && persona3.isAdult()

        val isAdult = isAdultPersona_a || isAdultPersona_b || isAdultPersona_c

        findViewById<HImageView>(R.id.jotContentAdultIcon).visibility = if (isAdult) View.VISIBLE else View.GONE

        val spannableStringBuilder = SpannableStringBuilder()
        // A null first persona returns empty text, after the adult icon has already been updated.
        if (persona == null) {
            return spannableStringBuilder
        }

        // Persona names depend on the current user's gender.
        val gender = UserDataManager.getInstance().gender
        val mainPersonaName = RPersona.getName(persona, gender)
        val titleText: String
        // The string resource is chosen by the third persona first and then the second, so a null
        // second with a non-null third still uses the three-persona string.
        when {
            persona3 != null -> {
                titleText = ResourceHelper.with(context).formatString(R.string.jot_cell_three_personas_title, mainPersonaName,
                        RPersona.getName(persona2, gender), RPersona.getName(persona3, gender))
            }
            persona2 != null -> {
                titleText = ResourceHelper.with(context).formatString(R.string.jot_cell_two_personas_title, mainPersonaName,
                        RPersona.getName(persona2, gender))
            }
            else -> {
                titleText = ResourceHelper.with(context).formatString(R.string.jot_cell_one_persona_title, mainPersonaName)
            }
        }
        spannableStringBuilder.append(titleText)
        // The bold, slightly enlarged span runs from the first case-sensitive match of the first
        // name to the end of the text, so any text after the names is styled too.
        val personaNameStartIndex = titleText.indexOf(mainPersonaName, 0, false)
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), personaNameStartIndex, titleText.length, 0x00000022)
        spannableStringBuilder.setSpan(RelativeSizeSpan(1.025f), personaNameStartIndex, titleText.length, 0x00000022)

        return spannableStringBuilder
    }


    /**
     * Builds the community blurb. The community name, and everything after it, is bold and 2.5%
     * larger.
     */
    private fun buildCommunityTitle(communityName: String): SpannableStringBuilder {

        val spannableStringBuilder = SpannableStringBuilder()

        val titleText: String = ResourceHelper.with(context).formatString(R.string.jot_cell_community_title, communityName)

        spannableStringBuilder.append(titleText)
        val personaNameStartIndex = titleText.indexOf(communityName, 0, false)
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), personaNameStartIndex, titleText.length, 0x00000022)
        spannableStringBuilder.setSpan(RelativeSizeSpan(1.025f), personaNameStartIndex, titleText.length, 0x00000022)

        return spannableStringBuilder
    }

    /**
     * The callback argument is ignored. The id is read from the icon when tapped, so it matches
     * what the icon currently shows.
     */
    private fun dispatchFirstPersonaRemove(integer: Int?) {
        onRemoveListener?.onPersonaRemoved(findViewById<PersonaIconView>(R.id.personaIconA).getPersonaId())
    }

    private fun dispatchSecondPersonaRemove(integer: Int?) {
        onRemoveListener?.onPersonaRemoved(findViewById<PersonaIconView>(R.id.personaIconB).getPersonaId())
    }

    private fun dispatchThirdPersonaRemove(integer: Int?) {
        onRemoveListener?.onPersonaRemoved(findViewById<PersonaIconView>(R.id.personaIconC).getPersonaId())
    }

    /**
     * Receives persona ids whose remove icon was tapped. With no listener set, taps do nothing.
     */
    var onRemoveListener: OnRemoveListener? = null

    /**
     * The cell only reports the id. It does not change its own icons, so the receiver must call
     * setPersonas with the new list.
     */
    interface OnRemoveListener {
        fun onPersonaRemoved(personaId: Int)
    }
}
