/*
 * A list row that inflates level_map_cell into itself and shows one user. Level header views
 * appear only on the first row of a level group. bindUser stores the user so that a click handler
 * can read it back from the view. It then toggles the header and divider views from the first and
 * last flags that LevelMapAdapter computes.
 */
package com.hello.hello.milestones.level_map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.realm.RUser

class LevelMapCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The user that owns the data that's being displayed on this cell.
     */
    var user: RUser? = null
        /**
         * Set only through bindUser, so it stays null until the cell is first bound.
         */
        private set

    init {
        // Full width and content height, so every row spans the whole list.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.level_map_cell, this)
    }

    fun bindUser(user: RUser, isFirst: Boolean, isLast: Boolean) {
        this.user = user
        // The divider is shown only between rows of the same level; the last row of a group has
        // none.
        findViewById<HTextView>(ViewIds.cellDivider).visibility = if (isLast) View.GONE else View.VISIBLE
        // The title uses INVISIBLE rather than GONE, so it keeps its space on non-first rows,
        // while the number and label collapse entirely.
        findViewById<HTextView>(ViewIds.levelTitle).visibility = if (isFirst) View.VISIBLE else View.INVISIBLE
        findViewById<HTextView>(ViewIds.levelNumber).apply {
            visibility = if (isFirst) View.VISIBLE else View.GONE
            text = user.level.toString()
        }
        findViewById<HTextView>(ViewIds.levelLabel).visibility = if (isFirst) View.VISIBLE else View.GONE
        findViewById<NewUserCell>(ViewIds.newUserCell).apply {
            visibility = View.VISIBLE
            bindUserId(user.getUserId())
        }
    }

    companion object {
        private val TAG = LevelMapCell::class.java.simpleName
    }
}
