package com.hello.hello.expressions

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.LoadingDialog
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.BuyCoinsBarView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.ActivityTracker
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ProfileSync
import io.realm.RealmResults

//
// Activity to allow the user to select an expression from the user's collection or purchase a new
// expression if the expression has not been obtained.
//
class NewChooseExpressionActivity : BaseActivity() {

    companion object {

        /** The intent builders below, under the name the chat bar calls them by. */
        val launcher get() = this

        fun newUserIntent(context: Context, userId: String): Intent {
            return Intent(context, NewChooseExpressionActivity::class.java).apply {
                putExtra(ARG_TYPE, TYPE_USER)
                putExtra(ARG_USER_ID, userId)

                ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(this)
            }
        }

        fun newConversationIntent(context: Context, conversationId: String): Intent {
            return Intent(context, NewChooseExpressionActivity::class.java).apply {
                putExtra(ARG_TYPE, TYPE_CONVERSATION)
                putExtra(ARG_CONVERSATION_ID, conversationId)

                ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(this)
            }
        }

        fun newUserSyncIntent(context: Context, userId: String): Intent {
            return Intent(context, NewChooseExpressionActivity::class.java).apply {
                putExtra(ARG_TYPE, TYPE_USER_SYNC)
                putExtra(ARG_USER_ID, userId)

                ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(this)
            }
        }

        private const val ARG_TYPE: String = "type"
        private const val ARG_USER_ID: String = "user_id"
        private const val ARG_CONVERSATION_ID: String = "conversation_id"

        private const val TYPE_USER: Int = 0

        private const val TYPE_CONVERSATION: Int = 1

        private const val TYPE_USER_SYNC: Int = 2
    }

    /**
     * A missing type extra falls back to TYPE_USER.
     */
    private var type: Int = TYPE_USER

    private var progressDialog: ProgressDialog? = null
    lateinit var expressions: RealmResults<RExpression>
    private var adapter: RealmRecyclerAdapter<RExpression>? = null
    /**
     * Stays empty for the conversation type, so the recipient query finds nothing.
     */
    var userId: String = ""
        private set
    private var conversationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate, while the window has not been created
        // yet.
        CommonHelpers.applyTransparentTheme(this)
        // Android 8.0 throws when a translucent activity requests a fixed orientation, so the
        // portrait lock is skipped on that release only; this activity uses a transparent theme.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setShowBackArrow(false)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.expression_gallery_activity)

        // Grab the type of the intent
        type = intent.getIntExtra(ARG_TYPE, TYPE_USER)

        // Any type other than TYPE_USER or TYPE_USER_SYNC is treated as a conversation, and userId
        // stays empty.
        when (type) {
            TYPE_USER -> {
                // Pull out information, and load up a recipient, if possible, in order to load in
                // the expressions in case there's not going to be a network call
                userId = intent.getStringExtra(ARG_USER_ID) ?: ""
                loadRecipient(intent)
            }

            TYPE_USER_SYNC -> {

                // Pull out information, and load up a recipient, if possible, in order to load in
                // the expressions in case there's not going to be a network call
                userId = intent.getStringExtra(ARG_USER_ID) ?: ""
                loadRecipient(intent)

                // Hide the bar view if it is showing
                findViewById<BuyCoinsBarView>(R.id.buy_coin_bar).visibility = View.GONE
            }
            else -> {
                // The extra may be missing, leaving conversationId null.
                conversationId = intent.getStringExtra(ARG_CONVERSATION_ID)
            }
        }

        // Sync this user's current list of expressions to make sure they're accurate
        ProfileSync.syncListPurchasedExpressions(null)

        // Set up close button
        findViewById<HImageView>(R.id.close_button).setOnClickAction {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Handle taps on expressions
        findViewById<HeaderRecyclerView>(R.id.expressions_grid_view).setOnItemClickListener(this::onExpressionItemClick)

        // Begin loading content
        loadExpressions()
    }

    override fun getThemeResId(): Int = ThemeColors.getInstance(this).transparentThemeStyle

    override fun onDestroy() {
        // The tracker is reset and released before the base class tears down.
        val tracker = ActivityTracker.instance()
        tracker.reset()
        tracker.release()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 21 are forwarded; a cancelled or failed result keeps this
        // screen open.
        if (requestCode == 21) {
            // Pass a successful result of this request on to the caller and close
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode, data)
                finish()
            }
        }
    }

    private fun dismissDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onPendingCallback() {
        super.onPendingCallback()

        // Pending callbacks rebuild the list so purchases or syncs that finished meanwhile are
        // reflected.
        loadExpressions()
    }

    private fun onExpressionItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        // Positions index the current results; a null entry is ignored.
        val selection = expressions[position] ?: return
        selectExpression(selection)
    }

    private fun selectExpression(expression: RExpression) {
        // Callers read the chosen expression's title from the "return_expression_key" extra.
        if (expression.isPurchased()) {
            // The expression has already been purchased, so add it to the expression viewer,
            // and return
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("return_expression_key", expression.title) })
            finish()
        }
        else {
            // Example: price 50 with a balance of 30 gives 20 coins needed and shows the message;
            // a balance of 60 gives -10 and the purchase proceeds.
            val coinsNeeded = expression.price - UserDataManager.getInstance().coinBalance
            if (coinsNeeded <= 0) {
                // Attempt to perform the purchase and surround with progress dialog
                if (progressDialog == null) {
                    progressDialog = LoadingDialog(this@NewChooseExpressionActivity)
                }

                progressDialog?.setMessage(ResourceHelper.from(this@NewChooseExpressionActivity).getString(R.string.common_loading_default))
                // The dialog stays up until onPurchaseComplete dismisses it, so a second purchase
                // cannot start while one is pending.
                progressDialog?.setCancelable(false)
                progressDialog?.show()

                ProfileSync.syncPurchaseExpression(expression.title)
                    .bindTo(navigationState)
                    .onComplete { void: Void?, ex: TaskException? ->
                        onPurchaseComplete(expression, void, ex)
                    }
            }
            else {
                // Not enough coins - show insufficient coins message.
                val message: String = getString(R.string.preview_jot_insufficient_coins_message_formatted, coinsNeeded)
                CommonHelpers.showToast(this@NewChooseExpressionActivity, message, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun onPurchaseComplete(expression: RExpression, void: Void?, ex: TaskException?) {
        // Dismiss on both paths so the blocking dialog never outlives the purchase task.
        dismissDialog()

        if (ex != null) {
            CommonHelpers.showToastRes(this@NewChooseExpressionActivity, R.string.common_error_uppercase, Toast.LENGTH_SHORT)
        } else {
            // Log coin spend
            AppEvents.CoinEvents.logCoinSpend(UserDataManager.getInstance().userId,
                AppEvents.CoinEvents.CoinSpendType.EXPRESSION_PURCHASE,
                expression.price.toInt())

            // Return result to calling context
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("return_expression_key", expression.title) })
            finish()
        }
    }

    private fun loadRecipient(intent: Intent) {
        // The conversation is looked up by the recipient's userId; conversationId stays null when
        // no conversation exists.
        val recipient = RealmQueries.createForCurrentRealm().findConversation(userId)

        conversationId = recipient?.conversationId

        // Grab this user from the database. If we haven't synced this user yet, then sync now
        val user = RealmQueries.createForCurrentRealm().findObjectById(RUser::class.java, userId)

        // A missing or stale recipient is synced first; onRecipientSynced reloads so the gender
        // and mature filters see the fresh record.
        if (user == null || user.requiresSync(false)) {
            UserInfoTask(userId)
                .setFullData(false)
                .fetch()
                .bindTo(navigationState)
                .onSuccess { void -> this.onRecipientSynced(void) }
        } else {
            loadExpressions()
        }
    }

    private fun onRecipientSynced(void: Void?) {
        loadExpressions()
    }


    /**
     * Load in the list of Expressions, and the current user's expressions, that is defined
     * by the recipient user.
     */
    private fun loadExpressions() {
        val queries = RealmQueries.createForCurrentRealm()
        val userInfo = UserDataManager.getInstance()

        // Query all the expressions
        // First, grab the user's level/gender
        val level = userInfo.level
        val userGender = userInfo.gender

        // Grab the recipient's info by its primary key
        val recipient = queries.realm.where(RUser::class.java)
            .equalTo(queries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey, userId)
            .findFirst()

        // Mature expressions are only allowed if both users allow mature content
        val isCurrentUserMature = userInfo.isAllowMatureContent && recipient != null && recipient.isAllowMatureContent()

        // Query the expressions that fit the type of this screen
        this.expressions = when (type) {
            // Only the message list takes the mature flag; the icebreaker list takes the
            // recipient's gender but not the flag.
            TYPE_USER -> queries.findExpressionsOrdered(level, userGender, RUser.getGender(recipient), isCurrentUserMature)
            TYPE_USER_SYNC -> queries.findExpressions(level, userGender, RUser.getGender(recipient))
            else -> queries.findExpressionsByType(level, userGender)
        }

        // Check if the adapter needs to be allocated
        if (this.adapter == null) {
            // Allocate the adapter
            this.adapter = object : RealmRecyclerAdapter<RExpression>(this@NewChooseExpressionActivity.expressions, true) {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    return object : RecyclerView.ViewHolder(ExpressionCellView(parent.context)) {}
                }

                override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
                    // This cast holds because onCreateViewHolder only creates ExpressionCellView
                    // holders.
                    val cellView = viewHolder.itemView as ExpressionCellView
                    cellView.bindExpression(getItem(position), userId)
                }
            }

            // Hook up the adapter
            findViewById<HeaderRecyclerView>(R.id.expressions_grid_view).setAdapter(this.adapter)
        } else {
            // Update the data
            this.adapter?.updateData(this@NewChooseExpressionActivity.expressions)
        }
    }
}
