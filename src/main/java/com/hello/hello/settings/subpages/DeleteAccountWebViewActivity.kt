/*
 * Shows the account-deletion web page in a WebView with JavaScript on, and hides the spinner once
 * a page finishes loading. The URL comes from the launching intent. When the activity is destroyed
 * because it is finishing, for example through the toolbar home button, it logs out through
 * SyncAuth. After the logout ends, with or without an error, it starts the splash screen.
 */
package com.hello.hello.settings.subpages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.SplashActivity
import com.hello.hello.service.sync.SyncAuth

class DeleteAccountWebViewActivity : BaseActivity() {

    companion object Launcher {
        private val tag = DeleteAccountWebViewActivity::class.java.simpleName

        // Use this function to launch the activity from outside of this file.
        fun createIntent(context: Context, url: String, isMine: Boolean?): Intent {
            val intent = Intent(context, DeleteAccountWebViewActivity::class.java)
            intent.putExtra("web_url", url)
            intent.putExtra("is_mine", isMine)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }

    private var webUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity)

        title = ""

        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            // Runs after each page load completes, so the spinner disappears after the first one
            // and stays hidden.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                findViewById<HLoadingIndicator>(ViewIds.webViewLoadingIndicator).visibility = View.GONE
            }

            // Returning false keeps every navigation inside this WebView instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }
        }

        val url = intent.getStringExtra("web_url")
        webUrl = url

        // Without a "web_url" extra nothing loads and the spinner keeps showing.
        if (url != null) {
            findViewById<WebView>(ViewIds.webView).loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy that is not finishing, such as a configuration-change recreation, skips the
        // logout so the user stays signed in.
        if (!isFinishing) return
        val activity = this
        // Signs out and returns to the splash screen once the page is closed.
        SyncAuth.logout().whenDone { v, error -> navigateToSplash(activity, v, error) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishing here leads to onDestroy with isFinishing true, which triggers the logout.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    private fun navigateToSplash(activity: DeleteAccountWebViewActivity, v: Void?, error: TaskException?) {
        // The logout result and error are ignored; the intent is built from the application
        // instance while this activity starts it.
        activity.startActivity(SplashActivity.createIntent(HelloApplication.getInstance()))
    }
}
