/*
 * Shows a full-screen pager for browsing expressions of one type, previewing each as a video, and
 * picking one to return to the caller. onCreate reads the type and recipient from the intent,
 * queries the matching expressions from Realm, restores the previously shown item and wires up the
 * ViewPager. The adapter fills ExpressionVideoView pages. The page listener releases the old
 * page's player, starts the new page's download and refreshes the title, price and send button.
 * Picking an affordable expression returns its title with RESULT_OK, while the close button
 * returns RESULT_CANCELED.
 */
package com.hello.hello.expressions

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.pager.BasePagerAdapter
import com.hello.hello.helpers.pager.BasePagerAdapter.ViewHolder
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults

class NewChooseExpressionPagerActivity: BaseActivity() {

    companion object {
        const val EXTRA_TYPE_KEY = "type"
        const val EXTRA_USER_ID_KEY = "user_id"
        const val RETURN_EXPRESSION_KEY = "return_expression_key"
        const val EXTRA_CONVERSATION_ID_KEY = "conversation_id"
        private const val EXTRA_INITIAL_ITEM_KEY = "initial_item_id"
        private const val EXTRA_INITIAL_POSITION_KEY = "initial_item_pos"
    }
    /**
     * Chooses the query in loadExpressions (0, 2 or anything else); it is read from EXTRA_TYPE_KEY
     * and defaults to 0.
     */
    private var type = 0
    /**
     * Recipient user id from EXTRA_USER_ID_KEY; loadExpressions requires it to be non-null (!!).
     */
    private var userId: String? = null
    private var conversationId: String? = null
    private var initialLoad = true

    // Internal variables
    val isInitialLoad: Boolean
        get() = initialLoad
    /**
     * Page whose player onPageSelected releases when another page is chosen; it is set to the new
     * position at the end of each selection.
     */
    var currentPage = 0
    // Queries
    lateinit var expressions: RealmResults<RExpression>

    private val pagerAdapter = object : BasePagerAdapter<ViewHolder>() {
        // Reads the lateinit expressions, so the pager must not query the adapter before
        // loadExpressions has run in onCreate.
        override fun getCount(): Int = expressions.size

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val view = viewHolder.view as ExpressionVideoView
            view.loadExpression(expressions[position])

            // Only the page at the pager's current item starts its download here. For example, if
            // pages 2, 3 and 4 are bound while the current item is 3, only page 3 downloads.
            if (isInitialLoad && position == findViewById<ViewPager>(R.id.peek_pager).currentItem) {
                view.downloadExpressionVideo(true)
            }
        }

        override fun onCreateViewHolder(container: ViewGroup, position: Int, viewType: Int): ViewHolder {
            val context = container.context
            val expressionView = ExpressionVideoView(context)
            return object : ViewHolder(expressionView) {}
        }
    }

    /**
     * ViewPager.OnPageChangeListener used to stop the current ExpressionVideoView that is not visible.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        // Order matters: currentPage is updated last, so getView(currentPage) below still
        // addresses the page being left.
        override fun onPageSelected(position: Int) {
            showExpressionAt(position)

            // Stop the view that is currently being shown.
            val currentViewAtPosition = pagerAdapter.getView(currentPage)

            // The type check also skips a null result when no view exists for that page.
            if (currentViewAtPosition is ExpressionVideoView) {
                currentViewAtPosition.releasePlayer()
            }

            // Load the video in the next view.
            val nextViewAtPosition = pagerAdapter.getView(position)

            if (nextViewAtPosition is ExpressionVideoView) {
                nextViewAtPosition.downloadExpressionVideo(true)
            }

            currentPage = position
        }
    }

    /**
     * Handles a click on the send button. Shows a message if the user does not have enough coins for the
     * expression, otherwise returns the title of the expression to the calling activity.
     */
    private fun selectExpression(expression: RExpression) {

        // Price minus balance. For example, a price of 30 with a balance of 25 gives 5 missing
        // coins, shown in the toast. A balance of 30 or more gives zero or less, and the
        // expression is returned.
        val missingCoins = expression.price - UserDataManager.getInstance().coinBalance

        if (missingCoins > 0) {
            val message = getString(R.string.preview_jot_insufficient_coins_message_formatted, missingCoins)
            CommonHelpers.showToast(this, message, Toast.LENGTH_SHORT)
        } else {
            // Return the information of the selected expression to the calling activity.
            setResult(Activity.RESULT_OK, Intent().putExtra(RETURN_EXPRESSION_KEY, expression.title))
            finish()
        }
    }

    /**
     * Updates the expression information that is being shown give an expression position.
     */
    private fun showExpressionAt(position: Int) {

        // Out-of-range positions, including any position when the result set is empty, leave every
        // view unchanged.
        val expression = if (position in expressions.indices) expressions.get(position) else null

        if (expression != null) {
            findViewById<HTextView>(R.id.expression_title_textView)
                    .setText(expression.displayTitle)

            // Show the price or indicate that is already purchased.
            if (expression.isPurchased) {
                // The cost label is cleared as well as hidden, so no stale price remains.
                findViewById<HTextView>(R.id.expression_choose_cost_label).text = null
                findViewById<HTextView>(R.id.expression_choose_cost_label).visibility = View.GONE
                findViewById<HTextView>(R.id.sendButton).setText(R.string.common_send)
            } else {
                findViewById<HTextView>(R.id.expression_choose_cost_label)
                        .setText(getString(R.string.expression_purchase_information_formatted, expression.price))
                findViewById<HTextView>(R.id.expression_choose_cost_label).visibility = View.VISIBLE
                findViewById<HTextView>(R.id.sendButton).setText(R.string.expression_purchase_and_send)
            }

            // Set the click listener.
            ViewClickUtils.setOnClickAction(findViewById<HTextView>(R.id.sendButton)) { view -> selectExpression(expression) }
        }
    }

    /**
     * Loads the expressions for the current type and recipient.
     */
    private fun loadExpressions() {

        // Query all expressions.
        val queries = RealmQueries.createForCurrentRealm()
        val userData = UserDataManager.getInstance()

        val level = userData.level
        val senderGender = userData.gender
        val realm = queries.realm
        // Finds the recipient by whichever field the Realm schema declares as RUser's primary key,
        // matched against userId; a missing user gives null.
        val recipient = realm
                .where(RUser::class.java)
                .equalTo(realm.schema.get(RUser::class.java.simpleName)!!.primaryKey, userId!!)
                .findFirst()

        // Mature content is allowed only when the sender allows it and a recipient exists that
        // also allows it.
        val allowMatureJots = userData.isAllowMatureContent && recipient != null && recipient.isAllowMatureContent

        // Type 0 shows message expressions, type 2 icebreakers, any other type comment expressions.
        expressions = when (type) {
            // Only type 0 uses the ordered query and the mature-content flag. Type 2 filters by
            // recipient gender without that flag, and other types ignore the recipient.
            0 -> queries.findExpressionsOrdered(level, senderGender, RUser.getGender(recipient), allowMatureJots)
            2 -> queries.findExpressions(level, senderGender, RUser.getGender(recipient))
            else -> queries.findExpressionsByType(level, senderGender)
        }
    }

    // Lifecycle methods.

    override fun onCreate(savedInstanceState: Bundle?) {
        CommonHelpers.applyTransparentTheme(this)

        // The orientation is not locked on API 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setShowBackArrow(false)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_expression_pager_activity)

        val type = intent.getIntExtra(EXTRA_TYPE_KEY, 0)
        this.type = type
        this.userId = intent.getStringExtra(EXTRA_USER_ID_KEY)
        this.conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID_KEY)

        // A recreated activity reads the position and expression id it saved itself; a fresh start
        // reads them from the intent extras, and each falls back to 0.
        val args = savedInstanceState ?: intent.extras
        val initialItemId = if (args == null) 0 else args.getInt(EXTRA_INITIAL_ITEM_KEY, 0)
        var initialPosition = if (args == null) 0 else args.getInt(EXTRA_INITIAL_POSITION_KEY, 0)

        loadExpressions()

        // Check if the previous selected expression is visible at the initial position.
        // Otherwise, search for the expression and show it.
        val initialItem = if (initialPosition in expressions.indices) expressions[initialPosition] else null
        // The saved position is kept only if the expression there still has the saved id.
        // Otherwise the list is searched: if id 12 moved from position 3 to 5, position 5 is used,
        // and if it is gone, position 0 is used.
        if (initialItem == null || initialItem.expressionId != initialItemId) {
            initialPosition = 0
            for (i in this.expressions.indices) {
                val expression = expressions[i]
                if (expression != null && expression.expressionId == initialItemId) {
                    initialPosition = i
                    break
                }
            }
        }

        // Set the view pager.
        findViewById<ViewPager>(R.id.peek_pager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.peek_pager).addOnPageChangeListener(pageChangeListener)
        // Opens directly at the resolved position; showExpressionAt at the end fills in the title,
        // price and send button for that page.
        findViewById<ViewPager>(R.id.peek_pager).currentItem = initialPosition

        findViewById<ViewPager>(R.id.peek_pager).pageMargin = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.spacing_medium)
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(R.id.closeButton)) { view ->
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Fills the panel for the opening page, so it shows the right title and price even before
        // the user swipes.
        showExpressionAt(initialPosition)
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // Store the expression that is currently being shown.
        val initialItemPosition = findViewById<ViewPager>(R.id.peek_pager).currentItem
        // Both the position and the expression id are stored, with an id of 0 when the position
        // holds no expression, so onCreate can detect a changed list and search for the id.
        val initialItem = if (initialItemPosition in expressions.indices) expressions[initialItemPosition] else null
        outState.putInt(EXTRA_INITIAL_POSITION_KEY, initialItemPosition)
        outState.putInt(EXTRA_INITIAL_ITEM_KEY, if (initialItem == null) 0 else initialItem.expressionId)

        super.onSaveInstanceState(outState)
    }

}
