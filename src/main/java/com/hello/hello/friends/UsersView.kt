/*
 * Shows up to five user avatars in fixed slots, bound from a list or a comma-separated string of
 * user ids, with optional remove buttons, plus icons, empty placeholder slots and a long-press
 * zoom popup. bindUserIds walks all five slots. A filled slot reads its user from the main Realm
 * and binds it at once or after a UserInfoTask fetch, and each slot past the list is styled as
 * empty or hidden. A long press calls showUserPopup, which sets animating and shows a full-screen
 * PopupWindow once the image loads. The slot's touch listener then consumes events until the
 * finger lifts, when it fades and dismisses the popup.
 */
package com.hello.hello.friends

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.userinfo.UserInfoTask

class UsersView : FrameLayout {
    /**
     * These four flags come from XML attributes in init and default to false when none are given.
     */
    private var showEmptySlots = false
    private var showRemoveButtons = false
    private var allowLongPress = false
    private var showPlusIcons = false
    private var emptyClickListener: UsersView.EmptyClickListener? = null
    private var userClickListener: UsersView.UserClickListener? = null
    private var removeClickListener: UsersView.RemoveClickListener? = null
    /**
     * Set in showUserPopup and cleared only when the fade-out ends; together with
     * popupWindow.isShowing it blocks a second popup and keeps touches consumed.
     */
    private var animating = false
    /**
     * Read only while styling empty slots, so it must be set before a bind to take effect.
     */
    var fromNewJotCompose = false
    /**
     * The five per-slot arrays are parallel: index i in containers, roundedFrames, images,
     * plusIcons and removeButtons is the same slot.
     */
    private lateinit var containers: Array<View>
    /**
     * Replaced on every bind; async fetches compare against it to drop results for slots that were
     * rebound meanwhile.
     */
    var userIds: ArrayList<String> = ArrayList<String>()
        private set
    private lateinit var popupWindow: PopupWindow
    private lateinit var popupImage: HImageView
    private lateinit var popupLayout: HFrameLayout
    private lateinit var removeButtons: Array<View>
    private lateinit var plusIcons: Array<HImageView>

    private lateinit var images: Array<HImageView>

    private lateinit var roundedFrames: Array<HRoundedFrameLayout>

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // The layout must be inflated before the findViewById calls below can resolve the slot
        // views.
        LayoutInflater.from(context).inflate(R.layout.users_view, this)

        // Lets child views draw outside this view's bounds.
        clipChildren = false

        // The slot count of five comes from these arrays, and the bind loop iterates
        // images.indices.
        containers = arrayOf(findViewById(R.id.users_view_container_id_0),
                findViewById(R.id.users_view_container_id_1),
                findViewById(R.id.users_view_container_id_2),
                findViewById(R.id.users_view_container_id_3),
                findViewById(R.id.users_view_container_id_4))

        roundedFrames = arrayOf(findViewById(R.id.users_view_rounded_id_0),
                findViewById(R.id.users_view_rounded_id_1),
                findViewById(R.id.users_view_rounded_id_2),
                findViewById(R.id.users_view_rounded_id_3),
                findViewById(R.id.users_view_rounded_id_4))

        images = arrayOf(findViewById(R.id.users_view_image_id_0),
                findViewById(R.id.users_view_image_id_1),
                findViewById(R.id.users_view_image_id_2),
                findViewById(R.id.users_view_image_id_3),
                findViewById(R.id.users_view_image_id_4))

        plusIcons = arrayOf(findViewById(R.id.users_view_plus_id_0),
                findViewById(R.id.users_view_plus_id_1),
                findViewById(R.id.users_view_plus_id_2),
                findViewById(R.id.users_view_plus_id_3),
                findViewById(R.id.users_view_plus_id_4))

        removeButtons = arrayOf(findViewById(R.id.users_view_remove_id_0),
                findViewById(R.id.users_view_remove_id_1),
                findViewById(R.id.users_view_remove_id_2),
                findViewById(R.id.users_view_remove_id_3),
                findViewById(R.id.users_view_remove_id_4))

        // The popup content is built in code: the zoom image fills a dimmed layout that covers the
        // whole popup.
        popupImage = HImageView(context)
        popupImage.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        popupLayout = HFrameLayout(context)
        popupLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        popupLayout.setBackgroundColor(resources.getColor(R.color.hLessBlackWash))
        popupLayout.addView(popupImage)

        popupWindow = PopupWindow(popupLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // A popup that is not touchable lets touches pass to the window below, so the long-pressed
        // slot's touch listener keeps receiving the finger's events.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = false

        // Load attributes
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                    attrs, com.hello.application.R.styleable.UsersView)

            // Each call passes the current false value as the default, so an attribute left out
            // keeps the flag off.
            showEmptySlots = typedArray.getBoolean(com.hello.application.R.styleable.UsersView_usersViewShowEmptySlots, showEmptySlots)
            showRemoveButtons = typedArray.getBoolean(com.hello.application.R.styleable.UsersView_usersViewShowRemoveButtons, showRemoveButtons)
            allowLongPress = typedArray.getBoolean(com.hello.application.R.styleable.UsersView_usersViewAllowLongPress, allowLongPress)
            showPlusIcons = typedArray.getBoolean(com.hello.application.R.styleable.UsersView_usersViewShowPlusIcons, showPlusIcons)

            typedArray.recycle()
        }

        // Runs after the flags are read, so the first bind already honours showEmptySlots,
        // showRemoveButtons and showPlusIcons.
        bindUserIdsFromString("")
    }

    fun setOnEmptyClickListener(emptyClickListener: UsersView.EmptyClickListener?){
        this.emptyClickListener = emptyClickListener
    }

    fun setOnUserClickListener(userClickListener: UsersView.UserClickListener?){
        this.userClickListener = userClickListener
    }

    fun setOnRemoveClickListener(removeClickListener: UsersView.RemoveClickListener?){
        this.removeClickListener = removeClickListener
    }

    /**
     * While the popup is up or opening, it stops parents from intercepting the gesture and
     * consumes every event. On ACTION_UP or ACTION_CANCEL it fades the layout out over 250 ms and
     * then hides, dismisses and clears animating. Otherwise it returns false so normal click and
     * long-press detection proceed.
     */
    private fun handleOutsideTouch(event: MotionEvent): Boolean {
        val popup = popupWindow
        if (popup.isShowing || animating) {
            requestDisallowInterceptTouchEvent(true)

            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    popupImage.clearAnimation()
                    popupLayout.clearAnimation()
                    popupLayout.animate().alpha(0f).setDuration(250).withEndAction {
                        animating = false

                        popupLayout.visibility = View.INVISIBLE
                        popup.dismiss()
                    }.start()
                }
            }

            // CONSUME EVENTS WHEN IN POPUP MODE
            return true
        }

        return false
    }

    /**
     * userId is used as the zoom image key; onUserLongClick supplies the user's profileImageId
     * through showUserPopup.
     */
    private fun showPopup(userId: String, locationOnScreen: IntArray, placeholderResId_: Int) {
        // Old animations are cleared and the popup reset to hidden and transparent so a previous
        // run cannot show through.
        popupImage.clearAnimation()
        popupLayout.clearAnimation()

        popupImage.visibility = View.INVISIBLE
        popupLayout.visibility = View.INVISIBLE
        popupLayout.alpha = 0f

        // Prepare animation
        val animate = ScaleAnimation(0f, 1f, 0f, 1f, locationOnScreen[0].toFloat(), locationOnScreen[1].toFloat())
        // The scale runs from 0 to 1 around the slot's centre, so the image grows out of the
        // pressed avatar.
        animate.duration = 250

        // Load image
        GlideImageLoader.forView(popupImage)
                .setPlaceholderResId(placeholderResId_)
                .setDrawableInterceptor { drawable ->
                    // Show the popup window at center so that it
                    // is above all other content
                    popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0)
                    // The popup is shown only inside the drawable interceptor, so nothing appears
                    // until an image is ready.
                    popupImage.visibility = View.VISIBLE
                    popupLayout.visibility = View.VISIBLE

                    // Fade background
                    popupLayout.animate().alpha(1f).setDuration(500).start()

                    // Animate image zoom
                    popupImage.startAnimation(animate)

                    true
                }
                .loadZoomImage(userId)
    }

    fun setViewData(userIds: String){
        bindUserIdsFromString(userIds)
    }

    fun setViewData(userIds: ArrayList<String>){
        bindUserIds(userIds)
    }

    /**
     * The CSV string is split by CommonHelpers.splitCsvToList, then bound like a list.
     */
    fun bindUserIdsFromString(userIds: String, placeholderResId_: Int = R.drawable.vector_placeholder_profile) {
        bindUserIds(CommonHelpers.splitCsvToList(userIds), placeholderResId_)
    }

    /**
     * Example: three ids bind slots 0 to 2 and style slots 3 and 4 as empty; with seven ids only
     * the first five are shown, though all seven stay in userIds.
     */
    fun bindUserIds(userIds: ArrayList<String>, placeholderResId_: Int = R.drawable.vector_placeholder_profile) {
        this.userIds = userIds
        for (viewIndex in images.indices) {
            if (viewIndex < userIds.size) {
                val userId = userIds[viewIndex]

                containers[viewIndex].visibility = View.VISIBLE
                removeButtons[viewIndex].visibility = if (showRemoveButtons) View.VISIBLE else View.GONE
                // In a filled slot the plus icon is INVISIBLE when remove buttons show, so it
                // keeps its space, and GONE otherwise.
                plusIcons[viewIndex].visibility = if (showRemoveButtons) View.INVISIBLE else View.GONE

                // Clean up empty slot data
                images[viewIndex].background = null
                images[viewIndex].setTintColor(resources.getColor(R.color.transparent))
                images[viewIndex].setImageDrawable(null)

                // Set default frame details
                roundedFrames[viewIndex].setCornerRadius(resources.getDimensionPixelSize(R.dimen.radius_really_small))
                roundedFrames[viewIndex].setOutlineColor(ThemeColor.OUTLINE.getColor(context))
                roundedFrames[viewIndex].setOutlineWidth(0)

                // Fetch RUser object from Realm
                val user = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userId)
                // In the layout editor preview no user is bound and no fetch runs.
                if (!this.isInEditMode) {
                    // A stored user that does not report requiresSync(false) is bound at once;
                    // otherwise a UserInfoTask fetch runs and binds from Realm when it succeeds.
                    if (user != null && !user.requiresSync(false)) {
                        bindUser(user, viewIndex)
                    } else {
                        UserInfoTask(userId).setFullData(false).fetch().onSuccess {
                            // Load the user from realm
                            val fetchedUser = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userId)
                            // Bind user data
                            if (fetchedUser != null && this.userIds.getOrNull(viewIndex) == userId) {
                                bindUser(fetchedUser, viewIndex)
                            }
                        }
                    }
                }

                // Both listeners capture this bind's userId and viewIndex.
                containers[viewIndex].setOnClickListener { userClickListener?.onUserClick(userId, viewIndex) }
                removeButtons[viewIndex].setOnClickListener { removeClickListener?.onRemoveClick(userId, viewIndex) }
            } else {
                containers[viewIndex].visibility = if (showEmptySlots) View.VISIBLE else View.GONE
                removeButtons[viewIndex].visibility = View.GONE
                // Plus icon visibility changes here only when showPlusIcons is true; otherwise it
                // keeps the value set by an earlier bind or by the layout.
                if (showPlusIcons) {
                    plusIcons[viewIndex].visibility = View.VISIBLE
                }

                if (showEmptySlots) {
                    // The new-jot-compose style fills the slot with the divider colour, a preview
                    // icon tinted with the outline colour and a primary-tinted plus icon.
                    if (fromNewJotCompose) {
                        // Show empty user slot for new jot compose screen
                        roundedFrames[viewIndex].setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
                        roundedFrames[viewIndex].setCornerRadius(resources.getDimensionPixelSize(R.dimen.radius_really_small))
                        roundedFrames[viewIndex].setOutlineColor(ThemeColor.DIVIDER.getColor(
                            context))
                        images[viewIndex].setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
                        images[viewIndex].setImageResource(R.drawable.new_ico_jot_preview)
                        images[viewIndex].setTintColor(ThemeColor.OUTLINE.getColor(context))
                        roundedFrames[viewIndex].setOutlineWidth(0)
                        plusIcons[viewIndex].setTintColor(ThemeColor.PRIMARY.getColor(context))
                    } else {
                        //show normal empty slots
                        images[viewIndex].setBackgroundColor(resources.getColor(R.color.hReadGray))
                    }
                } else {
                    // Hide empty slot
                    images[viewIndex].background = null
                }

                // Show blank image
                if (!isInEditMode) {
                    // Clears any image loading or loaded into this slot so an earlier user does
                    // not remain.
                    GlideImageLoader.forView(images[viewIndex]).clear()
                }

                // Empty slots report only to emptyClickListener; the long-press and touch
                // listeners are removed so no popup opens from an empty slot.
                containers[viewIndex].setOnClickListener { emptyClickListener?.onEmptyClick() }
                containers[viewIndex].setOnLongClickListener(null)
                containers[viewIndex].setOnTouchListener(null)
                removeButtons[viewIndex].setOnClickListener(null)
            }
        }
    }

    /**
     * Blocking in either direction shows the blocked placeholder with the disabled tint and no
     * popup. Otherwise the profile image loads, and the long-press zoom is wired up when
     * allowLongPress is set.
     */
    private fun bindUser(user: RUser, viewIndex: Int) {
        if (!user.isBlockedByMe && !user.isBlockingMe) {
            images[viewIndex].setTintColor(resources.getColor(R.color.transparent))
            // A non-clickable image lets taps fall through to the container's user click listener.
            images[viewIndex].setOnClickListener(null)
            images[viewIndex].isClickable = false
            GlideImageLoader.forView(images[viewIndex]).setProfileImage(user)

            if (allowLongPress) {
                // Allow for long press to show the full profile image
                containers[viewIndex].setOnLongClickListener { onUserLongClick(viewIndex, user, it) }
                // Returns false outside popup mode, so the long press itself is still detected.
                containers[viewIndex].setOnTouchListener { _, event -> handleOutsideTouch(event) }
            }
        } else {
            // User blocked, show disabled image
            images[viewIndex].setImageResource(R.drawable.vector_blocked_profile)
            images[viewIndex].setTintColor(ThemeColor.DISABLED.getColor(context))
            // The empty listener makes the image clickable, so taps on a blocked avatar are
            // swallowed instead of reaching the container.
            images[viewIndex].setOnClickListener {  }

            // Clear closing listeners
            containers[viewIndex].setOnLongClickListener(null)
            containers[viewIndex].setOnTouchListener(null)
        }
    }

    private fun onUserLongClick(viewIndex: Int, user: RUser, longView: View): Boolean {
        // Puts the slot's current drawable into the popup image before the zoom image loads.
        popupImage.setImageDrawable(images[viewIndex].drawable)
        return showUserPopup(user.profileImageId, containers[viewIndex])
    }

    private fun showUserPopup(userId: String, view: View): Boolean {
        // The event is logged even when the popup is already up and the call returns false.
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.PROFILE_IMAGE)

        if (popupWindow.isShowing || animating) {
            // Popup already showing or animating
            return false
        }

        // Set before the image load starts, so a repeated long press or touch during loading is
        // caught by the checks.
        animating = true

        // Compute center location on screen for the current view (profile image)
        val location = IntArray(2)
        // Adding half the size gives the centre; e.g. a view at (100, 400) sized 80 by 80 yields
        // (140, 440).
        view.getLocationInWindow(location)
        location[0] += view.width / 2
        location[1] += view.height / 2

        // Show popup
        showPopup(userId, location, R.drawable.vector_placeholder_profile)
        // Returning true marks the long press as consumed.
        return true
    }

    interface UserClickListener {
        fun onUserClick(userId: String, position: Int)
    }

    interface RemoveClickListener {
        fun onRemoveClick(userId: String, position: Int)
    }

    interface EmptyClickListener {
        fun onEmptyClick()
    }

    companion object {

        private val TAG = UsersView::class.java.simpleName
    }
}
