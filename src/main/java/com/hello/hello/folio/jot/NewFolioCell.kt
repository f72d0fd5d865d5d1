package com.hello.hello.folio.jot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.folio.jot_detail.JotDetailView
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.realm.RJot

/**
 * One jot row of a list of jots (the feed, persona and community folios, a profile's wall). It shows
 * the jot through a JotDetailView; asking for the comments there opens the jot's detail screen with
 * the keyboard up and the comments in view.
 */
class NewFolioCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val jotView = JotDetailView(context)

    private var jot: RJot? = null
    private var screenType: ScreenDestination? = null
    private var isCommunityLeader = false
    private var primaryColor = 0
    private var backgroundColor = 0
    private var posterClickedListener: PosterImageNameListener? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(jotView)
        jotView.jotDetailViewListener = object : JotDetailView.JotDetailViewListener {
            override fun requestComments(showKeyboard: Boolean, animated: Boolean) {
                openJotDetail(showKeyboard)
            }

            override fun onImageZoomRequested() {
                // JotDetailView opens the zoomed image itself
            }
        }
    }

    fun bindJot(
        jot: RJot?,
        isCommunityLeader: Boolean,
        screenType: ScreenDestination?,
        callbackToken: Promise.PromiseScope,
        primaryColor: Int = 0,
        backgroundColor: Int = 0
    ) {
        this.jot = jot
        this.screenType = screenType
        this.isCommunityLeader = isCommunityLeader
        this.primaryColor = primaryColor
        this.backgroundColor = backgroundColor
        jotView.bindJot(jot, isCommunityLeader, screenType, callbackToken, primaryColor, backgroundColor)
        applyPosterClickedListener()
    }

    fun bind(jot: RJot?, isCommunityLeader: Boolean, screenType: ScreenDestination?, callbackToken: Promise.PromiseScope) =
        bindJot(jot, isCommunityLeader, screenType, callbackToken)

    fun setDeleteCallbacks(deleteSuccessCallback: Promise.SuccessListener<Void>, deleteFailureCallback: Promise.ErrorListener) {
        jotView.setDeleteCallbacks(deleteSuccessCallback, deleteFailureCallback)
    }

    /**
     * A tap on the poster's image or name goes to this listener instead of opening the poster's
     * profile.
     */
    fun setPosterClickedListener(listener: PosterImageNameListener?) {
        posterClickedListener = listener
        applyPosterClickedListener()
    }

    private fun applyPosterClickedListener() {
        val listener = posterClickedListener ?: return
        val onPosterClicked = View.OnClickListener { listener.onPosterClicked() }
        jotView.findViewById<View>(R.id.folioCellJotCreatorImage)?.setOnClickListener(onPosterClicked)
        jotView.findViewById<View>(R.id.folioCellJotCreatorName)?.setOnClickListener(onPosterClicked)
    }

    private fun openJotDetail(showKeyboard: Boolean) {
        val jotId = jot?.jotId ?: return
        // 0 means the theme's color, as in JotDetailView.bindJot
        val intent = JotDetailActivity.buildIntent(
            context,
            screenType,
            jotId,
            showKeyboard,
            true,
            if (primaryColor == 0) ThemeColor.PRIMARY.getColor(context) else primaryColor,
            if (backgroundColor == 0) ThemeColor.BACKGROUND.getColor(context) else backgroundColor,
            isCommunityLeader
        )
        context.startActivity(intent)
    }

    interface PosterImageNameListener {
        fun onPosterClicked()
    }
}
