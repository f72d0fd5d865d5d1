package com.hello.hello.report

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import com.hello.application.R
import com.hello.hello.enums.AbuseType
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.LoadingDialog
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.UserSync

/**
 * Activity that allows users to report someone or some content inside the app.
 */
class ReportActivity : BaseActivity() {
    companion object IntentBuilder {
        private val tag = ReportActivity::class.java.simpleName

        /**
         * Creates an intent that will start a [ReportActivity] for some content.
         *
         * @param context          The current context.
         * @param contentId        The backendId of the content being reported.
         * @param contentType      The type of content being reported.
         */
        @JvmStatic
        fun create (context: Context, contentId: String, contentType: ContentType): Intent {
            val intent = Intent(context, ReportActivity::class.java)

            // The extra keys here must match the ones read in onCreate. The type travels as the
            // enum constant's name and is turned back with ContentType.valueOf.
            intent.putExtra("content_id", contentId)
            intent.putExtra("content_type", contentType.name)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)

            return intent
        }

        /**
         * Creates an intent that will start a [ReportActivity] for some content.
         *
         * @param context          The current context.
         * @param contentId        The backendId of the content being reported.
         * @param additionalContentId The backendId of the container of the content being reported.
         * @param contentType      The type of content being reported.
         */
        fun createWithAdditionalId (context: Context, contentId: String, additionalContentId: String, contentType: ContentType): Intent {
            val intent = Intent(context, ReportActivity::class.java)

            intent.putExtra("content_id", contentId)
            intent.putExtra("content_type", contentType.name)
            // Read into additionalContentId, which becomes "" when this extra is absent, as it is
            // with create().
            intent.putExtra("additional_content_id", additionalContentId)

            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)

            return intent
        }
    }

    /**
     * Possible types of content supported in this activity.
     */
    enum class ContentType (private val messageStringId: Int) {
        USER (R.string.report_content_user_message),
        USER_PROFILE (R.string.report_content_user_profile_message),
        JOT (R.string.report_content_jot_message),
        JOT_COMMENT (R.string.report_content_jot_comment_message),
        COMMUNITY (R.string.report_content_community_message),
        COMMUNITY_MEMBER (R.string.report_content_community_member_message),
        COMMUNITY_LEADER (R.string.report_content_community_leader_message),
        COMMUNITY_COMMENT (R.string.report_content_community_comment_message),
        GIFT (R.string.report_content_gift);

        /**
         * @return the resource id for the string message that should appear in the action bar when reporting content of this type.
         */
        fun getMessageStringId() = messageStringId
    }

    /**
     * A view holder for the checkboxes that appear for each abuse type.
     */
    class AbuseTypeViewHolder (view: AbuseTypeView) : RecyclerView.ViewHolder(view)

    /**
     * Built at construction time and read only from onCreate onward.
     */
    private val strings = ResourceHelper.from(this)

    private lateinit var contentType: ContentType
    /**
     * Holds every abuse type until loadAbuseTypes narrows it to the list for contentType.
     */
    private var abuseTypes = AbuseType.values()
    private lateinit var contentId: String
    private lateinit var additionalContentId: String

    private var progressDialog: ProgressDialog? = null

    private val selectedAbuseTypes = ArrayList<AbuseType>()
    /**
     * Mirrors whether selectedAbuseTypes is non-empty; onCreateOptionsMenu reads it to enable the
     * send item.
     */
    private var submitEnabled = false

    /**
     * Recycler view adapter that populates the different abuse types that users can submit with their report.
     */
    inner class AbuseTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val view = AbuseTypeView(context)

            return AbuseTypeViewHolder(view)
        }

        override fun getItemCount() = abuseTypes.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast holds because onCreateViewHolder only ever creates AbuseTypeView items.
            val view = holder.itemView as AbuseTypeView
            val abuseType = getAbuseType(position)

            view.bind(abuseType, selectedAbuseTypes.contains(abuseType)) {
                _, isChecked -> onAbuseTypeChecked(abuseType, isChecked)
            }
        }

        /**
         * @return the abuse type mapped to the given position.
         */
        fun getAbuseType(position: Int): AbuseType {
            // Indexes whatever abuseTypes holds at bind time, so the list must be loaded before
            // the adapter is attached.
            return abuseTypes[position]
        }

        /**
         * Sets the given abuse type as selected or deselected. Starts by enabling the submit button
         * in the action bar if needed (in case this is the first abuse type to become selected).
         *
         * @param abuseType the abuse type being checked or unchecked.
         * @param isChecked whether the check has been marked as selected or as deselected.
         */
        private fun onAbuseTypeChecked (abuseType: AbuseType, isChecked: Boolean) {
            if (isChecked)
                selectedAbuseTypes.add(abuseType)
            else
                selectedAbuseTypes.remove(abuseType)

            // One checked box is enough to enable sending. Unchecking the last one disables it
            // again.
            submitEnabled = selectedAbuseTypes.size > 0
            // This makes onCreateOptionsMenu run again, which reapplies submitEnabled to the send
            // item.
            invalidateOptionsMenu()
        }
    }

    private val adapter = AbuseTypeAdapter()

    /**
     * Lookup the list of possible abuse types for this type of content.
     */
    private fun loadAbuseTypes () {
        // As an expression, this when must cover every ContentType, so a new constant will not
        // compile until it gets a branch here.
        abuseTypes = when (contentType) {
            ReportActivity.ContentType.USER -> { AbuseType.impersonationAbuseTypes() }
            ReportActivity.ContentType.USER_PROFILE -> { AbuseType.profileAbuseTypes() }
            ReportActivity.ContentType.COMMUNITY -> { AbuseType.communityNameAbuseTypes() }
            ReportActivity.ContentType.COMMUNITY_MEMBER -> { AbuseType.impersonationOnlyAbuseTypes() }
            ReportActivity.ContentType.COMMUNITY_LEADER -> { AbuseType.communityLeaderAbuseTypes() }
            ReportActivity.ContentType.COMMUNITY_COMMENT -> { AbuseType.defaultAbuseTypes() }
            ReportActivity.ContentType.JOT_COMMENT -> { AbuseType.contentAbuseTypes() }
            ReportActivity.ContentType.GIFT -> { AbuseType.giftAbuseTypes() }
            ReportActivity.ContentType.JOT -> { AbuseType.jotAbuseTypes() }
        }
    }

    /**
     * Submits the report to the backend using the user input in this activity.
     */
    private fun submitReport () {
        progressDialog = LoadingDialog.show(this, R.string.dialog_reporting)

        val comment = findViewById<HEditText>(ViewIds.commentInput).text.toString()

        when (contentType) {
            // Users, user profiles and gifts are all reported through flagUser with contentId.
            ContentType.USER, ContentType.USER_PROFILE, ContentType.GIFT -> {
                UserSyncService.flagUser(contentId, comment, selectedAbuseTypes)
                        .bindTo(navigationState)
                        .onComplete { _, error -> onReportResult(error) }
            }
            // Community members and leaders are reported as users too.
            ContentType.COMMUNITY_MEMBER, ContentType.COMMUNITY_LEADER -> {
                UserSyncService.flagUser(contentId, comment, selectedAbuseTypes)
                        .bindTo(navigationState)
                        .onComplete { _, error -> onReportResult(error) }
            }
            ContentType.COMMUNITY -> {
                CommunitySync.flagCommunity(contentId, comment, selectedAbuseTypes)
                    .bindTo(navigationState)
                    .onComplete { _, error -> onReportResult(error) }
            }
            ContentType.COMMUNITY_COMMENT -> {
                CommunitySync.flagComment(contentId, comment, selectedAbuseTypes)
                        .bindTo(navigationState)
                        .onComplete { _, error -> onReportResult(error) }
            }
            ContentType.JOT_COMMENT -> {
                UserSync.flagComment(contentId, comment, selectedAbuseTypes)
                        .bindTo(navigationState)
                        .onComplete { _, error -> onReportResult(error) }
            }
            ContentType.JOT -> {
                // A jot whose only selected reason is JUST_DO_NOT_LIKE is not flagged; it is
                // unsubscribed instead, and the typed comment is not sent.
                if (selectedAbuseTypes.size == 1 && selectedAbuseTypes[0] == AbuseType.JUST_DO_NOT_LIKE) {
                    UserSync.unsubscribeJot(contentId)
                            .bindTo(navigationState)
                            .onComplete { _, error -> onRemoveFromFolioResult(error) }
                } else {
                    UserSync.flagJot(contentId, comment, selectedAbuseTypes)
                            .bindTo(navigationState)
                            .onComplete { _, error -> onJotReportResult(error) }
                }
            }
        }
    }

    /**
     * Cancels the report without submitting it and hides the keyboard.
     */
    private fun exitWithoutReport () {
        setResult(RESULT_CANCELED)
        CommonHelpers.toggleKeyboardForActivity(false, this)
    }

    /**
     * Displays a toast message if the report could not be submitted, otherwise
     * returns the user to the previous screen.
     *
     * @param error an error, if there was one, or null to represent success.
     */
    private fun onReportResult(error: TaskException?) {
        CommonHelpers.toggleKeyboardForActivity(false, this)
        // progressDialog is only set by submitReport.
        if (progressDialog != null)
            progressDialog!!.dismiss()

        if (error != null) {
            CommonHelpers.showToastRes(this, R.string.toast_submit_report_error, Toast.LENGTH_SHORT)
            Log.e(tag, "Error flagging content", error)
            return
        }

        // The activity closes only when there was no error, so the user can retry after the toast.
        finish()
    }

    /**
     * Displays a toast message informing the user that the jot has been removed from their Folio.
     */
    private fun onRemoveFromFolioResult (error: TaskException?) {
        CommonHelpers.toggleKeyboardForActivity(false, this)
        if (progressDialog != null)
            progressDialog!!.dismiss()

        // Error code 1003 is not shown as an error
        if (error != null && error.getErrorCode() != 1003) {
            CommonHelpers.showToastRes(this, R.string.toast_submit_report_error, Toast.LENGTH_SHORT)
            Log.e(tag, "Error flagging content", error)
            return
        }

        // The activity finishes only once this further unsubscribeJot completes, and its error is
        // ignored.
        CommonHelpers.showToastRes(this, R.string.toast_jot_removed_from_folio, Toast.LENGTH_SHORT)
        UserSync.unsubscribeJot(contentId).bindTo(navigationState).onComplete {
            _, error ->
            finish()
        }
    }

    /**
     * The unsubscribe below runs whether or not the report succeeded. After a failure the error
     * toast still shows, then the activity finishes once the unsubscribe completes.
     */
    private fun onJotReportResult(error: TaskException?) {
        onReportResult(error)
        // Also remove the reported jot
        UserSync.unsubscribeJot(contentId).bindTo(navigationState).onComplete {
            _, error ->
            finish()
        }
    }

    /*

        Activity Lifecycle Methods

     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.report_content_activity)

        // A missing id becomes "", and that value is what the sync calls then receive.
        contentId = intent.getStringExtra("content_id") ?: ""
        // A missing type falls back to USER. A name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        val typeString = intent.getStringExtra("content_type") ?: ContentType.USER.name
        contentType = ContentType.valueOf(typeString)
        additionalContentId = intent.getStringExtra("additional_content_id") ?: ""

        // This must run before the adapter is attached so the first layout counts and binds the
        // narrowed list.
        loadAbuseTypes()

        val recyclerView = findViewById<RecyclerView>(ViewIds.abuseTypesList)
        recyclerView.adapter = adapter

        val headerLabel = findViewById<HTextView>(ViewIds.headerLabel)
        headerLabel.text = strings.getString(contentType.getMessageStringId())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.report_activity, menu)

        val sendMenuItem = menu.findItem(R.id.sendReportButton)
        if (sendMenuItem != null) {
            sendMenuItem.isEnabled = submitEnabled
            // 128 is roughly half of the full 255, which dims the icon while sending is disabled.
            sendMenuItem.icon.alpha = if (submitEnabled) 255 else 128
        }

        val actionBar = supportActionBar

        if (actionBar != null) {
            // Only do styling if we have an action bar.
            actionBar.setBackgroundDrawable(ColorDrawable(ThemeColor.ALERT.getColor(this)))
            actionBar.setHomeAsUpIndicator(R.drawable.vector_backarrow_icon)
        }

        val window = window
        if (window != null) {
            // Only do window styling if we have a window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // update status bar color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(ThemeColor.ALERT.getColor(this))
        }

        // This runs every time the menu is rebuilt, including after each checkbox change triggers
        // invalidateOptionsMenu.
        showInfoBanner(R.string.report_content_tell_us_more)

        return true
    }

    /**
     * Shows the message in the banner under the action bar.
     */
    private fun showInfoBanner(messageId: Int) {
        val banner = findViewById<HTextView>(R.id.infoBanner) ?: return
        banner.text = strings.getString(messageId)
        banner.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> exitWithoutReport()
            R.id.sendReportButton -> submitReport()
        }

        return super.onOptionsItemSelected(item)
    }
}
