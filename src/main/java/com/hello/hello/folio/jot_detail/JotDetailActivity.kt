/*
 * Opens a single jot's detail screen inside a JotDetailFragment. The companion offers a chain of
 * intent builders: each shorter overload fills defaults (unknown source, no keyboard, top
 * position, theme colors, not a community leader) and passes on until buildIntent writes every
 * extra. onCreate reads those extras into fields before calling super.onCreate, and
 * createTopLevelFragment passes them to the fragment. While the activity is started, a modal
 * notification listener is active; the already-commented flag is reset on create and stop, and the
 * keyboard is hidden on pause.
 */
package com.hello.hello.folio.jot_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.listeners.ModalNotificationRequest

@Suppress("TooManyFunctions")
class JotDetailActivity : BaseActivity() {
    companion object JotDetailLauncher {
        private val TAG = JotDetailActivity::class.java.simpleName

        /**
         * Resolves to UNKNOWN source, no keyboard, top position, the PRIMARY and BACKGROUND theme
         * colors, and not a community leader.
         */
        fun createIntentForJot(context: Context?, jotId: String?) =
            createIntent(context, ScreenDestination.UNKNOWN, jotId, false)

        fun createIntent(
            context: Context?,
            contentSource: ScreenDestination?,
            jotId: String?,
            startWithKeyboard: Boolean,
        ): Intent = createIntentAtBottom(context, contentSource, jotId, startWithKeyboard, false)

        /**
         * Colors are resolved from the theme through the given context, so callers that want other
         * colors use createIntentWithColors.
         */
        fun createIntentAtBottom(
            context: Context?,
            contentSource: ScreenDestination?,
            jotId: String?,
            startWithKeyboard: Boolean,
            startAtBottom: Boolean,
        ): Intent = createIntentWithColors(
            context,
            contentSource,
            jotId,
            startWithKeyboard,
            startAtBottom,
            ThemeColor.PRIMARY.getColor(context),
            ThemeColor.BACKGROUND.getColor(context),
        )

        fun createIntentWithColors(
            context: Context?,
            contentSource: ScreenDestination?,
            jotId: String?,
            startWithKeyboard: Boolean,
            startAtBottom: Boolean,
            primaryColor: Int,
            backgroundColor: Int,
        ): Intent =
            buildIntent(
                context,
                contentSource,
                jotId,
                startWithKeyboard,
                startAtBottom,
                primaryColor,
                backgroundColor,
                false,
            )

        /**
         * The extra keys written here must match those read in onCreate and
         * createTopLevelFragment. The content source travels as a Serializable extra.
         */
        fun buildIntent(
            context: Context?,
            contentSource: ScreenDestination?,
            jotId: String?,
            startWithKeyboard: Boolean,
            startAtBottom: Boolean,
            primaryColor: Int,
            backgroundColor: Int,
            isCommunityLeader: Boolean,
        ): Intent {
            val intent = Intent(context, JotDetailActivity::class.java)
            intent.putExtra("jot_id", jotId)
            intent.putExtra("start_with_keyboard", startWithKeyboard)
            intent.putExtra("start_at_bottom", startAtBottom)
            intent.putExtra("primary_color", primaryColor)
            intent.putExtra("background_color_key", backgroundColor)
            intent.putExtra("content_source_key", contentSource)
            intent.putExtra("is_community_leader_key", isCommunityLeader)
            // The launch animation is carried in the intent itself, next to the screen arguments.
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)

            return intent
        }
    }

    private var jotId: String? = null
    private var primaryColor: Int = 0
    private var backgroundColor: Int = 0
    private var contentSource: ScreenDestination? = null
    private var isCommunityLeader = false
    /**
     * Created with this activity and active only between onStart and onStop.
     */
    private val visibilityTracker = ModalNotificationRequest(null, this)
    private var fragment: BaseFragment? = null

    /**
     * Falls back to reading the jot id from the intent if the field is still null. Both the jot id
     * and the content source must be non-null here, or the non-null assertions throw.
     */
    override fun createTopLevelFragment(): BaseFragment {
        if (jotId == null) jotId = intent.getStringExtra("jot_id")

        val startWithKeyboard = intent.getBooleanExtra("start_with_keyboard", false)
        val startAtBottom = intent.getBooleanExtra("start_at_bottom", false)

        this.fragment = JotDetailFragment.newInstance(
            contentSource!!,
            jotId!!,
            isCommunityLeader,
            startWithKeyboard,
            startAtBottom,
            primaryColor,
            backgroundColor,
        )
        return fragment!!
    }

    /**
     * Uses the primary color from the intent, which is 0 when the intent did not carry one.
     */
    override val barColor: Int
        get() = primaryColor

    /**
     * The fragment receives activity results before the base class handles them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fragment?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setShowBackArrow(true)

        // Gather the required arguments for the jot detail fragment.
        jotId = intent.getStringExtra("jot_id")
        // Colors default to 0 when absent, and barColor then returns 0.
        primaryColor = intent.getIntExtra("primary_color", 0)
        backgroundColor = intent.getIntExtra("background_color_key", 0)
        contentSource = intent.getSerializableExtra("content_source_key") as ScreenDestination
        isCommunityLeader = intent.getBooleanExtra("is_community_leader_key", false)

        super.onCreate(savedInstanceState)

        // The same flag is also cleared in onStop, so each visit to the screen starts with it
        // false.
        UserDataManager.getInstance().setAlreadyCommented(false)
        useActivityFragment()
    }

    override fun onPause() {
        // Hides the soft keyboard before the activity pauses.
        CommonHelpers.toggleKeyboardForActivity(false, this)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopListening in onStop, so the tracker only listens while the activity is
        // started.
        visibilityTracker.startListening()
    }

    override fun onStop() {
        super.onStop()
        UserDataManager.getInstance().setAlreadyCommented(false)
        visibilityTracker.stopListening()
    }
}
