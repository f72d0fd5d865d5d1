package com.hello.hello.helpers.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.helpers.ui.ViewClickUtils

/**
 * Shows a user's profile image. A long press zooms the image in a popup and a click opens
 * the user's profile.
 */
class ProfileImageView : HImageView {

    companion object {
        private val TAG = ProfileImageView::class.java.simpleName
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private var user: RUser? = null
    private var imageView: HImageView? = null
    private var overlayLayout: HFrameLayout? = null
    private var interactive = true
    private var navigationEnabled = true
    private var popup: PopupWindow? = null
    private var popupShowing = false
    private var userId: String? = null
    private var clickListener: View.OnClickListener? = null

    /**
     * Load the given [RUser] into this view, or a placeholder when the user is missing or unknown.
     * The optionally provided [onImageLoaded] callback is invoked whenever the image loader delivers
     * a drawable.
     *
     * @param user A [RUser] object that will be displayed by this view.
     * @param onImageLoaded An optional function that will be called when an image is delivered.
     */
    fun bindUser(user: RUser?, onImageLoaded: (() -> Unit)? = null) {
        // An unknown user is handled like a missing one and gets the placeholder instead of an
        // image.
        if (user != null && !user.isUnknown) {
            this.user = user
            loadImage(user.userId, user.profileImageId, onImageLoaded)

        } else {
            // A reused view drops the earlier user, so a click or long press can't reach it.
            this.user = null
            this.userId = user?.userId
            setOnLongClickListener(null)
            setOnTouchListener(null)
            val drawable = resources.getDrawable(R.drawable.vector_placeholder_profile)
            setImageDrawable(drawable)
        }

    }

    /**
     * Loads the profile image [profileImageId] of the user [userId] and sets up the zoom listeners,
     * or clears them when there is no image. The callback [onImageLoaded] is applied to the image load.
     */
    fun loadImage(userId: String?, profileImageId: String?, onImageLoaded: (() -> Unit)?) {
        // With no image there is nothing to zoom. interactive stays false afterwards, so a later
        // image only gets zoom listeners again after enableTouch().
        if (profileImageId.isNullOrEmpty()) {
            this.userId = userId
            user = null
            interactive = false
            // Listeners are only changed while navigation is enabled, so with navigation disabled
            // any earlier ones remain.
            if (navigationEnabled) {
                setOnLongClickListener(null)
                setOnTouchListener(null)
            }
        } else {
            this.userId = userId
            GlideImageLoader.forView(this)
                    .setDrawableInterceptor {
                        onImageLoaded?.invoke()
                        false
                    }
                    .loadProfileImage(profileImageId!!)

            // Clears any background so it does not show around the loaded image.
            background = null

            // Set listeners if allowed.
            if (interactive && navigationEnabled) {
                // Returns startPopup's result, so a press that does not open the popup is not
                // consumed.
                setOnLongClickListener { _: View -> startPopup(profileImageId, this) }
                // handlePopupTouch returns false while no popup is shown, so ordinary click
                // handling still gets those events.
                setOnTouchListener { _: View, motionEvent: MotionEvent ->
                    handlePopupTouch(motionEvent)
                }
            }
        }

        // clickListener is either the default set in init or one from
        // setProfileImageClickListener.
        if (navigationEnabled) {
            // Always setup a click listener for navigation, if enabled.
            ViewClickUtils.setOnThrottledClickListener(this@ProfileImageView, clickListener, 600, 2000, false)
        }
    }

    /**
     * Logs the zoom press and shows the image's popup for [profileImageId], unless the popup is
     * already shown.
     */
    private fun startPopup(profileImageId: String, view: View): Boolean {
        // Logged on every long press, even when the popup is already up and nothing new is shown.
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.PROFILE_IMAGE)

        val popup = this.popup

        // popupShowing is set before the window reports isShowing and cleared only after the
        // fade-out, so it blocks a second show in both gaps.
        if (popup == null || popup.isShowing || popupShowing) {
            return false
        }

        // Display popup.
        popupShowing = true
        showPopupFor(profileImageId, view)
        return true
    }

    /**
     * Open the profile of the given [RUser], [user], if the user is known and navigation is enabled.
     * Shows a toast when the user is unavailable.
     */
    private fun openProfile(user: RUser?) {
        if (user != null && !user.isUnknown) {
            if (navigationEnabled) {
                val id = user.userId
                AppEvents.NavigationEvents.logNavigateToUserProfile(id, AppEvents.ScreenSource.PROFILE_IMAGE)
                context.startActivity(NewProfileActivity.createIntent(context, id))
            }
        } else {
            CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, 0)
        }
    }

    /**
     * Handle a touch event while the popup is shown: keeps the parent from intercepting it and hides
     * the popup as soon as the finger is lifted or the gesture is cancelled.
     */
    private fun handlePopupTouch(motionEvent: MotionEvent): Boolean {
        val popup = this.popup

        // && binds tighter than ||, so this returns false only when the popup is neither showing
        // nor flagged as showing.
        if (popup == null || !popup.isShowing && !popupShowing) {
            return false
        }

        // Prevent parent from intercepting the touch events.
        this.parent.requestDisallowInterceptTouchEvent(true)

        // Release popup when finger is lifted by user.
        if (motionEvent.action == MotionEvent.ACTION_UP ||
                motionEvent.action == MotionEvent.ACTION_CANCEL) {

            // Stops a scale-in that may still be running so it does not fight the fade-out.
            imageView?.clearAnimation()
            val overlayLayout = overlayLayout
            overlayLayout?.clearAnimation()

            // Dismissal waits for the 300 ms fade-out to finish.
            overlayLayout?.animate()?.alpha(0f)?.setDuration(300)?.withEndAction {
                hidePopup(popup)
            }?.start()
        }

        // Every event is consumed while the popup is up, including moves before the finger is
        // lifted.
        return true
    }

    /**
     * Closes the popup and hides the images.
     */
    private fun hidePopup(popup: PopupWindow) {
        // Resetting the flag lets the next long press open the popup again.
        popupShowing = false
        val overlayLayout = overlayLayout
        // Left invisible so the next show starts hidden before its scale-in.
        overlayLayout?.visibility = View.INVISIBLE
        popup.dismiss()
    }

    /**
     * Shows the popup, scales the zoomed image in from the given [coordinates] and loads the
     * image [watermarkId] into it.
     */
    private fun showPopupAt(watermarkId: String, coordinates: IntArray, thresholdStringId: Int) {
        // Clears animations left from a previous show or hide before starting new ones.
        imageView?.clearAnimation()
        val overlayLayout = overlayLayout
        overlayLayout?.clearAnimation()

        val imageView = imageView
        imageView?.visibility = View.INVISIBLE
        overlayLayout?.visibility = View.INVISIBLE

        // Starts transparent so the fade-in below begins from zero.
        overlayLayout?.alpha = 0f

        // Scales from nothing to full size around the anchor's center in window pixels, so the
        // image seems to grow out of this view.
        val anim = ScaleAnimation(0f, 1f, 0f, 1f, coordinates[0].toFloat(), coordinates[1].toFloat()).apply {
            duration = 300
        }

        // imageView is always set by init, so the popup is always shown here.
        imageView?.let { imageView ->
            popup?.showAtLocation(this, Gravity.CENTER, 0, 0)
            imageView.visibility = View.VISIBLE
            overlayLayout?.visibility = View.VISIBLE
            imageView.startAnimation(anim)

            // The wash fades in over 600 ms, twice as long as the 300 ms scale.
            overlayLayout?.animate()?.alpha(1f)?.setDuration(600)?.start()

            // Loaded after the popup is visible; until it arrives, whatever drawable the image
            // view already holds is shown.
            GlideImageLoader
                    .forView(imageView)
                    .loadZoomImage(watermarkId)
        }
    }

    /**
     * Wrapper for setting popup center and image preview for main image.
     */
    private fun showPopupFor(watermarkId: String, anchorView: View) {
        val contentLocation = IntArray(2)
        anchorView.getLocationInWindow(contentLocation)
        // Moves from the top-left corner to the center: an anchor at (100, 200) that is 60 by 60
        // gives (130, 230).
        contentLocation[0] += anchorView.width / 2
        contentLocation[1] += anchorView.height / 2
        showPopupAt(watermarkId, contentLocation, R.drawable.vector_placeholder_profile)
    }

    /**
     * The popup and its views are built once per view and reused for every zoom.
     */
    init {
        imageView = HImageView(context)
        imageView!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        overlayLayout = HFrameLayout(context)
        overlayLayout!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        // Dark wash behind the zoomed image.
        overlayLayout!!.setBackgroundColor(resources.getColor(R.color.hLessBlackWash))
        overlayLayout!!.addView(imageView)

        popup = PopupWindow(
                overlayLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // A non-touchable popup lets the gesture keep reaching this view, which is how
            // handlePopupTouch sees the lift that hides it.
            isFocusable = false
            isOutsideTouchable = false
            isTouchable = false
        }

        // Default click: open the user's profile, fetching the user first if it is not stored locally.
        clickListener = View.OnClickListener { view ->
            val userCore = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, this.userId)

            // Not stored locally: fetch first, then look it up again. If it is still missing,
            // openProfile shows the unavailable toast.
            if (userCore == null) {
                // this.userId is read when the fetch completes, so a rebind in between opens the
                // newer user.
                UserInfoTask(userId).setFullData(false).fetch().then { openProfile(RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, this.userId)) }
            } else {
                openProfile(userCore)
            }
        }
    }


    /**
     * Disable any touch interaction on this view.
     */
    fun disableTouch() {
        // Because interactive is now false, later loadImage calls also skip adding zoom listeners.
        interactive = false
        setOnLongClickListener(null)
        setOnTouchListener(null)
    }

    /**
     * Enable touch interactions on this view. This means that the view can be long-pressed to zoom in
     * the image, as long as a user is bound.
     */
    fun enableTouch() {
        // Enable touch events.
        val user = this.user
        // Without a bound user there is no image id to zoom, and interactive is left unchanged.
        if (user == null) {
            setOnLongClickListener(null)
            setOnTouchListener(null)

        } else {
            interactive = true
            setOnLongClickListener { _ ->
                imageView?.setImageDrawable(drawable)
                startPopup(user.profileImageId, this)
            }

            setOnTouchListener { _, event ->
                handlePopupTouch(event)
            }
        }
    }

    /**
     * Disable [RUser] navigation capabilities for this view.
     */
    fun disableNavigation() {
        // Only affects later loadImage and click handling; listeners already set are not removed
        // here.
        navigationEnabled = false
    }

    /**
     * Enable [RUser] navigation capabilities for this view.
     */
    fun enableNavigation() {
        navigationEnabled = true
    }

    /**
     * Set a [View.OnClickListener] to be notified whenever the user clicks on the ProfileImageView.
     */
    fun setProfileImageClickListener(listener: View.OnClickListener) {
        // Installed right away regardless of navigationEnabled, and kept so later loadImage calls
        // reinstall it instead of the default.
        this.clickListener = listener
        ViewClickUtils.setOnThrottledClickListener(this, listener, 600, 2000, false)
    }

    /**
     * Setup this view to load the user profile image for a user with the id given by [userId].
     * This method will load the user from database or dispatch a [UserInfoTask] if the [RUser]
     * is not known locally or requires a sync.
     *
     * @param userId A server-assigned id uniquely identifying a [RUser].
     */
    fun setUserId(userId: String) {
        // Stored first so the default click listener can find the user even before binding
        // finishes.
        this.userId = userId

        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)

        // A missing or stale user is fetched, then looked up again; if still absent,
        // bindUser(null) shows the placeholder. A view given another user meanwhile is left as it is.
        if (user == null || user.requiresSync(false)) {
            UserInfoTask(userId).setFullData(false).fetch().then {
                if (this.userId == userId) {
                    bindUser(RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId))
                }
            }

        } else {
            bindUser(user)
        }
    }

    /**
     * Same as bindUser, without the load callback.
     */
    fun setUser(user: RUser?) {
        bindUser(user)
    }
}
