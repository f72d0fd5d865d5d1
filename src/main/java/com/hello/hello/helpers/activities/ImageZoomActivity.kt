package com.hello.hello.helpers.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.github.chrisbanes.photoview.PhotoView
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.FileUtils
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.image.BaseImageLoader
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync

import app.ids.ViewIds

import io.realm.RealmChangeListener

/**
 * Use this activity to let users zoom into images.
 *
 * Provide an image ID such that the image loader can load the full version of an image, and display
 * it in this activity.
 *
 * To use this activity, create an intent with one of the companion object's methods.
 */
open class ImageZoomActivity : BaseActivity() {

    /**
     * This is the last image ID passed to showZoomImage, or a chat comment's image ID. It is sent
     * with the download analytics event.
     */
    private var imageId: String? = null

    /**
     * Set only through drawableListener. It stays null until the loader delivers, and a download
     * tap before then shows the error toast.
     */
    private var imageDrawable: Drawable? = null

    /**
     * Set only on the community chat path, possibly to null. It drives the heart icon and heart
     * clicks.
     */
    private var comment: RComment? = null

    /**
     * Updates the heart icon when the observed RComment object changes.
     */
    private val changeListener = RealmChangeListener<RComment> { updateHeartIcon(it) }

    /**
     * Keeps the loaded drawable so that it can be saved later.
     */
    private val drawableListener = BaseImageLoader.ReadyListener { this.onDrawableLoaded(it) }

    private val onCloseClickListener = View.OnClickListener {
        finish()
    }

    private val onDownloadClickListener = View.OnClickListener {
        // Copied to a local so the null check and type checks hold while the listener runs.
        val drawable = this.imageDrawable

        if (drawable != null)
        {
            // Get a BitmapDrawable from the loaded image
            var bitmapDrawable: BitmapDrawable? = drawable as? BitmapDrawable

            // For a TransitionDrawable the last layer is the one drawn on top, so that layer is
            // the one saved.
            if (drawable is TransitionDrawable)
            {
                val lastDrawable = drawable.getDrawable(drawable.numberOfLayers - 1)

                if (lastDrawable is BitmapDrawable)
                {
                    bitmapDrawable = lastDrawable
                }
            }

            if (bitmapDrawable != null)
            {
                AppEvents.CloudEvents.logDownloadFullImage(imageId)
                BitmapUtils.saveToGallery(this, bitmapDrawable.bitmap, FileUtils.createImageFileName())
            }
            else
            {
                CommonHelpers.showToastRes(this, R.string.toast_image_access_error, 1)
            }
        }
        else
        {
            CommonHelpers.showToastRes(this, R.string.toast_image_access_error, 1)
        }
    }

    private val onHeartClickListener = View.OnClickListener { clickedView ->
        comment?.let { comment ->
            val queries = RealmQueries.createForCurrentRealm()
            // Hearting is only allowed when the requester is a member of the community found by
            // the comment's parentId. Otherwise the click does nothing. The icon itself changes
            // later through changeListener, not here.
            val community = queries.findObjectByKey(RCommunity::class.java, comment.parentId)
            if (community?.requesterIsMember() == true) {
                if (comment.isHeartedByMe) {
                    CommunitySync.removeCommentHeart(comment.commentId).bindTo(navigationState).toastError(this)
                } else {
                    CommunitySync.addCommentHeart(comment.commentId).bindTo(navigationState).toastError(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Ensure a transparent theme is being used before anything else is run.
        CommonHelpers.applyTransparentTheme(this)
        // Lock the orientation to portrait, except on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        }
        setShowBackArrow(false)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.image_zoom_activity)

        findViewById<PhotoView>(ViewIds.photoView).setBackgroundColor(ContextCompat.getColor(this, R.color.hBlack))
        // A tap outside the photo closes the screen, the same as the close button.
        findViewById<PhotoView>(ViewIds.photoView).setOnOutsidePhotoTapListener { onCloseClickListener.onClick(it) }

        findViewById<HImageView>(ViewIds.closeButton).setOnThrottledClickListener(onCloseClickListener)

        findViewById<HImageView>(ViewIds.downloadLinkImageView).setOnThrottledClickListener(onDownloadClickListener)
        // The heart stays hidden until updateHeartIcon receives a non-null comment.
        findViewById<HImageView>(ViewIds.heartImageView).visibility = View.GONE
        findViewById<HImageView>(ViewIds.heartImageView).setOnThrottledClickListener(onHeartClickListener)

        // Cover loading runs after the extras are checked, not instead of them. If both kinds of
        // extra are present, both load into the same PhotoView and both set imageId.
        loadImageFromExtras()
        loadCoverImage()
    }

    override fun onPause() {
        super.onPause()

        // The listener is only attached between onResume and onPause. Comment changes while paused
        // do not touch the views.
        this.comment?.removeChangeListener(changeListener)
    }

    override fun onResume() {
        super.onResume()

        // comment is set during onCreate, so it is already known by the first onResume.
        this.comment?.addChangeListener(changeListener)
    }

    override fun getThemeResId(): Int {
        return ThemeColors.getInstance(this).transparentThemeStyle
    }

    /**
     * The first extra present wins, in this order. Only when none is present do the chat and jot
     * loaders run, and both may then run.
     */
    private fun loadImageFromExtras() {
        intent.getStringExtra("potential_cover_id")?.let {
            showZoomImage(it, null)
        } ?: intent.getStringExtra("user_profile_image_id")?.let {
            showZoomImage(it, AppEvents.ScreenSource.PROFILE_IMAGE)
        } ?: intent.getStringExtra("community_id")?.let {
            showZoomImage(it, AppEvents.ScreenSource.COMMUNITY_ABOUT)
        } ?: intent.getStringExtra("friend_card_id")?.let {
            showZoomImage(it, AppEvents.ScreenSource.FRIEND_CARD)
        } ?: intent.getStringExtra("profile_base_id")?.let {
            showZoomImage(it, AppEvents.ScreenSource.PROFILE_BASE_COVER_IMAGE)
        } ?: intent.getStringExtra("chat_image_id")?.let {
            showZoomImage(it, AppEvents.ScreenSource.CHAT_IMAGE)
        } ?: run {
            loadCommunityChatImage()
            loadJotImage()
        }
    }

    private fun loadCommunityChatImage() {
        intent.getStringExtra("community_chat_id")?.let {
            // An empty comment ID is treated like a missing one.
            if (TextUtils.isEmpty(it).not()) {
                val chatComment: RComment? = RealmQueries.createForCurrentRealm().findObjectByKey(RComment::class.java, it)
                // This is assigned even when the lookup fails, so a missing comment leaves comment
                // null and the heart hidden.
                comment = chatComment
                if (chatComment == null) {
                    Log.e(TAG, "Shouldn't be attempting to zoom in on a null comment.")
                    return
                }
                imageId = chatComment.imageId
                imageId?.let { chatImageId ->
                    showZoomImage(chatImageId, AppEvents.ScreenSource.COMMUNITY_CHAT_IMAGE)
                }
                updateHeartIcon(comment)
            }
        }
    }

    private fun loadJotImage() {
        intent.getStringExtra("jot_id")?.let {

            val jot: RJot? = RealmQueries.createForCurrentRealm().findObjectByKey(RJot::class.java, it)

            if (jot == null) {
                Log.e(TAG, "Shouldn't be attempting to zoom in on a null jot.")
                return
            }

            // The download button is only hidden on the jot path and only when the extra asks for
            // it. It stays visible by default.
            if (intent.getBooleanExtra("hide_download_link", false))
            {
                findViewById<HImageView>(ViewIds.downloadLinkImageView)?.visibility = View.GONE
            }

            AppEvents.JotEvents.logZoomJotImage(jot.imageId)
            showZoomImage(jot.imageId, AppEvents.ScreenSource.JOT_DETAIL)
        }
    }

    private fun loadCoverImage() {
        val coverUserId = intent.getStringExtra("cover_user_id")
        // Defaults to 0 when the extra is missing.
        val coverPersonaId = intent.getIntExtra("cover_persona_id", 0)

        coverUserId?.let {
            val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, it)
            val coverImageId = RUser.getCoverImageId(user, coverPersonaId)

            // An empty cover ID falls back to the persona image. That load does not go through
            // drawableListener, so imageDrawable stays unset and a download tap shows the error
            // toast.
            if (coverImageId == ""){
                val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, coverPersonaId)
                AppEvents.PhotoEvents.logImageZoomedClick(AppEvents.ScreenSource.PERSONA_COVER_IMAGE)
                ContentImageLoader.forView(findViewById<PhotoView>(ViewIds.photoView)).loadPersona(persona)
            } else {
                showZoomImage(coverImageId, AppEvents.ScreenSource.PROFILE_PERSONA_COVER_IMAGE)
            }
        }

    }

    /**
     * Displays an image in the image view, using the passed in image ID.
     *
     * @param imageId the ID of the image to be loaded and displayed in the image view.
     * @param screenSource Not null if log is needed, otherwise null
     */
    private fun showZoomImage(imageId: String, screenSource: AppEvents.ScreenSource?) {
        // Recorded for the download analytics event.
        this.imageId = imageId

        Log.e(TAG, "zooming imageid:${imageId} into view:${findViewById<PhotoView>(ViewIds.photoView).hashCode()}")

        // A null source skips logging. Only the "potential_cover_id" path passes null.
        screenSource?.let {
            AppEvents.PhotoEvents.logImageZoomedClick(it)
        }

        // The interceptor keeps the loaded drawable so the download button can save it.
        GlideImageLoader.forView(findViewById<PhotoView>(ViewIds.photoView))
                .setDrawableInterceptor(drawableListener)
                .loadZoomImage(imageId)
    }

    private fun onDrawableLoaded(drawable: Drawable): Boolean {
        this.imageDrawable = drawable
        return false
    }

    /**
     * A null comment hides the heart. Otherwise the heart is filled or outlined according to
     * isHeartedByMe.
     */
    private fun updateHeartIcon(comment: RComment?) {
        if(comment == null) {
            findViewById<HImageView>(ViewIds.heartImageView)?.visibility = View.GONE
        } else {
            findViewById<HImageView>(ViewIds.heartImageView)?.visibility = View.VISIBLE
            findViewById<HImageView>(ViewIds.heartImageView)?.setImageResource(if (comment.isHeartedByMe) R.drawable.vector_heart_fill else R.drawable.vector_heart_stroke)
        }
    }

    companion object {

        private val TAG = ImageZoomActivity::class.java.simpleName

        private fun createBaseIntent(context: Context?): Intent {
            val intent = Intent(context, ImageZoomActivity::class.java)

            // Every intent built here uses the SYSTEM animation.
            ActivityAnimation.SYSTEM.putInIntent(intent)

            return intent
        }

        /**
         * @param context needed to create the Intent.
         * @param imageId The ID of the image for which this activity is created to display.
         * @return an Intent that can be used to start an image zoom activity.
         */
        fun createChatImageIntent(context: Context?, imageId: String?): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra("chat_image_id", imageId)
            return intent
        }

        /**
         * @param context needed to create the Intent.
         * @param imageId The ID of the image for which this activity is created to display.
         * @return an Intent that can be used to start an image zoom activity.
         */
        fun createCommunityIntent(context: Context?, imageId: String?): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra("community_id", imageId)
            return intent
        }

        /**
         * @param context needed to create the Intent.
         * @param jotId The ID of the jot for which this activity is created to display
         * @return an Intent that can be used to start an image zoom activity.
         */
        fun createJotIntent(context: Context?, jotId: String?): Intent
        {
            // The download link stays visible with this builder.
            return createJotIntentWithOptions(context, jotId, false);
        }

        /**
         * @param context needed to create the Intent.
         * @param jotId The ID of the jot for which this activity is created to display
         * @return an Intent that can be used to start an image zoom activity.
         */
        fun createJotIntentWithOptions(context: Context?, jotId: String?, hideDownloadLink: Boolean): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra("jot_id", jotId)
            intent.putExtra("hide_download_link", hideDownloadLink)
            return intent
        }

        /**
         * @param context  needed to create the Intent.
         * @param friendId The ID of the friend card image for which this activity is created to display
         * @return an Intent that can be used to start an image zoom activity.
         */
        fun createFriendCardIntent(context: Context?, friendId: String?): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra("friend_card_id", friendId)
            return intent
        }

        /**
         * personaId is used both to look up the cover image ID and as the persona shown when that
         * ID is empty.
         */
        fun createCoverIntent(context: Context?, userId: String?, personaId: Int): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra("cover_user_id", userId)
            intent.putExtra("cover_persona_id", personaId)
            return intent
        }

        /**
         * @param context         needed to create the Intent.
         * @param userIdWithImage The ID of the profile image which is going to be displayed in the PhotoView.
         * @return an Intent that can be used to start an image zoom activity.
         */
        fun createProfileImageIntent(context: Context?, userIdWithImage: String?): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra("user_profile_image_id", userIdWithImage)
            return intent
        }
    }
}
