/*
 * Shows a web page for a URL passed in the intent, with an up arrow, a title chosen by the
 * link-jot flag, and an overflow menu that opens an options dialog for that URL. The companion
 * builders write the extras, and onCreate reads them back by the same key strings. onCreate also
 * keeps the URL in webUrl, so the dialog gets whatever onCreate found. Closing that dialog ends
 * this activity through onClose.
 */
package com.hello.hello.helpers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.ActionBar

import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HLoadingIndicator

import app.ids.ViewIds

class CommentWebViewActivity : BaseActivity(), OptionsMenuDialog.CloseListener {
    companion object {
        private val TAG = CommentWebViewActivity::class.java.simpleName

        /**
         * Builds and returns an intent, using the parameters provided.
         *
         * @param context Some context to use for the intent creation.
         * @param webUrl the URL to get the web page at.
         * @return an Intent which will start the CommentWebViewActivity.
         */
        @JvmStatic
        fun createIntent(context: Context, webUrl: String?, commentId: String?, isMine: Boolean, isLinkJot: Boolean): Intent =
                Intent(context, CommentWebViewActivity::class.java).apply {
                    // These key strings must match the ones read in onCreate, or the URL and title
                    // flag are silently lost.
                    putExtra("web_url", webUrl)
                    putExtra("commentId", commentId)
                    putExtra("is_mine", isMine)
                    putExtra("is_link_jot", isLinkJot)
                    ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(this)
                }

        /**
         * Builds and returns an intent without a comment ID, using the parameters provided.
         *
         * @param context Some context to use for the intent creation.
         * @param webUrl the URL to get the web page at.
         * @return an Intent which will start the CommentWebViewActivity.
         */
        @JvmStatic
        fun createLinkIntent(context: Context, webUrl: String?, isMine: Boolean): Intent {
            // Passes false for isLinkJot, so the screen shows the comment link title rather than
            // an empty one.
            return createIntent(context, webUrl, null, isMine, false)
        }

        /**
         * Unlike createLinkIntent, the caller picks isLinkJot; true leaves the action bar title
         * empty.
         */
        fun createLinkJotIntent(context: Context, webUrl: String?, isMine: Boolean, isLinkJot: Boolean): Intent {
            return createIntent(context, webUrl, null, isMine, isLinkJot)
        }
    }

    private var webUrl: String? = null

    /**
     * The options dialog opened from the overflow menu calls this, so closing the dialog also
     * leaves the page.
     */
    override fun onClose(){
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.web_view_activity)

        val actionBar: ActionBar? = supportActionBar
        // Up navigation and the title are set only when a support action bar exists.
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)

            if (intent.getBooleanExtra("is_link_jot", false))
            {
                setActionBarTitle("")
            }
            else {
                setActionBarTitle(R.string.comment_link_title)
            }
        }

        // JavaScript is enabled before loadUrl runs below, so the first page already has it.
        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.webView).webViewClient = object: WebViewClient()
        {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The loading indicator is hidden on the first finished page and is never shown
                // again for later navigations.
                findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false
            }
        }

        // Without a web_url extra, webUrl stays null and no page is loaded.
        intent.getStringExtra("web_url")?.let {
            webUrl = it
            findViewById<WebView>(ViewIds.webView).loadUrl(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.comment_url_overflow, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_overflow_button -> {
                // The dialog gets the URL stored in onCreate, which may be null.
                OptionsMenuDialog.newInstanceWithStringId(ScreenDestination.WEB_VIEW, EntityType.URL, resources.getString(R.string.link_options), webUrl).apply {
                    this.closeListener = this@CommentWebViewActivity
                }.show(supportFragmentManager, "OptionsMenuDialog${CommentWebViewActivity.TAG}")
                true
            }
            // Handles the up arrow enabled in onCreate.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
