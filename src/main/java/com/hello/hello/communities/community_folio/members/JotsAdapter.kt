/*
 * Shows a member's jots as RecyclerView rows, with each row's layout chosen by the jot's type.
 * onCreateViewHolder inflates members_jot_item into a JotViewHolder. onBindViewHolder passes the
 * jot at that position in the RealmResults to bind. bind fills in the heart and comment counts,
 * then shows the text, photo or link views that fit the type. Photo and link rows load their
 * picture through bindImage. A tap on a row reports the holder's current jot to the
 * JotClickListener given at construction.
 */
package com.hello.hello.communities.community_folio.members

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.bumptech.glide.Glide
import com.hello.application.R
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RJot
import io.realm.RealmResults
import java.util.Locale

/**
 * jots is the same result set handed to the superclass, and onBindViewHolder reads rows from it
 * directly by position.
 */
class JotsAdapter(
    private var jots: RealmResults<RJot>,
    var jotClickListener: JotClickListener
): RealmRecyclerAdapter<RJot>(jots, true) {

    /**
     * Callback for a tap on a row; MembersWithJotsAdapter passes its own listener straight through
     * to this adapter.
     */
    interface JotClickListener {
        fun onJotClick(jot: RJot)
    }

    inner class JotViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Jot from the last bind. The click handler reads it at tap time, so a reused holder
         * reports the jot it shows now, and nothing fires while it is null.
         */
        private var jot: RJot? = null

        init {
            itemView.setOnClickListener {
                jot?.let { jotClickListener.onJotClick(it) }
            }
        }

        /**
         * Setting min and max to the same count gives the text a fixed height. Text and photo jots
         * get two lines and links get one, so rows line up whatever the text length.
         */
        private fun setLineLimits(view: TextView, minLines: Int, maxLines: Int) {
            view.minLines = minLines
            view.maxLines = maxLines
        }

        private fun bindImage(jot: RJot) {
            // The gray placeholder goes in first, so even when no load starts, the view never
            // keeps the picture from the jot this holder showed before.
            itemView.findViewById<HImageView>(ViewIds.jotImage).setImageDrawable(ColorDrawable(itemView.resources.getColor(R.color.hReadGray)))
            // No Glide call is made for a context whose activity is no longer alive, and the row
            // keeps the placeholder.
            if(!CommonHelpers.isActivityAlive(itemView.context)) return
            // Cancels any load still running for this view from an earlier bind, so a late result
            // for another jot cannot land here.
            Glide.with(itemView.context).clear(itemView.findViewById<HImageView>(ViewIds.jotImage))
            // Starts the load for this jot and passes the loading indicator along with it.
            GlideImageLoader.forView(itemView.findViewById<HImageView>(ViewIds.jotImage))
                .setJotFolioImage(jot, itemView.findViewById<HLoadingIndicator>(ViewIds.jotImageLoader))
        }

        fun bind(jot: RJot?) {
            this.jot = jot

            // With a null jot both counts show 0, and the when below then falls to else.
            itemView.findViewById<HTextView>(ViewIds.tvHeartCount).text = CommonHelpers.formatCompactNumber(jot?.numHearts ?: 0) //numHearts
            itemView.findViewById<HTextView>(ViewIds.tvCommentCount).text = CommonHelpers.formatCompactNumber(jot?.numComments ?: 0) //numComments
            // These four views are made visible again on every bind because the else branch hides
            // them and holders are reused. Without this, a row once bound to an unknown type would
            // stay blank.
            itemView.findViewById<HTextView>(ViewIds.tvHeartCount).visibility = View.VISIBLE
            itemView.findViewById<HTextView>(ViewIds.tvCommentCount).visibility = View.VISIBLE
            itemView.findViewById<HTextView>(ViewIds.tvJotText).visibility = View.VISIBLE
            itemView.findViewById<HImageView>(ViewIds.jotImage).visibility = View.VISIBLE

            // A null jot, or any type other than the three listed, lands in else, which hides all
            // of the row's content.
            when (jot?.jotType) {
                // simple text jot so just show the text
                ActivityItemType.USER_TEXT -> {
                    val textView = itemView.findViewById<HTextView>(ViewIds.tvJotText)
                    setLineLimits(textView, 2, 2)
                    itemView.findViewById<HConstraintLayout>(ViewIds.linkLayout).visibility = View.GONE
                    itemView.findViewById<HRoundedFrameLayout>(ViewIds.photoLayout).visibility = View.GONE
                    itemView.findViewById<HTextView>(ViewIds.tvJotText).text = jot.text
                }
                // can be either a jot with photos or no photos
                ActivityItemType.USER_PHOTO -> {
                    val textView = itemView.findViewById<HTextView>(ViewIds.tvJotText)
                    setLineLimits(textView, 2, 2)
                    itemView.findViewById<HRoundedFrameLayout>(ViewIds.photoLayout).visibility = View.VISIBLE
                    itemView.findViewById<HConstraintLayout>(ViewIds.linkLayout).visibility = View.GONE
                    // A photo jot with empty text shows its caption instead: text "" with caption
                    // "Sunset" shows "Sunset".
                    itemView.findViewById<HTextView>(ViewIds.tvJotText).text = if (jot.text.isNotEmpty()) jot.text else jot.caption
                    bindImage(jot)
                }
                // this jot is a link
                ActivityItemType.USER_LINK -> {
                    val textView = itemView.findViewById<HTextView>(ViewIds.tvJotText)
                    setLineLimits(textView, 1, 1)
                    itemView.findViewById<HConstraintLayout>(ViewIds.linkLayout).visibility = View.VISIBLE
                    itemView.findViewById<HImageView>(ViewIds.jotImage).visibility = View.VISIBLE
                    itemView.findViewById<HTextView>(ViewIds.tvJotText).text = jot.linkTitle
                    // Lowercasing with Locale.ROOT keeps the shown domain the same whatever the
                    // device language is.
                    itemView.findViewById<HTextView>(ViewIds.tvLinkDomain).text = CommonHelpers.toParenthesizedDomain(jot.url).toLowerCase(Locale.ROOT)
                    bindImage(jot)
                }
                else -> {
                    itemView.findViewById<HConstraintLayout>(ViewIds.linkLayout).visibility = View.GONE
                    itemView.findViewById<HRoundedFrameLayout>(ViewIds.photoLayout).visibility = View.GONE
                    itemView.findViewById<HImageView>(ViewIds.jotImage).visibility = View.GONE
                    itemView.findViewById<HTextView>(ViewIds.tvJotText).visibility = View.GONE
                    itemView.findViewById<HTextView>(ViewIds.tvHeartCount).visibility = View.GONE
                    itemView.findViewById<HTextView>(ViewIds.tvCommentCount).visibility = View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The jot comes straight from the RealmResults this adapter was built with, not from the
        // superclass.
        val jot = jots[position]

        (holder as JotViewHolder).bind(jot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.members_jot_item, parent, false)
        return JotViewHolder(v)
    }
}
